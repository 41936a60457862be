package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import com.fenmezo.PocApplication;
import com.kn.jni.CdeApi;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import obfuscated.AppVersionInfo;
import obfuscated.EncryptedSharedPreferences;
import obfuscated.GlobalSettingsAgent;
import obfuscated.UIController;
import obfuscated.UiEventStateMachine;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.w3c.dom.Document;

/** LifeCyclePlugin's start-up handshake and activation, from a first launch. */
public class LifecycleStartupTest extends AppTest {

    static final int OK = PluginResult.Status.OK.ordinal(), ERROR = PluginResult.Status.ERROR.ordinal();

    /** What the engine stand-in was told (its private memory). */
    static Object engine(String field) throws ReflectiveOperationException {
        Field f = CdeApi.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    static String status(String operation, int result) {
        return "javascript:CdeLifeCycleCB.onOperationStatusCB({\"operation\":\"" + operation + "\",\"result\":" + result + "})";
    }

    Result life(String action, Object... args) throws Exception {
        return exec("LifeCyclePlugin", action, new JSONArray(args));
    }

    @Test
    public void domInitializedSendsTheDeviceStateToTheUi() throws Exception {
        js();
        Result r = life("domInitialized");
        assertTrue(r.handled);
        assertEquals(OK, r.last().getStatus());
        JSONObject device = new JSONArray(r.last().getMessage()).getJSONObject(0);
        // A first launch: not activated, no EULA accepted yet; the device's own facts.
        assertFalse(device.getBoolean("isActivated"));
        assertEquals("", device.getString("eulaVersion"));
        assertEquals(Build.VERSION.SDK_INT, device.getInt("androidApiLevel"));
        assertEquals(Build.MODEL, device.getString("deviceModel"));
        assertEquals(0, device.getJSONObject("cameraCapabilities").getInt("isCameraAvailable"));
        // The UI is marked ready and gets the model, the app's and the engine's versions and settings.
        assertTrue(UiEventStateMachine.getInstance().isUiInitDone());
        assertTrue(UIController.getInstance().isAppUIReady());
        List<String> js = js();
        assertTrue(js.toString(), js.contains("javascript: PlatformSpec.setVersionInfo({\"appVersion\":\"1.0\",\"engineVersion\":\"1.0.0\"})"));
        assertTrue(js.stream().anyMatch(s -> s.startsWith("javascript: AppSettingsCB.setSettingsData([{")));
    }

    @Test
    public void startUpCallsOfTheUi() throws Exception {
        // initializeApp tells the app's parts that the UI started.
        assertEquals(OK, life("initializeApp").last().getStatus());
        List<Intent> sent = shadowOf(PocApplication.instance).getBroadcastIntents();
        assertEquals("com.pelvatix.pushtotalkplus.action.app_staarted_in_background", sent.get(sent.size() - 1).getAction());
        // getUITag keeps the UI's tag; without one the UI gets an error.
        assertEquals(OK, life("getUITag", "main-ui").last().getStatus());
        assertEquals("main-ui", GlobalSettingsAgent.setCallCommencementMode);
        Result noTag = life("getUITag");
        assertFalse(noTag.handled);
        assertEquals(ERROR, noTag.last().getStatus());
        // removeSplashScreen is taken without an answer.
        Result splash = new Result(appView);
        assertTrue(plugin("LifeCyclePlugin").execute("removeSplashScreen", new JSONArray(), splash));
        assertNull(splash.last());
    }

    @Test
    public void activationWithAKeyAndByTheServer() throws Exception {
        js();
        assertEquals(Boolean.FALSE, engine("activated"));
        // The activation code the user typed goes to the engine, which activates with it.
        assertEquals(OK, life("validateActivationCode", "4711-0815").last().getStatus());
        assertTrue(await(() -> js().contains(status("ENUM_CALLBACK_SUBSCRIBER_ACTIVATED", 0)), 3000));
        assertEquals("4711-0815", engine("activationKey"));
        assertEquals(Boolean.TRUE, engine("activated"));
        // Activation asked by the UI without a key goes to the engine as well.
        assertEquals(OK, life("activateService").last().getStatus());
        assertTrue(await(() -> js().contains(status("ENUM_CALLBACK_SUBSCRIBER_ACTIVATED", 0)), 3000));
    }

    @Test
    public void mdnChecks() throws Exception {
        Result valid = life("isMDNValid", "+1 (555) 123-4567");
        assertEquals(OK, valid.last().getStatus());
        assertEquals("\"+1 (555) 123-4567\"", valid.last().getMessage());
        // Too few digits reports 1, a letter reports 2; a number failing both reports the length.
        for (Object[] c : new Object[][] {{"55512", "1"}, {"555123456x7", "2"}, {"5x", "1"}}) {
            Result bad = life("isMDNValid", c[0]);
            assertFalse(bad.handled);
            assertEquals(ERROR, bad.last().getStatus());
            assertEquals((String) c[0], c[1], bad.last().getMessage());
        }
    }

    @Test
    public void serverConfigurationUpdates() throws Exception {
        // updateSubConfig hands the subscriber configuration XML to the engine (platform event 40).
        assertEquals(OK, life("updateSubConfig", new JSONObject().put("xmlData", "<cfg/>")).last().getStatus());
        assertTrue(await(() -> {
            try {
                return ((Map<?, ?>) engine("platformEvents")).containsKey(40);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, 3000));
        // updateDomainName puts the domain into the custom file's server addresses and keeps it.
        File custom = new File(AppVersionInfo.getInstance().getCustomFilesPath() + "kn_up_custom.xml");
        Files.write(custom.toPath(), "<pocdefaults><server-url-wifi>http://domainName:8080/poc</server-url-wifi></pocdefaults>"
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(OK, life("updateDomainName", "ptt.example.test").last().getStatus());
        assertTrue(new String(Files.readAllBytes(custom.toPath()), StandardCharsets.UTF_8).contains("http://ptt.example.test:8080/poc"));
        assertEquals("ptt.example.test", EncryptedSharedPreferences.getPreferences(activity,
                activity.getPackageName() + "_preferences_new").getString("newDomainValue", null));
        // Without the custom file the change is refused.
        assertTrue(custom.delete());
        assertEquals(ERROR, life("updateDomainName", "other.example.test").last().getStatus());
    }

    @Test
    public void domainNameChangeKeepsNestedServerAddresses() throws Exception {
        // A custom file without whitespace between its elements: each nested address takes the
        // domain, and none is lost.
        File custom = new File(AppVersionInfo.getInstance().getCustomFilesPath() + "kn_up_custom.xml");
        Files.write(custom.toPath(), ("<pocdefaults><server-url-cell><ims-url>http://domainName:8080/poc</ims-url>"
                + "<inet-url>http://domainName:8081/poc</inet-url></server-url-cell></pocdefaults>").getBytes(StandardCharsets.UTF_8));
        assertEquals(OK, life("updateDomainName", "ptt.example.test").last().getStatus());
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(custom);
        assertEquals(1, doc.getElementsByTagName("ims-url").getLength());
        assertEquals("http://ptt.example.test:8080/poc", doc.getElementsByTagName("ims-url").item(0).getTextContent());
        assertEquals("http://ptt.example.test:8081/poc", doc.getElementsByTagName("inet-url").item(0).getTextContent());
    }
}
