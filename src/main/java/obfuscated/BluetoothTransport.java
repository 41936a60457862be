package obfuscated;

import android.content.Context;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_ERROR;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.kap_bt_message_param_info;
import com.kn.jni.kap_bt_param_info;
import com.kn.jni.kap_bt_param_info_enum;
import com.kn.jni.kap_bt_param_info_value;
import com.kn.jni.kn_kap_bt_outgoing_acc_event_enum;

/**
 * Sends the app's messages to a KAP accessory over the engine's Bluetooth accessory link, as a
 * text message event addressed to the accessory's model name.
 */
public class BluetoothTransport {
    public static final String TAG = "com.fenmezo.kap.accessory.transport.BluetoothTransport";
    public final Context context;

    public BluetoothTransport(Context context) {
        this.context = context;
    }

    public static BluetoothTransport forContext(Context context) {
        return new BluetoothTransport(context);
    }

    public void sendRequest(PocNotificationType request) {
        send(AccessoryManager.getInstance().getPocNotificationMessage(request));
    }

    public void sendAck(AccessoryEvent event, AccessoryEventStatus status) {
        send(AccessoryManager.getInstance().getEventMessage(event, status));
    }

    public void send(String msg) {
        Logger2.log(TAG, "----- send() >> " + msg + " -----");
        kap_bt_param_info param = new kap_bt_param_info();
        kap_bt_param_info_value paramValue = new kap_bt_param_info_value();
        paramValue.setPContactURI(AccessoryManager.getInstance().getModelName());
        param.setValue(paramValue);
        param.setEValueType(kap_bt_param_info_enum.KAP_BT_PARAM_URI);
        kap_bt_message_param_info msgParam = new kap_bt_message_param_info();
        msgParam.setPTextMsg(msg);
        msgParam.setParamInfo(param);
        SWIGTYPE_p_void voidParamInfo = new SWIGTYPE_p_void(kap_bt_message_param_info.getCPtr(msgParam), false);
        SWIGTYPE_p__KN_ERROR errorResp = CdeApi.new_KN_ERROR();
        CdeApi.KN_KAPBtSendMsgWithParam(kn_kap_bt_outgoing_acc_event_enum.KN_KAP_BT_OUTGOING_ACC_EVENT_RECEIVE_MESSAGE, voidParamInfo, errorResp);
        if (KN_ERROR.swigToEnum(CdeApi.get_enum_KN_ERROR(errorResp)) != KN_ERROR.KN_SUCCESS) {
            Logger2.log(TAG, "----- send() >> KN_KAP_BT_OUTGOING_ACC_EVENT_RECEIVE_MESSAGE Failed -----");
        }
    }
}
