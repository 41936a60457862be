package obfuscated;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plays and stops the tones the web UI asks for (MediaPlugin). The tone info is a JSON array whose
 * first element is the tone id; the tone goes through the same settings, DND and ringing checks
 * as the app's own tones.
 */
public class ToneService {
    public static final String TAG = "com.fenmezo.ToneService";

    public static class ToneHolder {
        public static final ToneService INSTANCE = new ToneService();

        public static ToneService get() {
            return INSTANCE;
        }
    }

    /**
     * Throws JSONException when the first element is missing or not a number.
     */
    public void play(JSONArray toneInfo) throws JSONException {
        long toneId = toneInfo.getLong(0);
        Logger2.debug(TAG, "play toneId " + toneId);
        AppVersionInfo.getInstance().playToneWithoutVibration(toneId);
    }

    /**
     * Resets the tone players unless a protected (emergency, distinct, call initiation) tone or
     * ringing is in progress.
     */
    public void stop() {
        Logger2.debug(TAG, "stop");
        ApiAgent.resetTonePlay();
    }
}
