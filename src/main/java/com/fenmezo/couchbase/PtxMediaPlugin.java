/*
 * Bridges web-side media requests to native Android features: camera photo and video capture,
 * gallery and document picking, audio recording and playback, attachment type checks and the
 * device location. execute matches the action string and stores the request's callback in a field.
 * Most capture and pick actions only launch an activity with a request code (8 photo, 9 video, 10
 * gallery, 11 system document picker, 21 in-app file chooser); onActivityResult later routes the
 * result to handleImage, handleVideo, handleGallerySelection or handleFilePickSelection, which
 * work on background threads. Those threads read shared fields such as currentPicturePath and
 * callbackContext, and handleVideo relies on processOpenVideo filling the size fields before
 * calculateEstimatedSize reads them.
 */
package com.fenmezo.couchbase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.MediaBox;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.SampleSizeBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.googlecode.mp4parser.util.Path;
import com.fenmezo.PocApplication;
import com.fenmezo.ptx.fileexplorer.FileChooser;
import com.pelvatix.pushtotalkplus.R;
import com.pelvatix.pushtotalkplus.receivers.WiredHeadsetplugReciever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import obfuscated.AppInterfaceFactory;
import obfuscated.ApiAgent;
import obfuscated.ServiceType;
import obfuscated.ApiManager;
import obfuscated.AudioPlayer;
import obfuscated.BroadcastHelper;
import obfuscated.CbLiteInterface;
import obfuscated.CouchBaseLiteManager;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.FileTypeValidator;
import obfuscated.GeoLocationService;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger2;
import obfuscated.AppVersionInfo;
import obfuscated.PTXUtils;
import obfuscated.StorageConstants;
import obfuscated.UIController;
import obfuscated.UpdateListener;
import obfuscated.WiredHeadsetState;

import org.apache.commons.io.FilenameUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one pending media operation at a time: a new execute call for most actions
 * replaces the stored callback context, and the launch and result methods pass the file path
 * through currentPicturePath rather than through arguments.
 */
public class PtxMediaPlugin extends CordovaPlugin {
    /**
     * Action names compared with the action string in execute; the web side must send exactly
     * these strings, and any other string falls through to a false return.
     */
    private final String CAPTURE_IMAGE = "captureImage";
    private final String CAPTURE_VIDEO = "captureVideo";
    private final String OPEN_PUBLIC_GALLERY = "openPublicGallery";
    private final String OPEN_IMAGE_GALLERY = "openImageGallery";
    private final String OPEN_VIDEO_GALLERY = "openVideoGallery";
    private final String START_RECORDING_AUDIO = "startRecordingAudio";
    private final String START_PLAYING_AUDIO = "startPlayingAudio";
    private final String LAUNCH_VIDEO_NATIVE_PLAYER = "launchVideoNativePlayer";
    private final String LAUNCH_DOCUMENT_GALLERY = "launchDocumentGallery";
    private final String LAUNCH_DOCUMENT_READER = "launchDocumentReader";
    private final String GET_SELF_CURRENT_LOCATION = "getSelfCurrentLocation";
    private final String REMOVE_TEMP_MEDIA_FILE = "removeTempMediaFile";
    private final String COMPRESS_VIDEO = "getCompressedVideo";
    private final String GET_MAX_ATTACHMENT_SIZE_ALLOWED = "getMaxAttachmentSizeAllowed";
    private final String STOP_AUDIO_RECORDING = "stopRecordingAudio";
    private final String VALIDATE_FILE_TYPE = "validateAttachment";
    /**
     * Used only as the log tag for every message written by this plugin.
     */
    private final String TAG = "com.fenmezo.jsplugin.PtxMediaPlugin";

    /**
     * Content URI given to the video camera as its output; kept so that request code 9 in
     * onActivityResult can revoke the URI permissions on devices flagged as needing a record
     * delay.
     */
    public Uri videoFileURI = null;
    /**
     * Screen orientation read just before the camera opens on tablets; -1 means nothing was saved,
     * and request code 8 in onActivityResult uses it to lock the activity back to portrait or
     * landscape.
     */
    public int orientation;
    /**
     * Copied from the "fromCallScreen" flag of a captureImage request; when true, the photo result
     * handler keeps the restored orientation locked instead of releasing it two seconds later.
     */
    public boolean fromCamera = false;

    /**
     * Video measurements shared between processOpenVideo or calculateEstimatedOtherVideoSize,
     * which fill them, and calculateEstimatedSize and handleVideo, which read them;
     * processOpenVideo zeroes them at the start of every call, so values never carry over from an
     * earlier video.
     */
    private int    originalWidth    = 0;
    private int    originalHeight   = 0;
    private int    resultWidth      = 0;
    private int    resultHeight     = 0;
    private int    bitrate          = 0;
    private float  videoDuration    = 0;
    private long   audioFramesSize  = 0;
    private long   videoFramesSize  = 0;
    /**
     * Absolute path of the file being captured or picked; set before a camera launch or during a
     * pick, read when the result arrives, and set to null once the media has been reported.
     */
    private String currentPicturePath;
    /**
     * Context that results and errors are sent to, read later by the background threads; several
     * completion paths set it to null after reporting, so execute must store a new one before the
     * next operation reports.
     */
    private CallbackContext callbackContext;
    /**
     * URI granted to every app that can open the video file on the one device type that needs it;
     * held only until request code 9 revokes the grant.
     */
    private Uri filePermissionUri = null;

    /**
     * Starts with no saved orientation, matching the reset value used after a photo result.
     */
    public PtxMediaPlugin() {
        orientation = -1;
    }

    /**
     * Estimates frame sizes for videos that have no MP4 audio sample entry, using only the
     * duration in milliseconds from the platform metadata reader. The duration is stored in
     * videoDuration already in milliseconds, which is why processOpenVideo returns this result
     * before its own seconds-to-milliseconds step. A missing duration makes parseLong throw, which
     * processOpenVideo catches and turns into false; otherwise the method always returns true.
     */
    private boolean calculateEstimatedOtherVideoSize(File imageFile) throws IOException {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(PocApplication.context, Uri.fromFile(imageFile));
        final long dura = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        videoDuration = dura;
        Logger2.log(TAG, "calculateEstimatedOtherVideoSize duration: " + videoDuration);
        retriever.release();

        // Fixed-rate estimate, multiplied before dividing so integer division loses little: a
        // 10000 ms clip gives 10000 * 450 * 125 / 1000 = 562500 bytes of video and (long)(562500 /
        // 4.6) = 122282 bytes of audio.
        videoFramesSize = dura * 450 * 125 / 1000;
        audioFramesSize = (long) (videoFramesSize / 4.6);
        Logger2.log(TAG, "calculateEstimatedOtherVideoSize videoFramesSize: " + videoFramesSize);
        Logger2.log(TAG, "calculateEstimatedOtherVideoSize videoFramesSize: " + videoFramesSize);

        return true;
    }

    /**
     * Dispatches one web request by action name and returns true when the action was recognised;
     * in Cordova a false return makes the bridge report an invalid action to the caller. Capture
     * and pick actions answer later, from onActivityResult or a worker thread, through the stored
     * context, so only some branches send a result before returning.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // These two actions never report through the stored context, so leaving the field alone
        // keeps a capture or pick that is still waiting able to deliver its result to the right
        // caller.
        if (!action.equals(REMOVE_TEMP_MEDIA_FILE) && !action.equals(COMPRESS_VIDEO)) {
            this.callbackContext = callbackContext;
        }
        Logger2.log(TAG, "callbackContext id: " + callbackContext.getCallbackId() + " action: " + action);
        // The first argument must be an object with a boolean "fromCallScreen"; a missing object
        // or key throws and is answered at once with an ERROR result. After launching the camera,
        // a NO_RESULT with keepCallback set holds the web callback open so errors reported later
        // through the stored context still reach it.
        if (action.equals(CAPTURE_IMAGE)) {
            try {
                JSONObject mediaObj = args.getJSONObject(0);
                if (mediaObj != null) {
                    fromCamera = mediaObj.getBoolean("fromCallScreen");
                }
                this.takePicture();
            } catch (Exception e) {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
                Logger2.log(TAG, "Exception in CAPTURE_IMAGE: " + e.getMessage());
                e.printStackTrace();
                return true;
            }
            PluginResult mPlugin = new PluginResult(PluginResult.Status.NO_RESULT);
            mPlugin.setKeepCallback(true);
            callbackContext.sendPluginResult(mPlugin);
            return true;
        } else if (action.equals(CAPTURE_VIDEO)) {
            if (ApiManager.getInstance().isAmbientCallActive() && DeviceSpecificConfiguration.getCaptureVideoDelay() > 0) {
                Thread captureVideo = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int delayTime = DeviceSpecificConfiguration.getCaptureVideoDelay();
                            Thread.currentThread().setName("CAPTURE_VIDEO Thread");
                            if (delayTime > 0) {
                                Thread.sleep(delayTime);
                            }
                            captureVideo();
                        } catch (InterruptedException e) {
                            Logger2.log(TAG, "Exception in CAPTURE_VIDEO: " + e.getMessage());
                        }
                    }
                });
                captureVideo.start();
            } else {
                GlobalSettingsAgent.rotateImageIfRequired = true;
                captureVideo();
            }
            // The video result is delivered later, so the callback is kept open just as for photo
            // capture.
            PluginResult mPlugin = new PluginResult(PluginResult.Status.NO_RESULT);
            mPlugin.setKeepCallback(true);
            callbackContext.sendPluginResult(mPlugin);
            return true;

        } else if (action.equals(OPEN_PUBLIC_GALLERY)) {
            // Gallery actions send no result here; the pick comes back through request code 10 in
            // onActivityResult and is then processed by handleGallerySelection.
            this.openGallery(OPEN_PUBLIC_GALLERY);

            return true;
        } else if (action.equals(OPEN_IMAGE_GALLERY)) {
            this.openGallery(OPEN_IMAGE_GALLERY);
            return true;
        } else if (action.equals(OPEN_VIDEO_GALLERY)) {
            // The rotation flag is cleared only for the video-only gallery, so a picked video is
            // not treated as needing image rotation.
            GlobalSettingsAgent.rotateImageIfRequired = false;
            this.openGallery(OPEN_VIDEO_GALLERY);
            return true;
        } else if (action.equals(START_RECORDING_AUDIO)) {
            // A second start while recording is running returns true and sends nothing, so the
            // first recording and its stored context stay in effect.
            if (ApiManager.getInstance().isPtxAudioRecordingStarted()) {
                Logger2.log(TAG, "Recording already started. Ignore this request");
                return true;
            }
            final JSONObject recordingObject = args.getJSONObject(0);
            // Recording starts on its own thread so the recorder setup does not hold up execute;
            // success or error is reported through the stored field, which is read when the thread
            // finishes, not the context passed to this call.
            final Thread recoderStateThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Thread.currentThread().setName("RecorderState Thread");
                    try {
                        String feature = recordingObject.getString("feature");

                        // Capture file kind 2 is the one used for audio recordings; its absolute
                        // path is handed to the recorder as the output.
                        File file = PTXUtils.createCaptureFile(2);
                        AudioPlayer mRecorder = AudioPlayer.getInstance();
                        Logger2.log(TAG, "-Recorder old State : " + ApiManager.getInstance().isPtxAudioRecordingStarted());
                        boolean isRecordingStarted = false;
                        // The feature name is stored as the shared capture state before anything
                        // else, so stopRecordingAudio can read it back and include it in its
                        // result.
                        PTXUtils.getInstance().setState(feature);
                        CouchBaseLiteManager.getInstance().setAudioRecorder(mRecorder);
                        if (mRecorder != null) {
                            PTXUtils.getInstance().setState(feature);
                            isRecordingStarted = mRecorder.startRecording(file.getAbsolutePath());

                            // The wired headset listener is registered only when a headset is
                            // already connected and recording really started; stopRecordingAudio
                            // clears it again.
                            if (AppVersionInfo.getInstance().getWiredHeadsetState().equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED) && isRecordingStarted) {
                                WiredHeadsetplugReciever.getInstance().setListener(mIWiredHeadsetSateObserver);
                            }
                        }
                        if (isRecordingStarted) {
                            PtxMediaPlugin.this.callbackContext.success();
                        } else {
                            PtxMediaPlugin.this.callbackContext.error(0);
                        }
                    } catch (JSONException e) {
                        PtxMediaPlugin.this.callbackContext.error(0);
                    }
                }
            });

            recoderStateThread.start();
            return true;
        } else if (action.equals(STOP_AUDIO_RECORDING)) {
            Logger2.log(TAG, "handleImage() >> stopRecordingAudio called");
            WiredHeadsetplugReciever.getInstance().clearListener();
            if (!ApiManager.getInstance().isPtxAudioRecordingStarted()) {
                Logger2.log(TAG, "handleImage() >> Aborting!  Recorder never started-----");
                PTXUtils.getInstance().setState("none");
                return false;
            }
            final AudioPlayer mRecorder = AudioPlayer.getInstance();

            String audioFilePath = mRecorder.stopRecording();

            File audioFile = null;
            if (audioFilePath != null) {
                audioFile = new File(audioFilePath);
            }
            if (audioFile == null || !audioFile.exists()) {
                Logger2.log(TAG, "handleAudio() >> stopRecordingAudio file is NULL ");
                // The stored state is compared ignoring case, so "VoiceMsgFallback" also selects
                // error 9023.
                if(PTXUtils.getInstance().getState().equalsIgnoreCase("voicemsgfallback")){
                    failPTXMediaOperations(9023);
                }else {
                    failPTXMediaOperations(9027);
                }
                PTXUtils.getInstance().setState("none");
                return false;
            }
            long audioFileSize = audioFile.length();
            String fileName = audioFile.getName();
            String filePath = audioFile.getParent();
            // The feature is read before the state is reset to "none" further down, so the result
            // still carries the feature that started this recording.
            String feature = PTXUtils.getInstance().getState();

            // The check is strictly greater than, so a recording exactly at the maximum attachment
            // size is still accepted.
            if (audioFileSize > GlobalSettingsAgent.getInstance().getMaxAttachmentSize()) {
                Logger2.log(TAG, "handleImage() >> Aborting! audio file size greater than " + GlobalSettingsAgent.getInstance().getMaxAttachmentSize());
                failPTXMediaOperations(9006);
                audioFile.delete();
                return false;
            }
            // The duration stays 0 when it cannot be read: MediaPlayer.create returns null for a
            // file it cannot open, and the resulting exception from getDuration is caught and
            // logged; the player is released in every case.
            int duration = 0;
            Uri fileUri = Uri.fromFile(audioFile);
            if (fileUri != null) {
                MediaPlayer mp = null;
                try {
                    mp = MediaPlayer.create(PocApplication.context, fileUri);
                    duration = mp.getDuration();
                } catch (Exception e) {
                    Logger2.log(TAG, "STOP_AUDIO_RECORDING >> Exception! " + PTXUtils.getStackTraceString(e));
                } finally {
                    if (mp != null) {
                        mp.release();
                    }
                }
            } else {
                Logger2.log(TAG, "STOP_AUDIO_RECORDING >> Warning! fileUri is null");
            }
            JSONArray jArray = new JSONArray();
            JSONObject fileDetailJson = new JSONObject();
            fileDetailJson.put("fileName", fileName);
            fileDetailJson.put("attachmentType", "audio");
            // Paths are reported with a trailing slash because the web side and this plugin join
            // path and name by plain concatenation, as removeTempMediaFile does.
            fileDetailJson.put("filePath", filePath + "/");
            fileDetailJson.put("fileSize", audioFileSize);
            fileDetailJson.put("duration", duration);
            fileDetailJson.put("feature",feature);
            jArray.put(fileDetailJson);
            Logger2.log(TAG, "handleImage() >> stopRecordingAudio file details " + fileDetailJson.toString());

            this.callbackContext.success(jArray);

            PTXUtils.getInstance().setState("none");
            Logger2.log(TAG, "handleAudio() >> stopRecordingAudio finished");
            return true;
        } else if (action.equals(START_PLAYING_AUDIO)) {
            JSONObject attachJson = args.getJSONObject(0);
            JSONObject isNativePlayer = args.getJSONObject(1);
            boolean isPlayerReq = isNativePlayer.getBoolean("isNativePlayerReq");
            String filePath = attachJson.getString("filePath") + attachJson.getString("fileName");

            AudioPlayer mRecorder = AudioPlayer.getInstance();
            if(!isPlayerReq) {
                if (mRecorder.startPlaying(filePath)) {
                    this.callbackContext.success();
                } else {
                    this.callbackContext.error(0);
                }
                return true;
            }
            if (args != null) {
                CbLiteInterface cbLiteInterFace = (CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE);
                cbLiteInterFace.playAudio(args);
                this.callbackContext.success();
                return true;
            }
        } else if (action.equals("seekToAudio")) {
            return false;
        } else if (action.equals("pausePlayingAudio")) {
            return false;
        } else if (action.equals("stopPlayingAudio")) {
            AudioPlayer mRecorder = AudioPlayer.getInstance();
            mRecorder.stopPlaying();
            return true;
        }
        // These remaining player actions either return false or return true without sending any
        // result; "create" still reads its first argument, so a missing argument throws a
        // JSONException out of execute.
        if (action.equals("setVolume")) {
            return false;
        } else if (action.equals("getCurrentPositionAudio")) {
            return true;
        } else if (action.equals("getDurationAudio")) {
            return true;
        } else if (action.equals("create")) {
            args.getString(0);
            return false;
        } else if (action.equals("release")) {
            return true;
        } else if (action.equals(LAUNCH_DOCUMENT_GALLERY)) {
            // Sends no result here; the choice arrives through request code 11 or 21 in
            // onActivityResult.
            openDocumentGallery();
            return true;
        } else if (action.equals(GET_SELF_CURRENT_LOCATION)) {

            // When the device GPS is on, the stored context is answered right away with the
            // current location; otherwise a fresh location request runs on a separate thread and
            // this call sends nothing itself.
            if (ApiManager.getInstance().getDeviceGpsState()) {
                getSelfCurrentLocation();
            } else {
                    Thread getLocation = new Thread(){
                        @Override
                        public void run(){
                            Thread.currentThread().setName("getLocation Thread");
                            ApiAgent.getOrCreateInstance().requestCurrentLocation();
                        }
                    };

                    getLocation.start();
            }
            return false;
        } else if (action.equals(LAUNCH_VIDEO_NATIVE_PLAYER)) {
            // The whole argument array is forwarded to the player interface; no plugin result is
            // sent from here.
            if (args != null) {
                CbLiteInterface cbLiteInterFace = (CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE);
                cbLiteInterFace.playVideo(args);
            }
            return true;
        } else if (action.equals(LAUNCH_DOCUMENT_READER)) {
            // The whole argument array is forwarded to the document interface; no plugin result is
            // sent from here.
            if (args != null) {
                CbLiteInterface cbLiteInterFace = (CbLiteInterface) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CBLITE_INTERFACE);
                cbLiteInterFace.openDocument(args);
            }
            return true;
        } else if (action.equals(REMOVE_TEMP_MEDIA_FILE)) {
            try {
                JSONObject mediaObj = args.getJSONObject(0);
                String filePathUrl = mediaObj.getString("filePath");
                String fileName = mediaObj.getString("fileName");
                String filePathName = filePathUrl + fileName;
                Logger2.log(TAG, "REMOVE_TEMP_MEDIA_FILE=>  called  file path => " + filePathUrl);
                File fileToDel = new File(filePathName);
                if (fileToDel.exists()) {
                	// FilenameUtils.normalize returns null when ".." segments would climb above
                	// the root, and the null check below then skips the delete.
                	String normalizedPath = FilenameUtils.normalize(fileToDel.getAbsolutePath());
                	if (normalizedPath != null && normalizedPath.contains(StorageConstants.TEMP_DIR))
                	{
	                    fileToDel = new File(normalizedPath);
	                    boolean isFileDeleted = fileToDel.delete();
	                    Logger2.log(TAG, "isFileDeleted=>  " + isFileDeleted + " REMOVE_TEMP_MEDIA_FILE File path=> " + fileToDel.getAbsolutePath());
	                    
                	}
                }
                String attType = mediaObj.getString("attachmentType");
                if (attType.equalsIgnoreCase("audio")) {
                    AudioPlayer mRecorder = AudioPlayer.getInstance();
                    mRecorder.stopPlaying();
                }
            } catch (Exception e) {
                Logger2.log(TAG, "error in REMOVE_TEMP_MEDIA_FILE " + PTXUtils.getStackTraceString(e));
            }
            return true;
        } else if (action.equals(COMPRESS_VIDEO)) {
            try {
                JSONObject vidObj = args.getJSONArray(0).getJSONObject(0);
                CouchBaseLiteManager.getInstance().compressVideoFile2(vidObj);
            } catch (Exception e) {
                Logger2.log(TAG, "error in COMPRESS_VIDEO " + PTXUtils.getStackTraceString(e));
            }
            return true;
        } else if ( action.equals(GET_MAX_ATTACHMENT_SIZE_ALLOWED)) {
            try {
                long maxAttachmentSize = GlobalSettingsAgent.getInstance().getMaxAttachmentSize();
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("getMaxAttachmentSizeAllowed", maxAttachmentSize);
                this.callbackContext.success(jsonObj);
            } catch (Exception e) {
                Logger2.log(TAG, "GET_MAX_ATTACHMENT_SIZE_ALLOWED >> Exception! " + PTXUtils.getStackTraceString(e));
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
                return false;
            }
            return true;
        }else if (action.equals(VALIDATE_FILE_TYPE)) {
            Logger2.log(TAG, "VALIDATE_FILE_TYPE called...");
            JSONObject fileObj = args.getJSONObject(0);
            String storageType=fileObj.getString("storageType");

            if(storageType.equals("cbl")) {
                try {
                    JSONObject jsonResult = FileTypeValidator.getInstance().validateFileType(args, this.callbackContext);
                    String apiStatus = jsonResult.getString("apiStatus");
                    Logger2.log(TAG, "apiStatus" + apiStatus);
                    if (apiStatus != null && apiStatus.equals("success")) {
                        Logger2.log(TAG, "Validation success...");
                        boolean isValid = jsonResult.getBoolean("isFileValid");
                        JSONArray jArray = new JSONArray();
                        // The caller's object itself is changed, not a copy, so every field the
                        // web side sent is echoed back along with "isValid".
                        JSONObject fileDetailJson = fileObj;
                        fileDetailJson.put("isValid", isValid);
                        jArray.put(fileDetailJson);
                        Logger2.log(TAG,"validated data to UI:=="+ jArray);
                        this.callbackContext.success(jArray);
                    } else {
                        Logger2.log(TAG, "Validation failure...");
                        this.callbackContext.error(0);
                    }
                } catch (Exception e) {
                    Logger2.log(TAG, "VALIDATE_FILE_TYPE: PTX_STORAGE_CBL Exception..!");
                    this.callbackContext.error(0);
                }
            } else if(storageType.equals("sdcard")) {
                try {
                    String fileName = fileObj.getString("fileName");
                    String filePath = fileObj.getString("filePath");
                    String filePathName = filePath + fileName;

                    File file = new File(filePathName);
                    FileInputStream inputStream = new FileInputStream(file);
                    // Up to the first 1000 bytes are read as the header; the number read is not
                    // checked, so for a shorter file the rest of the buffer stays zero when it is
                    // passed to the validator.
                    byte[] header = new byte[1000];
                    inputStream.read(header, 0, 1000);
                    boolean isValidFile = FileTypeValidator.getInstance().validateMagicBytes2(filePath+fileName, header, fileName);
                    inputStream.close();
                    Logger2.log(TAG,"isValidFile: "+ isValidFile);
                    JSONArray jArray = new JSONArray();
                    JSONObject fileDetailJson = fileObj;
                    fileDetailJson.put("isValid", isValidFile);
                    jArray.put(fileDetailJson);
                    this.callbackContext.success(jArray);
                } catch(Exception e) {
                    Logger2.log(TAG, "VALIDATE_FILE_TYPE: PTX_STORAGE_SDCARD Exception..!");
                    this.callbackContext.error(0);
                }
            }
            return true;
        }
        // Reached by any action string not matched above, including ones the plugin ignores on
        // purpose.
        return false;
    }


    /**
     * Returns null for every message, so this plugin consumes no Cordova messages and they pass on
     * to other plugins.
     */
    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    /**
     * Answers the stored context with the location service's JSON when a location is known. The
     * location string is expected as "latitude,longitude" and is split at its first comma, so
     * "12.5,77.6" gives "12.5" and "77.6". When no location is available the caller gets error 0
     * and the user is asked whether to open the location settings.
     */
    private void getSelfCurrentLocation() {
        GeoLocationService locationService = (GeoLocationService) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_GEOLOCATION_INTERFACE);
        String latLong = locationService.getLocationString();
        if (latLong != null) {
            String latitude = latLong.substring(0, latLong.indexOf(","));
            String longitude = latLong.substring(latLong.indexOf(",") + 1);
            try {
                JSONArray jArray = new JSONArray();
                JSONObject locationJson = new JSONObject();
                locationJson.put("attachmentType", "location");
                locationJson.put("locLat", latitude);
                locationJson.put("locLong", longitude);
                jArray.put(locationJson);
                callbackContext.success(locationService.getLocationJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            callbackContext.error(0);
            // Location is unavailable: offer to open the location settings
            ApiAgent.getOrCreateInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(ApiAgent.getOrCreateInstance().getActivity())
                            .setTitle(PocApplication.context.getString(R.string.str_enable_gps_title))
                            .setMessage(PocApplication.context.getString(R.string.str_enable_gps_message))
                            .setPositiveButton(PocApplication.context.getString(R.string.str_yes),
                                    new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The settings screen is started from the application context,
                                    // which requires FLAG_ACTIVITY_NEW_TASK; the roaming-traffic
                                    // flag is set just as before the plugin's other external
                                    // activity launches.
                                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    GlobalSettingsAgent.updateRoamingTraffic = true;
                                    PocApplication.context.startActivity(intent);
                                    Logger2.log(TAG, "startLocationUpdates called");
                                }
                            }).setNegativeButton(PocApplication.context.getString(R.string.str_no),
                                    new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Logger2.log(TAG, "User not intrested in enabling GPS");
                                }
                            }).show();
                }
            });
        }
    }

    /**
     * Opens the system camera to take one photo into a new capture file of kind 0 and records its
     * path in currentPicturePath, for request code 8 in onActivityResult. The file is exposed
     * through FileProvider with read and write grants, because recent Android versions refuse file
     * URIs passed to other apps. Nothing is launched when cordova is null, and no error is sent in
     * that case; any exception sends an ERROR result to the stored context.
     */
    public void takePicture() {
        Intent intent = null;
        Uri outputFileUri = null;
        File sdImageMainDirectory = null;
        try {

            intent = new Intent("android.media.action.IMAGE_CAPTURE");

            sdImageMainDirectory = PTXUtils.createCaptureFile(0);
            currentPicturePath = sdImageMainDirectory.getAbsolutePath();
            outputFileUri = FileProvider.getUriForFile(ApiAgent.getOrCreateInstance().getContext2(),
                    "com.pelvatix.pushtotalkplus.fileprovider1", sdImageMainDirectory);
            // The shared capture URI is updated so other code reading it sees the photo being
            // taken now.
            PTXUtils.captureUri = outputFileUri;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (cordova != null) {
                GlobalSettingsAgent.updateRoamingTraffic = true;

            // On tablets the current orientation is saved so that the result handler can lock the
            // activity back to it after the camera closes.
            if(DeviceSpecificConfiguration.isTabletForContext(ApiAgent.getOrCreateInstance().getContext2())) {
                orientation = ApiAgent.getOrCreateInstance().getActivity().getResources().getConfiguration().orientation;
                Logger2.log(TAG,"Orientation  before capture: "+ orientation);
            }

                // Set just before the launch; the photo result handler reads it on cancellation,
                // and finding it already cleared means the camera was closed by an interruption
                // rather than by the user.
                GlobalSettingsAgent.clearLaunchedFlag = true;
                cordova.startActivityForResult(PtxMediaPlugin.this,intent, 8);

            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log(TAG, "Exception: " + e.getMessage());
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
        }

    }


    /**
     * Opens the system video camera with a new capture file of kind 1 as its output and request
     * code 9 for onActivityResult. When no capture file could be made, the intent still launches,
     * but without an output URI, size limit or saved path. Exceptions are only logged, so the web
     * callback kept open by execute gets nothing in that case.
     */
    private void captureVideo() {
        Logger2.log(TAG, "Entering Capture Video ");
        Intent intent = null;
        File sdVideoMainDirectory = null;
        try {
            intent = new Intent("android.media.action.VIDEO_CAPTURE");
            sdVideoMainDirectory = PTXUtils.createCaptureFile(1);

            if (sdVideoMainDirectory != null) {
                Logger2.log(TAG, "File Video is not null");
                // On the one device type this check flags, write and read access to the output URI
                // is granted to every app that resolves a view intent for that file, and the URI
                // is kept in filePermissionUri so the result handler can revoke it.
                if (DeviceSpecificConfiguration.isLexL11Device()) {
                    // Grant URI access to every app that can handle the capture file
                    Intent videoIntent = new Intent();
                    Uri photoURI  =  FileProvider.getUriForFile(ApiAgent.getOrCreateInstance().getContext2(),
                            "com.pelvatix.pushtotalkplus.fileprovider1", sdVideoMainDirectory);
                    videoIntent.setDataAndType(photoURI, PocApplication.context.getContentResolver().getType(photoURI));
                    filePermissionUri = photoURI;
                    List<ResolveInfo> resInfoList =
                            PocApplication.context.getPackageManager().queryIntentActivities(videoIntent,PackageManager.MATCH_DEFAULT_ONLY);

                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        Logger2.log("CaptureVide","PackName:" + packageName);
                        PocApplication.context.grantUriPermission(packageName, photoURI,  Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                // The same provider URI is built again and kept in videoFileURI, which the result
                // handler revokes on devices flagged as needing a record delay.
                videoFileURI = FileProvider.getUriForFile(ApiAgent.getOrCreateInstance().getContext2(),
                            "com.pelvatix.pushtotalkplus.fileprovider1", sdVideoMainDirectory);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoFileURI);
               	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (DeviceSpecificConfiguration.isDelayRequiredForVideoRecord()) {
                    // A persistable grant is added only on devices flagged as needing a record
                    // delay, the same devices whose grant is revoked afterwards.
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                }
                // The recording is capped at 400 * 1024 * 1024 = 419430400 bytes; one listed model
                // also gets quality value 2, and three listed models get a duration limit of 13 *
                // 60 = 780 seconds.
                intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT,400 * 1024 * 1024L);
                if (DeviceSpecificConfiguration.getModel().equals("XP8800")) {
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 2);
                }
                if (DeviceSpecificConfiguration.getModel().equals("XP5800") ||
                        DeviceSpecificConfiguration.getModel().equals("XP3900")||
                        DeviceSpecificConfiguration.getModel().equals("XP3800")) {
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,13*60);
                }

                // Recorded so handleVideo can fall back to the file the camera was told to write
                // when the result intent carries no usable URI.
                currentPicturePath = sdVideoMainDirectory.getAbsolutePath();
                Logger2.log(TAG, "currentPicturePath " + currentPicturePath);
            }

            // Both flags are cleared again at the start of onActivityResult, so they stay set only
            // while the camera is open.
            GlobalSettingsAgent.updateRoamingTraffic = true;
            GlobalSettingsAgent.resetApnParamsForMcpttUser = true;
                if(DeviceSpecificConfiguration.isTabletForContext(ApiAgent.getOrCreateInstance().getContext2())) {
                orientation = ApiAgent.getOrCreateInstance().getActivity().getResources().getConfiguration().orientation;
                }
                Logger2.log(TAG, "startActivityForResult ");
                cordova.startActivityForResult((CordovaPlugin)this, intent, 9);

        } catch (Exception e) {
            Logger2.log(TAG, "Exception in captureVideo: ");
            e.printStackTrace();
        }
    }


    private void openDocumentGallery() {
        if (Build.VERSION.SDK_INT >= 19 && (DeviceSpecificConfiguration.isTouchScreenDevice() || DeviceSpecificConfiguration.getModel().contains("XP5800"))) {

            Intent chooserIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            chooserIntent.setType("*/*");
            String[] mimetypes = {"application/pdf", "application/msword", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.oasis.opendocument.text", "application/vnd.oasis.opendocument.spreadsheet"};
            chooserIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
            if (cordova != null) {
                GlobalSettingsAgent.updateRoamingTraffic = true;
                cordova.startActivityForResult(PtxMediaPlugin.this, chooserIntent, 11);
            }
        } else {
            Intent intent = new Intent(PocApplication.context, FileChooser.class);
			this.cordova.startActivityForResult((CordovaPlugin) this, intent, 21);

        }

    }

    /**
     * Opens a picker with ACTION_PICK, filtered to images and videos, images only or videos only
     * by the request name, and expects the result under request code 10. The request is one of the
     * three gallery constants, so the type is always set; nothing is launched when cordova is
     * null.
     */
    private void openGallery(String request) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);

            if (request.equalsIgnoreCase(OPEN_PUBLIC_GALLERY)) {
                intent.setType("image/*,video/*");
            } else if (request.equalsIgnoreCase(OPEN_IMAGE_GALLERY)) {
                intent.setType("image/*");
            } else if (request.equalsIgnoreCase(OPEN_VIDEO_GALLERY)) {
                intent.setType("video/*");
            }
            if (cordova != null) {
                GlobalSettingsAgent.updateRoamingTraffic = true;
                cordova.startActivityForResult(PtxMediaPlugin.this, intent, 10);
            }
    }

    /**
     * Receives every activity result started by this plugin and routes it by request code. Both
     * network flags are cleared first because each launch sets at least one of them while the
     * external activity is open. Code 21 from the in-app chooser is handled apart from the switch
     * because its result carries extras instead of a URI. The superclass call runs last, for every
     * code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.log(TAG, "onActivityResult requestCode: " + requestCode);
        GlobalSettingsAgent.updateRoamingTraffic = false;
        GlobalSettingsAgent.resetApnParamsForMcpttUser = false;

        if (requestCode != 21) {
            switch (requestCode) {

                // Photo result. On tablets the saved orientation is locked back, and unless the
                // request came from the call screen it is released to unspecified two seconds
                // later on a separate thread. Then fromCamera and the saved orientation are reset.
                // These resets happen only on tablets.
                case 8:
                    // Restore the orientation the tablet had before the camera was opened
                    if (DeviceSpecificConfiguration.isTabletForContext(ApiAgent.getOrCreateInstance().getContext2())) {
                        Activity activity = ApiAgent.getOrCreateInstance().getActivity();
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        if (!fromCamera) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.currentThread().setName("setRequestedOrientation Thread");
                                        Thread.sleep(2000);
                                        ApiAgent.getOrCreateInstance().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                                    } catch (InterruptedException e) {
                                        // interrupted: leave the orientation locked
                                    }
                                }
                            }).start();
                        }
                        fromCamera = false;
                        orientation = -1;
                    }
                    // A successful capture is processed from the saved path, as the camera wrote
                    // to the file it was given rather than returning data in the intent.
                    if (resultCode == Activity.RESULT_OK) {
                        String picturePath = currentPicturePath;
                        if (picturePath != null) {
                            GlobalSettingsAgent.clearLaunchedFlag = false;
                            handleImage(picturePath, true);
                        }
                        break;
                    }
                    // On cancel, a launch flag already cleared means the camera was closed by
                    // something other than the user, and the log names a call interaction; a
                    // non-empty file it left behind is still processed. A plain user cancel clears
                    // the flag and the saved path and reports nothing.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        if (!GlobalSettingsAgent.clearLaunchedFlag) {
                            Logger2.log(TAG, " canceled TAKE_IMAGE operation due to PTT call Interaction:" + currentPicturePath);
                            File capturedFile = new File(currentPicturePath);
                            if (capturedFile.exists() && capturedFile.length() > 0) {
                                String picturePath = currentPicturePath;
                                if (picturePath != null) {
                                    GlobalSettingsAgent.clearLaunchedFlag = false;
                                    handleImage(picturePath, true);
                                }
                            }
                            break;
                        }
                        Logger2.log(TAG, "User canceled TAKE_IMAGE operation " + currentPicturePath);
                        GlobalSettingsAgent.clearLaunchedFlag = false;
                        currentPicturePath = null;
                    }
                    break;

                // Video result. URI grants are revoked first, whatever the result code, so the
                // camera app keeps no access to the file afterwards.
                case 9:
                    Logger2.log(TAG, "Entered Take video");
                    Logger2.log(TAG, "resultCode " + resultCode);
                    if (filePermissionUri != null && DeviceSpecificConfiguration.isLexL11Device()) {
                        PocApplication.context.revokeUriPermission(filePermissionUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        filePermissionUri = null;
                    }
                    if (videoFileURI != null && DeviceSpecificConfiguration.isDelayRequiredForVideoRecord()) {
                        PocApplication.context.revokeUriPermission(videoFileURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        videoFileURI = null;
                    }
                    // Success hands the intent to handleVideo as a capture that was not cancelled.
                    if (resultCode == Activity.RESULT_OK) {
                        handleVideo(data, true, false);
                        break;
                    }
                    // On cancel, a recording stopped by a call is still processed as a cancelled
                    // capture, and the call flag is cleared except on devices flagged as needing a
                    // record delay; otherwise the notifier reports a plain cancellation. In both
                    // cases the capture state is cleared and the worker is told the capture was
                    // cancelled.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        Logger2.log(TAG, "User canceled TAKE_VIDEO operation");
                        Logger2.log(TAG, "IS_PTTCALL_CANCELLED_RECORDING true");
                        if (GlobalSettingsAgent.isPttCallCancelledRecording) {
                            handleVideo(data, true, true);
                            if (!DeviceSpecificConfiguration.isDelayRequiredForVideoRecord()) {
                                GlobalSettingsAgent.isPttCallCancelledRecording = false;
                            }
                        } else {
                            UIController.getInstance().getNotifier().notifyCaptureCancelled();
                        }
                        PTXUtils.getInstance().clearCaptureState();
                        UIController.getInstance().getWorker().onVideoCaptureCancelled();
                        break;
                    }
                    // Any other result code is also treated as a cancelled video capture.
                    Logger2.log(TAG, "User canceled TAKE_VIDEO operation");
                    UIController.getInstance().getWorker().onVideoCaptureCancelled();
                    break;

                // Gallery result: success is processed on a worker thread, a cancel is only logged
                // without telling the caller, and any other code reports error 9008.
                case 10:
                    try {
                        if (resultCode == Activity.RESULT_OK) {
                            handleGallerySelection(data);
                            break;
                        }
                        if (resultCode == Activity.RESULT_CANCELED) {
                            Logger2.log(TAG, " User canceled TAKE_IMAGE operation");
                            break;
                        }
                        Logger2.log(TAG, " User canceled TAKE_IMAGE operation ");
                        failPTXMediaOperations(9008);
                    } catch (Exception e) {
                        Logger2.log(TAG, "Exception PTX_PICK_FROM_GALLERY " + PTXUtils.getStackTraceString(e));
                    }
                    break;

                // Document picker result: only success is processed, with fromFileChooser false so
                // the path is taken from the returned URI.
                case 11:
                    if (resultCode == Activity.RESULT_OK) {
                        Logger2.log(TAG, "User  PICK_FILE operation with RESULT_OK");
                        handleFilePickSelection(data, false);
                        break;
                    }
                    Logger2.log(TAG, "User canceled PICK_FILE operation");
                    break;

                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_OK) {
            handleFilePickSelection(data, true);
        } else {
            Logger2.log(TAG, "User canceled PICK_FILE operation");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Public helpers used to report through the stored context; both report to whatever context
     * the field holds when they are called.
     */
    public void successPTXMediaOperations(JSONArray array) {

        callbackContext.success(array);
    }

    public void failPTXMediaOperations(int errorCode) {
        callbackContext.error(errorCode);
    }

    /**
     * Turns a gallery pick into an attachment on a background thread. The picked URI is turned
     * into a file path, or, when that fails, its content is copied to a temp file. Images, chosen
     * by file extension, are first copied into a new capture file, because handleImage compresses
     * its file in place and may delete it, so the user's own gallery file is left unchanged.
     * Videos go to handleVideo with the same intent, other extensions get error 9024, and a
     * missing URI gets 9008.
     */
    private void handleGallerySelection(final Intent data) {
        Thread pickThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Uri fileUri = data.getData();
                Logger2.log(TAG, "Uri: " + (fileUri != null ? fileUri.getPath() : null));
                if (fileUri != null) {
                    // The shared capture URI is updated to the picked item, the same as for a
                    // camera capture.
                    PTXUtils.captureUri = fileUri;

                    currentPicturePath = null;

                    currentPicturePath = PTXUtils.getPathFromUri(fileUri);

                    if (currentPicturePath == null) {
                        Logger2.log(TAG, "currentPicturePath  is null " + currentPicturePath);
                        currentPicturePath = copyFileToTemp(data.getData(), "file");
                    }

                    if (currentPicturePath != null) {
                        if (currentPicturePath.endsWith(".jpeg") || currentPicturePath.endsWith(".JPG") || currentPicturePath.endsWith(".jpg") || currentPicturePath.endsWith(".png") || currentPicturePath.endsWith(".PNG") || currentPicturePath.endsWith(".gif") || currentPicturePath.endsWith(".GIF") || currentPicturePath.endsWith(".bmp") || currentPicturePath.endsWith(".BMP")) {
                            File sdcardTempFile = null;

                            // GIFs go into capture file kind 3 and every other image into kind 0;
                            // for example "a.PNG" uses kind 0.
                            if (currentPicturePath.endsWith(".gif") || currentPicturePath.endsWith(".GIF")) {
                                sdcardTempFile = PTXUtils.createCaptureFile(3);
                            } else {
                                sdcardTempFile = PTXUtils.createCaptureFile(0);

                            }
                            File imageFileGallery = new File(currentPicturePath);
                            Logger2.log(TAG, " imageFileGallery Size is " + imageFileGallery.length());
                            try {
                                sdcardTempFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Logger2.log(TAG, "imageFileGallery SDcard file exists: " + sdcardTempFile.exists());
                            Logger2.log(TAG, "imageFileGallery SDcard file exists: " + sdcardTempFile.getName());
                            PTXUtils.copyFile(imageFileGallery, sdcardTempFile);
                            handleImage(sdcardTempFile.getAbsolutePath(), false);
                        } else if (currentPicturePath.endsWith(".mp4") || currentPicturePath.endsWith(".3gp") || currentPicturePath.endsWith(".mkv")) {
                            handleVideo(data, false, false);
                        } else {
                            Logger2.log(TAG, " Operation Failed ");
                            failPTXMediaOperations(9024);
                        }
                    }
                } else {
                    Logger2.log(TAG, " Operation Failed ");
                    failPTXMediaOperations(9008);
                    return;
                }
            }
        });
        pickThread.setName("handleGallerySelection");
        pickThread.start();
    }

    /**
     * Turns a picked document into an attachment on a background thread. The file comes either
     * from the in-app chooser's "GetPath" and "GetFileName" extras or from the returned URI, with
     * a temp copy as the last resort; if there is no intent or no path, error 9030 is sent. Images
     * and videos are passed on to handleImage and handleVideo. Audio and other files are reported
     * here directly, after which the stored context and the saved path are set to null.
     */
    private void handleFilePickSelection(final Intent data, final boolean fromFileChooser) {
        Thread pickThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Logger2.log(TAG, "Inside handleFilePickSelection with Intent " + String.valueOf(data));
                    if (data == null) {
                        callbackContext.error(9030);
                        return;
                    }
                    Logger2.log(TAG, " Inside handleFilePickSelection with intent.getData() " + data.getData());
                    String tempPath = null;
                    String filePath;
                    String fileName;
                    if (fromFileChooser) {
                        fileName = data.getStringExtra("GetFileName");
                        filePath = data.getStringExtra("GetPath");
                        File pickedFile = new File(filePath + "/" + fileName);

                        Uri uri1 = Uri.fromFile(pickedFile);
                        tempPath = PTXUtils.getPathFromUri(uri1);
                        Logger2.log(TAG, " handleFilePickSelection tempPath " + tempPath);
                    } else if (data.getData() != null) {
                        tempPath = PTXUtils.getPathFromUri(data.getData());
                        Logger2.log(TAG, " handleFilePickSelection tempPath " + tempPath);
                    }

                    if (tempPath == null) {
                        Logger2.log(TAG, "tempPath  is null " + tempPath);
                        tempPath = copyFileToTemp(data.getData(), "file");
                        Logger2.log(TAG, "tempPath  is " + tempPath);
                    }

                    if (tempPath == null) {
                        Logger2.log(TAG, "tempPath  is null " + tempPath);
                        callbackContext.error(9030);
                        return;
                    } else if (tempPath != null) {
                        File pickedFile = new File(tempPath);
                        String pickedFileName = pickedFile.getName();
                        Logger2.log(TAG, "pickedFile  is: " + pickedFileName);
                        String realMimeType = null;
                        // The extension is everything after the last dot, so "report.v2.pdf" gives
                        // "pdf"; the MIME type looked up from it in lower case is only logged.
                        int lastDot = pickedFileName.lastIndexOf(".");
                        if (lastDot != -1) {
                            // get the file extension
                            String realExt = pickedFileName.substring(lastDot + 1);
                            realMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(realExt.toLowerCase());
                            Logger2.log(TAG, "realMimeType: " + realMimeType);

                        }
                        String fileUriPath = pickedFile.getAbsolutePath();
                        Logger2.log(TAG, "File URI is: " + fileUriPath + "pickedFile: " + pickedFile.exists());
                        String filepath = pickedFile.getAbsoluteFile().getParent();
                        long fileLength = 0;
                        if (pickedFile.exists()) {
                            fileLength = pickedFile.length();
                        }
                        Logger2.log(TAG, "File fileLength: " + fileLength);
                        // Images are copied into a new capture file first, just as for gallery
                        // picks, so compression and any deletion in handleImage touch only the
                        // copy.
                        if (fileUriPath.endsWith(".jpeg") || fileUriPath.endsWith(".JPEG") || fileUriPath.endsWith(".jpg") || fileUriPath.endsWith(".JPG") || fileUriPath.endsWith(".png") || fileUriPath.endsWith(".PNG") || fileUriPath.endsWith(".gif") || fileUriPath.endsWith(".GIF") || fileUriPath.endsWith(".bmp") || fileUriPath.endsWith(".BMP")) {
                            //Store in SDcard
                            File sdcardTempFile = null;

                            if (fileUriPath.endsWith(".gif") || fileUriPath.endsWith(".GIF")) {
                                sdcardTempFile = PTXUtils.createCaptureFile(3);
                            } else {
                                sdcardTempFile = PTXUtils.createCaptureFile(0);

                            }
                            File imageFileGallery = new File(fileUriPath);
                            Logger2.log(TAG,"imageFileGallery Size is: " + imageFileGallery.length());
                            boolean isNewFileCreated = false;
                            try {
                                isNewFileCreated = sdcardTempFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Logger2.log(TAG, "imageFileGallery SDcard file exists: " + sdcardTempFile.exists() + " isNewFileCreated=> " + isNewFileCreated);
                            Logger2.log(TAG, "imageFileGallery sdcardTempFile Name: " + sdcardTempFile.getName());
                            PTXUtils.copyFile(imageFileGallery, sdcardTempFile);
                            handleImage(sdcardTempFile.getAbsolutePath(), false);
                            return;
                        } else if (fileUriPath.endsWith(".mp4") || fileUriPath.endsWith(".3gp") || fileUriPath.endsWith(".mkv")) {
                            // The resolved path is saved first so handleVideo can fall back to it
                            // when the intent's URI cannot be turned into a path.
                            currentPicturePath = tempPath;
                            handleVideo(data, false, false);
                            return;
                        } else if (fileUriPath.endsWith(".mp3") || fileUriPath.endsWith(".wav") || fileUriPath.endsWith(".m4a") ) {
                            // The size check is strictly less than, so an audio file exactly at
                            // the maximum is rejected here with 9006. The duration is sent as the
                            // metadata string in milliseconds, or null when the file has no
                            // duration entry.
                            if (fileLength < GlobalSettingsAgent.getInstance().getMaxAttachmentSize()) {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(fileUriPath);
                                String duration =
                                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                retriever.release();
                                JSONArray jArray = new JSONArray();
                                JSONObject fileDetailJson = new JSONObject();
                                fileDetailJson.put("fileName", pickedFile.getName());
                                fileDetailJson.put("attachmentType", "audio");
                                fileDetailJson.put("filePath", filepath + "/");
                                fileDetailJson.put("fileSize", fileLength);
                                fileDetailJson.put("duration", duration);
                                jArray.put(fileDetailJson);
                                Logger2.log(TAG, "callbackContext id: " + callbackContext.getCallbackId());
                                callbackContext.success(jArray);
                            } else {
                                failPTXMediaOperations(9006);
                            }
                            callbackContext = null;
                            currentPicturePath = null;
                        } else {
                            // Other files below the maximum are copied into the temp directory
                            // under a new name "File-" followed by the current date and time and
                            // the original extension, so two picks of the same name do not
                            // collide. Files at or above the maximum get error 9008.
                            if (fileLength < GlobalSettingsAgent.getInstance().getMaxAttachmentSize()) {
                                JSONArray jArray = new JSONArray();
                                JSONObject fileDetailJson = new JSONObject();
                                String sdcardTempFilefileName = pickedFile.getName();
                                int beginIndex = sdcardTempFilefileName.lastIndexOf(".") + 1;
                                String extension = sdcardTempFilefileName.substring(beginIndex).trim();
                                String tempFileName = "File-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + "." + extension;
                                File sdcardTempFile = new File(PTXUtils.getTempDir(), tempFileName);

                                sdcardTempFile.createNewFile();
                                PTXUtils.copyFile(pickedFile, sdcardTempFile);
                                fileDetailJson.put("fileName", tempFileName);
                                fileDetailJson.put("attachmentType", "file");
                                fileDetailJson.put("filePath", sdcardTempFile.getAbsoluteFile().getParent() + "/");
                                fileDetailJson.put("fileSize", fileLength);

                                jArray.put(fileDetailJson);
                                Logger2.log(TAG, "callbackContext id: " + callbackContext.getCallbackId(), new Object[0]);
                                callbackContext.success(jArray);
                            } else {
                                failPTXMediaOperations(9008);
                            }
                        }
                        // Cleared after reporting so later output from this operation cannot reach
                        // this caller; the catch below checks for null for the same reason.
                        callbackContext = null;
                        currentPicturePath = null;
                    }
                } catch (Exception e) {
                    Logger2.log(TAG, "Exception in PICK FILE " + PTXUtils.getStackTraceString(e));
                    if (callbackContext != null) {
                        callbackContext.error(9030);
                    }
                }
            }
        });
        pickThread.setName("handleFilePickSelection");
        pickThread.start();
    }

    /**
     * Gets a display name for a URI. For content URIs the provider's DISPLAY_NAME column is
     * queried and the cursor is always closed; if that gives nothing, or the scheme is not
     * "content", the last path segment is used, so a path ending in "/doc/123" yields "123".
     */
    public String getFileName(Uri uri) {

        String result = null;

        if (uri.getScheme().equals("content")) {

            Cursor cursor = null;

            try {

                cursor = PocApplication.context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);

                if (cursor.moveToFirst()) {

                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }

            } catch (Exception e) {

                Logger2.log(TAG, "getFileName exception " + e.getMessage());

            } finally {

                if (cursor != null) {

                    cursor.close();
                }
            }
        }

        if (result == null) {

            result = uri.getPath();

            int cut = result.lastIndexOf('/');

            if (cut != -1) {

                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Formats a byte count with binary units and one decimal place: 1023 gives "1023 B", 1536
     * gives "1.5 KB", and 5242880 gives "5.0 MB". String.format uses the default locale, so the
     * decimal separator can be a comma.
     */
    public String formatFileSize(long l) {

        if (l < 1024) {

            return String.format("%d B", l);
        }

        if (l < 1024 * 1024) {

            return String.format("%.1f KB", ((float) l) / 1024);

        }

        // 1024 * 1024 * 1024 = 1073741824 still fits in an int, and the comparison with the long
        // argument is done in long arithmetic.
        if (l < 1024 * 1024 * 1024) {

            return String.format("%.1f MB", ((float) l) / 1024 / 1024);

        }

        return String.format("%.1f GB", ((float) l) / 1024 / 1024 / 1024);
    }

    /**
     * Copies a URI's content into a new capture file of kind 4 in 20480-byte chunks and returns
     * the copy's absolute path, or null on any failure. The value passed in as result is never
     * returned, because success overwrites it and failure sets it to null. Both streams are closed
     * in the finally block, and errors while closing are only logged.
     */
    public String copyFileToTemp(Uri data, String result) {

        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {

            String fileName = getFileName(data);

            // The name's text after its last dot becomes the extension, and "mp4" is used when
            // there is no dot, so "clip" gives "mp4" and "notes.txt" gives "txt".
            String fileExtension = "mp4";
            int lastDot = fileName.lastIndexOf(".");
            if (lastDot != -1)
                fileExtension = fileName.substring(lastDot + 1);

            inputStream = PocApplication.context.getContentResolver().openInputStream(data);
            File outputFile = PTXUtils.createCaptureFileName(4, fileExtension);
            outputStream = new FileOutputStream(outputFile);


            int length;
            byte[] buffer = new byte[20480];
            while ((length = inputStream.read(buffer)) != -1) {

                outputStream.write(buffer, 0, length);
            }

            result = outputFile.getAbsolutePath();

        } catch (Exception exception) {

            Logger2.log(TAG, "copyFileToTemp exception " + exception.getMessage());
            result = null;

        } finally {

            if (inputStream != null) {

                try {

                    inputStream.close();
                } catch (Exception exception) {

                    Logger2.log(TAG, "copyFileToTemp exception " + exception.getMessage());
                }
            }

            if (outputStream != null) {

                try {

                    outputStream.close();
                } catch (Exception exception) {

                    Logger2.log(TAG, "copyFileToTemp exception " + exception.getMessage());
                }
            }
        }

        return result;
    }



    /**
     * Turns a captured or picked video into an attachment on a background thread: it resolves the
     * file, writes a thumbnail, estimates the size after compression and reports to the UI worker,
     * onVideoCaptured for captures and onMediaSelected for picks. Failures report 3015 for an
     * empty file or 9005 for an oversized estimate; when no path can be resolved, nothing is
     * reported and only a log line is written.
     */
    private void handleVideo(final Intent intent, final boolean fromCapture, final boolean actionCancelled) {
        Logger2.log(TAG, "Entered handle video ");
        Thread videoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String videoPath = null;
                    Uri videoUri = null;
                    if (intent != null) {
                        videoUri = intent.getData();
                        if (videoUri != null) {

                            // For captures, devices flagged for MP4 support or the listed models
                            // use the file the camera was told to write, while other devices ask
                            // the platform for the data path behind the returned URI; the saved
                            // path is cleared either way.
                            if (fromCapture) {
                                if (DeviceSpecificConfiguration.isMp4FileSupported() || DeviceSpecificConfiguration.isRg170OrRg725()) {
                                    videoPath = currentPicturePath;
                                } else {
                                    videoPath = PTXUtils.getDataPathFromUri(PocApplication.context, videoUri);
                                }
                                currentPicturePath = null;
                            } else {
                                try {
                                    videoPath = PTXUtils.getPathFromUri(videoUri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Fallback when the intent gave no usable path: the saved path is used if that
                    // file exists, but never for a cancelled recording; the saved path is cleared
                    // in both cases.
                    if (videoPath == null && currentPicturePath != null) {
                        File videofile = new File(currentPicturePath);
                        if (videofile.exists() && !actionCancelled) {
                            videoPath = currentPicturePath;
                        }
                        currentPicturePath = null;
                    }

                    Logger2.log(TAG, "videoPath: " + videoPath);
                    if (Build.VERSION.SDK_INT >= 16 && videoPath != null) {
                        File videoFile = new File(videoPath);
                        long fileLength = videoFile.length();
                        Logger2.log(TAG, "video file original size: " + fileLength);
                        if (fileLength == 0) {
                            failPTXMediaOperations(3015);
                            Logger2.log(TAG, "Do nothing on ZERO length");
                            return;
                        } else {
                            String displayName = null;

                            Logger2.log(TAG, "file name: " + videoFile.getName());
                            // A file named after the app followed by "_temp" has no useful name of
                            // its own, so the display name is taken from the URI instead.
                            if (videoFile.getName().equalsIgnoreCase(PocApplication.context.getString(R.string.str_app_name) + "_temp")) {
                                displayName = PTXUtils.getDisplayName(videoUri);

                                videoFile = new File(videoPath);
                            } else {
                                displayName = videoFile.getName();
                            }
                            Logger2.log(TAG, "file name without extension: " + FilenameUtils.removeExtension(displayName));

                            File sdVideoMainDirectory = PTXUtils.createCaptureFile(1);

                            // The thumbnail sits in the same directory as a fresh video capture
                            // file and is named after the video without its extension plus
                            // "thumb.jpg", so "clip.mp4" gives "clipthumb.jpg". It is first filled
                            // with a copy of the video and then passed, with the extracted frame,
                            // to getThumbNailBitmap; the bitmap is recycled afterwards to free its
                            // memory.
                            File sdcardTempImageFileThumbnail = new File(sdVideoMainDirectory.getParent() + "/" + FilenameUtils.removeExtension(displayName) + "thumb" + ".jpg");
                            sdcardTempImageFileThumbnail.createNewFile();
                            PTXUtils.copyFile(videoFile, sdcardTempImageFileThumbnail);
                            Logger2.log(TAG, "thumbNailFile new file length: " + sdcardTempImageFileThumbnail.length());
                            Bitmap tumbNailBitmap = PTXUtils.getThumbNail(1, videoFile);
                            tumbNailBitmap = PTXUtils.getThumbNailBitmap(tumbNailBitmap, sdcardTempImageFileThumbnail);

                            Logger2.log(TAG, "thumbNailFile Stored file length: " + sdcardTempImageFileThumbnail.length());
                            if (tumbNailBitmap != null) {
                                tumbNailBitmap.recycle();
                                Logger2.log(TAG, "tumbNailFile Stored file after bitmap length: " + sdcardTempImageFileThumbnail.length());
                            }
                            String filepath = videoFile.getAbsoluteFile().getParent();
                            long fileLength1 = 0;
                            boolean isCompressionPossible = false;
                            long esimiatedDuration = 0;
                            try {
                                if (videoFile.exists()) {
                                    // When the video can be measured, the estimate is scaled by
                                    // the ratio of the rounded-up duration to the exact one, for
                                    // example ceil(10450.3) / 10450.3, which is about 1.00007;
                                    // otherwise the real file length is used and the reported
                                    // duration stays 0.
                                    isCompressionPossible = processOpenVideo(videoFile);
                                    if (isCompressionPossible) {
                                        esimiatedDuration = (long) Math.ceil(videoDuration);
                                        Logger2.log(TAG, "esimatedDuration: " + esimiatedDuration + " videoDuration: " + videoDuration);
                                        fileLength1 = calculateEstimatedSize(esimiatedDuration/videoDuration);
                                    }else{
                                    	Logger2.log(TAG, "Can't compress the file");
                                        fileLength1 = videoFile.length();
                                    }
                                    Logger2.log(TAG, "File URI is: "+videoFile.getAbsolutePath() + "videoFile lenght: " + fileLength1);
                                    // Both failure paths delete the thumbnail, and they delete the
                                    // video only for captures, so a file the user picked is never
                                    // removed.
                                    if (fileLength1 <=0)
                                    {
                                	    Logger2.log(TAG, "File size is Zero");
                                	    failPTXMediaOperations(3015);
                                	    if (sdcardTempImageFileThumbnail.exists())
                                		    sdcardTempImageFileThumbnail.delete();

                                        if(fromCapture) {
                                    	    videoFile.delete();
                                        }
                                	    return;
                                    }
								    else if (fileLength1 > GlobalSettingsAgent.getInstance().getMaxAttachmentSize()) {
                                	    Logger2.log(TAG, "File size is > " +  GlobalSettingsAgent.getInstance().getMaxAttachmentSize());
                                	    failPTXMediaOperations(9005);
                                	    if (sdcardTempImageFileThumbnail.exists())
                                		    sdcardTempImageFileThumbnail.delete();

                                        if(fromCapture) {
                                    	    videoFile.delete();
                                        }
                                        return;
                                    }
                                }
                                JSONArray jArray = new JSONArray();
                                JSONObject fileDetailJson = new JSONObject();
                                fileDetailJson.put("fileName", videoFile.getName());
                                fileDetailJson.put("attachmentType", "video");
                                fileDetailJson.put("filePath", filepath + "/");
                                fileDetailJson.put("fileSize", fileLength1);
                                fileDetailJson.put("thumbnailName", sdcardTempImageFileThumbnail.getName());
                                fileDetailJson.put("thumbnailPath", sdcardTempImageFileThumbnail.getParent() + "/");
                                fileDetailJson.put("isCompressionPossible", isCompressionPossible);
                                fileDetailJson.put("duration", esimiatedDuration);
                                jArray.put(fileDetailJson);
                                Logger2.log(TAG, "callbackContext id: " + callbackContext.getCallbackId());
                                // The result goes to the UI worker, not to the stored context; the
                                // context is only read here for its id in the log.
                                if(fromCapture) {
                                    UIController.getInstance().getWorker().onVideoCaptured(jArray);
                                }else {
                                    UIController.getInstance().getWorker().onMediaSelected(jArray);
                                }
                                currentPicturePath = null;
                            } catch (Exception ex) {
                                Logger2.log(TAG, ex.getMessage());
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        Logger2.log(TAG, "handleVideo() Build.VERSION.SDK_INT < 16 || videoPath null");
                    }
                } catch (Exception e) {
                    Logger2.log(TAG, "Exception in handleVideo(): " + PTXUtils.getStackTraceString(e));
                }
            }

        });
        videoThread.setName("handleVideo");
        videoThread.start();
    }

    /**
     * Estimates the compressed file size from the frame byte totals left by the last video
     * measurement, multiplied by compressRatio. Sixteen bytes are then added for every full 32768
     * bytes, using integer division: 122282 + 562500 = 684782 at ratio 1, and 684782 / 32768 = 20,
     * so 320 is added to give 685102.
     */
    private int calculateEstimatedSize(float compressRatio) {
        Logger2.log(TAG,"calculateEstimatedSize audioFramesSize: " + audioFramesSize + "videoFramesSize: "+  videoFramesSize+ "timeDelta: "+ compressRatio);
        int size = (int) ((audioFramesSize + videoFramesSize) * compressRatio);
        size += size / 32768 * 16;
        Logger2.log(TAG,"calculateEstimatedSize size: " + size);
        return size;
    }

    /**
     * Prepares a captured or picked image on a background thread. Non-GIF images are compressed in
     * place first, so the size limit below applies to the compressed size. A thumbnail named after
     * the image plus "thumb.jpg" is written beside it, for example "IMG_1.png" gives
     * "IMG_1thumb.jpg". A file above the maximum gives 9007 and an empty one gives 3015, and in
     * both cases the image and thumbnail are deleted. A missing file returns without reporting
     * anything. Success goes to the UI worker, onImageCaptured for captures and onMediaSelected
     * for picks.
     */
    private void handleImage(String imageFile, final boolean fromCapture) {
        final String filePath = imageFile;
        Thread imageThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File imageFile = new File(filePath);

                    Logger2.log(TAG, "imageFile before compress " + imageFile.length());
                    if(!imageFile.exists()){
                        Logger2.log(TAG, "File Not exists camera capture image failed ");
                        return;
                    }

                    boolean compress = true;
                    if (filePath.endsWith(".gif") || filePath.endsWith(".GIF"))
                        compress = false;
                    if (compress)
                        PTXUtils.compressImageToGoodResolution(imageFile.getAbsolutePath());
                    Logger2.log(TAG, "imageFile after compress: " + imageFile.length());
                    //Create Thumbnail
                    String thumbNailFilePath = null;
                    File tumbNailFile = null;
                    String fileName = FilenameUtils.removeExtension(imageFile.getName());
                    thumbNailFilePath = imageFile.getParent() + "/" + fileName + "thumb" + ".jpg";
                    tumbNailFile = new File(thumbNailFilePath);
                    tumbNailFile.createNewFile();
                    Logger2.log(TAG, "tumbNailFile new file Name: " + tumbNailFile.getAbsolutePath());
                    PTXUtils.copyFile(imageFile, tumbNailFile);
                    Logger2.log(TAG, "tumbNailFile Stored file length: " + tumbNailFile.length() + " file path " + tumbNailFile.getAbsolutePath());
                    Bitmap tumbBitMap = PTXUtils.getThumbNail(0, tumbNailFile);
                    if (tumbBitMap != null) {
                        tumbBitMap.recycle();
                        Logger2.log(TAG, "tumbNailFile Stored file after bitmap length: " + tumbNailFile.length());
                    }
                    Logger2.log(TAG, "File URI is" + imageFile.getAbsolutePath());
                    long fileLength = 0;
                    if (imageFile.exists()) {
                        fileLength = imageFile.length();
                        if (fileLength > GlobalSettingsAgent.getInstance().getMaxAttachmentSize()) {
                            Logger2.log(TAG, "handleImage() >> Aborting! Image file size greater than " + GlobalSettingsAgent.getInstance().getMaxAttachmentSize());
                            failPTXMediaOperations(9007);
                            if (tumbNailFile.exists()) {
                                tumbNailFile.delete();
                            }
                            imageFile.delete();

                            return;
                        }else if(fileLength <= 0){
                            Logger2.log(TAG, "handleImage() >> Aborting! Image file size is 0");
                            failPTXMediaOperations(3015);
                            if (tumbNailFile.exists()) {
                                tumbNailFile.delete();
                            }
                            imageFile.delete();
                            return;
                        }
                    }
                    JSONArray jArray = new JSONArray();
                    JSONObject fileDetailJson = new JSONObject();
                    fileDetailJson.put("fileName", imageFile.getName());
                    fileDetailJson.put("attachmentType", "image");
                    fileDetailJson.put("filePath", imageFile.getParent() + "/");
                    fileDetailJson.put("fileSize", fileLength);
                    fileDetailJson.put("thumbnailName", tumbNailFile.getName());
                    fileDetailJson.put("thumbnailPath", tumbNailFile.getParent() + "/");
                    jArray.put(fileDetailJson);
                    Logger2.log(TAG, "callbackContext id: " + callbackContext.getCallbackId());
                    if(fromCapture) {
                        UIController.getInstance().getWorker().onImageCaptured(jArray);
                    }else{
                        UIController.getInstance().getWorker().onMediaSelected(jArray);
                    }
                    // Cleared after reporting, as in the other completion paths, so the next
                    // operation must store its own context through execute.
                    callbackContext = null;
                    currentPicturePath = null;

                } catch (Exception e) {
                    Logger2.log(TAG, "Exception in handleImage(): " + PTXUtils.getStackTraceString(e));
                }
            }
        });
        imageThread.setName("handleImage");
        imageThread.start();
    }

    /**
     * Reads an MP4 file's track tables with the ISO media parser to fill the shared size fields,
     * and returns whether the video is worth compressing. On success videoDuration ends in
     * milliseconds; on every false return the fields keep whatever was set so far, and handleVideo
     * then uses the real file length instead. Some devices get a one-second pause before the file
     * is read.
     */
    private boolean processOpenVideo(File videoFile) {
        try {
            if (DeviceSpecificConfiguration.isSamsungOrXpDevice()) {
                Thread.sleep(1000);
            }
            originalWidth = 0;
            originalHeight = 0;
            resultWidth = 0;
            resultHeight = 0;
            bitrate = 0;
            videoDuration = 0;
            audioFramesSize = 0;
            videoFramesSize = 0;

            String videoPath = null;

            videoPath = videoFile.getAbsolutePath();
            IsoFile isoFile = null;

            try {

                isoFile = new IsoFile(videoPath);
                List<Box> boxes = Path.getPaths(isoFile, "/moov/trak/");
                TrackHeaderBox trackHeaderBox = null;

                // Unless the model name contains "Ex 01", a file without an MP4 audio sample entry
                // is estimated from its duration alone on devices that support version level 11,
                // and judged not compressible on all others.
                if (!DeviceSpecificConfiguration.getModel().contains("Ex 01") && Path.getPath(isoFile, "/moov/trak/mdia/minf/stbl/stsd/mp4a/") == null) {
                    if (DeviceSpecificConfiguration.isVersionLevel11Supported()) {
                        Logger2.log(TAG, "Video file is other than mp4 format");
                        return calculateEstimatedOtherVideoSize(videoFile);
                    } else {
                        return false;  //Audio track doesn't exist
                    }
                }

                // Records whether an AVC video sample entry exists; without one, a video that
                // needs no downscaling is judged not compressible at the end.
                boolean found = false;
                if (Path.getPath(isoFile, "/moov/trak/mdia/minf/stbl/stsd/avc1/") != null) {
                    found = true;
                }

                TrackBox trackBox = null;
                // For each track, sample sizes are summed and the bitrate is derived from the
                // media header's duration divided by its timescale, in seconds; for example
                // 5,000,000 bytes over 20 s gives 5000000 * 8 / 20 = 2,000,000 bits per second. A
                // track whose tables cannot be read is only logged and counts as zero bytes.
                for (Box box : boxes) {
                    trackBox = (TrackBox) box;
                    long sampleSizes = 0;
                    long trackBitrate = 0;
                    try {
                        MediaBox mdia = trackBox.getMediaBox();
                        MediaHeaderBox mediaHeaderBox = mdia.getMediaHeaderBox();
                        SampleSizeBox sampleSizeBox = mdia.getMediaInformationBox().getSampleTableBox().getSampleSizeBox();
                        for (long size : sampleSizeBox.getSampleSizes()) {
                            sampleSizes += size;
                        }
                        videoDuration = (float) mediaHeaderBox.getDuration() / mediaHeaderBox.getTimescale();
                        trackBitrate = (int) (sampleSizes * 8 / videoDuration);
                    } catch (Exception e) {
                        Logger2.log(TAG, " Error in processOpenVideo");
                    }
                    TrackHeaderBox currentHeaderBox = trackBox.getTrackHeaderBox();
                    // A track with zero width or height is counted as audio; every other track is
                    // counted as video, and the last such track supplies the dimensions used
                    // below.
                    if ((currentHeaderBox.getWidth() == 0 || currentHeaderBox.getHeight() == 0)) {
                        audioFramesSize += sampleSizes;
                        continue;
                    }
                    // The bitrate is rounded down to a multiple of 100000 and capped at 900000, so
                    // 456789 gives 400000 and 2,000,000 gives 900000.
                    bitrate = (int) (trackBitrate / 100000 * 100000);
                    if (bitrate > 900000){
                        bitrate = 900000;
                    }
                    videoFramesSize += sampleSizes;
                    trackHeaderBox = currentHeaderBox;
                }

                trackBox.close();

                if (trackHeaderBox == null) {
                    return false;  //failed to get track data
                }

                originalWidth = (int) trackHeaderBox.getWidth();
                originalHeight = (int) trackHeaderBox.getHeight();

                resultWidth = originalWidth;
                resultHeight = originalHeight;

                //calculate video size after compress only if width or height is at least 640
                int compressLevel = 640;
                int maxHeightorWidth = (resultWidth > resultHeight) ? resultWidth : resultHeight;
                if (resultWidth >= compressLevel || resultHeight >= compressLevel) {
                    float scaleFactor = compressLevel / (float)maxHeightorWidth;

                    resultWidth = (int) (resultWidth * scaleFactor);
                    resultHeight = (int) (resultHeight * scaleFactor);

                    if (bitrate != 0) {
                        bitrate = (int) (bitrate * Math.max(0.5f, scaleFactor));
                        videoFramesSize = (long) (videoDuration * (bitrate / 8));
                    }
                }
                // Without an AVC track, a video that was not downscaled, where a side keeps its
                // original value, is judged not compressible.
                if (!found && (resultWidth == originalWidth || resultHeight == originalHeight)) {
                    return false;
                }
            } catch (Exception ex) {
                Logger2.log(TAG, "Error in processOpenVideo");
                return false;
            } finally {
                if (isoFile != null) {
                    try {
                        isoFile.close();
                    } catch (Exception e) {
                        Logger2.log(TAG, "Error closing video file");
                    }
                }
            }
            // The track durations were in seconds; converting to milliseconds here matches the
            // value the duration-only estimate stores.
            videoDuration = videoDuration * 1000;
            return true;
        } catch (Exception ex) {
            Logger2.log(TAG, "Error in processOpenVideo");
            return false;
        }
    }

    /**
     * Registered only while a recording is running with a wired headset connected. Each non-null
     * headset state is broadcast by name in an app-specific intent, so other parts of the app can
     * react to the headset being plugged or unplugged during the recording.
     */
    private final UpdateListener mIWiredHeadsetSateObserver = new UpdateListener() {
        @Override
        public void onUpdate(WiredHeadsetState state) {
            Logger2.log(TAG, "----- IEarPieceSateObserver:onReceive() >>  state: " + state);
            if (state != null) {
                Intent intent = new Intent("com.pelvatix.pushtotalkplus.action.wired_accessary_state_changed");
                intent.putExtra("com.pelvatix.pushtotalkplus.extra.wired_accessary_state_key", state.toString());
                BroadcastHelper.sendBroadcast(ApiAgent.getOrCreateInstance().getContext2(), intent);
            }
        }
    };

}
