package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import com.fenmezo.mcvideo.KodCamera;
import com.kn.jni.CdeApi;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import java.lang.reflect.Field;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import obfuscated.ApiManager;
import obfuscated.AppInterfaceFactory;
import obfuscated.BuildFlags;
import obfuscated.CallWindowController;
import obfuscated.VideoCallHandler;

/**
 * The picture of a video call: this side's camera sending (the engine makes the app's camera hook,
 * KodCameraInterface, which opens the camera and hands each frame on), the camera flip, the
 * microphone, the received picture with its speaker and the video window's place on the screen.
 */
public class VideoStreamTest extends VideoBaseTest {

    /** The build with the older camera API (Robolectric's camera hands frames only there). */
    @Before
    public void olderCameraApi() {
        BuildFlags.useCamera2 = false;
        AppInterfaceFactory.instance = null;
    }

    /** The engine stand-in's capture state (capture, framesReceived, lastFrame). */
    static Object capture(String field) throws Exception {
        Field f = CdeApi.class.getDeclaredField(field);
        f.setAccessible(true);
        synchronized (CdeApi.class) {
            return f.get(null);
        }
    }

    int transmission() throws Exception {
        return new JSONObject(videoUi("updateVideoTransmissionStatus")).getInt("transmissionStatus");
    }

    long startSending() throws Exception {
        long id = startVideo("makePrivateVideoCall", new JSONArray().put(target("sip:bob@ptt", "Bob")));
        assertTrue(sendVideo("startStopStream", call(id, "streamMode", 0)).handled);
        assertEquals(KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED.swigValue(), transmission());
        return id;
    }

    @Test
    public void cameraFramesReachTheEngineWhileSending() throws Exception {
        long id = startSending();
        assertEquals(true, engine(id, "floor"));
        Camera camera = KodCamera.getInstance().camera;
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());
        byte[] frame = new byte[640 * 480 * 3 / 2];
        frame[0] = 7;
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(1L, capture("framesReceived"));
        assertArrayEquals(frame, (byte[]) capture("lastFrame"));
        // the microphone muted and unmuted while sending
        sendVideo("muteUnmuteVideoMic", call(id, "muteMode", 0));
        assertEquals(1, new JSONObject(videoUi("muteUnmuteVideoMicSuccess")).getInt("muteStatus"));
        sendVideo("muteUnmuteVideoMic", call(id, "muteMode", 1));
        assertEquals(0, new JSONObject(videoUi("muteUnmuteVideoMicSuccess")).getInt("muteStatus"));
        sendVideo("muteUnmuteVideoMic", call(999, "muteMode", 0));
        assertEquals("999", new JSONObject(videoUi("muteUnmuteVideoMicFailure")).getString("videoCallId"));
        // sending stops: the camera is let go
        assertTrue(sendVideo("startStopStream", call(id, "streamMode", 1)).handled);
        assertEquals(KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_ENDED.swigValue(), transmission());
        assertEquals(false, engine(id, "floor"));
        assertTrue(await(() -> KodCamera.getInstance().camera == null, 2000));
        assertTrue(shadowOf(camera).isReleased());
        assertNull(capture("capture"));
    }

    @Test
    public void cameraFlip() throws Exception {
        // a device with one camera: nothing to flip to
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        long id = startSending();
        sendVideo("videoCallCameraFlip", call(id));
        assertEquals(id, new JSONObject(videoUi("videoCallCameraFlipFailure")).getLong("videoCallId"));
        assertEquals(0, KodCamera.getInstance().cameraDevice);
        // two cameras: the engine switches the camera hook to the other one
        cameras();
        sendVideo("startStopStream", call(id, "streamMode", 1));
        transmission();
        sendVideo("startStopStream", call(id, "streamMode", 0));
        transmission();
        int before = KodCamera.getInstance().cameraDevice;
        sendVideo("videoCallCameraFlip", call(id));
        assertEquals(id, new JSONObject(videoUi("videoCallCameraFlipSuccess")).getLong("videoCallId"));
        assertTrue(await(() -> KodCamera.getInstance().cameraDevice == 1 - before, 2000));
        assertEquals(1 - before, ShadowCamera.getLastOpenedCameraId());
        assertNotNull(KodCamera.getInstance().camera);
    }

    @Test
    public void receivedPictureAndItsSpeaker() throws Exception {
        long id = startVideo("makePrivateVideoCall", new JSONArray().put(target("sip:bob@ptt", "Bob")));
        assertTrue(sendVideo("requestMediaTransmission", call(id)).handled);
        assertEquals(KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED.swigValue(), transmission());
        // the decoder's picture size is the stream size the video window is fitted to
        assertEquals(640, VideoCallHandler.getInstance().getStreamWidth());
        assertEquals(480, VideoCallHandler.getInstance().getStreamHeight());
        sendVideo("onOffVideoSpeaker", call(id, "speakerMode", 0));
        assertEquals(1, new JSONObject(videoUi("onOffVideoSpeakerSuccess")).getInt("speakerStatus"));
        sendVideo("onOffVideoSpeaker", call(999, "speakerMode", 1));
        assertEquals("999", new JSONObject(videoUi("onOffVideoSpeakerFailure")).getString("videoCallId"));
    }

    @Test
    public void videoWindowPlacedShownAndHidden() throws Exception {
        long id = startVideo("makePrivateVideoCall", new JSONArray().put(target("sip:bob@ptt", "Bob")));
        sendVideo("requestMediaTransmission", call(id));
        transmission();
        CallWindowController w = CallWindowController.getInstance();
        float density = activity.getResources().getDisplayMetrics().density;
        assertTrue(sendVideo("setVideoCallParams", new JSONObject().put("left", 10).put("top", 20).put("right", 330)
                .put("bottom", 260).put("showHide", 1).put("width", 320).put("height", 240)).handled);
        idle();
        assertEquals(10 * density, w.hiddenLayoutA.getX(), 0.01);
        assertEquals((int) (320 * density), w.hiddenLayoutA.getLayoutParams().width);
        assertTrue(sendVideo("setPlatformView", new JSONObject().put("showHide", 0)).handled);
        idle();
        assertTrue(ApiManager.getInstance().isHideSurfaceViewRequested());
        assertEquals(1, w.hiddenLayoutA.getLayoutParams().width);
        assertTrue(sendVideo("setPlatformView", new JSONObject().put("showHide", 1)).handled);
        idle();
        assertFalse(ApiManager.getInstance().isHideSurfaceViewRequested());
        assertEquals((int) (320 * density), w.hiddenLayoutA.getLayoutParams().width);
        // no video call: no window to show
        sendVideo("endVideoCall", call(id));
        videoUi("videoCallDisconnected");
        Result r = sendVideo("setPlatformView", new JSONObject().put("showHide", 1));
        assertFalse(r.handled);
        assertEquals(PluginResult.Status.ERROR.ordinal(), first(r).getStatus());
    }
}
