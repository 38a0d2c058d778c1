/*
 * Wraps just a message id, with none of the other BaseMessage fields.
 */
package social.dtftonight.cecommon.data;

public class MessageRef {
    public long MessageId;
}
