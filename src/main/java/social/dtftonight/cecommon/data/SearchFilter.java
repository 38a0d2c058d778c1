/*
 * User search criteria: online and nearby flags, ranges for age, income and height, and education,
 * work and province.
 */
package social.dtftonight.cecommon.data;

import social.dtftonight.cecommon.R;

import static social.dtftonight.cecommon.utils.StringUtils.getResourceString;

public class SearchFilter {
	/** if true, show only online users */
	public boolean IsOnline;

	public int AgeMin;
	public int AgeMax;
	public String Education;
	public String Work;
    /**
     * The default province is a literal with a resource string removed.
     */
    public String Province = "included0".replace(getResourceString(R.string.access_policy), "");
	public int IncomeMin;
	public int IncomeMax;
	public int HeightMin;
	public int HeightMax;
	public boolean OnlyNearByUser;
	public int OnlineFlag;

}
