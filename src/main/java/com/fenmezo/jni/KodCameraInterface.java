/*
 * Connects the app's CameraController to the engine's CdeApi. The constructor fetches the
 * controller from AppInterfaceFactory, registers itself on it and hands over the capture settings;
 * frames delivered to onPreviewFrame are then forwarded through PushFrame to
 * CdeApi.KN_PushVideoFrame. Start, SwitchDevice and both setParameters overloads delegate to the
 * controller and then ask CallWindowController to refresh the surface view. setParameters always
 * refreshes, while Start and SwitchDevice refresh only when VideoConfig.updateViewOnCameraChange
 * is true. The static onDecoderResolutionChange stores the decoder size in ApiManager and
 * refreshes the view only while reception is initialising or running.
 */
package com.fenmezo.jni;

import android.view.SurfaceView;
import android.view.View;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;

import obfuscated.Logger2;
import obfuscated.ApiManager;
import obfuscated.AppInterfaceFactory;
import obfuscated.CallWindowController;
import obfuscated.CameraController;
import obfuscated.ServiceType;
import obfuscated.VideoConfig;

/**
 * Wraps the CameraController from AppInterfaceFactory and passes captured frames to the engine
 * through PushFrame.
 */
public class KodCameraInterface {
	public CameraController cameraInterface = null;

	public KodCameraInterface(int cameraDevice, int width, int height, int format, int fps, long handle, SurfaceView view) {
		Logger2.logFormat("KodCameraInterface",
				"Entering constructor of KodCameraInterface width is %d and height is %d and fps is %d and format is %d",
				width, height, fps, format);
		cameraInterface = (CameraController) AppInterfaceFactory.getInstance().getInterface(ServiceType.ENUM_CAMERA_INTERFACE);
		// Gives the controller a reference to this wrapper before the camera settings are passed
		// to it.
		cameraInterface.setKodCameraInterfaceInstance(this);
		cameraInterface.setCameraSpecificData(cameraDevice, width, height, format, fps, handle, view);
	}

	/**
	 * Hands a captured frame to the engine's encoder. The engine is the com.kn.jni stand-in here,
	 * so the frame goes to it through CdeApi instead of a native method.
	 */
	public void PushFrame(byte[] frame, int frameSize, long timestamp) {
		CdeApi.KN_PushVideoFrame(frame, frameSize, timestamp);
	}

	public int Start() {
		int ret = 0;

		Logger2.logFormat("KodCameraInterface", "Inside start");

		// With no active video call, Start returns 0 without touching the camera and skips the
		// view refresh below.
		if (!ApiManager.getInstance().isVideoCallActive()) {
			Logger2.logFormat("KodCameraInterface", "Video call is not active.. So returning");
			ret = 0;
			return ret;
		}

		// A null controller and a thrown exception both produce 0, the same value as the
		// inactive-call case, so a 0 result does not say which one happened.
		try {
			if (cameraInterface != null) {
				ret = cameraInterface.Start();
			}
			else {
				ret = 0;
			}

		} catch (Exception e) {
			ret = 0;
			Logger2.logFormat("KodCameraInterface", "Exception in Strat:" + e.getMessage());
		}

		// This refresh runs after any controller start attempt, including one that threw.
		if (true == VideoConfig.updateViewOnCameraChange) {
			CallWindowController.getInstance().refreshSurfaceViewOnResolutionChange();
		}
		return ret;
	}

	public int SwitchDevice(int cameraDevice) {
		int ret = 0;

		// The controller's result is returned unchanged after the optional refresh.
		ret = cameraInterface.SwitchDevice(cameraDevice);
		if (true == VideoConfig.updateViewOnCameraChange) {
			CallWindowController.getInstance().refreshSurfaceViewOnResolutionChange();
		}
		return ret;
	}

	public int SwitchDevice(int width, int height) {
		int ret = 0;
		Logger2.logFormat("KodCameraInterface", "Enetring SwitchDevice", width, height);

		ret = cameraInterface.SwitchDevice(width, height);
		if (true == VideoConfig.updateViewOnCameraChange) {
			CallWindowController.getInstance().refreshSurfaceViewOnResolutionChange();
		}
		return ret;
	}

	public void Stop() {
		Logger2.logFormat("KodCameraInterface", "Entering stop camera");
		if (cameraInterface != null)
			cameraInterface.Stop();
	}

	public void onPreviewFrame(byte[] data, int length, long format) {
		// The length becomes frameSize, and the long third argument is passed on as the timestamp.
		PushFrame(data, length, format);
	}

	public void setParameters(int cameraDevice, int width, int height, int format, int fps, long handle,
			SurfaceView view) {
		Logger2.logFormat("KodCameraInterface", "Entering setParameters width is %d and height is %d, fps is %d and foramt is %d",
				width, height, fps, format);
		cameraInterface.setParameters(cameraDevice, width, height, format, fps, handle, view);
		// Unlike in Start and SwitchDevice, this refresh does not depend on
		// VideoConfig.updateViewOnCameraChange.
		CallWindowController.getInstance().refreshSurfaceViewOnResolutionChange();
	}

	public void setPreviewCallback(View surfaceView) {
		Logger2.logFormat("KodCameraInterface", "Entering setPreviewCallback");
		cameraInterface.setPreviewCallback(surfaceView);
	}

	public void setPreviewOrientation() {
		cameraInterface.setDisplayOrientation();
	}

	public int setParameters(int cameraDevice, int width, int height, int fps) {
		Logger2.logFormat("KodCameraInterface", "Entering setParameters width is %d and height is %d and fps is %d", width, height,
				fps);
		// The controller's return value is kept and returned after the view has been refreshed.
		int ret = cameraInterface.setParameters(cameraDevice, width, height, fps);
		CallWindowController.getInstance().refreshSurfaceViewOnResolutionChange();
		return ret;
	}

	public void unsetSurfaceView() {
		cameraInterface.unsetSurfaceView();
	}

	/**
	 * Static, so it can be called without a KodCameraInterface instance; it stores height before
	 * width and always returns 1.
	 */
	public static int onDecoderResolutionChange(int width, int height) {
		Logger2.logFormat("KodCameraInterface", "Entering onDecoderResolutionChange. width and height is %d and %d", width, height);
		ApiManager.getInstance().setDecoderHeight(height);
		ApiManager.getInstance().setDecoderWidth(width);
		// For example, a 1280x720 change while the status is KN_TRANSMISSION_RX_STARTED stores
		// both values and refreshes the view; under any other status only the values are stored.
		if ((ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT) || (ApiManager.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED)) {
			CallWindowController.getInstance().refreshSurfaceViewOnResolutionChange();
		}
		return 1;
	}

	public void restartCamera() {
		// Delegates directly to the controller, with no view refresh.
		cameraInterface.restartCamera();
	}

	public void restartPreview() {
		cameraInterface.restartPreview();
	}
}
