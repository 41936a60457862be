/*
 * Refreshes the DRX mode through ApiAgent on every broadcast received, whatever its action.
 */
package com.pelvatix.pushtotalkplus.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.ApiAgent;
import obfuscated.Logger2;

public class ToneAlertRepeateReceiver extends BroadcastReceiver
{

	public ToneAlertRepeateReceiver()
	{
		super();
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		// Failures are logged as errors, so the broadcast never ends in an exception.
		try
		{
			Logger2.debug("com.pelvatix.pushtotalkplus.receivers.ToneAlertRepeateReceiver", "-------onReceive()-------");
			ApiAgent.getOrCreateInstance().refreshDrxMode();

		}
		catch( Exception e )
		{
			Logger2.error("com.pelvatix.pushtotalkplus.receivers.ToneAlertRepeateReceiver", "Error!", e);
		}

	}
}
