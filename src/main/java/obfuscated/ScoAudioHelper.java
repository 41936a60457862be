package obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Starts and stops the Bluetooth SCO link that carries call audio to a Bluetooth headset. The
 * *Sco calls only open or close the link; the *ScoAudio calls also switch the audio route onto it
 * (AudioManager.setBluetoothScoOn). isScoActive is set while the app holds the link open;
 * scoConnected follows the link's state as AudioManager reports it.
 */
public class ScoAudioHelper {
    public static final String TAG = "com.fenmezo.audio.ScoAudioHelper";

    public static ScoAudioHelper instance = null;
    public static boolean isScoActive = false;
    public static boolean scoConnected = false;

    public Context context;
    public AudioManager audioManager;

    public final BroadcastReceiver scoStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
            scoConnected = state == AudioManager.SCO_AUDIO_STATE_CONNECTED;
            Logger2.log(TAG, "SCO audio state " + state + " connected=" + scoConnected);
        }
    };

    public ScoAudioHelper(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        BroadcastHelper.registerReceiver(context, scoStateReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
    }

    /** Creates the helper once, for the application context. */
    public static synchronized void init(Context context) {
        if (instance == null && context != null) {
            instance = new ScoAudioHelper(context.getApplicationContext());
        }
    }

    public static synchronized ScoAudioHelper getInstance(Context context) {
        init(context);
        return instance;
    }

    public void startSco() {
        Logger2.log(TAG, "startSco");
        audioManager.startBluetoothSco();
        isScoActive = true;
    }

    public void stopSco() {
        Logger2.log(TAG, "stopSco");
        audioManager.stopBluetoothSco();
        isScoActive = false;
    }

    public void startScoAudio() {
        Logger2.log(TAG, "startScoAudio");
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        isScoActive = true;
    }

    public void stopScoAudio() {
        Logger2.log(TAG, "stopScoAudio");
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
        isScoActive = false;
    }
}
