package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.broadcast;
import static com.pelvatix.pushtotalkplus.LifecycleProfileTest.fill;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import com.kn.jni.KN_SUBSCRIPTION_STATUS;
import com.kn.jni.KN_SUB_CONFIG_INFO_TYPE;
import com.kn.jni.KN_SubscriberConfigInfo;
import com.kn.jni.KN_TAB_INFO;
import com.kn.jni.SWIGTYPE_p_p_KN_SubscriberConfigInfo;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.intp;
import obfuscated.CdeLifecycleManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/**
 * The rocker (next/previous) keys of a radio device (PTTRockerIntentReceiver, which the app
 * registers when the server enables the subscription and its feature set makes a radio client).
 */
public class DevicesRockerTest extends AppTest {

    @Before
    @Override
    public void startApp() throws Exception {
        ShadowBuild.setModel("IQN 5000");
        super.startApp();
    }

    @Test
    public void rockerKeyReachesTheUi() throws Exception {
        exec("LifeCyclePlugin", "validateActivationCode", new JSONArray().put("4711-0815"));
        // The server enables the subscription.
        intp status = new intp();
        status.assign(KN_SUBSCRIPTION_STATUS.KN_SUBSCRIPTION_ENABLED.swigValue());
        KN_SubscriberConfigInfo item = new KN_SubscriberConfigInfo();
        fill(item, "configInfoType", KN_SUB_CONFIG_INFO_TYPE.KN_CONFIG_INFO_TYPE_SUB_STATUS);
        fill(item, "data", new SWIGTYPE_p_void(intp.getCPtr(status), false));
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnSubscriberConfigInfoChangeCB(
                new SWIGTYPE_p_p_KN_SubscriberConfigInfo(KN_SubscriberConfigInfo.getCPtr(item), false), 1);
        // The UI is on its main screen.
        exec("LifeCyclePlugin", "domInitialized", new JSONArray());
        exec("GenericPlugin", "tabScreenTraversal", new JSONArray().put(new JSONObject().put("tabScreen", KN_TAB_INFO.KN_TAB_GROUPS.swigValue())));
        Intent next = new Intent("com.fenmezo.intent.action.ACTION_BUTTON_NEXT").putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, 0));
        // The feature set is read on a thread of its own; the key is pressed until its receiver is there.
        assertTrue(await(() -> {
            broadcast(next);
            return js().contains("javascript: PlatformSpec.rockerFunctionKeyPress(\"NEXT\",true)");
        }, 3000));
    }
}
