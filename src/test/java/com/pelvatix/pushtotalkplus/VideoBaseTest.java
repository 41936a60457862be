package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * What the video tests share: a device with a back and a front camera (which another app may
 * hold), VideoCallHandlerPlugin actions run as the web UI runs them, and the VideoCallStatusCB
 * events the web view got since.
 */
@Config(shadows = VideoBaseTest.DeviceCamera.class)
public abstract class VideoBaseTest extends CallsBaseTest {
    static final String VIDEO = "VideoCallHandlerPlugin";
    private final List<String> seenVideo = new ArrayList<>();

    /** Robolectric's camera, which fails to open while another app holds it, as a device's does. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        static boolean heldElsewhere;

        @Implementation
        protected static Camera open(int cameraId) {
            if (heldElsewhere) throw new RuntimeException("Fail to connect to camera service");
            return ShadowCamera.open(cameraId);
        }

        @Implementation
        protected static Camera open() {
            return open(0);
        }
    }

    @Before
    public void cameras() {
        DeviceCamera.heldElsewhere = false;
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    @Override
    void forget() {
        super.forget();
        seenVideo.clear();
    }

    Result video(String action, Object... args) throws Exception {
        return act(VIDEO, action, args);
    }

    /** Runs an action that sends no result: execute's return value and the results so far. */
    Result sendVideo(String action, Object... args) throws Exception {
        forget();
        JSONArray a = new JSONArray();
        for (Object o : args) a.put(o);
        Result r = new Result(appView);
        r.handled = plugin(VIDEO).execute(action, a, r);
        idle();
        return r;
    }

    /** Waits up to 3 s for VideoCallStatusCB.fn(...) since the last action: its argument, or null. */
    String videoUi(String fn) throws Exception {
        String[] found = {null};
        await(() -> {
            seenVideo.addAll(js());
            for (String u : seenVideo) {
                String s = u.replace("javascript: ", "javascript:");
                if (s.startsWith("javascript:VideoCallStatusCB." + fn + "(")) found[0] = s.substring(s.indexOf('(') + 1, s.length() - 1);
            }
            return found[0] != null;
        }, 3000);
        return found[0];
    }

    /** [{"videoCallId": id, key: value...}], as the UI sends a call's action. */
    static JSONObject call(long id, Object... keyValues) throws Exception {
        JSONObject o = new JSONObject().put("videoCallId", "" + id);
        for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
        return o;
    }

    /** Starts a video call from the UI: acknowledged, originated, then connected; its id. */
    long startVideo(String action, Object arg) throws Exception {
        ok(video(action, arg));
        long id = new JSONObject(videoUi("onMakeVideoCallSuccess")).getLong("videoCallId");
        assertEquals(id, new JSONObject(videoUi("videoCallConnected")).getLong("videoCallId"));
        return id;
    }
}
