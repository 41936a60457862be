package com.pelvatix.pushtotalkplus;

import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.ERROR;
import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.OK;
import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.engine;
import static com.pelvatix.pushtotalkplus.LifecycleStartupTest.status;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import com.kn.jni.CdeApi;
import com.kn.jni.KN_Map_Provider_Info_Ex;
import com.kn.jni.KN_PRESENCE_STATUS;
import com.kn.jni.KN_SUB_CONFIG_INFO_TYPE;
import com.kn.jni.KN_SUB_PRIVACY_OPT_STAUS;
import com.kn.jni.KN_SubscriberConfigInfo;
import com.kn.jni.KN_UserProfile;
import com.kn.jni.SWIGTYPE_p_p_KN_SubscriberConfigInfo;
import com.kn.jni.SWIGTYPE_p_void;
import java.lang.reflect.Field;
import java.util.List;
import obfuscated.CdeLifecycleManager;
import obfuscated.GlobalSettingsAgent;
import org.apache.cordova.AllowList;
import org.apache.cordova.AllowListPlugin;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** LifeCyclePlugin's user profiles, the user's own presence and name, and subscriber queries. */
public class LifecycleProfileTest extends AppTest {

    /** Sets a field of an engine struct, as the engine fills it. */
    static void fill(Object struct, String field, Object value) throws ReflectiveOperationException {
        Field f = struct.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(struct, value);
    }

    Result life(String action, Object... args) throws Exception {
        return exec("LifeCyclePlugin", action, new JSONArray(args));
    }

    /** Runs an action that answers nothing; waits for its thread's work to reach the UI. */
    List<String> quiet(String action, Object... args) throws Exception {
        Result r = new Result(appView);
        assertTrue(plugin("LifeCyclePlugin").execute(action, new JSONArray(args), r));
        Thread.sleep(500);
        return js();
    }

    @Test
    public void userProfileSelection() throws Exception {
        js();
        // The user picks a profile: the engine selects it.
        quiet("setUserProfile", new JSONObject().put("isDefault", true).put("isSelected", true).put("profileName", "Work"));
        assertArrayEquals(new String[] {"Work", "1", "1"}, (String[]) ((List<?>) engine("profiles")).get(0));
        // The server provisions the selected profile: it is kept for getProfileInfo and shown.
        KN_UserProfile work = new KN_UserProfile();
        work.setProfileName("Work");
        work.setIsDefault((short) 1);
        work.setIsSelected((short) 1);
        KN_SubscriberConfigInfo item = new KN_SubscriberConfigInfo();
        fill(item, "configInfoType", KN_SUB_CONFIG_INFO_TYPE.KN_CONFIG_INFO_SELECTED_USER_PROFILE_FETCHED);
        fill(item, "data", new SWIGTYPE_p_void(KN_UserProfile.getCPtr(work), false));
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnSubscriberConfigInfoChangeCB(
                new SWIGTYPE_p_p_KN_SubscriberConfigInfo(KN_SubscriberConfigInfo.getCPtr(item), false), 1);
        JSONObject selected = new JSONObject(life("getProfileInfo").last().getMessage());
        assertEquals("Work", selected.getString("profileName"));
        assertTrue(selected.getBoolean("isSelected"));
        assertTrue(js().contains("javascript: CdeLifeCycleCB.userProfileSelectedCB(" + selected + ")"));
        // With no profile list stored the engine is asked for it; once stored, it is not asked again.
        assertEquals(0, GlobalSettingsAgent.getInstance().getUserProfiles().length());
        String list = "javascript: CdeLifeCycleCB.userProfileListCB([{\"profileName\":\"Work\",\"isDefault\":true,\"isSelected\":true}])";
        assertTrue(quiet("fetchUserProfiles").contains(list));
        assertEquals(1, GlobalSettingsAgent.getInstance().getUserProfiles().length());
        assertFalse(quiet("fetchUserProfiles").contains(list));
        // Cancelling the selection is answered at once; the engine drops it and the stored list goes.
        assertEquals(OK, life("cancelUserProfileSelection").last().getStatus());
        assertTrue(await(() -> js().contains("javascript: CdeLifeCycleCB.userProfileSelectionCancelledCB()"), 3000));
        assertArrayEquals(new String[] {"Work", "1", "0"}, (String[]) ((List<?>) engine("profiles")).get(0));
        assertEquals(0, GlobalSettingsAgent.getInstance().getUserProfiles().length());
    }

    @Test
    public void ownPresenceAndName() throws Exception {
        js();
        assertEquals("0", life("getSelfPresence").last().getMessage());
        // Do not disturb (1) goes to the engine, which reports the new presence to the UI.
        assertEquals(OK, life("setSelfPresence", 1).last().getStatus());
        assertTrue(await(() -> js().contains("javascript:CdeLifeCycleCB.selfPresenceChangedCB(1)"), 3000));
        assertEquals(KN_PRESENCE_STATUS.KN_ICON_DND, engine("presence"));
        assertEquals("1", life("getSelfPresence").last().getMessage());
        // Any other value is sent as available.
        assertEquals(OK, life("setSelfPresence", 7).last().getStatus());
        assertTrue(await(() -> js().contains("javascript:CdeLifeCycleCB.selfPresenceChangedCB(0)"), 3000));
        assertEquals(KN_PRESENCE_STATUS.KN_ICON_AVAILABLE, engine("presence"));
        // The name the server keeps for the user: the UI is told of the change and reads it.
        assertEquals("\"\"", life("getSelfName").last().getMessage());
        CdeApi.KN_SetSubscriberName("Alex Doe", CdeApi.new_KN_ERROR());
        assertTrue(await(() -> js().contains(status("ENUM_OPERATION_SELF_NAME_UPDATED", 0)), 3000));
        assertEquals("\"Alex Doe\"", life("getSelfName").last().getMessage());
    }

    @Test
    public void subscriberQueriesAndOptions() throws Exception {
        js();
        // The contact limit is the engine's public plus corporate contacts; numbers are formatted by it.
        assertEquals("1000", life("getMaxContactCount").last().getMessage());
        assertEquals("\"tel:+15551234567\"", life("getFormattedNumber", "+1 (555) 123-4567").last().getMessage());
        assertEquals(ERROR, life("getFormattedNumber", "").last().getStatus());
        // The own presence shown in the notification bar.
        assertEquals(OK, life("updatePresenceNotification", 1).last().getStatus());
        List<Notification> shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals("Presence_Channel", shown.get(shown.size() - 1).getChannelId());
        // The user's privacy choice goes to the server, whose answer reaches the UI.
        assertEquals(OK, life("privacyOptStatus", 1).last().getStatus());
        assertEquals(KN_SUB_PRIVACY_OPT_STAUS.KN_SUB_PRIVACY_OPT_IN, engine("privacyOptStatus"));
        assertTrue(await(() -> js().contains("javascript:CdeLifeCycleCB.privacyOptResultCB(15)"), 3000));
        // An action the plugin does not know is refused.
        Result unknown = life("setProfileDns", "dns");
        assertFalse(unknown.handled);
        assertEquals(ERROR, unknown.last().getStatus());
    }

    /** The map provider's style and base hosts are let into the web view, and no other site. */
    @Test
    public void mapProviderHostsAllowedInTheWebView() throws Exception {
        KN_Map_Provider_Info_Ex provider = new KN_Map_Provider_Info_Ex();
        provider.getCdnStyleSheetPath().setPbuf("https://mapvendor.com/styles/v1.json");
        provider.getBaseUrl().setPbuf("https://maps.tilehost.net/v1");
        KN_SubscriberConfigInfo item = new KN_SubscriberConfigInfo();
        fill(item, "configInfoType", KN_SUB_CONFIG_INFO_TYPE.KN_CONFIG_INFO_TYPE_MAP_PROVIDER_INFO);
        fill(item, "data", new SWIGTYPE_p_void(KN_Map_Provider_Info_Ex.getCPtr(provider), false));
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnSubscriberConfigInfoChangeCB(
                new SWIGTYPE_p_p_KN_SubscriberConfigInfo(KN_SubscriberConfigInfo.getCPtr(item), false), 1);
        AllowList allowed = ((AllowListPlugin) plugin(AllowListPlugin.PLUGIN_NAME)).getAllowedRequests();
        assertTrue(allowed.isUrlAllowListed("https://mapvendor.com/styles/v1.json"));
        assertTrue(allowed.isUrlAllowListed("https://cdn.mapvendor.com/sprite.png"));
        assertTrue(allowed.isUrlAllowListed("https://tiles.tilehost.net/0/0/0.png"));
        assertFalse(allowed.isUrlAllowListed("https://othersite.com/"));
        assertFalse(allowed.isUrlAllowListed("https://othersite.net/"));
    }

    /** Map provider info without its data (no provider) reaches the UI as an empty list. */
    @Test
    public void mapProviderInfoWithoutData() throws Exception {
        js();
        KN_SubscriberConfigInfo item = new KN_SubscriberConfigInfo();
        fill(item, "configInfoType", KN_SUB_CONFIG_INFO_TYPE.KN_CONFIG_INFO_TYPE_MAP_PROVIDER_INFO);
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnSubscriberConfigInfoChangeCB(
                new SWIGTYPE_p_p_KN_SubscriberConfigInfo(KN_SubscriberConfigInfo.getCPtr(item), false), 1);
        List<String> js = js();
        assertTrue(js.toString(), js.contains("javascript: GeoLocationCB.setMapProviderInfoCB([])"));
    }

    /** An opt-out gets the server's answer to an opt-out, not the one to an opt-in. */
    @Test
    public void privacyOptOutIsAnsweredAsSuch() throws Exception {
        js();
        assertEquals(OK, life("privacyOptStatus", 0).last().getStatus());
        assertTrue(await(() -> js().contains("javascript:CdeLifeCycleCB.privacyOptResultCB(0)"), 3000));
    }
}
