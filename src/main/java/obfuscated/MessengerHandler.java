/*
 * Runs on the Looper given at construction and hands each Message it receives to
 * MessengerClient.handleIncoming, together with the owning client.
 */
package obfuscated;

import android.os.Looper;
import android.os.Message;

public final class MessengerHandler extends LooperHandler {
    public final MessengerClient owner;

    public MessengerHandler(MessengerClient messengerClient, Looper looper) {
        super(looper);
        this.owner = messengerClient;
    }

    @Override
    public final void handleMessage(Message message) {
        MessengerClient.handleIncoming(owner, message);
    }
}
