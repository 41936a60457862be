package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.shadows.ShadowBuild;
import obfuscated.ApiAgent;

/** PseudoPowerOffReceiver, which the app registers on devices with a pseudo power-off (EVOLVE). */
public class CorePowerOffTest extends AppTest {

    @Rule
    public final TestRule device = (base, description) -> new Statement() {
        @Override
        public void evaluate() throws Throwable {
            ShadowBuild.setModel("EVOLVE");
            base.evaluate();
        }
    };

    @Test
    public void pseudoPowerOffAndOnReachTheEngine() throws Exception {
        Map<Integer, Long> events = CoreTest.engineEvents();
        events.clear();
        CoreTest.send("com.fenmezo.intent.action.PSEUDOPOWEROFF");
        assertTrue(ApiAgent.fakePowerOffMode);
        assertTrue(await(() -> events.containsKey(45), 2000));
        CoreTest.send("com.mcx.intent.action.PSEUDOPOWERON");
        assertFalse(ApiAgent.fakePowerOffMode);
        assertTrue(await(() -> events.containsKey(46), 2000));
    }
}
