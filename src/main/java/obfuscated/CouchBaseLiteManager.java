/*
 * Couchbase Lite storage and sync for two local databases: a PTX store of message, meta, content
 * and delivery-report documents with attachments, and a PTT store of contacts, groups, presence,
 * location and registration documents. openDatabase opens them, tries encryption keys in turn, and
 * registers push filters and a validator. initCouchBase then creates the replications and change
 * listeners, and the start methods authenticate and run them. handleDbChange sorts changed
 * documents by their type field into lists, each sent to a UI callback as JSON.
 * FeatureFlags.cblDisabled turns off the PTX paths and isPttDisabled the PTT ones, and state
 * records whether initialization has finished.
 */
package obfuscated;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.couchbase.lite.Attachment;
import com.couchbase.lite.BlobStore;
import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseOptions;
import com.couchbase.lite.Document;
import com.couchbase.lite.DocumentChange;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.ICbSyncGatewayTimeChange;
import com.couchbase.lite.Manager;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.ReplicationFilter;
import com.couchbase.lite.Revision;
import com.couchbase.lite.SavedRevision;
import com.couchbase.lite.UnsavedRevision;
import com.couchbase.lite.ValidationContext;
import com.couchbase.lite.Validator;
import com.couchbase.lite.View;
import com.couchbase.lite.android.AndroidContext;
import com.couchbase.lite.auth.BasicAuthenticator;
import com.couchbase.lite.replicator.Replication;
import com.couchbase.lite.router.URLStreamHandlerFactory;
import com.couchbase.lite.util.Log;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.kn.jni.IP_family_e;
import com.fenmezo.PocApplication;
import com.fenmezo.couchbase.CBLitePlugin;
import com.pelvatix.pushtotalkplus.R;
import com.pelvatix.pushtotalkplus.StartupActivity;
import com.pelvatix.pushtotalkplus.receivers.WiredHeadsetplugReciever;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields here are filled in by openDatabase and initCouchBase and set back to null by
 * cleanUp. Methods called before initialization or after a wipe therefore meet null databases and
 * replications. Many of them guard with a null check or catch the resulting exception and log it.
 */
public class CouchBaseLiteManager implements CbLiteInterface {
    /**
     * Built on first use by getInstance and cleared by cleanUp, so the manager used after a wipe
     * is a new object.
     */
    public static CouchBaseLiteManager instance = null;
    /**
     * Static and replaced on every openDatabase call through initCblManager, which closes the
     * previous Manager first. cleanUp sets it to null, and clearDatabases creates one again when
     * it is missing.
     */
    public static Manager cblManager;
    /**
     * Static, so a manager built after cleanUp sees whatever value is left here. applyDbKey2
     * assigns it only when an open succeeds, and cleanUp and clearDatabases set it to null.
     */
    public static Database ptxDatabase; // singleton database
    /**
     * Opened in openDatabase only when PTT is enabled, with the same DatabaseOptions as the PTX
     * database and so the same encryption key.
     */
    public Database pttDatabase; // singleton database
    /**
     * Last sync gateway time reported through the time-change listener set up in openDatabase.
     * Null dates are ignored there, and resetSyncGatewayTime clears the value.
     */
    public String syncGatewayTime = null;
    /**
     * Set by the location-document updater when an update was skipped because the stored document
     * was still pending. handleDbChange then resends the current location once the server marks
     * that document processed.
     */
    public boolean locationPending;
    /**
     * Continuous pull of the user's PTX meta channel. It is created in initCouchBase and started
     * by startMetaPullReplication with ptxChannels.
     */
    public Replication metaPullReplication = null;
    /**
     * Created in initCouchBase, but getAttachmentResult2 uses it only as a sign that
     * initialization ran; each attachment fetch builds its own one-shot replication.
     */
    public Replication attachmentPullReplication = null;
    public Replication ptxPushReplication = null;
    public Replication pttPushReplication = null;
    public Replication pttPullReplication = null;
    /**
     * Server URLs read from PtxServerConfig in initCouchBase; each store's replications are
     * created against its URL.
     */
    public URL pttUrl = null;
    public URL ptxUrl = null;
    public MetaPullListener metaPullListener;
    public PttPushListener pttPushListener;
    public PttPullListener pttPullListener;
    public PtxPushListener ptxPushListener;
    /**
     * Set to STATE_INITIALIZED as the last step of a successful initCouchBase and reset by
     * cleanUp. initCouchBase and refreshState skip their work once it is set, and cleanUp does
     * nothing without it.
     */
    public CblState state = CblState.STATE_UNINITIALIZED;

    /**
     * One-channel list for the meta pull, built in initCouchBase as PTX-<userId>-meta-CH.
     */
    public List<String> ptxChannels = null;
    /**
     * One-channel list for the PTT pull, built in initCouchBase as s<userId>_location-CH.
     */
    public List<String> pttChannels = null;
    /**
     * Recorder handed in by setAudioRecorder. stopRecording falls back to AudioPlayer.getInstance
     * when this is null but a recording has started.
     */
    public AudioPlayer audioPlayer = null;
    /**
     * Last attachment resolved by getAttachmentFile, playAudio, playVideo or openDocument.
     * deleteTempFile removes its file and clears the field.
     */
    public AttachmentResult attachmentResult = null;
    /**
     * Passed to the Play services error dialog in checkPlayServices; cancelling that dialog
     * finishes the call window activity.
     */
    public final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            CallWindowController.getInstance().finishActivity3();
        }
    };
    /**
     * Address family reported by getIpFamily until setIpFamily changes it.
     */
    public IP_family_e ipFamily = IP_family_e.IPV4_CLASS;
    /** Seconds between the replications' heartbeats as the engine's bearer asks; 0 until it sets one. */
    public int heartbeatTimer = 0;
    /** The restartSync receiver is registered once per process; later managers keep using it. */
    private static boolean restartReceiverRegistered = false;

    /**
     * Each construction initializes Firebase. The restartSync receiver is built every time but
     * registered only for the first manager of the process.
     */
    public CouchBaseLiteManager() {

        // Firebase has to be initialized before handleLifecycleEvent(3) asks FirebaseInstanceId
        // for a token.
        FirebaseApp.initializeApp(PocApplication.context);
        /**
         * Receiver to restart sync when reset is initiated
         */
        BroadcastReceiver restartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // onReceive can be handed a null intent; nothing is done then.
                if(intent == null){
                    return;
                }
                // A restartSync broadcast reaches the UI through the same onCblReset callback and
                // the same {error: ...} shape as the database's cblReset event, with the fixed
                // value 503.
                if (intent.getAction().equals("restartSync")) {

                    Logger2.debug("CouchBaseLiteManager","restartSync called");
                    try {
                        Thread thread = Thread.currentThread();
                        Logger2.debug("CouchBaseLiteManager", "cblReset event from CBL Thread Name : "+thread.getName()+ "Thread ID: "+thread.getId());

                        JSONObject errorObject = new JSONObject();
                        errorObject.put("error", "503");
                        UIController.getInstance().getUiInterface().onCblReset(errorObject);
                    } catch(Exception e){
                        Logger2.debug("CouchBaseLiteManager","onCbSyncGatewayTimeChange Exception: "+e.getMessage());
                    }
                }
            }
        };
        // The static flag stops a later manager, built after cleanUp, from registering a second
        // receiver. That manager's own receiver object is simply dropped.
        if (!restartReceiverRegistered) {
            IntentFilter filter = new IntentFilter("restartSync");
            BroadcastHelper.registerReceiver(PocApplication.context, restartReceiver, filter);
            restartReceiverRegistered = true;
        }

    }

    /**
     * Synchronized so two threads calling at the same moment cannot build two managers. After
     * cleanUp the next call constructs a fresh one.
     */
    public static synchronized CouchBaseLiteManager getInstance() {
        if (instance == null) {
            instance = new CouchBaseLiteManager();
        }
        return instance;
    }


    /**
     * A replication change listener for pull replication(from server)
     */
    public class MetaPullListener implements Replication.ChangeListener {

        /**
         * Only logs. While the replication runs it logs completed changes against the total, for
         * example 40 / 120, and it logs any error attached to the event.
         */
        @Override
        public void changed(Replication.ChangeEvent event) {
            Replication replication = event.getSource();
            if (!replication.isRunning()) {
                String msg = String.format("MetaPullReplication %s not running", replication);
                Logger2.debug("CouchBaseLiteManager", msg);
            } else {
                int processed = replication.getCompletedChangesCount();
                int total = replication.getChangesCount();
                String msg = String
                        .format("MetaPullReplication processed %d / %d", processed, total);
                Logger2.debug("CouchBaseLiteManager", msg);

            }
            if (event.getError() != null) {
                Logger2.debug(" MetaPullReplication sync error",
                        event.getError().toString());
            }
        }

    }

    /**
     * Returns true when the meta pull is already running or has just been started. Returns false
     * when CBL is disabled or initCouchBase has not created the replication yet. Synchronized with
     * stopMetaPullReplication so a start and a stop cannot interleave.
     */
    @Override
    public synchronized boolean startMetaPullReplication() {
        if (FeatureFlags.cblDisabled) {
            return false;
        }
        Logger2.debug("CouchBaseLiteManager", "--------startMetaPullReplication-----");

        if (metaPullReplication != null) {
            Logger2.debug("CouchBaseLiteManager",
                    "----startMetaPullReplication-----mPTXMetaPullReplication.isRunning():"
                            + metaPullReplication.isRunning());
            if (metaPullReplication.isRunning()) {
                Logger2.debug("CouchBaseLiteManager",
                        "----mPTXMetaPullReplication isRunning() ignore the startMetaPullReplication -------");
                return true;
            }
            // Continuous mode and a fresh authenticator for the current user id are applied before
            // start, so this run uses them.
            configureReplication(2);
            Logger2.debug("CouchBaseLiteManager", "----startMetaPullReplication before----"
                    + metaPullReplication.isRunning());
            // The pull is limited to the user's meta channel held in ptxChannels.
            metaPullReplication.setChannels(ptxChannels);
            metaPullReplication.start();
            Logger2.debug("CouchBaseLiteManager", "----startMetaPullReplication after ----"
                    + metaPullReplication.isRunning());
            // Attach change listener to replication object
            metaPullReplication.removeChangeListener(metaPullListener);
            metaPullReplication.addChangeListener(metaPullListener);
            return true;
        }

        return false;
    }

    /**
     * Stops the meta pull if it exists. The result is false on every path, so callers cannot use
     * it to tell whether anything stopped.
     */
    @Override
    public synchronized boolean stopMetaPullReplication() {
        if (FeatureFlags.cblDisabled) {
            return false;
        }

        Logger2.debug("CouchBaseLiteManager", "-----------stopMetaPullReplication -------------");
        if (metaPullReplication != null) {
            metaPullReplication.stop();

        }
        return false;
    }

    /**
     * Clears the static Database.isFirsttime flag and the cached gateway time, but only while a
     * PTX database is open; without one nothing changes.
     */
    @Override
    public void resetSyncGatewayTime() {
        Logger2.debug("CouchBaseLiteManager", "resetSyncGatewayTimeValue mCBPTXdatabase.isFirsttime :"+ptxDatabase);
        if (null != ptxDatabase) {
            Logger2.debug("CouchBaseLiteManager", "resetSyncGatewayTimeValue mCBPTXdatabase.isFirsttime enter:" + Database.isFirsttime);
            Database.isFirsttime = false;
            syncGatewayTime = null;

            Logger2.debug("CouchBaseLiteManager", "resetSyncGatewayTimeValue mCBPTXdatabase.isFirsttime enter:" + Database.isFirsttime);
        }
    }

    /**
     * High-availability events need no handling here; the status is ignored.
     */
    @Override
    public void handleHaEvent(int haStatus) {
        Logger2.debug("CouchBaseLiteManager", "-------NO HA LOGIC FOR CBL");
    }

    /**
     * Acts only with the gallery feature on. With CBL disabled, the file is copied out of the
     * store from the JSON description. Otherwise the stored blob is found through the attachmentID
     * key, spelled with capital ID here. A null result or any exception reports error 1009 to the
     * UI.
     */
    @Override
    public void saveToGallery(JSONArray jsonArray) {
        if (FeatureFlags.galleryEnabled) {
            try {
                AttachmentResult attachmentResult = null;
                if (FeatureFlags.cblDisabled) {
                    attachmentResult = getAttachmentResultFromJson(jsonArray);
                } else {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String attachmentId = jsonObject.getString("attachmentID");
                    attachmentResult = getAttachmentResult(attachmentId, attachmentId);
                }
                if (attachmentResult != null) {
                    PTXUtils.addMediaToGallery2(attachmentResult.getFile(), attachmentResult.getContentType());
                } else {
                    UIController.getInstance().getUiInterface().notifyError(1009);
                }
            } catch (Exception e) {
                Logger2.debug("CouchBaseLiteManager","-----Error in saveToGallery------"
                        + PTXUtils.getStackTraceString(e));
                UIController.getInstance().getUiInterface().notifyError(1009);
            }
        }
    }

	/**
	 * Diagnostic only. It collects the properties of every PTT document with unresolved conflicts
	 * and logs them as JSON; nothing is returned or changed. A null pttDatabase ends in the catch.
	 */
	@Override
	public void getAllPttConflictDocs() {
		try {
			Query query = pttDatabase.createAllDocumentsQuery();
			query.setAllDocsMode(Query.AllDocsMode.ONLY_CONFLICTS);
			QueryEnumerator result = query.run();
			Logger2.debug("CouchBaseLiteManager", "-------getAllPTTConflictDocs Count?:" + result.getCount());
			ArrayList<Object> allDocs = new ArrayList<Object>();
			// QueryEnumerator is itself an Iterator over the result rows, so it is walked
			// directly.
			for (Iterator<QueryRow> it = result; it.hasNext();) {
				QueryRow row = it.next();
				Document document = row.getDocument();
				Logger2.debug("CouchBaseLiteManager", "-------document id:"+document.getId() +"---document revision history length:"+document.getRevisionHistory().size());
				allDocs.add(document.getProperties());
			}
			String msg = toJsonString(allDocs);
			Logger2.debug("CouchBaseLiteManager", "conflictsDocs :" + msg);
		} catch (Exception e) {
			Logger2.debug("CouchBaseLiteManager", "--------Error in getAllPTTConflictDocs ------------"
					+ PTXUtils.getStackTraceString(e));
		}
	}

    /**
     * Releases the shared audio player and finishes the child activities started with request
     * codes 102 and 101.
     */
    @Override
    public void closeActivities(StartupActivity startupActivity) {
        AudioPlayer.getInstance().release();
        startupActivity.finishActivity(102);
        startupActivity.finishActivity(101);
    }

    /**
     * Status codes: 1 stops an idle meta pull (setPowerMode sends it for the background), 4
     * rebuilds the five PTT views, 3 requests a Firebase token, 2 compacts the databases. Other
     * codes do nothing.
     */
    @Override
    public void handleLifecycleEvent(int status) {
        switch (status) {
            case 1:

                if (!FeatureFlags.cblDisabled && null != metaPullReplication) {
                    Replication.ReplicationStatus metaReplicationStatus = metaPullReplication
                            .getStatus();
                    Logger2.debug("CouchBaseLiteManager",
                            "--------------- onPause() metaReplicationStatus status ---------------"
                                    + metaReplicationStatus);
                    // A meta pull that is moving data keeps running; only an idle, stopped or
                    // offline one is stopped.
                    if (metaReplicationStatus != Replication.ReplicationStatus.REPLICATION_ACTIVE) {
                        stopMetaPullReplication();
                    }
                }

                break;
            case 4:
                Logger2.debug("CouchBaseLiteManager", "--------PTT Views count start---------");
                // Each loader sets its map function and runs one query, which brings the view
                // index up to date and logs the row count.
                loadPContactsView();
                loadCContactsView();
                loadPGroupsView();
                loadCGroupsView();
                loadPresenceView();
                Logger2.debug("CouchBaseLiteManager", "--------PTT Views count End---------");
                break;
            case 3:
                try {
                    // checkPlayServices clears this flag when Play services are missing or
                    // unusable, and that skips the token request.
                    if (ApiManager.getInstance().getDeviceGpsState()){
                        FirebaseInstanceId.getInstance().getInstanceId()
                                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                    @Override
                                    public void onComplete(Task<InstanceIdResult> task) {
                                        if (!task.isSuccessful()) {
                                            Logger2.debug("CouchBaseLiteManager",
                                                    "getInstanceId failed: " + task.getException().getMessage());
                                            return;
                                        }
                                        // Get new Instance ID token
                                        String token = task.getResult().getToken();
                                        // With PTT on, the token goes through the CBLite
                                        // interface's onRegistrationSucceeded, which writes it
                                        // into the PTT registration document. With PTT off, it
                                        // goes straight to the UI as a one-element array holding
                                        // deviceToken, imei and deviceType.
                                        if(! GlobalSettingsAgent.getInstance().isPttDisabled()) {
                                            ((CbLiteInterface) AppInterfaceFactory
                                                    .getInstance()
                                                    .getInterface(ServiceType.ENUM_CBLITE_INTERFACE))
                                                    .onRegistrationSucceeded(token);
                                        }
                                        else{
                                            try {
                                                JSONObject newValue = new JSONObject();
                                                JSONArray jsonarray = new JSONArray();
                                                newValue.put("deviceToken", token);
                                                newValue.put("imei", (ApiAgent.getOrCreateInstance()
                                                        .getImei()));
                                                newValue.put("deviceType", "android");
                                                jsonarray.put(newValue);
                                                UIController.getInstance().getUiInterface()
                                                        .onDeviceTokenReady(jsonarray);

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                        Logger2.debug("CouchBaseLiteManager",
                                                "Exiting FCM registration");

                                    }
                                });
                    }

                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                break;

            case 2:

                try {
                    Logger2.debug("CouchBaseLiteManager", "---------- restartCBDataBaseCompation entry------------");
                    // PTT compaction follows the PTT flag and PTX compaction follows the CBL flag.
                    // With CBL disabled, the UI is asked to compact its own store instead.
                    if(!GlobalSettingsAgent.getInstance().isPttDisabled()) {
                        if (pttDatabase != null) {
                            pttDatabase.compact();
                            Logger2.debug("CouchBaseLiteManager", "---------- restartCBDataBaseCompation exit------------");
                        }
                    }

                    if (!FeatureFlags.cblDisabled) {
                        if (ptxDatabase != null) {
                            ptxDatabase.compact();
                            Logger2.debug("CouchBaseLiteManager",
                                    "---------- restartCBDataBaseCompation exit------------");
                        }
                    } else {
                        UIController.getInstance().getUiInterface().onCompactDb();
                    }
                } catch (Exception e) {
                    Logger2.debug("CouchBaseLiteManager",
                            "--------Error in DB compact"
                                    + PTXUtils.getStackTraceString(e));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns the recorded file path from the recorder. Returns null when no recorder is set and
     * no recording has started.
     */
    @Override
    public String stopRecording() {
        String audioPath = null;
        Logger2.debug("CouchBaseLiteManager", "stopRecording audioPlayer " + audioPlayer);
        if (null != audioPlayer) {
            Logger2.debug("CouchBaseLiteManager", "------ stopRecording called --------");
            audioPath = audioPlayer.stopRecording();
        } else if (null == audioPlayer
                && ApiManager.getInstance().isRecordingStarted()) {

            Logger2
                    .debug("CouchBaseLiteManager",
                            "------ stopRecording called and audio Player is null --------");
            // No recorder came in through setAudioRecorder, so the shared player is used and kept
            // for later calls.
            audioPlayer = AudioPlayer.getInstance();
            audioPath = audioPlayer.stopRecording();
        }

        return audioPath;
    }

    /**
     * Defines the ptxcontentdocs view, which emits every ptxcontent document keyed by its _id,
     * then converts the rows through queryRowsToMaps. Because the keys are document ids, a
     * non-null status selects the one document with that id, and null returns them all. Null is
     * returned when CBL is disabled or conversion fails.
     */
    @Override
    public String getAllContentDocs(String status) {
        if (FeatureFlags.cblDisabled) {
            return null;
        }
        Logger2.debug("CouchBaseLiteManager", "---------getAllPTXContentDocs Start-----");
        View view = ptxDatabase.getView("ptxcontentdocs");
        Mapper mapper = new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("type");
                if (null != type && type.equals("ptxcontent")) {
                    emitter.emit(document.get("_id"), document);
                }
            }
        };
        // The version string stays 1, so the existing index is reused. A changed map function
        // would need a new version string before Couchbase Lite rebuilds the index.
        view.setMap(mapper, "1");
        ArrayList<Object> allDocs = queryRowsToMaps(view, status, false, false);
        if (allDocs != null) {
            String jsonString = toJsonString(allDocs);
            return jsonString;

        }
        return null;
    }

    /**
     * Null until the database reports a gateway time, and null again after resetSyncGatewayTime.
     */
    @Override
    public String getSyncGatewayTime() {
        return syncGatewayTime;
    }

    /**
     * Delegates to PTXUtils; any failure is logged and swallowed.
     */
    @Override
    public void cleanTempFiles(){
        Logger2.debug("CouchBaseLiteManager", "tempFilesCleanup() >>  Enter");
        try {
            PTXUtils.getInstance().clearAllFiles();
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager", "tempFilesCleanup()" +
                    PTXUtils.getStackTraceString(e));
        }
        Logger2.debug("CouchBaseLiteManager", "tempFilesCleanup() >>  Exited");
    }

    /**
     * Only writes start and end markers to the log; no replication state is read.
     */
    @Override
    public void logReplicationStatus(){
        try {
            Logger2.debug("CouchBaseLiteManager",
                    "-----------getAllReplicationStatus called start-------------");

            Logger2.debug("CouchBaseLiteManager",
                    "-----------getAllReplicationStatus called end-------------");
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager",
                    "--------Error in getAllReplicationStatus ------------"
                            + PTXUtils.getStackTraceString(e));

        }
    }

    /**
     * Reads the attachmentId key of the first array element. With CBL enabled that id names both
     * the document and the attachment; with CBL disabled the JSON path is used instead. Any
     * exception leaves the result null.
     */
    @Override
    public byte[] getAttachmentBytes(JSONArray jsonArray){
        Logger2.debug("CouchBaseLiteManager", "getAttachmentFileBytesFromCouchDB() Entry...");
        byte[] fileBytes = null;
        try {
            JSONObject object = jsonArray.getJSONObject(0);
            String attachmentId = object.getString("attachmentId");
            if(!FeatureFlags.cblDisabled){
                Logger2.debug("CouchBaseLiteManager", "getAttachemntFileFromCbLite(attachID,attachID) start...");
                fileBytes = getAttachmentBytesById(attachmentId, attachmentId);
                Logger2.debug("CouchBaseLiteManager", "getAttachemntFileFromCbLite(attachID,attachID) end...");
            } else {
                Logger2.debug("CouchBaseLiteManager", "getAttachemntFileFromCbLite(jsonArray) start...");
                fileBytes = getAttachmentBytesFromJson(jsonArray);
                Logger2.debug("CouchBaseLiteManager", "getAttachemntFileFromCbLite(jsonArray) end...");

            }

        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager", "getAttachmentFileFromCouchDB: Exception...");
            e.printStackTrace();
        }
        return fileBytes;
    }


    /**
     * Returns null unless the gallery feature is on. The resolved result is kept in
     * attachmentResult so deleteTempFile can remove the file later. A null result fails on getFile
     * inside the try, and the method returns null.
     */
    @Override
    public File getAttachmentFile(JSONArray jsonArray){
        File file = null;
        if (FeatureFlags.galleryEnabled) {

            try {
                if (FeatureFlags.cblDisabled) {
                    attachmentResult = getAttachmentResultFromJson(jsonArray);
                } else {
                    JSONObject object = jsonArray.getJSONObject(0);
                    String attachmentId = object.getString("attachmentID");
                    attachmentResult = getAttachmentResult(attachmentId, attachmentId);
                }
                Logger2.debug("CouchBaseLiteManager", "attachmentResult.getAFile() start...");
                file = attachmentResult.getFile();
                Logger2.debug("CouchBaseLiteManager", "attachmentResult.getAFile() end...");

            } catch (Exception e) {
                Logger2.debug("CouchBaseLiteManager", "getAttachmentFileFromCouchDB() Exception..!" +
                        PTXUtils.getStackTraceString(e));
            }
        }
        return file;
    }

    /**
     * Uses the same key and branching as getAttachmentBytes but returns the first attachment's
     * name instead of its bytes, or null on any failure.
     */
    @Override
    public String getAttachmentFileName(JSONArray jsonArray){
        Logger2.debug("CouchBaseLiteManager", "getFileNameFromCouchDB() Entry...");
        String attachmentName = null;
        try {
            JSONObject object = jsonArray.getJSONObject(0);
            String attachmentId = object.getString("attachmentId");
            if(!FeatureFlags.cblDisabled){
                Logger2.debug("CouchBaseLiteManager",
                        "getAttachemntFileFromCbLite(attachID,attachID) start...");
                attachmentName = getAttachmentNameById(attachmentId, attachmentId);
                Logger2.debug("CouchBaseLiteManager",
                        "getAttachemntFileFromCbLite(attachID,attachID) end...");

            } else {
                Logger2.debug("CouchBaseLiteManager",
                        "getAttachemntFileFromCbLite(jsonArray) start...");
                attachmentName = getAttachmentNameFromJson(jsonArray);
                Logger2.debug("CouchBaseLiteManager",
                        "getAttachemntFileFromCbLite(jsonArray) end...");
            }

            Logger2.debug("CouchBaseLiteManager", "getFileNameFromCouchDB() Exit..."+
                    attachmentName);
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager", "getAttachmentFileFromCouchDB: Exception...");
            e.printStackTrace();
        }
        return attachmentName;
    }

    @Override
    public void playAudio(JSONArray jsonArray) {
        try {
            JSONObject object = jsonArray.getJSONObject(0);
            String attachmentId = object.getString("attachmentId");
            if (!FeatureFlags.cblDisabled) {
                attachmentResult = getAttachmentResult(attachmentId, attachmentId);
            } else {
                attachmentResult = getAttachmentResultFromJson(jsonArray);
            }
            Logger2.debug("CouchBaseLiteManager",
                    "---------playAudio attachmentResult.getAFile() : " + attachmentResult.getFile());
            Uri uri = FileProvider.getUriForFile(PocApplication.context,
                    "com.pelvatix.pushtotalkplus.fileprovider", attachmentResult.getFile());

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "audio/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GlobalSettingsAgent.openingExternalFile = true;
            CallWindowController.getInstance().startActivityFromIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Starts a one-shot pull for the document named by attachementID (spelled so in the JSON) and
     * returns true once the start call returns, even if getAttachmentResult2 started nothing. The
     * download finishes later. Returns false when CBL is disabled or reading the JSON fails.
     */
    @Override
    public boolean fetchPtxAttachment(JSONArray jsonArray) {
        if (FeatureFlags.cblDisabled) {
            return false;
        }
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String metaDocId = jsonObject.getString("attachementID");
            String[] metaDocIds = {metaDocId};
            getAttachmentResult2(metaDocIds);
            Document document = null;
            Logger2.debug("CouchBaseLiteManager", "----------getPtxAttachment metaDocument---------- "
                    + document);
            return true;
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager", "--------Error in getPtxAttachment------------"
                    + PTXUtils.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Brings the meta pull back online and restarts it; the restart does nothing if it is already
     * running. The PTT replications are only switched online, not restarted. onNetworkDown is the
     * counterpart.
     */
    @Override
    public void onNetworkUp() {
        Logger2.debug("CouchBaseLiteManager", "----Network UP. Triggering Replication ONLINE");
        if (!FeatureFlags.cblDisabled) {
            if (metaPullReplication != null) {
                metaPullReplication.goOnline();
                startMetaPullReplication();
            }
        }
        if(! GlobalSettingsAgent.getInstance().isPttDisabled()) {
            if (pttPullReplication != null) {
                pttPullReplication.goOnline();
            }
            if (pttPushReplication != null) {
                pttPushReplication.goOnline();
            }
        }
    }

    /**
     * Returns true on every path, whether or not anything was stopped.
     */
    public boolean stopPtxPushReplication() {

        if (!FeatureFlags.cblDisabled) {
            Logger2.debug("CouchBaseLiteManager", "-----------stopPTXPushReplication -------------");
            if (ptxPushReplication != null) {
                ptxPushReplication.stop();

            }
        }
        return true;
    }

    /**
     * Not gated by the PTT flag; with no replication nothing happens. Returns true on every path.
     */
    public boolean stopPttPullReplication() {
        Logger2.debug("CouchBaseLiteManager", "-----------stopPTTPullReplication -------------");
        if (pttPullReplication != null) {
            pttPullReplication.stop();
        }
        return true;
    }

    @Override
    public CblState getState() {
        Logger2.debug("CouchBaseLiteManager", "getState: " + state);
        return state;
    }

    /**
     * Register all database listeners here
     */
    public final void registerDbListeners() {

        // PTX changes are dropped while the UI is not ready, and nothing here queues them for
        // later. PTT changes are passed on without that check.
        if (!FeatureFlags.cblDisabled) {
            ptxDatabase.addChangeListener(new Database.ChangeListener() {
                @Override
                public void changed(Database.ChangeEvent event) {
                    try {
                        Logger2.debug("CouchBaseLiteManager", "-----------mCBPTXdatabase changed called-------");
                        if (!UIController.getInstance().isAppUIReady()) {
                            Logger2.debug("CouchBaseLiteManager", "---------- APP UI is not ready yet.. Not giving any docs to UI -----------");
                            return;
                        }

                        handleDbChange(event, ptxDatabase);
                    } catch (Exception e) {
                        Logger2.debug("CouchBaseLiteManager", "---------- Error in mCBPTXdatabase CB changed -----------");
                        e.printStackTrace();
                    }
                }
            });
        }

        if(! GlobalSettingsAgent.getInstance().isPttDisabled()) {
            pttDatabase.addChangeListener(new Database.ChangeListener() {
                @Override
                public void changed(Database.ChangeEvent event) {
                    try {
                        Logger2.debug("CouchBaseLiteManager", "-----------mCBPTTdatabase changed called-------");
                        handleDbChange(event, pttDatabase);
                    } catch (Exception e) {
                        Logger2.debug("CouchBaseLiteManager", "---------- Error in mCBPTTdatabase CB changed -----------");
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Defines and indexes pcontactsview, which holds pcontact documents keyed by _id; the next
     * four loaders follow the same pattern. Failures, such as a null pttDatabase when PTT is
     * disabled, are printed and ignored.
     */
    public void loadPContactsView() {

        try {
            Logger2.debug("CouchBaseLiteManager", "---------getAllPContacts Start-----");
            View view = pttDatabase.getView("pcontactsview");
            Mapper mapper = new Mapper() {
                @Override
                public void map(Map<String, Object> document, Emitter emitter) {
                    Object type = document.get("type");
                    if (null != type && type.equals("pcontact")) {
                        emitter.emit(document.get("_id"), document);
                    }
                }
            };
            view.setMap(mapper, "1");
            Query query = view.createQuery();
            QueryEnumerator result = query.run();
            Logger2.debug("CouchBaseLiteManager", "---------getAllPContacts Count:" + result.getCount());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadPContactsView for ccontact documents in ccontactsview.
     */
    public void loadCContactsView() {

        try {
            Logger2.debug("CouchBaseLiteManager", "---------getAllCContacts Start-----");
            View view = pttDatabase.getView("ccontactsview");
            Mapper mapper = new Mapper() {
                @Override
                public void map(Map<String, Object> document, Emitter emitter) {
                    Object type = document.get("type");
                    if (null != type && type.equals("ccontact")) {
                        emitter.emit(document.get("_id"), document);
                    }
                }
            };
            view.setMap(mapper, "1");
            Query query = view.createQuery();
            QueryEnumerator result = query.run();
            Logger2.debug("CouchBaseLiteManager", "---------getAllCContacts Count:" + result.getCount());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for pgroup documents, keyed by _id, in pgroupsview.
     */
    public void loadPGroupsView() {
        try {
            Logger2.debug("CouchBaseLiteManager", "---------getAllPGroups Start-----");
            View view = pttDatabase.getView("pgroupsview");
            Mapper mapper = new Mapper() {
                @Override
                public void map(Map<String, Object> document, Emitter emitter) {
                    Object type = document.get("type");
                    if (null != type && type.equals("pgroup")) {
                        emitter.emit(document.get("_id"), document);
                    }
                }
            };
            view.setMap(mapper, "1");
            Query query = view.createQuery();
            QueryEnumerator result = query.run();
            Logger2.debug("CouchBaseLiteManager", "---------getAllPGroups Count:" + result.getCount());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for cgroup documents, keyed by _id, in cgroupsview.
     */
    public void loadCGroupsView() {
        try {
            Logger2.debug("CouchBaseLiteManager", "---------getAllCGroups Start-----");
            View view = pttDatabase.getView("cgroupsview");
            Mapper mapper = new Mapper() {
                @Override
                public void map(Map<String, Object> document, Emitter emitter) {
                    Object type = document.get("type");
                    if (null != type && type.equals("cgroup")) {
                        emitter.emit(document.get("_id"), document);
                    }
                }
            };
            view.setMap(mapper, "1");
            Query query = view.createQuery();
            QueryEnumerator result = query.run();
            Logger2.debug("CouchBaseLiteManager", "---------getAllCGroups Count:" + result.getCount());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for presence documents, keyed by _id, in presenceview.
     */
    public void loadPresenceView() {
        try {
            Logger2.debug("CouchBaseLiteManager", "---------getAllPresence Start-----");
            View view = pttDatabase.getView("presenceview");
            Mapper mapper = new Mapper() {
                @Override
                public void map(Map<String, Object> document, Emitter emitter) {
                    Object type = document.get("type");
                    if (null != type && type.equals("presence")) {
                        emitter.emit(document.get("_id"), document);
                    }
                }
            };
            view.setMap(mapper, "1");
            Query query = view.createQuery();
            QueryEnumerator result = query.run();
            Logger2.debug("CouchBaseLiteManager", "---------getAllPresence Count:" + result.getCount());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With CBL disabled, the attachment only passes to the UI and the method returns true. It goes
     * to onAttachmentTooLarge when fileTooBig is set or a video exceeds the limit, and to
     * onAttachmentReady otherwise. With CBL enabled, it becomes a document revision carrying the
     * file as its attachment. An oversized video then returns false with no UI call, and
     * fileTooBig is not consulted. Null input or any exception returns false.
     */
    @Override
    public boolean saveAttachmentDoc(JSONObject attachment, boolean fileTooBig) {
        if (FeatureFlags.cblDisabled) {
            try {
                if (attachment != null) {
                    String filePath = attachment.getString("fileUrl");
                    String contentType = attachment.getString("contentType");
                    File attachMentFile = new File(filePath);
                    boolean isMorethanMaxSize = false;
                    // The limit in whole megabytes is for the toast text only. Integer division
                    // truncates, so 15728640 bytes shows 15 MB and 16252928 bytes (15.5 MB) also
                    // shows 15. The comparison itself uses bytes.
                    long maxAttachmentSize = GlobalSettingsAgent.getInstance().getMaxAttachmentSize()/1024/1024;
                    Logger2.debug("CouchBaseLiteManager", "attachMentFile.length(): " + (attachMentFile.length()));
                    if (contentType.equals("video")) {
                        isMorethanMaxSize = attachMentFile.length() > GlobalSettingsAgent.getInstance().getMaxAttachmentSize();
                        if (isMorethanMaxSize) {
                            Logger2.debug("CouchBaseLiteManager", "file is more than server configured after compress");
                            String maxSizeText = PocApplication.context.getString(R.string.max_ptx_text_limit_reached);
                            maxSizeText += ": " + maxAttachmentSize+" MB";
                            ToastController.getInstance().showText(maxSizeText);
                            // Forces the too-large callback even when the caller passed false.
                            fileTooBig = true;
                        }
                    }

                    JSONArray attachments = new JSONArray();
                    attachments.put(attachment);

                    Logger2.debug("CouchBaseLiteManager","CouchBaseLiteManager.saveAttachmentDoc() >> Passing attachment in to UI");
                    if (fileTooBig) {
                        UIController.getInstance().getUiInterface().onAttachmentTooLarge(attachments);
                    } else {
                        UIController.getInstance().getUiInterface().onAttachmentReady(attachments);
                    }
                    return true;
                } else {
                    Logger2.debug("CouchBaseLiteManager","CouchBaseLiteManager.saveAttachmentDoc() >> Could not pass attachment info to UI");
                }
            } catch (Exception e) {
                Logger2.debug("CouchBaseLiteManager","CouchBaseLiteManager.saveAttachmentDoc() Exception >> Could not pass attachment info to UI");
            }
            return false;
        }

        if (attachment != null) {
            try {
                String docId = attachment.getString("_id");
                String filePath = attachment.getString("fileUrl");
                String contentType = attachment.getString("contentType");
                File attachMentFile = new File(filePath);
                boolean isMorethanMaxSize = false;
                if (contentType.equals("video")) {
                    // Only videos are size-checked; other content types pass whatever their size.
                    isMorethanMaxSize = attachMentFile.length()
                            > GlobalSettingsAgent.getInstance().getMaxAttachmentSize();
                    if (isMorethanMaxSize) {
                        Logger2.debug("CouchBaseLiteManager",
                                "----------file is more than 15 mb after compress --------");
                        return false;
                    }
                }
                // getDocument returns the document with this id and creates it when absent, so a
                // first save makes a new document.
                Document ptxDoc = ptxDatabase.getDocument(docId);
                File file = new File(filePath);
                Logger2.debug("CouchBaseLiteManager", "----------file exists---------- "
                        + file.exists() + "--File---" + file.length());
                // fileName and fileUrl are removed before conversion so the local path is not
                // stored as a document property; the path was already read above.
                attachment.remove("fileName");
                attachment.remove("fileUrl");
                URL url = file.toURI().toURL();
                Map<String, Object> docContent = new ObjectMapper().readValue(attachment.toString(),
                        HashMap.class);
                // The JSON, now without the local path keys, becomes the new revision's
                // properties. The file is attached under the document id as its name, with the
                // given content type.
                UnsavedRevision newRevision = ptxDoc.createRevision();
                newRevision.setProperties(docContent);
                newRevision.setAttachment(docId, contentType, url);
                newRevision.save();
                // The source file is deleted only when its parent directory is the temp album;
                // files picked from anywhere else stay.
                if (file.getParent().equals(PTXUtils.getTempAlbumDir().toString())) {
                    file.delete();
                }
                return true;
            } catch (Exception e) {
                Logger2.debug("CouchBaseLiteManager", "-------saveAttachmentDoc Failed----"
                        + PTXUtils.getStackTraceString(e));
            }
        }
        return false;
    }

    /**
     * Returns true at once when already initialized. Otherwise it opens the databases, optionally
     * sets up the FIPS TLS context, creates the PTX and PTT replications, registers the change
     * listeners and marks the state initialized. Any exception, such as a malformed server URL,
     * returns false and leaves the state uninitialized, so refreshState will try again.
     */
    @Override
    public boolean initCouchBase() {
        boolean result = false;
        try {
            if (getState() == CblState.STATE_INITIALIZED) {
                Logger2.debug("CouchBaseLiteManager",
                        "CBLite already initialized. Do noting");
                result = true;
                return result;
            }

            Logger2.debug("CouchBaseLiteManager",
                    "CBLite is not initialized. Start initialized...");

            // openDatabase catches its own errors. A failed open can therefore surface later as an
            // exception from code that uses the database, such as registerDbListeners, and land in
            // the catch below.
            openDatabase();
            try {

                // A failure in the FIPS setup is logged, and initialization carries on without it.
                if (FeatureFlags.fipsEnabled) {
                    Logger2.debug("CouchBaseLiteManager", "--------knFipsClient start ------------");
                    String test_client_priv_key_path = ApiAgent.getOrCreateInstance()
                            .getAppStoragePath() + "included_cacert.pem";
                    String test_server_cert_path = null;
                    WolfSslSessions.getInstance().initContext(test_client_priv_key_path,
                            test_server_cert_path);
                    Logger2.debug("CouchBaseLiteManager", "--------knFipsClient end ------------");
                }
            } catch (Exception e) {
                Logger2.debug("CouchBaseLiteManager",
                        "--------knFipsClient.start fail? No CBL FIPS ------------");
            }

            if (!FeatureFlags.cblDisabled) {
                ptxUrl = new URL(PtxServerConfig.getInstance().getPtxUrl());

                String userId = GlobalSettingsAgent.getInstance().getUserId();
                String[] metaArray = new String[] {"*"};
                List<String> channels = Arrays.asList(metaArray);

                // For user id 1234 this gives the single channel PTX-1234-meta-CH, which the meta
                // pull later uses.
                String[] contentArray = new String[] {"PTX-"
                        + userId
                        + "-meta-CH"};
                ptxChannels = Arrays.asList(contentArray);
                String[] contentArray2 = new String[] {"PTX-"
                        + GlobalSettingsAgent.getInstance().getUserId()
                        + "-content-CH"};
                List<String> contentChannels = Arrays.asList(contentArray2);
                if (null != ptxDatabase) {
                    // The three PTX replications share one URL but are separate objects. None is
                    // started or authenticated here; the start methods do that.
                    metaPullReplication = ptxDatabase.createPullReplication(ptxUrl);
                    Logger2.debug("CouchBaseLiteManager",
                            "-------------------mPTXMetaPullReplication getSessionID"
                                    + metaPullReplication.getSessionID());
                }
                if (null != ptxDatabase) {
                    attachmentPullReplication = ptxDatabase.createPullReplication(ptxUrl);
                    Logger2.debug("CouchBaseLiteManager",
                            "------------------- mPTXAttachmentPullReplication getSessionID"
                                    + attachmentPullReplication.getSessionID());
                }
                if (null != ptxDatabase) {
                    ptxPushReplication = ptxDatabase.createPushReplication(ptxUrl);
                    Logger2.debug("CouchBaseLiteManager",
                            "------------------- mPTXPushReplication getSessionID"
                                    + ptxPushReplication.getSessionID());

                }
            }
            if(! GlobalSettingsAgent.getInstance().isPttDisabled()) {
                pttUrl = new URL(PtxServerConfig.getInstance().getPttUrl());
                // For user id 1234 the PTT pull channel is s1234_location-CH.
                String[] channelArray = new String[] {"s"
                        + GlobalSettingsAgent.getInstance().getUserId()
                        + "_location-CH"};
                pttChannels = Arrays.asList(channelArray);
                if (pttDatabase != null) {
                    pttPushReplication = pttDatabase.createPushReplication(pttUrl);
                    Logger2.debug("CouchBaseLiteManager",
                            "------------------- mPTTPushReplication getSessionID"
                                    + pttPushReplication.getSessionID());
                }

                if (pttDatabase != null) {
                    pttPullReplication = pttDatabase.createPullReplication(pttUrl);
                    Logger2.debug("CouchBaseLiteManager",
                            "------------------- mPTTPullReplication getSessionID"
                                    + pttPullReplication.getSessionID());
                }
            }

            // Listeners are added after the replications exist, and setState comes last, so a
            // failure anywhere above leaves the state uninitialized.
            registerDbListeners();
            Logger2
                    .debug("CouchBaseLiteManager",
                            "--------- initCouchBaseLite success ---------(mCBPTXdatabase == null) ? = "
                                    + (ptxDatabase == null));
            setState(CblState.STATE_INITIALIZED);
            result = true;
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager",
                    "--------- initCouchBaseLite failed ---------"
                            + PTXUtils.getStackTraceString(e));
            result = false;
        }

        return result;
    }

    /**
     * Returns true when Play services are usable. Code 0 is success. Codes 1 (missing) and 9
     * (invalid) clear the device GPS flag and return false. Any other code also returns false: it
     * shows the resolution dialog when the user can fix the problem, or clears the GPS flag when
     * not. An exception leaves the result true.
     */
    @Override
    public boolean checkPlayServices() {
        boolean result = true;
        try {
            int resultCode = GoogleApiAvailability
                    .getInstance()
                    .isGooglePlayServicesAvailable(PocApplication.context);
            Logger2.debug("CouchBaseLiteManager", "checkPlayServices resultCode: " + resultCode);
            boolean isUserRecoverableError = GoogleApiAvailability
                    .getInstance()
                    .isUserResolvableError(resultCode);

            Logger2.debug("CouchBaseLiteManager", "isUserRecoverableError: " + isUserRecoverableError);
            switch (resultCode) {
                case 0:
                    result = true;
                    break;

                case 1:
                case 9:
                    ApiManager.getInstance().setDeviceGpsState(false);
                    result = false;
                    break;

                default:
                    Logger2.debug(
                            "CouchBaseLiteManager",
                            "This device supports Play Services APK but not up to date or enabled??");
                    if (isUserRecoverableError) {
                        if (UIController.getInstance().isManualLogout()) {
                            UIController.getInstance().setManualLogout(true);
                        }
                        // The dialog is built for the activity held by ApiAgent, with request code
                        // 1000 and the cancel listener that finishes the call window.
                        Dialog errorDia = GoogleApiAvailability
                                .getInstance()
                                .getErrorDialog(
                                        ApiAgent.getOrCreateInstance().getActivity(),
                                        resultCode,
                                        1000,
                                        cancelListener);
                        errorDia.show();
                    } else {
                        ApiManager.getInstance().setDeviceGpsState(false);
                        Logger2.debug("CouchBaseLiteManager",
                                "This device does not support Play Services APK.");
                    }
                    result = false;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return result;
    }

    /**
     * Wipes local data and resets the singleton. It stops the PTT pull and deletes the PTT
     * database. It deletes the PTX database when one is open. It writes 0 to DB_CREATED_TIME and
     * stops and drops the PTX replications. It stops location updates, and finally clears
     * instance, so the next getInstance builds a new manager, which keeps the restartSync
     * receiver already registered. Nothing is done unless initialization had finished.
     */
    @Override
    public boolean cleanUp() {
        try {
            Logger2.debug("CouchBaseLiteManager", "-------Entering cleanUP-------" + state);
            // Only an initialized manager is wiped. In any other state the call logs and returns
            // true without touching anything.
            if (state == CblState.STATE_INITIALIZED) {

                if(! GlobalSettingsAgent.getInstance().isPttDisabled()) {
                    // The PTT pull is stopped before its database is deleted.
                    stopPttPullReplication();
                    if(pttDatabase != null) {
                        pttDatabase.delete();
                    }
                }
                if(ptxDatabase != null) {
                    ptxDatabase.delete();
                }
                SharedPreferences secured_sharedPrefsObj = EncryptedSharedPreferences.getPreferences(
                        PocApplication.context, PocApplication.context.getPackageName() + "_preferences_new");
                SharedPreferences.Editor editor = secured_sharedPrefsObj.edit();
                // A stored 0 makes the next openDatabase stamp a new creation time.
                boolean dbDeleted = editor.putLong("DB_CREATED_TIME", 0L).commit();
                Logger2.debug("CouchBaseLiteManager", "Entering cleanUP : result "+ dbDeleted);
                // The PTX replications and URLs are stopped and dropped only with CBL enabled.
                if (!FeatureFlags.cblDisabled) {
                    stopMetaPullReplication();
                    stopPtxPushReplication();
                    ptxChannels = null;
                    metaPullReplication = null;
                    attachmentPullReplication = null;
                    ptxPushReplication = null;

                    ptxDatabase = null;
                    pttUrl = null;
                    ptxUrl = null;
                }

                // Location updates stop as part of the wipe when a geolocation service is
                // registered.
                GeoLocationService geoService = (GeoLocationService)AppInterfaceFactory
                        .getInstance().getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE);
                if(geoService != null){
                    geoService.stopLocationUpdates();
                }

                // Clearing instance makes the next getInstance build a new manager; this object
                // keeps its remaining fields.
                instance = null;
                pttChannels = null;
                pttPushReplication = null;
                pttPullReplication = null;
                cblManager = null;
                pttDatabase = null;
                state = CblState.STATE_UNINITIALIZED;
                Logger2.debug("CouchBaseLiteManager",
                        "-------- CouchBase DB delete or clean up done---------");
                return true;
            } else {
                Logger2.debug("CouchBaseLiteManager", "-----cleanUP End------" + state);
                return true;
            }

        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager", "--------Error  in cleanUp------------"
                    + PTXUtils.getStackTraceString(e));
        }
        // An exception is logged and still reports true, like the other paths.
        return true;
    }

    /**
     * Returns true when the PTX push is running or has just been started. Returns false when CBL
     * is disabled, the replication was never created, or starting throws. The push runs
     * continuously with the current user's credentials and sends only revisions that ptxFilter
     * accepts.
     */
    @Override
    public boolean startPtxPushReplication() {
        if (FeatureFlags.cblDisabled) {
            return false;
        }
        try {
            if (ptxPushReplication != null) {
                Logger2.debug("CouchBaseLiteManager",
                        "-----------startPTXPushReplication ------------isRunning:"
                                + ptxPushReplication.isRunning());

                if (ptxPushReplication.isRunning()) {
                    Logger2
                            .debug("CouchBaseLiteManager",
                                    "-----------mPTXPushReplication running ingore startPTXPushReplication---------");
                    return true;
                }

                configureReplication(5);
                ptxPushReplication.removeChangeListener(ptxPushListener);
                ptxPushReplication.addChangeListener(ptxPushListener);

                // ptxFilter is the name that setReplicationFilters registers on the PTX database
                // during openDatabase.
                ptxPushReplication.setFilter("ptxFilter");
                ptxPushReplication.start();
                return true;
            }
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager",
                    "--------error startPTXPushReplication-----------"
                            + PTXUtils.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Same pattern as startPtxPushReplication for the PTT store: gated by the PTT flag, filtered
     * by pttFilter, and returning false when PTT is disabled or the replication is missing.
     */
    @Override
    public boolean startPttPushReplication() {
        if (!GlobalSettingsAgent.getInstance().isPttDisabled()) {
            try {
                if (pttPushReplication != null) {
                    Logger2
                            .debug("CouchBaseLiteManager",
                                    "-----------startPTTPushReplication----------");

                    if (pttPushReplication.isRunning()) {
                        Logger2
                                .debug("CouchBaseLiteManager",
                                        "-----------mPTTPushReplication running ingore startPTTPushReplication---------");
                        return true;
                    }

                    configureReplication(4);
                    pttPushReplication.removeChangeListener(pttPushListener);
                    pttPushReplication.addChangeListener(pttPushListener);
                    pttPushReplication.setFilter("pttFilter");
                    pttPushReplication.start();

                    return true;
                }
            } catch (Exception e) {
                Logger2.debug("CouchBaseLiteManager",
                        "--------error startPTTPushReplication-----------"
                                + PTXUtils.getStackTraceString(e));
            }
        }
        return false;
    }

    /**
     * Registers the two named push filters on their databases. openDatabase calls it after both
     * databases are open, before any push starts. Each filter receives a saved revision and
     * returns true to push it.
     */
    public final void setReplicationFilters() {
        if (!GlobalSettingsAgent.getInstance().isPttDisabled()) {
            if (null != pttDatabase) {
                pttDatabase.setFilter("pttFilter", new ReplicationFilter() {
                    @Override
                    public boolean filter(SavedRevision savedRevision, Map<String, Object> params) {
                        try {
                            Logger2.debug("CouchBaseLiteManager",
                                    "--------filter function called------------");
                            // Both the type and the document's own id property are read; this id
                            // property is a field of the document, not its _id.
                            String savedRevType = (String) savedRevision.getProperty("type");
                            String savedRevId = (String) savedRevision.getProperty("id");
                            // Any type or ID is null then reject the doc
                            if (savedRevId == null && savedRevType == null) {
                                return false;
                            }
                            // selfLocation documents are pushed only when the nested
                            // selfLocation.id equals the current user id. With user 42 logged in,
                            // an id of 42 is pushed and 43 is not.
                            if (savedRevType.equals("selfLocation")) {
                                Map<String, Object> docContent = savedRevision
                                        .getUserProperties();
                                Map<String, Object> selfLocation = (Map<String, Object>) docContent
                                        .get("selfLocation");
                                String id = (String) selfLocation.get("id");
                                Logger2
                                        .debug(
                                                "CouchBaseLiteManager",
                                                "--------- filter Values ---------savedRevType:"
                                                        + savedRevType + "---savedRevId:" + id);
                                if (!savedRevType.equals("selfLocation")
                                        || id == null
                                        || !id.equals(GlobalSettingsAgent.getInstance().getUserId())) {
                                    return false;
                                } else {
                                    Logger2.debug("CouchBaseLiteManager",
                                            "--------ownner owned doc sync it------------");
                                    return true;
                                }
                            }
                            Logger2
                                    .debug(
                                            "CouchBaseLiteManager",
                                            "--------- filter Values ---------savedRevType:"
                                                    + savedRevType + "---savedRevId:" + savedRevId);
                            // If doc is not owned by the user itself or pcontact or
                            // pGroup or geofenceconfig then reject
                            if ((!savedRevType.equals("ptxreg")
                                    || savedRevId == null || !savedRevId
                                    .equals(GlobalSettingsAgent.getInstance().getUserId()))
                                    && !savedRevType
                                    .equals("availablepresence")
                                    && !savedRevType.equals("pcontact")
                                    && !savedRevType.equals("pgroup")
                                    && !savedRevType.equals("geoFenceConfig")
                                    && !savedRevType.equals("tgsc")
                                    && !savedRevType
                                    .equals("locationRequest")
                                    && !savedRevType
                                    .equals("subscribercp")) {
                                Logger2.debug("CouchBaseLiteManager",
                                        "--------Not a ownner owned doc ingnore it ------------");
                                return false;
                            } else {
                                Logger2.debug("CouchBaseLiteManager",
                                        "--------ownner owned doc sync it------------");
                                return true;
                            }
                        } catch (Exception e) {
                            // An exception rejects the revision. Examples are a null type with a
                            // non-null id, or a selfLocation document without the nested map.
                            Logger2.debug("CouchBaseLiteManager",
                                    "--------filter function called Exception------------");
                            e.printStackTrace();
                        }
                        return false;
                    }

                });
            }
        }
        if (!FeatureFlags.cblDisabled) {
            if (null != ptxDatabase) {
                ptxDatabase.setFilter("ptxFilter", new ReplicationFilter() {
                    @Override
                    public boolean filter(SavedRevision savedRevision, Map<String, Object> params) {
                        try {
                            Logger2
                                    .debug("CouchBaseLiteManager",
                                            "--------PTX filter function called------------");
                            String savedRevType = (String) savedRevision.getProperty("type");
                            String savedRevId = (String) savedRevision.getProperty("_id");
                            String savedRevState = (String) savedRevision.getProperty("state");
                            // A revision with all three properties missing is not pushed.
                            if (savedRevId == null && savedRevType == null
                                    && savedRevState == null) {
                                return false;
                            }

                            // A document with an _id but no type is pushed without further checks.
                            if (savedRevType == null && savedRevId != null) {
                                return true;
                            }
                            Logger2.debug("CouchBaseLiteManager",
                                    "--------- PTX filter Values ---------savedRevType:"
                                            + savedRevType + "---savedRevId:" + savedRevId
                                            + "------state" + savedRevState);

                            // Typed PTX documents are pushed only while their state is pending. A
                            // ptxmeta with state pending goes up; the same document with state
                            // processed does not. One of these four types without a state throws
                            // here and the catch rejects it. Types outside the four are rejected.
                            if (savedRevType != null
                                    && (savedRevType.equals("ptxcontent")
                                    || savedRevType.equals("ptxmeta")
                                    || savedRevType.equals("ptxdownload") || savedRevType
                                    .equals("ptxdelete"))
                                    && savedRevState.equals("pending")) {
                                Logger2.debug("CouchBaseLiteManager",
                                        "--------Ptx pending doc sync it------------");
                                return true;
                            } else {
                                Logger2
                                        .debug("CouchBaseLiteManager",
                                                "--------Ptx non pending docs, dont sync it ------------");
                                return false;
                            }
                        } catch (Exception e) {
                            Logger2
                                    .debug("CouchBaseLiteManager",
                                            "-------- PTX filter function called Exception------------"
                                                    + PTXUtils.getStackTraceString(e));
                        }
                        return false;
                    }

                });
            }
        }
    }

    /**
     * Handler for PTX push change events; events are received and ignored.
     */
    public class PtxPushListener implements Replication.ChangeListener {
        @Override
        public void changed(Replication.ChangeEvent event) {

        }

    }

    /**
     * Handler for PTT push change events; events are received and ignored.
     */
    public class PttPushListener implements Replication.ChangeListener {
        @Override
        public void changed(Replication.ChangeEvent event) {

        }

    }

    /**
     * Handler for PTT pull change events; events are received and ignored.
     */
    public class PttPullListener implements Replication.ChangeListener {
        @Override
        public void changed(Replication.ChangeEvent event) {

        }

    }

    /**
     * With traffic allowed, the PTT pull is not started and true is returned, leaving sync to the
     * foreground UI. Otherwise a running pull returns true. A stopped one is made continuous with
     * credentials, limited to pttChannels and started, after which control reaches the final
     * return false. PTT disabled or a missing replication also return false.
     */
    @Override
    public boolean startPttPullReplication() {
        if (!GlobalSettingsAgent.getInstance().isPttDisabled()) {
            try {
                if(GlobalSettingsAgent.trafficAllowed){
                    Logger2.debug("CouchBaseLiteManager",
                            "-----------startPTTPullReplication app in foreground use UI CGP sync----------");
                    return true;
                }
                Logger2.debug("CouchBaseLiteManager", "--------startPTTPullReplication-----");
                if (pttPullReplication != null) {
                    Logger2.debug("CouchBaseLiteManager",
                            "----startPTTPullReplication-----mPTTPullReplication.isRunning():"
                                    + pttPullReplication.isRunning());
                    if (pttPullReplication.isRunning()) {
                        Logger2
                                .debug("CouchBaseLiteManager",
                                        "----startPTTPullReplication isRunning() ignore the startPTTPullReplication -------");
                        return true;
                    }

                    configureReplication(3);
                    Logger2.debug("CouchBaseLiteManager", "----mPTTPullReplication before----"
                            + pttPullReplication.isRunning());
                    pttPullReplication.setChannels(pttChannels);
                    pttPullReplication.start();
                    Logger2.debug("CouchBaseLiteManager", "----startPTTPullReplication after ----"
                            + pttPullReplication.isRunning());

                    // Attach change listener to replication object
                    pttPullReplication.removeChangeListener(pttPullListener);
                    pttPullReplication.addChangeListener(pttPullListener);
                }
            } catch (Exception e) {
                Logger2.debug("CouchBaseLiteManager",
                        "--------error startPTTPullReplication-----------"
                                + PTXUtils.getStackTraceString(e));
            }
        }
        return false;
    }

    /**
     * Writes the user's position into the PTT document s<userId>_Location.doc as a Feature with
     * state pending, which pttFilter pushes. The location string is longitude then latitude:
     * "77.5,12.9" stores coordinates [12.9, 77.5], latitude first. A string without a comma fails
     * parsing, and the method returns false.
     */
    @Override
    public boolean saveLocationDocument(String location) {
        try {
            // The wake lock is released and taken again when the app may not send traffic.
            // handleDbChange releases it once the server marks the document processed.
            ApiAgent.getOrCreateInstance().releasePartialWakeLock();
            if(!GlobalSettingsAgent.trafficAllowed) { //app in background and we cannot make traffic hence proceed
                ApiAgent.getOrCreateInstance().acquirePartialWakeLock();
            }
            // Push and pull are started before the write, so the new revision is picked up by a
            // push that is already running.
            startPttPushReplication();
            startPttPullReplication();
            Map<String, Object> loactionDocument = new HashMap<String, Object>();
            loactionDocument.put("type", "selfLocation");
            loactionDocument.put("ver", "1.0");
            loactionDocument.put("state", "pending");

            Map<String, Object> selfLocation = new HashMap<String, Object>();
            selfLocation.put("type", "Feature");
            selfLocation.put("id", GlobalSettingsAgent.getInstance().getUserId());
            Map<String, Object> geometryObject = new HashMap<String, Object>();
            geometryObject.put("type", "Point");
            double longitude;
            double latitude;
            ArrayList<Double> coordinates = new ArrayList<Double>();
            longitude = Double.parseDouble(location.substring(0, location.indexOf(",")));
            latitude = Double.parseDouble(location.substring(location.indexOf(",") + 1));
            coordinates.add(latitude);
            coordinates.add(longitude);

            geometryObject.put("coordinates", coordinates);
            selfLocation.put("geometry", geometryObject);
            Map<String, Object> locProperties = new HashMap<String, Object>();
            locProperties.put("clientReportTime", "" + System.currentTimeMillis());
            // Accuracy is a fixed string, not a value taken from the position fix.
            locProperties.put("accuracy", "10.0");
            locProperties.put("locDescp", "");
            selfLocation.put("properties", locProperties);
            loactionDocument.put("selfLocation", selfLocation);

            String docId = "s"
                    + GlobalSettingsAgent.getInstance().getUserId() + "_Location.doc";
            // getExistingDocument returns null for an absent id, so the first report creates the
            // document and later reports update it.
            Document locDoc = pttDatabase.getExistingDocument(docId);
            if (locDoc == null) {
                Logger2.debug("CouchBaseLiteManager",
                        "--------saveLocationDocument First location doc from Client --------");
                pttDatabase.getDocument(docId).putProperties(loactionDocument);
            } else {
                final double lng = longitude;
                final double lat = latitude;
                locDoc.update(new Document.DocumentUpdater() {
                    @Override
                    public boolean update(UnsavedRevision newRevision) {
                        try {
                            Map<String, Object> mergedProperties = newRevision.getUserProperties();
                            Object checkState = mergedProperties.get("state");
                            // While the stored document is still pending, the server has not
                            // processed the previous report. The updater then returns false, so no
                            // revision is saved, and locationPending asks handleDbChange to send
                            // the newest position once that report is processed.
                            boolean stateOfLocDoc = checkState.equals("pending");
                            Logger2
                                    .debug(
                                            "CouchBaseLiteManager",
                                            "--------saveLocationDocument stateOfLocDoc pending?:"
                                                    + stateOfLocDoc + "---_rev ID"
                                                    + mergedProperties.get("_rev"));
                            if (stateOfLocDoc)// processing do not merge
                            {
                                locationPending = true;
                                return false;
                            }
                            locationPending = false;
                            // State goes back to pending, and only the coordinates and
                            // clientReportTime change. Other stored properties stay as merged from
                            // the current revision.
                            mergedProperties.remove("state");
                            mergedProperties.put("state", "pending");

                            ArrayList<Double> coordinates = new ArrayList<Double>();
                            coordinates.add(lat);
                            coordinates.add(lng);
                            Map<String, Object> selfLocation = (Map<String, Object>) mergedProperties
                                    .get("selfLocation");
                            Map<String, Object> geoMetry = (Map<String, Object>) selfLocation
                                    .get("geometry");
                            geoMetry.remove("coordinates");
                            geoMetry.put("coordinates", coordinates);

                            Map<String, Object> props = (Map<String, Object>) selfLocation
                                    .get("properties");
                            props.remove("clientReportTime");
                            props.put("clientReportTime", "" + System.currentTimeMillis());
                            newRevision.setUserProperties(mergedProperties);
                        } catch (Exception e) {
                        }
                        return true;
                    }

                });
            }
            return true;
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager", "-----Error in saveLocationDocument------"
                    + PTXUtils.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Starts a one-shot pull replication for the given document ids.
     */
    public synchronized boolean getAttachmentResult2(String[] pDocIDs) {

        // Works only with CBL enabled and after initCouchBase; the null check on the
        // attachmentPullReplication field stands for that.
        if (!FeatureFlags.cblDisabled) {
            Logger2.debug("CouchBaseLiteManager", "--------startAttachmentPullReplication-----");
            if (attachmentPullReplication != null) {
                Logger2.debug("CouchBaseLiteManager",
                        "----startAttachmentPullReplication-----mPTXAttachmentPullReplication.isRunning():"
                                + metaPullReplication.isRunning());
                String userId = GlobalSettingsAgent.getInstance().getUserId();
                BasicAuthenticator basicAuthenticator2 = new BasicAuthenticator(
                        userId, "PASSWORD_PLACEHOLDER");


                // This local replication shadows the field of the same name. The field itself is
                // not started, and this.attachmentPullReplication below refers to it. Every call
                // creates a new replication limited to pDocIDs.
                Replication attachmentPullReplication = ptxDatabase
                        .createPullReplication(ptxUrl);
                // One-shot: the replication stops after pulling the listed documents.
                attachmentPullReplication.setContinuous(false);
                attachmentPullReplication.setAuthenticator(basicAuthenticator2);
                Logger2.debug("CouchBaseLiteManager", "----mPTXAttachmentPullReplication before----"
                        + metaPullReplication.isRunning());
                List<String> docIds = Arrays.asList(pDocIDs);
                attachmentPullReplication.setDocIds(docIds);
                attachmentPullReplication.start();
                Logger2.debug("CouchBaseLiteManager", "----mPTXAttachmentPullReplication after ----"
                        + this.attachmentPullReplication.isRunning());
                // The listener is added after start; it only logs progress and errors.
                attachmentPullReplication.addChangeListener(new Replication.ChangeListener() {
                    @Override
                    public void changed(Replication.ChangeEvent event) {

                        try {
                            Replication replication = event.getSource();
                            Logger2
                                    .debug(
                                            "CouchBaseLiteManager",
                                            "-----------ptxAttachmentPullReplication Changed----getSessionID:"
                                                    + replication.getSessionID() + "--getStatus:"
                                                    + replication.getStatus());
                            if (!replication.isRunning()) {
                                String msg = String.format(
                                        "ptxAttachmentPullReplication %s not running", replication);
                                Logger2.debug("CouchBaseLiteManager", msg);
                            } else {
                                int processed = replication.getCompletedChangesCount();
                                int total = replication.getChangesCount();
                                String msg = String.format(
                                        "ptxAttachmentPullReplication processed %d / %d",
                                        processed, total);
                                Logger2.debug("CouchBaseLiteManager", msg);
                            }
                            if (event.getError() != null) {
                                Logger2.debug(" ptxAttachmentPullReplication sync error",
                                        event.getError().toString());
                            }
                        } catch (Exception e) {
                            Logger2.debug("CouchBaseLiteManager",
                                    "-------- error ptxAttachmentPullReplication changed------------"
                                            + PTXUtils.getStackTraceString(e));
                        }
                    }

                });
                // True means the pull was started, not that the documents have arrived.
                return true;
            }
        }
        return false;
    }

    /**
     * Same as getAllContentDocs for ptxmeta documents in the ptxmetadocs view. queryRowsToMaps
     * adds the local thumbnail path to each attachment entry that is neither audio nor file.
     */
    @Override
    public String getAllPtxMetaDocs(String status) {

        if (FeatureFlags.cblDisabled) {
            return null;
        }
        Logger2.debug("CouchBaseLiteManager", "---------getAllPTXMetaDocs Start-----");
        View view = ptxDatabase.getView("ptxmetadocs");
        Mapper mapper = new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("type");
                if (null != type && type.equals("ptxmeta")) {
                    emitter.emit(document.get("_id"), document);
                }
            }
        };
        view.setMap(mapper, "1");
        ArrayList<Object> allDocs = queryRowsToMaps(view, status, false, false);
        if (allDocs != null) {
            String jsonString = toJsonString(allDocs);
            return jsonString;

        }
        return null;
    }

    /**
     * Saves the JSON of the first element as the new properties of the document named by _id, then
     * only logs the ids listed under ptxIDRef and attachementIDs. Both keys have to be present: a
     * missing one throws after the properties were already saved, and false is returned.
     */
    @Override
    public boolean deletePtxMessage(JSONArray jsonArray) {

        if (FeatureFlags.cblDisabled) {
            return false;
        }
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String deleteID = jsonObject.getString("_id");

            Logger2
                    .debug("CouchBaseLiteManager",
                            "----------deletePtxMessage deleteID ---------- "
                                    + deleteID);

            Document ptxMsgToDelete = ptxDatabase.getDocument(deleteID);
            Map<String, Object> docContent = Manager.getObjectMapper().readValue(
                    jsonObject.toString(), HashMap.class);
            ptxMsgToDelete.putProperties(docContent);
            JSONArray metaDocIDs = jsonObject.getJSONArray("ptxIDRef");
            JSONArray attachmentMetaDocIDs = jsonObject.getJSONArray("attachementIDs");
            if (metaDocIDs != null) {
                for (int i = 0; i < metaDocIDs.length(); i++) {
                    Logger2.debug("CouchBaseLiteManager",
                            "--------Delete meta doc id " + metaDocIDs.getString(i));
                }
            }
            if (attachmentMetaDocIDs != null) {
                for (int i = 0; i < attachmentMetaDocIDs.length(); i++) {
                    Logger2.debug("CouchBaseLiteManager",
                            "--------Delete Attchement meta doc id "
                                    + attachmentMetaDocIDs.getString(i));
                }
            }

            return true;
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager", "----------deletePtxMessage failed---------- ");
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Marks an existing PTX document pending again and drops its status property, so ptxFilter
     * pushes it once more. Returns true when CBL is disabled. Returns false for null input, a
     * missing database or document, or a failure reading the JSON.
     */
    @Override
    public boolean resavePtxMessage(JSONArray jsonArray) {

        if (FeatureFlags.cblDisabled) {
            return true;
        }

        Logger2.debug("CouchBaseLiteManager", "----------resavePtxMessage Start---------- ");
        if (jsonArray == null)
        {
            Logger2.debug("CouchBaseLiteManager", "----------resavePtxMessage >> Aborting! data is null." );
            return false;
        }

        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String docId = jsonObject.getString("_id");

            if (ptxDatabase == null)
            {
                Logger2.debug("CouchBaseLiteManager",
                        "----------resavePtxMessage >> Aborting! PTX DB is null---------- " );
                return  false;
            }

            // getExistingDocument returns null instead of creating an empty document, so an
            // unknown id stops the call here.
            Document document = ptxDatabase.getExistingDocument(docId);
            if (document == null)
            {
                Logger2.debug("CouchBaseLiteManager",
                        "----------resavePtxMessage >> Aborting! PTX Doc does not exist---------- " );
                return  false;
            }


            document.update(new Document.DocumentUpdater() {
            @Override
            public boolean update(UnsavedRevision newRevision) {
                try {
                    // Get the current revision to be updated:
                    Map<String, Object> props = newRevision.getUserProperties();

                    // pending is the state ptxFilter pushes; status is removed from the map that
                    // becomes the new revision.
                    props.put("state", "pending");
                    props.remove("status");

                    // Save modified user properties to the new revision:
                    newRevision.setUserProperties(props);

                    return true;
                } catch (Exception e) {
                    Logger2.debug("CouchBaseLiteManager",
                            "----------resavePtxMessage >> Exception " + PTXUtils.getStackTraceString(e));
                    e.printStackTrace();
                }
                return false;
            }
            });
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager",
                    "----------resavePtxMessage >> Exception " + PTXUtils.getStackTraceString(e));
            e.printStackTrace();
            return false;
        }
        Logger2.debug("CouchBaseLiteManager", "----------resavePtxMessage End---------- ");
        return true;
    }

    /**
     * The first array element is the message. An optional non-null second element is an array of
     * attachment files. Each meta attachment entry gets a revision on the message document, each
     * file gets its own attachment document, and oversized videos go to compression. The lock
     * property then decides the window handling. Synchronized, so two saves cannot interleave.
     */
    @Override
    public synchronized boolean savePtxMessage(JSONArray jsonArray) {

        if (FeatureFlags.cblDisabled) {
            return false;
        }

        try {

            Logger2.debug("CouchBaseLiteManager", "----------savePtxMessage Start---------- ");
            CallWindowController.getInstance().hideSoftKeyboard2();
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            boolean hasAttachMent = false;
            // A second element that is JSON null counts as no attachments.
            if(jsonArray.length() > 1 && !jsonArray.isNull(1)){
                hasAttachMent = true;
            }
            Document ptxMsgToSave = null;
            if (!hasAttachMent) {
                String ptxMsgID = jsonObject.getString("_id");
                // The whole message JSON, including _id, becomes the document's properties.
                ptxMsgToSave = ptxDatabase.getDocument(ptxMsgID);
                Map<String, Object> docContent = Manager.getObjectMapper().readValue(
                        jsonObject.toString(), HashMap.class);
                ptxMsgToSave.putProperties(docContent);
            } else {
                String ptxMsgID = jsonObject.getString("_id");
                Document ptxMsgAttachToSave = ptxDatabase.getDocument(ptxMsgID);
                Map<String, Object> docContent = Manager.getObjectMapper().readValue(
                        jsonObject.toString(), HashMap.class);
                JSONArray metaAttachments = (JSONArray) jsonObject.get("attachments");

                for (int i = 0; i < metaAttachments.length(); i++) {
                    JSONObject metaObj = metaAttachments.getJSONObject(i);
                    final String metaID = metaObj.getString("aID");
                    final String type = metaObj.getString("aType");
                    // Audio and file entries carry no thumbnail. The message properties are saved
                    // as a plain revision, and the loop moves on.
                    if (type.equals("audio") || type.equals("file")) {
                        UnsavedRevision plainRevision = ptxMsgAttachToSave.createRevision();
                        plainRevision.setUserProperties(docContent);
                        plainRevision.save();
                        continue;
                    }
                    String urlPath = metaObj.getString("thumbnailUrl");

                    File thumbNailFile = new File(urlPath);
                    Logger2.debug("CouchBaseLiteManager", "----------file exists---------- "
                            + thumbNailFile.exists() + "--File---" + thumbNailFile.length());
                    URL url = thumbNailFile.toURI().toURL();
                    // metaObj belongs to jsonObject's attachments array. Removing the thumbnail
                    // keys here also removes them from jsonObject, so the properties parsed from
                    // it next no longer carry the local paths.
                    metaObj.remove("thumbnailUrl");
                    metaObj.remove("thumbnailName");
                    String attachName = metaObj.getString("aType");
                    docContent = Manager.getObjectMapper().readValue(jsonObject.toString(), HashMap.class);
                    UnsavedRevision newRevision = ptxMsgAttachToSave.createRevision();
                    newRevision.setProperties(docContent);
                    // The thumbnail is attached under the message id, with aType as its content
                    // type.
                    newRevision.setAttachment(ptxMsgID, attachName, url);
                    newRevision.save();
                    // Delete the thumbnail only when it lies in the temp album directory
                    if (thumbNailFile.getParent().equals(
                            PTXUtils.getTempAlbumDir().toString())) {
                        thumbNailFile.delete();
                    }

                }

            }
            if (hasAttachMent) {
                JSONArray attachMentFiles = jsonArray.getJSONArray(1);

                for (int i = 0; i < attachMentFiles.length(); i++) {
                    JSONObject attachment = attachMentFiles.getJSONObject(i);

                    String docId = attachment.getString("_id");
                    String filePath = attachment.getString("fileUrl");
                    String contentType = attachment.getString("contentType");
                    File attachMentFile = new File(filePath);
                    Logger2.debug("CouchBaseLiteManager", "----------attachMentFile length --------- " + attachMentFile.length()+"---Max size = "+GlobalSettingsAgent.getInstance().getMaxAttachmentSize());

                    boolean isMorethanMaxSize = false;
                    if(contentType.equals("video")) {
                        VideoFileInfo videoInfo = new VideoFileInfo();
                        isMorethanMaxSize = videoInfo.probe(filePath);
                    }
                    // When the probe reports the video over the limit, nothing is stored here. A
                    // background thread probes it again, creates a capture file and queues a
                    // compression job carrying the attachment JSON. The method returns true at
                    // once, which skips any later attachment files and the lock handling.
                    if (contentType.equals("video") && isMorethanMaxSize) {
                        Logger2.debug("CouchBaseLiteManager", "----------Video going for compress --------- ");
                        final String path = filePath;
                        final JSONObject json = attachment;

                        new Thread(new Runnable() {
                            @Override
                            public void run()
                            {
                                Thread.currentThread().setName("videoProcessThread");
                                VideoFileInfo videoInfo = new VideoFileInfo();
                                videoInfo.probe(path);

                                File file = PTXUtils.createCaptureFile(1);

                                // The probe values fill the record's setters in a fixed slot
                                // order: bitrate in count, height in code, width in priority,
                                // scaled sizes in status and type, audio and video bitrates in
                                // timestamp and deadline, rotation in flags. compressVideoFile2
                                // uses the same mapping.
                                SessionRecord record = new SessionRecord();
                                record.setUrl(file.getAbsolutePath());

                                record.setName(videoInfo.getPath());
                                record.setCount(videoInfo.getBitrate());
                                record.setCode(videoInfo.getHeight());

                                record.setPriority(videoInfo.getWidth());
                                record.setStatus(videoInfo.getScaledHeight());
                                record.setType(videoInfo.getScaledWidth());

                                record.setTimestamp(videoInfo.getAudioBitrate());
                                record.setDeadline(videoInfo.getVideoBitrate());
                                record.setFlags(videoInfo.getRotation());
                                record.setJson(json);

                                StorageConstants.getInstance().enqueueCompression(record);
                            }
                        }).start();


                        return true;
                    }
                    // Every other file is saved as in saveAttachmentDoc's CBL path: local path
                    // keys removed, JSON as properties, and the file attached under the document
                    // id.
                    ptxMsgToSave = ptxDatabase.getDocument(docId);
                    File file = new File(filePath);
                    Logger2.debug("CouchBaseLiteManager", "----------file exists---------- "
                            + file.exists() + "--File---" + file.length());
                    URL url = file.toURI().toURL();
                    attachment.remove("fileName");
                    attachment.remove("fileUrl");
                    Map<String, Object> attachmentContent = new ObjectMapper().readValue(attachment.toString(), HashMap.class);
                    final UnsavedRevision newRevision = ptxMsgToSave.createRevision();
                    newRevision.setProperties(attachmentContent);
                    newRevision.setAttachment(docId, contentType, url);
                    newRevision.save();

                    // Delete the file only when it lies in the temp album directory
                    if (file.getParent().equals(PTXUtils.getTempAlbumDir().toString())) {
                        file.delete();
                    }
                }
            }
            // getString throws when lock is absent. The exception lands in the catch and returns
            // false even though the documents are already saved.
            String lockValue = jsonObject
                    .getString("lock");

            // parseBoolean ignores case, so TRUE also counts. With lock true and
            // isFromBackground("Plugin") set, the app moves to the background: at once when not in
            // the foreground, and from the foreground only when the alert queue is empty. Window
            // flags are cleared when the app is not in the foreground or no alerts wait. The
            // screen-on flag is cleared in every lock-true case.
            if (lockValue != null && Boolean.parseBoolean(lockValue)) {
                if (ActivityTracker.getInstance().isFromBackground("Plugin")
                        && ActivityTracker.getInstance().isAppInForeground()) {
                    if (AlertQueue.getInstance().getQueueSize() == 0) {
                        CallWindowController.getInstance().moveToBackground();
                        Logger2.debug("CouchBaseLiteManager", "------Last IPA/MCA on end call we are moving to background -----");
                    }
                } else {
                    if(ActivityTracker.getInstance().isFromBackground("Plugin") && !ActivityTracker.getInstance().isAppInForeground()) {
                        CallWindowController.getInstance().moveToBackground();
                        Logger2.debug("CouchBaseLiteManager", "----------- App move to background as its come from background-------");
                    }
                }
                if (!ActivityTracker.getInstance().isAppInForeground()
                        || AlertQueue.getInstance().getQueueSize() == 0) {
                    Logger2
                            .debug("CouchBaseLiteManager",
                                    "-----------Clear the Window Flags-------");
                    CallWindowController.getInstance().clearWindowFlags();
                }

                CallWindowController.getInstance().clearScreenOn();
            } else {
                Logger2.debug("CouchBaseLiteManager",
                        "-------lockMsg-----" + lockValue
                                + "Not clearing the window flags. ");
                // A false lock still leaves the documents saved, but the method reports false.
                return false;
            }

            Logger2.debug("CouchBaseLiteManager", "----------savePtxMessage End---------- ");
            return true;
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager", "----------savePtxMessage Failed ---------- "
                    + PTXUtils.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Stores the Firebase token in the PTT registration document whose id getRegistrationId
     * returns. A missing document is created with the token, device type, active status, type
     * userregister and the network info as imei. An existing document only has deviceToken and
     * imei replaced. Nothing happens while pttDatabase is null.
     */
    @Override
    public void onRegistrationSucceeded(String registrationID) {
        try {
            String log = "------------registration succeeded." + registrationID;
            Logger2.debug("CouchBaseLiteManager", log);

            String docId;
            docId = GlobalSettingsAgent.getInstance().getRegistrationId(null);
            if (pttDatabase != null) {
                Document mergeDoc = pttDatabase.getExistingDocument(docId);
                if (mergeDoc == null) {
                    // Create a new document and add data
                    Map<String, Object> deviceTokenObj = new HashMap<String, Object>();
                    deviceTokenObj.put("appId", "APP_ID_PLACEHOLDER");
                    deviceTokenObj.put("userId", docId);
                    deviceTokenObj.put("id", docId);
                    deviceTokenObj.put("ver", "1.0");
                    deviceTokenObj.put("deviceToken", registrationID);
                    deviceTokenObj.put("deviceType", "android");
                    deviceTokenObj.put("status", "active");
                    deviceTokenObj.put("type", "userregister");
                    deviceTokenObj.put("imei", AppVersionInfo.getInstance()
                            .getNetworkInfo());
                    deviceTokenObj.put("loopbackModel", "installation");
                    pttDatabase.getDocument(docId).putProperties(
                            deviceTokenObj);

                } else {
                    try {
                        mergeDoc
                                .update(new Document.DocumentUpdater() {
                                    @Override
                                    public boolean update(
                                                          UnsavedRevision newRevision) {
                                        try {
                                            Map<String, Object> mergedProperties = newRevision
                                                    .getUserProperties();

                                            mergedProperties.put(
                                                    "deviceToken", registrationID);
                                            mergedProperties.put("imei", AppVersionInfo.getInstance()
                                                    .getNetworkInfo());
                                            newRevision
                                                    .setUserProperties(mergedProperties);
                                        } catch (Exception e) {
                                        }
                                        return true;
                                    }

                                });

                    } catch (CouchbaseLiteException e) {
                        e.printStackTrace();
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the attachment as playAudio does and keeps it in attachmentResult before any name
     * checks. It then picks a MIME type from the suffix of fileName and opens the file in a
     * viewer. When no installed app handles the type, it reports 9025 through notifyUnsupported.
     */
    @Override
    public void openDocument(JSONArray jsonArray) {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String attachmentId = jsonObject.getString("attachmentId");
            if (!FeatureFlags.cblDisabled) {
                attachmentResult = getAttachmentResult(attachmentId, attachmentId);
            } else {
                attachmentResult = getAttachmentResultFromJson(jsonArray);
            }
            Logger2.debug("CouchBaseLiteManager",
                    "---------openDocument attachmentResult.getAFile() : " + attachmentResult.getFile());

            String fileName = jsonObject.getString("fileName");
            String mimeType = null;
            Logger2.debug("CouchBaseLiteManager", "openDocument file name: "+ fileName);
            if (null == fileName) {
                Logger2.debug("CouchBaseLiteManager", "openDocument fileName null!! ");
                return;
            }
            // Matching is by suffix and case-sensitive. report.xlsx gets the spreadsheet type,
            // while REPORT.PDF or notes.txt get no type, and the method returns without opening
            // anything.
            if (fileName.endsWith("pptx")) {
                mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            } else if (fileName.endsWith("ppt")) {
                mimeType = "application/vnd.ms-powerpoint";
            } else if (fileName.endsWith("doc")) {
                mimeType = "application/msword";
            } else if (fileName.endsWith("docx")) {
                mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            } else if (fileName.endsWith("xls")) {
                mimeType = "application/vnd.ms-excel";
            } else if (fileName.endsWith("xlsx")) {
                mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            } else if (fileName.endsWith("pdf")) {
                mimeType = "application/pdf";
            } else if (fileName.endsWith("ods")) {
                mimeType = "application/vnd.oasis.opendocument.spreadsheet";
            } else if (fileName.endsWith("odt")) {
                mimeType = "application/vnd.oasis.opendocument.text";
            }
            Logger2.debug("CouchBaseLiteManager", "openDocument MIME Type : "+ mimeType);
            if (null == mimeType) {
                Logger2.debug("CouchBaseLiteManager", "openDocument mimeType null!! ");
                return;
            }

            // Uses a different FileProvider authority from playAudio and playVideo; the file has
            // to lie under a path that this provider exposes.
            Uri uri = FileProvider.getUriForFile(PocApplication.context,
                    "com.pelvatix.pushtotalkplus.fileprovider1",
                    attachmentResult.getFile());

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, mimeType);
           // resolveActivity checks for a handler before starting, so the unsupported-file message
           // is shown instead of the start failing.
           if (intent.resolveActivity(PocApplication.context.getPackageManager()) != null) {
               GlobalSettingsAgent.openingExternalFile = true;
               intent
                       .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               CallWindowController.getInstance().startActivityFromIntent(intent);
            } else {
                UIController
                        .getInstance()
                        .getUiInterface()
                        .notifyUnsupported(9025);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * A positive heartbeatTimer wins: 30 gives 30, while 0 or a negative value gives
     * Replication.DEFAULT_HEARTBEAT.
     */
    @Override
    public int getReplicationHeartbeat() {
        return heartbeatTimer > 0 ? heartbeatTimer : Replication.DEFAULT_HEARTBEAT;
    }

    @Override
    public void setHeartbeatTimer(int heartbeatTimer) {
        Logger2.debug("CouchBaseLiteManager", "setHeartbeatTimer :" + heartbeatTimer);
        this.heartbeatTimer = heartbeatTimer;
    }

    /**
     * Start-up: opens the databases and sets up the replications (initCouchBase). Before the
     * engine has given the sync server this fails and refreshState tries again later.
     */
    @Override
    public void start() {
        Logger2.debug("CouchBaseLiteManager", "--------start-----");
        // The boolean result is dropped; a failure leaves the state uninitialized for refreshState
        // to retry.
        initCouchBase();
    }

    /**
     * Starts every replication of the features in use: the PTX meta pull and push, the PTT push and
     * pull. Each start ignores a replication that is running already.
     */
    @Override
    public void startSync() {
        Logger2.debug("CouchBaseLiteManager", "--------startSync-----");
        // The order carries no dependency. Each start checks its own flag and replication and
        // skips one that is already running.
        startMetaPullReplication();
        startPtxPushReplication();
        startPttPushReplication();
        startPttPullReplication();
    }

    /**
     * Brings the state up to date: while not initialized (the sync server was not known yet, or
     * the store was cleared), initializes again.
     */
    @Override
    public void refreshState() {
        Logger2.debug("CouchBaseLiteManager", "--------refreshState----- " + state);
        if (getState() != CblState.STATE_INITIALIZED) {
            initCouchBase();
        }
    }

    /**
     * Back in the foreground: the meta pull that the background power mode stopped runs again.
     */
    @Override
    public void resumeSync() {
        Logger2.debug("CouchBaseLiteManager", "--------resumeSync-----");
        // Starts the meta pull only if it exists and is stopped.
        if (!FeatureFlags.cblDisabled && metaPullReplication != null && !metaPullReplication.isRunning()) {
            startMetaPullReplication();
        }
    }

    /**
     * Power mode 1 (the app goes to the background) stops the meta pull unless it is
     * transferring, as a pause does; any other mode lets it run again.
     */
    @Override
    public void setPowerMode(int powerMode) {
        Logger2.debug("CouchBaseLiteManager", "setPowerMode :" + powerMode);
        if (powerMode == 1) {
            handleLifecycleEvent(1);
        } else {
            resumeSync();
        }
    }

    /**
     * Runs the replication of one type code (configureReplication's codes): 2 the meta pull, 3 the
     * PTT pull, 4 the PTT push, 5 the PTX push.
     */
    @Override
    public void requestSync(int type) {
        // Codes outside 2 to 5 are ignored; code 1, the attachment pull, has no case here.
        Logger2.debug("CouchBaseLiteManager", "requestSync type:" + type);
        switch (type) {
            case 2:
                startMetaPullReplication();
                break;
            case 3:
                startPttPullReplication();
                break;
            case 4:
                startPttPushReplication();
                break;
            case 5:
                startPtxPushReplication();
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the PTX and PTT databases with all they hold, then opens them again empty (the
     * replications follow at the next refreshState). Initialized ones go through cleanUp; ones
     * that are only on disk are opened to be deleted, and the creation time is cleared.
     */
    @Override
    public void clearDatabases() {
        Logger2.debug("CouchBaseLiteManager", "--------clearDatabases----- " + state);
        if (state == CblState.STATE_INITIALIZED) {
            cleanUp();
        } else {
            try {
                // A Manager is needed to find databases that exist on disk but were never opened
                // in this process.
                if (cblManager == null) {
                    initCblManager();
                }
                // getExistingDatabase gives null for a database that is not on disk, so only
                // stores that exist are deleted.
                Database stored = cblManager.getExistingDatabase(PtxServerConfig.getInstance().getDatabaseName());
                if (stored != null) {
                    stored.delete();
                }
                stored = cblManager.getExistingDatabase(PtxServerConfig.getInstance().getPttDb());
                if (stored != null) {
                    stored.delete();
                }
                ptxDatabase = null;
                pttDatabase = null;
                EncryptedSharedPreferences.getPreferences(PocApplication.context,
                        PocApplication.context.getPackageName() + "_preferences_new")
                        .edit().putLong("DB_CREATED_TIME", 0L).commit();
            } catch (Exception e) {
                Logger2.debug("CouchBaseLiteManager", "--------Error in clearDatabases------------"
                        + PTXUtils.getStackTraceString(e));
            }
        }
        // Runs on both paths. After cleanUp, getInstance hands out a new manager, while this call
        // reopens the static ptxDatabase shared with it and the pttDatabase of this object.
        openDatabase();
    }

    /**
     * The subscriber's number changed: the store of the old number goes (clearDatabases), and the
     * next refreshState sets up the replications for the new user id.
     */
    @Override
    public void reset() {
        Logger2.debug("CouchBaseLiteManager", "--------reset-----");
        clearDatabases();
    }

    @Override
    public void playVideo(JSONArray jsonArray) {
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            final String attachmentId = jsonObject.getString("attachmentId");
            if (!FeatureFlags.cblDisabled) {
                attachmentResult = getAttachmentResult(attachmentId, attachmentId);
            } else {
                attachmentResult = getAttachmentResultFromJson(jsonArray);
            }
            Logger2.debug("CouchBaseLiteManager",
                    "---------playVideo attachmentResult.getAFile() : " + attachmentResult.getFile());
            Uri uri = FileProvider.getUriForFile(PocApplication.context,
                    "com.pelvatix.pushtotalkplus.fileprovider",
                    attachmentResult.getFile());

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setDataAndType(uri, "video/*");
            GlobalSettingsAgent.openingExternalFile = true;
            CallWindowController.getInstance().startActivityFromIntent(intent);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Same as getAllContentDocs for ptxdr delivery reports in the ptxdrview view.
     */
    @Override
    public String getAllDrDocs(String status) {

        if (FeatureFlags.cblDisabled) {
            return null;
        }
        Logger2.debug("CouchBaseLiteManager", "---------getAllDRDocs Start-----");
        View view = ptxDatabase
                .getView("ptxdrview");
        Mapper mapper = new Mapper() {
            @Override
            public void map(Map<String, Object> document, Emitter emitter) {
                Object type = document.get("type");
                if (null != type && type.equals("ptxdr")) {
                    emitter.emit(document.get("_id"), document);
                }
            }
        };
        view.setMap(mapper, "1");

        ArrayList<Object> allDocs = queryRowsToMaps(view, status, false, false);
        if (allDocs != null) {
            String jsonString = toJsonString(allDocs);
            return jsonString;

        }
        return null;
    }

    /**
     * Converts a List to JSon String
     *
     * @return jsonStr
     */
    public final String toJsonString(List<Object> list) {
        Logger2.debug("CouchBaseLiteManager", "---------convertArrayListToJsonStr Start-----");
        ObjectMapper mapper = Manager.getObjectMapper();
        String jsonStr = null;
        try {
            // Uses Couchbase Lite's shared Jackson mapper; a serialization failure is printed and
            // null is returned.
            jsonStr = mapper.writeValueAsString(list);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Get CouchBaseLite view rows converted to HashMaps
     *
     * @param view   CouchBaseLite view
     * @param status key to query for, or null for all rows
     * @return list of row maps, or null on error
     */
    public final ArrayList<Object> queryRowsToMaps(View view, String status,
                                              boolean isStateRequested, boolean isTypeRequested) {
        if (FeatureFlags.cblDisabled) {
            return null;
        }
        Logger2.debug("CouchBaseLiteManager", "---------convertCbRowsToValueMap Start-----");
        try {
            Query query = view.createQuery();

            if (status != null) {
                // The views here emit the document _id as key, so status selects one document by
                // its id.
                query.setKeys(Arrays.asList((Object) status));
            }
            // isStateRequested caps the result at one row.
            if (isStateRequested) {
                query.setLimit(1);
            }
            QueryEnumerator result = query.run();

            ArrayList<Object> queryMaps = new ArrayList<Object>();
            Logger2.debug("CouchBaseLiteManager", "----------------query count" + result.getCount());
            for (Iterator<QueryRow> it = result; it.hasNext(); ) {
                QueryRow row = it.next();
                try {
                    // With isTypeRequested, rows are read but nothing is added, giving an empty
                    // list. Every caller in this class passes false for both flags.
                    if (isTypeRequested) {
                        row.getDocument().getProperties();
                    } else {
                        Document cblDoc = row.getDocument();
                        SavedRevision revision = cblDoc.getCurrentRevision();
                        // Rows whose document has no current revision or no properties are
                        // skipped.
                        if (revision == null || revision.getProperties() == null)
                            continue;
                        // A copy, so the fields replaced below do not touch the revision's own
                        // map.
                        Map<String, Object> queryMap = new HashMap<String, Object>(revision.getProperties());

                        String id = (String) queryMap.get("_id");
                        String type = (String) queryMap.get("type");
                        // type is read without a null check. A row without a type throws, and the
                        // inner catch then returns null for the whole query.
                        if (type.equals("ptxcontent")) {
                            // A ptxcontent row gets fileUrl and fileName pointing at the stored
                            // attachment file. When getAttachmentResult finds nothing it returns
                            // null, and the whole query returns null through the inner catch.
                            AttachmentResult attachmentResult = getAttachmentResult(id, id);
                            File thumbNailFile = attachmentResult.getFile();
                            if (null != thumbNailFile) {
                                queryMap.remove("fileUrl");
                                queryMap.remove("fileName");
                                queryMap.put("fileUrl",
                                        thumbNailFile.getAbsolutePath());
                                queryMap.put("fileName", thumbNailFile.getName());
                            }
                            queryMaps.add(queryMap);
                        } else if (type.equals("ptxmeta")) {
                            ArrayList<Object> attachments = (ArrayList<Object>) queryMap
                                    .get("attachments");
                            if (attachments != null) {
                                // In ptxmeta rows, each attachment entry other than audio and file
                                // gets the thumbnailUrl and thumbnailName of the document's stored
                                // attachment. The entry goes back at the same index, so the order
                                // is kept.
                                for (int i = 0; i < attachments.size(); i++) {
                                    Map<String, Object> metaObj = (Map<String, Object>) attachments
                                            .get(i);
                                    String metaID = (String) metaObj.get("aID");
                                    String type2 = (String) metaObj.get("aType");
                                    if (type2.equals("audio")
                                            || type2.equals("file")) {
                                        continue;
                                    }
                                    AttachmentResult attachmentResult = getAttachmentResult(
                                            id, id);
                                    if (null == attachmentResult) {
                                        continue;
                                    }
                                    File thumbNailFile = attachmentResult.getFile();
                                    if (null != thumbNailFile) {
                                        metaObj.put("thumbnailUrl", thumbNailFile.getAbsolutePath());
                                        metaObj.put("thumbnailName", thumbNailFile.getName());
                                    }
                                    attachments.remove(i);
                                    attachments.add(i, metaObj);
                                    queryMap.remove("attachments");
                                    queryMap.put("attachments", attachments);
                                }
                                queryMaps.add(queryMap);
                            } else {
                                queryMaps.add(queryMap);
                            }

                        } else if (type.equals("ptxdr")) {
                            // ptxdr rows are copied as they are; rows of any other type are left
                            // out.
                            queryMaps.add(queryMap);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            Logger2.debug("CouchBaseLiteManager",
                    "---------convertCbRowsToValueMap End----- Length is:" + queryMaps.size());
            return queryMaps;
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager",
                    "--------error convertCbRowsToValueMap------------"
                            + PTXUtils.getStackTraceString(e));
        }
        return null;

    }

    /**
     * Retrieve CouchBaseLite document attachment file and its content type
     *
     * @param attachmentDocID Attachment Document Id
     * @param attachmentId    Attachment ID
     * @return AttachmentResult
     */
    public final AttachmentResult getAttachmentResult(String attachmentDocID,
                                                 String attachmentId) {
        Logger2.debug("CouchBaseLiteManager",
                "-----------getAttachemntFileFromCbLite doc id:" + attachmentDocID + "attachmentID:" + attachmentId);
        if (!FeatureFlags.cblDisabled) {
            try {
                // Either id being null returns null at once.
                if (attachmentId == null || attachmentDocID == null) {
                    Logger2.debug("CouchBaseLiteManager",
                            "attachmentId or docID is null..");
                    return null;
                }
                Document attachmentDocument = ptxDatabase
                        .getDocument(attachmentDocID);
                // Only the first attachment is used, because the loop returns on its first pass
                // with attachments.get(0). For attachments [a, b] the result describes a, and an
                // empty list falls through to null. attachmentId is null-checked but not otherwise
                // used.
                List<Attachment> attachments = attachmentDocument
                        .getCurrentRevision().getAttachments();
                for (Attachment attachment : attachments) {
                    Attachment tempAttachment = attachments.get(0);
                    if (null != tempAttachment) {
                        URL attachmentUrl = tempAttachment.getContentURL();
                        Logger2.debug("CouchBaseLiteManager",
                                "-----------attachment getContentURL" + attachmentUrl);
                        File attachmentDocFile;
                        // The content URL supplies only the file name. That name joined to the
                        // attachment store's directory gives the returned file, whose existence is
                        // logged but not required.
                        attachmentDocFile = new File(attachmentUrl.toURI());
                        final String attachmentFileName = attachmentDocFile
                                .getName();
                        BlobStore blobStore = ptxDatabase.getAttachmentStore();
                        Logger2.debug("CouchBaseLiteManager",
                                "--------getAttachemntFileFromCbLite-----------blobStore.getPath():"
                                        + blobStore.getPath());
                        File storeDir = new File(blobStore.getPath());
                        File attachmentFile = new File(storeDir,
                                attachmentFileName);

                        Logger2.debug("CouchBaseLiteManager",
                                "--------getAttachemntFileFromCbLite------------attachmentFile?:"
                                        + attachmentFile.exists());
                        // The content type comes from the stored attachment.
                        return new AttachmentResult(attachmentFile,
                                tempAttachment.getContentType());
                    }
                }
            } catch (Exception e) {
                Logger2.debug("CouchBaseLiteManager",
                        "--------Error in getAttachemntFileFromCbLite------------"
                                + PTXUtils.getStackTraceString(e));
            }

        }
        return null;

    }

    /**
     * Copies the attachment described by the JSON info into the attachment
     * directory and returns it.
     *
     * @return AttachmentResult
     */
    public final AttachmentResult getAttachmentResultFromJson(
            JSONArray attachmentInfo) {
        // The reverse gate of getAttachmentResult: this path works only while CBL is disabled and
        // returns null otherwise.
        if (!FeatureFlags.cblDisabled) {
            return null;
        }

        if (attachmentInfo == null) {
            Logger2.debug("CouchBaseLiteManager",
                    "jsonArray is not a JsonArray object; its a null.");
            return null;
        }
        JSONObject lAttachmentInfoObject = null;
        String lType = null;

        // attachmentType, fileName and filePath all have to be present; each missing key logs and
        // returns null.
        try {
            lAttachmentInfoObject = attachmentInfo.getJSONObject(0);
        } catch (JSONException e3) {
            Logger2.debug("CouchBaseLiteManager",
                    "attachmnet info object is not mapped into jsonArray"
                            + PTXUtils.getStackTraceString(e3));
            return null;
        }

        try {
            lType = lAttachmentInfoObject.getString("attachmentType");
        } catch (JSONException e2) {
            Logger2.debug("CouchBaseLiteManager",
                    "attachmnet type is not mapped into attachmnet info jsonObject"
                            + PTXUtils.getStackTraceString(e2));
            return null;
        }

        String lFileName = null;
        try {
            lFileName = lAttachmentInfoObject.getString("fileName");
        } catch (JSONException e1) {
            Logger2.debug("CouchBaseLiteManager",
                    "attachmnet file name is not mapped into attachmnet info jsonObject"
                            + PTXUtils.getStackTraceString(e1));
            return null;
        }

        String lFileUrl = null;
        try {
            lFileUrl = lAttachmentInfoObject.getString("filePath");
        } catch (JSONException e) {
            Logger2.debug("CouchBaseLiteManager",
                    "attachmnet file path is not mapped into attachmnet info jsonObject"
                            + PTXUtils.getStackTraceString(e));
            return null;
        }

        Logger2.debug("CouchBaseLiteManager",
                "getAttachemntFileFromCbLite lAttachmentInfoObject------------"
                        + lAttachmentInfoObject.toString());

        try {

            String tempUrl = lFileUrl
                    + URLEncoder.encode(lFileName, "UTF-8");
            URL lUrl = new URL(tempUrl);

            PTXUtils.getAttPathDir();
            File tempdir = new File(PocApplication.context.getFilesDir(), "attpath");
            // The copy lands in the attpath folder under the app's files directory, named by the
            // URL-encoded fileName, so my file.mp4 becomes my+file.mp4.
            File lAttachmentFile = new File(tempdir, URLEncoder.encode(lFileName, "UTF-8"));

            String attachmentId = lAttachmentInfoObject
                    .getString("attachmentId");
            if (attachmentId == null) {
                return null;
            }
            try {

                Document attachmentDocument = ptxDatabase
                        .getDocument(attachmentId);
                List<Attachment> attachments = attachmentDocument
                        .getCurrentRevision().getAttachments();
                // The content of the document's first attachment is copied into that file, and the
                // stream is closed after the copy.
                for (Attachment attachment : attachments) {
                    Attachment tempAttachment = attachments.get(0);
                    if (null != tempAttachment) {
                        InputStream lInputStream = tempAttachment.getContent();
                        FileUtils.copyInputStreamToFile(lInputStream, lAttachmentFile);
                        lInputStream.close();
                    }
                }
            } catch (Exception e) {
                Logger2.debug("CouchBaseLiteManager",
                        "Error in getAttachemntFileFromCbLite------------"
                                + PTXUtils.getStackTraceString(e));
                return null;
            }

            Logger2.debug("CouchBaseLiteManager",
                    "getAttachemntFileFromCbLite attachmentFile?:"
                            + lAttachmentFile.exists() + " lAttachmentFile Length: "
                            + lAttachmentFile.length());
            // The returned content type is the JSON attachmentType, not the stored one.
            return new AttachmentResult(lAttachmentFile, lType);

        } catch (Exception e) {
            Logger2.error("CouchBaseLiteManager", "getAttachemntFileFromCbLite() >> Exception! "+
                    PTXUtils.getStackTraceString(e));
        }
        return null;

    }

    /**
     * Works only while CBL is disabled. Returns null otherwise, when attachmentInfo is null, or
     * when the document has no attachment. Returns the attachment's first 1000 bytes, or all of a
     * shorter one (FileTypeValidator checks these leading bytes).
     */
    public byte[] getAttachmentBytesFromJson(JSONArray attachmentInfo){

        if (!FeatureFlags.cblDisabled) {
            return null;
        }

        if (attachmentInfo == null) {
            Logger2.debug("CouchBaseLiteManager",
                    "jsonArray is not a JsonArray object; its a null.");
            return null;
        }

        try {
            JSONObject lAttachmentInfoObject = attachmentInfo.getJSONObject(0);
            PTXUtils.getAttPathDir();
            String attachmentId = lAttachmentInfoObject
                    .getString("attachmentId");
            if (attachmentId == null) {
                return null;
            }
            try {
                Iterator<Attachment> attachments = ptxDatabase
                        .getDocument(attachmentId)
                        .getCurrentRevision().getAttachments().iterator();
                if (attachments.hasNext()) {
                    InputStream lInputStream = attachments.next().getContent();
                    byte[] currentBytes  = new byte[1000];
                    // IOUtils.read fills up to 1000 bytes and returns the count read, and copyOf
                    // trims the buffer to that count. A 300-byte attachment gives 300 bytes, a
                    // 5000-byte one gives 1000, and an empty one gives a zero-length array.
                    currentBytes = Arrays.copyOf(currentBytes, IOUtils.read(lInputStream, currentBytes));
                    lInputStream.close();
                    return currentBytes;
                }
            } catch (Exception e) {
                Logger2.debug("CouchBaseLiteManager",
                        "Error in getAttachemntFileFromCbLite------------"
                                + PTXUtils.getStackTraceString(e));
                return null;
            }

        } catch (Exception e) {
            Logger2.error("CouchBaseLiteManager",
                    "getAttachemntFileFromCbLite() >> Exception! ",
                    PTXUtils.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Works while CBL is enabled. Returns null when either id is null, the document has no
     * attachment, or reading fails. Returns the attachment's first 1000 bytes, or all of a
     * shorter one.
     */
    public final byte[] getAttachmentBytesById(String attachmentDocID, String attachmentId){
        Logger2.debug("CouchBaseLiteManager",
                "-----------getAttachemntFileFromCbLite doc id:" + attachmentDocID + "attachmentID:" + attachmentId);
        if (!FeatureFlags.cblDisabled && attachmentId != null && attachmentDocID != null) {
            try {
                Document attachmentDocument = ptxDatabase
                        .getDocument(attachmentDocID);
                List<Attachment> attachments = attachmentDocument
                        .getCurrentRevision().getAttachments();

                // The loop returns on its first pass, so only the first attachment is read.
                for (Attachment attachment : attachments) {
                    Attachment tempAttachment = attachments.get(0);
                    if (tempAttachment != null) {
                        InputStream inputStream = tempAttachment.getContent();
                        // Same 1000-byte prefix as getAttachmentBytesFromJson: a shorter
                        // attachment comes back whole.
                        byte[] currentBytes  = new byte[1000];
                        currentBytes = Arrays.copyOf(currentBytes, IOUtils.read(inputStream, currentBytes));
                        inputStream.close();
                        tempAttachment.getName();
                        return currentBytes;
                    }
                }
            } catch (Exception e) {
                Logger2.debug("CouchBaseLiteManager",
                        "--------Error in getAttachemntFileFromCbLite------------"
                                + PTXUtils.getStackTraceString(e));
            }
        }

        return null;
    }

    /**
     * Returns the name of the first attachment of the document given by attachmentId, and only
     * while CBL is disabled. Returns null when CBL is enabled, for null input, a missing key, no
     * attachment or a read failure.
     */
    public final String getAttachmentNameFromJson(JSONArray attachmentInfo){

        if (!FeatureFlags.cblDisabled) {
            return null;
        }

        if (attachmentInfo == null) {
            Logger2.debug("CouchBaseLiteManager",
                    "jsonArray is not a JsonArray object; its a null.");
            return null;
        }


        try {
            JSONObject lAttachmentInfoObject = attachmentInfo.getJSONObject(0);
            PTXUtils.getAttPathDir();
            String attachmentId = lAttachmentInfoObject
                    .getString("attachmentId");
            if (attachmentId == null) {
                return null;
            }
            try {
                Iterator<Attachment> attachments = ptxDatabase
                        .getDocument(attachmentId)
                        .getCurrentRevision().getAttachments().iterator();
                if (attachments.hasNext()) {
                    Attachment tempAttachment = attachments.next();
                    Logger2.debug("CouchBaseLiteManager",
                            "attachment.getName() is: " + tempAttachment.getName());
                    return tempAttachment.getName();
                }
            } catch (Exception e) {
                Logger2.debug("CouchBaseLiteManager",
                        "Error in getAttachemntFileFromCbLite------------"
                                + PTXUtils.getStackTraceString(e));
                return null;
            }

        } catch (Exception e) {
            Logger2.error("CouchBaseLiteManager",
                    "getAttachemntFileFromCbLite() >> Exception! ",
                    PTXUtils.getStackTraceString(e));
        }
        return null;
    }

    /**
     * CBL-enabled counterpart of getAttachmentNameFromJson. It returns the name of the first
     * attachment of attachmentDocID, or null when either id is null or reading fails. The
     * attachmentId argument is only null-checked.
     */
    public final String getAttachmentNameById(String attachmentDocID, String attachmentId) {
        Logger2.debug("CouchBaseLiteManager",
                "-----------getAttachemntFileFromCbLite doc id:" + attachmentDocID + "attachmentID:" + attachmentId);

        if (!FeatureFlags.cblDisabled && attachmentId != null && attachmentDocID != null) {
            try {
                Document attachmentDocument = ptxDatabase
                        .getDocument(attachmentDocID);
                List<Attachment> attachments = attachmentDocument
                        .getCurrentRevision().getAttachments();

                for (Attachment attachment : attachments) {
                    Attachment tempAttachment = attachments.get(0);
                    if (tempAttachment != null) {
                        return tempAttachment.getName();
                    }
                }
            } catch (Exception e) {
                Logger2.debug("CouchBaseLiteManager",
                        "--------Error in getAttachemntFileFromCbLite------------"
                                + PTXUtils.getStackTraceString(e));
            }
        }
        return null;
    }

    /**
     * Stops the recorder, measures the recording and hands the UI a one-element array with the
     * file's name, directory, size, duration in milliseconds and the current feature state. The
     * directory ends in a slash, so directory plus name gives the path. If recording never
     * started, the feature state is only reset to none. A file whose metadata cannot be read is
     * deleted and nothing is sent.
     */
    @Override
    public void stopAudioRecorderAndSendDataToUI() {
        try {
            Logger2.debug("CouchBaseLiteManager", "stopAudioRecorderAndSendDataToUI() >>  Entered");
            if (!ApiManager.getInstance().isRecordingStarted()) {
                Logger2.debug("CouchBaseLiteManager", "stopAudioRecorderAndSendDataToUI() >> Aborting!  Recorder never started");
                PTXUtils.getInstance().setState("none");
                return;
            }
            // With a wired headset connected, its plug listener is cleared before the recording
            // stops.
            if (AppVersionInfo.getInstance().getWiredHeadsetState().equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
                WiredHeadsetplugReciever.getInstance().clearListener();
            }
            String audioPath = ((CbLiteInterface) AppInterfaceFactory.getInstance()
                    .getInterface(ServiceType.ENUM_CBLITE_INTERFACE)).stopRecording();
            File audioFile = new File(audioPath);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(PocApplication.context, Uri.fromFile(audioFile));
                // Key 9 is MediaMetadataRetriever.METADATA_KEY_DURATION, in milliseconds. A null
                // value makes parseInt throw, which leads to the file being deleted below.
                int duration = Integer.parseInt(retriever.extractMetadata(9));
                JSONArray audioInfo = new JSONArray();
                JSONObject audioObject = new JSONObject();
                audioObject.put("fileName", audioFile.getName());
                audioObject.put("attachmentType", "audio");
                audioObject.put("filePath", audioFile.getParent() + "/");
                audioObject.put("fileSize", audioFile.length());
                audioObject.put("fileSize", audioFile.length());
                audioObject.put("duration", duration);
                audioObject.put("feature", PTXUtils.getInstance().getState());
                audioInfo.put(audioObject);
                UIController.getInstance().getUiInterface().onAudioRecorded(audioInfo);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.debug("CouchBaseLiteManager",
                        "stopAudioRecorderAndSendDataToUI() >> Aborting!  Recorder never started" + e.getMessage());
                audioFile.delete();
            } finally {
                try {
                    // release runs on both the success and the failure path.
                    retriever.release();
                } catch (Exception releaseError) {
                    releaseError.printStackTrace();
                }
            }
            // The feature state is reset only after a stop that got this far. An exception from
            // stopRecording or the File constructor skips the reset.
            PTXUtils.getInstance().setState("none");
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager", "stopAudioRecorderAndSendDataToUI " + e.getMessage());
            e.printStackTrace();
        }
        Logger2.debug("CouchBaseLiteManager", "stopAudioRecorderAndSendDataToUI() >>  Exited");
    }

    /**
     * Asks the CBLite plugin to reset its local server. Errors are logged, and true is returned on
     * every path.
     */
    @Override
    public boolean stopLocalServer() {
        try {
            CBLitePlugin.getInstance().resetCBLLocalServer();
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager", " ExceptionstopLocalServer :" + e.getMessage());
        }
        return true;
    }

    /**
     * Stops each existing meta pull and PTT replication before taking it offline; the PTX push is
     * left as it is. onNetworkUp reverses this, restarting only the meta pull.
     */
    @Override
    public void onNetworkDown() {
        Logger2.debug("CouchBaseLiteManager", "----Network down. Triggering Replication OFFLINE");
        if (!FeatureFlags.cblDisabled) {
            if (metaPullReplication != null) {
                metaPullReplication.stop();
                metaPullReplication.goOffline();
            }
        }

        if(! GlobalSettingsAgent.getInstance().isPttDisabled()) {
            if (pttPullReplication != null) {
                pttPullReplication.stop();
                pttPullReplication.goOffline();
            }
            if (pttPushReplication != null) {
                pttPushReplication.stop();
                pttPushReplication.goOffline();
            }
        }

    }

    /**
     * Opens the PTX database with the first key that works, moves it to the asymmetric key, and
     * handles a requested reset. It then installs the validator and time listener, opens the PTT
     * database, registers the push filters and stamps the creation time. Synchronized so two opens
     * cannot race on the shared Manager. Errors are logged, and a storage-engine error triggers a
     * cleanup of ptxdata files and a new attempt.
     */
    public synchronized void openDatabase() {
        try {
            Logger2.debug("CouchBaseLiteManager", "Entering openDataBase");
            initCblManager();
            DatabaseOptions options = new DatabaseOptions();
            options.setCreate(true);
            options.setStorageType("SQLite");
            Logger2.debug("CouchBaseLiteManager", "openDataBase(): 10.0 releases");
            // optString does not throw for an absent entry, so a missing key only makes the
            // matching open attempts fail.
            JSONObject dbKeys = KeystoreCipher.getInstance().getDbKeys2(PocApplication.context);
            String dbKey = dbKeys.optString("asymmetricKey");
            String imeiKey = dbKeys.optString("imeiKey");
            boolean opened;
            // Key order: with asymmetric keys supported, the asymmetric key as is; otherwise the
            // same key padded with null bytes. Then come the IMEI key padded, the IMEI key
            // unpadded, and last a fixed key whose result is not checked. A failed attempt leaves
            // ptxDatabase as it was.
            if (GlobalSettingsAgent.getInstance().isAsymmetricKeySupported()) {
                Logger2.debug("CouchBaseLiteManager", "Try to openDataBase() with ASYM key");
                opened = applyDbKey2(options, dbKey, false, "ASYMK");
                // Success with the unpadded asymmetric key means no re-keying is needed.
                if (opened) {
                    Logger2.debug("CouchBaseLiteManager", "No need to call changeEncryptionKey() api");
                    GlobalSettingsAgent.getInstance().setUseDBAsymmetricKey(true);
                }
            } else {
                opened = applyDbKey2(options, dbKey, true, "SYMM/IMEI");
            }
            if (!opened) {
                Logger2.debug("CouchBaseLiteManager", "openDataBase() Try to open with SYMMK/IMEI NULL key");
                opened = applyDbKey2(options, imeiKey, true, "SYMMK/IMEI");
            }
            if (!opened) {
                Logger2.debug("CouchBaseLiteManager", "openDataBase() Try to open with IMEI");
                opened = applyDbKey2(options, imeiKey, false, "IMEI");
            }
            if (!opened) {
                Logger2.debug("CouchBaseLiteManager", "openDataBase() Try to open with  Hardcoded key");
                applyDbKey2(options, "DB_KEY_PLACEHOLDER", false, "HardKey");
            }
            Logger2.debug("CouchBaseLiteManager", "openDataBase(): isUseDBAsymmetricKey:"
                    + GlobalSettingsAgent.getInstance().isUseDBAsymmetricKey());
            // On Android 6.0 (API 23) and later, a database opened with any other key is
            // re-encrypted with the asymmetric key, and the flag is recorded.
            if (!GlobalSettingsAgent.getInstance().isUseDBAsymmetricKey() && Build.VERSION.SDK_INT >= 23) {
                Logger2.debug("CouchBaseLiteManager", "openDataBase(): DB key updated");
                Logger2.debug("CouchBaseLiteManager", "openDataBase(): CouchDBKey Updated with Asymmetric key");
                ptxDatabase.changeEncryptionKey(dbKey);
                Logger2.debug("CouchBaseLiteManager", "openDataBase(): CouchDBKey Updated Successfully");
                GlobalSettingsAgent.getInstance().setUseDBAsymmetricKey(true);
            } else {
                Logger2.debug("CouchBaseLiteManager", "openDataBase(): below M  device will support imei key");
            }
            Logger2.debug("CouchBaseLiteManager", "openDatabase GlobalSettingsAgent.deleteCblDatabase = "
                    + GlobalSettingsAgent.deleteCblDatabase);
            // A requested reset deletes the just-opened PTX database and creates it again with the
            // same options, that is, with the key last set by applyDbKey2. The deleteCblDatabase
            // flag is cleared so the reset happens once.
            if (ApiManager.getInstance().isDbResetRequired() || GlobalSettingsAgent.deleteCblDatabase) {
                ptxDatabase.delete();
                GlobalSettingsAgent.deleteCblDatabase = false;
                ptxDatabase = cblManager.openDatabase(PtxServerConfig.getInstance().getDatabaseName(), options);
                Log.d("CouchBaseLiteManager", "mCBPTXdatabase is deleted and reinitialized");
            }
            // Keeps at most three revisions of history per document.
            ptxDatabase.setMaxRevTreeDepth(3);
            // The validator defined below checks new revisions of the PTX database.
            ptxDatabase.setValidation("PtxValidator", validator);
            cblManager.setStorageType("SQLite");
            // cblReset forwards the library's reset error to the UI. onCbSyncGatewayTimeChange
            // passes each non-null time to the sync interface and caches it in syncGatewayTime.
            ptxDatabase.setCbtimeChangeListner(new ICbSyncGatewayTimeChange() {
                @Override
                public void cblReset(String error) {
                    try {
                        Thread thread = Thread.currentThread();
                        Logger2.debug("CouchBaseLiteManager", "cblReset event from CBL Thread Name : "
                                + thread.getName() + "Thread ID: " + thread.getId());
                        JSONObject errorObject = new JSONObject();
                        errorObject.put("error", error);
                        UIController.getInstance().getUiInterface().onCblReset(errorObject);
                    } catch (Exception e) {
                        Logger2.debug("CouchBaseLiteManager", "onCbSyncGatewayTimeChange Exception: " + e.getMessage());
                    }
                }

                @Override
                public void onCbSyncGatewayTimeChange(String date) {
                    Logger2.debug("CouchBaseLiteManager", "onCbSyncGatewayTimeChange date:" + date);
                    if (date != null) {
                        JSONArray dateArray = new JSONArray();
                        dateArray.put(date);
                        UIController.getInstance().getSyncInterface().onSyncGatewayTimeChange(dateArray);
                        syncGatewayTime = date;
                    }
                }
            });
            if (!GlobalSettingsAgent.getInstance().isPttDisabled()) {
                // The PTT database shares the options, so it is opened with whatever key the PTX
                // attempts left set.
                pttDatabase = cblManager.openDatabase(PtxServerConfig.getInstance().getPttDb(), options);
            }
            // Filters are registered only after the databases are open, because
            // setReplicationFilters skips a null database.
            setReplicationFilters();
            SharedPreferences preferences = EncryptedSharedPreferences.getPreferences(PocApplication.context,
                    PocApplication.context.getPackageName() + "_preferences_new");
            long cblDbCreatedTime = preferences.getLong("DB_CREATED_TIME", 0L);
            Logger2.debug("CouchBaseLiteManager", " openDataBase :  cblDbCreatedTime: " + cblDbCreatedTime);
            // 0 means not stamped yet, or cleared by cleanUp or clearDatabases; any other value is
            // kept.
            if (cblDbCreatedTime == 0L) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger2.debug("CouchBaseLiteManager", "openDataBase : currentTimeStampInMilis " + currentTimeMillis);
                Logger2.debug("CouchBaseLiteManager", " openDataBase : result "
                        + preferences.edit().putLong("DB_CREATED_TIME", currentTimeMillis).commit());
            }
            Logger2.debug("CouchBaseLiteManager", "Exiting openDataBase");
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager", "Error in openDataBase");
            Logger2.debug("CouchBaseLiteManager", e.getMessage());
            // On this one error, files whose path contains ptxdata are deleted from the direct
            // subfolders of the files directory, except folders whose names contain .amr or .wav.
            // Top-level files are only logged. The whole open then runs again.
            if ("Unable to create a storage engine".equals(e.getMessage())) {
                try {
                    // Remove stale ptx data files and reopen the database
                    for (File file : new File(PocApplication.context.getFilesDir().getAbsolutePath()).listFiles()) {
                        String absolutePath = file.getAbsolutePath();
                        String fileName = absolutePath.substring(absolutePath.lastIndexOf("/") + 1);
                        if (fileName != null && !fileName.contains(".amr") && !fileName.contains(".wav")) {
                            if (file.isFile()) {
                                Logger2.debug("CouchBaseLiteManager", "Error in DB fileName: " + fileName);
                            } else if (file.isDirectory()) {
                                Logger2.debug("CouchBaseLiteManager", "Error in DB isDirectory: " + fileName);
                                File[] children = new File(absolutePath).listFiles();
                                int length = children.length;
                                Logger2.debug("CouchBaseLiteManager", "Error in DB childrenInner size " + children.length);
                                for (int i = 0; i < length; i++) {
                                    File child = children[i];
                                    String childPath = child.getAbsolutePath();
                                    String childName = childPath.substring(childPath.lastIndexOf("/") + 1);
                                    if (child.isFile()) {
                                        Logger2.debug("CouchBaseLiteManager", "Error in DB fileNameInner : " + childName);
                                        if (childPath.contains("ptxdata")) {
                                            child.delete();
                                            Logger2.debug("CouchBaseLiteManager", "Deleted file: " + childName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    openDatabase();
                } catch (Exception e2) {
                    Logger2.error("CouchBaseLiteManager", "Exception in checkFiles : " + e2.getMessage());
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Closes any previous Manager, then creates a new one on every call and replaces cblManager.
     * Failures are only logged.
     * openDatabase calls this each time, so its storage-error retry also gets a new manager.
     */
    public final void initCblManager() {
        // Level 2 is android.util.Log.VERBOSE, so these library tags log at the most detailed
        // level.
        Manager.enableLogging("CBLite", 2);
        Manager.enableLogging("Sync", 2);
        Manager.enableLogging("Batcher", 2);
        Manager.enableLogging("SyncAsyncTask", 2);
        Manager.enableLogging("RemoteRequest", 2);
        Manager.enableLogging("View", 2);
        Manager.enableLogging("Query", 2);
        Manager.enableLogging("ChangeTracker", 2);
        Manager.enableLogging("Router", 2);
        Manager.enableLogging("Database", 2);
        Manager.enableLogging("Listener", 2);
        Manager.enableLogging("MultistreamWriter", 2);
        Manager.enableLogging("BlobStore", 2);
        try {
            // Registers Couchbase Lite's URL stream handler and ignores the error raised when one
            // is already registered.
            URLStreamHandlerFactory.registerSelfIgnoreError();
            // The old Manager is closed before its replacement is created.
            if (cblManager != null) {
                cblManager.close();
            }
            cblManager = new Manager(new AndroidContext(PocApplication.context), Manager.DEFAULT_OPTIONS);
            Logger2.debug("CouchBaseLiteManager", "PLT CBL Manager: " + cblManager);
            GlobalSettingsAgent.getInstance().isPttDisabled();
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets the key on options and tries to open the PTX database, returning true and replacing
     * ptxDatabase on success. A zero-length key returns false without an attempt. With shouldnull,
     * the key's bytes are copied into a zero-filled 82-byte array, so a 32-byte key becomes its 32
     * characters plus 50 null characters. A key over 82 bytes makes arraycopy throw and returns
     * false. options keeps the key even after a failed open.
     */
    public final boolean applyDbKey2(DatabaseOptions options, String dbKey,
                                boolean shouldnull, String keyType) {
        boolean applyDBkeyFlag = true;
        try {
            if (dbKey.length() < 1) {
                Logger2.debug("CouchBaseLiteManager", "applyDbKey()--> dbkey is null");
                applyDBkeyFlag = false;
                return applyDBkeyFlag;
            }

            // Pad the key with null chars to get the old DB key
            if (shouldnull) {
                Logger2.debug("CouchBaseLiteManager", "applyDbKey()--> adding null char to get old key");
                String newKey = dbKey;
                byte[] newKeyBytes = new byte[82];
                byte[] keyBytes = newKey.getBytes();
                System.arraycopy(keyBytes, 0, newKeyBytes, 0, keyBytes.length);

                dbKey = new String(newKeyBytes);
            }

            Logger2.debug("CouchBaseLiteManager", "applyDbKey() DB key apply");
            Logger2.debug("CouchBaseLiteManager", "applyDbKey() DB key key len: " + dbKey.length());
            options.setEncryptionKey(dbKey);
            ptxDatabase = cblManager.openDatabase(PtxServerConfig
                    .getInstance().getDatabaseName(), options);
            Logger2.debug("CouchBaseLiteManager", "applyDbKey() DB key applied\u00a0successfully keyType: " + keyType);
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager", "applyDbKey() DB key applied\u00a0failed keyType:" + keyType);
            Logger2.debug("CouchBaseLiteManager", "applyDbKey() Exception:"  + e.getMessage());
            applyDBkeyFlag = false;
        }

        return applyDBkeyFlag;
    }

    @Override
    public void setIpFamily(IP_family_e IpFamily) {
        Logger2.debug("CouchBaseLiteManager", "setIpFamily :" + IpFamily);
        ipFamily = IpFamily;
    }

    /**
     * The address is passed to the TLS session layer only with FIPS enabled; otherwise it is
     * ignored.
     */
    @Override
    public void setIpAddress(String ipAddress) {
        if (FeatureFlags.fipsEnabled) {
            WolfSslSessions.getInstance().setClientIpAddress(ipAddress);
        }
    }

    /**
     * Turns one change event into UI callbacks. Each changed id is looked up again in the given
     * database and sorted by type into lists. The lists are sent as JSON in a fixed order: meta,
     * content, removed, nondeliverable and delivery-report updates. Processed temp documents are
     * then deleted, pending requests purged, and the generic onDbUpdate list comes last. Only
     * non-empty lists are sent.
     */
    public final void handleDbChange(Database.ChangeEvent event, Database database) {
        try {
            List<DocumentChange> cbChanges = event.getChanges();
            Logger2.debug("CouchBaseLiteManager", "----------- handleDbChange -------isExternal:" + event.isExternal() + "--Size is:" + cbChanges.size());
            List<Object> pttCurDocs = new ArrayList<Object>();
            List<Object> curDocs = new ArrayList<Object>();
            List<Object> ptxGenericDocs = null;
            List<Object> contentDb = null;
            List<Object> removedDocs = null;
            List<Object> deletedDocs = null;
            List<Object> nonDeliverDb = null;
            List<Object> purgeDoc = null;
            List<Object> drDocs = null;
            // The PTX lists exist only with CBL enabled. Every branch that adds to one checks the
            // flag first, because otherwise they stay null.
            if (!FeatureFlags.cblDisabled) {
                ptxGenericDocs = new ArrayList<Object>();
                contentDb = new ArrayList<Object>();
                removedDocs = new ArrayList<Object>();
                deletedDocs = new ArrayList<Object>();
                nonDeliverDb = new ArrayList<Object>();
                purgeDoc = new ArrayList<Object>();
                drDocs = new ArrayList<Object>();
            }
            for (DocumentChange dc : cbChanges) {

                // Errors are caught per document, so a bad document is logged and the rest of the
                // event is still processed.
                try {
                    String docId = dc.getDocumentId();
                    // The document is read back instead of being taken from the change, so the
                    // revision current at this moment is what gets reported.
                    Document docs = database.getExistingDocument(docId);
                    Logger2.debug("CouchBaseLiteManager", "----------- DocumentChange -------change.isConflict():" + dc.isConflict());
                    if (docs != null) {
                        Logger2.debug("CouchBaseLiteManager", "-------document RevisionHistory count:" +docs.getRevisionHistory().size());
                        SavedRevision docRevision = docs.getCurrentRevision();
                        if (docRevision == null) {
                            continue;
                        }
                        Logger2.debug("CouchBaseLiteManager",
                                "----------- DocumentChange :getSequence:" + docRevision.getSequence() + ":isDeletion:" + docRevision.isDeletion() + ":isGone:" + docRevision.isGone());

                        Map<String, Object> docContent = docRevision.getProperties();
                        String docType = (String) docContent.get("type");
                        String ID = (String) docContent.get("_id");
                        Logger2.debug("CouchBaseLiteManager", "----------- handleDbChange id:" + ID + "-----type:" + docType);

                        // Documents without a type are skipped.
                        if (null == docType) {
                            continue;
                        }
                        if (docType.equals("ptxmeta")) {
                            if (FeatureFlags.cblDisabled) {
                                continue;
                            }
                            Map<String, Object> queryMap = new HashMap<String, Object>(
                                    docContent);
                            // queryMap is a shallow copy. The attachments list and its entries are
                            // the revision's own objects, so the thumbnail fields below are
                            // written into them as well.
                            ArrayList<Object> attachments = (ArrayList<Object>) queryMap.get("attachments");

                            // A meta document without attachments goes to onMetaUpdate unchanged.
                            // Otherwise the copy is sent once: audio and file entries stay as they
                            // are, and other entries get thumbnailUrl and thumbnailName pointing
                            // at the stored attachment file.
                            if (attachments == null) {
                                ptxGenericDocs.add(queryMap);

                            } else {
                                for (int i = 0; i < attachments.size(); i++) {
                                    Map<String, Object> metaObj = (Map<String, Object>) attachments
                                            .get(i);
                                    String typeValue = (String) metaObj.get("aType");
                                    if (typeValue.equals("audio")
                                            || typeValue.equals("file")) {
                                        continue;
                                    }
                                    // The lookup uses the meta document's own id, so each
                                    // qualifying entry gets the same first stored attachment.
                                    AttachmentResult attachmentResult = getAttachmentResult(ID, ID);
                                    if (null == attachmentResult) {
                                        continue;
                                    }
                                    File thumbNailFile = attachmentResult.getFile();
                                    if (null != thumbNailFile) {
                                        metaObj.put("thumbnailUrl",
                                                thumbNailFile.getAbsolutePath());
                                        metaObj.put("thumbnailName", thumbNailFile.getName());
                                    }
                                    attachments.remove(i);
                                    attachments.add(i, metaObj);
                                    queryMap.remove("attachments");
                                    queryMap.put("attachments", attachments);
                                }
                                ptxGenericDocs.add(queryMap);
                            }
                        } else if (docType.equals("ptxcontent")) {
                            if (!FeatureFlags.cblDisabled) {
                                // For a content document without a stored attachment,
                                // getAttachmentResult returns null and getFile throws into the
                                // per-document catch, so the document is not reported.
                                File thumbNailFile = getAttachmentResult(ID, ID).getFile();
                                if (null != thumbNailFile) {
                                    Map<String, Object> queryMap = new HashMap<String, Object>(
                                            docContent);
                                    queryMap.remove("fileUrl");
                                    queryMap.remove("fileName");
                                    queryMap.put("fileUrl",
                                            thumbNailFile.getAbsolutePath());
                                    queryMap.put("fileName", thumbNailFile.getName());
                                    contentDb.add(queryMap);
                                }
                            }
                        } else if (docType.equals("selfLocation")) {
                            Map<String, Object> selfLocation = (Map<String, Object>) docContent
                                    .get("selfLocation");
                            String id = (String) selfLocation.get("id");
                            // selfLocation documents are reported through onDbUpdate whoever they
                            // belong to; only the user's own one is processed further.
                            curDocs.add(docContent);
                            if (!id.equals(GlobalSettingsAgent.getInstance().getUserId())) {
                                continue;
                            }
                            // When the server has processed the user's own location document, a
                            // skipped update is resent and a changed update interval is applied.
                            // The PTT pull also stops if the app may not send traffic, and the
                            // wake lock taken by saveLocationDocument is released.
                            if (((String) docContent.get("state")).equals("processed")) {
                                //save the any pending location doc
                                if (locationPending) {
                                    String currentLocationData = ((GeoLocationService) AppInterfaceFactory
                                            .getInstance().getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE))
                                            .getLocationString();
                                    Logger2.debug("CouchBaseLiteManager", "----------Self location processed and we missed a location update before send locationData now" + currentLocationData);
                                    if (currentLocationData != null) {
                                        saveLocationDocument(currentLocationData);
                                    }
                                }
                                String value  = (String) docContent.get("locUpdInterval");
                                if(value != null){
                                    // The interval arrives as a string of seconds, so 60 becomes
                                    // 60000 ms for both request intervals below. It is stored when
                                    // none was stored yet (0) or when it differs from the stored
                                    // value.
                                    final long locationIntervalValueL = Long.parseLong(value);
                                    Logger2.debug("CouchBaseLiteManager", "---------- Received locationIntervalValueL:"+locationIntervalValueL+"-------Stored locationIntervalValue "+SettingsMgr.getInstance().getGeoLocationInterval());
                                    if(SettingsMgr.getInstance().getGeoLocationInterval() == 0L || SettingsMgr.getInstance().getGeoLocationInterval() != locationIntervalValueL) {
                                        SettingsMgr.getInstance().setGeoLocationInterval(locationIntervalValueL);
                                        // Location updates restart with the new interval only when
                                        // the gallery feature is on and PTT is disabled, and they
                                        // restart on the UI thread of the startup activity.
                                        if(FeatureFlags.galleryEnabled && GlobalSettingsAgent.getInstance().isPttDisabled())
                                        ((StartupActivity) AppVersionInfo.getInstance().getContext()).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Logger2.debug("CouchBaseLiteManager",
                                                        "--------Start location now with-----" + locationIntervalValueL);
                                                GeoLocationService locationService = (GeoLocationService) AppInterfaceFactory
                                                        .getInstance().getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE);
                                                locationService.startLocationUpdates();
                                                locationService.createLocationRequest(locationIntervalValueL * 1000L, locationIntervalValueL * 1000L, 0L, 100);
                                                locationService.startLocationTracking();

                                            }
                                        });

                                    }
                                }
                                // In the background, the PTT pull that saveLocationDocument
                                // started is stopped once the processed answer has arrived.
                                if(!GlobalSettingsAgent.trafficAllowed) {
                                    stopPttPullReplication();
                                }
                                ApiAgent.getOrCreateInstance().releasePartialWakeLock();

                            }

                        } else if (docType
                                .equals("ptxdownload")) {
                            if (FeatureFlags.cblDisabled) {
                                continue;
                            }
                            String state = (String) docContent.get("state");
                            // A processed download is deleted locally by deleteTempDocs; a
                            // nondeliverable one is reported to the UI.
                            if (state.equals("processed")) {
                                deletedDocs.add(docContent);
                            } else if (state
                                    .equals("nondeliverable")) {
                                nonDeliverDb.add(docContent);
                            }
                        } else if (docType
                                .equals("ptxdelete")) {
                            if (FeatureFlags.cblDisabled) {
                                continue;
                            }
                            String state = (String) docContent.get("state");
                            // A processed delete request is deleted locally. A pending one goes to
                            // purgeDocs, which tells the UI and purges the documents it
                            // references.
                            if (state
                                    .equals("processed")) {
                                deletedDocs.add(docContent);
                            } else if (state.equals("pending")) {
                                purgeDoc.add(docContent);
                            }
                        } else if (docType.equals("ptxdr")) {
                            if (!FeatureFlags.cblDisabled) {
                                drDocs.add(docContent);
                            }
                        } else {
                            curDocs.add(docContent);
                        }

                    } else {
                        // A changed id with no document left, such as a purged one, is reported as
                        // an {_id, _deleted: true} stub.
                        if (FeatureFlags.cblDisabled) {
                            continue;
                        }
                        Map<String, Object> purge = new HashMap<String, Object>();
                        purge.put("_id", docId);
                        purge.put("_deleted", Boolean.TRUE);
                        removedDocs.add(purge);

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    Logger2.debug("CouchBaseLiteManager", "-------Error in parsing doc proceed futher for other docs now---------");
                }

            }

            if (pttCurDocs.size() > 0) {
                String json = toJsonString(pttCurDocs);
                Logger2.debug("CouchBaseLiteManager", "-------DB update Value is :" + json);
                UIController.getInstance().getUiInterface().onDbUpdate(json);
            }

            if (!FeatureFlags.cblDisabled) {
                if (ptxGenericDocs.size() > 0) {
                    String json = toJsonString(ptxGenericDocs);
                    Logger2.debug("CouchBaseLiteManager", "-------DB update Value is :"
                            + json);
                    UIController.getInstance().getUiInterface()
                            .onMetaUpdate(json);
                }

                if (contentDb.size() > 0) {
                    String json = toJsonString(contentDb);
                    Logger2.debug("CouchBaseLiteManager", "-------DB update Value is :"
                            + json);
                    UIController.getInstance().getUiInterface()
                            .onContentUpdate(json);
                }

                if (removedDocs.size() > 0) {
                    String json = toJsonString(removedDocs);
                    Logger2.debug("CouchBaseLiteManager", "-------DB update Value is :"
                            + json);
                    UIController.getInstance().getUiInterface().onDbUpdate(json);
                }

                if (nonDeliverDb.size() > 0) {
                    String json = toJsonString(nonDeliverDb);
                    Logger2.debug("CouchBaseLiteManager", "-------DB update Value is :"
                            + json);
                    UIController.getInstance().getUiInterface()
                            .onNondeliverableUpdate(json);
                }

                if (drDocs.size() > 0) {
                    String json = toJsonString(drDocs);
                    Logger2.debug("CouchBaseLiteManager", "-------DB update Value is :"
                            + json);
                    UIController.getInstance().getUiInterface()
                            .onDeliveryReportUpdate(json);
                }

                // Processed download and delete documents are not sent to the UI; they are only
                // deleted here. Pending delete requests reach the UI through purgeDocs.
                if (deletedDocs.size() > 0) {

                    deleteTempDocs(deletedDocs);
                }

                if (purgeDoc.size() > 0) {

                    purgeDocs(purgeDoc);
                }
            }

            // Generic documents go last through onDbUpdate: types without a list of their own, and
            // the selfLocation documents.
            if (curDocs.size() > 0) {
                String json = toJsonString(curDocs);
                Logger2.debug("CouchBaseLiteManager", "-------DB update Value is :" + json);
                UIController.getInstance().getUiInterface().onDbUpdate(json);
            }

        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager", "--------Error in handleDbChange  ------------"
                    + PTXUtils.getStackTraceString(e));
        }
    }

    /**
     * Creates a deletion revision in the PTX database for each listed _id. The first failure stops
     * the remaining deletions and is logged.
     */
    public final void deleteTempDocs(List<Object> deletedDocs) {
        if (FeatureFlags.cblDisabled) {
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Iterator<Map<String, Object>> deletedListIt = (Iterator<Map<String, Object>>) (Iterator<?>) deletedDocs
                    .iterator();
            while (deletedListIt.hasNext()) {
                Map<String, Object> deletedDoc = deletedListIt.next();
                String docId = (String) deletedDoc.get("_id");
                Document cbDoc = ptxDatabase.getDocument(docId);
                cbDoc.delete();
            }
        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager",
                    "-------handleTempDocsDelete Failed----"
                            + PTXUtils.getStackTraceString(e));

        }

    }

    public final void purgeDocs(List<Object> purgeDocs) {
        if (FeatureFlags.cblDisabled) {
            return;
        }

        try {
            // The UI gets the whole list first. Then the documents each entry names under ptxIDRef
            // and attachementIDs are purged, which removes them locally without leaving a deletion
            // revision.
            JSONArray cancelArray = new JSONArray(purgeDocs);
            UIController.getInstance().getUiInterface().onPurgeDocs(cancelArray);

            ArrayList<String> tempIDs;
            ArrayList<String> tempAtachIDs;
            @SuppressWarnings("unchecked")
            Iterator<Map<String, Object>> purgeDocsIt = (Iterator<Map<String, Object>>) (Iterator<?>) purgeDocs
                    .iterator();
            while (purgeDocsIt.hasNext()) {
                Map<String, Object> purgeObj = purgeDocsIt.next();

                // The id lists are the document's own array values; a missing key gives null and
                // is skipped.
                tempIDs = (ArrayList<String>) purgeObj.get("ptxIDRef");
                tempAtachIDs = (ArrayList<String>) purgeObj.get("attachementIDs");

                if (tempIDs != null) {
                    for (String value : tempIDs) {
                        if (value != null) {
                            Logger2.debug("CouchBaseLiteManager", "-------- meta doc id " + value);
                            Document cbDoc = ptxDatabase.getDocument(value);
                            cbDoc.purge();// permanent delete
                            Logger2.debug("CouchBaseLiteManager", "--------meta doc purging done " + value);

                        }
                    }

                }

                if (tempAtachIDs != null) {
                    for (String attachId : tempAtachIDs) {
                        if (attachId != null) {
                            Logger2.debug("CouchBaseLiteManager", "--------Attchement meta doc id " + attachId);
                            Document cbDoc = ptxDatabase.getDocument(attachId);
                            cbDoc.purge();// permanent delete
                            Logger2.debug("CouchBaseLiteManager", "--------Attchement Purging Done" + attachId);

                        }
                    }

                }

            }

        } catch (Exception e) {
            Logger2.debug("CouchBaseLiteManager",
                    "-------handlePurgeDocs Failed----"
                            + PTXUtils.getStackTraceString(e));

        }

    }

    @Override
    public IP_family_e getIpFamily() {
        Logger2.debug("CouchBaseLiteManager", "getIpFamily :" + ipFamily);
        return ipFamily;
    }

    /**
     * Decides what happens to a picked video before it is stored. Unless isCompressionPossible is
     * true, the video goes through saveAttachmentDoc with fileTooBig set: without CBL that sends
     * onAttachmentTooLarge, and with CBL it is stored as usual. A compression job is queued for a
     * video the probe reports over the limit, or for any non-.mp4 name where
     * isVersionLevel11Supported holds. Otherwise nothing is queued or saved.
     */
    public void compressVideoFile2(JSONObject attachment) {

        try {
            Logger2.debug("CouchBaseLiteManager", "compressVideoFile() >> Entered");
            if (attachment == null){
                Logger2.debug("CouchBaseLiteManager", "compressVideoFile() >> Aborting! attachmnet info object is null");
                return;
            }
            String filePath = attachment.getString("fileUrl");
            final String contentType = attachment.getString("contentType");
            boolean isCompressionPossible = false;
            try {
                // A missing or non-boolean flag counts as false.
                isCompressionPossible = attachment.getBoolean("isCompressionPossible");
            }catch (Exception e){
                Logger2.debug("CouchBaseLiteManager", "isCompressionPossible ?" + PTXUtils.getStackTraceString(e));
            }
            File attachMentFile = new File(filePath);
            // if compression possible is false we will sent the same url to UI with out compression
            if (!isCompressionPossible) {
                Logger2.debug("CouchBaseLiteManager", "----------Cant Compress give the same data to UI");
                saveAttachmentDoc(attachment, true);
                return ;
            }
            if(contentType.equals("video"))
            {
                Logger2.debug("CouchBaseLiteManager","compressVideoFile() >> Scheduling video compression");

                VideoFileInfo videoInfo = new VideoFileInfo();
                boolean isProbeMoreThanMax = videoInfo.probe(filePath);

                if (DeviceSpecificConfiguration.isVersionLevel11Supported() &&
                        !attachMentFile.getName().contains(".mp4"))
                    isProbeMoreThanMax = true;

                if (isProbeMoreThanMax)
                {
                    File file = PTXUtils.createCaptureFile(1);

                    // Uses the same record slot mapping as savePtxMessage, with the attachment
                    // JSON carried along and the new capture file as the compression target.
                    SessionRecord record = new SessionRecord();
                    record.setUrl(file.getAbsolutePath());
                    record.setName(videoInfo.getPath());

                    record.setCount(videoInfo.getBitrate());
                    record.setCode(videoInfo.getHeight());
                    record.setPriority(videoInfo.getWidth());

                    record.setStatus(videoInfo.getScaledHeight());
                    record.setType(videoInfo.getScaledWidth());
                    record.setTimestamp(videoInfo.getAudioBitrate());

                    record.setDeadline(videoInfo.getVideoBitrate());
                    record.setFlags(videoInfo.getRotation());
                    record.setJson(attachment);
                    Logger2.debug("CouchBaseLiteManager","compressVideoFile() >> compresses video file path=> " + file.getAbsolutePath());
                    StorageConstants.getInstance().enqueueCompression(record);
                }
            }
        }catch (Exception ex){
            Logger2.error("CouchBaseLiteManager","compressVideoFile() >> Error! " + ex.getMessage());
        }
        Logger2.debug("CouchBaseLiteManager","compressVideoFile() >> Exited");
    }

    /**
     * Pairs a resolved file with its content type. The file need not exist; getAttachmentResult
     * only logs whether it does.
     */
    public final class AttachmentResult {

        public final File file;
        public final String contentType;

        public AttachmentResult(File attachmentFile, String contentType) {
            this.file = attachmentFile;
            this.contentType = contentType;
        }

        public File getFile() {
            return file;
        }

        public String getContentType() {
            return contentType;
        }
    }

    /**
     * openDatabase registers this as PtxValidator on the PTX database. It checks documents already
     * stored locally whose id contains _meta, _attachment or _DR. An incoming revision is rejected
     * when both old and new state are processed, or when the old state is pseudodelete and the new
     * revision carries a state. So a local processed meta document refuses another processed
     * revision but accepts a pending one. Null input passes unchecked.
     */
    public Validator validator = new Validator() {
        @Override
        public void validate(Revision newRevision, ValidationContext context) {


            Log.d("Database", "validate called");
            try {
                boolean isNewDocDeleted;
                boolean isNewDocRemoved;
                String docId;

                if (context == null || newRevision == null) {
                    Log.d("Database", "newRevision ||  ValidationContext is null");
                    return;
                }

                // The id comes from the revision's document; the stored copy is then looked up
                // separately to read its current state.
                Document oldRevDoc = newRevision.getDocument();
                isNewDocDeleted = newRevision.isDeletion();
                isNewDocRemoved = newRevision.isGone();
                if (oldRevDoc == null) {
                    Log.d("Database", "newRevision old revision doc is null");
                    return;
                }
                docId = oldRevDoc.getId();

                Log.d("Database", "validate called isNewDocDeleted: " + isNewDocDeleted + " isNewDocRemoved: " + isNewDocRemoved + " docId :" + docId);
                if (docId != null && (docId.contains("_meta") || docId.contains("_attachment") || docId.contains("_DR"))) {
                    Document document = ptxDatabase.getExistingDocument(docId);
                    Log.d("Database", "existingDocument: " + document);
                    String oldState;
                    String newState;
                    if (document != null) {
                        try {
                            oldState = (String) document.getProperties().get("state");

                            Log.d("Database", "oldState: " + oldState);

                            Map<String, Object> newRevProps = newRevision.getProperties();
                            newState = null;

                            if (newRevProps != null) {
                                newState = (String) newRevProps.get("state");
                            }

                            Log.d("Database", "newState: " + newState);

                            if (newState != null && oldState != null && ((oldState.equals("processed") && newState.equals("processed")) || oldState.equals("pseudodelete"))) {
                                Log.d("Database", "Other User deleted/pseudodelete doc coming in reject");
                                context.reject();
                                return;
                            }

                        } catch (Exception ex) {

                            Log.d("Database", "validate Exception" + ex.getMessage());

                        }
                    }

                }

                if ((isNewDocDeleted || isNewDocRemoved) && (docId != null && (docId.contains("_meta")) || docId.contains("_attachment") || docId.contains("_DR"))) {
                    if (docId.contains("_attachment")) {
                        if (ptxDatabase != null) {
                            Document existingDocument = ptxDatabase.getExistingDocument(docId);
                            Log.d("Database", "existingDocument: " + existingDocument);
                            if (existingDocument != null) {
                                Log.d("Database", "reject PTX server TTL doc delete or channel removed..");
                                ApiAgent.getOrCreateInstance().onTtlRemovalRejected();
                                context.reject();
                            } else {
                                Log.d("Database", "TTL Case..Device never downloaded this attachment so show error that ist not in server");


                            }
                        }
                    } else if (docId.contains("_meta") || docId.contains("_DR")) {
                        Log.d("Database", "reject PTX server TTL doc delete or channel removed..");
                        context.reject();

                    }

                }
            } catch (Exception ex) {
                Log.d("Database", "validate exception: " + ex.getMessage());

            }
        }
    };

    public void setState(CblState state) {

        Logger2.debug("CouchBaseLiteManager", "setState: " + state);
        this.state = state;

    }

    /**
     * Maps replication codes to configureReplicationAuth: 1 attachment pull, 2 meta pull, 3 PTT
     * pull, 4 PTT push, 5 PTX push. Other codes do nothing.
     */
    public void configureReplication(int type) {
        switch (type) {
            case 3:
                configureReplicationAuth(3);
                break;
            case 4:
                configureReplicationAuth(4);
                break;
            case 2:
                configureReplicationAuth(2);
                break;
            case 1:
                configureReplicationAuth(1);

                break;
            case 5:
                configureReplicationAuth(5);
                break;
            default:
                break;
        }
    }

    /**
     * Gives the chosen replication a BasicAuthenticator for the current user id, built fresh on
     * each call so a changed id is used at the next start. It sets continuous mode, except for
     * code 1, the attachment pull, which runs once. Each case checks its feature flag and a null
     * replication. Returns false on every path.
     */
    public boolean configureReplicationAuth(int type) {

        String userId = GlobalSettingsAgent.getInstance().getUserId();
        BasicAuthenticator basicAuthenticator2 = new BasicAuthenticator(userId, "PASSWORD_PLACEHOLDER");
        boolean result = false;
        switch (type) {
            case 5:
                if(!FeatureFlags.cblDisabled && null != ptxPushReplication) {
                    ptxPushReplication.setContinuous(true);
                    ptxPushReplication.setAuthenticator(basicAuthenticator2);
                }
                break;
            case 4:
                if(!GlobalSettingsAgent.getInstance().isPttDisabled() && null != pttPushReplication) {
                    pttPushReplication.setContinuous(true);
                    pttPushReplication.setAuthenticator(basicAuthenticator2);
                }
                break;
            case 2:
                if(!FeatureFlags.cblDisabled && null != metaPullReplication) {
                    metaPullReplication.setContinuous(true);
                    metaPullReplication.setAuthenticator(basicAuthenticator2);
                }
                break;
            case 3:
                if(!GlobalSettingsAgent.getInstance().isPttDisabled() && null != pttPullReplication) {
                    pttPullReplication.setContinuous(true);
                    pttPullReplication.setAuthenticator(basicAuthenticator2);
                }
                break;
            case 1:
                if(!FeatureFlags.cblDisabled && null != attachmentPullReplication) {
                    attachmentPullReplication.setContinuous(false);
                    attachmentPullReplication.setAuthenticator(basicAuthenticator2);
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * stopRecording uses this recorder before falling back to the shared instance.
     */
    public void setAudioRecorder(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
        Logger2.debug("CouchBaseLiteManager", "------ setAudioRecorder: audioPlayer is Set --------");
    }

    /**
     * Deletes the file of the last resolved attachment if it exists and forgets the result; with
     * nothing resolved the call does nothing.
     */
    @Override
    public void deleteTempFile() {

        if (null != attachmentResult) {
            File file = attachmentResult.getFile();
            if (file.exists()) {
                Logger2.debug("CouchBaseLiteManager",
                        "Temp file exists. path:" + file.getAbsolutePath() + " Deleting now");
                file.delete();
            }
            attachmentResult = null;
        }

    }
}
