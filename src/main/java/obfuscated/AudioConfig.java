package obfuscated;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.fenmezo.PocApplication;

/**
 * The tone being set up for play (other callers name it the ringtone controller): ToneManager records each tone it is about to play
 * (configure), the tone routed to a Bluetooth headset waits here until the SCO link is up
 * (currentToneId, played by playCallInitTone), and tones can be played from the app's tone files
 * (playToneId: the sound-pool path, taken where the device's MC tone manager is not used).
 */
public class AudioConfig {
    public static final String TAG = "AudioConfig";

    public static AudioConfig instance;

    /** The tone set up last, -1 for none. */
    public int currentToneId = -1;

    public static synchronized AudioConfig getInstance() {
        if (instance == null) {
            instance = new AudioConfig();
        }
        return instance;
    }

    public synchronized void configure(int toneId) {
        Logger2.debug(TAG, "configure(): tone " + toneId);
        currentToneId = toneId;
    }

    public void playToneId(int toneId) {
        Logger2.debug(TAG, "playToneId(): tone " + toneId);
        ApiAgent.getOrCreateInstance().playTone(toneId);
    }

    /** Plays the tone that waited for the Bluetooth audio link, once. */
    public void playCallInitTone() {
        int toneId;
        synchronized (this) {
            toneId = currentToneId;
            currentToneId = -1;
        }
        Logger2.debug(TAG, "playCallInitTone(): tone " + toneId);
        if (toneId != -1) {
            ToneManager.getInstance().playSound(toneId);
        }
    }

    /** Volume of the ring stream (0 silences it while a call participant reconnects). */
    public void setRingVolume(int volume) {
        AudioManager audioManager = PocApplication.appContext != null
                ? (AudioManager) PocApplication.appContext.getSystemService(Context.AUDIO_SERVICE) : null;
        if (audioManager == null) {
            return;
        }
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
        } catch (SecurityException e) {
            Logger2.debug(TAG, "setRingVolume(): not allowed in do-not-disturb: " + e.getMessage());
        }
    }

    /** Forgets the pending tone on exit. */
    public synchronized void release() {
        currentToneId = -1;
    }

    /**
     * Whether the platform can raise the loudness of the call audio (LoudnessEnhancer exists from
     * API 19).
     */
    public static class AudioLoudnessManager {
        public static AudioLoudnessManager instance;

        public static synchronized AudioLoudnessManager getInstance() {
            if (instance == null) {
                instance = new AudioLoudnessManager();
            }
            return instance;
        }

        public boolean isEnhancedLoudnessSupported() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        }
    }
}
