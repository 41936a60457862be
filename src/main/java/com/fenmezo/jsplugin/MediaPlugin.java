/*
 * Forwards tone requests from the web layer to the tone service. playTone passes the first
 * argument, a JSON array of tone information, to the service's play method, and stopPlayTone calls
 * stop. Both run on the calling thread and send OK once the service returns; anything else, or any
 * exception, sends ERROR and returns false.
 */
package com.fenmezo.jsplugin;

import obfuscated.Logger2;
import obfuscated.ToneService;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

/**
 * This class provides functions responsible for playing the received tones from UI
 */
public class MediaPlugin extends CordovaPlugin {

    private static final String PLAY_TONE = "playTone";
    private static final String STOP_TONE = "stopPlayTone";
    private static final String TAG = "com.fenmezo.jsplugin.MediaPlugin";

    @Override
    @SuppressWarnings("null")
    public boolean execute(final String action, JSONArray args, final CallbackContext callbackContext) {

        Logger2.info(TAG, "----- MediaPlugin UI -> Platform -----");

        try {
            // playTone needs non-null args; a null args skips to the ERROR reply.
            if (action.equals(PLAY_TONE) && args != null) {

                JSONArray toneInfo = args.getJSONArray(0);

                ToneService.ToneHolder.get().play(toneInfo);

                Logger2.info(TAG, "--------- PLAY_TONE toneType done returing control to UI --------");

                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;


            } else if (action.equals(STOP_TONE)) {
                // stopPlayTone reads no arguments, so args may be null here.
                ToneService.ToneHolder.get().stop();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }

        } catch (Exception e) {
            // Exceptions are logged at info level, then answered with ERROR below.
            Logger2.info(TAG, "Exception in MediaPlugin execute() : " + e);
        }

        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
        return false;
    }
}
