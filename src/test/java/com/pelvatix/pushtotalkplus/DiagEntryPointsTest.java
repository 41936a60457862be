package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import com.fenmezo.PocApplication;
import com.kn.jni.ClientLCMSInfo;
import com.kn.jni.KN_GenericString;
import com.kn.jni.KN_OPERATION_TYPE;
import com.kn.jni.KN_SERVER_RESPONSE_CODE;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.kn_json_status_value;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import obfuscated.ApiAgent;
import obfuscated.ApiManager;
import obfuscated.CdeLifecycleManager;
import obfuscated.CallWindowController;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.RootDetector;
import obfuscated.SafetyNetHelper;
import obfuscated.UiEventStateMachine;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's entry points for other apps and the sign-in page (click-to-call, app-to-app requests,
 * OIDC sign-in) and the device's root check.
 */
public class DiagEntryPointsTest extends AppTest {

    /** The contacts provider's PTT profile rows: the row's data2 holds the contact's PTT number. */
    public static class ProfileRows extends ContentProvider {
        static final String TYPE = "vnd.android.cursor.item/com.fenmezo.ptt.profile";

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return TYPE; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "data2"});
            c.addRow(new Object[] {1, uri.getLastPathSegment().equals("7") ? "15550100177" : null});
            return c;
        }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Another app asks to call: the activity's run; the javascript: URLs the UI got from it. */
    List<String> externalCall(Intent intent) {
        js();
        Robolectric.buildActivity(LaunchCallActivityFromExternal.class, intent).setup();
        return js();
    }

    static final String DIALPAD = "javascript: PlatformSpec.callFromNativeDialPad(";

    @Test
    public void clickToCallFromATelUriOrAContactRow() throws Exception {
        List<String> js = externalCall(new Intent(Intent.ACTION_CALL, Uri.parse("tel:+1 (555) 010-0123")));
        assertTrue(js.toString(), js.contains(DIALPAD + "[{\"telURI\":\"15550100123\",\"isAddrBook\":false,\"accessoryType\":3}])"));
        // A number with letters is refused with a notice; nothing is called.
        js = externalCall(new Intent(Intent.ACTION_CALL, Uri.parse("tel:555-CALL-NOW")));
        assertFalse(js.toString(), js.toString().contains(DIALPAD));
        assertEquals(activity.getString(R.string.str_invalid_number), awaitToast());

        // A PTT profile row of the address book: its number is called as an address-book call.
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.contacts";
        Robolectric.buildContentProvider(ProfileRows.class).create(info);
        js = externalCall(new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.contacts/data/7")));
        assertTrue(js.toString(), js.contains(DIALPAD + "[{\"telURI\":\"15550100177\",\"isAddrBook\":true,\"accessoryType\":3}])"));
        // A row without a number calls nothing.
        js = externalCall(new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.contacts/data/8")));
        assertFalse(js.toString().contains(DIALPAD));
    }

    String awaitToast() throws InterruptedException {
        await(() -> ShadowToast.getLatestToast() != null, 2000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The identity provider's sign-in page, opened for an authorization request (message 77). */
    ActivityController<OIDCViewController> signInPage() {
        Intent intent = new Intent(activity, OIDCViewController.class)
                .putExtra("reqUriString", "https://idp.localhost/realms/ptt/protocol/openid-connect/auth?client_id=ptt")
                .putExtra("redirectUri", "com.fenmezo.authredirecturi://callback")
                .putExtra("AUTH_MSG_ID", 77L);
        ActivityController<OIDCViewController> c = Robolectric.buildActivity(OIDCViewController.class, intent).setup();
        idle();
        return c;
    }

    static WebViewClient client(WebView view) {
        return shadowOf(view).getWebViewClient();
    }

    @Test
    public void signInRedirectHandsTheCodeToTheEngineOrKeepsItForRememberMe() throws Exception {
        ActivityController<OIDCViewController> page = signInPage();
        WebView view = CallWindowController.getInstance().getWebView();
        assertEquals("https://idp.localhost/realms/ptt/protocol/openid-connect/auth?client_id=ptt", shadowOf(view).getLastLoadedUrl());
        // The login page shows the remember-me choice, unchecked.
        client(view).onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.remember_user_layout).getVisibility());
        // A link of the page is loaded by the page itself.
        assertFalse(client(view).shouldOverrideUrlLoading(view, "https://idp.localhost/realms/ptt/login-actions/reset-credentials"));
        // The redirect with its code: the engine gets the code (event 43), which it redeems as the user's token.
        assertTrue(client(view).shouldOverrideUrlLoading(view, "com.fenmezo.authredirecturi://callback?state=s1&code=c-123"));
        assertTrue(page.get().isFinishing());
        assertEquals("c-123", LifecycleStartupTest.engine("token"));

        // Remember me: the code is kept for the UI's save-user step.
        page = signInPage();
        view = CallWindowController.getInstance().getWebView();
        client(view).onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        ((CheckBox) page.get().findViewById(R.id.save)).setChecked(true);
        js();
        assertTrue(client(view).shouldOverrideUrlLoading(view, "com.fenmezo.authredirecturi://callback?state=s2&code=c-456"));
        assertEquals("c-456", GlobalSettingsAgent.setCallCameAfterSwipekill);
        assertEquals(77L, GlobalSettingsAgent.setCallInProgress);
        assertTrue(js().contains("javascript: CdeLifeCycleCB.showSaveUserCB()"));
        assertEquals("c-123", LifecycleStartupTest.engine("token"));
    }

    /** Ten taps on the sign-in page's top bar leave it for the engineering menu; hiding the menu reopens the page. */
    @Test
    public void hidingTheEngineeringMenuReopensTheSignInPage() throws Exception {
        ActivityController<OIDCViewController> page = signInPage();
        for (int i = 0; i < 10; i++) page.get().findViewById(R.id.refresh_layout).performClick();
        assertTrue(page.get().isFinishing());
        while (shadowOf(activity).getNextStartedActivity() != null);
        assertEquals(PluginResult.Status.OK.ordinal(), exec("SettingsMgrPlugin", "hidingEngineeringMenu", new JSONArray()).last().getStatus());
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OIDCViewController.class.getName(), reopened.getComponent().getClassName());
        assertEquals("https://idp.localhost/realms/ptt/protocol/openid-connect/auth?client_id=ptt", reopened.getStringExtra("reqUriString"));
        assertEquals("com.fenmezo.authredirecturi://callback", reopened.getStringExtra("redirectUri"));
        // The reopened page completes the sign-in.
        Robolectric.buildActivity(OIDCViewController.class, reopened).setup();
        WebView view = CallWindowController.getInstance().getWebView();
        assertTrue(client(view).shouldOverrideUrlLoading(view, "com.fenmezo.authredirecturi://callback?state=s3&code=c-789"));
        assertEquals("c-789", LifecycleStartupTest.engine("token"));
    }

    /** An app-to-app request from another app: the PTT data and the caller's PendingIntent (its creator). */
    void mobileApi(String fromPackage, int code, String pttData) {
        PendingIntent secure = PendingIntent.getBroadcast(activity, code, new Intent("caller"), PendingIntent.FLAG_IMMUTABLE);
        shadowOf(secure).setCreatorPackage(fromPackage);
        Intent i = new Intent("com.mcx.intent.action.mobileapi").putExtra("PTTData", pttData).putExtra("secureintent", secure);
        activity.sendBroadcast(i.setPackage(activity.getPackageName()));
        idle();
    }

    static void installSigned(String packageName, byte[] certificate) {
        PackageInfo p = new PackageInfo();
        p.packageName = packageName;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = packageName;
        p.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(p.signingInfo)).setSignatures(new Signature[] {new Signature(certificate)});
        shadowOf(PocApplication.appContext.getPackageManager()).installPackage(p);
    }

    static void set(Object o, String field, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** The LCMS server's client configuration: the device parameters, with the apps allowed to send app-to-app requests. */
    static void lcmsConfiguration(JSONObject dcParameters) throws Exception {
        KN_GenericString details = new KN_GenericString();
        details.setPbuf(Base64.getEncoder().encodeToString(new JSONObject().put("params",
                new JSONObject().put("device_details", new JSONObject().put("dc_parameters", dcParameters))).toString().getBytes()));
        ClientLCMSInfo info = new ClientLCMSInfo();
        set(info, "status", kn_json_status_value.kn_json_status_ok);
        set(info, "deviceDetails", new SWIGTYPE_p_void(KN_GenericString.getCPtr(details), false));
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnServerResponseRecievedCB(KN_OPERATION_TYPE.KN_OPTYPE_CLIENT_UPGRADE_QUERY,
                KN_SERVER_RESPONSE_CODE.KN_SERV_STATUS_SUCCESS, new SWIGTYPE_p_void(ClientLCMSInfo.getCPtr(info), false));
    }

    static final String APP_TO_APP = "javascript: GenericApi.appToAppMessageCB()";

    @Test
    public void appToAppRequestsFromTheAppsTheServerAllows() throws Exception {
        // Before the server's configuration any app may send: the UI gets the request's data.
        js();
        mobileApi("com.example.dispatch", 1, "ET=101;VI=2;SI=1;TI=7;");
        assertTrue(js().contains(APP_TO_APP));
        assertEquals("ET=101;VI=2;SI=1;TI=7;", ApiManager.getInstance().getPttKeyPressTimeText());

        // The server allows the dispatch app by its signing certificate's SHA-256 fingerprint (AB:CD:...).
        byte[] dispatchCert = {1, 2, 3, 4}, otherCert = {5, 6, 7, 8};
        installSigned("com.example.dispatch", dispatchCert);
        installSigned("com.example.other", otherCert);
        StringBuilder sha = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(dispatchCert)) sha.append(sha.length() > 0 ? ":" : "").append(String.format("%02X", b));
        lcmsConfiguration(new JSONObject().put("mobileApiFingerPrintsPackages", new JSONObject().put("com.example.dispatch", sha)));
        mobileApi("com.example.other", 2, "ET=101;VI=2;SI=1;TI=8;");
        assertFalse(js().contains(APP_TO_APP));
        assertEquals("ET=101;VI=2;SI=1;TI=7;", ApiManager.getInstance().getPttKeyPressTimeText());
        mobileApi("com.example.dispatch", 3, "ET=101;VI=2;SI=1;TI=9;");
        assertTrue(js().contains(APP_TO_APP));
    }

    /** The platform alarm of the engine timer with this id, null when none is set. */
    static ScheduledAlarm timer(long id) {
        AlarmManager am = ApiAgent.getOrCreateInstance().getContext2().getSystemService(AlarmManager.class);
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getLongExtra("timer_id", 0) == id) return a;
        }
        return null;
    }

    static void fire(ScheduledAlarm alarm) {
        shadowOf(ApiAgent.getOrCreateInstance().getContext2().getSystemService(AlarmManager.class)).fireAlarm(alarm);
    }

    @Test
    public void rootCheckRunsAtRegistrationAndDaily() throws Exception {
        // The engine runs a timer of its own; the root-check timer of an earlier run expires before registration.
        // A user build, on which the start keeps the local root check on (the start saw Robolectric's
        // non-user build and turned it off).
        ShadowBuild.setType("user");
        FeatureFlags.rootCheckEnabled = true;
        ApiAgent.getOrCreateInstance().setAlarmForCDE(300_000L, 7L);
        ApiAgent.getOrCreateInstance().setAlarmForCDE(1000L, 679920L);
        fire(timer(679920L));
        assertTrue(await(() -> RootDetector.getInstance().isDeferredValidation(), 2000));
        // Registration completes: the deferred check runs; the device is clean, the next check is due in a day.
        js();
        assertEquals(PluginResult.Status.OK.ordinal(), exec("LifeCyclePlugin", "appLogin", new JSONArray()).last().getStatus());
        assertTrue(await(() -> timer(679920L) != null && !RootDetector.getInstance().isDeferredValidation(), 3000));
        assertTrue(Math.abs(timer(679920L).getTriggerAtMs() - SystemClock.elapsedRealtime() - 86_400_000L) < 2000);
        assertFalse(RootDetector.getInstance().isRootDetected());
        // The device is rooted by the next check: the app stops for the user.
        ShadowBuild.setTags("release-keys,test-keys");
        fire(timer(679920L));
        assertTrue(await(() -> RootDetector.getInstance().isRootDetected(), 3000));
        assertTrue(await(() -> js().contains("javascript: CdeLifeCycleCB.appStoppedCB(12)"), 2000));
        assertEquals(9, UiEventStateMachine.getInstance().getState());
    }

    /** An attestation whose token carries no signing certificate fails, however well its payload reads. */
    @Test
    public void attestationWithoutASigningCertificateFails() throws Exception {
        SafetyNetHelper helper = new SafetyNetHelper("NA");
        int[] code = {0};
        helper.requestNonce = new byte[] {1, 2, 3};
        helper.requestPending = true;
        helper.resultListener = new SafetyNetHelper.ResultListener() {
            @Override public void onFailure(int errorCode, String errorMessage) { code[0] = errorCode; }
            @Override public void onSuccess(boolean ctsProfileMatch, boolean basicIntegrity) { code[0] = -1; }
        };
        Base64.Encoder url = Base64.getUrlEncoder().withoutPadding();
        String payload = new JSONObject().put("nonce", Base64.getEncoder().encodeToString(helper.requestNonce))
                .put("basicIntegrity", true).put("ctsProfileMatch", true).toString();
        helper.onAttestationResponse(url.encodeToString("{\"alg\":\"RS256\"}".getBytes("UTF-8")) + "."
                + url.encodeToString(payload.getBytes("UTF-8")) + ".c2ln");
        assertEquals(SafetyNetHelper.ERROR_INVALID_RESPONSE, code[0]);
    }
}
