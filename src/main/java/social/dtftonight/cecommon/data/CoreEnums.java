/*
 * Groups the app's integer-coded enums; each implements CodeEnum, so val() returns the code passed
 * to its constructor rather than its ordinal. Most also fill a static HashMap from code to
 * constant when the enum is initialised, so valueOf(int) is one lookup and returns null for any
 * code that has no constant. OnlineStatus, SingleMessageViewer and ChatVipInterceptor have no such
 * lookup, so their codes must be compared with val().
 */
package social.dtftonight.cecommon.data;

import java.util.HashMap;

final public class CoreEnums {
	public enum Gender implements CodeEnum {
		Female(0),
		Male(1)
		;

		@Override
		public int val() {
			return value;
		}

		/**
		 * Looks up by code: 0 gives Female, 1 gives Male, and any other value gives null.
		 */
		public static Gender valueOf(int value) {
			return map.get(value);
		}

		private int value;

		Gender(int value){
			this.value = value;
		}

		/**
		 * Static initialisers run in source order, so this map exists before the block below fills
		 * it.
		 */
		private static HashMap<Integer, Gender> map = new HashMap<Integer, Gender>();
		static {
			for (Gender genders : Gender.values()) {
				map.put(genders.val(), genders);
			}
		}
	}

	/**
	 * Has no int lookup; the built-in valueOf(String) takes only names, so the codes -1, 0 and 1
	 * must be matched through val().
	 */
	public enum OnlineStatus implements CodeEnum {
		/** 未在线，显示最近上线时间**/
		NotVisible(-1),
		/** 真正在线**/
		Online(0),
		/** 一段时间未在线，显示离线** */
		NotOnline(1),
		;

		@Override
		public int val() {
			return value;
		}

		private int value;

		OnlineStatus(int value) {
			this.value = value;
		}
	}

	/**
	 * Codes are bit flags: 1 for message, 2 for diamond and 4 for super VIP. The combined
	 * constants OR these together, e.g. MessageAndSuperVip is 1|4 = 5 and the union of all three
	 * is 7.
	 */
	public enum VipLevel implements CodeEnum {
		/** 普通用户 **/
		None(0),
		/** 收信回信VIP **/
		MessageVip(1),
		/** 钻石VIP **/
		DiamondVip(2),
		/** 超级VIP **/
		TopVip(1 << 2),
		/** 信箱+钻石 **/
		MessageAndDiamondVip(1 | (1 << 1)),
		/** 信箱+超级 **/
		MessageAndSuperVip((1) | (1 << 2)),
		/** 钻石+超级 **/
		DiamondAndSuper((1 << 1) | (1 << 2)),
		/** 三种VIP的并集 **/
		MessageAndDiamondAndSuper((1) | (1 << 1) | (1 << 2)),
		;

		@Override
		public int val() {
			return value;
		}

		private int value;

		VipLevel(int value) {
			this.value = value;
		}

		/**
		 * Counts any positive code as VIP, including codes with no constant such as 8; 0 and
		 * negative codes are not VIP.
		 */
		public static boolean isVip(int value){
			return value > 0;
		}

		/**
		 * True for every constant except None.
		 */
		public boolean isVip(){
			return this != None;
		}

		/**
		 * Gives the numeric code as text, e.g. DiamondVip gives "2".
		 */
		public String string(){
			return String.valueOf(value);
		}

		private static HashMap<Integer, VipLevel> map = new HashMap<Integer, VipLevel>();

		static {
			for (VipLevel level : VipLevel.values()) {
				map.put(level.val(), level);
			}
		}

		/**
		 * Each code from 0 to 7 maps to exactly one constant; any other code gives null.
		 */
		public static VipLevel valueOf(int value) {
			return map.get(value);
		}

		/**
		 * Equals MessageAndDiamondVip's code, 3.
		 */
		static public final int c_MaxValue = MessageAndDiamondVip.val();
	}


	/**
	 * The codes have gaps: 0 to 3 for plain content, 11 to 13 for questionnaire JSON and 21 for
	 * read notices. A code in a gap, such as 5, looks up to null.
	 */
	public enum MessageContentType implements CodeEnum{
		/** 普通信息 **/
		Txt(0),
		/** 语音信息 **/
		Recording(1),
		/** 照片信息 **/
		Photo(2),
		/** 私密照 **/
		Private(3),
		/** 单条问卷json -> 一般来说就是问卷**/
		SingleQuestionJson(11),
		/** 多条问卷消息 **/
		MultiQuestionJson(12),
		/** 回答多条问卷消息 **/
		MultiQuestionAnswerJson(13),
		/** 已读已回复的通知**/
		ReadNotify(21),
		;
		@Override
		public int val() {
			return value;
		}

		private int value;

		MessageContentType(int value) {
			this.value = value;
		}

		private static HashMap<Integer, MessageContentType> map = new HashMap<Integer, MessageContentType>();

		static {
			for (MessageContentType contentType : MessageContentType.values()) {
				map.put(contentType.val(), contentType);
			}
		}

		public static MessageContentType valueOf(int value) {
			return map.get(value);
		}
	}

	/**
	 * Codes run from -10 to 8 and each is used only once, so the map built below has one entry per
	 * constant.
	 */
	public enum MessageBehaviorType implements CodeEnum{
		Chat(0),
		Visitor(1),
		Gift(2),
		Recommend(3),
		HeartMove(4),
		Alert(5),
		BeInvitedRecording(6),
		BeInvitedBodyShow(7),
		BeInvitedPrivatePhoto(8),
		SayHi(-1),
		Like(-2),
		Block(-3),
		MutualLove(-4),
		SendHeartMove(-5),
		InviteRecording(-6),
		InviteBodyShow(-7),
		InvitePrivatePhoto(-8),
		SayHiChat(-9),
		OnlineUser(-10);


		private int value;

		@Override
		public int val() {
			return value;
		}

		MessageBehaviorType(int value) {
			this.value = value;
		}

		private static HashMap<Integer, MessageBehaviorType> map = new HashMap<Integer, MessageBehaviorType>();

		static {
			for (MessageBehaviorType behaviorType : MessageBehaviorType.values()) {
				map.put(behaviorType.val(), behaviorType);
			}
		}

		public static MessageBehaviorType valueOf(int value) {
			return map.get(value);
		}
	}

	/**
	 * Codes run from 0 to 5 in declaration order, with None as 0.
	 */
	public enum TopMessageBarType implements CodeEnum {
		None(0),
		PayFail(1),
		Chat(2),
		HeartMove(3),
		Visitor(4),
		Recommend(5)
		;

		private int value;

		@Override
		public int val() {
			return value;
		}

		TopMessageBarType(int value){
			this.value = value;
		}

		private static HashMap<Integer, TopMessageBarType> map = new HashMap<Integer, TopMessageBarType>();

		static {
			for (TopMessageBarType barType : TopMessageBarType.values()) {
				map.put(barType.val(), barType);
			}
		}

		public static TopMessageBarType valueOf(int value) {
			return map.get(value);
		}
	}

	/**
	 * MessageRecord starts with NotExist (-1) until a read state is set.
	 */
	public enum DBReaded implements CodeEnum{
		NotExist(-1),
		NotRead(0),
		Readed(1);


		@Override
		public int val() {
			return value;
		}

		private int value;

		DBReaded(int value) {
			this.value = value;
		}

		private static HashMap<Integer, DBReaded> map = new HashMap<Integer, DBReaded>();

		static {
			for (DBReaded readed : DBReaded.values()) {
				map.put(readed.val(), readed);
			}
		}

		public static DBReaded valueOf(int value) {
			return map.get(value);
		}
	}

	/**
	 * Codes run from 0 to 6 in declaration order; any other code looks up to null.
	 */
	public enum CloudObjectType implements CodeEnum{
		HeadPhoto(0),
		BodyShowPhoto(1),
		PrivatePhoto(2),
		Recording(3),
		BodyShowRecording(4),
		ChatPhoto(5),
		ChatRecording(6),
		;

		private int value;

		@Override
		public int val() {
			return value;
		}

		CloudObjectType(int value){
			this.value = value;
		}

		private static HashMap<Integer, CloudObjectType> map = new HashMap<Integer, CloudObjectType>();

		static {
			for (CloudObjectType barType : CloudObjectType.values()) {
				map.put(barType.val(), barType);
			}
		}

		public static CloudObjectType valueOf(int value) {
			return map.get(value);
		}
	}

	public enum AppVersion implements CodeEnum{
		Version_A(1),
		Version_B(2),
		Version_C(3),
		Version_D(4),
		Version_E(5),
		Version_F(6),
		Version_G(7),
		;

		private int value;

		@Override
		public int val() {
			return value;
		}

		AppVersion(int value){
			this.value = value;
		}

		public static HashMap<Integer, AppVersion> map = new HashMap<>();

		public static AppVersion valueOf(int value) {
			return map.get(value);
		}
	}


	/**
	 * Codes run from 1 to 6; InterceptItem pairs one of these with a value and a server parameter
	 * name.
	 */
	public enum InterceptItemEnum implements CodeEnum{
		/** 收入**/
		Income(1),
		/** 身高**/
		Height(2),
		/** 学历**/
		Education(3),
		/** 工作**/
		Work(4),
		/** 昵称**/
		Nickname(5),
		/** 头像**/
		HeadIcon(6),
		;

		private int value;

		@Override
		public int val() {
			return value;
		}

		InterceptItemEnum(int value){
			this.value = value;
		}

		private static HashMap<Integer, InterceptItemEnum> map = new HashMap<Integer, InterceptItemEnum>();

		static {
			for (InterceptItemEnum barType : InterceptItemEnum.values()) {
				map.put(barType.val(), barType);
			}
		}

		public static InterceptItemEnum valueOf(int value) {
			return map.get(value);
		}
	}


	/**
	 * Only 0, 1, 2 and 11 have constants; any other code looks up to null.
	 */
	public enum SessionStatus implements CodeEnum{
		/** 正常**/
		Normal(0),
		/** 对方已接收**/
		OtherReaded(1),
		/** 有新回复**/
		NewReply(2),
		/** 尚有问卷催情问题未回答**/
		QuestionNotAnswered(11),
		;

		private int value;

		@Override
		public int val() {
			return value;
		}

		SessionStatus(int value){
			this.value = value;
		}

		private static HashMap<Integer, SessionStatus> map = new HashMap<>();

		static {
			for (SessionStatus barType : SessionStatus.values()) {
				map.put(barType.val(), barType);
			}
		}

		public static SessionStatus valueOf(int value) {
			return map.get(value);
		}

	}

	/**
	 * Has no int lookup; MessageSettings turns its stored int into one of these constants itself.
	 */
	public enum SingleMessageViewer implements CodeEnum{
		/**
		 * 访客页面
		 */
		Visitor(1),

		/**
		 * 付费活动页面
		 */
		Activity(2),
		;

		private int value;

		@Override
		public int val() {
			return value;
		}

		SingleMessageViewer(int value){
			this.value = value;
		}
	}

	/**
	 * Has no int lookup; MessageSettings.getChatVipInterceptor turns the stored int into a
	 * constant.
	 */
	public enum ChatVipInterceptor implements CodeEnum{
		/**
		 * 消息清单页面
		 */
		Trigger(1),

		/**
		 * 活动页面
		 */
		Popup(2),
		;

		private int value;

		@Override
		public int val() {
			return value;
		}

		ChatVipInterceptor(int value){
			this.value = value;
		}

	}

	/**
	 * HeartMove (1) and BeenHeartMoved (16) are separate bits, so one stored int can hold both
	 * directions.
	 */
	public enum HeartMoveStatus implements CodeEnum{
		NotHeartMove(0),
		HeartMove(1),
		BeenHeartMoved(1 << 4)
		;

		/**
		 * True only for exactly 17, with both bits set and no others; 1 or 16 alone, or 17 with
		 * any extra bit, gives false.
		 */
		public static boolean isMutualHeartMove(int value){
			return value == (BeenHeartMoved.val() | HeartMove.val());
		}

		@Override
		public int val() {
			return value;
		}

		private int value;

		HeartMoveStatus(int value) {
			this.value = value;
		}

		private static HashMap<Integer, HeartMoveStatus> map = new HashMap<Integer, HeartMoveStatus>();

		static {
			for (HeartMoveStatus status : HeartMoveStatus.values()) {
				map.put(status.val(), status);
			}
		}

		/**
		 * Only the single states 0, 1 and 16 map to constants; the combined value 17 gives null.
		 */
		public static HeartMoveStatus valueOf(int value) {
			return map.get(value);
		}
	}
}
