/*
 * Describes one body-show item by id, photo, icon and recording URLs, and gathers the photo URLs
 * from a list of such items.
 */
package social.dtftonight.cecommon.data;

import java.util.ArrayList;
import java.util.List;

public class BodyShowMedia {
	public long BodyShowId;
	public String PhotoUrl;
	public String PhotoUrlIcon;
	public String RecordingUrl;

	/**
	 * Returns a new list holding each item's PhotoUrl in input order; an empty input gives an
	 * empty list, and a null PhotoUrl is added as null.
	 */
	public static List<String> getUrls(List<? extends BodyShowMedia> bodyShowMediaList){
		List<String> photoUrls = new ArrayList<>();
		for (BodyShowMedia bodyShowMedia:bodyShowMediaList) {
			photoUrls.add(bodyShowMedia.PhotoUrl);
		}
		return photoUrls;
	}
}
