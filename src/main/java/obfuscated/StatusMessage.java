package obfuscated;

import com.kn.jni.KN_STATUSMESSAGE_TYPE;

import java.util.LinkedList;

/**
 * A status message: who sent it (null for one this user sends), the group or contact it goes to,
 * its conversation and message ids, the engine's event time stamp and its value. A received one is
 * built in the engine's status-message callback; one to send, from the web UI's sendStatusMessage.
 */
public class StatusMessage {
    public ParticipantInfo originator = null;
    public LinkedList<ParticipantInfo> groups = null;
    public StatusMessageId statusMessageId = null;
    public String timeStamp = null;
    public StatusMessageBody body = null;

    public StatusMessage(ParticipantInfo originator, LinkedList<ParticipantInfo> groups,
                         StatusMessageId statusMessageId, String timeStamp, StatusMessageBody body) {
        this.originator = originator;
        this.groups = groups;
        this.statusMessageId = statusMessageId;
        this.timeStamp = timeStamp;
        this.body = body;
    }

    /** A message to send: the engine gives it its ids and time when it goes out. */
    public StatusMessage(LinkedList<ParticipantInfo> groups, StatusMessageBody body) {
        this(null, groups, null, null, body);
    }

    /** A copy that shares no participant or body with the original. */
    public StatusMessage(StatusMessage message) {
        if (message.originator != null) {
            originator = new ParticipantInfo(message.originator);
        }
        if (message.groups != null) {
            groups = new LinkedList<ParticipantInfo>();
            for (ParticipantInfo participant : message.groups) {
                groups.add(new ParticipantInfo(participant));
            }
        }
        statusMessageId = message.statusMessageId;
        timeStamp = message.timeStamp;
        if (message.body != null) {
            body = new StatusMessageBody(message.body);
        }
    }

    public ParticipantInfo getOriginator() {
        return originator;
    }

    public LinkedList<ParticipantInfo> getGroups() {
        return groups;
    }

    public StatusMessageId getStatusMessageId() {
        return statusMessageId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public StatusMessageBody getBody() {
        return body;
    }

    public int getStatusMsgId() {
        return body.getStatusMsgId();
    }

    public KN_STATUSMESSAGE_TYPE getStatusMsgType() {
        return body.getStatusMsgType();
    }

    public String getLongDescText() {
        return body.getLongDescText();
    }

    public String getShortDescText() {
        return body.getShortDescText();
    }

    public String getFormText() {
        return body.getFormText();
    }
}
