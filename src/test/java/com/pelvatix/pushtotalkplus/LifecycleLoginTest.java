package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.OK;
import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.engine;
import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import com.kn.jni.KN_DEV_LOGIN_TYPE;
import obfuscated.CallWindowController;
import obfuscated.GlobalSettingsAgent;
import obfuscated.SettingsMgr;
import obfuscated.UiEventStateMachine;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** LifeCyclePlugin's login and logout jobs (exit: LifecycleExitTest). */
public class LifecycleLoginTest extends AppTest {

    Result life(String action, Object... args) throws Exception {
        return exec("LifeCyclePlugin", action, new JSONArray(args));
    }

    boolean engineStarted() throws ReflectiveOperationException {
        return (Boolean) engine("started");
    }

    /** Waits until the web UI got the script. */
    void expect(String script) throws InterruptedException {
        boolean got = await(() -> {
            seen.addAll(js());
            return seen.remove(script);
        }, 3000);
        assertTrue(script + " in " + seen, got);
    }

    /** An activated subscriber logs in. */
    void logIn() throws Exception {
        js();
        seen.clear();
        activateAndLogIn();
        seen.clear();
    }

    @Test
    public void appLoginReloginAndUserLogin() throws Exception {
        // After the engine's init, appLogin starts it: login and registration succeed.
        logIn();
        assertTrue(engineStarted());
        assertEquals(2, UiEventStateMachine.getInstance().getState());
        // userLogin while logged in is answered without a second login.
        assertEquals(OK, life("userLogin").last().getStatus());
        Thread.sleep(300);
        assertFalse(js().contains(status("ENUM_OPERATION_LOGIN_SUCCESS", 0)));
        // appRelogin reconnects the engine.
        assertEquals(OK, life("appRelogin").last().getStatus());
        expect(status("ENUM_OPERATION_LOGIN_SUCCESS", 0));
    }

    @Test
    public void appStopLogsOutForTheUi() throws Exception {
        logIn();
        // Code 7 only refreshes the network: no answer, the engine reconnects and stays logged in.
        Result refresh = new Result(appView);
        assertTrue(plugin("LifeCyclePlugin").execute("appStop",
                new JSONArray().put(new JSONArray().put(new JSONObject().put("shutdown", 7))), refresh));
        assertNull(refresh.last());
        expect(status("ENUM_OPERATION_LOGIN_SUCCESS", 0));
        assertTrue(engineStarted());
        // Code 13 clears the stored user profiles and logs out; the UI shows its logged-out screen.
        GlobalSettingsAgent.getInstance().setUserProfiles(new JSONArray().put(new JSONObject().put("profileName", "Work")));
        assertEquals(OK, life("appStop", new JSONArray().put(new JSONObject().put("shutdown", 13))).last().getStatus());
        assertEquals(0, GlobalSettingsAgent.getInstance().getUserProfiles().length());
        assertFalse(engineStarted());
        expect("javascript: CdeLifeCycleCB.appStoppedCB(13)");
        expect(status("ENUM_OPERATION_APP_STOP", 0));
        // A user's logout (code 0) marks the UI state stopped.
        logIn();
        assertEquals(OK, life("appStop", new JSONArray().put(new JSONObject().put("shutdown", 0))).last().getStatus());
        assertEquals(9, UiEventStateMachine.getInstance().getState());
        expect("javascript: CdeLifeCycleCB.appStoppedCB(0)");
    }

    @Test
    public void explicitLoginWithTheSignInCode() throws Exception {
        js();
        assertEquals(OK, life("validateActivationCode", "4711-0815").last().getStatus());
        expect(status("ENUM_OPERATION_USER_LOGIN", 0));
        seen.clear();
        // An activated device without a sign-in: the engine has the identity provider's sign-in page opened.
        assertEquals(OK, life("explicitLogin", new JSONObject().put("isExplicitLink", true)).last().getStatus());
        Intent[] page = {null};
        assertTrue(await(() -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null
                && page[0].getComponent() != null && OIDCViewController.class.getName().equals(page[0].getComponent().getClassName()), 3000));
        OIDCViewController signIn = Robolectric.buildActivity(OIDCViewController.class, page[0]).setup().get();
        // The user signs in: the provider redirects with the request's state and a code, and the login goes on.
        WebView web = CallWindowController.getInstance().getWebView();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page[0].getStringExtra("redirectUri")
                + "?state=" + Uri.parse(page[0].getStringExtra("reqUriString")).getQueryParameter("state") + "&code=code-7"));
        assertTrue(signIn.isFinishing());
        expect(status("ENUM_OPERATION_USER_LOGIN", 0));
        assertEquals("code-7", engine("token"));
        assertTrue(SettingsMgr.getInstance().isExplicitLoginCalled());
        assertEquals(KN_DEV_LOGIN_TYPE.KN_DEV_LOGIN_EXPLICIT, engine("loginType"));
        // saveUser hands the sign-in page's authorization code to the engine and clears it.
        GlobalSettingsAgent.setCallCameAfterSwipekill = "auth-code-1";
        assertEquals(OK, life("saveUser", new JSONObject().put("onsave", false)).last().getStatus());
        assertTrue(await(() -> "".equals(GlobalSettingsAgent.setCallCameAfterSwipekill), 3000));
        assertEquals("auth-code-1", engine("token"));
        assertEquals(OK, life("explicitLogin", new JSONObject().put("isExplicitLink", true)).last().getStatus());
        expect(status("ENUM_OPERATION_USER_LOGIN", 0));
        // Saving the typed user id and password marks the login saved.
        assertEquals(OK, life("saveUser", new JSONObject().put("onsave", true).put("userid", "u1").put("password", "pw")).last().getStatus());
        assertTrue(await(() -> GlobalSettingsAgent.getInstance().loginSaved, 3000));
    }
}
