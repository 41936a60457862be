package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import obfuscated.AppVersionInfo;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;

/** AwsDmReceiver: the device management client's configuration (addresses point at this machine). */
public class SettingsDmConfigTest extends AppTest {

    static Intent config(String serviceUrl) {
        return new Intent("com.mcx.intent.action.PTT_CONFIGURATION_INFO")
                .putExtra("EXTRA_ACTIVATION_CODE", "ACT-20240")
                .putExtra("EXTRA_SERVICE_URL", serviceUrl)
                .putExtra("EXTRA_SERVICE_WIFI_URL", "")
                .putExtra("EXTRA_LCMS_URL", "https://127.0.0.1:9443/lcms")
                .putExtra("EXTRA_OIDC_URL", "https://127.0.0.1:9443/oidc")
                .putExtra("EXTRA_OIDC_WIFI_URL", "https://127.0.0.1:9444/oidc")
                .putExtra("EXTRA_CC_URL", "https://127.0.0.1:9443/cc")
                .putExtra("EXTRA_LCMS_AUTH_KEY", "lcms-key-1");
    }

    static String tag(Document doc, String name) {
        return doc.getElementsByTagName(name).item(0).getTextContent();
    }

    @Test
    public void configurationWritesServerOidcAndLcmsAddressesAndActivatesWithItsCode() throws Exception {
        js();
        RuntimeEnvironment.getApplication().sendBroadcast(config("https://127.0.0.1:9443/poc"));
        // The activation code goes to the engine; its activation and the login reach the UI.
        assertTrue(await(() -> js().contains("javascript:CdeLifeCycleCB.onOperationStatusCB("
                + "{\"operation\":\"ENUM_CALLBACK_SUBSCRIBER_ACTIVATED\",\"result\":0})"), 3000));

        // The addresses are written into the engine's custom configuration file.
        File custom = new File(AppVersionInfo.getInstance().getCustomFilesPath(), "kn_up_custom.xml");
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(custom);
        assertEquals("https://127.0.0.1:9443/poc", tag(doc, "inet-url"));
        // An empty Wi-Fi address takes the cellular one.
        assertEquals("https://127.0.0.1:9443/poc", tag(doc, "server-url-wifi"));
        assertEquals("https://127.0.0.1:9443/lcms", tag(doc, "lcm-server-url"));
        assertEquals("https://127.0.0.1:9443/oidc", tag(doc, "inet-oidc-discovery-url"));
        assertEquals("https://127.0.0.1:9444/oidc", tag(doc, "wifi-oidc-discovery-url"));
        assertEquals("https://127.0.0.1:9443/cc", tag(doc, "cc-uri"));
        assertEquals("lcms-key-1", tag(doc, "lcms-auth-key"));

        // Only the first configuration is taken.
        RuntimeEnvironment.getApplication().sendBroadcast(config("https://127.0.0.1:9555/poc"));
        idle();
        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(custom);
        assertEquals("https://127.0.0.1:9443/poc", tag(doc, "inet-url"));
    }
}
