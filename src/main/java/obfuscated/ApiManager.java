/*
 * Holds process-wide client state for the push-to-talk app in one lazily created singleton, and
 * bridges that state to the JNI-bound KN_ types, the CDE interface and the UI. Call, video, audio,
 * location and SIM flags are plain fields that other components set and read through getters and
 * setters, many of which log each access; an alias block near the end exposes the same fields
 * under other names. Mobile-API intents go through processEeiEvents, which checks the sender's
 * signing fingerprint with isIntentAllowed, forwards the event text to KapMessenger or the UI, and
 * may relaunch the app through launchAppInBackground. Engine settings go out as small JSON
 * requests to the CDE interface's readScheduler, and the engine's feature-set token comes back as
 * a '1'/'0' string that parseFeatureSetBits and isInstaDrxActive read by reversed position. Only
 * getInstance and decodeBitmap are synchronized, so field reads and writes carry no locking.
 */
package obfuscated;

import android.media.AudioManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Network;
import android.os.Build;

import com.kn.jni.KN_FEATURE_SET_BITS;
import com.kn.jni.KN_GENERIC_API_ID;
import com.kn.jni.KN_GenericString;
import com.kn.jni.KN_STATUSMESSAGE_TYPE;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.kn.jni.KN_StatusMessageText;
import com.kn.jni.KN_StatusMessageValue;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.StartupActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.SocketFactory;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ApiManager {
    /**
     * Set once by getInstance and reused afterwards. It is public and not final, so code that
     * reads it directly sees null until getInstance has run at least once.
     */
    public static ApiManager instance;
    /**
     * Static rather than per-instance, so setSipRegisteredFlag and setSipRegistered write one
     * value that isSipRegisteredFlag reads, shared by every ApiManager object. globalFlag below
     * works the same way through setGlobalFlag and isGlobalFlag.
     */
    public static boolean sipRegisteredFlag;
    public static boolean globalFlag;
    /**
     * Keeps the Java default of false until setKapInitDone runs; isKapInitDone reports it.
     */
    public boolean kapInitDone;
    public boolean activeCall;
    public boolean tertiaryOptionEnabled;
    public Network defaultNetworkPtx;
    public boolean primaryOptionEnabled;
    public boolean secondaryOptionEnabled;
    /**
     * Two methods write this field. setGsmCallActive only stores it. onGsmCallStateChanged also
     * forwards it to the settings provider and may play a deferred alert tone. isDeviceOnGsmCall,
     * isGsmCallActive and isPcActiveOnGsm all read this one field.
     */
    public boolean gsmCallActive = false;
    /**
     * Starts true, so onGsmCallStateChanged plays no deferred tone until something calls
     * setTonePlayed(false). Each setTonePlayed call also passes the same value to the audio
     * controller's setAudioMuted.
     */
    public boolean tonePlayed = true;
    public boolean videoCallActive = false;
    public boolean hideSurfaceViewFlag = false;
    public boolean streamPaused = false;
    /**
     * Maps a package name to the signing-certificate digest expected for it. parseFingerPrint
     * fills it and getFingerPrint looks entries up. While it is null, getFingerPrint returns null,
     * and the signature path of isIntentAllowed refuses the caller.
     */
    public JSONObject fingerPrintObject = null;
    public boolean locationUserDialogShown = false;
    public boolean shouldPublishLocation = false;
    /**
     * Holds an alert kind as an int, which onGsmCallStateChanged compares against AlertType
     * values. That method resets it to 0 once it has decided whether to play a tone.
     */
    public int callState = 0;
    public boolean appInit = false;
    public boolean appStartFromBootup = false;
    public boolean locationPublishEnabled = false;
    public boolean toneEnabled = true;
    /**
     * Assigned only inside getIncomingCallObject. It therefore mirrors incomingCallObject as of
     * the last read through that getter, not as of the last setIncomingCallObject.
     */
    public JSONArray incomingCallArray = null;
    public boolean hotSimSwapDetected = false;
    public boolean simSwapDetected = false;
    public boolean videoRecordingAllowed = false;
    /**
     * The four height fields default to 480 and 640, and resetVideoDimensions restores exactly
     * these values. cameraMinHeight also serves as the decoder height through setDecoderHeight and
     * getDecoderHeight, so a reset overwrites any decoder height stored earlier.
     */
    public int videoMinHeight = 480;
    public int videoMaxHeight = 640;
    public int cameraMinHeight = 480;
    public int cameraMaxHeight = 640;
    public boolean autoAcceptFromNotification = false;
    /**
     * Defaults to 1280 by 720. The width is written by setVideoLimitWidth, setDecoderWidth and
     * setDefaultWidth, and the height by setVideoLimitHeight and setDefaultHeight.
     * resetVideoDimensions leaves both untouched.
     */
    public int videoLimitWidth = 1280;
    public int videoLimitHeight = 720;
    public boolean hideSurfaceViewRequested = false;
    public boolean videoCallInProgress = false;
    public boolean videoFeatureFlag = false;
    public int videoSourceCount = 0;
    public int videoRecordCount = 0;
    public boolean windowShared = false;
    /**
     * The AAC and PTX audio values start at 1, 1, 0 and 0, the same numbers resetAacSettings
     * writes back.
     */
    public int aacChannelCount = 1;
    public int aacSampleRate = 1;
    public int ptxAudioIdle = 0;
    public int ptxMode = 0;
    /**
     * Receives the raw PTTData text from processEeiEvents through setPttKeyPressTimeText. The
     * formatted key-press time is a separate field, formatedPttKeyPressTime, which logPttKeyPress
     * writes.
     */
    public String pttKeyPressTimeText = "";
    public boolean ptxAudioRecordingStarted;
    public boolean ptxAudioPreviewStarted;
    public CallState callKind;
    public boolean ambientCall;
    public boolean remoteAmbientCall;
    public boolean appLaunchFromMobileApi;
    public boolean catoCalled;
    public int cameraCount;
    /**
     * The constructor gives this a non-null starting value. getTransmissionStatus and
     * setTransmissionStatus both call ordinal() on the status while logging, so it must stay
     * non-null, and passing null to the setter throws before the field changes.
     */
    public KN_VIDEO_TRANSMISSION_STATUS transmissionStatus;
    public boolean moveAppToBackgroundOnSwipe;
    public boolean deviceGpsState;
    public boolean nwkRoamingState;
    /**
     * Holds the last call description passed to setCallJsonObject. getCallJsonObject returns it
     * unchanged and logs it only when it is non-null.
     */
    public JSONObject callObject;
    public JSONArray incomingCallObject;
    public JSONObject ringingCallObject;
    public SocketFactory socketFactory;
    /**
     * Gates the signature check in isIntentAllowed: while this is false, that method allows every
     * package name, including null.
     */
    public boolean lcmsResponseReceived;
    public boolean initEventReceivedFromBT;
    public boolean intentIsFromUSB;
    /**
     * processEeiEvents turns this on when event text contains ET=102 and never turns it off. Once
     * set, it keeps allowing launchAppInBackground for later mobile-API events until
     * setFloorHandleEvents(false) is called elsewhere.
     */
    public boolean floorHandleEvents;
    public String formatedPttKeyPressTime;

    /**
     * Gives the call, video and network fields their starting values. deviceGpsState starts true,
     * and callKind and transmissionStatus start at their unknown enum values rather than null.
     */
    public ApiManager() {
        FloorStatus floorStatus = FloorStatus.ENUM_FLOOR_TAKEN;
        UserType userStatus = UserType.ENUM_USER_NORMAL;
        this.ptxAudioRecordingStarted = false;
        this.ptxAudioPreviewStarted = false;
        this.callKind = CallState.ENUM_UNKNOWN;
        this.ambientCall = false;
        this.remoteAmbientCall = false;
        this.appLaunchFromMobileApi = false;
        this.catoCalled = false;
        this.cameraCount = 0;
        this.transmissionStatus = KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_UNKNOWN;
        this.moveAppToBackgroundOnSwipe = false;
        this.deviceGpsState = true;
        this.nwkRoamingState = false;
        this.callObject = null;
        this.incomingCallObject = null;
        this.ringingCallObject = null;
        this.socketFactory = null;
        this.lcmsResponseReceived = false;
        this.initEventReceivedFromBT = false;
        this.intentIsFromUSB = false;
        this.floorHandleEvents = false;
        this.formatedPttKeyPressTime = "";
    }

    /**
     * Wraps a Java string in a KN_GenericString whose length is the UTF-8 byte count and whose
     * size is one more. For example, "héllo" is 5 characters but 6 UTF-8 bytes, giving length 6
     * and size 7. Any exception after construction, such as one raised for a null text, is logged
     * and the partly filled object is still returned. Null comes back only if the constructor
     * itself throws.
     */
    public static KN_GenericString javaStringToGenericString(String text) {
        KN_GenericString genericString = null;
        try {
            genericString = new KN_GenericString();
            genericString.setPbuf(text);
            genericString.setBufLen(text.getBytes("UTF-8").length);
            genericString.setBufSize(text.getBytes("UTF-8").length + 1);
        } catch (Exception e) {
            Logger2.logError("com.pelvatix.pushtotalkplus.util.POCMisc", "javaStringToGenericString Error!", e.getMessage());
        }
        return genericString;
    }

    /**
     * Hashes the whole buffer with the named MessageDigest algorithm and writes each digest byte
     * as two lowercase hex digits, separated by colons. Bytes 0x0A and 0xFF give "0a:ff", and a
     * 32-byte digest gives 95 characters. An unknown algorithm name makes getInstance throw
     * NoSuchAlgorithmException to the caller.
     */
    public static String computeDigestHex(byte[] buffer, String algo) throws Exception {
        MessageDigest digest = MessageDigest.getInstance(algo);
        digest.update(buffer);
        byte[] digestBytes = digest.digest();
        String digestHex = "";
        for (int i = 0; i < digestBytes.length; i++) {
            if (i != 0) {
                digestHex = digestHex + ":";
            }
            // Masking with 255 turns a negative byte such as -1 into 255, so toHexString yields
            // "ff" rather than "ffffffff". Values below 16 come back as one digit and get their
            // leading zero just below.
            String str = Integer.toHexString(digestBytes[i] & 255);
            if (str.length() == 1) {
                digestHex = digestHex + "0";
            }
            digestHex = digestHex + str;
        }
        return digestHex;
    }

    /**
     * Creates the shared instance under the class lock on first use, so two threads calling at
     * once still get the same object. The lock guards only creation, not the fields afterwards.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Formats the current time with Logger2.timeFormat and stores it through setPttKeyPressTime,
     * where getPttKeyPressTime later reads it.
     */
    public static void logPttKeyPress() {
        Date date = new Date();
        String sKeyPressedTime = Logger2.timeFormat.format(date);
        getInstance().setPttKeyPressTime(sKeyPressedTime);
    }

    public int getVideoMaxHeight() {
        return this.videoMaxHeight;
    }

    public boolean isWindowShared() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isWindowShared:" + this.windowShared);
        return this.windowShared;
    }

    public void setPtxAudioRecordingStarted(boolean started) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "--------- setPtxAudioRecordingStarted : " + started);
        this.ptxAudioRecordingStarted = started;
    }

    public String getPttKeyPressTime() {
        return this.formatedPttKeyPressTime;
    }

    public boolean isVideoCallInProgress() {
        return this.videoCallInProgress;
    }

    /**
     * Stores into cameraMinHeight, the same field getDecoderHeight reads; resetVideoDimensions
     * puts it back to 480.
     */
    public void setDecoderHeight(int height) {
        this.cameraMinHeight = height;
    }

    public int getDecoderHeight() {
        return this.cameraMinHeight;
    }

    /**
     * The size the engine's decoder reports for the received stream (KodCameraInterface), read
     * back while receiving as the stream size: getCameraMinWidth and getDecoderHeight.
     */
    public void setDecoderWidth(int width) {
        // Writes videoLimitWidth, which setDefaultWidth and setVideoLimitWidth also write, so
        // whichever of the three runs last decides the width readers see.
        setVideoLimitWidth(width);
    }

    public void setCameraMaxHeight(int height) {
        this.cameraMaxHeight = height;
    }

    public int getCameraMaxHeight() {
        return this.cameraMaxHeight;
    }

    /**
     * Hands the text to the UI controller's message display; nothing is stored here.
     */
    public void displayMessage(String message) {
        UIController.getInstance().getMessageDisplay().show(message);
    }

    /**
     * Wraps the object in a one-element array only to build the debug line. A failure while
     * logging is printed and ignored, and the field is assigned either way, so null is accepted
     * and stored.
     */
    public void setRingingCallObject(JSONObject object) {
        try {
            JSONArray callArray = new JSONArray();
            callArray.put(object);
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setRingingCallObject= " + JsonUtils.toJsonString(callArray));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.ringingCallObject = object;
    }

    /**
     * Logs the current ringing call the same way the setter does, then returns the field as it is,
     * null included.
     */
    public JSONObject getRingingCallObject() {
        try {
            JSONArray callArray = new JSONArray();
            callArray.put(this.ringingCallObject);
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getRingingCallObject= " + JsonUtils.toJsonString(callArray));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.ringingCallObject;
    }

    /**
     * Feeds one XML configuration source to a CustomFileXmlHandler. Errors are logged rather than
     * thrown, so callers cannot tell a failed parse from a successful one.
     */
    public void parseCustomFileXML(boolean isApnFramework) {
        InputStream inputStream = null;
        try {
            AssetManager am = PocApplication.appContext.getAssets();
            // The source is chosen as follows. When isApnFramework is true, it is the APN
            // framework asset. Otherwise it is the client configuration text from
            // CdeLifecycleManager once CDE init is done, or the bundled custom asset before that.
            if (!isApnFramework) {
                if (UiEventStateMachine.getInstance().isCdeInitDone()) {
                    String strCdeXmlData = CdeLifecycleManager.getInstance().getClientConfigInfo();
                    if (strCdeXmlData != null) {
                        // Encoded as UTF-8 bytes, so the parser reads the same characters the
                        // configuration string holds.
                        inputStream = new ByteArrayInputStream(strCdeXmlData.getBytes("UTF-8"));
                    } else {
                        inputStream = null;
                    }
                } else {
                    inputStream = am.open("kn_up_custom_fenmezo.xml");
                }
            } else {
                inputStream = am.open("kn_up_apn_framework.xml");
            }
            XMLReader fileParser = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            fileParser.setContentHandler(new CustomFileXmlHandler());
            // Only the CDE path can leave the stream null, when the configuration string is null.
            // The asset paths throw from am.open instead, which lands in the catch below.
            if (inputStream != null) {
                fileParser.parse(new InputSource(inputStream));
            }
            // Only the APN framework path reaches these steps. GlobalSettingsAgent first resets
            // and finishes its custom-file state, then the PTT, PTX and map traffic-dedicated
            // flags are recomputed. The other two paths leave those three flags as they were.
            if (isApnFramework) {
                GlobalSettingsAgent settingsAgent = GlobalSettingsAgent.getInstance();
                settingsAgent.resetCustomFileState();
                settingsAgent.finishCustomFileParse();
                settingsAgent.pttTrafficDedicated = settingsAgent.computePttTrafficDedicated();
                settingsAgent.ptxTrafficDedicated = settingsAgent.computePtxTrafficDedicated();
                settingsAgent.mapTrafficDedicated = settingsAgent.computeMapTrafficDedicated();
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "parseCustomFileXML() isPTTTrafficDedicated : " + settingsAgent.pttTrafficDedicated
                        + " isPTXTrafficDedicated : " + settingsAgent.ptxTrafficDedicated
                        + " isMapTrafficDedicated : " + settingsAgent.mapTrafficDedicated);
            }
            // The stream is closed here on success, and again in the catch if anything above
            // threw, including a failing close here. A close failure inside the catch is logged on
            // its own.
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            Logger2.logError("com.pelvatix.pushtotalkplus.util.POCMisc", "Error!", e.getMessage());
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    Logger2.logError("com.pelvatix.pushtotalkplus.util.POCMisc", "Error!", closeError.getMessage());
                }
            }
        }
    }

    public void setSimSwapDetected(boolean isSimSwapDetected) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setSIMSwapDetected :" + isSimSwapDetected);
        this.simSwapDetected = isSimSwapDetected;
    }

    public boolean isPrimaryOptionEnabled() {
        return this.primaryOptionEnabled;
    }

    /**
     * Expects JSON whose top level holds an object under mobileApiFingerPrintsPackages, keyed by
     * package name; that inner object replaces fingerPrintObject. Bad JSON or a missing key throws
     * inside the try, is logged, and leaves the previous fingerprints in place.
     */
    public void parseFingerPrint(String str) {
        try {
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "parseFingerPrint stringFromBase: " + str);
            JSONObject mobileData = new JSONObject(str).getJSONObject("mobileApiFingerPrintsPackages");
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                    "parseFingerPrint mobileApiAppFingerPrintObject:   " + mobileData.toString());
            setFingerPrintObject(mobileData);
        } catch (Exception e) {
            Logger2.logError("com.pelvatix.pushtotalkplus.util.POCMisc", "parseFingerPrint Error!", e.getMessage());
        }
    }

    public void setPrimaryOptionEnabled(boolean enabled) {
        this.primaryOptionEnabled = enabled;
    }

    public boolean isSecondaryOptionEnabled() {
        return this.secondaryOptionEnabled;
    }

    /**
     * Handles an intent from the mobile API. The sender is the creator package of the
     * PendingIntent in the secureintent extra, and it must pass isIntentAllowed before the PTTData
     * text is used. Before CDE init, ordinary event text is reformatted with formatEaEvent and
     * sent through KapMessenger. After init, or for ET=144 text, the text goes to the UI and the
     * app may be brought up through launchAppInBackground. Every exception is caught and logged at
     * debug level, so the caller never sees a failure.
     */
    public void processEeiEvents(Context context, Intent intent, boolean isCallFromMobileApi) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                "-----  processEEIEvents called --  isCallFromMobileApi:" + isCallFromMobileApi);
        try {
            // An intent without an action is ignored entirely, and the in-progress flag is then
            // neither set nor cleared.
            if (intent.getAction() != null) {
                PendingIntent pendingIntent = (PendingIntent) intent.getParcelableExtra("secureintent");
                // getCreatorPackage needs API 17. On older releases, or when no PendingIntent was
                // attached, the creator is null, and isIntentAllowed then allows it only before
                // the LCMS response or on a debuggable build.
                String creatorPackage = pendingIntent != null && Build.VERSION.SDK_INT >= 17
                        ? pendingIntent.getCreatorPackage() : null;
                if (intent.getAction().equals("com.mcx.intent.action.mobileapi") && getInstance().isIntentAllowed(creatorPackage)) {
                    // The in-progress flag is raised only for intents that did not come through
                    // the mobile API call path. It is cleared again on the pre-init send path, the
                    // ET=144 path and the rejection path. It stays set after empty event data, or
                    // after a post-init event that is not ET=144.
                    if (!isCallFromMobileApi) {
                        GlobalSettingsAgent.getInstance().setMobileApiIntentInProgress(true);
                    }
                    String strEventData = intent.getStringExtra("PTTData");
                    Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                            "-----  PTT mobile APi Data from mobile api-----" + strEventData);
                    // Null or empty PTTData only logs; nothing else changes.
                    if (strEventData != null && !strEventData.equals("")) {
                        // Any non-empty event text permits video recording and is kept as
                        // pttKeyPressTimeText before the routing below.
                        getInstance().setVideoRecordingAllowed(true);
                        getInstance().setPttKeyPressTimeText(strEventData);
                        // Before CDE init, text without ET=144 goes straight to KapMessenger as an
                        // EA event with SC 5. Then the ApiAgent activity, if there is one, is
                        // finished and the system orientation reset. ET=144 text skips this path
                        // even before init.
                        if (!UiEventStateMachine.getInstance().isCdeInitDone() && !strEventData.contains("ET=144")) {
                            // For example, "ET=102;VI=2" becomes
                            // "EA=102;VI=2;SI=1;TI=1;EE=APP2APP;SC=5". Text without a semicolon
                            // yields the empty string, which is then sent with length 0.
                            String formatedEAString = getInstance().formatEaEvent(strEventData, "5");
                            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "-----processEEIEvents: ----" + formatedEAString);
                            KapMessenger.getInstance().sendMessage("", formatedEAString, formatedEAString.length());
                            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "-----processEEIEvents: ----" + context);
                            GlobalSettingsAgent.getInstance().setMobileApiIntentInProgress(false);
                            if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                        "-----processEEIEvents: ----" + context);
                                ApiAgent.getOrCreateInstance().getActivity().finish();
                                CallWindowController.getInstance().resetSystemOrientation();
                            }
                        } else {
                            // ET=144 text only clears the in-progress flag and may launch the app.
                            // It neither timestamps the key press nor sends the app-to-app
                            // message.
                            if (strEventData.contains("ET=144")) {
                                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                        "-----processEEIEvents: ET=144 just bring app to FG ----" + strEventData);
                                GlobalSettingsAgent.getInstance().setMobileApiIntentInProgress(false);
                                // Launching here needs all three conditions: the intent came
                                // through the mobile API call path, the callFromLockScreen feature
                                // flag is off, and ApiAgent reports the app off the foreground.
                                if (isCallFromMobileApi && !FeatureFlags.callFromLockScreen
                                        && !ApiAgent.getOrCreateInstance().isPocAppOnForeground2()) {
                                    launchAppInBackground(context);
                                }
                            } else {
                                // ET=102 text turns on floor-handle events before the key press is
                                // timestamped and the app-to-app message is sent. Other text
                                // reaches the same two calls without touching the flag.
                                if (strEventData.contains("ET=102")) {
                                    setFloorHandleEvents(true);
                                }
                                logPttKeyPress();
                                UIController.getInstance().sendAppToAppMessage();
                            }
                            // Runs after both post-init branches and adds the floor-handle
                            // condition to the three launch conditions. Since floorHandleEvents is
                            // never cleared in this method, one ET=102 event lets later events
                            // pass this check as well.
                            if (isCallFromMobileApi && !FeatureFlags.callFromLockScreen
                                    && !ApiAgent.getOrCreateInstance().isPocAppOnForeground2() && isFloorHandleEvents()) {
                                launchAppInBackground(context);
                            } else {
                                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                        "-----processEEIEvents Permission disbaled for andorid Q or app is already in FG or events not of floorHandle events---- ");
                            }
                        }
                    } else {
                        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                "-----processEEIEvents :Event data is wrong ---- ");
                    }
                } else {
                    // Reached when the action differs or isIntentAllowed refuses the creator
                    // package. Both cases clear the in-progress flag without reading the event
                    // data.
                    Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                            "-----processEEIEvents :this is not EEI device ---- ");
                    GlobalSettingsAgent.getInstance().setMobileApiIntentInProgress(false);
                }
            }
        } catch (Exception e) {
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "-----processEEIEvents : Exception " + e.getMessage());
        }
    }

    public void setSecondaryOptionEnabled(boolean enabled) {
        this.secondaryOptionEnabled = enabled;
    }

    public SocketFactory getSocketFactory() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getSocketFactory: " + this.socketFactory);
        return this.socketFactory;
    }

    /**
     * Restores the four height fields to their declared defaults. videoLimitWidth and
     * videoLimitHeight are not part of this reset.
     */
    public void resetVideoDimensions() {
        this.videoMinHeight = 480;
        this.videoMaxHeight = 640;
        this.cameraMinHeight = 480;
        this.cameraMaxHeight = 640;
    }

    public void setSocketFactory(SocketFactory socketFactory) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setSocketFactory: " + socketFactory);
        this.socketFactory = socketFactory;
    }

    /**
     * Maps the engine's status-message type to this app's numeric code. FORM and INSTANT get their
     * own codes; every other value, null included, gets the INVALID code, because only ==
     * comparisons are made.
     */
    public int getStatusMessageTypeId(KN_STATUSMESSAGE_TYPE statusmessage_type) {
        int code = StatusMessageTypeCode.KN_STATUSMESSAGE_TYPE_INVALID.getCode();
        if (statusmessage_type == KN_STATUSMESSAGE_TYPE.KN_STATUSMESSAGE_TYPE_FORM) {
            return StatusMessageTypeCode.KN_STATUSMESSAGE_TYPE_FORM.getCode();
        }
        return statusmessage_type == KN_STATUSMESSAGE_TYPE.KN_STATUSMESSAGE_TYPE_INSTANT ? StatusMessageTypeCode.KN_STATUSMESSAGE_TYPE_INSTANT.getCode() : code;
    }

    /**
     * Puts the AAC channel count and sample rate back to 1 and the PTX idle and mode values back
     * to 0, matching the field initial values.
     */
    public void resetAacSettings() {
        this.aacChannelCount = 1;
        this.aacSampleRate = 1;
        this.ptxAudioIdle = 0;
        this.ptxMode = 0;
    }

    public void setStreamPaused(boolean paused) {
        this.streamPaused = paused;
    }

    public int getAacChannelCount() {
        return this.aacChannelCount;
    }

    /**
     * Sends a fixed app-to-app event through KapMessenger with an empty first argument. The length
     * 36 is the character count of the message, carriage return included (7 + 5 + 5 + 7 + 11 + 1),
     * so changing the text means changing that number too.
     */
    public void sendApp2AppEvent() {
        KapMessenger.getInstance().sendMessage("", "ET=202;VI=2;SI=1;TI=729;EE=APP2APP;\r", 36);
    }

    public void setAacChannelCount(int count) {
        this.aacChannelCount = count;
    }

    public int getAacSampleRate() {
        return this.aacSampleRate;
    }

    /**
     * Every call, true or false, also clears GlobalSettingsAgent.attachContext, so each change of
     * the call state resets that shared flag.
     */
    public void setActiveCall(boolean active) {
        this.activeCall = active;
        GlobalSettingsAgent.attachContext = false;
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "-------- setActiveCall ------" + active);
    }

    public void setAacSampleRate(int rate) {
        this.aacSampleRate = rate;
    }

    public int getPtxAudioIdle() {
        return this.ptxAudioIdle;
    }

    public void setCallState(int state) {
        this.callState = state;
    }

    public void setPtxAudioIdle(int mode) {
        this.ptxAudioIdle = mode;
    }

    public int getPtxMode() {
        return this.ptxMode;
    }

    /**
     * Marks an ambient call only when active is true and the type is one of the four local or
     * remote ambient kinds, with or without rejoin. remoteAmbientCall is raised only for the two
     * remote kinds; a local kind leaves it as it was rather than clearing it. Any other input
     * clears both flags. The type is examined only when active is true, so a null type then throws
     * NullPointerException.
     */
    public void setAmbientCall(boolean active, KN_SUPPL_SERV_CALL_TYPE type) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "ssCallType = " + type);
        if (active && (type.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT)
                || type.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT)
                || type.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT_REJOIN)
                || type.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT_REJOIN))) {
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setAmbientCall True ");
            this.ambientCall = true;
            if (type.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT)
                    || type.equals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT_REJOIN)) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isRemoteAmbientCall True ");
                this.remoteAmbientCall = true;
            }
        } else {
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setAmbientCall False ");
            this.ambientCall = false;
            this.remoteAmbientCall = false;
        }
    }

    public void setPtxMode(int mode) {
        this.ptxMode = mode;
    }

    public boolean getShouldPublishLocation() {
        return this.shouldPublishLocation;
    }

    public void setAppInit(boolean isAppInit) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "----------setAppInit state is " + isAppInit);
        this.appInit = isAppInit;
    }

    public void setLocationPublishEnabled(boolean enabled) {
        this.locationPublishEnabled = enabled;
    }

    public boolean isLocationPublishEnabled() {
        return this.locationPublishEnabled;
    }

    public void setAutoAcceptFromNotification(boolean autoAccept) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setAutoAcceptFromNotification " + autoAccept);
        this.autoAcceptFromNotification = autoAccept;
    }

    public void setTonePlayed(boolean tonePlayed) {
        this.tonePlayed = tonePlayed;
        UIController.getInstance().getAudioController().setAudioMuted(tonePlayed);
    }

    public KN_VIDEO_TRANSMISSION_STATUS getTransmissionStatus() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getTransmissionStatus: " + this.transmissionStatus.ordinal());
        return this.transmissionStatus;
    }

    /**
     * Both branches store the argument, so passing null clears the call; only a non-null object is
     * logged.
     */
    public void setCallJsonObject(JSONObject object) {
        if (object != null) {
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setCallObject= " + object.toString());
            this.callObject = object;
            return;
        }
        this.callObject = null;
    }

    public void setTransmissionStatus(KN_VIDEO_TRANSMISSION_STATUS status) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setTransmissionStatus: " + status.ordinal());
        this.transmissionStatus = status;
    }

    public int getVideoSourceCount() {
        return this.videoSourceCount;
    }

    public void setCameraCount(int count) {
        this.cameraCount = count;
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setCameraCount. No of Cameras:" + count);
    }

    public void setVideoCallActive(boolean active) {
        this.videoCallActive = active;
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------------- setVideoCallActive : -----------" + this.videoCallActive);
    }

    public int getVideoRecordCount() {
        return this.videoRecordCount;
    }

    public void setAppLaunchFromMobileApi(boolean isFromMobileApi) {
        this.appLaunchFromMobileApi = isFromMobileApi;
    }

    public void setVideoSourceCount(int count) {
        this.videoSourceCount = count;
    }

    public boolean isAppStartFromBootup() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "----------get_appStartFromBootup " + this.appStartFromBootup);
        return this.appStartFromBootup;
    }

    public void setDefaultNetworkPtx(Network network) {
        this.defaultNetworkPtx = network;
    }

    public void setVideoRecordCount(int count) {
        this.videoRecordCount = count;
    }

    public CallState getCallKind() {
        return this.callKind;
    }

    public void setVideoLimitWidth(int width) {
        this.videoLimitWidth = width;
    }

    public void setHideSurfaceViewFlag(boolean flag) {
        this.hideSurfaceViewFlag = flag;
    }

    /**
     * Reports the ambient flag only while a call is on, through either activeCall or
     * GlobalSettingsAgent.callSessionActive. With neither set, it answers false even if
     * ambientCall is still true from an earlier call.
     */
    public boolean isAmbientCallActive() {
        if (!this.activeCall && !GlobalSettingsAgent.callSessionActive) {
            return false;
        }
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isAmbientCallActive() = " + this.ambientCall);
        return this.ambientCall;
    }

    public void setVideoLimitHeight(int height) {
        this.videoLimitHeight = height;
    }

    public void setWindowShared(boolean windowShared) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setWindowShared:" + windowShared);
        this.windowShared = windowShared;
    }

    /**
     * Compares a raw int call type with the swig values of the four ambient kinds. It reads no
     * state, and it counts the same four kinds as setAmbientCall does.
     */
    public boolean isAmbientCallType(int callType) {
        return callType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT.swigValue()
                || callType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT.swigValue()
                || callType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_LOCAL_AMBIENT_REJOIN.swigValue()
                || callType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT_REJOIN.swigValue();
    }

    public void setDeviceGpsState(boolean deviceGpsState) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setDeviceGPSState :" + deviceGpsState);
        this.deviceGpsState = deviceGpsState;
    }

    public void setVideoCallInProgress(boolean inProgress) {
        this.videoCallInProgress = inProgress;
    }

    /**
     * Asks the application context for the background location permission; any result other than
     * 0, the granted value, means false. checkSelfPermission on Context needs API 23.
     */
    public boolean hasBackgroundLocation() {
        if (PocApplication.appContext.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") != 0) {
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isBackgroundLocationGranted:   false");
            return false;
        }
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isForeGroundLocationGranted:   true");
        return true;
    }

    public void setGsmCallActive(boolean active) {
        this.gsmCallActive = active;
    }

    /**
     * Mirrors the value into GlobalSettingsAgent.appStartedFromBootup before storing it here, so
     * both copies are equal after a write through this setter.
     */
    public void setAppStartFromBootup(boolean appStartFromBootup) {
        GlobalSettingsAgent.appStartedFromBootup = appStartFromBootup;
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "----------set_appStartFromBootup " + appStartFromBootup);
        this.appStartFromBootup = appStartFromBootup;
    }

    public boolean isCatoCalled() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isCatoCalled : " + this.catoCalled);
        return this.catoCalled;
    }

    /**
     * Calls length() on the argument while logging, so a null argument throws before the field
     * changes. parseFingerPrint never passes null, because getJSONObject throws instead of
     * returning null.
     */
    public void setFingerPrintObject(JSONObject obj) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                "setFingerPrintJsonObject fingerPrintJSONObject.size(): " + obj.length());
        this.fingerPrintObject = obj;
    }

    public void setCallKind(CallState kind) {
        this.callKind = kind;
    }

    public boolean isAppLaunchedFromMobileApi() {
        return this.appLaunchFromMobileApi;
    }

    public void setFloorHandleEvents(boolean floorHandleEvents) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setFloorHandleEvents:   " + floorHandleEvents);
        this.floorHandleEvents = floorHandleEvents;
    }

    public boolean isDeviceOnGsmCall() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isDeviceOnGSMCall " + this.gsmCallActive);
        return this.gsmCallActive;
    }

    /**
     * Records the GSM call state. When a GSM call has just ended, activeCall is false and the tone
     * is not yet played, it waits 700 ms on the calling thread and plays the tone matching
     * callState: the instant personal alert tone, or the missed-call tone for either missed kind.
     * callState is then reset to 0 even if it matched neither kind. The settings provider receives
     * the new state in every case.
     */
    public void onGsmCallStateChanged(boolean active) {
        this.gsmCallActive = active;
        if (!active && !getInstance().isActiveCall() && !isTonePlayed()) {
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "Play tone after GSM CALL start !!!");
            try {
                // Blocks the caller for 700 ms. An interrupt during the wait is printed, and the
                // tone choice below still runs.
                Thread.sleep(700L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (getInstance().getCallState() == AlertType.ENUM_INSTANT_PERSONAL_ALERT.getValue()) {
                UIController.getInstance().playInstantPersonalAlertTone();
            } else if (getInstance().getCallState() == AlertType.ENUM_CALL_ALERT_TYPE_MISSED.getValue()
                    || getInstance().getCallState() == AlertType.ENUM_MISSED_CALL_ALERT.getValue()) {
                UIController.getInstance().playMissedCallAlertTone();
            }
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "Play tone after GSM CALL  END !!!");
            getInstance().setCallState(0);
        }
        UIController.getInstance().getSettingsProvider().setGsmCallActive(this.gsmCallActive);
    }

    /**
     * Builds the single-argument request that the generic-API calls share and hands it to the CDE
     * interface's readScheduler on the calling thread. It carries the device power-off indication
     * id and a true value, giving
     * {"apiId":id,"argCount":1,"argType":[0],"argData":[{"value":true}]}. A JSONException is
     * logged and nothing is sent.
     */
    public void callingSetCDeDeviceOff() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArr = new JSONArray();
            JSONArray apiJsonArr = new JSONArray();
            JSONObject apiJsonObj = new JSONObject();
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                    "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_ID_DEV_POWEROFF_INDICATION -----");
            GlobalSettingsAgent.getInstance();
            apiJsonObj.put("value", true);
            apiJsonArr.put(apiJsonObj);
            jsonArr.put(0);
            jsonObject.put("apiId", KN_GENERIC_API_ID.KN_GENERIC_API_ID_DEV_POWEROFF_INDICATION.swigValue());
            jsonObject.put("argCount", 1);
            jsonObject.put("argType", jsonArr);
            jsonObject.put("argData", apiJsonArr);
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                    "----- callingSetCDEGenericAPI() JSON Object " + jsonObject.toString());
            ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).readScheduler(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.logError("com.pelvatix.pushtotalkplus.util.POCMisc", "Error!", e.getMessage());
        }
    }

    public boolean isFloorHandleEvents() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isFloorHandleEvents:   " + this.floorHandleEvents);
        return this.floorHandleEvents;
    }

    public void setHideSurfaceViewRequested(boolean hideSurfaceViewRequested) {
        this.hideSurfaceViewRequested = hideSurfaceViewRequested;
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setHideSurfaceViewRequested: " + this.hideSurfaceViewRequested);
    }

    /**
     * Relaunches StartupActivity through a PendingIntent unless background launches are disabled.
     * It returns early when background call mode is on and no emergency cancel is pending. It
     * skips the launch when the app is in the foreground, the location dialog was shown, or the
     * lock-screen setting is on. After sending, it may also ask the UI controller to bring the app
     * forward.
     */
    public final void launchAppInBackground(Context context) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                "-----------------Application in Backgroud Launching the app-------------");
        // This local is true when the app is in the foreground or the location dialog was shown;
        // either one blocks the launch below.
        boolean isCallFromLockScreen = ActivityTracker.getInstance().isAppInForeground() || GlobalSettingsAgent.locationDialogShown;
        boolean callFromLockScreenFeature = SettingsMgr.getInstance().isLockScreenEnabled();
        if (!FeatureFlags.backgroundLaunchDisabled) {
            // Background call mode suppresses the launch unless EmrgCallsManager.pendingCancel is
            // set, in which case the checks below still run.
            if (SettingsMgr.getInstance().isBackgroundCallModeEnabled() && !EmrgCallsManager.pendingCancel) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "-----------------Application in Backgroud and BG mdoe on not Launching the app-------------");
                return;
            }
            if (!isCallFromLockScreen && !callFromLockScreenFeature) {
                Intent startIntent = new Intent(PocApplication.appContext, StartupActivity.class);
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                startIntent.setFlags(335544320);
                startIntent.setAction("android.intent.action.MAIN");
                startIntent.addCategory("android.intent.category.LAUNCHER");
                try {
                    // Request code 0 is used with the same intent on each call, so repeated calls
                    // address the same PendingIntent. A cancelled PendingIntent is logged, and the
                    // method goes on to the foreground check.
                    PendingIntent.getActivity(context.getApplicationContext(), 0, startIntent, 134217728).send();
                    Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                            "------Launch app using pendingIntent.send() in XP5S-------");
                } catch (PendingIntent.CanceledException pe) {
                    Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                            "-------Exception while Launch app using pendingIntent.send()-------" + pe.getMessage());
                }
                // bringAppToForeground(1) is called as well only when the callFromLockScreen
                // feature flag is on and ApiAgent still reports the app off the foreground.
                if (FeatureFlags.callFromLockScreen && !ApiAgent.getOrCreateInstance().isPocAppOnForeground2()) {
                    UIController.getInstance().bringAppToForeground(1);
                }
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "-----------------call from lock screen is true and device is locked not Launching the app-------------");
            }
        }
    }

    public boolean isHideSurfaceViewRequested() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isHideSurfaceViewRequested: " + this.hideSurfaceViewRequested);
        return this.hideSurfaceViewRequested;
    }

    public void setHotSimSwapDetected(boolean isHotSimSwapDetected) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "----------setHotSIMSwapDetected state is " + isHotSimSwapDetected);
        this.hotSimSwapDetected = isHotSimSwapDetected;
    }

    /**
     * Builds the same single-boolean request as callingSetCDeDeviceOff for one of six generic API
     * ids and sends it to readScheduler on a new thread. The caller returns at once, and two calls
     * have no guaranteed order. The boolean is read from shared settings when the thread runs, not
     * when this method is called. Ids other than 8, 9, 30, 31, 32 and 38 only log.
     */
    public void callingSetCdeGenericApi(int apiId) {
        new Thread(new Runnable() {
            // These request objects belong to one Runnable, so concurrent calls never share or mix
            // their JSON.
            public JSONObject request = new JSONObject();
            public JSONArray argTypes = new JSONArray();
            public JSONArray argData = new JSONArray();
            public JSONObject argValue = new JSONObject();

            @Override
            public void run() {
                Thread.currentThread().setName("callingSetCDEGenericAPIThread");
                int id = apiId;
                // Id 8 sends apnFrameworkEnabled, 9 always sends true and then calls
                // setClientFeatureSet2, and 38 sends GlobalSettingsAgent.isCallUnderway. The
                // switch handles 30 from isApnSwitchOn, 31 from isBtSocketTimerNotRequired and 32
                // from isCdeTransportConnected.
                if (id != 8) {
                    if (id != 9) {
                        if (id != 38) {
                            switch (id) {
                                case 30:
                                    try {
                                        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                                "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_ID_APN_SWITCH_STATUS -----");
                                        if (GlobalSettingsAgent.getInstance().isApnSwitchOn()) {
                                            argValue.put("value", true);
                                        } else {
                                            argValue.put("value", false);
                                        }
                                        argData.put(argValue);
                                        argTypes.put(0);
                                        request.put("apiId", apiId);
                                        request.put("argCount", 1);
                                        request.put("argType", argTypes);
                                        request.put("argData", argData);
                                        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                                "----- callingSetCDEGenericAPI() JSON Object " + request.toString());
                                        ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).readScheduler(request);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Logger2.logError("com.pelvatix.pushtotalkplus.util.POCMisc", "Error!", e.getMessage());
                                    }
                                    // Runs after the request whether or not building it failed, so
                                    // the APN switch flag is always cleared once id 30 is handled.
                                    GlobalSettingsAgent.getInstance().setApnSwitch(false);
                                    break;
                                case 31:
                                    try {
                                        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                                "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_ID_EXTERNAL_IDM_CLI -----");
                                        boolean isBTEventAcceptedAfterBoot = GlobalSettingsAgent.isBtSocketTimerNotRequired;
                                        argValue.put("value", isBTEventAcceptedAfterBoot);
                                        argData.put(argValue);
                                        argTypes.put(0);
                                        request.put("apiId", apiId);
                                        request.put("argCount", 1);
                                        request.put("argType", argTypes);
                                        request.put("argData", argData);
                                        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                                "----- callingSetCDEGenericAPI() JSON Object " + request.toString());
                                        ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).readScheduler(request);
                                        break;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Logger2.logError("com.pelvatix.pushtotalkplus.util.POCMisc", "Error!", e.getMessage());
                                        break;
                                    }
                                case 32:
                                    try {
                                        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                                "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_ID_PTT_FUNCTIONS_OFF -----");
                                        boolean pttFunctionsOffStatus = GlobalSettingsAgent.isCdeTransportConnected;
                                        argValue.put("value", pttFunctionsOffStatus);
                                        argData.put(argValue);
                                        argTypes.put(0);
                                        request.put("apiId", apiId);
                                        request.put("argCount", 1);
                                        request.put("argType", argTypes);
                                        request.put("argData", argData);
                                        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                                "----- callingSetCDEGenericAPI() JSON Object " + request.toString());
                                        ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).readScheduler(request);
                                        break;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Logger2.logError("com.pelvatix.pushtotalkplus.util.POCMisc",
                                                "KN_GENERIC_API_ID_PTT_FUNCTIONS_OFF Error!", e.getMessage());
                                        break;
                                    }
                                default:
                                    Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                            "----- callingSetCDEGenericAPI() >> ENUM_INVALID_GENERIC_API_ID -----");
                                    break;
                            }
                        } else {
                            try {
                                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                        "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_ID_LOCATION_PUBLISH -----");
                                boolean locationPublishingStatus = GlobalSettingsAgent.isCallUnderway;
                                argValue.put("value", locationPublishingStatus);
                                argData.put(argValue);
                                argTypes.put(0);
                                request.put("apiId", apiId);
                                request.put("argCount", 1);
                                request.put("argType", argTypes);
                                request.put("argData", argData);
                                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                        "----- callingSetCDEGenericAPI() JSON Object " + request.toString());
                                ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).readScheduler(request);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Logger2.logError("com.pelvatix.pushtotalkplus.util.POCMisc",
                                        "KN_GENERIC_API_ID_LOCATION_PUBLISH Error!", e.getMessage());
                            }
                        }
                    } else {
                        try {
                            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                    "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_ID_UPGRADE_DETECTED -----");
                            GlobalSettingsAgent.getInstance();
                            argValue.put("value", true);
                            argData.put(argValue);
                            argTypes.put(0);
                            request.put("apiId", apiId);
                            request.put("argCount", 1);
                            request.put("argType", argTypes);
                            request.put("argData", argData);
                            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                    "----- callingSetCDEGenericAPI() JSON Object " + request.toString());
                            ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).readScheduler(request);
                            // Reached only after readScheduler returned normally; a JSONException
                            // while building the request skips it.
                            CdeLifecycleManager.getInstance().setClientFeatureSet2();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger2.logError("com.pelvatix.pushtotalkplus.util.POCMisc", "Error!", e.getMessage());
                        }
                    }
                } else {
                    try {
                        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                "----- callingSetCDEGenericAPI() >> KN_GENERIC_API_ID_APN_FRAMEWORK -----");
                        if (GlobalSettingsAgent.getInstance().apnFrameworkEnabled) {
                            argValue.put("value", true);
                        } else {
                            argValue.put("value", false);
                        }
                        argData.put(argValue);
                        argTypes.put(0);
                        request.put("apiId", apiId);
                        request.put("argCount", 1);
                        request.put("argType", argTypes);
                        request.put("argData", argData);
                        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                                "----- callingSetCDEGenericAPI() JSON Object " + request.toString());
                        ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).readScheduler(request);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger2.logError("com.pelvatix.pushtotalkplus.util.POCMisc", "Error!", e.getMessage());
                    }
                }
            }
        }).start();
    }

    public boolean isHotSimSwapDetected() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "----------getHotSIMSwapDetected  is " + this.hotSimSwapDetected);
        return this.hotSimSwapDetected;
    }

    public void setIncomingCallObject(JSONArray array) {
        try {
            JSONArray callArray = new JSONArray();
            callArray.put(array);
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setIncomingCallObject= " + JsonUtils.toJsonString(callArray));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.incomingCallObject = array;
    }

    /**
     * Sends a three-string argument with argType 3 to readScheduler on the calling thread. The
     * strings are the two given values followed by an identity string: the decrypted key from
     * KeystoreCipher for a private-user login, otherwise the stored mdn. argData carries one
     * object with length 3 and the three-element value array. The identity lookup runs before the
     * try, so an exception there reaches the caller, while a JSONException is only logged.
     */
    public void callingSetCdeGenericApiForString(int value, String arrValue1, String arrValue2) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "----- callingSetCDEGenericAPIForString() --------- ");
        GlobalSettingsAgent settingsAgent = GlobalSettingsAgent.getInstance();
        new String();
        String mdn = settingsAgent.isPrivateUserLogin()
                ? KeystoreCipher.getInstance().getDecryptedKey2(PocApplication.appContext) : settingsAgent.getMdn();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        JSONArray apiJsonArr = new JSONArray();
        JSONObject apiJsonObj = new JSONObject();
        try {
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                    "----- callingSetCDEGenericAPIForString() >>> KN_GENERIC_API_ID_DEC_DB -----");
            apiJsonObj.put("length", 3);
            JSONArray arr = new JSONArray();
            arr.put(arrValue1);
            arr.put(arrValue2);
            arr.put(mdn);
            apiJsonObj.put("value", arr);
            apiJsonArr.put(apiJsonObj);
            jsonArr.put(3);
            jsonObject.put("apiId", value);
            jsonObject.put("argCount", 1);
            jsonObject.put("argType", jsonArr);
            jsonObject.put("argData", apiJsonArr);
            // The request carries key material, so only the API id is logged
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                    "----- callingSetCDEGenericAPIForString() JSON Object apiId " + value);
            ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).readScheduler(jsonObject);
        } catch (JSONException e) {
            Logger2.logError("com.pelvatix.pushtotalkplus.util.POCMisc", "callingSetCDEGenericAPIForString() from exception ",
                    e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean isInitEventFromBt() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isInitEventReceivedFromBT:   " + this.initEventReceivedFromBT);
        return this.initEventReceivedFromBT;
    }

    public void setInitEventFromBt(boolean flag) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setInitEventReceivedFromBT:   " + flag);
        this.initEventReceivedFromBT = flag;
    }

    public boolean isIntentFromUsb() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isIntentIsFromUSB:   " + this.intentIsFromUSB);
        return this.intentIsFromUSB;
    }

    public void setInitEventFromMobileApi(boolean flag) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setInitEventReceivedFromMobileApi:   " + flag);
    }

    /**
     * Takes the text before the first semicolon, keeps what follows its last equals sign, and
     * builds an EA event around it with fixed VI 2, SI 1 and TI 1 plus the given SC value. With
     * "ET=144;X=1" and "5" the result is "EA=144;VI=2;SI=1;TI=1;EE=APP2APP;SC=5".
     */
    public String formatEaEvent(String strEventData, String strSCInput) {
        String formatedEaString = "";
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", " formateEAEvent  : " + strEventData + " SCInputString: " + strSCInput);
        try {
            // Text with no semicolon, or null text, makes this line throw, which is logged, and
            // the empty string is returned. A first segment with no equals sign is kept whole,
            // because lastIndexOf gives -1 and the substring starts at 0.
            String strSubUpdatedEvent = strEventData.substring(0, strEventData.indexOf(";"));
            formatedEaString = "EA=" + strSubUpdatedEvent.substring(strSubUpdatedEvent.lastIndexOf("=") + 1) + ";VI=" + 2 + ";SI=" + 1 + ";TI=" + 1 + ";EE=APP2APP" + ";SC=" + strSCInput;
        } catch (Exception e) {
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", " formateEAEvent  : Exception " + e.getMessage());
        }
        return formatedEaString;
    }

    /**
     * Reads the CDE feature-set token, reverses it, and reports whether position 50 of the
     * reversed text is '1'. parseFeatureSetBits uses the same position for setDrxFeatureEnabled.
     * In a 60-character token, reversed position 50 is original index 9. The token must be at
     * least 51 characters long, or charAt throws out of this method.
     */
    public boolean isInstaDrxActive() {
        String featureSet = ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).getToken();
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                "------isInstaDrxActiveFSEnabled: getActiveFeatureSet-----" + featureSet);
        // Feature bits are indexed from the end of the feature-set string
        String featureSet2 = new StringBuilder(featureSet).reverse().toString();
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                "------isInstaDrxActiveFSEnabled: getActiveFeatureSet-----After reverse" + featureSet2);
        if (featureSet2 != null) {
            if (Character.toString(featureSet2.charAt(50)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------isInstaDrxActiveFSEnabled: DRX Feature bit enabled ? ----- True");
                return true;
            }
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                    "------isInstaDrxActiveFSEnabled: DRX Feature bit enabled ? ----- false");
        }
        return false;
    }

    public void setIntentFromUsb(boolean flag) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setIntentIsFromUSB:   " + flag);
        this.intentIsFromUSB = flag;
    }

    /**
     * Returns the bearer label: "wifi", "cellular", "others", "invalid" or null. When PTT traffic
     * is dedicated and PTX traffic is not, the bearer comes from IpPreferences; otherwise the CDE
     * scheduler bearer is used. Each call also invokes clearSession on the CDE interface, so this
     * is not a pure query. Any exception is logged, and whatever label was set so far, usually
     * null, is returned.
     */
    public String getActiveBearer() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getActiveBearer");
        String netType = null;
        try {
            AppInterfaceFactory interfaceFactory = AppInterfaceFactory.getInstance();
            ServiceType cdeInterface = ServiceType.ENUM_CDE_INTERFACE;
            NetworkBearer bearerType = ((CdeInterface) interfaceFactory.getInterface(cdeInterface)).getScheduler();
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getActiveBearer bearerType :" + bearerType);
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                    "getActiveBearer getIpFamily :" + ((CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE)).getIpFamily());
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getActiveBearer ipV4FallbackSupported :false");
            ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(cdeInterface)).clearSession();
            String simCount = GlobalSettingsAgent.getInstance().getCarrierCode();
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getActiveBearer getCarrier :" + GlobalSettingsAgent.getInstance().getCarrierType());
            // In the IpPreferences branch, an off-carrier device on 3G reports "wifi" and any
            // other device on 3G reports "cellular". WIFI reports "wifi", and any other bearer
            // leaves null. For example, an on-carrier device whose preferred bearer is 3G gets
            // "cellular".
            if (GlobalSettingsAgent.getInstance().pttTrafficDedicated && !GlobalSettingsAgent.getInstance().ptxTrafficDedicated) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getActiveBearer PTX IMS bearerType :" + IpPreferences.getInstance().getActiveBearer());
                if (GlobalSettingsAgent.getInstance().getCarrierType() == CarrierMode.ENUM_OFF_CARRIER && IpPreferences.getInstance().getActiveBearer() == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
                    netType = "wifi";
                } else if (IpPreferences.getInstance().getActiveBearer() != NetworkBearer.ENUM_NETWORK_BEARER_3G) {
                    if (IpPreferences.getInstance().getActiveBearer() == NetworkBearer.ENUM_NETWORK_BEARER_WIFI) {
                        netType = "wifi";
                    }
                } else {
                    netType = "cellular";
                }
            } else if (GlobalSettingsAgent.getInstance().getCarrierType() == CarrierMode.ENUM_OFF_CARRIER && bearerType == NetworkBearer.ENUM_NETWORK_BEARER_3G) {
                netType = "wifi";
            } else if (bearerType != NetworkBearer.ENUM_NETWORK_BEARER_3G) {
                if (bearerType == NetworkBearer.ENUM_NETWORK_BEARER_WIFI) {
                    netType = "wifi";
                } else if (bearerType == NetworkBearer.ENUM_NETWORK_BEARER_OTHERS) {
                    netType = "others";
                } else if (bearerType == NetworkBearer.ENUM_NETWORK_BEARER_INVALID) {
                    netType = "invalid";
                }
            } else if (GlobalSettingsAgent.getInstance().getSlotCount() == 1 && !simCount.equalsIgnoreCase("2")) {
                // A 3G bearer on a single-slot device whose carrier code is not "2" is reported as
                // "wifi"; with two slots, or with code "2", it is "cellular". A null carrier code
                // throws only when the slot count is 1, and the catch then leaves the result null.
                netType = "wifi";
            } else {
                netType = "cellular";
            }
        } catch (Exception e) {
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getActiveBearer Exception" + e.getMessage());
        }
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getActiveBearer bType :" + netType);
        return netType;
    }

    /**
     * Decides whether a sender package may drive processEeiEvents. Before the LCMS response every
     * package passes. After it, debuggable builds pass and a null package fails. Otherwise the
     * package's signing certificates are hashed with computeDigestHex, and one of them must equal
     * the fingerprint stored for that package, compared without regard to case.
     */
    public boolean isIntentAllowed(String packageName) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isIntentAllowed packageName: " + packageName);
        if (getInstance().isLcmsResponseReceived()) {
            // Debuggable builds accept every caller
            if ((PocApplication.appContext.getApplicationInfo().flags & 2) != 0) {
                return true;
            }
            if (packageName == null) {
                return false;
            }
            boolean contains;
            try {
                Signature[] signers;
                // From API 28 the signers come from signingInfo's APK content signers; older
                // releases use the signatures array. A package that is not installed throws
                // NameNotFoundException, which yields false.
                if (Build.VERSION.SDK_INT >= 28) {
                    signers = PocApplication.appContext.getPackageManager().getPackageInfo(packageName, 134217728).signingInfo
                            .getApkContentsSigners();
                } else {
                    signers = PocApplication.appContext.getPackageManager().getPackageInfo(packageName, 64).signatures;
                }
                List<String> signaturesList = new ArrayList<>();
                int length = signers.length;
                for (int i = 0; i < length; i++) {
                    Signature signature = signers[i];
                    Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "signature: " + signature);
                    // Each certificate digest becomes colon-separated lowercase hex, so a stored
                    // fingerprint must use that same colon form to match, in either letter case.
                    signaturesList.add(computeDigestHex(signature.toByteArray(), "SHA256").toLowerCase());
                }
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "signaturesList: " + signaturesList.toString());
                // With no stored fingerprint, getFingerPrint returns null and toLowerCase throws,
                // which the general catch turns into false. The same happens when
                // fingerPrintObject was never set.
                contains = signaturesList.contains(getFingerPrint(packageName).toLowerCase());
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "Exception NameNotFoundException |NoSuchAlgorithmException ");
                contains = false;
            } catch (Exception e) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isIntentAllowed: " + e.getMessage());
                contains = false;
            }
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isFingerPrintPresent: " + contains);
            return contains;
        }
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                new StringBuilder().append(" LCMS response not received  isFingerPrintPresent : ").append(true)
                .toString());
        return true;
    }

    public void setSipRegisteredFlag(boolean flag) {
        sipRegisteredFlag = flag;
    }

    public boolean isActiveCall() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "-------- getActiveCall ------" + this.activeCall);
        return this.activeCall;
    }

    public boolean isKapInitDone() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "-----------------setKapInitDone:------------- " + this.kapInitDone);
        return this.kapInitDone;
    }

    public void setCatoCalled(boolean called) {
        this.catoCalled = called;
    }

    public int getCallState() {
        return this.callState;
    }

    public boolean isLcmsResponseReceived() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isLCMSResposneReceived:  " + this.lcmsResponseReceived);
        return this.lcmsResponseReceived;
    }

    public void setToneEnabled(boolean enabled) {
        this.toneEnabled = enabled;
    }

    public boolean isAppInit() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "----------appInit state is " + this.appInit);
        return this.appInit;
    }

    public boolean isLocationUserDialogShown() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isLocationUserDialogShown: " + this.locationUserDialogShown);
        return this.locationUserDialogShown;
    }

    public void setKapInitDone(boolean kapInitDone) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "-----------------setKapInitDone:------------- " + kapInitDone);
        this.kapInitDone = kapInitDone;
    }

    public boolean getAutoAcceptFromNotification() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getAutoAcceptFromNotification " + this.autoAcceptFromNotification);
        return this.autoAcceptFromNotification;
    }

    public boolean isVideoRecordingAllowed() {
        return this.videoRecordingAllowed;
    }

    /**
     * Switching this to true turns on the signature check in isIntentAllowed for all later
     * mobile-API intents.
     */
    public void setLcmsResponseReceived(boolean lcmsResponseReceived) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setLCMSResposneReceived:   " + lcmsResponseReceived);
        this.lcmsResponseReceived = lcmsResponseReceived;
    }

    public JSONObject getCallJsonObject() {
        if (this.callObject != null) {
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getCallJsonOject= " + this.callObject.toString());
            return this.callObject;
        }
        return null;
    }

    public boolean isMoveAppToBackgroundOnSwipe() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isMoveApptoBackgroundOnSwipe: " + this.moveAppToBackgroundOnSwipe);
        return this.moveAppToBackgroundOnSwipe;
    }

    public void setLocationPublished(boolean enabled) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "--------- setLocationPublishedEnbled : " + enabled);
    }

    public int getCameraCount() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getCameraCount. No of Cameras:" + this.cameraCount);
        return this.cameraCount;
    }

    public boolean isVideoFeatureFlag() {
        return this.videoFeatureFlag;
    }

    public void setLocationUserDialogShown(boolean shown) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setLocationUserDialogShown: " + shown);
        this.locationUserDialogShown = shown;
    }

    public Network getDefaultNetworkPtx() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getDefNetworkPtx: " + this.defaultNetworkPtx);
        return this.defaultNetworkPtx;
    }

    public boolean getNwkRoamingState() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isNwkRoamingStateEnabled=" + this.nwkRoamingState);
        return this.nwkRoamingState;
    }

    public void setGlobalFlag(boolean flag) {
        globalFlag = flag;
    }

    public int getVideoLimitWidth() {
        return this.videoLimitWidth;
    }

    public boolean isPKAModeSet() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isPKAModeSet() " + GlobalSettingsAgent.landingPageAction);
        return FeatureFlags.pkaModeSupported && GlobalSettingsAgent.landingPageAction != ActionType.ENUM_ACTION_OPEN_PTT;
    }

    public void setVideoRecordingAllowed(boolean allow) {
        this.videoRecordingAllowed = allow;
    }

    public int getVideoLimitHeight() {
        return this.videoLimitHeight;
    }

    public boolean isTertiaryOptionEnabled() {
        return this.tertiaryOptionEnabled;
    }

    public void setPttKeyPressTimeText(String text) {
        this.pttKeyPressTimeText = text;
    }

    public boolean getDeviceGpsState() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getDeviceGPSState :" + this.deviceGpsState);
        return this.deviceGpsState;
    }

    public boolean isToneEnabled() {
        return this.toneEnabled;
    }

    public void setMoveAppToBackgroundOnSwipe(boolean move) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setMoveApptoBackgroundOnSwipe: " + move);
        this.moveAppToBackgroundOnSwipe = move;
    }

    /**
     * Looks the package up in fingerPrintObject. A missing object and a missing key both give
     * null, which callers must handle.
     */
    public String getFingerPrint(String packageName) {
        JSONObject fingerPrints = this.fingerPrintObject;
        String str;
        if (fingerPrints != null) {
            try {
                str = fingerPrints.getString(packageName);
            } catch (Exception e) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getFingerPrint Exception:" + e.getMessage());
                str = null;
            }
        } else {
            str = null;
        }
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getFingerPrint:" + str);
        return str;
    }

    public boolean isPtxAudioPreviewStarted() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "--------- isPtxAudioPreviewStarted : " + this.ptxAudioPreviewStarted);
        return this.ptxAudioPreviewStarted;
    }

    public void setVideoFeatureFlag(boolean flag) {
        this.videoFeatureFlag = flag;
    }

    /**
     * Returns null for null input without calling BitmapFactory; for bytes BitmapFactory cannot
     * decode, decodeByteArray itself returns null. The method is synchronized on this instance, so
     * decodes through it run one at a time.
     */
    public synchronized Bitmap decodeBitmap(byte[] data) {
        if (data == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public boolean isPtxAudioRecordingStarted() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "--------- isPtxAudioRecordingStarted : " + this.ptxAudioRecordingStarted);
        return this.ptxAudioRecordingStarted;
    }

    public void setNwkRoamingState(boolean roamingState) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setNwkRoamingState :" + roamingState);
        this.nwkRoamingState = roamingState;
    }

    /**
     * Copies the stored array into incomingCallArray before logging it, then returns the stored
     * array unchanged. A logging failure is printed and does not affect the result.
     */
    public JSONArray getIncomingCallObject() {
        try {
            this.incomingCallArray = this.incomingCallObject;
            Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "getIncomingCallJsonOject= " + JsonUtils.toJsonString(this.incomingCallArray));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.incomingCallObject;
    }

    public boolean isRemoteAmbientCall() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isRemoteAmbientCallActive() = " + this.remoteAmbientCall);
        return this.remoteAmbientCall;
    }

    /**
     * Reads the CDE feature-set token and reverses it, so positions count from the end. A '1' at
     * each fixed position sets a flag on GlobalSettingsAgent and FeatureFlags; any other character
     * counts as off. Most flags are written both ways, so a later call with a new token overwrites
     * the earlier results. The literal indices reach 71 and the last three come from
     * KN_FEATURE_SET_BITS, so a shorter token makes charAt throw out of this method.
     */
    public void parseFeatureSetBits() {
        String featureSet = ((CdeInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CDE_INTERFACE)).getToken();
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------getActiveFeatureSet-----" + featureSet);
        // Feature bits are indexed from the end of the feature-set string
        String featureSet2 = new StringBuilder(featureSet).reverse().toString();
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------getActiveFeatureSet-----After reverse" + featureSet2);
        if (featureSet2 != null) {
            // Positions 54 through 57 set isMcpttDedicated, isPttDedicatedOn, isAudioCallEnabled
            // and isMcVideoTimeoutEnabled, in that order. These are the four flags
            // isVideoFeatureMixEnabled combines.
            if (Character.toString(featureSet2.charAt(54)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------Ambient Listening Feature bit is ----- True");
                GlobalSettingsAgent.isMcpttDedicated = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------Ambient Listening Feature bit is ----- False");
                GlobalSettingsAgent.isMcpttDedicated = false;
            }
            if (Character.toString(featureSet2.charAt(55)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------Discrete Listening Feature bit is ----- True");
                GlobalSettingsAgent.isPttDedicatedOn = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------Discrete Listening Feature bit is ----- False");
                GlobalSettingsAgent.isPttDedicatedOn = false;
            }
            if (Character.toString(featureSet2.charAt(56)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------User check Feature bit is ----- True");
                GlobalSettingsAgent.isAudioCallEnabled = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------User Check Feature bit is ----- False");
                GlobalSettingsAgent.isAudioCallEnabled = false;
            }
            if (Character.toString(featureSet2.charAt(57)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------User Service Feature bit is ----- True");
                GlobalSettingsAgent.isMcVideoTimeoutEnabled = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------User Service Feature bit is ----- False");
                GlobalSettingsAgent.isMcVideoTimeoutEnabled = false;
            }
            // Position 28 sets talkgroupScanEnabled, but a '1' at position 44 further down sets it
            // true again, overriding a '0' here.
            if (Character.toString(featureSet2.charAt(28)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------TGSc Feature bit is ----- True");
                GlobalSettingsAgent.talkgroupScanEnabled = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------TGSc Feature bit is ----- False");
                GlobalSettingsAgent.talkgroupScanEnabled = false;
            }
            if (Character.toString(featureSet2.charAt(31)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------Camp Group Feature bit is ----- True");
                GlobalSettingsAgent.setArrayList = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------Camp Group Feature bit is ----- false");
                GlobalSettingsAgent.setArrayList = false;
            }
            if (Character.toString(featureSet2.charAt(5)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------BGC Feature bit enabled ? ----- True");
                GlobalSettingsAgent.setDevicePtxTraffic = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------BGC Feature bit enabled ? ----- false");
                GlobalSettingsAgent.setDevicePtxTraffic = false;
            }
            if (Character.toString(featureSet2.charAt(32)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------Pre call CQI Feature bit enabled ? ----- True");
                GlobalSettingsAgent.preCallCqiEnabled = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------Pre call CQI Feature bit enabled ? ----- false");
                GlobalSettingsAgent.preCallCqiEnabled = false;
            }
            if (Character.toString(featureSet2.charAt(14)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------PRESENCE_ROBUSTNESS_FEATURE Feature bit enabled ? ----- True");
                GlobalSettingsAgent.setImsRestrictionFromInt = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------PRESENCE_ROBUSTNESS_FEATURE Feature bit enabled ? ----- false");
                GlobalSettingsAgent.setImsRestrictionFromInt = false;
            }
            if (Character.toString(featureSet2.charAt(37)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------PRESENCE_ROBUSTNESS_FEATURE Feature bit enabled ? ----- True");
                GlobalSettingsAgent.noOpMetricoSetter(true);
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------PRESENCE_ROBUSTNESS_FEATURE Feature bit enabled ? ----- false");
                GlobalSettingsAgent.noOpMetricoSetter(false);
            }
            if (Character.toString(featureSet2.charAt(27)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------FEATURE_LOCATION_PUBLISH Feature bit enabled ? ----- True");
                GlobalSettingsAgent.setDrxfsOnFwUpgrade = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------FEATURE_LOCATION_PUBLISH Feature bit enabled ? ----- false");
                GlobalSettingsAgent.setDrxfsOnFwUpgrade = false;
            }
            if (Character.toString(featureSet2.charAt(45)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------XCAP COUCH Feature bit enabled ? ----- True");
                GlobalSettingsAgent.getInstance().setXcapCouchEnabled(true);
                FeatureFlags.xcapCouchEnabled = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------XCAP COUCH Feature bit enabled ? ----- false");
                GlobalSettingsAgent.getInstance().setXcapCouchEnabled(false);
                FeatureFlags.xcapCouchEnabled = false;
            }
            // A '1' here also unregisters and then registers the PTT rocker receiver. A '0' only
            // unregisters, and talkgroupScanEnabled keeps the value position 28 gave it.
            if (Character.toString(featureSet2.charAt(44)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------Radio Client Feature bit enabled ? ----- True");
                FeatureFlags.isRadioClient = true;
                GlobalSettingsAgent.talkgroupScanEnabled = true;
                ApiAgent.getOrCreateInstance().unregisterPttRockerIntent();
                ApiAgent.getOrCreateInstance().registerPttRockerReceiver();
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------Radio Client Feature bit enabled ? ----- false");
                FeatureFlags.isRadioClient = false;
                ApiAgent.getOrCreateInstance().unregisterPttRockerIntent();
            }
            // Same reversed position that isInstaDrxActive checks, so the two agree for the same
            // token.
            if (Character.toString(featureSet2.charAt(50)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------DRX Feature bit enabled ? ----- True");
                GlobalSettingsAgent.getInstance().setDrxFeatureEnabled(true);
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------DRX Feature bit enabled ? ----- false");
                GlobalSettingsAgent.getInstance().setDrxFeatureEnabled(false);
            }
            if (Character.toString(featureSet2.charAt(41)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------In call CQI feature bit enabled ? ----- True");
                GlobalSettingsAgent.inCallCqiEnabled = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------In call CQI feature bit enabled ? ----- false");
                GlobalSettingsAgent.inCallCqiEnabled = false;
            }
            if (Character.toString(featureSet2.charAt(59)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------IS_ADBG_FEATURE_ENABLED ? ----- True");
                GlobalSettingsAgent.isLogWarnOrOther = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------ IS_ADBG_FEATURE_ENABLED ? ----- false");
                GlobalSettingsAgent.isLogWarnOrOther = false;
            }
            // Position 58 is read only when emergency alerts are supported; otherwise
            // emergencyCallsAlertsEnabled keeps whatever value it had.
            if (FeatureFlags.emergencyAlertsSupported) {
                if (Character.toString(featureSet2.charAt(58)).equals("1")) {
                    Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------IS_EMRG_CALLS_ALERTS_ENABLED ?------True");
                    GlobalSettingsAgent.emergencyCallsAlertsEnabled = true;
                } else {
                    Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------IS_EMRG_CALLS_ALERTS_ENABLED ?-----False");
                    GlobalSettingsAgent.emergencyCallsAlertsEnabled = false;
                }
            }
            if (Character.toString(featureSet2.charAt(7)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------IS_QPP_PTX_ENABLED ?------True");
                GlobalSettingsAgent.isImsRestrictionOn = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------IS_QPP_PTX_ENABLED ?-----False");
                GlobalSettingsAgent.isImsRestrictionOn = false;
            }
            if (Character.toString(featureSet2.charAt(9)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------IS_STATUS_MESSAGE_ENABLED ?------True");
                GlobalSettingsAgent.statusMessageEnabled = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------IS_STATUS_MESSAGE_ENABLED ?-----False");
                GlobalSettingsAgent.statusMessageEnabled = false;
            }
            // Position 10 affects FeatureFlags.ptxBgSyncSupported in one direction only. A '1'
            // clears it, while a '0' leaves it as it was and only clears
            // GlobalSettingsAgent.isLoginInProgress.
            if (Character.toString(featureSet2.charAt(10)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "[KN-PTX] SIP PUSH Notification Feature Bit enabled so Making IS_PTX_SIP_PUSH_NOTIFICATION_ENABLED = True & PoCMacro.ptxBgSyncSupported = false");
                GlobalSettingsAgent.isLoginInProgress = true;
                FeatureFlags.ptxBgSyncSupported = false;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "[KN-PTX] SIP PUSH Notification Feature Bit Disabled so Making IS_PTX_SIP_PUSH_NOTIFICATION_ENABLED = false");
                GlobalSettingsAgent.isLoginInProgress = false;
            }
            // Position 63 is only logged; no flag here depends on it.
            if (Character.toString(featureSet2.charAt(63)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------Presence during FG Feature bit enabled ? ----- True");
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------Presence during FG Feature bit enabled ? ----- false");
            }
            if (Character.toString(featureSet2.charAt(66)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------IS_ENHANCED_STATUS_MESSAGE_ENABLED ?------True");
                GlobalSettingsAgent.isLoggedIn = true;
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------IS_ENHANCED_STATUS_MESSAGE_ENABLED ?-----False");
                GlobalSettingsAgent.isLoggedIn = false;
            }
            if (Character.toString(featureSet2.charAt(67)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------IS_FEATURE_MC_VIDEO_TX_ENABLED ?------True");
                GlobalSettingsAgent.getInstance().setMcVideoTxEnabled(true);
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------FEATURE_MC_VIDEO_TX_SUPPORT ?-----False");
                GlobalSettingsAgent.getInstance().setMcVideoTxEnabled(false);
            }
            if (Character.toString(featureSet2.charAt(68)).equals("1")) {
                GlobalSettingsAgent.getInstance().setMcVideoRxEnabled(true);
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------FEATURE_MC_VIDEO_RX_SUPPORT ?------True");
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------FEATURE_MC_VIDEO_RX_SUPPORT ?-----False");
                GlobalSettingsAgent.getInstance().setMcVideoRxEnabled(false);
            }
            if (Character.toString(featureSet2.charAt(69)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------FEATURE_MC_VIDEO_GRP_RX_SUPPORT ?------True");
                GlobalSettingsAgent.getInstance().setMcVideoGrpRxEnabled(true);
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------FEATURE_MC_VIDEO_GRP_RX_SUPPORT ?-----False");
                GlobalSettingsAgent.getInstance().setMcVideoGrpRxEnabled(false);
            }
            if (Character.toString(featureSet2.charAt(70)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------FEATURE_MC_VIDEO_CONFIRMED_VIDEO_PULL_SUPPORT ?------True");
                GlobalSettingsAgent.getInstance().setMcVideoConfirmedPullEnabled(true);
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------FEATURE_MC_VIDEO_CONFIRMED_VIDEO_PULL_SUPPORT ?-----False");
                GlobalSettingsAgent.getInstance().setMcVideoConfirmedPullEnabled(false);
            }
            if (Character.toString(featureSet2.charAt(71)).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------FEATURE_MC_VIDEO_UNCONFIRMED_VIDEO_PULL_SUPPORT ?------True");
                GlobalSettingsAgent.getInstance().setMcVideoUnconfirmedPullEnabled(true);
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------FEATURE_MC_VIDEO_UNCONFIRMED_VIDEO_PULL_SUPPORT ?-----False");
                GlobalSettingsAgent.getInstance().setMcVideoUnconfirmedPullEnabled(false);
            }
            // The last three positions come from the swig values of KN_FEATURE_SET_BITS rather
            // than literals, so changing those enum values changes which characters are read.
            if (Character.toString(featureSet2.charAt(KN_FEATURE_SET_BITS.FEATURE_HOOK_SIGNALLING.swigValue())).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------ FEATURE_HOOK_SIGNALLING Feature bit enabled ? ----- True");
                GlobalSettingsAgent.getInstance().setHookSignallingEnabled(true);
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------ FEATURE_HOOK_SIGNALLING Feature bit enabled ? ----- false");
                GlobalSettingsAgent.getInstance().setHookSignallingEnabled(false);
            }
            if (Character.toString(featureSet2.charAt(KN_FEATURE_SET_BITS.FEATURE_FULL_DUPLEX.swigValue())).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------ FEATURE_FULL_DUPLEX Feature bit enabled ? ----- True");
                GlobalSettingsAgent.getInstance().setFullDuplexEnabled(true);
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------ FEATURE_FULL_DUPLEX Feature bit enabled ? ----- false");
                GlobalSettingsAgent.getInstance().setFullDuplexEnabled(false);
            }
            if (Character.toString(featureSet2.charAt(KN_FEATURE_SET_BITS.FEATURE_USERLESS_MODE_SUPPORT.swigValue())).equals("1")) {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------ FEATURE_USERLESS_MODE_SUPPORT Feature bit enabled ? ----- True");
                GlobalSettingsAgent.getInstance().setUserlessModeEnabled(true);
            } else {
                Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc",
                        "------ FEATURE_USERLESS_MODE_SUPPORT Feature bit enabled ? ----- false");
                GlobalSettingsAgent.getInstance().setUserlessModeEnabled(false);
            }
        }
    }

    public boolean isSimSwapDetected() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setSIMSwapDetected " + this.simSwapDetected);
        return this.simSwapDetected;
    }

    public void setTertiaryOptionEnabled(boolean enabled) {
        this.tertiaryOptionEnabled = enabled;
    }

    public boolean isSipRegisteredFlag() {
        return sipRegisteredFlag;
    }

    public boolean isStreamPaused() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "isStreamPaused:" + this.streamPaused);
        return this.streamPaused;
    }

    public boolean isGlobalFlag() {
        return globalFlag;
    }

    public boolean isTonePlayed() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------------- isTonePlayed : -----------" + this.tonePlayed);
        return this.tonePlayed;
    }

    public void setVideoMinHeight(int minHeight) {
        this.videoMinHeight = minHeight;
    }

    public String getPttKeyPressTimeText() {
        return this.pttKeyPressTimeText;
    }

    /**
     * Requires FeatureFlags.ambientListeningSupported plus any one of the four flags
     * parseFeatureSetBits sets from positions 54 to 57. Its answer therefore changes only after
     * that method runs, or after those statics are set elsewhere.
     */
    public boolean isVideoFeatureMixEnabled() {
        return FeatureFlags.ambientListeningSupported && (GlobalSettingsAgent.isMcpttDedicated || GlobalSettingsAgent.isPttDedicatedOn
                || GlobalSettingsAgent.isMcVideoTimeoutEnabled || GlobalSettingsAgent.isAudioCallEnabled);
    }

    public void setVideoMaxHeight(int maxHeight) {
        this.videoMaxHeight = maxHeight;
    }

    /**
     * Builds an empty status-message shell: order and message ids 0 and type INVALID. Its text
     * buffers are made of NUL characters, 1201 long for the long description and 61 for the short
     * one, each with buffer length and size equal to that count. The 61-character form text is
     * attached only when z is true; otherwise it is never set on the text object.
     */
    public KN_StatusMessageValue createStatusMessageValue(boolean z) {
        KN_StatusMessageValue keepr_status_message_value = new KN_StatusMessageValue();
        keepr_status_message_value.setOrderID(0);
        keepr_status_message_value.setStatusMsgID(0);
        keepr_status_message_value.setStatusMsgType(KN_STATUSMESSAGE_TYPE.KN_STATUSMESSAGE_TYPE_INVALID);
        KN_StatusMessageText keepr_status_message_text = new KN_StatusMessageText();
        String str = new String(new char[1201]);
        KN_GenericString knGenericString = new KN_GenericString();
        knGenericString.setPbuf(str);
        knGenericString.setBufLen(1201);
        knGenericString.setBufSize(1201);
        keepr_status_message_text.setLongDescText(knGenericString);
        str = new String(new char[61]);
        knGenericString = new KN_GenericString();
        knGenericString.setPbuf(str);
        knGenericString.setBufLen(61);
        knGenericString.setBufSize(61);
        keepr_status_message_text.setShortDescText(knGenericString);
        if (z) {
            str = new String(new char[61]);
            KN_GenericString keepr_generic_string = new KN_GenericString();
            keepr_generic_string.setPbuf(str);
            keepr_generic_string.setBufLen(61);
            keepr_generic_string.setBufSize(61);
            keepr_status_message_text.setFormText(keepr_generic_string);
        }
        keepr_status_message_value.setStatusMsgText(keepr_status_message_text);
        return keepr_status_message_value;
    }

    public boolean isVideoCallActive() {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "------------- isVideoCallActive : -----------" + this.videoCallActive);
        return this.videoCallActive;
    }

    /**
     * Stores the formatted key-press time that getPttKeyPressTime reads back; within this class,
     * logPttKeyPress is the method that supplies it.
     */
    public void setPttKeyPressTime(String keyPressedTime) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "setPttKeyPressTime:   called=> " + keyPressedTime);
        this.formatedPttKeyPressTime = keyPressedTime;
    }

    public int getVideoMinHeight() {
        return this.videoMinHeight;
    }

    public boolean isHideFlag() {
        return this.hideSurfaceViewFlag;
    }

    public void setPtxAudioPreviewStarted(boolean started) {
        Logger2.logDebug("com.pelvatix.pushtotalkplus.util.POCMisc", "--------- setPtxAudioRecordingStarted : " + started);
        this.ptxAudioPreviewStarted = started;
    }

    // ---- Members the callers call under these names: other names for the states above, and the
    // states they keep here.

    public boolean bFlag;
    /**
     * The flags from bFlag down are plain storage with no logic attached. Some are only written
     * here and others only read, so their meaning comes from callers. telUriCallAllowed and
     * videoTxSupported start true; the rest start false.
     */
    public boolean callActivityActive;
    public boolean cdeTransportConnected;
    public boolean deviceMapTrafficDedicated;
    public boolean dndAlertAllowed;
    public boolean floorRequestPending;
    public boolean ipaReceived;
    public boolean keyEventListenerEnabled;
    /**
     * Wall-clock milliseconds of the last PTT key intent and of the last user activity, both
     * static. Each stays 0 until onPttKeyIntentReceived or onUserActivity first runs.
     */
    public static long lastPttKeyIntentTime;
    public static long lastUserActivityTime;
    public boolean launchPending;
    public boolean launchedFromPttKey;
    public boolean locationMandatory;
    public boolean mcaReceived;
    public boolean moveToBackPending;
    public boolean moveToBackRequested;
    public boolean mpaEnabled;
    public boolean multiBearerMode;
    public boolean muted;
    public boolean noShowFlag;
    public boolean noneModeActive;
    public boolean pttKeyPressed;
    public boolean pttKeySlotsEnabled;
    public boolean ptxVideoDedicated;
    public boolean qFlag;
    public boolean resumeActionPending;
    public boolean running;
    public boolean screenOnSuppressed;
    public boolean speakerModeRequested;
    public boolean telUriCallAllowed = true;
    public boolean videoTxSupported = true;
    public boolean volumeLevelReported;

    /**
     * True only while a video call is active and no hide of the surface view has been requested.
     * It reads hideSurfaceViewRequested, not the separate hideSurfaceViewFlag that
     * setSurfaceHidden writes.
     */
    public boolean canShowVideo() {
        return isVideoCallActive() && !isHideSurfaceViewRequested();
    }

    public static ApiManager ensureInstance() {
        return getInstance();
    }

    public boolean getAppInitState() {
        return isAppInit();
    }

    /**
     * Returns videoLimitWidth, the value setDecoderWidth and setDefaultWidth store.
     */
    public int getCameraMinWidth() {
        return getVideoLimitWidth();
    }

    public Network getDefaultNetwork() {
        return getDefaultNetworkPtx();
    }

    public boolean getHotSimSwapDetected() {
        return isHotSimSwapDetected();
    }

    public int getMaxVideoHeight() {
        return getVideoMaxHeight();
    }

    /**
     * hasActiveCall, isCallActive, isCallInProgress, isInCall and isPcActive all return activeCall
     * through isActiveCall, which logs on each read.
     */
    public boolean hasActiveCall() {
        return isActiveCall();
    }

    public boolean isAlertToneEnabled() {
        return isToneEnabled();
    }

    public boolean isAmbientCall(int callType) {
        return isAmbientCallType(callType);
    }

    public boolean isCallActive() {
        return isActiveCall();
    }

    public boolean isCallActivityActive() {
        return callActivityActive;
    }

    public boolean isCallInProgress() {
        return isActiveCall();
    }

    public boolean isDataTrafficAllowed() {
        return GlobalSettingsAgent.isTrafficAllowed;
    }

    /**
     * Answers from simSwapDetected only; hotSimSwapDetected plays no part.
     */
    public boolean isDbResetRequired() {
        return isSimSwapDetected();
    }

    public boolean isDndAlertAllowed() {
        return dndAlertAllowed;
    }

    public boolean isDndEnabled() {
        return GlobalSettingsAgent.getInstance().isDndEnabled();
    }

    public boolean isFloorRequestPending() {
        return floorRequestPending;
    }

    public boolean isGsmCallActive() {
        return isDeviceOnGsmCall();
    }

    public boolean isInCall() {
        return isActiveCall();
    }

    public boolean isIpaReceived() {
        return ipaReceived;
    }

    public boolean isKeyEventListenerEnabled() {
        return keyEventListenerEnabled;
    }

    /**
     * Returns launchPending, the flag setLaunchPending writes.
     */
    public boolean isLaunchSuppressed() {
        return launchPending;
    }

    public boolean isLocationMandatory() {
        return locationMandatory;
    }

    public boolean isLoggedIn() {
        return GlobalSettingsAgent.getInstance().isLoggedIn();
    }

    public boolean isMcaReceived() {
        return mcaReceived;
    }

    public boolean isMoveToBackPending() {
        return moveToBackPending;
    }

    public boolean isMoveToBackRequested() {
        return moveToBackRequested;
    }

    public boolean isMpaEnabled() {
        return mpaEnabled;
    }

    public boolean isMultiBearerMode() {
        return multiBearerMode;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isNoneModeActive() {
        return noneModeActive;
    }

    public boolean isNwkRoamingStateEnabled() {
        return getNwkRoamingState();
    }

    public boolean isPcActive() {
        return isActiveCall();
    }

    public boolean isPcActiveOnGsm() {
        return isDeviceOnGsmCall();
    }

    public boolean isPkaModeSet() {
        return isPKAModeSet();
    }

    public boolean isPttKeyAssignmentSupported() {
        return FeatureFlags.pttKeyAssignmentSupported;
    }

    public boolean isPttKeySlotsEnabled() {
        return pttKeySlotsEnabled;
    }

    public boolean isQFlagSet() {
        return qFlag;
    }

    public boolean isRecordingStarted() {
        return isPtxAudioRecordingStarted();
    }

    public boolean isResumeActionPending() {
        return resumeActionPending;
    }

    /**
     * isRoaming, isRoamingEnabled and isNwkRoamingStateEnabled all read nwkRoamingState.
     * setRoaming and setRoamingEnabled both write it through setNwkRoamingState.
     */
    public boolean isRoaming() {
        return getNwkRoamingState();
    }

    public boolean isRoamingEnabled() {
        return getNwkRoamingState();
    }

    public boolean isScreenOnSuppressed() {
        return screenOnSuppressed;
    }

    public boolean isSpeakerModeRequested() {
        return speakerModeRequested;
    }

    public boolean isTelUriCallAllowed() {
        return telUriCallAllowed;
    }

    public boolean isVideoTxSupported() {
        return videoTxSupported;
    }

    /**
     * Asks the platform AudioManager whether volume is fixed. With no application context, or no
     * audio service returned, it answers false.
     */
    public boolean isVolumeFixed() {
        AudioManager audio = PocApplication.appContext != null ? (AudioManager) PocApplication.appContext.getSystemService(Context.AUDIO_SERVICE) : null;
        return audio != null && audio.isVolumeFixed();
    }

    public boolean isVolumeLevelReported() {
        return volumeLevelReported;
    }

    /**
     * Stamps the PTT key intent time and then the user activity time, so after a key intent both
     * hold nearly the same value.
     */
    public static void onPttKeyIntentReceived() {
        lastPttKeyIntentTime = System.currentTimeMillis();
        onUserActivity();
    }

    public static void onUserActivity() {
        lastUserActivityTime = System.currentTimeMillis();
    }

    public void onUserInteraction() {
        onUserActivity();
    }

    public void parseApnFrameworkXml(boolean isApnFramework) {
        parseCustomFileXML(isApnFramework);
    }

    public void publishStatus(String status) {
        displayMessage(status);
    }

    public void resetVideoSizes() {
        resetVideoDimensions();
    }

    public void setBFlag(boolean value) {
        bFlag = value;
    }

    public void setCallObject(JSONObject object) {
        setCallJsonObject(object);
    }

    /**
     * Writes videoLimitHeight, which resetVideoDimensions leaves alone.
     */
    public void setDefaultHeight(int height) {
        setVideoLimitHeight(height);
    }

    /**
     * setDefaultNetwork, setPtxNetwork and setDefaultNetworkPtx all store the one
     * defaultNetworkPtx field.
     */
    public void setDefaultNetwork(Network network) {
        setDefaultNetworkPtx(network);
    }

    public void setDefaultWidth(int width) {
        setVideoLimitWidth(width);
    }

    public void setDeviceMapTraffic(boolean value) {
        deviceMapTrafficDedicated = value;
    }

    /**
     * Sets videoCallInProgress, as setVideoCallFlag also does. videoCallActive, which canShowVideo
     * reads, is a different field set only through setVideoCallActive.
     */
    public void setFlagF(boolean inProgress) {
        setVideoCallInProgress(inProgress);
    }

    public void setIsCdeTransportConnected(boolean value) {
        cdeTransportConnected = value;
    }

    public void setLaunchedFromPttKey(boolean value) {
        launchedFromPttKey = value;
    }

    public void setLaunchPending(boolean value) {
        launchPending = value;
    }

    public void setMoveToBackPending(boolean value) {
        moveToBackPending = value;
    }

    public void setMoveToBackRequested(boolean value) {
        moveToBackRequested = value;
    }

    public void setNoShowFlag(boolean value) {
        noShowFlag = value;
    }

    public void setPttKeyPressed(boolean value) {
        pttKeyPressed = value;
    }

    public void setPtxNetwork(Network network) {
        setDefaultNetworkPtx(network);
    }

    public void setPtxVideoDedicated(boolean value) {
        ptxVideoDedicated = value;
    }

    public void setResumeActionPending(boolean value) {
        resumeActionPending = value;
    }

    public void setRoaming(boolean roaming) {
        setNwkRoamingState(roaming);
    }

    public void setRoamingEnabled(boolean roaming) {
        setNwkRoamingState(roaming);
    }

    public void setRunning(boolean value) {
        running = value;
    }

    public void setSipRegistered(boolean registered) {
        setSipRegisteredFlag(registered);
    }

    /**
     * Writes hideSurfaceViewFlag, which isHideFlag reads; canShowVideo ignores it.
     */
    public void setSurfaceHidden(boolean hidden) {
        setHideSurfaceViewFlag(hidden);
    }

    public void setUserCatoCalled(boolean called) {
        setCatoCalled(called);
    }

    public void setVideoCallFlag(boolean active) {
        setVideoCallInProgress(active);
    }
}
