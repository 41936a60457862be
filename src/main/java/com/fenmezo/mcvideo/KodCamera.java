package com.fenmezo.mcvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.fenmezo.PocApplication;
import com.fenmezo.jni.KodCameraInterface;

import java.io.IOException;

import obfuscated.ApiManager;
import obfuscated.CameraController;
import obfuscated.Logger2;
import obfuscated.VideoCallHandler;

/**
 * The camera of a video call through the older android.hardware.Camera API (AppInterfaceFactory
 * picks it when the camera2 one is not used). The engine sets the capture size, format and rate
 * through KodCameraInterface; each preview frame goes back to it through
 * KodCameraInterface.onPreviewFrame. The int results are 1 for done and 0 for failed.
 */
public class KodCamera implements CameraController {
    public static final String TAG = "com.fenmezo.mcvideo.KodCamera";
    private static KodCamera instance;

    public Camera camera = null;
    public int cameraDevice = 0;
    public int width = 640;
    public int height = 480;
    public int format = 17; // ImageFormat.NV21
    public int fps = 15;
    public long handle = 0;
    /** SurfaceView or TextureView the preview is drawn into; null draws none, frames still flow. */
    public View previewView = null;
    public KodCameraInterface kodCameraInterface = null;

    public final Camera.PreviewCallback frameCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            KodCameraInterface target = kodCameraInterface;
            if (target != null && data != null) {
                target.onPreviewFrame(data, data.length, SystemClock.elapsedRealtime());
            }
        }
    };

    public static synchronized KodCamera getInstance() {
        if (instance == null) {
            instance = new KodCamera();
        }
        return instance;
    }

    protected KodCamera() {
    }

    @Override
    public synchronized int Start() {
        if (camera != null) {
            return 1;
        }
        try {
            ApiManager.getInstance().setCameraCount(Camera.getNumberOfCameras());
            camera = Camera.open(cameraDevice);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            parameters.setPreviewFormat(format);
            parameters.setPreviewFrameRate(fps);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(getDisplayOrientation());
            camera.setPreviewCallback(frameCallback);
            attachPreview();
            camera.startPreview();
            Logger2.debug(TAG, "Camera %d started %dx%d at %d fps", cameraDevice, width, height, fps);
            return 1;
        } catch (Exception e) {
            Logger2.error(TAG, "Start failed: " + e.getMessage());
            releaseCamera();
            return 0;
        }
    }

    @Override
    public synchronized void Stop() {
        Logger2.debug(TAG, "Stop");
        releaseCamera();
    }

    @Override
    public synchronized int SwitchDevice(int deviceId) {
        cameraDevice = deviceId;
        return camera == null ? 1 : restart();
    }

    /**
     * KodCameraInterface passes the new capture width and height; the device stays.
     */
    @Override
    public synchronized int SwitchDevice(int width, int height) {
        this.width = width;
        this.height = height;
        return camera == null ? 1 : restart();
    }

    @Override
    public synchronized void setParameters(int cameraDevice, int width, int height, int format, int fps, long handle, SurfaceView view) {
        setCameraSpecificData(cameraDevice, width, height, format, fps, handle, view);
        if (camera != null) {
            restart();
        }
    }

    @Override
    public synchronized int setParameters(int cameraDevice, int width, int height, int fps) {
        this.cameraDevice = cameraDevice;
        this.width = width;
        this.height = height;
        this.fps = fps;
        return camera == null ? 1 : restart();
    }

    @Override
    public synchronized void setCameraSpecificData(int cameraDevice, int width, int height, int format, int fps, long handle, SurfaceView view) {
        this.cameraDevice = cameraDevice;
        this.width = width;
        this.height = height;
        this.format = format;
        this.fps = fps;
        this.handle = handle;
        if (view != null) {
            previewView = view;
        }
    }

    /**
     * The wrapper the engine made for this call; the video call handler is pointed at it and at
     * this camera, so the call's surfaces and app state reach the camera.
     */
    @Override
    public void setKodCameraInterfaceInstance(KodCameraInterface kodCamInterfaceInstance) {
        kodCameraInterface = kodCamInterfaceInstance;
        VideoCallHandler.getInstance().setCameraInterface(kodCamInterfaceInstance);
        VideoCallHandler.getInstance().setVideoView(this);
    }

    @Override
    public synchronized void setDisplayOrientation() {
        if (camera != null) {
            camera.setDisplayOrientation(getDisplayOrientation());
        }
    }

    @Override
    public synchronized void setPreviewCallback(View renderer_callback) {
        previewView = renderer_callback;
        restartPreview();
    }

    @Override
    public synchronized void restartCamera() {
        releaseCamera();
        Start();
    }

    @Override
    public synchronized void restartPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
            attachPreview();
            camera.setPreviewCallback(frameCallback);
            camera.startPreview();
        } catch (Exception e) {
            Logger2.error(TAG, "restartPreview failed: " + e.getMessage());
        }
    }

    @Override
    public synchronized void unsetSurfaceView() {
        previewView = null;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(null);
            } catch (IOException e) {
                Logger2.error(TAG, "unsetSurfaceView failed: " + e.getMessage());
            }
        }
    }

    private int restart() {
        releaseCamera();
        return Start();
    }

    private void attachPreview() throws IOException {
        if (previewView instanceof SurfaceView) {
            camera.setPreviewDisplay(((SurfaceView) previewView).getHolder());
        } else if (previewView instanceof TextureView) {
            SurfaceTexture texture = ((TextureView) previewView).getSurfaceTexture();
            if (texture != null) {
                camera.setPreviewTexture(texture);
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } finally {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Degrees the preview turns so it stands upright on the current display, as the camera's
     * mounting and facing require.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraDevice, info);
        int degrees = displayRotationDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's picture is mirrored.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    static int displayRotationDegrees() {
        WindowManager windowManager = (WindowManager) PocApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
