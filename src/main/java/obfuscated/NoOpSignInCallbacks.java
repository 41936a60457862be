/*
 * Sign-in callback stub whose four handlers do nothing: sign-out, revoke and both sign-in results
 * are all dropped.
 */
package obfuscated;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;

/**
 * Each override is final, so subclasses cannot attach behaviour to these four events.
 */
public class NoOpSignInCallbacks extends SignInStubBase {

    @Override
    public final void onSignOut(Status status) throws RemoteException {

    }

    @Override
    public final void onRevoke(Status status) throws RemoteException {

    }

    @Override
    public final void onSignInResult(ConnectionResult resolution, zaa account)
            throws RemoteException {

    }

    @Override
    public final void onSignIn(Status status, GoogleSignInAccount account) throws RemoteException {

    }

}
