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
 * LifeCyclePlugin's EULA jobs. A test that exits has a class of its own: the app is not started
 * again in the process after an exit (each test class runs in its own JVM).
 */
public class LifecycleEulaTest extends AppTest {

    @Test
    public void eulaDeclineExitsTheApp() throws Exception {
        // The accepted EULA version is kept and handed back at the next DOM init.
        assertEquals(OK, exec("LifeCyclePlugin", "currentEulaVersion", new JSONArray().put("2.1")).last().getStatus());
        JSONObject device = new JSONArray(exec("LifeCyclePlugin", "domInitialized", new JSONArray()).last().getMessage()).getJSONObject(0);
        assertEquals("2.1", device.getString("eulaVersion"));
        // Declining the EULA exits: the engine is shut down, the PTT service stopped, the activity closed.
        assertEquals(OK, exec("LifeCyclePlugin", "eulaDecline", new JSONArray()).last().getStatus());
        assertTrue(await(() -> activity.isFinishing(), 3000));
        assertEquals(Boolean.FALSE, engine("initialised"));
        List<String> stopped = new ArrayList<>();
        for (Intent i; (i = shadowOf(PocApplication.instance).getNextStoppedService()) != null; ) {
            stopped.add(i.getComponent().getClassName());
        }
        assertTrue(stopped.toString(), stopped.contains(PTTApplicationService.class.getName()));
    }
}
