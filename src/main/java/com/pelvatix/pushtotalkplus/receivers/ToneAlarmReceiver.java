/*
 * Maps five tone alarm actions to fixed tone codes for ApiAgent.playToneIfAllowed, comparing
 * actions without regard to case; any other action plays nothing.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.ApiAgent;
import obfuscated.Logger2;

public class ToneAlarmReceiver extends BroadcastReceiver
{
	public ToneAlarmReceiver()
	{
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		String action = intent.getAction();
		Logger2.debug("ToneAlarmReceiver", "---- ToneAlarmReceiver onReceive entry ---" + action);
		// Each action passes its own fixed code; whether a tone actually sounds is decided inside
		// playToneIfAllowed, not here.
		if( action.equalsIgnoreCase("dial.tone.alarm.receive") )
		{
			ApiAgent.getOrCreateInstance().playToneIfAllowed(56);
		}
		else
			if( action.equalsIgnoreCase("ring.tone.alarm.receive") )
			{
				ApiAgent.getOrCreateInstance().playToneIfAllowed(55);
			}
			else
				if( action.equalsIgnoreCase("fd.dial.tone.alarm.receive") )
				{
					ApiAgent.getOrCreateInstance().playToneIfAllowed(64);
				}
				else
					if( action.equalsIgnoreCase("fd.ring.tone.alarm.receive") )
					{
						ApiAgent.getOrCreateInstance().playToneIfAllowed(57);
					}
					else
						if( action.equalsIgnoreCase("video.ring.tone.alarm.receive") )
						{
							ApiAgent.getOrCreateInstance().playToneIfAllowed(41);
						}
		Logger2.debug("ToneAlarmReceiver", "---- ToneAlarmReceiver onReceive exit ---");
	}
}
