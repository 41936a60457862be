package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.broadcast;
import static com.pelvatix.pushtotalkplus.DevicesKnobTest.connection;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import com.kn.jni.KN_TAB_INFO;
import obfuscated.ApiAgent;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/**
 * The rocker (next/previous) keys and the rotary knob of a radio device (PTTRockerIntentReceiver,
 * which the app registers when the server enables the subscription and its feature set makes a
 * radio client).
 */
public class DevicesRockerTest extends AppTest {

    @Before
    @Override
    public void startApp() throws Exception {
        ShadowBuild.setModel("RG725");
        super.startApp();
    }

    @Test
    public void rockerKeyAndKnobReachTheUi() throws Exception {
        js();
        activateAndLogIn();
        // The feature set the server's push leads to is read on a thread of its own.
        assertTrue(await(() -> ApiAgent.getOrCreateInstance().rockerReceiver != null, 3000));
        // The UI is on its main screen.
        exec("LifeCyclePlugin", "domInitialized", new JSONArray());
        exec("GenericPlugin", "tabScreenTraversal", new JSONArray().put(new JSONObject().put("tabScreen", KN_TAB_INFO.KN_TAB_GROUPS.swigValue())));
        js();
        broadcast(new Intent("com.fenmezo.intent.action.ACTION_BUTTON_NEXT").putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, 0)));
        assertTrue(js().contains("javascript: PlatformSpec.rockerFunctionKeyPress(\"NEXT\",true)"));
        broadcast(connection(KeyEvent.ACTION_DOWN));
        assertTrue(js().contains("javascript: PlatformSpec.rotaryKnobStatus([{\"connectionStatus\":0}])"));
    }
}
