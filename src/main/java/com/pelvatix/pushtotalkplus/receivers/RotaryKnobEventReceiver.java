/*
 * Handles rotary-knob accessory broadcasts, but only when the app is a radio client and
 * rotary-knob support is enabled. A connection broadcast carries its status as the action of a
 * KeyEvent extra. A value of 0 marks the accessory connected and fires the knob connection
 * callback; any other value marks it disconnected and sends a JSON status array to the session
 * store. A rotation broadcast builds a JSON array with the knob ID, position and optional rotate
 * action, and hands it to the web UI as a JavaScript call. A state-machine check placed before
 * both paths can drop the intent with a toast.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pelvatix.pushtotalkplus.R;

import obfuscated.ApiAgent;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.KnobManager;
import obfuscated.Logger2;
import obfuscated.SettingsMgr;
import obfuscated.ToastController;
import obfuscated.UiEventStateMachine;
import obfuscated.UIController;
import obfuscated.WebViewBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RotaryKnobEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!FeatureFlags.isRadioClient || !FeatureFlags.rotaryKnobEnabled) {
            return;
        }
        // The intent is dropped with a network-down toast only when the state is not 2 and equals
        // UiEventStateMachine.version. When version is 2, this condition can never be true.
        if(UiEventStateMachine.getInstance().getState() != 2 && (UiEventStateMachine.getInstance().getState() == UiEventStateMachine.version)){
            ToastController.getInstance().showResource(R.string.str_nw_down_msg_oidc);
            return;
        }
        if (intent.getAction().equals("com.fenmezo.intent.action.ROTARY_KNOB_CONNECTION")) {
            Logger2.debug("RotaryKnobEventReceiver", "ROTARY_KNOB_CONNECTION event");
            JSONArray resultArray  = null;
            JSONObject connStatusObj = null;
            KeyEvent keyCode  = null;
            try {
                resultArray = new JSONArray();
                connStatusObj = new JSONObject();
                keyCode = intent.<KeyEvent>getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // The connection status is taken from KeyEvent.getAction, where 0 is
                // KeyEvent.ACTION_DOWN.
                int rotaryStatus = keyCode.getAction();
                Logger2.debug("RotaryKnobEventReceiver", "connectionStatus is " + rotaryStatus);

                // On connect, resultArray stays empty and is not sent from here. The connection
                // callback is fired, and the rotary-data-sent flag is set to true.
                if(rotaryStatus == 0) {
                    ApiAgent.getOrCreateInstance().setRotaryKnobAccessoryConnState(true);
                    KnobManager.ConnectionListener listener = KnobManager.ConnectionListener.getInstance();
                    listener.getCallback().onConnected();
                    SettingsMgr.getInstance().setRotaryDataSentToUi(true);
                } else {
                    ApiAgent.getOrCreateInstance().setRotaryKnobAccessoryConnState(false);
                    // A disconnect clears isApnFrameworkForPtt, which the rotation path sets only
                    // for the kyocera_speakerkey_knob ID. For example, status 1 sends
                    // [{"connectionStatus":1}] to the session store.
                    GlobalSettingsAgent.isApnFrameworkForPtt = false;
                    connStatusObj.put("connectionStatus" , rotaryStatus);
                    resultArray.put(connStatusObj);
                    UIController.getInstance().getSessionStore().sendRotaryKnobStatus(resultArray);
                    SettingsMgr.getInstance().setRotaryDataSentToUi(false);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals("com.fenmezo.intent.action.ROTARY_KNOB")) {
            Logger2.debug("RotaryKnobEventReceiver", "ROTARY_KNOB event");
            Bundle bundle = intent.getExtras();
            JSONArray knobJsonArray  = null;
            JSONObject knobJsonObj = null;
            KeyEvent keyCode = null;
            try {
                knobJsonArray  = new JSONArray();
                knobJsonObj = new JSONObject();
                String knobID = bundle.getString("Intent.EXTRA_KNOB_ID");
                Logger2.debug("RotaryKnobEventReceiver", "knobID is " + knobID);
                // equalsIgnoreCase is called on knobID, so the knob ID extra must be present. The
                // flag set here stays true until a disconnect broadcast clears it.
                if(knobID.equalsIgnoreCase("kyocera_speakerkey_knob")){
                    GlobalSettingsAgent.isApnFrameworkForPtt = true;
                    Logger2.debug("RotaryKnobEventReceiver", "knobID is true " + knobID);
                }
                // A missing position extra yields -1, which is still placed in the JSON.
                int knobPosition = bundle.getInt("Intent.EXTRA_KNOB_POSITION",-1);
                Logger2.debug("RotaryKnobEventReceiver", "knobPosition is " + knobPosition);
                knobJsonObj.put("knobID", knobID);
                knobJsonObj.put("knobPosition", knobPosition);
                keyCode = intent.<KeyEvent>getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // rotateAction is added only when a KeyEvent extra is present, so the object may
                // carry just knobID and knobPosition.
                if(keyCode != null){
                    int rotateAction = keyCode.getAction();
                    Logger2.debug("RotaryKnobEventReceiver", "rotateAction is " + rotateAction);
                    knobJsonObj.put("rotateAction", rotateAction);
                }

                knobJsonArray.put(knobJsonObj);
                // The array's string form is inserted as a JavaScript literal. For example, knob
                // "k1" at position 4 with action 1 gives javascript:
                // PlatformSpec.rotaryKnobRotate([{"knobID":"k1","knobPosition":4,"rotateAction":1}]).
                String abc = "javascript: PlatformSpec.rotaryKnobRotate(" + knobJsonArray + ")";
                WebViewBridge.getInstance().executeJavascript(abc);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
}
