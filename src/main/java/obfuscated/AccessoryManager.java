package obfuscated;

import java.util.HashMap;

/**
 * Reads the messages a KAP accessory sends and writes the ones the app sends back. A message is
 * "ET=<code>;VI=<version>;SI=<session>;" followed by the fields of its event:
 * Init: AT (accessory type), MN (model name), FC (feature capabilities), FR (features requested);
 * call set-up: CT (0 one-to-one, 1 group, 2 one-to-many), KI/KU (key index and URI) or, for
 * one-to-many, AI/AU (the indices "1,2,3" and URI of the alternate key); IPA: KI/KU.
 * The fields of the last message read stay until the next one is read.
 */
public class AccessoryManager {
    public static final String TAG = "com.fenmezo.kap.accessory.AccessoryManager";
    public static AccessoryManager instance;

    public AccessoryInterfaceType interfaceType = AccessoryInterfaceType.ENUM_INVALID_INTERFACE;
    public String currentEvent = null;
    public int versionIdentifier = 1;
    public int sessionIdentifier = 1;
    public String accessoryType = null;
    public String modelName = null;
    public long featureCapabilities = -1;
    public long featuresRequested = -1;
    public int callType = -1;
    public int keyIndex = -1;
    public String keyUri = null;
    public int[] altKeyIndex = null;
    public String altKeyUri = null;

    public static synchronized AccessoryManager getInstance() {
        if (instance == null) {
            instance = new AccessoryManager();
        }
        return instance;
    }

    /**
     * Reads the first length characters of an accessory message. Returns 0 when it names a known
     * event with its version and session, -1 otherwise (the event is then null).
     */
    public synchronized int checkEvent(String message, int length) {
        currentEvent = null;
        accessoryType = null;
        modelName = null;
        featureCapabilities = -1;
        featuresRequested = -1;
        callType = -1;
        keyIndex = -1;
        keyUri = null;
        altKeyIndex = null;
        altKeyUri = null;
        if (message == null) {
            Logger2.debug(TAG, "----- checkEvent() >> message is NULL -----");
            return -1;
        }
        HashMap<String, String> fields = new HashMap<String, String>();
        for (String part : message.substring(0, Math.max(0, Math.min(length, message.length()))).split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                fields.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        try {
            if (!fields.containsKey("ET") || !fields.containsKey("VI") || !fields.containsKey("SI")) {
                Logger2.debug(TAG, "----- checkEvent() >> Invalid message received! " + message);
                return -1;
            }
            int code = Integer.parseInt(fields.get("ET"));
            versionIdentifier = Integer.parseInt(fields.get("VI"));
            sessionIdentifier = Integer.parseInt(fields.get("SI"));
            for (AccessoryEvent event : AccessoryEvent.values()) {
                if (event.code == code && event != AccessoryEvent.ENUM_EVENT_INVALID_ACK) {
                    currentEvent = event.action;
                }
            }
            if (currentEvent == null) {
                Logger2.debug(TAG, "----- checkEvent() >> Unknown event " + code);
                return -1;
            }
            accessoryType = fields.get("AT");
            modelName = fields.get("MN");
            if (fields.containsKey("FC")) {
                featureCapabilities = Long.parseLong(fields.get("FC"));
            }
            if (fields.containsKey("FR")) {
                featuresRequested = Long.parseLong(fields.get("FR"));
            }
            if (fields.containsKey("CT")) {
                callType = Integer.parseInt(fields.get("CT"));
            }
            if (fields.containsKey("KI")) {
                keyIndex = Integer.parseInt(fields.get("KI"));
            }
            keyUri = fields.get("KU");
            if (fields.containsKey("AI")) {
                String[] indices = fields.get("AI").split(",");
                altKeyIndex = new int[indices.length];
                for (int i = 0; i < indices.length; i++) {
                    altKeyIndex[i] = Integer.parseInt(indices[i].trim());
                }
            }
            altKeyUri = fields.get("AU");
        } catch (NumberFormatException e) {
            Logger2.debug(TAG, "----- checkEvent() >> Invalid number in " + message);
            currentEvent = null;
            return -1;
        }
        Logger2.debug(TAG, "----- checkEvent() >> Event = " + currentEvent + " -----");
        return 0;
    }

    /** The broadcast action of the last message read. */
    public String getCurrentEvent() {
        return currentEvent;
    }

    public String getAccessoryType() {
        return accessoryType;
    }

    public String getModelName() {
        return modelName;
    }

    public long getFeatureCapabilities() {
        return featureCapabilities;
    }

    public long getFeaturesRequested() {
        return featuresRequested;
    }

    public int getCallType() {
        return callType;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public String getKeyUri() {
        return keyUri;
    }

    public int[] getAltKeyIndex() {
        return altKeyIndex;
    }

    public String getAltKeyUri() {
        return altKeyUri;
    }

    public AccessoryInterfaceType getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(AccessoryInterfaceType interfaceType) {
        Logger2.debug(TAG, "----- setInterfaceType() >> " + interfaceType + " -----");
        this.interfaceType = interfaceType;
    }

    /** The acknowledgement of an event, in the session the accessory opened: RC 0 success, 1 failure. */
    public String getEventMessage(AccessoryEvent event, AccessoryEventStatus status) {
        return "ET=" + event.code + ";VI=" + versionIdentifier + ";SI=" + sessionIdentifier + ";RC=" + status.code + ";";
    }

    /** A notification of the app's state to the accessory. */
    public String getPocNotificationMessage(PocNotificationType type) {
        return "NT=" + type.code + ";VI=" + versionIdentifier + ";SI=" + sessionIdentifier + ";";
    }
}
