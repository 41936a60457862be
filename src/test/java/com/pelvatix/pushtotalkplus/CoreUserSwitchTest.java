package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.util.Map;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.shadows.ShadowBuild;
import obfuscated.UiEventStateMachine;

/** UserSwitchReceiver, which the app registers on devices with user profiles (here a Nexus 6). */
public class CoreUserSwitchTest extends AppTest {

    @Rule
    public final TestRule device = (base, description) -> new Statement() {
        @Override
        public void evaluate() throws Throwable {
            ShadowBuild.setModel("Nexus 6");
            base.evaluate();
        }
    };

    @Test
    public void userSwitchPausesAndResumesPtt() throws Exception {
        exec("LifeCyclePlugin", "activateService", new JSONArray());
        exec("LifeCyclePlugin", "userLogin", new JSONArray());
        assertTrue(await(() -> UiEventStateMachine.getInstance().getState() == 2, 2000));
        Map<Integer, Long> events = CoreTest.engineEvents();
        events.clear();
        CoreTest.send(Intent.ACTION_USER_BACKGROUND);
        assertTrue("PTT paused in the engine", await(() -> events.containsKey(1), 2000));
        CoreTest.send(Intent.ACTION_USER_FOREGROUND);
        assertTrue("PTT resumed in the engine", await(() -> events.containsKey(23), 2000));
    }
}
