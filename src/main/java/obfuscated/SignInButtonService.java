package obfuscated;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.SignInButtonConfig;

public interface SignInButtonService extends IInterface {
    /**
     * Binder call. Objects cross the process boundary wrapped, and transport failures surface as
     * RemoteException.
     */
    ObjectWrapper buildSignInButton(ObjectWrapper bundleWrapper, SignInButtonConfig signInButtonConfig) throws RemoteException;
}
