package obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Sends and receives the app's broadcasts. Sent intents without a target are addressed to this
 * package, so the app's own manifest receivers get them on every API level; receivers are
 * registered as exported where Android 13 and later require the choice (they also hear
 * broadcasts of accessories and the system).
 */
public class BroadcastHelper {
    public static final String TAG = "BroadcastHelper";

    public static void sendBroadcast(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger2.error(TAG, "sendBroadcast(): no context or intent");
            return;
        }
        if (intent.getComponent() == null && intent.getPackage() == null) {
            intent.setPackage(context.getPackageName());
        }
        context.sendBroadcast(intent);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (context == null || receiver == null) {
            Logger2.error(TAG, "registerReceiver(): no context or receiver");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** Unregisters the receiver; one that is not registered is only logged. */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger2.debug(TAG, "unregisterReceiver(): receiver was not registered");
        }
    }
}
