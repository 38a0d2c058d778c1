/*
 * Holds a member profile, an area list and a password, like AccountDetail but with no id.
 */
package social.dtftonight.cecommon.data;

import java.util.List;

public class AccountInfo {
	public UserProfile.ProfileWithBatchHiAlert Member;
	public List<DictItem> Area;
	public String password;
}
