/*
 * Binder interface with one callback that receives an integer status.
 */
package obfuscated;

import android.os.IInterface;
import android.os.RemoteException;

public interface StatusListener extends IInterface {
    void onStatusChanged(int status) throws RemoteException;
}
