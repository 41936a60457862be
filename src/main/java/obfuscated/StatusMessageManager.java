package obfuscated;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_GenericString;
import com.kn.jni.KN_StatusMessageInfo;
import com.kn.jni.KN_StatusMessageText;
import com.kn.jni.KN_StatusMessageValue;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.unsigned_intp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the status messages the web UI composes through the engine and reports their delivery
 * back to it. Each message goes out with the latest location kept here, unless that location is
 * older than the engine's staleness timer; a stale or missing location is asked for anew (a
 * location listener for status messages), so the next message carries a fresh one.
 */
public class StatusMessageManager {

    private static final String TAG = "StatusMessageManager";

    public static StatusMessageManager instance;

    /** The engine's location staleness timer, in seconds; 0 keeps a location without limit. */
    public long locationStalenessTimer = 0;

    /** The latest location for status messages, and when it came (ms). */
    public CellLocationInfo lastLocation = null;
    public long lastLocationTime = 0;

    /** Set while a location for status messages is asked for. */
    public LocationPlugin locationListener = null;

    public static synchronized StatusMessageManager getInstance() {
        if (instance == null) {
            instance = new StatusMessageManager();
        }
        return instance;
    }

    public synchronized void setLocationStalenessTimer(long locationStalenessTimer) {
        this.locationStalenessTimer = locationStalenessTimer;
    }

    /**
     * Hands the message to the engine for its first participant. Returns the message id the
     * engine gave it, or -1 when it was not sent.
     */
    public synchronized long send(StatusMessage message) {
        try {
            ParticipantInfo target = message.getGroups().getFirst();
            StatusMessageBody body = message.getBody();

            KN_StatusMessageInfo info = new KN_StatusMessageInfo();
            info.setSmParticipantType(target.getType());
            info.setSmParticipantInfo(target.toParticipantInfo());

            KN_StatusMessageText text = new KN_StatusMessageText();
            text.setLongDescText(genericString(body.getLongDescText()));
            text.setShortDescText(genericString(body.getShortDescText()));
            text.setFormText(genericString(body.getFormText()));
            KN_StatusMessageValue value = new KN_StatusMessageValue();
            value.setStatusMsgID(body.getStatusMsgId());
            value.setOrderID(body.getOrderId());
            value.setStatusMsgType(body.getStatusMsgType());
            value.setStatusMsgText(text);
            info.setSmValue(value);

            if (isLocationFresh()) {
                info.setSmLocationInfo(lastLocation.toLocationInfo());
            } else {
                requestLocation();
            }

            SWIGTYPE_p__KN_ERROR error = CdeApi.new_KN_ERROR();
            unsigned_intp messageId = new unsigned_intp();
            CdeApi.KN_SendStatusMessage(info, messageId.cast(), error);
            int errorCode = CdeApi.get_enum_KN_ERROR(error);
            Logger2.debug(TAG, "KN_SendStatusMessage: " + errorCode);
            if (KN_ERROR.swigToEnum(errorCode) == KN_ERROR.KN_SUCCESS) {
                return messageId.value();
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "send: " + e.getMessage());
        }
        return -1;
    }

    private static KN_GenericString genericString(String text) {
        KN_GenericString genericString = new KN_GenericString();
        genericString.setPbuf(text);
        genericString.setBufLen(text == null ? 0 : text.length());
        return genericString;
    }

    public final boolean isLocationFresh() {
        if (lastLocation == null) {
            return false;
        }
        return locationStalenessTimer <= 0
                || System.currentTimeMillis() - lastLocationTime <= locationStalenessTimer * 1000;
    }

    /** Asks for a location for status messages unless one is already asked for. */
    public final void requestLocation() {
        if (locationListener == null) {
            locationListener = new LocationPlugin(LocationPlugin.LocationTrigger.INSTANCE_STATUS_MESSAGE);
            locationListener.requestInitialLocationUpdate();
        }
    }

    /** The location asked for has come: kept for the next messages, and the listener stopped. */
    public synchronized void sendLocation(CellLocationInfo location) {
        lastLocation = location;
        lastLocationTime = System.currentTimeMillis();
        if (locationListener != null) {
            locationListener.removeLocationUpdates();
            locationListener = null;
        }
    }

    /**
     * The engine's delivery report of a sent message goes to the UI as
     * {messageID, isDeliverySuccess, error}.
     */
    public void onDeliveryStatus(long messageID, short isDeliverySuccess, KN_ERROR error) {
        JSONObject status = new JSONObject();
        try {
            status.put("messageID", messageID);
            status.put("isDeliverySuccess", isDeliverySuccess == 1);
            status.put("error", error == null ? KN_ERROR.KN_SUCCESS.swigValue() : error.swigValue());
        } catch (JSONException e) {
            Logger2.debug(TAG, "onDeliveryStatus: " + e.getMessage());
        }
        if (UIController.getInstance().policyListener != null) {
            UIController.getInstance().policyListener.onPushNotify(status);
        }
    }
}
