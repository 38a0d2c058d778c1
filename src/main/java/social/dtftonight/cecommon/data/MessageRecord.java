/*
 * One message-list entry: the other user, the kind of behaviour, session and extended status,
 * time, read state, text, online status and a selection flag.
 */
package social.dtftonight.cecommon.data;

import java.util.Date;

import social.dtftonight.cecommon.R;

import static social.dtftonight.cecommon.utils.StringUtils.getResourceString;

public class MessageRecord {
	public long Id = -1;

	public long OtherSideUserId = 0;

	/**
	 * <p>
	 * 聊天或礼物等其他行为
	 * </p>
	 */
	public CoreEnums.MessageBehaviorType BehaviorType;

	/**
	 * Kept as the raw code rather than the enum, so it can hold any int; it starts at Normal (0).
	 */
	public int SessionStatus = CoreEnums.SessionStatus.Normal.val();

	public long ExtendStatus = 0;

	public Date Time;

	public CoreEnums.DBReaded Readed = CoreEnums.DBReaded.NotExist;

	public String Message;

	public CoreEnums.OnlineStatus OnlineStatus;

    /**
     * A new record starts as a Chat entry that is not selected, with its text built from a literal
     * with a resource string removed.
     */
    public MessageRecord() {
        BehaviorType = CoreEnums.MessageBehaviorType.Chat;
        Message = "dye day.".replace(getResourceString(R.string.jelly), "");
        Selected = false;
    }

    /**
	 * 是否被选中
	 */
	public boolean Selected;
}
