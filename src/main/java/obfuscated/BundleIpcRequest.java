/*
 * IPC request whose reply is a Bundle. It never retries, and on delivery it completes its task
 * with the reply's nested data bundle.
 */
package obfuscated;

import android.os.Bundle;
import android.util.Log;

public final class BundleIpcRequest extends IpcRequest<Bundle> {
    public BundleIpcRequest(int i, int i2, Bundle bundle) {
        super(i, 1, bundle);
    }

    @Override
    public final boolean canRetry() {
        return false;
    }

    @Override
    public final void deliverResult(Bundle bundle) {
        // A reply without a data entry completes with Bundle.EMPTY, so the task result is never
        // null.
        Bundle bundle2 = bundle.getBundle("data");
        if (bundle2 == null) {
            bundle2 = Bundle.EMPTY;
        }
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            String valueOf = String.valueOf(this);
            String valueOf2 = String.valueOf(bundle2);
            // The extra 16 is the length of "Finishing " (10 characters) plus " with " (6
            // characters), added to the lengths of the two texts.
            StringBuilder stringBuilder = new StringBuilder(((String.valueOf(valueOf).length() + 16) + String.valueOf(valueOf2).length()));
            stringBuilder.append("Finishing ");
            stringBuilder.append(valueOf);
            stringBuilder.append(" with ");
            stringBuilder.append(valueOf2);
            Log.d("MessengerIpcClient", stringBuilder.toString());
        }
        taskSource.setResult(bundle2);
    }
}
