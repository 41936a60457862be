package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.call;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.launched;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.broadcast;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;

/**
 * A Bluetooth RSM's keys (BTRSMKeyReceiver, registered by the app at its first start, so this is
 * the class's one test).
 */
public class DevicesRsmTest extends CallsBaseTest {

    void rsm(String name, int value) {
        forget();
        broadcast(new Intent(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)
                .putExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS, new Object[] {name, value}));
    }

    /** The talk key takes and releases the floor of a call, without one it brings the app up from the background; the channel key steps the rocker. */
    @Test
    public void talkAndChannelKeys() throws Exception {
        inFront(false);
        started();
        rsm("TALK", 1);
        assertTrue(launched(started()));
        inFront(true);
        start("makePrivateCall", new JSONArray().put(target("sip:bob@ptt", "Bob")));
        rsm("TALK", 1);
        assertEquals("[{\"isPhoneScreenLocked\":false,\"accessoryType\":2}]", call(js(), "javascript: AppCallHandler.acquireFloor"));
        rsm("TALK", 0);
        assertEquals("[{\"isPhoneScreenLocked\":false,\"accessoryType\":2}]", call(js(), "javascript: AppCallHandler.releaseFloor"));
        rsm("CHAN", 0);
        List<String> js = js();
        assertEquals(2, js.size());
        assertEquals("javascript: PlatformSpec.rockerFunctionKeyPress(\"NEXT\",false)", js.get(0));
        assertEquals("javascript: PlatformSpec.rockerFunctionKeyPress(\"NEXT\",true)", js.get(1));
        rsm("CHAN", 1);
        assertTrue(js().contains("javascript: PlatformSpec.rockerFunctionKeyPress(\"PREV\",true)"));
    }
}
