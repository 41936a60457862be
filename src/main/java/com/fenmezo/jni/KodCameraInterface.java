package com.fenmezo.jni;

import android.view.SurfaceView;
import android.view.View;

import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;

import obfuscated.AppLog;
import obfuscated.CameraInterface;
import obfuscated.InterfaceFactory;
import obfuscated.InterfaceType;
import obfuscated.VideoCallController;
import obfuscated.VideoCallState;
import obfuscated.VideoConfig;

/**
 * Wraps the CameraInterface from InterfaceFactory and passes captured frames to native code
 * through PushFrame.
 */
public class KodCameraInterface {
	public CameraInterface cameraInterface = null;

	public KodCameraInterface(int cameraDevice, int width, int height, int format, int fps, long handle, SurfaceView view) {
		AppLog.logFormat("KodCameraInterface",
				"Entering constructor of KodCameraInterface width is %d and height is %d and fps is %d and format is %d",
				width, height, fps, format);
		cameraInterface = (CameraInterface) InterfaceFactory.getInstance().getInterface(InterfaceType.ENUM_CAMERA_INTERFACE);
		// Hands this wrapper to the camera implementation so it can reach this instance.
		cameraInterface.setKodCameraInterfaceInstance(this);
		cameraInterface.setCameraSpecificData(cameraDevice, width, height, format, fps, handle, view);
	}

	native public void PushFrame(byte[] frame, int frameSize, long timestamp);

	/**
	 * Returns 0 when no video call is active, when cameraInterface is null, or when Start throws.
	 * Otherwise it returns cameraInterface.Start()'s result.
	 */
	public int Start() {
		int ret = 0;

		AppLog.logFormat("KodCameraInterface", "Inside start");

		// Returning here also skips the view refresh below.
		if (!VideoCallState.getInstance().isVideoCallActive()) {
			AppLog.logFormat("KodCameraInterface", "Video call is not active.. So returning");
			ret = 0;
			return ret;
		}

		try {
			if (cameraInterface != null) {
				ret = cameraInterface.Start();
			}
			else {
				ret = 0;
			}

		} catch (Exception e) {
			ret = 0;
			AppLog.logFormat("KodCameraInterface", "Exception in Strat:" + e.getMessage());
		}

		// The refresh runs even when starting failed.
		if (true == VideoConfig.updateViewOnCameraChange) {
			VideoCallController.getInstance().refreshVideoView();
		}
		return ret;
	}

	public int SwitchDevice(int cameraDevice) {
		int ret = 0;

		// Unlike Start, there is no null or call-state check here, so this relies on the
		// constructor having set cameraInterface.
		ret = cameraInterface.SwitchDevice(cameraDevice);
		if (true == VideoConfig.updateViewOnCameraChange) {
			VideoCallController.getInstance().refreshVideoView();
		}
		return ret;
	}

	public int SwitchDevice(int width, int height) {
		int ret = 0;
		AppLog.logFormat("KodCameraInterface", "Enetring SwitchDevice", width, height);

		ret = cameraInterface.SwitchDevice(width, height);
		if (true == VideoConfig.updateViewOnCameraChange) {
			VideoCallController.getInstance().refreshVideoView();
		}
		return ret;
	}

	public void Stop() {
		AppLog.logFormat("KodCameraInterface", "Entering stop camera");
		if (cameraInterface != null)
			cameraInterface.Stop();
	}

	public void onPreviewFrame(byte[] data, int length, long format) {
		// The third argument is forwarded as PushFrame's timestamp.
		PushFrame(data, length, format);
	}

	public void setParameters(int cameraDevice, int width, int height, int format, int fps, long handle,
			SurfaceView view) {
		AppLog.logFormat("KodCameraInterface", "Entering setParameters width is %d and height is %d, fps is %d and foramt is %d",
				width, height, fps, format);
		cameraInterface.setParameters(cameraDevice, width, height, format, fps, handle, view);
		// The view is refreshed on every call, whatever VideoConfig.updateViewOnCameraChange
		// holds.
		VideoCallController.getInstance().refreshVideoView();
	}

	public void setPreviewCallback(View surfaceView) {
		AppLog.logFormat("KodCameraInterface", "Entering setPreviewCallback");
		cameraInterface.setPreviewCallback(surfaceView);
	}

	public void setPreviewOrientation() {
		cameraInterface.setDisplayOrientation();
	}

	public int setParameters(int cameraDevice, int width, int height, int fps) {
		AppLog.logFormat("KodCameraInterface", "Entering setParameters width is %d and height is %d and fps is %d", width, height,
				fps);
		int ret = cameraInterface.setParameters(cameraDevice, width, height, fps);
		VideoCallController.getInstance().refreshVideoView();
		return ret;
	}

	public void unsetSurfaceView() {
		cameraInterface.unsetSurfaceView();
	}

	/**
	 * Stores the decoder size and refreshes the view only while reception is in RX_INIT or
	 * RX_STARTED. It always returns 1.
	 */
	public static int onDecoderResolutionChange(int width, int height) {
		AppLog.logFormat("KodCameraInterface", "Entering onDecoderResolutionChange. width and height is %d and %d", width, height);
		VideoCallState.getInstance().setDecoderHeight(height);
		VideoCallState.getInstance().setDecoderWidth(width);
		if ((VideoCallState.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT) || (VideoCallState.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED)) {
			VideoCallController.getInstance().refreshVideoView();
		}
		return 1;
	}

	public void restartCamera() {
		cameraInterface.restartCamera();
	}

	public void restartPreview() {
		cameraInterface.restartPreview();
	}
}
