package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.app;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.broadcast;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import java.util.List;
import obfuscated.SpeakerPreferences;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * A wired headset (WiredHeadsetplugReciever, registered by the app at its first start, so this is
 * the class's one test): plugged in, the audio leaves the speaker and the headset's hook key is a
 * PTT key (HeadsetControlEventReceiver, the media-button receiver the app keeps registered).
 */
@Config(shadows = DevicesWiredHeadsetTest.DeviceAudioManager.class)
public class DevicesWiredHeadsetTest extends CallsBaseTest {

    /** The device's audio parameters take "key=value" as the app sets them (Robolectric's want a final ';'). */
    @Implements(AudioManager.class)
    public static class DeviceAudioManager extends ShadowAudioManager {
        @Implementation
        @Override
        protected void setParameters(String keyValuePairs) {
            super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
        }
    }

    void plug(boolean in) {
        app().getSystemService(AudioManager.class).setWiredHeadsetOn(in);
        forget();
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", in ? 1 : 0));
    }

    void hook(int action) {
        forget();
        broadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app(), HeadsetControlEventReceiver.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)));
    }

    @Test
    public void headsetTakesTheAudioAndItsHookKeyTheFloor() throws Exception {
        assertTrue(SpeakerPreferences.getInstance().isSpeakerOn());
        plug(true);
        List<String> js = js();
        assertFalse(SpeakerPreferences.getInstance().isSpeakerOn());
        assertTrue(js.toString(), js.contains("javascript:CallStatusCB.onSuccessToggleSpeakerCB(false)"));
        assertEquals("[{\"activeKey\":3,\"deviceKey\":0,\"accessoryKeys\":[3]}]", call(js, "javascript: PlatformSpec.pttKeySupport"));

        // With the screen locked the hook key calls the last party back and releases the floor.
        long id = start("makePrivateCall", new JSONArray().put(target("sip:bob@ptt", "Bob")));
        ok(act("endCall", new JSONObject().put("callId", id).put("endCallReason", 1).put("isEndCallForEmrg", false)));
        hook(KeyEvent.ACTION_DOWN);
        assertNull(call(js(), "javascript: AppCallHandler.acquireFloor"));
        shadowOf(app().getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        hook(KeyEvent.ACTION_DOWN);
        assertEquals("[{\"isPhoneScreenLocked\":true,\"accessoryType\":1}]", call(js(), "javascript: AppCallHandler.acquireFloor"));
        ShadowAudioManager audio = shadowOf(app().getSystemService(AudioManager.class));
        assertEquals("on", audio.getParameter("ptt-earkey"));
        hook(KeyEvent.ACTION_UP);
        assertEquals("[{\"accessoryType\":1}]", call(js(), "javascript: AppCallHandler.releaseFloor"));
        assertEquals("off", audio.getParameter("ptt-earkey"));

        plug(false);
        js = js();
        assertTrue(SpeakerPreferences.getInstance().isSpeakerOn());
        assertEquals("[{\"activeKey\":0,\"deviceKey\":0,\"accessoryKeys\":[]}]", call(js, "javascript: PlatformSpec.pttKeySupport"));
    }
}
