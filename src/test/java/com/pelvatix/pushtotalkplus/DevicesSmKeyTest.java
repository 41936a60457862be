package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.broadcast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/**
 * The status-message keys of a device that reports them as broadcasts (SMKeyIntentReceiver, which
 * the app registers at its first start on such a model, so this is the class's one test).
 */
public class DevicesSmKeyTest extends AppTest {

    @Before
    @Override
    public void startApp() throws Exception {
        ShadowBuild.setModel("XP3800");
        super.startApp();
    }

    List<String> key(Intent intent) {
        js();
        broadcast(intent);
        return js();
    }

    static String smKey(int code) {
        return "javascript: GenericApi.handlePlatformNotification({\"eventType\":\"SM_KEY\"},{\"smKeyCode\":" + code + "})";
    }

    @Test
    public void smKeysReachTheUi() throws Exception {
        assertEquals(List.of(smKey(KeyEvent.KEYCODE_F2)), key(new Intent("com.motorolasolutions.intent.action.SendPTxMessage")
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F2))));
        assertEquals(List.of(smKey(1)), key(new Intent("com.fenmezo.intent.action.REQUEST_VOICE_CALLBACK")));
        assertEquals(List.of(smKey(2)), key(new Intent("com.fenmezo.intent.action.REQUEST_PRIORITY_VOICE_CALLBACK")));
    }
}
