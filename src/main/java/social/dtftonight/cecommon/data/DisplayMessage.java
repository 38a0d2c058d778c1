/*
 * Message as shown in a conversation. It adds the receiver id, content and behavior types, read
 * state (NotRead by default) and a blur flag to BaseMessage.
 */
package social.dtftonight.cecommon.data;

import social.dtftonight.cecommon.utils.UserHelper;

public class DisplayMessage extends BaseMessage {
    public long ToUserId;
    public boolean isSayHiChatMessage = false;

    public int ContentType;
    public int BehaviorType;
    public CoreEnums.DBReaded Readed = CoreEnums.DBReaded.NotRead;
    public boolean HasBlurred;

    public long getOtherSideUserId(){
        long myId = UserHelper.getUserId();
        // If the current user sent the message, the other side is the receiver, otherwise the
        // sender; e.g. my id 5, UserId 5 and ToUserId 9 gives 9.
        return UserId ==myId ? ToUserId : UserId;
    }
}
