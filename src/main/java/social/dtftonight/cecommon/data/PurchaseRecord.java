/*
 * Records a product a user bought: the server order id, the purchase time and a deadline.
 */
package social.dtftonight.cecommon.data;

import java.util.Date;

public class PurchaseRecord {
	public Date Deadline;
	public String ProductId;
	public long UserId;
	public String ServerOrderId;
	/** 购买时间**/
	public Date PurchaseTime;
}
