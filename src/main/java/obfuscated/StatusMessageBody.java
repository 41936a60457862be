package obfuscated;

import com.kn.jni.KN_STATUSMESSAGE_TYPE;

/**
 * The value of a status message: its id and order in the server's list, its type, the long and
 * short texts, the form text (FORM messages only) and, when the sender gave one, the cell location.
 */
public class StatusMessageBody {
    public int statusMsgId = -1;
    public int orderId = -1;
    public KN_STATUSMESSAGE_TYPE statusMsgType = KN_STATUSMESSAGE_TYPE.KN_STATUSMESSAGE_TYPE_INVALID;
    public String longDescText = null;
    public String shortDescText = null;
    public String formText = null;
    public CellLocationInfo cellLocationInfo = null;

    public StatusMessageBody() {
    }

    public StatusMessageBody(int statusMsgId, int orderId, KN_STATUSMESSAGE_TYPE statusMsgType,
                             String longDescText, String shortDescText, String formText) {
        this(statusMsgId, orderId, statusMsgType, longDescText, shortDescText, formText, null);
    }

    public StatusMessageBody(int statusMsgId, int orderId, KN_STATUSMESSAGE_TYPE statusMsgType,
                             String longDescText, String shortDescText, String formText,
                             CellLocationInfo cellLocationInfo) {
        this.statusMsgId = statusMsgId;
        this.orderId = orderId;
        this.statusMsgType = statusMsgType;
        this.longDescText = longDescText;
        this.shortDescText = shortDescText;
        this.formText = formText;
        this.cellLocationInfo = cellLocationInfo;
    }

    public StatusMessageBody(StatusMessageBody body) {
        this(body.statusMsgId, body.orderId, body.statusMsgType, body.longDescText,
                body.shortDescText, body.formText, body.cellLocationInfo);
    }

    public int getStatusMsgId() {
        return statusMsgId;
    }

    public void setStatusMsgId(int statusMsgId) {
        this.statusMsgId = statusMsgId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public KN_STATUSMESSAGE_TYPE getStatusMsgType() {
        return statusMsgType;
    }

    public void setStatusMsgType(KN_STATUSMESSAGE_TYPE statusMsgType) {
        this.statusMsgType = statusMsgType;
    }

    public String getLongDescText() {
        return longDescText;
    }

    public void setLongDescText(String longDescText) {
        this.longDescText = longDescText;
    }

    public String getShortDescText() {
        return shortDescText;
    }

    public void setShortDescText(String shortDescText) {
        this.shortDescText = shortDescText;
    }

    public String getFormText() {
        return formText;
    }

    public void setFormText(String formText) {
        this.formText = formText;
    }

    public CellLocationInfo getCellLocationInfo() {
        return cellLocationInfo;
    }
}
