package obfuscated;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Callbacks that fire when the client connects, is suspended or fails to connect.
 */

public interface ConnectionListener  {

   
	public void onConnected(Bundle connectionHint);

    public void onConnectionFailed(ConnectionResult result);

    /**
     * Suspension changes carry the cause together with an incoming-call flag.
     */
    public void onSuspensionChanged(int cause,boolean incomingCall);
}
