package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;

import obfuscated.EncryptedSharedPreferences;
import obfuscated.PrefsUtil;
import obfuscated.SettingsMgr;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Settings read back from their file after a restart (a class of its own: each class starts a fresh process). */
public class SettingsRestartTest extends AppTest {

    Result settings(String action, Object... args) throws Exception {
        JSONArray a = new JSONArray();
        for (Object o : args) a.put(o);
        Result r = exec("SettingsMgrPlugin", action, a);
        assertEquals(action, PluginResult.Status.OK.ordinal(), r.last().getStatus());
        return r;
    }

    @Test
    public void savedSettingsAreReadBackAfterARestart() throws Exception {
        settings("saveSettings", new JSONObject("{\"alertrepeattype\":\"2\",\"vibratealertenabled\":true,"
                + "\"setAvatar\":false,\"setCurrentLanguage\":\"de\"}"));
        settings("usewifienabled", false);

        // A restart: nothing of the process is left, the settings are read again from their file.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        EncryptedSharedPreferences.prefs = null;
        EncryptedSharedPreferences.preferences = null;
        SettingsMgr.instance = null;
        SettingsMgr.getInstance().init(RuntimeEnvironment.getApplication());

        assertEquals("2", settings("getAlertRepeatMode").last().getMessage());
        assertEquals("true", settings("isVibrateAlertEnabled").last().getMessage());
        assertEquals("false", settings("isAvatarEnabled").last().getMessage());
        assertEquals("false", settings("isUseWiFiEnabled").last().getMessage());
        JSONObject data = new JSONArray(settings("getSettingsData").last().getMessage()).getJSONObject(0);
        assertEquals("de", data.getString("currentLanguage"));
    }

    @Test
    public void settingsAreKeptThroughTheUpgradeMigration() throws Exception {
        settings("saveSettings", new JSONObject("{\"alertrepeattype\":\"3\"}"));
        // The start after an upgrade moves the old preference files into the secure store and
        // removes the files that are no longer needed.
        PrefsUtil.migratePrefs(RuntimeEnvironment.getApplication());

        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        EncryptedSharedPreferences.prefs = null;
        EncryptedSharedPreferences.preferences = null;
        SettingsMgr.instance = null;
        SettingsMgr.getInstance().init(RuntimeEnvironment.getApplication());

        assertEquals("3", settings("getAlertRepeatMode").last().getMessage());
    }
}
