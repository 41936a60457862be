package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.DevicesKeysTest.app;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.broadcast;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.call;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.launched;
import static com.pelvatix.pushtotalkplus.DevicesKeysTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import com.fenmezo.platform.MotoLexPTTDevices;
import obfuscated.ToneManager;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/**
 * The PTT key of a radio device whose platform reports it as a vendor broadcast to the app
 * (PttKeyIntentReceiver from the manifest; MotoLexPTTDevices finds no radio service taking the key).
 */
public class DevicesLexPttKeyTest extends CallsBaseTest {

    @Before
    @Override
    public void startApp() throws Exception {
        ShadowBuild.setModel("LEX L11");
        super.startApp();
    }

    void key(String action) {
        forget();
        broadcast(new Intent(action).setPackage(app().getPackageName()));
    }

    @Test
    public void vendorPttKeyBringsTheAppUpOrTakesTheFloor() throws Exception {
        started();
        key("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_DOWN");
        assertNotNull(MotoLexPTTDevices.getInstance());
        assertFalse(MotoLexPTTDevices.getInstance().isRadioActive2());
        assertTrue(launched(started()));
        key("com.fenmezo.intent.action.PTT_BUTTON");
        Intent launch = started();
        assertEquals(StartupActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        start("makePrivateCall", new JSONArray().put(target("sip:bob@ptt", "Bob")));
        key("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_DOWN");
        assertEquals("[{\"isPhoneScreenLocked\":false,\"ismakeCallToAlert\":false,\"accessoryType\":3}]", call(js(), "javascript: AppCallHandler.acquireFloor"));
        key("com.motorolasolutions.intent.action.ACTION_PTT_BUTTON_UP");
        assertEquals("[{\"isPhoneScreenLocked\":false,\"ismakeCallToAlert\":false,\"accessoryType\":3}]", call(js(), "javascript: AppCallHandler.releaseFloor"));
    }

    /**
     * The app's start on this device loads its tones (ToneManager.loadSound), the rocker's channel
     * tones (codes 34 to 37: first, last and mid channel, error) among them.
     */
    @Test
    public void startLoadsTheRockerTones() throws Exception {
        ToneManager tones = ToneManager.getInstance();
        tones.loadSound();
        String[] assets = {"first_channel.wav", "last_channel.wav", "mid_channel.wav", "error.wav"};
        AssetFileDescriptor[] fds = {tones.extraTone1Fd, tones.extraTone2Fd, tones.extraTone3Fd, tones.extraTone4Fd};
        for (int i = 0; i < assets.length; i++) {
            assertNotNull(assets[i], fds[i]);
            assertEquals(assets[i], app().getAssets().openFd(assets[i]).getStartOffset(), fds[i].getStartOffset());
        }
    }
}
