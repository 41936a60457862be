/*
 * Each callback takes the SignInManager's lock, updates its state through static accessors, and
 * releases the lock in a finally block. This means a step that throws never leaves the lock held.
 * On success the hint and RESULT_SUCCESS are stored, and on failure the given result is stored.
 * Both paths then signal completion.
 */
package obfuscated;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Forwards connection events to the owning {@link SignInManager} while holding its lock.
 */
public final class SignInCallbacks implements ConnectionListener {

    public final SignInManager owner;

    public SignInCallbacks(SignInManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        SignInManager.getLock(this.owner).lock();

        try {
            // The hint is stored before completion is signalled, so it is already in place when
            // completion fires.
            SignInManager.saveBundle(this.owner, connectionHint);
            SignInManager.setConnectionResult(this.owner, ConnectionResult.RESULT_SUCCESS);
            SignInManager.notifyComplete(this.owner);
        } finally {
            SignInManager.getLock(this.owner).unlock();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        SignInManager.getLock(this.owner).lock();

        try {
            SignInManager.setConnectionResult(this.owner, result);
            SignInManager.notifyComplete(this.owner);
        } finally {
            SignInManager.getLock(this.owner).unlock();
        }
    }

    @Override
    public final void onSuspensionChanged(
            int cause,
            boolean userDisconnected) {

        SignInManager.getLock(this.owner).lock();

        try {

            // The suspension is forwarded to the callbacks only when the client is connected and
            // no sign-in is under way, and the in-progress flag is set first. Any other case
            // clears the flag and passes cause and userDisconnected to onSuspended.
            if (!SignInManager.isSignInInProgress(this.owner)
                    && null != SignInManager.getClient(this.owner)
                    && SignInManager.getClient(this.owner).isConnected()) {

                SignInManager.setInProgress(this.owner, true);
                SignInManager.getCallbacks(this.owner).onConnectionSuspended(cause);
            } else {

                SignInManager.setInProgress(this.owner, false);
                SignInManager.onSuspended(
                        this.owner,
                        cause,
                        userDisconnected);
            }
        } finally {
            SignInManager.getLock(this.owner).unlock();
        }
    }

    /**
     * The access argument is ignored; this behaves the same as the one-argument constructor.
     */
    public SignInCallbacks(SignInManager owner, SignInCallbacksAccess access) {
        this(owner);
    }

}
