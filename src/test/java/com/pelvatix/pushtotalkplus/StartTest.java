package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenmezo.PocApplication;
import org.apache.cordova.CordovaPlugin;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import obfuscated.UiEventStateMachine;

/** The program's start: `mvn -B test -Dtest=StartTest`. */
public class StartTest extends AppTest {

    static final String[] PLUGINS = {
        "com.fenmezo.jsplugin.CallHandlerPlugin", "com.fenmezo.jsplugin.ContactMgmtPlugin",
        "com.fenmezo.jsplugin.FavouriteMgmtPlugin", "com.fenmezo.jsplugin.GenericPlugin",
        "com.fenmezo.jsplugin.GroupMgmtPlugin", "com.fenmezo.jsplugin.HistoryMgmtPlugin",
        "com.fenmezo.jsplugin.LifeCyclePlugin", "com.fenmezo.jsplugin.MediaPlugin",
        "com.fenmezo.jsplugin.PoCAlertPlugin", "com.fenmezo.jsplugin.SettingsMgrPlugin",
        "com.fenmezo.jsplugin.UserCheckPlugin", "com.fenmezo.jsplugin.VideoCallHandlerPlugin",
        "com.fenmezo.couchbase.GeoLocationPlugin", "com.fenmezo.couchbase.PTXMgmtPlugin",
        "com.fenmezo.couchbase.PtxMediaPlugin",
    };

    @Test
    public void startsUpToTheActivationStep() {
        // PocApplication made from the manifest, its statics set, the launcher up.
        assertSame(RuntimeEnvironment.getApplication(), PocApplication.instance);
        assertSame(PocApplication.instance, PocApplication.appContext);
        assertNotNull(activity);
        // The engine took KN_InitEngine and its init-complete callback ran CdeLifecycleManager's path.
        assertTrue(UiEventStateMachine.getInstance().isCdeInitDone());
        // The web view got the start page, then the UI's start-up calls; with the network seen,
        // the activation check asks the UI for service activation.
        assertEquals("https://localhost/index.html", loadedUrls().get(0));
        assertTrue(js().contains("javascript:CdeLifeCycleCB.onOperationStatusCB("
                + "{\"operation\":\"ENUM_OPERATION_APP_SERVICE_ACTIVATE\",\"result\":0})"));
        // The 15 plugins of res/xml/config.xml are in the PluginManager under their class names.
        for (String className : PLUGINS) {
            CordovaPlugin p = plugin(className.substring(className.lastIndexOf('.') + 1));
            assertNotNull(className, p);
            assertEquals(className, p.getClass().getName());
        }
    }
}
