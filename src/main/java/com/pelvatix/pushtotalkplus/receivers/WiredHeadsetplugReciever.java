/*
 * Tracks wired headset plugging through a single shared instance. On ACTION_HEADSET_PLUG,
 * onReceive updates hands-free state, the login type value and speaker routing, and notifies the
 * optional UpdateListener. It also toggles wired-headset PTT key support. On plug it calls
 * registerForMediaButton, which starts mediaRunnable on a Handler; the runnable registers
 * HeadsetControlEventReceiver for media buttons and re-posts itself every second until
 * unregisterForMediaButton, called on unplug, removes it.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

import com.pelvatix.pushtotalkplus.HeadsetControlEventReceiver;

import obfuscated.GlobalSettingsAgent;
import obfuscated.KeyEventManager;
import obfuscated.Logger2;
import obfuscated.AppVersionInfo;
import obfuscated.PttKey;
import obfuscated.SpeakerPreferences;
import obfuscated.UpdateListener;
import obfuscated.WiredHeadsetState;

public class WiredHeadsetplugReciever extends BroadcastReceiver
{
	public static final WiredHeadsetplugReciever instance = new WiredHeadsetplugReciever();
	public UpdateListener listener = null;
	/**
	 * Static and set to the application context on each registerForMediaButton call; it stays null
	 * until the first call.
	 */
	public static Context appContext = null;
	public Handler handler = null;
	/**
	 * Keeps a second polling loop from starting; cleared by unregisterForMediaButton.
	 */
	public boolean registered = false;
	public final Runnable mediaRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Null only if registerForMediaButton never ran, in which case the loop stops without
			// re-posting.
			Context context = getAppContext();
			if( context == null )
			{
				Logger2.debug("com.pelvatix.pushtotalkplus.receivers.WiredHeadsetplugReciever", "------------mediaRunnable: Context is null ----------");
				return;
			}

			AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			ComponentName cn = new ComponentName(context.getPackageName(), HeadsetControlEventReceiver.class.getName());
			audio.registerMediaButtonEventReceiver(cn);
			// Re-register every second
			getHandler(WiredHeadsetplugReciever.this).postDelayed(this, 1000L);
		}
	};

	private WiredHeadsetplugReciever()
	{

	}

	public static WiredHeadsetplugReciever getInstance()
	{
		return instance;
	}

	public static Context getAppContext()
	{
		return appContext;
	}

	/**
	 * Static accessor through which the anonymous runnable reaches the outer instance's handler.
	 */
	public static Handler getHandler( WiredHeadsetplugReciever reciever )
	{
		return reciever.handler;
	}

	public final void registerForMediaButton( Context context )
	{
		// Updated before the registered check, so a repeated call refreshes the context even
		// though it starts no new loop.
		appContext = context.getApplicationContext();
		if( registered )
			return;// no need to register again

		// The Handler binds to the looper of the calling thread, which is where the runnable and
		// its re-posts then run.
		handler = new Handler();
		handler.removeCallbacks(mediaRunnable);
		// Call immediately
		final boolean mediaCallStatus = handler.postDelayed(mediaRunnable, 0L);
		registered = true;
		Logger2.debug("com.pelvatix.pushtotalkplus.receivers.WiredHeadsetplugReciever", "------------registerForMediaButton this will run every Sec?----------" + mediaCallStatus);
	}

	public void setListener( UpdateListener l )
	{
		this.listener = l;
	}

	public final void unregisterForMediaButton()
	{
		Logger2.debug("com.pelvatix.pushtotalkplus.receivers.WiredHeadsetplugReciever", "------------unRegisterForMediaButton ----------");
		// Before any registration there is no handler, and registered is still false.
		if( handler == null )
			return;

		// Removing the pending runnable ends the loop, since only the runnable posts itself again.
		handler.removeCallbacks(mediaRunnable);
		registered = false;
	}

	public void clearListener()
	{
		if( listener != null )
			listener = null;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{

		try
		{
			String action = intent.getAction();

			if( action == null || intent == null )
			{
				Logger2.debug("com.pelvatix.pushtotalkplus.receivers.WiredHeadsetplugReciever", "----- onReceive() >> ACTION or intent is NULL -----");
				return;
			}

			Logger2.debug("com.pelvatix.pushtotalkplus.receivers.WiredHeadsetplugReciever", "----- onReceive() >> ACTION = " + action + "-----");

			if( action.equals(android.content.Intent.ACTION_HEADSET_PLUG) )
			{
				// A state of 0, or a missing extra defaulting to 0, is treated as unplugged; any
				// non-zero value counts as plugged.
				int state = intent.getIntExtra("state", 0);

				if( state == 0 )
				{
					Logger2.debug("com.pelvatix.pushtotalkplus.receivers.WiredHeadsetplugReciever", "----- onReceive() >> HEADSET unplugged----");
					AppVersionInfo.getInstance().setHandsFree(false);
					// setLoginType becomes 0 on unplug and 2 on plug, paired with the hands-free
					// flag.
					GlobalSettingsAgent.setLoginType = 0;
					// Route the audio back to the previous mode (handset or speaker)
					SpeakerPreferences.getInstance().onSpeakerRouteChanged();

					if( listener != null )
					{
						listener.onUpdate(WiredHeadsetState.ENUM_WIRED_HEADSET_DISCONNECTED);
					}
					// Stops the once-a-second media button loop started when the headset was
					// plugged.
					unregisterForMediaButton();
					KeyEventManager.getInstance().unsetPttKeySupport(PttKey.ENUM_PTT_KEY_WIRED_HEADSET, false);
				}
				else
				{
					Logger2.debug("com.pelvatix.pushtotalkplus.receivers.WiredHeadsetplugReciever", "----- onReceive() >> HEADSET plugged----");

					GlobalSettingsAgent.setLoginType = 2;
					AppVersionInfo.getInstance().setHandsFree(true);
					SpeakerPreferences.getInstance().onSpeakerRouteChanged();

					if( listener != null )
					{
						listener.onUpdate(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED);
					}

					// Starts the media button loop; the registered flag keeps repeated plug
					// broadcasts from starting more than one.
					registerForMediaButton(context);
					KeyEventManager.getInstance().setPttKeySupport(PttKey.ENUM_PTT_KEY_WIRED_HEADSET, true);
				}

			}
		}
		catch( Exception e )
		{
			// Every error is logged and swallowed, so a bad broadcast never escapes the receiver.
			Logger2.logException("com.pelvatix.pushtotalkplus.receivers.WiredHeadsetplugReciever", e);
		}
	}
}
