package obfuscated;
import android.content.BroadcastReceiver;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import java.util.TimerTask;

public class ApiAgent {

    /**
     * Static, so one value is shared by every ApiAgent instance and by all timer threads; it
     * starts as false.
     */
    public static boolean gcmTonePlayInProgress = false;

    /** Reference to the WiFi manager used to control wireless configuration and communication.*/
    public WifiManager wifiManager = null;


    /**
     * LocationCheckTask calls this without a null check, so it must be assigned before that task
     * is scheduled, or run will throw a NullPointerException on the Timer thread.
     */
    public LocationPlugin uiLocationPlugin = null;
    public PhoneStateListener dataStateListener;
    public BroadcastReceiver phoneEventReceiver;
    public boolean forceDataEnabled;
    public BroadcastReceiver connectivityReceiver2;
    public BroadcastReceiver connectivityReceiver3;

    /**
     * Each task here is an inner class, so it keeps a reference to its ApiAgent and calls that
     * agent's methods on the Timer's own thread. A TimerTask instance can be scheduled only once,
     * so each rescheduling needs a new instance.
     */
    public class ToneRepeatTask extends TimerTask {

        @Override
        public void run() {
            Logger2.log("com.example.platform.APIAgent","-------------On onToneRepeateTimerExpired------------");
            refreshDrxMode();
        }
    }

    /**
     * Each run publishes the UI location with the argument false.
     */
    public class LocationCheckTask extends TimerTask {

        @Override
        public void run() {
            uiLocationPlugin.publishUiLocation(false);
        }
    }

    /**
     * The empty constructor adds nothing. All the work happens in run, which logs and then hands
     * off to onEmergencyAlertTimerElapsed2.
     */
    public class EmergencyAlertTask extends TimerTask {

        public EmergencyAlertTask() {

        }

        @Override
        public void run() {
            Logger2.log("com.example.platform.APIAgent","--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
            onEmergencyAlertTimerElapsed2();
        }
    }

    /**
     * On expiry it unregisters the location listener through the enclosing agent.
     */
    public class LocationThresholdTask extends TimerTask {

        public LocationThresholdTask() {

        }

        @Override
        public void run() {
            Logger2.log("com.example.platform.APIAgent","--- On LocationThresholdTask Expired calling unRegisterLocationListner() ---");
            unregisterLocationListener();
        }
    }

    public class UILocationUpdateTask extends TimerTask {

        public UILocationUpdateTask() {

        }

        @Override
        public void run() {
            Logger2.log("com.example.platform.APIAgent","--- On UILocationUpdateTask Expired calling onUILocationTimerElapsed() ---");
            onUiLocationTimerElapsed();
        }
    }

    /**
     * On expiry it calls sendPollMessage.
     */
    public class LocationUpdateTask extends TimerTask {

        public LocationUpdateTask() {

        }

        @Override
        public void run() {
            Logger2.log("com.example.platform.APIAgent","--- On LcationUpdateTask Expired calling onLocationTimerElapsed() ---");
            sendPollMessage();
        }

    }
}
