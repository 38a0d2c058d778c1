/*
 * Holds an account's member profile, its area list, numeric id and password.
 */
package social.dtftonight.cecommon.data;

import java.util.List;

public class AccountDetail {
	public UserProfile.ProfileWithBatchHiAlert Member;
	public List<DictItem> Area;
	public long id;
	public String password;
}
