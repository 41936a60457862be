package obfuscated;

import com.kn.jni.IP_family_e;
import com.pelvatix.pushtotalkplus.StartupActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * The Couchbase Lite service that AppInterfaceFactory hands out under ENUM_CBLITE_INTERFACE
 * (CouchBaseLiteManager): the PTX and PTT databases, their replications, attachments and the
 * media they hold.
 */
public interface CbLiteInterface {

    /** Whether the databases are open and the replications set up. */
    enum CblState {
        STATE_UNINITIALIZED,
        STATE_INITIALIZED
    }

    boolean startMetaPullReplication();

    boolean stopMetaPullReplication();

    void resetSyncGatewayTime();

    void handleHaEvent(int haStatus);

    void saveToGallery(JSONArray jsonArray);

    void getAllPttConflictDocs();

    void closeActivities(StartupActivity startupActivity);

    void handleLifecycleEvent(int status);

    String stopRecording();

    String getAllContentDocs(String status);

    String getSyncGatewayTime();

    void cleanTempFiles();

    void logReplicationStatus();

    byte[] getAttachmentBytes(JSONArray jsonArray);

    File getAttachmentFile(JSONArray jsonArray);

    String getAttachmentFileName(JSONArray jsonArray);

    void playAudio(JSONArray jsonArray);

    boolean fetchPtxAttachment(JSONArray jsonArray);

    void onNetworkUp();

    CblState getState();

    boolean saveAttachmentDoc(JSONObject attachment, boolean fileTooBig);

    boolean initCouchBase();

    boolean checkPlayServices();

    boolean cleanUp();

    boolean startPtxPushReplication();

    boolean startPttPushReplication();

    boolean startPttPullReplication();

    boolean saveLocationDocument(String location);

    String getAllPtxMetaDocs(String status);

    boolean deletePtxMessage(JSONArray jsonArray);

    boolean resavePtxMessage(JSONArray jsonArray);

    boolean savePtxMessage(JSONArray jsonArray);

    void onRegistrationSucceeded(String registrationID);

    void openDocument(JSONArray jsonArray);

    int getReplicationHeartbeat();

    void playVideo(JSONArray jsonArray);

    String getAllDrDocs(String status);

    void stopAudioRecorderAndSendDataToUI();

    boolean stopLocalServer();

    void onNetworkDown();

    void setIpFamily(IP_family_e IpFamily);

    void setIpAddress(String ipAddress);

    IP_family_e getIpFamily();

    void deleteTempFile();

    void setHeartbeatTimer(int heartbeatTimer);

    void start();

    void startSync();

    void refreshState();

    void resumeSync();

    void setPowerMode(int powerMode);

    void requestSync(int type);

    void clearDatabases();

    void reset();
}
