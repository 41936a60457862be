/*
 * Collects Android-side helpers for a voice client with floor control: runtime permission
 * requests, camera, gallery and crop intents, temporary image cleanup, a cached WebView user
 * agent, XML client configuration parsing, clearing a video surface with GLES, and turning headset
 * key broadcasts into floor acquire and release calls. Most methods look up the current activity
 * through ApiAgent.getOrCreateInstance() on every call and do nothing when it is null, so they can
 * run before an activity exists. Public fields carry state between calls: one method fills
 * imageUri, avatarUri, pendingMessage or keyguardManager and a later call reads it. The numbers 1,
 * 2, 7 and 8 passed as request codes let the activity callbacks tell the results apart.
 */
package obfuscated;
import android.Manifest;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import com.fenmezo.PocApplication;
import com.telralor.bluetooth.MOSEventHandler;
import com.pelvatix.pushtotalkplus.receivers.AlertRepeateReceiver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AppInitMgr {

    /**
     * Held for callers of getWebView; nothing in this class assigns it.
     */
    public WebView webView = null;

    public static Handler mainHandler;

    /**
     * Reset to an empty string by clearTempAvatarImage, but only when a temporary avatar file was
     * actually deleted.
     */
    public String statusText;

    /**
     * Output location for the full-size camera capture, set by openCameraForCrop before the camera
     * activity starts, so the result handler can find the captured file.
     */
    public Uri imageUri;

    /**
     * Destination of the cropped avatar, created in handleCameraResult just before cropImage2
     * runs.
     */
    public Uri avatarUri;

    public static Context appContext;

    /**
     * Returned by getStartTime; no method in this class writes it, so it stays 0 unless other code
     * sets it.
     */
    public long lastEventTime = 0L;

    public final MOSEventHandler mosEventHandler;

    /**
     * Its holder supplies the Surface that clearSurfaces blanks; if it is still null, the
     * resulting exception is caught and logged there.
     */
    public SurfaceView clearSurfaceView = null;

    /**
     * Cache for the WebView user agent string; null means getUserAgent has not computed it yet.
     */
    public String pendingMessage = null;

    public static String pendingMessage2;

    public final BroadcastReceiver alertReceiver;

    public int downX = 0;

    public int downY = 0;

    public static AppInitMgr instance;

    public boolean cameraBusy;

    public int index;

    public int surfaceWidth = 1;

    public int surfaceHeight = 1;

    public int surfaceX = 0;

    /**
     * When false, restoreState runs doInit2 before initOnLaunch.
     */
    public boolean connected;
    public int callState;
    /**
     * Obtained lazily on the first handleMediaButtonEvent call and then reused by all instances,
     * because the field is static.
     */
    public static KeyguardManager keyguardManager;

    public final BroadcastReceiver bootReceiver2;

    public final BroadcastReceiver configChangeReceiver;

    public final ServiceConnection serviceConnection;

    public BroadcastReceiver timeSetReceiver;


    /**
     * Requests the runtime permissions that are not granted yet.
     */
    public void requestMissingPermissions() {
        // Every failure, including one thrown by a permission check, is caught at the end and
        // logged, so a caller never sees an exception.
        try {
            Logger2.debug("com.fenmezo.AppInitMgr", "---Entering checkPermissionGranted()----");
            // Collects only the permissions that are still denied; already granted ones are never
            // requested again.
            List<String> permissions = new ArrayList<String>();

            if (PocApplication.context.checkSelfPermission(android.Manifest.permission.SEND_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.SEND_SMS);
            }
            if (PocApplication.context.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.RECORD_AUDIO);
            }
            // The camera is requested only on devices that report a camera, so devices without one
            // are not prompted for it.
            if (DeviceSpecificConfiguration.hasCameraFeature(PocApplication.context) &&
                    PocApplication.context.checkSelfPermission(android.Manifest.permission.CAMERA) !=
                            PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.CAMERA);
            }

            // Fine location is added only when the configuration makes location mandatory; coarse
            // and background location below follow the same rule.
            if (PocMisc.getInstance().isLocationMandatory()) {
                Logger2.debug("com.fenmezo.AppInitMgr", "checkPermissionGranted isLocationNotMandatory is false");
                if (PocApplication.context.checkSelfPermission(android.Manifest.permission
                        .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
            if (PocApplication.context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.READ_PHONE_STATE);
            }
            // Storage access is requested only when FeatureFlags.requiresStoragePermission is set.
            if (FeatureFlags.requiresStoragePermission) {
                if (PocApplication.context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            // ANSWER_PHONE_CALLS is checked only on Android P or later; older devices skip it
            // entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (PocApplication.context.checkSelfPermission(android.Manifest.permission.ANSWER_PHONE_CALLS)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(android.Manifest.permission.ANSWER_PHONE_CALLS);
                }
            }
            if (PocApplication.context.checkSelfPermission(android.Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_CONTACTS);
            }
            // Contact writing and account access are requested only from Android O upward.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (PocApplication.context.checkSelfPermission(android.Manifest.permission.WRITE_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WRITE_CONTACTS);
                }
                if (PocApplication.context.checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.GET_ACCOUNTS);
                }
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (PocApplication.context.checkSelfPermission(android.Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.CALL_PHONE);
                }
                // Coarse location needs both Android O or later and mandatory location; either
                // condition alone adds nothing.
                if (PocMisc.getInstance().isLocationMandatory()) {
                    if (PocApplication.context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                }
            }

            if (PocMisc.getInstance().isLocationMandatory()) {
                Logger2.debug("com.fenmezo.AppInitMgr", "checkPermissionGranted ACCESS_BACKGROUND_LOCATION");
                // Background location is a separate runtime permission only from Android Q, so on
                // older releases it is never added.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (PocApplication.context.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    }
                }
            }
            // Converts the list into the String[] that requestPermissions expects; an empty list
            // gives a zero-length array.
            String[] permArr = new String[permissions.size()];
            permArr = permissions.toArray(permArr);

            Logger2.debug("com.fenmezo.AppInitMgr", "---checkPermissionGranted() permArr.length: " + permArr.length);
            // A non-empty array leads to a system permission dialog with request code 1. Only when
            // everything is already granted does the method move on to the battery optimisation
            // step.
            if (permArr.length != 0) {
                Logger2.debug("com.fenmezo.AppInitMgr", "---checkPermissionGranted():requestPermissions called----");
                // With no current activity the dialog is skipped and nothing is retried here; the
                // next call will rebuild the list.
                if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                    ApiAgent.getOrCreateInstance().getActivity().requestPermissions(permArr, 1);
                }
            } else {
                Logger2.debug("com.fenmezo.AppInitMgr", "---checkPermissionGranted():requestforIgnoreOptimization()----");
                // The battery optimisation request is made only where the device configuration
                // reports support for it.
                if (DeviceSpecificConfiguration.isBatteryOptimisationSupported()) {
                    requestIgnoreBatteryOptimization();
                } else {
                    ((IdmTokenManager.TaskStarter) null).getTask().start();
                }
            }

            Logger2.debug("com.fenmezo.AppInitMgr", "---Exiting checkPermissionGranted()----");

        } catch (Exception e) {
            Logger2.debug("com.fenmezo.AppInitMgr", e.getMessage());
        }
    }

    /**
     * Opens the camera to capture an image that is cropped afterwards.
     */
    public final void openCameraForCrop() {
        Logger2.debug("com.fenmezo.AppInitMgr", "openCameraForNewCropAPIReqDevices()");
        try {
            // Without an activity nothing is created or launched, and imageUri keeps its previous
            // value.
            if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                // Stored in the field rather than a local so that the later activity result can
                // locate the captured image.
                imageUri = createSnapshotUri(true);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                // EXTRA_OUTPUT makes the camera app write the full-size picture to imageUri
                // instead of returning a thumbnail.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                cameraIntent.putExtra("android.intent.extra.screenOrientation", 1);
                // Request code 1 is also used for the permission request, but the platform
                // delivers the two results through different callbacks, so they do not collide.
                ApiAgent.getOrCreateInstance().getActivity().startActivityForResult(cameraIntent, 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.debug("com.fenmezo.AppInitMgr", "Exception: " + ex.getMessage());
        }
    }


    /**
     * Start the activity
     *
     * @param intent intent
     */
    public void startActivityFromIntent(Intent intent) {

        // When no activity is available the intent is silently dropped.
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
            ApiAgent.getOrCreateInstance().getActivity().startActivity(intent);
        }

    }

    public void clearTempImageFile() {
        try {
            // Looks only in getTempPictureDir(); clearTempAvatarImage looks for the same file name
            // under the external storage root.
            File imageFile = new File(getTempPictureDir().toString(), "TEMP_AVATAR_IMAGE.jpg");
            if (imageFile.exists()) {
                imageFile.delete();
            }
        } catch (Exception e) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Exception in " +
                    "clearAndroidNImgFile()" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Gets the webView object.
     *
     * @return the webView
     */
    public WebView getWebView() {
        return webView;
    }

    public void openCamera() {
        try {
            // From Android M upward storage access must be granted at run time, so the request
            // goes out with code 8 and the camera launch is left to whatever handles that result;
            // below M the camera app opens at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissionForCode(Manifest.permission.WRITE_EXTERNAL_STORAGE, 8);
            } else openCameraApp();

        } catch (Exception ex) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Error in openDeviceCamera: " + ex.toString());
        }
    }

    public void restoreState() {
        // Full initialisation runs only while disconnected, but initOnLaunch runs on every call.
        if (!connected) {
            doInit2();
        }
        initOnLaunch();
    }

    public void clearScreenOn() {
        try {
            if (ApiAgent.getOrCreateInstance().getActivity() != null) {
                // The flag change runs on the executor, and the activity is looked up again inside
                // run(), so it may not be the same activity that passed the null check.
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        ApiAgent.getOrCreateInstance().getActivity()
                                .getWindow().clearFlags(WindowManager.LayoutParams
                                        .FLAG_KEEP_SCREEN_ON);
                        Logger2.debug("com.fenmezo.AppInitMgr", "------------Success in clearScreenOn-----");
                    }
                });
            }

        } catch (Exception ex) {
            Logger2.debug("com.fenmezo.AppInitMgr", "------------Error in clearScreenOn-----" + ex.getMessage());
        }
    }

    public String getUserAgent() {

        // Computed once per instance; later calls return the cached string without creating
        // another WebView.
        if (pendingMessage == null) {
            PackageManager pm = PocApplication.context.getPackageManager();
            // A throwaway WebView exists only so that its default user agent string can be read.
            WebView wv = new WebView(PocApplication.context);
            WebSettings ws = wv.getSettings();
            pendingMessage = ws.getUserAgentString();

            // The same string is also stored in SettingsMgr as the recorded WebView version.
            SettingsMgr.getInstance().setWebviewVersion(pendingMessage);
            String googleChromePkgName = "com.google.android.webview";

            // This lookup of the system WebView package only logs its version name; if the package
            // is missing, the error is logged and the user agent is still returned.
            try {
                PackageInfo packInfo = pm.getPackageInfo(googleChromePkgName, 0);
                Logger2.debug("com.fenmezo.AppInitMgr", "... Chrome version ...: " + packInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.e("com.fenmezo.AppInitMgr", "Android System WebView is not found");
            }
        }

        Logger2.debug("com.fenmezo.AppInitMgr", "..... Web view information ...... " + pendingMessage);
        return pendingMessage;
    }

    /**
     * Launches the gallery application of the device.
     */
    public void openGallery() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Uses the same permission-first route as openCamera, but with request code 7, so
                // the result handler can tell a gallery request from a camera request.
                requestPermissionForCode(Manifest.permission.WRITE_EXTERNAL_STORAGE, 7);
            } else openImagePicker();

        } catch (Exception ex) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Error in openDeviceGallery: " + ex.toString());
        }

    }

    /**
     * Sends the video call screen swipe event.
     *
     * @param eventType type of the swipe event
     */
    public final void sendVideoCallSwipeEvent(int eventType) {
        // Read outside the try block, so only JSON construction errors are caught below.
        long callID = VideoCallHandler.getInstance().getCallId();
        try {
            // For a call id of 42 and an event type of 3, the packet sent is
            // {"videoCallId":42,"eventType":3}.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("videoCallId", callID);
            jsonObj.put("eventType", eventType);
            UIController.getInstance2().getCallPolicy().sendSwipeEvent(jsonObj);
            Logger2.debug("com.fenmezo.AppInitMgr", "swipedVideoCallScreen:" + jsonObj.toString());
        } catch (JSONException e) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Exception in json packet creation:" + e.getMessage());
        }

    }

    public final void clearSurface(Surface surface) {
        Logger2.debug("com.fenmezo.AppInitMgr", "Inside clearsurface ");
        RenderContext mRsContext = null;
        VideoSurface rsSurface = null;
        try {
            // A temporary render context and a window surface wrapping the given Surface are
            // created just for this single clear.
            mRsContext = new RenderContext();
            rsSurface = new VideoSurface(mRsContext, surface, false);
            // Must come before the GLES calls so that the clear applies to this surface and not to
            // another current context.
            rsSurface.makeCurrent();
            // All zeros clears to black with zero alpha, which makes the frame fully transparent.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Swapping buffers shows the cleared frame; without it the clear would never reach the
            // screen.
            rsSurface.swapBuffers();
        } catch (Exception ex) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Exception in clearsurface");
        } finally {
            rsSurface.release();
            mRsContext.release();
        }
    }

    public long getStartTime() {
        return lastEventTime;
    }

    public void openImagePicker() {
        if (ApiAgent.getOrCreateInstance().getActivity() != null) {
            // ACTION_PICK over external image content restricted to image MIME types; the result
            // comes back under request code 2.
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickPhoto.setType("image/*");
            ApiAgent.getOrCreateInstance().getActivity().startActivityForResult(Intent.createChooser(pickPhoto, "Complete action using"), 2);
        }
    }

    public void sendAppToBackground() {
        // When this flag is set the app is never moved to the background from here.
        if (FeatureFlags.disableMoveToBack) {
            return;
        }

        // Passing true moves the whole task back even when this activity is not the task root; a
        // false return means the move did not happen.
        boolean ret = ApiAgent.getOrCreateInstance().getActivity().moveTaskToBack(true);
        Logger2.debug("com.fenmezo.AppInitMgr", "------------moveTaskToBack() -----" + ret);

        // Fallback: starting the home screen intent hides the app when moveTaskToBack fails.
        if (!ret) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ApiAgent.getOrCreateInstance().getActivity().startActivity(i);
        }
    }

    public void clearSurfaces() {
        try {
            Logger2.debug("com.fenmezo.AppInitMgr", "inside clearSurfaces");
            // When skipSurfaceClear is set, the surface is left as it is.
            if (!FeatureFlags.skipSurfaceClear) {
                Surface surface = clearSurfaceView.getHolder().getSurface();
                clearSurface(surface);
            }
        } catch (Exception e) {
            Logger2.debug("com.fenmezo.AppInitMgr", "Exception in clearSurfaces");
        }
    }

    /**
     * A activity result method for the camera data is received.
     *
     */
    public void handleCameraResult(Uri uri) {
        try {
            Logger2.debug("com.fenmezo.AppInitMgr", "handleCameraResult: ");

            Bitmap original = null;
            Bitmap rotatedBitmap = null;
            Uri cameraPictureUrl = null;

            // Rotate image as per image exif data
            if(DeviceSpecificConfiguration.isApiLevel26OrAbove()) {
                original = MediaStore.Images.Media.getBitmap(PocApplication.context.getContentResolver(),
                        uri);
                rotatedBitmap = GlobalSettingsAgent.doImageColorUpgrade().rotateBitmap(PocApplication.context, original, uri);
            }

            Logger2.debug("com.fenmezo.AppInitMgr", "Before cameraPictureUrl: " + uri);

            // The rotated bitmap is written out and its new Uri becomes the crop source, instead
            // of the raw camera Uri.
            cameraPictureUrl = saveBitmapToUri(PocApplication.context, rotatedBitmap);

            // Passing false asks createSnapshotUri for the crop target, as opposed to the camera
            // output that openCameraForCrop requested with true.
            avatarUri = createSnapshotUri(false);

            Logger2.debug("com.fenmezo.AppInitMgr", "After cameraPictureUrl: " + cameraPictureUrl);
            Logger2.debug("com.fenmezo.AppInitMgr", "cropPictureUrl: " + avatarUri);

            // Crops from the saved copy into avatarUri; only IOException is caught here, so other
            // exceptions reach the caller.
            cropImage2(cameraPictureUrl, avatarUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadCustomConfig() {
        try {
            AssetManager assetMgr = PocApplication.context.getAssets();
            InputStream stream = null;

            // After CDE initialisation the client configuration string supplied by
            // CdeLifecycleManager is parsed; before it, the bundled asset file is used.
            if (UiEventStateMachine.getInstance().isCdeInitDone()) {
                String clientConfig = CdeLifecycleManager.getInstance().getClientConfigInfo();
                // A null configuration leaves stream null, so the parser is built but nothing is
                // parsed and no handler events fire.
                if (clientConfig != null) {
                    stream = new ByteArrayInputStream(clientConfig.getBytes("UTF-8"));
                }
            } else {
                stream = assetMgr.open("kn_up_custom_fenmezo.xml");
            }

            SAXParserFactory saxPF = SAXParserFactory.newInstance();
            SAXParser saxP = saxPF.newSAXParser();
            XMLReader xmlR = saxP.getXMLReader();
            // The configuration may come from the server, so external entities are not resolved
            xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // CustomFileXmlHandler receives the SAX callbacks and applies whatever the XML
            // contains.
            xmlR.setContentHandler(new CustomFileXmlHandler());

            if (stream != null) {
                xmlR.parse(new InputSource(stream));
            }
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            Logger2.e("com.fenmezo.AppInitMgr", "Error!", e);
        }
    }

    /**
     * Checks whether the overlay permission is granted.
     */
    public void checkOverlayPermission() {
        // The flag on the singleton is set before the overlay check, whatever its outcome.
        getInstance().setFlagEnabledAlias(true);
        // Settings.canDrawOverlays reports whether this app may draw over other apps; the negation
        // is stored for code that reads FeatureFlags.overlayPermissionMissing.
        if (Settings.canDrawOverlays(PocApplication.context)) {
            FeatureFlags.overlayPermissionMissing = false;
        } else {
            FeatureFlags.overlayPermissionMissing = true;
        }
        ((IdmTokenManager.TaskStarter) null).getTask().start();

    }


    public void clearTempAvatarImage() {
        try {
            // Looks at the external storage root, not at getTempPictureDir() as clearTempImageFile
            // does.
            File storagePath = Environment.getExternalStorageDirectory();
            File imageFile = new File(storagePath.toString(), "TEMP_AVATAR_IMAGE.jpg");
            if (imageFile.exists()) {
                Logger2.debug("com.fenmezo.AppInitMgr", "---------clearTempAvatarImage >>---" + imageFile.getName() + "------Deleting..");
                imageFile.delete();
                statusText = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void handleMediaButtonEvent(Intent intent) {

        // A null intent is ignored. An intent with a null action still causes the keyguard manager
        // to be initialised below before the method returns.
        if (intent != null) {
            String actionType = intent.getAction();

            // Treats the device as locked when ActivityTracker says so or when the screen is off;
            // this value later limits when repeating alerts are stopped.
            boolean lockState = ActivityTracker.getInstance().isDeviceLocked() ||
                    GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF;

            if (keyguardManager == null) {
                Logger2.debug("com.fenmezo.AppInitMgr", "----------------ManageKeyguard initialize---------------");
                keyguardManager = (KeyguardManager) PocApplication.context.getSystemService(Context
                        .KEYGUARD_SERVICE);
            }

            if (actionType == null) {
                return;
            }

            Logger2.debug("com.fenmezo.AppInitMgr", "---------handleMediaButtonEvents -----------" + actionType);
            Logger2.debug("com.fenmezo.AppInitMgr", "--------- GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF -----------" + GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF);
            // Call history size; in the default key mode a count of zero blocks every headset
            // action.
            int historyCount = ((CallsInterface) AppInterfaceFactory.getInstance().
                    getInterface(InterfaceType.ENUM_CALLS_INTERFACE)).getHistoryCount();

            // In PTT key mode the key is ignored when all four hold: the keyguard is not
            // restricting input, the app is in the background, no call is active and the action
            // type is normal.
            if (FeatureFlags.pttKeyMode) {
                if (!keyguardManager.inKeyguardRestrictedInputMode() && !GlobalSettingsAgent.IS_APP_IN_FOREGROUND &&
                        !AppInitMgr.getInstance().isInCall() &&
                        GlobalSettingsAgent.CURRENT_ACTION_TYPE == ActionType.ENUM_ACTION_NORMAL) {
                    return;
                }
            }

            // Default mode, with neither PKA mode nor PTT key mode set: floor control needs call
            // history and, for a key press, a restricted keyguard or a screen that is off.
            if (!PocMisc.getInstance().isPkaModeSet() && !FeatureFlags.pttKeyMode) {
                if (historyCount != 0) {
                    if (actionType.equals("com.pelvatix.pushtotalkplus.action.headset_down_key_pressed")) {

                        // The press is acted on only when NetworkEventManager reports no support,
                        // the PTT key is not blocked, the client is not a donor radio, and the
                        // device is locked or its screen is off.
                        if (!NetworkEventManager.getInstance().isSupported() &&
                                !GlobalSettingsAgent.IS_PTT_KEY_BLOCKED &&
                                GlobalSettingsAgent.doImageColorUpgrade().getClientType() !=
                                        ClientType.ENUM_INTER_OP_DONOR_RADIO &&
                                (keyguardManager.inKeyguardRestrictedInputMode() ||
                                        GlobalSettingsAgent.IS_SCREEN_DISPLAY_OFF)) {
                            if (AppInitMgr.getInstance().isPttAllowed()
                                    && !GlobalSettingsAgent.IS_FLOOR_REQUEST_BLOCKED) {
                                Logger2.debug("com.fenmezo.AppInitMgr", "-------handleMediaButtonEvents acquireFloor ------");
                                // This branch always passes true as the first argument, whereas
                                // the PKA and PTT key branch passes the computed lockState.
                                AppInitMgr.getInstance().acquireFloor(true, 1);
                                if (FeatureFlags.pttKeyMode) {
                                    if (AlertRepeateReceiver.repeatCounter != 0) {
                                        if ((SettingsMgr.getInstance().getAlertRepeatSetting() == 1 || SettingsMgr
                                                .getInstance().getMissedCallRepeatSetting() == 1) && lockState) {
                                            ApiAgent.resetTonePlay();
                                            UIController.getInstance2().stopAlertRepeat();
                                        }
                                    }
                                }
                                ApiAgent.getOrCreateInstance().sendStatus("ptt-earkey=on");
                            }
                        }
                    } else {
                        AppInitMgr.getInstance().releaseFloor(1);
                        ApiAgent.getOrCreateInstance().sendStatus("ptt-earkey=off");
                    }
                } else {
                    Logger2.debug("com.fenmezo.AppInitMgr", "---------handleMediaButtonEvents -----------History is NULL");
                }
            } else {
                // PKA or PTT key mode: a press can take the floor without call history and without
                // the device being locked.
                if (actionType.equals("com.pelvatix.pushtotalkplus.action.headset_down_key_pressed")) {
                    if (!NetworkEventManager.getInstance().isSupported()
                            && GlobalSettingsAgent.doImageColorUpgrade().getClientType() !=
                            ClientType.ENUM_INTER_OP_DONOR_RADIO) {
                        if (AppInitMgr.getInstance().isPttAllowed()
                                && !GlobalSettingsAgent.IS_FLOOR_REQUEST_BLOCKED) {
                            Logger2.debug("com.fenmezo.AppInitMgr", "-------handleMediaButtonEvents acquireFloor ------");
                            AppInitMgr.getInstance().acquireFloor(lockState,
                                    1);
                            // Repeating alert tones are stopped only when a repeat is in progress,
                            // alert or missed call repeat is set to 1, and the device is locked.
                            if (FeatureFlags.pttKeyMode) {
                                if (AlertRepeateReceiver.repeatCounter != 0) {
                                    if ((SettingsMgr.getInstance().getAlertRepeatSetting() == 1 || SettingsMgr
                                            .getInstance().getMissedCallRepeatSetting() == 1) && lockState) {
                                        ApiAgent.resetTonePlay();
                                        UIController.getInstance2().stopAlertRepeat();
                                    }
                                }
                            }
                            ApiAgent.getOrCreateInstance().sendStatus("ptt-earkey=on");
                        }
                    }
                } else if (actionType.equals("com.pelvatix.pushtotalkplus.action.headset_up_key_pressed")) {
                    if (GlobalSettingsAgent.doImageColorUpgrade().getClientType() !=
                            ClientType.ENUM_INTER_OP_DONOR_RADIO) {
                        if (AppInitMgr.getInstance().isPttAllowed()) {
                            Logger2.debug("com.fenmezo.AppInitMgr", "-------handleMediaButtonEvents releaseFloor ------");
                            AppInitMgr.getInstance().releaseFloor(1);
                            ApiAgent.getOrCreateInstance().sendStatus("ptt-earkey=off");
                        }
                    }
                }
            }
        }

    }

    public void sendMissedCallAlert() {
        // All of the alert work runs on BackgroundExecutor, so the caller returns right away.
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                Logger2.d(Logger2.MODULE, Logger2.COMPONENT,
                        Logger2.SEVERITY, "CALLED " +
                                "RECEIVER_IPA_OR_MISSED_CALL_ALERT");
                // Only the latest alert in the queue is turned into a notification; older entries
                // are not read here.
                CallRecord2 record = AlertQueue.getInstance().getLatestAlert();

                ActivityTracker tracker = ActivityTracker.getInstance();
                // Unlike handleMediaButtonEvent, locked here means keyguard locked or device
                // locked, and screen state is not considered.
                boolean lockState = ActivityTracker.getInstance().isKeyguardLocked() ||
                        tracker.isDeviceLocked();
                Logger2.debug("com.fenmezo.AppInitMgr", "---------Lock state is lockState ---" + lockState);
                // The JSON built from the record and the lock state is handed to the audio
                // controller, which presents the alert.
                JSONObject jsonObject = JsonObjectData.getCallAlertJson(record, lockState);
                UIController.getInstance2().getAudioController().notifyCallAlert
                        (jsonObject);

                // The notification appears only when the feature is enabled, an alert notification
                // is pending and none is shown yet, so an alert already on screen is not shown a
                // second time.
                if (FeatureFlags.alertNotificationEnabled &&
                        GlobalSettingsAgent.IS_ALERT_NOTIFICATION_PENDING &&
                        !GlobalSettingsAgent.IS_NOTIFICATION_SHOWN) {
                    ApiAgent.getOrCreateInstance().showAlertNotification();
                }
            }
        });
    }


}
