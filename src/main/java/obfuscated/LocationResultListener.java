/*
 * Binder interface for delivering a LocationResult; each call can fail with RemoteException.
 */
package obfuscated;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.location.LocationResult;

public interface LocationResultListener extends IInterface {
    void onLocationResult(LocationResult locationResult) throws RemoteException;
}
