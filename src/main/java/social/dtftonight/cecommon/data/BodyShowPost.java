/*
 * Adds to a body-show media item the poster's profile details, a title and text, counts of
 * comments, gifts and likes, gift image URLs, and the publish time both as a Date and as display
 * text.
 */
package social.dtftonight.cecommon.data;

import java.util.Date;

public class BodyShowPost extends BodyShowMedia {
	public long UserId;
	public String Title;
	public String Content;

	public String HeadIcon;
	public String UserName;
	public String Area;
	public int Age;
	public int VipLevel;
	public String BodyType;
	public int Height;
	public String HeightFt;
	public int Weight;
	public int CommmentsCount;
	public int GiftCount;
	public String GiftUrl;
	public int LoveCount;

	public String[] GiftUrls;
	public Date PublishTime;
	public String DisplayPubishTime;
}
