package obfuscated;

import android.content.Intent;
import android.net.Uri;

import com.fenmezo.PocApplication;

/**
 * Places a cellular (circuit-switched) call through the phone app, for the UI's "cellularCall"
 * action. The number arrives as a tel: URI or as plain digits.
 */
public class PhoneDialer {
    private static final String TAG = "PhoneDialer";

    public static void dialNumber(String telUri) {
        try {
            String number = telUri.startsWith("tel:") ? telUri.substring(4) : telUri;
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger2.debug(TAG, "dialNumber: " + number);
            PocApplication.appContext.startActivity(callIntent);
        } catch (Exception e) {
            Logger2.error(TAG, "dialNumber failed: " + e.getMessage());
        }
    }
}
