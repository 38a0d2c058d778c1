/*
 * Compact user record for lists, with read states and VIP level kept as raw ints. It implements
 * BodyInfo by returning its public body fields directly, so the getters always match those fields.
 */
package social.dtftonight.cecommon.data;

import java.util.Date;

public class UserBrief implements BodyInfo{
	public long UserId;
	public String Name;
	public Date LastActiveTime;
	public int Gender;
	public int MessageReaded;
	public int VisitorReaded;
	public int GiftReaded;
	public String IconUrl;
	public int Age;
	public String Area;
	public int VipLevel;
	public String BodyType;
	public int Height;
	public String HeightFt;
	public int Weight;

	@Override
	public String getBodyType() {
		return BodyType;
	}

	@Override
	public int getHeight() {
		return Height;
	}

	@Override
	public String getHeightFt() {
		return HeightFt;
	}

	@Override
	public int getWeight() {
		return Weight;
	}
}
