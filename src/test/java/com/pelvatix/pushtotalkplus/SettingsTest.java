package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.provider.MediaStore;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import obfuscated.ApiAgent;
import obfuscated.AppEngOptionMgr;
import obfuscated.GlobalSettingsAgent;
import obfuscated.LandingPage;
import obfuscated.SettingsMgr;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** SettingsMgrPlugin's jobs, driven as the web view's bridge drives them. */
public class SettingsTest extends AppTest {

    Result settings(String action, Object... args) throws Exception {
        JSONArray a = new JSONArray();
        for (Object o : args) a.put(o);
        return exec("SettingsMgrPlugin", action, a);
    }

    /** saveSettings with one object of keys; the save answers with the array it was given. */
    Result save(String json) throws Exception {
        Result r = settings("saveSettings", new JSONObject(json));
        assertTrue(r.handled);
        assertEquals(1, r.results.size());
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        assertEquals(new JSONArray().put(new JSONObject(json)).toString(), r.last().getMessage());
        return r;
    }

    /** A getter action's OK result, as the message the web view gets. */
    String get(String action) throws Exception {
        PluginResult r = settings(action).last();
        assertEquals(action, PluginResult.Status.OK.ordinal(), r.getStatus());
        return r.getMessage();
    }

    JSONObject settingsData() throws Exception {
        return new JSONArray(get("getSettingsData")).getJSONObject(0);
    }

    Intent startedActivity() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void saveSettingsStoresAlertListAndKeySettingsThatTheGettersReadBack() throws Exception {
        save("{\"bluetoothenabled\":false,\"vibratealertenabled\":true,\"audioalertenabled\":false,"
                + "\"alertrepeattype\":\"2\",\"setIpaAlert\":false,\"setMissCallAlert\":false,\"setAvatar\":false,"
                + "\"setGrpCntColor\":false,\"autostartenabled\":false,\"contactsorttype\":\"1\","
                + "\"hideofflinecontactenabled\":true,\"privacymode\":\"1\",\"volkeyaspptkeyenabled\":true,"
                + "\"callVibrate\":false,\"backgroundcallmode\":true,\"historysorttype\":\"1\",\"autodownload\":\"\"}");
        assertEquals("false", get("isBluetoothEnabled"));
        assertEquals("true", get("isVibrateAlertEnabled"));
        assertEquals("false", get("isAudibleAlertEnabled"));
        assertEquals("2", get("getAlertRepeatMode"));
        assertEquals("false", get("isIpaAlertEnabled"));
        assertEquals("false", get("isMissCallAlertEnabled"));
        assertEquals("false", get("isAvatarEnabled"));
        assertEquals("false", get("isGrpCntColorEnabled"));
        assertEquals("false", get("isAutoStartEnabled"));
        assertEquals("1", get("getContactSortType"));
        assertEquals("true", get("isHideOfflineContactEnabled"));
        assertEquals("1", get("getPrivacyMode"));
        assertEquals("true", get("isVolKeyAsPttKeyEnabled"));
        JSONObject data = settingsData();
        assertFalse(data.getBoolean("callVibrate"));
        assertTrue(data.getBoolean("backgroundcallmode"));
        assertEquals("1", data.getString("historysorttype"));
        // A key sent with "" is skipped: the stored value stays.
        assertTrue(data.getBoolean("autodownload"));
    }

    @Test
    public void tonesAreStoredAndANativeToneOpensThePickerInsteadOfSaving() throws Exception {
        save("{\"bulkSettings\":true,\"selectedTone\":\"3\",\"messageSelectedTone\":\"4\",\"geoFenceSelectedTone\":\"5\","
                + "\"messageAudioAlertEnabled\":false,\"setGeoFenceAudibleAlert\":false,\"incoming\":false,"
                + "\"grantAcquired\":false,\"free\":false,\"release\":false,\"errorbusy\":false,\"networkTones\":\"1\","
                + "\"networkTonesTimer\":\"3\",\"vmfToneMode\":true,\"IpaTonePlayMode\":\"1\",\"McaTonePlayMode\":\"2\"}");
        JSONObject data = settingsData();
        assertEquals("3", data.getString("selectedTone"));
        assertEquals("4", data.getString("messageSelectedTone"));
        assertEquals("5", data.getString("geoFenceSelectedTone"));
        assertFalse(data.getBoolean("messageAudioAlertEnabled"));
        assertFalse(data.getBoolean("geoFenceAudioAlertEnabled"));
        for (String tone : new String[] {"incoming", "grantAcquired", "free", "release", "errorbusy"}) {
            assertFalse(tone, data.getBoolean(tone));
        }
        assertEquals("1", data.getString("networkTones"));
        assertEquals("3", data.getString("networkTonesTimer"));
        assertTrue(data.getBoolean("vmfToneMode"));
        assertEquals("1", get("getIpaTonePlayMode"));
        assertEquals("2", get("getMcaTonePlayMode"));

        Result r = settings("setInCallTones", new JSONObject("{\"callToneType\":\"free\",\"value\":true}"));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        assertTrue(settingsData().getBoolean("free"));

        // "99;..." asks for a device tone: the ringtone picker opens and nothing is stored yet.
        r = settings("saveSettings", new JSONObject("{\"selectedTone\":\"99;Device;NA\"}"));
        assertTrue(r.handled);
        assertTrue(r.results.isEmpty());
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, startedActivity().getAction());
        assertEquals("3", settingsData().getString("selectedTone"));
        // In a bulk save (a restore from the server) the device tone is stored as sent.
        save("{\"bulkSettings\":true,\"selectedTone\":\"99;Device;NA\"}");
        assertEquals("99;Device;NA", settingsData().getString("selectedTone"));
    }

    @Test
    public void audioSettingsAreStoredAndReadBack() throws Exception {
        save("{\"speakerenabled\":false,\"audioprofile\":\"1\",\"callAudioBand\":\"2\",\"callAudioChannel\":\"2\","
                + "\"accessorycompatibility\":\"1\",\"callpriority\":\"0\"}");
        assertEquals("false", get("isSpeakerEnabled"));
        JSONObject data = settingsData();
        assertFalse(data.getBoolean("speakerenabled"));
        assertEquals("1", data.getString("audioprofile"));
        assertEquals("1", data.getString("accessorycompatibility"));
        assertEquals("0", data.getString("callpriority"));
        assertEquals("2", SettingsMgr.getInstance().getCallAudioBand());
        assertEquals("2", SettingsMgr.getInstance().getCallAudioChannel());
        assertEquals(PluginResult.Status.OK.ordinal(), settings("speakerenabled", true).last().getStatus());
        assertEquals("true", get("isSpeakerEnabled"));
    }

    @Test
    public void useWifiIsStoredFromTheSwitchAndFromTheDialog() throws Exception {
        assertEquals(PluginResult.Status.OK.ordinal(), settings("usewifienabled", false).last().getStatus());
        assertEquals("false", get("isUseWiFiEnabled"));
        assertFalse(settingsData().getBoolean("usewifienabled"));
        assertEquals(PluginResult.Status.OK.ordinal(), settings("setUseWiFiFromDialog", true).last().getStatus());
        assertEquals("true", get("isUseWiFiEnabled"));
        save("{\"usewifienabled\":false}");
        assertEquals("false", get("isUseWiFiEnabled"));
    }

    @Test
    public void languageChangeIsStoredThenToldToTheUi() throws Exception {
        js();
        Result r = settings("setCurrentLanguage", "es");
        assertEquals("\"es\"", r.last().getMessage());
        assertTrue(js().contains("javascript: AppSettingsCB.onLanguageChangedCB(\"es\")"));
        save("{\"setCurrentLanguage\":\"fr\"}");
        assertTrue(js().contains("javascript: AppSettingsCB.onLanguageChangedCB(\"fr\")"));
        assertEquals("fr", settingsData().getString("currentLanguage"));
    }

    @Test
    public void speedDialEntriesAreStoredAndSentToTheUi() throws Exception {
        Result a = exec("CallHandlerPlugin", "assignContact",
                new JSONArray().put(new JSONObject("{\"teluri\":\"tel:+15550002\",\"channelIndex\":\"speedDialTwo\",\"showToast\":false}")));
        assertEquals(PluginResult.Status.OK.ordinal(), a.last().getStatus());
        js();
        Result r = settings("getSpeedDialData");
        assertTrue(r.handled);
        assertTrue(js().contains("javascript:AppSettingsCB.setSpeedDialDataCB([{\"channelIndex\":\"speedDialTwo\",\"teluri\":\"tel:+15550002\"}])"));

        // Speed dial codes: an entry with a tel URI is stored under its code, an empty one removes it.
        settings("speedDialData", new JSONArray("[{\"speed_dial_code\":3,\"speed_dial_teluri\":\"tel:+15550003\"},"
                + "{\"speed_dial_code\":4,\"speed_dial_teluri\":\"tel:+15550004\"}]"));
        settings("speedDialData", new JSONArray("[{\"speed_dial_code\":4,\"speed_dial_teluri\":\"\"}]"));
        assertEquals("[{\"speed_dial_code\":\"3\",\"speed_dial_teluri\":\"tel:+15550003\"}]",
                SettingsMgr.getInstance().getSpeedDialEntries().toString());
    }

    @Test
    public void pttKeyAssignmentAndKeySlotsAreStored() throws Exception {
        Result r = settings("pttkeyuserassign", "1");
        assertEquals("\"1\"", r.last().getMessage());
        assertEquals("1", SettingsMgr.getInstance().getPttKeyUserAssign());
        // A slot whose action is "landing page" (5) also sets the landing page: uri 3 is the group list.
        save("{\"slotData\":[{\"slotId\":1,\"selectedAction\":\"5\",\"uri\":\"3\"},{\"slotId\":2,\"selectedAction\":\"1\",\"uri\":\"NA\"}]}");
        assertEquals(LandingPage.ENUM_LANDINGPAGE_GROUP, GlobalSettingsAgent.landingPageType);
    }

    @Test
    public void displayNameGoesToTheEngineAndIsReadBack() throws Exception {
        js();
        settings("setDisplayName", "Alex Field");
        assertTrue(await(() -> js().contains(
                "javascript:CdeLifeCycleCB.onOperationStatusCB({\"operation\":\"ENUM_OPERATION_SELF_NAME_UPDATED\",\"result\":0})"), 2000));
        assertEquals("\"Alex Field\"", get("getDisplayName"));
        assertEquals("Alex Field", settingsData().getString("displayname"));
    }

    @Test
    public void avatarImageIsTakenFromCameraOrGalleryAndItsTempFileCleared() throws Exception {
        String dir = settingsData().getString("avatarprivatepath");
        assertTrue(dir, dir.endsWith("/files/PocAvatar/"));
        File temp = new File(dir, "avatar_tmp.png");
        assertTrue(temp.getParentFile().mkdirs() && temp.createNewFile());
        assertEquals(PluginResult.Status.OK.ordinal(), settings("clearTempAvatar", "avatar_tmp").last().getStatus());
        assertFalse(temp.exists());
        // 1: the camera takes the picture; 2: a picture is picked from the gallery.
        settings("selectAvatarImageVia", 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, startedActivity().getAction());
        settings("selectAvatarImageVia", 2);
        Intent chooser = startedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void usageInfoGivesTheEngineLimits() throws Exception {
        JSONObject usage = new JSONArray(get("getUsageInfo")).getJSONObject(0);
        System.out.println("USAGE " + usage);
        assertEquals(500, usage.getInt("maxpubliccontacts"));
        assertEquals(50, usage.getInt("maxpublicgroups"));
        assertEquals(30, usage.getInt("maxfavcontacts"));
        assertEquals(250, usage.getInt("maxpublicgroupmembers"));
        assertEquals(30, usage.getInt("maxadhocgroupmembers"));
    }

    @Test
    public void restoreSettingsPutsTheDefaultsBack() throws Exception {
        save("{\"bluetoothenabled\":false,\"audioalertenabled\":false,\"alertrepeattype\":\"2\",\"setAvatar\":false,"
                + "\"autostartenabled\":false,\"privacymode\":\"1\",\"networkTones\":\"1\",\"setSearchBy\":\"2\"}");
        settings("usewifienabled", false);
        Result r = settings("restoreSettings");
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        assertEquals("true", r.last().getMessage());
        assertEquals("true", get("isBluetoothEnabled"));
        assertEquals("true", get("isAudibleAlertEnabled"));
        assertEquals("0", get("getAlertRepeatMode"));
        assertEquals("true", get("isAvatarEnabled"));
        assertEquals("true", get("isAutoStartEnabled"));
        assertEquals("0", get("getPrivacyMode"));
        assertEquals("true", get("isUseWiFiEnabled"));
        JSONObject data = settingsData();
        assertEquals("2", data.getString("networkTones"));
        assertEquals("1", data.getString("setSearchBy"));
    }

    @Test
    public void resetClientSpecificSettingsResetsOnlyThoseSettings() throws Exception {
        save("{\"McaTonePlayMode\":\"2\",\"setMissCallAlert\":false,\"setAvatar\":false,\"setGrpCntColor\":false,"
                + "\"chnlAnnouncement\":\"1\",\"smAlertMode\":1,\"bluetoothenabled\":false,\"audioalertenabled\":false}");
        Result r = settings("resetClientSpecificSettings");
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        assertEquals("0", get("getMcaTonePlayMode"));
        assertEquals("true", get("isMissCallAlertEnabled"));
        assertEquals("true", get("isAvatarEnabled"));
        assertEquals("true", get("isGrpCntColorEnabled"));
        assertEquals("0", get("smAlertMode"));
        JSONObject data = settingsData();
        assertEquals(0, data.getInt("chnlAnnouncement"));
        // The user's own choices stay.
        assertFalse(data.getBoolean("bluetoothenabled"));
        assertFalse(data.getBoolean("audioalertenabled"));
    }

    /** The client specific reset leaves the lock screen action at its default, as the full restore does. */
    @Test
    public void resetClientSpecificSettingsKeepsTheDefaultLockScreenAction() throws Exception {
        assertEquals("true", settings("restoreSettings").last().getMessage());
        assertTrue(settingsData().getBoolean("lockScreenAction"));
        assertEquals(PluginResult.Status.OK.ordinal(), settings("resetClientSpecificSettings").last().getStatus());
        assertTrue(settingsData().getBoolean("lockScreenAction"));
    }

    @Test
    public void tutorialAndUpgradeLinksOpenInTheBrowser() throws Exception {
        Result r = settings("showTutorial", new JSONArray().put(new JSONObject().put("tutorialLink", "http://127.0.0.1:8080/tutorial")));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        Intent i = startedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://127.0.0.1:8080/tutorial", i.getDataString());
        r = settings("openUpgradeURL", new JSONArray().put(new JSONObject().put("downloadUrl", "http://127.0.0.1:8080/app.apk")));
        assertEquals(PluginResult.Status.OK.ordinal(), r.last().getStatus());
        i = startedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://127.0.0.1:8080/app.apk", i.getDataString());
    }

    /** Configuration files copied from the SD card: one the card lacks stays in the app, and the copy says it failed. */
    @Test
    public void configFileMissingOnTheSdCardIsKeptAndTheCopyFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File card = new File(ApiAgent.getOrCreateInstance().getSdCardPath(), "PTT");
        card.mkdirs();
        Files.write(new File(card, "kn_up_custom.xml").toPath(), "<custom/>".getBytes(StandardCharsets.UTF_8));
        File kept = new File(app.getFilesDir(), "kn_up_custom_fenmezo.xml");
        Files.write(kept.toPath(), "<fenmezo/>".getBytes(StandardCharsets.UTF_8));
        AppEngOptionMgr.getInstance().setContext(app);
        assertEquals("failed", AppEngOptionMgr.getInstance().copyConfigFilesFromSdcard());
        assertEquals("<custom/>", new String(Files.readAllBytes(new File(app.getFilesDir(), "kn_up_custom.xml").toPath()), StandardCharsets.UTF_8));
        assertEquals("<fenmezo/>", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
    }
}
