package social.dtftonight.cecommon.utils;

// Only called among the filler calls (PhotoPreviewActivity, before a crop); the crop itself needs nothing prepared.
public final class CropUtils {

    private CropUtils() {
    }

    public static void prepare() {
    }
}
