package obfuscated;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzad;

/**
 * Binder callback that receives location results.
 */
public interface LocationResultListener extends IInterface {
    /**
     * Throws RemoteException when the binder call fails.
     */
    void onLocationResult(zzad locationResult) throws RemoteException;
}
