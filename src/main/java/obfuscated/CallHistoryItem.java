package obfuscated;

import java.util.Vector;

import org.json.JSONObject;

/**
 * One call history thread, as CallsManager reads it from the engine: the latest call of the thread
 * with the other party (its uri is the thread id), the names to show and, for an ad hoc call, the
 * participants.
 */
public class CallHistoryItem extends CallRecordBase {
    public String id = null;
    public String threadId = null;
    /** The other party's uri, set as the party id (received calls) or calling party id (dialled). */
    public String originatorId = null;
    public String displayName = null;
    public String calledNumber = null;
    public String calledPartyName = null;
    public String calledPartyId = null;
    public JSONObject statusMessage = null;
    public final Vector<String> participantNames = new Vector<>();
    public final Vector<String> participantIds = new Vector<>();

    public CallHistoryItem(CallType callType) {
        super(callType);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The call of this thread item is its record: the record id. */
    public String getCallId() {
        return id;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setPartyId(String partyId) {
        this.originatorId = partyId;
    }

    public void setCallingPartyId(String callingPartyId) {
        this.originatorId = callingPartyId;
    }

    public String getOriginatorId() {
        return originatorId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCalledParty() {
        return displayName;
    }

    public void setCalledNumber(String calledNumber) {
        this.calledNumber = calledNumber;
    }

    public String getPhoneNumber() {
        return calledNumber;
    }

    public void setCalledPartyName(String calledPartyName) {
        this.calledPartyName = calledPartyName;
    }

    public String getGroupName() {
        return calledPartyName;
    }

    public void setCalledPartyId(String calledPartyId) {
        this.calledPartyId = calledPartyId;
    }

    public String getCalledPartyId() {
        return calledPartyId;
    }

    public void setStatusMessage(JSONObject statusMessage) {
        this.statusMessage = statusMessage;
    }

    public JSONObject getSmValue() {
        return statusMessage;
    }

    public void addParticipantName(String name) {
        participantNames.add(name);
    }

    public void addParticipantId(String participantId) {
        participantIds.add(participantId);
    }

    /** Null when the thread has no participants (it is not an ad hoc call). */
    public String[] getParticipantNames() {
        return participantNames.isEmpty() ? null : participantNames.toArray(new String[0]);
    }

    public String[] getParticipantIds() {
        return participantIds.isEmpty() ? null : participantIds.toArray(new String[0]);
    }
}
