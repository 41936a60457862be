package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.OK;
import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.webkit.WebView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import obfuscated.ActivityTracker;
import obfuscated.ApiAgent;
import obfuscated.GlobalSettingsAgent;

/**
 * Base of the tests that run the program: each test starts StartupActivity (PocApplication made
 * from the manifest), with the engine's init-complete callback delivered, then drives plugins as
 * the web view's bridge would and reads the javascript: URLs the web view was asked to load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.RecordingWebView.class)
public abstract class AppTest {

    /** Robolectric's WebView that also keeps every URL it was asked to load. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    /** What a plugin action sent back: execute's return value and every PluginResult. */
    public static class Result extends CallbackContext {
        public boolean handled;
        public final List<PluginResult> results = new ArrayList<>();

        Result(CordovaWebView view) {
            super("test", view);
        }

        @Override
        public synchronized void sendPluginResult(PluginResult result) {
            results.add(result);
        }

        public synchronized PluginResult last() {
            return results.isEmpty() ? null : results.get(results.size() - 1);
        }
    }

    protected ActivityController<StartupActivity> controller;
    protected StartupActivity activity;
    private boolean inFront = true;
    protected CordovaWebView appView;
    /** How long exec waits for a plugin's first result (plugins answer from other threads). */
    protected long execWaitMs = 2000;
    private int jsSeen;
    /** javascript: URLs that a test looked at and took no action on yet. */
    protected final List<String> seen = new ArrayList<>();

    /**
     * The start, as on a device (the user has granted the app's permissions, the battery reports
     * its level): PocApplication (made by Robolectric from the manifest) is up; StartupActivity is
     * created and resumed; the service binding, the engine's init-complete callback and the
     * activation check run on the main looper; the system answers the app's network requests
     * (the device has a cellular network with internet).
     */
    @Before
    public void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The tests of a class share the app's statics, where a device has one Application per
        // process: the activity tracker, registered at the app's start with the class's first
        // Application, starts afresh with this one, and the settings singleton reads and writes
        // this Application's preference files.
        ActivityTracker.instance = null;
        ActivityTracker.getInstance().init(app);
        GlobalSettingsAgent.getInstance().context = app;
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        controller = Robolectric.buildActivity(StartupActivity.class).setup();
        activity = controller.get();
        Field f = CordovaActivity.class.getDeclaredField("appView");
        f.setAccessible(true);
        appView = (CordovaWebView) f.get(activity);
        idle();
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onAvailable(cm.getActiveNetwork());
        }
        idle();
    }

    /**
     * The tones a test set off (a call's end plays one on the app's call executor) finish before
     * the app is torn down: a tone task still running then throws, and ACRA ends the test JVM.
     */
    @After
    public void tonesPlayedOut() throws InterruptedException {
        ThreadPoolExecutor tones = (ThreadPoolExecutor) ApiAgent.getOrCreateInstance().callExecutor;
        await(() -> tones.getActiveCount() == 0 && tones.getQueue().isEmpty(), 3000);
    }

    /**
     * The device puts the app behind another app, the lock screen or a dark screen (its activity
     * paused), or brings it back to the front (resumed), as Robolectric's controller drives it.
     */
    protected void inFront(boolean front) {
        if (front == inFront) return;
        if (front) controller.resume(); else controller.pause();
        inFront = front;
        idle();
    }

    /** Runs what is due on the main looper (engine callbacks, posted UI work); delayed tasks stay. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds or the time is up; returns the condition. */
    protected boolean await(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(10);
        }
    }

    protected CordovaPlugin plugin(String service) {
        return appView.getPluginManager().getPlugin(service);
    }

    /** Runs a plugin action as the bridge would; waits up to execWaitMs for its first result. */
    protected Result exec(String service, String action, JSONArray args) throws Exception {
        final Result r = new Result(appView);
        r.handled = plugin(service).execute(action, args, r);
        await(() -> r.last() != null, execWaitMs);
        return r;
    }

    /** The user activates with a code and logs in, as the web UI does; each step's answer reaches the UI. */
    protected void activateAndLogIn() throws Exception {
        assertEquals(OK, exec("LifeCyclePlugin", "validateActivationCode", new JSONArray().put("4711-0815")).last().getStatus());
        assertNotNull(takeJs(status("ENUM_CALLBACK_SUBSCRIBER_ACTIVATED", 0), 3000));
        assertEquals(OK, exec("LifeCyclePlugin", "appLogin", new JSONArray()).last().getStatus());
        assertNotNull(takeJs(status("ENUM_OPERATION_ALL_REG_SUCCESS", 0), 3000));
    }

    /** Every URL the Cordova web view was asked to load since the start (page and javascript:). */
    protected List<String> loadedUrls() {
        return ((RecordingWebView) Shadow.extract(appView.getView())).urls;
    }

    /** Waits up to ms for the first javascript: URL not yet taken that starts with the prefix; takes it (null when none came). */
    protected String takeJs(String prefix, long ms) throws InterruptedException {
        final String[] found = {null};
        await(() -> {
            seen.addAll(js());
            for (String url : seen) {
                if (url.startsWith(prefix)) {
                    found[0] = url;
                    seen.remove(url);
                    return true;
                }
            }
            return false;
        }, ms);
        return found[0];
    }

    /** The javascript: URLs loaded since the last call of js() (the first call: since the start). */
    protected List<String> js() {
        idle();
        List<String> all = loadedUrls(), out = new ArrayList<>();
        for (; jsSeen < all.size(); jsSeen++) {
            if (all.get(jsSeen).startsWith("javascript:")) out.add(all.get(jsSeen));
        }
        return out;
    }
}
