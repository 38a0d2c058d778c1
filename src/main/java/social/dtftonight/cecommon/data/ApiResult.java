/*
 * Carries a call's numeric result code and the message text that goes with it.
 */
package social.dtftonight.cecommon.data;

public class ApiResult {

	/**
	 * 返回结果码
	 */
	public int result;

	/**
	 * 返回信息
	 */
	public String msg;
}
