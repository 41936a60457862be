/*
 * Presents a status message as an alert entry. The constructor builds its own StatusMessage from
 * the one passed in and fixes the alert type to status message and the call mode to one-to-one
 * private call. The getters read display name, number and description texts from that message's
 * originator. toJson assembles originator, first group, message timestamp and status-message
 * fields into one object. isDifferentOriginatorOrText compares two items by first group id and
 * originator number.
 */
package obfuscated;

import com.kn.jni.KN_STATUSMESSAGE_TYPE;
import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.R;

import org.json.JSONObject;

public class SmNotificationItem extends ActiveAlert {


    public StatusMessage message = null;

    public SmNotificationItem(StatusMessage aMessageIn) {
        message = new StatusMessage(aMessageIn);
        alertType = AlertType.ENUM_ALERT_TYPE_SM;
        // timestamp is the creation time. toJson reports the message's own timestamp instead.
        TimeTracker.record(timestamp = System.currentTimeMillis());
        callMode = CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL;

    }

    @Override
    public String getLabel(){
        // The label is the originator's display name, reached through getNumber.
        return getNumber();
    }

    @Override
    public String getNumber(){

        ParticipantInfo participantInfo = message.getOriginator();
        // Despite the method name, this returns the display name; getName returns the number.
        return participantInfo.getDisplayName();
    }

    @Override
    public String getSubtitle(){
        return message.getShortDescText();
    }

    @Override
    public String getBody(){
        // The body is a localized string formatted with the display name.
        return PocApplication.appContext.getString(R.string.str_recived_sm, getNumber());
    }

    @Override
    public String getName(){
        ParticipantInfo participantInfo = message.getOriginator();
        return participantInfo.getMdn();
    }

    @Override
    public JSONObject toJson() {

        JSONObject jo = new JSONObject();

        try {
            JSONObject alertIdJsonObject = new JSONObject();
            alertIdJsonObject.put("mdn", message.getOriginator().getMdn());
            // name is omitted when there is no display name; mdn is always written.
            if(null != message.getOriginator().getDisplayName()){
                alertIdJsonObject.put("name",message.getOriginator().getDisplayName());
            }
            jo.put("originator", alertIdJsonObject);

            // Only the first group's id is reported, as in isDifferentOriginatorOrText.
            jo.put("groupId", message.getGroups().getFirst().getId());
            jo.put("timeStamp", this.message.getTimeStamp());
            jo.put("alertType", this.getAlertType().getValue());

            JSONObject st = new JSONObject();

            st.put("statusMsgID", this.message.getStatusMsgId());
            st.put("statusMsgType", this.message.getStatusMsgType().swigValue());
            st.put("longDescText", this.message.getLongDescText());
            st.put("shortDescText",  this.message.getShortDescText());
            // formText is added only for FORM-type messages.
            if (this.message.getStatusMsgType() == KN_STATUSMESSAGE_TYPE.KN_STATUSMESSAGE_TYPE_FORM) {
                st.put("formText", this.message.getFormText());
            }

            jo.put("smValue", st);

            return jo;

        } catch (Exception e) {

        }
        // Reached when any getter or put throws; the exception is swallowed.
        return null;
    }

    // Same only when the first group and the originator match.
    public boolean isDifferentOriginatorOrText(SmNotificationItem item) {
        // Group ids are compared with equals on the first element of each group list.
        boolean isOriginatorSame = message.getGroups().get(0).getId().equals(item.message.getGroups().get(0).getId()) ? true : false;

        if (isOriginatorSame) {
            isOriginatorSame = this.getName().equals(item.getName());
        }

        // Returns true when the first group or the originator number differs, e.g. same group but
        // another mdn gives true. Message text is not compared.
        return isOriginatorSame ? false : true;
    }

}
