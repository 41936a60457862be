package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session with the KAP accessory: open once the accessory's Init was accepted, until it is
 * closed. The state is kept in the app's preferences, so the services that handle accessory
 * messages find it however often they are started.
 */
public class AccessorySessionManager {
    public static final String TAG = "com.fenmezo.kap.accessory.AccessorySessionManager";
    public static final String PREF_SESSION = "kap_accessory_session_initialized";
    public static AccessorySessionManager instance;

    public Context context = null;
    public boolean initialized = false;

    public static synchronized AccessorySessionManager getInstance() {
        if (instance == null) {
            instance = new AccessorySessionManager();
        }
        return instance;
    }

    /**
     * Takes the context the first time one is given and reads the stored session state.
     */
    public synchronized void init(Context context) {
        if (this.context != null || context == null) {
            return;
        }
        setContext(context);
        // The transport sends the session's acknowledgements with this context when start-up has
        // not given it one.
        if (WiredAccessoryManager.getInstance().context == null) {
            WiredAccessoryManager.getInstance().setContext(this.context);
        }
        initialized = getPreferences().getBoolean(PREF_SESSION, false);
        Logger2.debug(TAG, "----- init() >> session initialized = " + initialized + " -----");
    }

    public synchronized void setContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public synchronized boolean isConnected() {
        return initialized;
    }

    public synchronized void setInitialized(boolean initialized) {
        Logger2.debug(TAG, "----- setInitialized() >> " + initialized + " -----");
        this.initialized = initialized;
        if (context != null) {
            getPreferences().edit().putBoolean(PREF_SESSION, initialized).apply();
        }
    }

    /** The acknowledgement of the event a broadcast action stands for. */
    public AccessoryEvent toAccessoryEvent(String action) {
        for (AccessoryEvent event : AccessoryEvent.values()) {
            if (event.action.equals(action)) {
                return event;
            }
        }
        return AccessoryEvent.ENUM_EVENT_INVALID_ACK;
    }

    public SharedPreferences getPreferences() {
        return EncryptedSharedPreferences.getPreferences(context, context.getPackageName() + "_preferences_new");
    }
}
