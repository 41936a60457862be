package com.fenmezo.mcvideo;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.fenmezo.PocApplication;
import com.fenmezo.jni.KodCameraInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import obfuscated.ApiManager;
import obfuscated.CameraController;
import obfuscated.Logger2;
import obfuscated.VideoCallHandler;

/**
 * The camera of a video call through the camera2 API (AppInterfaceFactory's choice unless the
 * build or the model asks for the older one). Frames come through an ImageReader and go to the
 * engine through KodCameraInterface.onPreviewFrame as NV21, as the older camera gives them; the
 * preview goes to the view set by setPreviewCallback, normally the AutoFitTextureView the video
 * window controller sizes (setVideoSize, setAspectRatio). The int results are 1 for done and 0
 * for failed.
 */
public class KodCamera2 implements CameraController {
    public static final String TAG = "com.fenmezo.mcvideo.KodCamera2";
    private static KodCamera2 instance;

    public int deviceIndex = 0;
    public int width = 640;
    public int height = 480;
    public int format = ImageFormat.NV21;
    public int fps = 15;
    public long handle = 0;
    /** Preview buffer size set by the video window controller; 0 uses the capture size. */
    public int videoWidth = 0;
    public int videoHeight = 0;
    public View previewView = null;
    public KodCameraInterface kodCameraInterface = null;

    public CameraDevice cameraDevice = null;
    public CameraCaptureSession captureSession = null;
    public ImageReader imageReader = null;
    /** The preview surface of the current capture session, or null when it has none. */
    public Surface previewTarget = null;
    /** The surface made for a texture view preview; this class owns and releases it. */
    private Surface texturePreview = null;
    public HandlerThread backgroundThread = null;
    public Handler backgroundHandler = null;
    /** Set while openCamera is pending; Stop clears it so a late open is closed again. */
    public boolean opening = false;

    public final ImageReader.OnImageAvailableListener frameListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = reader.acquireLatestImage();
            if (image == null) {
                return;
            }
            try {
                KodCameraInterface target = kodCameraInterface;
                if (target != null) {
                    byte[] frame = toNv21(image);
                    target.onPreviewFrame(frame, frame.length, image.getTimestamp());
                }
            } catch (RuntimeException e) {
                // An image whose planes cannot be read is dropped; the next one is tried.
                Logger2.error(TAG, "Frame dropped: " + e);
            } finally {
                image.close();
            }
        }
    };

    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            synchronized (KodCamera2.this) {
                if (!opening) {
                    camera.close();
                    return;
                }
                opening = false;
                cameraDevice = camera;
                createSession();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            Logger2.debug(TAG, "Camera disconnected");
            synchronized (KodCamera2.this) {
                camera.close();
                if (cameraDevice == camera || (cameraDevice == null && opening)) {
                    closeCamera();
                }
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            Logger2.error(TAG, "Camera error " + error);
            onDisconnected(camera);
        }
    };

    public final CameraCaptureSession.StateCallback sessionCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            synchronized (KodCamera2.this) {
                if (cameraDevice == null || cameraDevice != session.getDevice()) {
                    session.close();
                    return;
                }
                captureSession = session;
                try {
                    CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                    builder.addTarget(imageReader.getSurface());
                    if (previewTarget != null) {
                        builder.addTarget(previewTarget);
                    }
                    builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<Integer>(fps, fps));
                    session.setRepeatingRequest(builder.build(), null, backgroundHandler);
                    Logger2.debug(TAG, "Capture started %dx%d at %d fps", width, height, fps);
                } catch (CameraAccessException | RuntimeException e) {
                    Logger2.error(TAG, "Capture request failed: " + e.getMessage());
                }
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            Logger2.error(TAG, "Capture session configuration failed");
        }
    };

    /** Shows the preview once a texture view that was not ready gets its surface. */
    public final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            restartPreview();
            setDisplayOrientation();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            setDisplayOrientation();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    public static synchronized KodCamera2 getInstance() {
        if (instance == null) {
            instance = new KodCamera2();
        }
        return instance;
    }

    private KodCamera2() {
    }

    @Override
    public synchronized int Start() {
        if (cameraDevice != null || opening) {
            return 1;
        }
        try {
            CameraManager manager = (CameraManager) PocApplication.appContext.getSystemService(Context.CAMERA_SERVICE);
            String[] ids = manager.getCameraIdList();
            ApiManager.getInstance().setCameraCount(ids.length);
            if (ids.length == 0) {
                Logger2.error(TAG, "No camera on this device");
                return 0;
            }
            String id = ids[deviceIndex >= 0 && deviceIndex < ids.length ? deviceIndex : 0];
            backgroundThread = new HandlerThread("KodCamera2");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
            imageReader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 2);
            imageReader.setOnImageAvailableListener(frameListener, backgroundHandler);
            opening = true;
            manager.openCamera(id, stateCallback, backgroundHandler);
            Logger2.debug(TAG, "Opening camera %s", id);
            return 1;
        } catch (CameraAccessException | RuntimeException e) {
            Logger2.error(TAG, "Start failed: " + e.getMessage());
            closeCamera();
            return 0;
        }
    }

    @Override
    public synchronized void Stop() {
        Logger2.debug(TAG, "Stop");
        closeCamera();
    }

    @Override
    public synchronized int SwitchDevice(int deviceId) {
        deviceIndex = deviceId;
        return isRunning() ? restart() : 1;
    }

    /**
     * KodCameraInterface passes the new capture width and height; the device stays.
     */
    @Override
    public synchronized int SwitchDevice(int width, int height) {
        this.width = width;
        this.height = height;
        return isRunning() ? restart() : 1;
    }

    @Override
    public synchronized void setParameters(int cameraDevice, int width, int height, int format, int fps, long handle, SurfaceView view) {
        setCameraSpecificData(cameraDevice, width, height, format, fps, handle, view);
        if (isRunning()) {
            restart();
        }
    }

    @Override
    public synchronized int setParameters(int cameraDevice, int width, int height, int fps) {
        this.deviceIndex = cameraDevice;
        this.width = width;
        this.height = height;
        this.fps = fps;
        return isRunning() ? restart() : 1;
    }

    @Override
    public synchronized void setCameraSpecificData(int cameraDevice, int width, int height, int format, int fps, long handle, SurfaceView view) {
        this.deviceIndex = cameraDevice;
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

    /**
     * Turns the texture view's picture to stand upright on the current display.
     */
    @Override
    public void setDisplayOrientation() {
        final View view = previewView;
        if (!(view instanceof TextureView)) {
            return;
        }
        final TextureView textureView = (TextureView) view;
        final int rotation = KodCamera.displayRotationDegrees();
        final int bufferWidth = videoWidth > 0 ? videoWidth : width;
        final int bufferHeight = videoHeight > 0 ? videoHeight : height;
        textureView.post(new Runnable() {
            @Override
            public void run() {
                int viewWidth = textureView.getWidth();
                int viewHeight = textureView.getHeight();
                if (viewWidth == 0 || viewHeight == 0) {
                    return;
                }
                Matrix matrix = new Matrix();
                RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
                float centerX = viewRect.centerX();
                float centerY = viewRect.centerY();
                if (rotation == 90 || rotation == 270) {
                    RectF bufferRect = new RectF(0, 0, bufferHeight, bufferWidth);
                    bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
                    matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
                    float scale = Math.max((float) viewHeight / bufferHeight, (float) viewWidth / bufferWidth);
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate(rotation - 180, centerX, centerY);
                } else if (rotation == 180) {
                    matrix.postRotate(180, centerX, centerY);
                }
                textureView.setTransform(matrix);
            }
        });
    }

    @Override
    public synchronized void setPreviewCallback(View renderer_callback) {
        previewView = renderer_callback;
        if (renderer_callback instanceof TextureView && !((TextureView) renderer_callback).isAvailable()) {
            ((TextureView) renderer_callback).setSurfaceTextureListener(textureListener);
        }
        restartPreview();
        setDisplayOrientation();
    }

    @Override
    public synchronized void restartCamera() {
        closeCamera();
        Start();
    }

    /**
     * A new capture session with the current targets: the frame reader and the preview, if any.
     */
    @Override
    public synchronized void restartPreview() {
        if (cameraDevice == null) {
            return;
        }
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        createSession();
    }

    @Override
    public synchronized void unsetSurfaceView() {
        previewView = null;
        restartPreview();
    }

    /**
     * Size of the preview buffer, as the video window controller lays the view out.
     */
    public synchronized void setVideoSize(int width, int height) {
        if (width == videoWidth && height == videoHeight) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        restartPreview();
    }

    /**
     * Called on the UI thread by the video window controller.
     */
    public void setAspectRatio(int width, int height) {
        View view = previewView;
        if (view instanceof AutoFitTextureView) {
            ((AutoFitTextureView) view).setAspectRatio(width, height);
        }
    }

    private boolean isRunning() {
        return cameraDevice != null || opening;
    }

    private int restart() {
        closeCamera();
        return Start();
    }

    /** The preview surface of previewView, or null when there is none (yet). */
    private Surface previewSurface() {
        if (previewView instanceof TextureView) {
            SurfaceTexture texture = ((TextureView) previewView).getSurfaceTexture();
            if (texture != null) {
                texture.setDefaultBufferSize(videoWidth > 0 ? videoWidth : width, videoHeight > 0 ? videoHeight : height);
                texturePreview = new Surface(texture);
                return texturePreview;
            }
        } else if (previewView instanceof SurfaceView) {
            Surface surface = ((SurfaceView) previewView).getHolder().getSurface();
            if (surface != null && surface.isValid()) {
                return surface;
            }
        }
        return null;
    }

    private void createSession() {
        try {
            List<Surface> targets = new ArrayList<Surface>();
            targets.add(imageReader.getSurface());
            if (texturePreview != null) {
                texturePreview.release();
                texturePreview = null;
            }
            previewTarget = previewSurface();
            if (previewTarget != null) {
                targets.add(previewTarget);
            }
            cameraDevice.createCaptureSession(targets, sessionCallback, backgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            Logger2.error(TAG, "Capture session failed: " + e.getMessage());
        }
    }

    private void closeCamera() {
        opening = false;
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler = null;
        }
    }

    /**
     * A YUV_420_888 image as NV21: the Y plane, then V and U interleaved at half resolution.
     */
    static byte[] toNv21(Image image) {
        int w = image.getWidth();
        int h = image.getHeight();
        byte[] out = new byte[w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2)];
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int pos = 0;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                out[pos++] = y.get(row * yRowStride + col * yPixelStride);
            }
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        for (int row = 0; row < (h + 1) / 2; row++) {
            for (int col = 0; col < (w + 1) / 2; col++) {
                out[pos++] = v.get(row * planes[2].getRowStride() + col * planes[2].getPixelStride());
                out[pos++] = u.get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
            }
        }
        return out;
    }
}
