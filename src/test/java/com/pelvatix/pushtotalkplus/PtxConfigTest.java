package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.LifecycleProfileTest.fill;
import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.OK;
import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import com.kn.jni.KN_SUBSCRIPTION_STATUS;
import com.kn.jni.KN_SUB_CONFIG_INFO_TYPE;
import com.kn.jni.KN_SubscriberConfigInfo;
import com.kn.jni.SWIGTYPE_p_p_KN_SubscriberConfigInfo;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.intp;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import obfuscated.AudioPlayer;
import obfuscated.CdeLifecycleManager;
import obfuscated.GlobalSettingsAgent;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** The PTX configuration the server provisions, as the app takes it from the engine. */
public class PtxConfigTest extends AppTest {

    private PluginResult media(String action, Object... args) throws Exception {
        return exec("PtxMediaPlugin", action, new JSONArray(Arrays.asList(args))).last();
    }

    /** A voice message is taken up to the provisioned attachment size and refused above it. */
    @Test
    public void attachmentsUpToTheProvisionedSize() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        js();
        assertEquals(OK, exec("LifeCyclePlugin", "validateActivationCode", new JSONArray().put("4711-0815")).last().getStatus());
        assertNotNull(takeJs(status("ENUM_CALLBACK_SUBSCRIBER_ACTIVATED", 0), 3000));
        // The server reports the subscription enabled: the app takes its feature set (the PTX store among it).
        KN_SubscriberConfigInfo enabled = new KN_SubscriberConfigInfo();
        intp value = new intp();
        value.assign(KN_SUBSCRIPTION_STATUS.KN_SUBSCRIPTION_ENABLED.swigValue());
        fill(enabled, "configInfoType", KN_SUB_CONFIG_INFO_TYPE.KN_CONFIG_INFO_TYPE_SUB_STATUS);
        fill(enabled, "data", new SWIGTYPE_p_void(intp.getCPtr(value), false));
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnSubscriberConfigInfoChangeCB(
                new SWIGTYPE_p_p_KN_SubscriberConfigInfo(KN_SubscriberConfigInfo.getCPtr(enabled), false), 1);
        assertTrue(await(() -> GlobalSettingsAgent.getInstance().isEmbeddedDbEnabled(), 3000));
        // The UI reads its settings, which carry the engine's PTX configuration (sizes in KB).
        JSONObject settings = new JSONArray(exec("SettingsMgrPlugin", "getSettingsData", new JSONArray()).last().getMessage()).getJSONObject(0);
        long max = settings.getLong("mmMsgSizeCell") * 1024;
        assertEquals(max, new JSONObject(media("getMaxAttachmentSizeAllowed").getMessage()).getLong("getMaxAttachmentSizeAllowed"));
        assertEquals(OK, media("startRecordingAudio", new JSONObject().put("feature", "voicemsg")).getStatus());
        Files.write(new File(AudioPlayer.getInstance().recordingPath).toPath(), new byte[(int) max]);
        assertEquals(max, new JSONArray(media("stopRecordingAudio").getMessage()).getJSONObject(0).getLong("fileSize"));
        assertEquals(OK, media("startRecordingAudio", new JSONObject().put("feature", "voicemsg")).getStatus());
        File tooBig = new File(AudioPlayer.getInstance().recordingPath);
        Files.write(tooBig.toPath(), new byte[(int) max + 1]);
        assertEquals("9006", media("stopRecordingAudio").getMessage());
        assertFalse(tooBig.exists());
    }
}
