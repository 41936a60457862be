package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyStore;
import obfuscated.EncryptedSharedPreferences;
import obfuscated.GlobalSettingsAgent;
import obfuscated.KeystoreCipher;
import obfuscated.SettingsMgr;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Where the settings live: secure preferences, the key store, and a restart. */
public class SettingsStoreTest extends AppTest {

    Result settings(String action, Object... args) throws Exception {
        JSONArray a = new JSONArray();
        for (Object o : args) a.put(o);
        Result r = exec("SettingsMgrPlugin", action, a);
        assertEquals(action, PluginResult.Status.OK.ordinal(), r.last().getStatus());
        return r;
    }

    static String prefsName(Context context) {
        return context.getPackageName() + "_preferences_new";
    }

    @Test
    public void settingsAreKeptEncryptedWithTheDeviceAndTheDatabaseKeyWithTheKeyStore() throws Exception {
        Context context = SettingsMgr.getInstance().context;
        settings("saveSettings", new JSONObject("{\"alertrepeattype\":\"7\",\"setCurrentLanguage\":\"pt\"}"));
        // The preference file holds neither the setting names nor their values in plain text...
        String xml = new String(Files.readAllBytes(new File(context.getDataDir(), "shared_prefs/" + prefsName(context) + ".xml").toPath()));
        assertFalse(xml, xml.contains("alertrepeat") || xml.contains("set_Current_Language") || xml.contains(">pt<"));
        // ...and EncryptedSharedPreferences reads them back.
        EncryptedSharedPreferences prefs = EncryptedSharedPreferences.getPreferences(context, prefsName(context));
        assertEquals("pt", prefs.getString("set_Current_Language", null));
        assertEquals("7", prefs.getString("alertrepeat", null));

        // At start the key store made the app's RSA pair, and a random database key was stored
        // encrypted with it: what is stored is not the key, and it decrypts to the same key each time.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        assertTrue(keyStore.containsAlias("KEY_ALIAS_ASYMMETRIC_KEY"));
        String dbKey = KeystoreCipher.getInstance().getDecryptedKey2(context);
        assertFalse(dbKey.isEmpty());
        assertNotEquals(dbKey, prefs.getString("com.fenmezo.encrypted.db.key", ""));
        assertEquals(dbKey, KeystoreCipher.getInstance().getDbKeys2(context).getString("asymmetricKey"));

        // The app key encrypted with the key store's AES key: 31 characters, the same each time.
        String appKey = GlobalSettingsAgent.getInstance().getAndroidSecurityDbKey();
        assertEquals(31, appKey.length());
        assertTrue(keyStore.containsAlias("KEY_ALIAS"));
        assertEquals(appKey, GlobalSettingsAgent.getInstance().getAndroidSecurityDbKey());
    }
}
