/*
 * Contract for a camera component: starting and stopping capture, switching between devices,
 * applying preview and encoding settings, binding or releasing a SurfaceView and a
 * KodCameraInterface, and restarting the camera or only its preview. The int results of Start,
 * SwitchDevice and the four-argument setParameters are left for implementations to define.
 */
package obfuscated;

import android.view.SurfaceView;
import android.view.View;

import com.fenmezo.jni.KodCameraInterface;

public interface CameraController  {

    public abstract int Start();

    public abstract void Stop();

    public abstract int SwitchDevice(int deviceId);

    public abstract int SwitchDevice(int deviceId, int width);

    public abstract void setParameters(int previewWidth,
                                       int previewHeight,
                                       int previewFps,
                                       int encodingWidth,
                                       int encodingHeight,
                                       long encodingFps,
                                       SurfaceView sv);

    public abstract int setParameters(int width, int height,
                                      int format, int frameRate);

    /**
     * Takes encoder settings such as keyframe interval, bitrate and ssrc, together with a
     * SurfaceView.
     */
    public abstract void setCameraSpecificData(int encodeWidth, int encodeHeight, int encodeFPS, int keyframeInterval, int Bitrate, long ssrc, SurfaceView surfaceView);

    public abstract void setKodCameraInterfaceInstance(KodCameraInterface kodCamInterfaceInstance);

    public abstract void setDisplayOrientation();

    public abstract void setPreviewCallback(View renderer_callback);

    public abstract void restartCamera();

    public abstract void restartPreview();

    public abstract void unsetSurfaceView();

}
