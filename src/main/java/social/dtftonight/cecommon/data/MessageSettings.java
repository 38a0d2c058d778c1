/*
 * In-app review and message display settings with default values. The two interceptor choices are
 * stored as raw ints, and getters turn them into enum constants.
 */
package social.dtftonight.cecommon.data;

public class MessageSettings {
	public boolean ShowAllMessage = false;
	public boolean ShowInAppReview = true;
	public boolean ShowUserLastMessage = true;

	/** 开始弹框的时间 **/
	public int InAppReviewStartTime = 30;
	/** 结束弹框的时间 **/
	public int InAppReviewEndTime = 65 + 25;
	/** 最多显示多少次弹框 **/
	public int MaxInAppReviewDisplayCount = 1;
	/** 最短弹框时间间隔 **/
	public int MinInAppReviewInterval = 10;
	/** 最长弹框时间间隔 **/
	public int MaxInAppReviewInterval = 30;

	/**
	 * 点击聊天时VIP拦截器的显示方式
	 */
	public int ChatVipInterceptor_2 = CoreEnums.ChatVipInterceptor.Popup.val();
	/**
	 * Only the exact Popup code, 2, gives Popup; any other stored value, including an unknown one,
	 * falls back to Trigger.
	 */
	public CoreEnums.ChatVipInterceptor getChatVipInterceptor(){
		return this.ChatVipInterceptor_2 == CoreEnums.ChatVipInterceptor.Popup.val() ? CoreEnums.ChatVipInterceptor.Popup : CoreEnums.ChatVipInterceptor.Trigger;
	}
	public boolean isPopVipInterceptor(){return getChatVipInterceptor() == CoreEnums.ChatVipInterceptor.Popup;}

	public int SingleMessageViewer_2 = CoreEnums.SingleMessageViewer.Activity.val();
	public CoreEnums.SingleMessageViewer getSingleMessageViewer(){
		// Only code 2 gives Activity; anything else, e.g. 0, gives Visitor.
		return this.SingleMessageViewer_2 == CoreEnums.SingleMessageViewer.Activity.val() ? CoreEnums.SingleMessageViewer.Activity : CoreEnums.SingleMessageViewer.Visitor;
	}
}
