/*
 * Reacts to Android user-switch broadcasts, but only on devices that support profile switching.
 * When the user goes to the background, it clears the no-show flag, resets tone playback and posts
 * JNI event 1 on a new thread, unless the UiEventStateMachine state is 5. When the user returns to
 * the foreground, it sets the no-show flag and, in state 2, posts JNI event 23 and shows pending
 * alerts.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenmezo.jni.JNIBridge;

import obfuscated.ApiAgent;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.Logger2;
import obfuscated.ApiManager;
import obfuscated.UIController;
import obfuscated.UiEventStateMachine;

public class UserSwitchReceiver extends BroadcastReceiver
{

	/**
	 * The context argument is not stored.
	 */
	public UserSwitchReceiver( Context context )
	{
		super();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void onReceive( Context context, Intent intent )
	{
		if( DeviceSpecificConfiguration.isUserProfileSwitchSupported() )
		{
			Logger2.debug("UserSwitchReceiver", "------------------onReceive() Event-------------");
			// Any other action sets neither flag, and nothing further happens.
			boolean userSwitchedToBackground = intent.getAction().equals(Intent.ACTION_USER_BACKGROUND);
			boolean userSwitchedToForegrond = intent.getAction().equals(Intent.ACTION_USER_FOREGROUND);
			Logger2.debug("UserSwitchReceiver", "------------------onReceive() Event---> User sent to foreground: " + userSwitchedToForegrond);
			Logger2.debug("UserSwitchReceiver", "------------------onReceive() Event---> User sent to background: " + userSwitchedToBackground);

			if( userSwitchedToBackground )
			{
				ApiManager.getInstance().setNoShowFlag(false);
				// Both conditions hold only when the state is 5, so that is the one state that
				// skips the tone reset and the event.
				if( UiEventStateMachine.getInstance().getState() != 2 && UiEventStateMachine.getInstance().getState() == 5 )
					return;

				// Reset the tone like ringing..etc.
				ApiAgent.resetTonePlay();
				// The JNI call runs on its own named thread, so onReceive returns without waiting
				// on it.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						Thread.currentThread().setName("JNI EVENT OUTGOING CALL Thread");
						JNIBridge.receivedEvent(1, -1L);
					}
				}).start();
			}
			else
				if( userSwitchedToForegrond )
				{
					ApiManager.getInstance().setNoShowFlag(true);
					// The second comparison is implied by the first, so this runs only in state 2.
					if( UiEventStateMachine.getInstance().getState() == 2 && UiEventStateMachine.getInstance().getState() != 5 )
					{
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								Thread.currentThread().setName("JNI EVENT GSM CALL DISCONNECTED Thread");
								JNIBridge.receivedEvent(23, -1L);
							}
						}).start();
					}
					if( UiEventStateMachine.getInstance().getState() == 2 && UiEventStateMachine.getInstance().getState() != 5 )
					{
						UIController.getInstance().displayPendingAlerts2(true);
					}
				}

		}
	}
}
