/*
 * Turns a speed-dial key broadcast into a speed-dial request for the web UI and, when needed,
 * launches the app. onReceive works out a key number in one of two ways. On devices whose model
 * contains "RG" it reads the KeyEvent extra; elsewhere it reads a KEY_CODE bundle extra. It looks
 * up the stored tel URI for that slot in the encrypted preferences and passes a one-element JSON
 * array to a JavaScript callback through WebViewBridge. If the URI is non-empty and the app is in
 * the background, it starts StartupActivity, with isDeviceLocked choosing the launch tag.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pelvatix.pushtotalkplus.StartupActivity;

import obfuscated.ApiAgent;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.FeatureFlags;
import obfuscated.Logger2;
import obfuscated.AppVersionInfo;
import obfuscated.EncryptedSharedPreferences;
import obfuscated.UIController;
import obfuscated.WebViewBridge;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeedDialKeyBCReceiver extends BroadcastReceiver
{

	/**
	 * Returns KeyguardManager.isKeyguardLocked, so a locked lock screen gives true; onReceive uses
	 * the result only to pick the flag_activity extra.
	 */
	public final boolean isDeviceLocked( Context context )
	{
		boolean isLocked = false;

		// First we check the locked state
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

		isLocked = keyguardManager.isKeyguardLocked();
		Logger2.debug("com.pelvatix.pushtotalkplus.receivers.SpeedDialKeyBCReceiver", "----------------isDeviceLock ::---------------" + isLocked);
		return isLocked;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		Logger2.debug("com.pelvatix.pushtotalkplus.receivers.SpeedDialKeyBCReceiver", "-------SpeedDialKeyBCReceiver onReceive---------" + intent.getAction());

		try
		{
			// Either flag enables handling; with both off the broadcast is ignored without
			// touching preferences or the web view.
			if( (FeatureFlags.speedDialEnabled) || (FeatureFlags.speedDialKeysEnabled) )
			{
				Logger2.debug("com.pelvatix.pushtotalkplus.receivers.SpeedDialKeyBCReceiver", "-------SpeedDialKeyBCReceiver onReceive---------" + intent.getAction());
				// A broadcast with no action is dropped here, before the equals call below could
				// use the null action.
				if( intent.getAction() == null )
					return;
				// Stays null for any action other than the speed-dial one, or when no key can be
				// read, and then no entry is added to the array.
				String _KeyNumber = null;
				if( intent.getAction().equals("com.fenmezo.intent.action.speed_dial") )
				{
					// RG models deliver a KeyEvent; only KEYCODE_1 to KEYCODE_9 map to a digit,
					// and any other key code leaves the number null.
					if( DeviceSpecificConfiguration.getModel().contains("RG") )
					{
						KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
						Logger2.debug("com.pelvatix.pushtotalkplus.receivers.SpeedDialKeyBCReceiver", "keyEvent.getKeyCode() = " + keyEvent.getKeyCode());
						switch( keyEvent.getKeyCode() )
						{
							case KeyEvent.KEYCODE_1:
								_KeyNumber = "1";
								break;
							case KeyEvent.KEYCODE_2:
								_KeyNumber = "2";
								break;
							case KeyEvent.KEYCODE_3:
								_KeyNumber = "3";
								break;
							case KeyEvent.KEYCODE_4:
								_KeyNumber = "4";
								break;
							case KeyEvent.KEYCODE_5:
								_KeyNumber = "5";
								break;
							case KeyEvent.KEYCODE_6:
								_KeyNumber = "6";
								break;
							case KeyEvent.KEYCODE_7:
								_KeyNumber = "7";
								break;
							case KeyEvent.KEYCODE_8:
								_KeyNumber = "8";
								break;
							case KeyEvent.KEYCODE_9:
								_KeyNumber = "9";
								break;
						}
					}
					else
					{
						// Other models send the key in KEY_CODE; String.valueOf keeps whatever
						// value it had, so a non-numeric value makes parseInt below throw into the
						// outer catch.
						Bundle bundle = intent.getExtras();
						if( bundle != null && bundle.containsKey("KEY_CODE") )
							_KeyNumber = String.valueOf(bundle.get("KEY_CODE"));
						String str = "com.fenmezo.intent.action.speed_dial : " + _KeyNumber;
						Logger2.debug("com.pelvatix.pushtotalkplus.receivers.SpeedDialKeyBCReceiver", "str = " + str);
					}

				}

				// Speed-dial URIs are read from this encrypted store; a slot with nothing stored
				// yields an empty string rather than null.
				SharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
				JSONArray jArray = new JSONArray();
				if( _KeyNumber != null )
				{
					int _KeyNum = Integer.parseInt(_KeyNumber);
					Logger2.debug("com.pelvatix.pushtotalkplus.receivers.SpeedDialKeyBCReceiver", "Number pressed is = " + _KeyNum);
					// Key 1 ends handling here, before any JavaScript call or launch.
					if( _KeyNum == 1 )
						return;
					// Each case adds one object naming the preference key as channelIndex and its
					// stored URI as teluri, e.g. key 4 gives
					// [{"channelIndex":"speedDialFour","teluri":...}]. The value 223 maps to the
					// speedDialSOS slot; any other number adds nothing.
					switch( _KeyNum )
					{
						case 2:
							String teluri2 = prefs.getString("speedDialTwo", "");
							JSONObject data2 = new JSONObject();
							data2.put("channelIndex", "speedDialTwo");
							data2.put("teluri", teluri2);
							jArray.put(data2);
							break;
						case 3:
							String teluri3 = prefs.getString("speedDialThree", "");
							JSONObject data3 = new JSONObject();
							data3.put("channelIndex", "speedDialThree");
							data3.put("teluri", teluri3);
							jArray.put(data3);
							break;
						case 4:
							String teluri4 = prefs.getString("speedDialFour", "");
							JSONObject data4 = new JSONObject();
							data4.put("channelIndex", "speedDialFour");
							data4.put("teluri", teluri4);
							jArray.put(data4);
							break;
						case 5:
							String teluri5 = prefs.getString("speedDialFive", "");
							JSONObject data5 = new JSONObject();
							data5.put("channelIndex", "speedDialFive");
							data5.put("teluri", teluri5);
							jArray.put(data5);
							break;
						case 6:
							String teluri6 = prefs.getString("speedDialSix", "");
							JSONObject data6 = new JSONObject();
							data6.put("channelIndex", "speedDialSix");
							data6.put("teluri", teluri6);
							jArray.put(data6);
							break;
						case 7:
							String teluri7 = prefs.getString("speedDialSeven", "");
							JSONObject data7 = new JSONObject();
							data7.put("channelIndex", "speedDialSeven");
							data7.put("teluri", teluri7);
							jArray.put(data7);
							break;
						case 8:
							String teluri8 = prefs.getString("speedDialEight", "");
							JSONObject data8 = new JSONObject();
							data8.put("channelIndex", "speedDialEight");
							data8.put("teluri", teluri8);
							jArray.put(data8);
							break;
						case 9:
							String teluri9 = prefs.getString("speedDialNine", "");
							JSONObject data9 = new JSONObject();
							data9.put("channelIndex", "speedDialNine");
							data9.put("teluri", teluri9);
							jArray.put(data9);
							break;
						case 223:
							String teluri0 = prefs.getString("speedDialSOS", "");
							JSONObject data0 = new JSONObject();
							data0.put("channelIndex", "speedDialSOS");
							data0.put("teluri", teluri0);
							jArray.put(data0);
							break;
						default:
							break;
					}
				}
				else
					Logger2.debug("com.pelvatix.pushtotalkplus.receivers.SpeedDialKeyBCReceiver", "Key Number Value is NULL!!!");
				// The array is concatenated through its toString, so the callback receives a JSON
				// literal; an empty array is sent as [] as well.
				String query = "javascript:AppSettingsCB.makeSpeedDialDataCB(" + jArray + ")";
				WebViewBridge.getInstance().loadJavascript(query);
				// With an empty array this throws JSONException, which the outer catch logs, so no
				// launch follows.
				JSONObject respObj = jArray.getJSONObject(0);
				String _tel_uri = respObj.getString("teluri");
				// An empty URI means the slot holds nothing, and an app already in the foreground
				// needs no launch, so either case skips the start below.
				if( !_tel_uri.equals("") && !AppVersionInfo.getInstance().isAppInForeground() )
				{
					Logger2.debug("com.pelvatix.pushtotalkplus.receivers.SpeedDialKeyBCReceiver", "-----------------Application in Backgroud Launching the app-------------");
					if( !FeatureFlags.appLaunchDisabled )
					{
						Intent startAppIntent = new Intent(context, StartupActivity.class);
						startAppIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startAppIntent.setAction(Intent.ACTION_MAIN);
						// This call replaces the flags set two lines above; NEW_TASK is required
						// because the start comes from a receiver context rather than an activity.
						startAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The extra carries 1 when the keyguard is locked and 21 otherwise.
						if( isDeviceLocked(context) )
							startAppIntent.putExtra("flag_activity", 1);
						else
							startAppIntent.putExtra("flag_activity", 21);
						context.getApplicationContext().startActivity(startAppIntent);
						// After the start, bringAppToForeground(1) is also requested when the flag
						// is set and the ApiAgent check reports the app is not yet in front.
						if( FeatureFlags.bringToForegroundAfterLaunch && (!ApiAgent.getOrCreateInstance().isPocAppOnForeground2()) )
						{
							UIController.getInstance().bringAppToForeground(1);
						}
					}
				}
			}
		}
		catch( Exception e )
		{
			// Any failure, including the parse and empty-array cases above, ends here with only a
			// warning, so the receiver never throws.
			Logger2.warn("com.pelvatix.pushtotalkplus.receivers.SpeedDialKeyBCReceiver", "Exception during SPEEDDIALkeys onReceive");
		}
	}

}
