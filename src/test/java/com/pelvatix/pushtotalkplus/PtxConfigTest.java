package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import obfuscated.AudioPlayer;
import obfuscated.FeatureFlags;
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

    /** Activated and logged in, a voice message is taken up to the provisioned attachment size and refused above it. */
    @Test
    public void attachmentsUpToTheProvisionedSize() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        js();
        activateAndLogIn();
        // The server reported the subscription enabled: the app took its feature set, the PTX store among it.
        assertTrue(await(() -> FeatureFlags.xcapCouchEnabled, 3000));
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
