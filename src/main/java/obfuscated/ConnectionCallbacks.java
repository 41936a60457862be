/*
 * Receives connection callbacks for an ApiClientHolder and acts on it through static
 * ApiClientHolder helpers. A failure is handled while holding the owner's lock: if a resolution is
 * required, it starts that resolution and resumes connecting; otherwise it reports the error. A
 * successful connection is not handled here but queued as an OnConnectedTask on the owner's
 * client.
 */
package obfuscated;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionCallbacks
        implements ConnectionCallbacksHolder.ConnectionCallbacks, ConnectionCallbacksHolder
        .ConnectionFailedListener
{
    public final ApiClientHolder owner;

    public ConnectionCallbacks(final ApiClientHolder owner)
    {
        this.owner = owner;
    }

    @Override
   	public void onConnectionSuspended(final int cause)
    {

    }

    @Override
   	public void onConnectionFailed(ConnectionResult result)
    {
        ApiClientHolder.getLock(this.owner).lock();
        try
        {
            if(ApiClientHolder.isResolutionRequired(this.owner, result))
            {
                ApiClientHolder.startResolution(this.owner);
                ApiClientHolder.resumeConnecting(this.owner);
            }
            else
            {
                ApiClientHolder.reportError(this.owner, result);
            }
        }
        finally
        {
            // Unlocking in finally keeps the owner's lock from staying held if any helper throws.
            ApiClientHolder.getLock(this.owner).unlock();
        }

    }

    @Override
   	public void onConnected(Bundle bundle)
    {

        ApiClientHolder.getClient(this.owner).enqueue(new OnConnectedTask(this.owner));
    }
}
