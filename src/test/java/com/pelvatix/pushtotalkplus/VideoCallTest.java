package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import com.fenmezo.PocApplication;
import com.fenmezo.PttCallService;
import com.kn.jni.KN_CALL_TYPE;
import com.kn.jni.KN_CallInfo;
import com.kn.jni.KN_MCVDEO_PRIV_ANSWER_MODE;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import java.util.List;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import obfuscated.ApiManager;
import obfuscated.CallDirection;
import obfuscated.CallType;
import obfuscated.CallsManager;
import obfuscated.CdeLifecycleManager;
import obfuscated.DisconnectReason;
import obfuscated.GlobalSettingsAgent;
import obfuscated.VideoCallHandler;

/**
 * Video calls through VideoCallHandlerPlugin as the web UI makes, answers and ends them: each
 * reaches the engine stand-in's video calls and comes back to the web view as VideoCallStatusCB
 * events.
 */
public class VideoCallTest extends VideoBaseTest {

    @Test
    public void privateVideoCall() throws Exception {
        long id = startVideo("makePrivateVideoCall", new JSONArray().put(target("sip:bob@ptt", "Bob")));
        assertEquals(KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_VIDEO_CALL, engine(id, "type"));
        assertEquals("sip:bob@ptt", engine(id, "target"));
        assertTrue(ApiManager.getInstance().isVideoCallActive());
        assertEquals(id, VideoCallHandler.getInstance().getCallId());
        // a second call while this one is up: the engine refuses, the UI hears why
        ok(video("makePrivateVideoCall", new JSONArray().put(target("sip:cy@ptt", "Cy"))));
        assertEquals(DisconnectReason.DISCONNECT_REASON_HIGH_PRIORITY_CALL_INCOMING.getCode(),
                new JSONObject(videoUi("videoCallDisconnected")).getInt("reason"));
        assertEquals(1, engineCalls().size());
    }

    @Test
    public void groupVideoCall() throws Exception {
        long id = startVideo("makeGroupVideoCall", new JSONArray().put(target("group-7", "Crew")));
        assertEquals(KN_CALL_TYPE.KN_PRE_ARRANGED_GROUP_VIDEO_CALL, engine(id, "type"));
        assertEquals("group-7", engine(id, "target"));
        assertEquals("Crew", engine(id, "name"));
    }

    @Test
    public void adhocVideoCall() throws Exception {
        long id = startVideo("makeAdhocVideoCall", new JSONArray().put(target("sip:ann@ptt", "Ann")).put(target("sip:cy@ptt", "Cy")));
        assertEquals(KN_CALL_TYPE.KN_ADHOC_GROUP_VIDOE_CALL, engine(id, "type"));
        assertEquals("sip:ann@ptt,sip:cy@ptt", engine(id, "target"));
        // participants not given as a list: refused
        assertEquals(PluginResult.Status.ERROR.ordinal(), first(video("makeAdhocVideoCall", target("sip:ann@ptt", "Ann"))).getStatus());
    }

    @Test
    public void noCallWhileTheCameraIsHeldElsewhere() throws Exception {
        DeviceCamera.heldElsewhere = true;
        ok(video("makePrivateVideoCall", new JSONArray().put(target("sip:bob@ptt", "Bob"))));
        JSONObject failed = new JSONObject(videoUi("videoCallDisconnected"));
        assertEquals(DisconnectReason.DISCONNECT_REASON_CAMRERA_UNAVAILABLE.getCode(), failed.getInt("reason"));
        assertTrue(failed.getBoolean("isCameraBlocked"));
        assertTrue(engineCalls().isEmpty());
    }

    @Test
    public void endVideoCall() throws Exception {
        long id = startVideo("makePrivateVideoCall", new JSONArray().put(target("sip:dee@ptt", "Dee")));
        assertTrue(sendVideo("endVideoCall", call(id)).handled);
        JSONObject ended = new JSONObject(videoUi("videoCallDisconnected"));
        assertEquals(id, ended.getLong("videoCallId"));
        assertNull(engine(id, "type"));
        assertFalse(ApiManager.getInstance().isVideoCallActive());
        assertEquals(-1, VideoCallHandler.getInstance().getCallId());
        assertTrue(await(() -> CallsManager.getThreadedCallRecordCount("sip:dee@ptt") == 1, 2000));
        // ended again: the engine knows no such call
        assertTrue(sendVideo("endVideoCall", call(id)).handled);
        assertEquals(obfuscated.ErrorCode.ENUM_INVALID_CALL_ID, VideoCallHandler.getInstance().lastResult);
    }

    @Test
    public void resetVideoCallInstance() throws Exception {
        long id = startVideo("makePrivateVideoCall", new JSONArray().put(target("sip:bob@ptt", "Bob")));
        // a video call is up: nothing is reset
        Result r = sendVideo("resetVideoCallInstance");
        assertFalse(r.handled);
        assertEquals(PluginResult.Status.ERROR.ordinal(), first(r).getStatus());
        assertEquals(id, VideoCallHandler.getInstance().getCallId());
        sendVideo("endVideoCall", call(id));
        videoUi("videoCallDisconnected");
        // an offered call the UI lets go: what it left behind is cleared
        incoming(603, "Fay");
        assertEquals(603, VideoCallHandler.getInstance().getCallId());
        assertTrue(sendVideo("resetVideoCallInstance").handled);
        assertEquals(-1, VideoCallHandler.getInstance().getCallId());
        assertNull(GlobalSettingsAgent.setSdkPlatformId);
    }

    static KN_CallInfo offer(KN_CALL_TYPE type, String name) {
        KN_CallInfo info = new KN_CallInfo();
        info.setCalltype(type);
        info.setDisplayName(name);
        info.getCallOriginator().setUri("sip:" + name + "@ptt");
        info.getCallOriginator().setName(name);
        info.getCallOriginator().setPhoneNumber("5550100");
        return info;
    }

    /** The network offers a video call: the engine raises it through the callback the app registered. */
    @Override
    void incoming(long id, String name) throws Exception {
        KN_CallInfo info = offer(KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_VIDEO_CALL, name);
        forget();
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnVideoCallIncomingCB(id, info, (short) 0,
                KN_MCVDEO_PRIV_ANSWER_MODE.KN_MC_VIDEO_PULL_ANSWER_MODE_MANUAL);
        JSONObject offered = new JSONArray(videoUi("videoCallIncoming")).getJSONObject(0);
        assertEquals(id, offered.getLong("videoCallId"));
        assertEquals(name, offered.getString("displayName"));
    }

    @Test
    public void incomingVideoCallAcceptedAndDeclined() throws Exception {
        incoming(601, "Dan");
        ok(video("videoCallAccepted", call(601, "videoCallType", 1)));
        assertEquals("601", new JSONObject(videoUi("videoCallAcceptedSuccess")).getString("videoCallId"));
        assertEquals(601, new JSONObject(videoUi("videoCallConnected")).getLong("videoCallId"));
        assertEquals(true, engine(601, "connected"));
        assertTrue(ApiManager.getInstance().isVideoCallActive());
        sendVideo("endVideoCall", call(601));
        videoUi("videoCallDisconnected");
        // declined: the engine ends the offered call, the UI hears it is over
        incoming(602, "Eve");
        assertTrue(sendVideo("videoCallDeclined", call(602)).handled);
        assertEquals(602, new JSONObject(videoUi("videoCallDisconnected")).getLong("videoCallId"));
        assertNull(engine(602, "type"));
    }

    /** Behind other apps, a PTT call while a video call is offered shows the video call in the floating call window. */
    @Test
    public void floatingCallWindowWithOverlayPermission() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        inFront(false);
        incoming(605, "Hal");
        KN_CallInfo ptt = offer(KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL, "Ivy");
        ptt.getPCallSupplInfo().setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_NONE);
        // a device hands the intent to the system as a parcel: the service gets the call data as it was then
        Context app = PocApplication.appContext;
        Intent[] started = {null};
        PocApplication.appContext = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                Parcel p = Parcel.obtain();
                service.writeToParcel(p, 0);
                p.setDataPosition(0);
                started[0] = Intent.CREATOR.createFromParcel(p);
                return super.startService(service);
            }
        };
        try {
            CdeLifecycleManager.getInstance().cdeCallback.KN_OnCallIncomingCB(606, 0, ptt, (short) 0);
        } finally {
            PocApplication.appContext = app;
        }
        assertEquals(PttCallService.class.getName(), started[0].getComponent().getClassName());
        PttCallService service = Robolectric.buildService(PttCallService.class, started[0]).create().startCommand(0, 1).get();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(WindowManager.class))).getViews();
        assertEquals("Hal\n" + CallType.ENUM_PRIVATE_VIDEO_CALL + "\n" + CallDirection.ENUM_RECEIVED,
                ((TextView) windows.get(windows.size() - 1)).getText().toString());
    }

    @Test
    public void videoPullRequest() throws Exception {
        // a dispatcher asks for this side's picture in a private call: the UI is asked to answer
        forget();
        CdeLifecycleManager.getInstance().cdeCallback.KN_OnVideoPullRequestIncomingCB(604,
                offer(KN_CALL_TYPE.KN_ONE_TO_ONE_PRIVATE_CALL, "Gus"), KN_MCVDEO_PRIV_ANSWER_MODE.KN_MC_VIDEO_PULL_ANSWER_MODE_AUTO);
        JSONObject pull = new JSONArray(videoUi("videoPullRequestIncoming")).getJSONObject(0);
        assertEquals(604, pull.getLong("videoCallId"));
        assertEquals("Gus", pull.getString("displayName"));
        assertTrue(pull.getBoolean("videoPullAnswerMode"));
    }

    @Test
    public void toggleSpeaker() throws Exception {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        boolean was = audio.isSpeakerphoneOn();
        assertTrue(sendVideo("toggleSpeaker", !was).handled);
        assertEquals("" + !was, ui("onSuccessToggleSpeakerCB"));
        assertEquals(!was, audio.isSpeakerphoneOn());
        assertTrue(sendVideo("toggleSpeaker", was).handled);
        assertEquals(was, audio.isSpeakerphoneOn());
    }

    @Test
    public void resetTonePlay() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Settings.Global.putInt(activity.getContentResolver(), "zen_mode", 0);
        exec("MediaPlugin", "playTone", new JSONArray().put(new JSONArray().put(2)));
        assertTrue(await(() -> AlertsBaseTest.tonePlaying() == 2, 3000));
        assertTrue(sendVideo("resetTonePlay", new JSONObject()).handled);
        assertEquals(-1, AlertsBaseTest.tonePlaying());
    }
}
