package obfuscated;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class ClientHandler extends SafeHandler {
    public final ApiClientImpl client;

    public ClientHandler(ApiClientImpl apiClientImpl, Looper looper) {
        super(looper);
        this.client = apiClientImpl;
    }

    @Override
    public final void handleMessage(Message message) {
        // Message 1 connects and 2 disconnects; any other id is only logged.
        switch (message.what) {
            case 1:
                ApiClientImpl.handleConnect(this.client);
                return;
            case 2:
                ApiClientImpl.handleDisconnect(this.client);
                return;
            default:
                int i = message.what;
                // 31 is only the starting capacity; the builder grows for longer text.
                Log.w("GoogleApiClientImpl", new StringBuilder(31).append("Unknown message id: ").append(i).toString());
                return;
        }
    }
}
