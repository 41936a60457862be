/*
 * Binder interface that starts a sign-in with the given options and reports the result through the
 * supplied callbacks.
 */
package obfuscated;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public interface SignInService extends IInterface {
  void startSignIn(SignInCallbacks3 callbacks, GoogleSignInOptions options) throws RemoteException;
}
