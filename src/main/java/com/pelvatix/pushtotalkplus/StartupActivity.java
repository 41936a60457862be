package com.pelvatix.pushtotalkplus;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;

import org.apache.cordova.CordovaActivity;

import obfuscated.ActivityResultHandler;
import obfuscated.ApiAgent;
import obfuscated.AppVersionInfo;
import obfuscated.BuildFlags;
import obfuscated.CallWindowController;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.Logger2;
import obfuscated.PttHardKeyEventProcessor;
import obfuscated.SettingsMgr;
import obfuscated.WebViewBridge;

/**
 * The launcher: a Cordova activity whose page is the web UI and whose plugins are those of
 * res/xml/config.xml. Its lifecycle, key events and activity and permission results go to
 * CallWindowController (the app's init manager).
 */
public class StartupActivity extends CordovaActivity {

    private static final String TAG = "StartupActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiAgent.getOrCreateInstance().setActivity(this);
        CallWindowController.getInstance().codeOfOnCreate(getApplication(), this);
        // Without the UI, codeOfOnCreate sets these up itself.
        if (!BuildFlags.skipUiInit) {
            CallWindowController.getInstance().registerCallbacks();
            AppVersionInfo.getInstance().initialize();
        }
        loadUrl(launchUrl);
        WebViewBridge.getInstance().setWebView(appView);
        CallWindowController.getInstance().Task_On_Create3();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiAgent.getOrCreateInstance().setActivity(this);
        CallWindowController.getInstance().taskOnResume();
        CallWindowController.getInstance().onResume2();
    }

    @Override
    protected void onPause() {
        CallWindowController.getInstance().onAppPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        CallWindowController.getInstance().onDestroy();
        super.onDestroy();
    }

    /**
     * The PTT key (and the volume keys with the volume-as-PTT setting on) goes to the PTT key
     * handling; on devices without touch every other key goes to the non-touch handling as well
     * as to the page.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int pttKeyCode = PttHardKeyEventProcessor.getInstance().pttKeyCode;
        boolean volumeKey = event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN;
        if ((pttKeyCode != KeyEvent.KEYCODE_UNKNOWN && event.getKeyCode() == pttKeyCode)
                || (volumeKey && SettingsMgr.getInstance().isVolKeyAsPttKeyEnabled())) {
            boolean locked = CallWindowController.getInstance().isScreenLocked();
            if (CallWindowController.getInstance().handlePttKeyEvent(event, locked)) {
                return true;
            }
        } else if (!DeviceSpecificConfiguration.isTouchScreenDevice()) {
            CallWindowController.getInstance().handleNonTouchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Plugin requests return to their plugin through Cordova. The app's own codes: 1 the avatar
     * photo, 2 the picked image, 5 the cropped avatar, 4 and 6 the battery optimisation and
     * write-settings screens, after which start-up goes on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ActivityResultHandler.ActivityResultCallback callback = ActivityResultHandler.getCallback();
        if (callback != null && callback.onActivityResult(this, requestCode, resultCode, intent)) {
            return;
        }
        CallWindowController controller = CallWindowController.getInstance();
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri photo = controller.getImageUri() != null ? controller.getImageUri() : controller.getSnapshotUri();
                    if (photo == null && intent != null) {
                        photo = intent.getData();
                    }
                    controller.handleCameraResult(photo);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK && intent != null) {
                    controller.doCrop(intent.getData(), false);
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    controller.setImageSelection(readCroppedImage(controller.avatarUri, intent));
                }
                break;
            case 4:
            case 6:
                controller.Task_On_Create3();
                break;
            default:
                break;
        }
    }

    private Bitmap readCroppedImage(Uri cropped, Intent intent) {
        try {
            if (cropped != null) {
                return MediaStore.Images.Media.getBitmap(getContentResolver(), cropped);
            }
            if (intent != null && intent.getExtras() != null) {
                return (Bitmap) intent.getExtras().getParcelable("data");
            }
        } catch (Exception e) {
            Logger2.debug(TAG, "readCroppedImage: " + e.getMessage());
        }
        return null;
    }

    /**
     * Code 1 is the start-up permission request, after which start-up goes on. Codes 2, 3, 7 and 8
     * come from requestPermissionForCode, whose action runs once the permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CallWindowController controller = CallWindowController.getInstance();
        if (requestCode == 1) {
            if (DeviceSpecificConfiguration.isBatteryOptimisationSupported()) {
                controller.requestIgnoreBatteryOptimization();
            } else {
                controller.Task_On_Create3();
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            controller.requestPermissionForCode(permissions[0], requestCode);
        }
    }
}
