package obfuscated;

/**
 * Identifies a status message: its conversation, its own id and, for a reply, the message it
 * answers (null otherwise).
 */
public class StatusMessageId {
    public String conversationId;
    public String messageId;
    public String inReplyToMessageId;

    public StatusMessageId(String conversationId, String messageId, String inReplyToMessageId) {
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.inReplyToMessageId = inReplyToMessageId;
    }
}
