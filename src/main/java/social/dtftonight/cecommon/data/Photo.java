/*
 * Photo id and URL pair, with a helper that maps a photo list to its URLs.
 */
package social.dtftonight.cecommon.data;

import java.util.ArrayList;
import java.util.List;

public class Photo {
    public long PhotoId;
    public String PhotoUrl;

    public static List<String> getUrlsList(List<Photo> photos) {
        List<String> urls = new ArrayList<>();
        // Keeps input order and copies null URLs as they are; a null list throws
        // NullPointerException.
        for (Photo p: photos) {
            urls.add(p.PhotoUrl);
        }
        return urls;
    }
}
