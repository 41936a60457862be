package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.test.platform.app.InstrumentationRegistry;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** GenericPlugin's moves of the app between background and foreground (one start: the activity counts are this run's). */
public class DiagForegroundTest extends AppTest {

    @Test
    public void tabScreenAndMoveToBackgroundSendTheAppBackOpenPttAppBringsItBack() throws Exception {
        exec("GenericPlugin", "isTabScreen", new JSONArray().put(false));
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        // The UI's back key on the main tab screen sends the app to the background.
        exec("GenericPlugin", "isTabScreen", new JSONArray().put(true));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals(PluginResult.Status.OK.ordinal(), exec("GenericPlugin", "moveToBackground", new JSONArray()).last().getStatus());

        // The system stops the activity; openPttApp (from a notification, say) brings the app back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals(PluginResult.Status.OK.ordinal(), exec("GenericPlugin", "openPttApp", new JSONArray()).last().getStatus());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(21, started.getIntExtra("flag_activity", 0));
    }
}
