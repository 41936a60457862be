/*
 * Operation run against a Play services client that reports a Boolean result through a
 * TaskCompletionSource; invoke may throw RemoteException.
 */
package obfuscated;

import android.os.RemoteException;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class ApiCall<A extends Api.AnyClient, L> {

    public abstract void invoke(A clientBuilder, TaskCompletionSource<Boolean> clientHandle) throws RemoteException;

}
