package obfuscated;

import android.os.RemoteException;

public abstract class ApiCall<A extends ApiClient.ClientBuilder, L> {

    public abstract void invoke(A clientBuilder, ClientHandle<Boolean> clientHandle) throws RemoteException;

}
