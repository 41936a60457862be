package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.OK;
import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_FEATURE_SET_BITS;
import java.lang.reflect.Field;
import java.util.Arrays;
import obfuscated.ApiAgent;
import obfuscated.FeatureFlags;
import obfuscated.UiEventStateMachine;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/** An activated app started again, on a radio device: the server's configuration is taken without activating again. */
public class LifecycleRestartTest extends AppTest {

    /** The engine keeps its subscriber's activation and the feature set the client asked for (radio client, PTX store) over the restart. */
    @Before
    @Override
    public void startApp() throws Exception {
        char[] bits = new char[KN_FEATURE_SET_BITS.KN_MAX_CLIENT_FS_LEN.swigValue()];
        Arrays.fill(bits, '0');
        for (KN_FEATURE_SET_BITS b : new KN_FEATURE_SET_BITS[] {KN_FEATURE_SET_BITS.FEATURE_RADIO_CLIENT, KN_FEATURE_SET_BITS.FEATURE_XCAP_CGP}) {
            bits[bits.length - 1 - b.swigValue()] = '1';
        }
        for (Object[] kept : new Object[][] {{"activated", true}, {"featureSet", new String(bits)}}) {
            Field f = CdeApi.class.getDeclaredField((String) kept[0]);
            f.setAccessible(true);
            f.set(null, kept[1]);
        }
        ShadowBuild.setModel("RG725");
        super.startApp();
    }

    @Test
    public void serverConfigurationComesBeforeTheLogin() throws Exception {
        assertEquals(OK, exec("LifeCyclePlugin", "appLogin", new JSONArray()).last().getStatus());
        assertNotNull(takeJs(status("ENUM_OPERATION_ALL_REG_SUCCESS", 0), 3000));
        assertEquals(2, UiEventStateMachine.getInstance().getState());
        assertTrue(await(() -> FeatureFlags.xcapCouchEnabled && ApiAgent.getOrCreateInstance().rockerReceiver != null, 3000));
    }
}
