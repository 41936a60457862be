package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.broadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import java.util.List;
import obfuscated.FeatureFlags;
import obfuscated.SettingsMgr;
import org.junit.Test;

/**
 * The rotary knob of a radio client's device (RotaryKnobEventReceiver, registered by the app at its
 * first start, so this is the class's one test): its connection and its
 * turns (channel, zone) reach the UI.
 */
public class DevicesKnobTest extends AppTest {

    List<String> knob(Intent intent) {
        js();
        broadcast(intent);
        return js();
    }

    static Intent connection(int action) {
        return new Intent("com.fenmezo.intent.action.ROTARY_KNOB_CONNECTION").putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, 0));
    }

    @Test
    public void knobConnectionAndTurnsReachTheUi() throws Exception {
        FeatureFlags.isRadioClient = true; // the subscriber is a radio client (the server's feature bit)
        assertEquals(List.of("javascript: PlatformSpec.rotaryKnobStatus([{\"connectionStatus\":0}])"), knob(connection(KeyEvent.ACTION_DOWN)));
        assertTrue(SettingsMgr.getInstance().isRotaryDataSentToUi());
        List<String> js = knob(new Intent("com.fenmezo.intent.action.ROTARY_KNOB").putExtra("Intent.EXTRA_KNOB_ID", "channel_knob")
                .putExtra("Intent.EXTRA_KNOB_POSITION", 5).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, 0)));
        assertEquals(List.of("javascript: PlatformSpec.rotaryKnobRotate([{\"knobID\":\"channel_knob\",\"knobPosition\":5,\"rotateAction\":1}])"), js);
        assertEquals(List.of("javascript: PlatformSpec.rotaryKnobStatus([{\"connectionStatus\":1}])"), knob(connection(KeyEvent.ACTION_UP)));
        assertFalse(SettingsMgr.getInstance().isRotaryDataSentToUi());
        // Not a radio client: the knob is not the app's.
        FeatureFlags.isRadioClient = false;
        assertTrue(knob(connection(KeyEvent.ACTION_DOWN)).isEmpty());
    }
}
