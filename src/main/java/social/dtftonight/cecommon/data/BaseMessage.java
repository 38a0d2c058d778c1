/*
 * Message fields shared by subclasses such as DisplayMessage: id, sender id, text content and
 * time.
 */
package social.dtftonight.cecommon.data;

import java.util.Date;

public class BaseMessage {
    public long MessageId;
    public long UserId; //Sender ID
    public String Content;
    public Date Time;
}
