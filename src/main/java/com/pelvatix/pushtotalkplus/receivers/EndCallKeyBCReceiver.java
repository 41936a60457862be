/*
 * Ends the current call when an end-key broadcast arrives. A call counts as active if any of four
 * global conditions holds: private-user login, an active video call, setFlagH, or ringing; with
 * none of these, or with a null action, it returns early. Ending also requires one of two actions
 * and AppVersionInfo.isSupported() returning false.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.AppVersionInfo;
import obfuscated.UIController;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.ApiManager;

public class EndCallKeyBCReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger2.debug("[EndCallKeyBCReceiver]", "-------EndCallKeyBCReceiver onReceive 1---------" + intent.getAction());
		boolean isCallActive = false;
		if(GlobalSettingsAgent.isPrivateUserLogin || ApiManager.getInstance().isVideoCallActive() || GlobalSettingsAgent.setFlagH || GlobalSettingsAgent.isRinging()){
			isCallActive = true;
		}
		if (!isCallActive || intent.getAction() == null) {
			Logger2.debug("[EndCallKeyBCReceiver]", "-------EndCallKeyBCReceiver Returning  since call in not active---------");
			return;
		}
		// Actions are matched case-sensitively; any other action is ignored even during a call.
		if ((intent.getAction().equals("com.intent.action.RED_KEY_DOWN") || intent.getAction().equals("com.fenmezo.intent.action.END_KEY"))
				&& !AppVersionInfo.getInstance().isSupported()) {
			Logger2.debug("[EndCallKeyBCReceiver]", "-------EndCallKeyBCReceiver onReceive 2---------");
			UIController.getInstance().getCallController().endCall();
		}
	}

}
