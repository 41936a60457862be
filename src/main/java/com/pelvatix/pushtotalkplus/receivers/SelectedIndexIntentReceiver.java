/*
 * Forwards a PTT selected-index broadcast, sent under either a vendor or an app action name, to
 * the call policy as a JSON string that includes the current flip state. It then launches the
 * startup activity. The launch is skipped when the skip flag is set. Otherwise the activity starts
 * with new-task and clear-top flags and an extra showing whether the keyguard is locked. The app
 * is also brought to the foreground when that feature is on and the app is not already in front.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.StartupActivity;

import obfuscated.ApiAgent;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.UIController;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectedIndexIntentReceiver extends BroadcastReceiver {
    /**
     * Set on each onReceive and read by launchMainScreen. launchMainScreen falls back to the
     * application context when this is still null.
     */
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        Logger2.debug("SelectedIndexIntent", "..Action Received..." + action);
        if (action.equalsIgnoreCase("com.kyocera.intent.action.PTT_SELECTED_INDEX") || action.equalsIgnoreCase("com.fenmezo.intent.action.PTT_SELECTED_INDEX")){
            Bundle bundle = intent.getExtras();
            JSONObject jsonObject = new JSONObject();
            try {
                Logger2.debug("SelectedIndexIntent","Selcted Index Received from Intent "+ bundle.getInt("EXTRA_PTT_SELECTED_INDEX"));
                jsonObject.put("flipState",GlobalSettingsAgent.flipState);
                // Bundle.getInt returns 0 when the index extra is missing. For example, index 3
                // produces {"flipState":<current flip state>,"selectedIndex":3}.
                jsonObject.put("selectedIndex", bundle.getInt("EXTRA_PTT_SELECTED_INDEX"));
                UIController.getInstance().getCallPolicy().onPttSelectedIndex(""+jsonObject.toString());
                // The launch happens only if building the JSON and the call-policy call did not
                // throw.
                launchMainScreen();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void launchMainScreen(){
        if(FeatureFlags.skipMainScreenLaunch){
        	return;
        }
        if(context == null){
            context = PocApplication.appContext;
        }
        Intent mainActivity = new Intent(context, StartupActivity.class);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivity.setAction(Intent.ACTION_MAIN);
        // This setFlags call replaces the flags set just above, leaving NEW_TASK | CLEAR_TOP.
        // NEW_TASK is required when starting an activity from a non-activity context such as a
        // receiver's.
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The flag_activity extra is 1 when the keyguard is locked and 21 otherwise.
        if(km.isKeyguardLocked())
            mainActivity.putExtra("flag_activity", 1);
        else
            mainActivity.putExtra("flag_activity", 21);
        context.startActivity(mainActivity);
        // The foreground check runs after startActivity, so bringAppToForeground(1) is called only
        // if the app is still reported as not in front.
        if(FeatureFlags.bringToForegroundEnabled && !ApiAgent.getOrCreateInstance().isPocAppOnForeground2()) {
            UIController.getInstance().bringAppToForeground(1);
        }
    }
}
