package social.dtftonight.cecommon.utils;

// Only called among the filler calls (PhotoDetailActivity, once its data is in); nothing listens.
public final class LoadHooks {

    private LoadHooks() {
    }

    public static void onDataLoaded() {
    }
}
