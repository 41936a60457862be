package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.broadcast;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.call;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.launched;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/**
 * The PTT key of a device that reports it as a vendor broadcast (PttKeyIntentReceiver, which the
 * app registers at its first start on such a model, so this is the class's one test).
 */
public class DevicesPttKeyTest extends CallsBaseTest {

    @Before
    @Override
    public void startApp() throws Exception {
        ShadowBuild.setModel("SM-G889F");
        super.startApp();
    }

    void ptt(int action) {
        forget();
        broadcast(new Intent("com.fenmezo.intent.action.PTT_BUTTON").putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, 228)));
    }

    @Test
    public void pttKeyBringsTheAppUpOrTakesTheFloor() throws Exception {
        started();
        ptt(KeyEvent.ACTION_DOWN);
        assertTrue(launched(started()));
        ptt(KeyEvent.ACTION_UP);
        assertNull(call(js(), "javascript: AppCallHandler.releaseFloor"));

        start("makePrivateCall", new JSONArray().put(target("sip:bob@ptt", "Bob")));
        ptt(KeyEvent.ACTION_DOWN);
        assertEquals("[{\"isPhoneScreenLocked\":false,\"ismakeCallToAlert\":false,\"accessoryType\":3}]", call(js(), "javascript: AppCallHandler.acquireFloor"));
        ptt(KeyEvent.ACTION_UP);
        assertEquals("[{\"isPhoneScreenLocked\":false,\"ismakeCallToAlert\":false,\"accessoryType\":3}]", call(js(), "javascript: AppCallHandler.releaseFloor"));
    }
}
