package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.app;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.broadcast;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.launched;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import obfuscated.CallWindowController;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/**
 * The index key of a flip phone (SelectedIndexIntentReceiver, which the app registers when it
 * makes its activity again once it has read the flip state).
 */
public class DevicesSelectedIndexTest extends AppTest {

    /** A flip phone whose platform has the sub-display manager (handed over as in DevicesSubDisplayTest). */
    @Before
    @Override
    public void startApp() throws Exception {
        ShadowBuild.setModel("XP3800");
        CallWindowController.flipStateClass = DevicesSubDisplayTest.SubLcdManager.class;
        CallWindowController.lockObject = new DevicesSubDisplayTest.SubLcdManager(app());
        super.startApp();
    }

    @Test
    public void selectedIndexGoesToTheUiAndBringsTheAppUp() throws Exception {
        // The flip state is read after the resume; opening the flip makes the activity again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        controller.recreate();
        Field f = CordovaActivity.class.getDeclaredField("appView");
        f.setAccessible(true);
        appView = (CordovaWebView) f.get(controller.get());
        js();
        started();
        broadcast(new Intent("com.fenmezo.intent.action.PTT_SELECTED_INDEX").putExtra("EXTRA_PTT_SELECTED_INDEX", 3));
        assertEquals(List.of("javascript: PlatformSpec.pttSelectedIndex({\"flipState\":\"\",\"selectedIndex\":3})"), js());
        assertTrue(launched(started()));
    }
}
