/*
 * Overrides both sign-in callbacks of SignInCallbackBase to throw UnsupportedOperationException,
 * so any sign-in result or status change delivered to this object fails at runtime.
 */
package obfuscated;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class SignInCallbacks2 extends SignInCallbackBase{

    @Override
    public void onSignedIn(GoogleSignInAccount googleSignInAccount, Status status)
            throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStatusChanged(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }
}
