package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.call;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.broadcast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.util.List;
import org.junit.Test;

/**
 * The MOS accessory's test events (MOSEventHandler, registered by the app at its first start, so
 * this is the class's one test): the UI's call and floor requests and Metrico events.
 */
public class DevicesMosTest extends AppTest {

    List<String> mos(String event) {
        js();
        broadcast(new Intent("com.fenmezo.mos.event.actions").putExtra("com.fenmezo.extra.mos.event.type", event));
        return js();
    }

    @Test
    public void mosEventsReachTheUi() throws Exception {
        assertEquals("[{\"indexVal\":0,\"callType\":1,\"accessoryType\":3}]",
                call(mos("poc.btevent.private_call"), "javascript: PlatformSpec.metricoDownEventHandler"));
        assertEquals("[{\"indexVal\":0,\"callType\":0,\"accessoryType\":3}]",
                call(mos("poc.btevent.floor_requested"), "javascript: PlatformSpec.metricoDownEventHandler"));
        assertEquals("[{\"accessoryType\":3}]", call(mos("poc.btevent.floor_release"), "javascript: AppCallHandler.releaseFloor"));
        assertTrue(mos("poc.btevent.end_call").contains("javascript: AppCallHandler.endCall()"));
        assertEquals("{\"eventType\":19,\"eventData\":1}",
                call(mos("poc.btevent.select_first_ptx_contact"), "javascript: PlatformSpec.onMetricoEvent"));
        assertEquals("{\"eventType\":24,\"eventData\":0}",
                call(mos("poc.btevent.channel_switch_request"), "javascript: PlatformSpec.onMetricoEvent"));
        assertTrue(mos("poc.btevent.unknown").isEmpty());
    }
}
