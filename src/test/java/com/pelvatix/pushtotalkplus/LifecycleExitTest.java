package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.OK;
import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.engine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.fenmezo.PTTApplicationService;
import com.fenmezo.PocApplication;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * LifeCyclePlugin's exit. A test that exits has a class of its own: the app is not started again
 * in the process after an exit (each test class runs in its own JVM).
 */
public class LifecycleExitTest extends AppTest {

    @Test
    public void activatedClientSessionUntilExit() throws Exception {
        js();
        assertEquals(OK, exec("LifeCyclePlugin", "validateActivationCode", new JSONArray().put("4711-0815")).last().getStatus());
        assertTrue(await(() -> js().contains(LifecycleStartupTest.status("ENUM_CALLBACK_SUBSCRIBER_ACTIVATED", 0)), 3000));
        // The activation is kept: the UI's next DOM init reports the client activated.
        JSONObject device = new JSONArray(exec("LifeCyclePlugin", "domInitialized", new JSONArray()).last().getMessage()).getJSONObject(0);
        assertTrue(device.getBoolean("isActivated"));
        assertEquals(OK, exec("LifeCyclePlugin", "appLogin", new JSONArray()).last().getStatus());
        assertTrue(await(() -> js().contains(LifecycleStartupTest.status("ENUM_OPERATION_ALL_REG_SUCCESS", 0)), 3000));
        // Exit: the engine is logged out and shut down, the PTT service stopped, the activity closed.
        assertEquals(OK, exec("LifeCyclePlugin", "appExit", new JSONArray()).last().getStatus());
        assertTrue(await(() -> activity.isFinishing(), 3000));
        assertEquals(Boolean.FALSE, engine("initialised"));
        assertEquals(Boolean.FALSE, engine("started"));
        List<String> stopped = new ArrayList<>();
        for (Intent i; (i = shadowOf(PocApplication.instance).getNextStoppedService()) != null; ) {
            stopped.add(i.getComponent().getClassName());
        }
        assertTrue(stopped.toString(), stopped.contains(PTTApplicationService.class.getName()));
    }
}
