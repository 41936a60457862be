/*
 * Declares twenty callbacks with no behaviour of their own, each taking at most one argument: a
 * JSONArray or JSONObject payload, an int code, a boolean flag, or nothing. Implementers decide
 * how each payload is delivered.
 */
package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

public interface WebCallbackContract {

	public void onOpenPublicGalleryFailure(int errorCode);

	public void onCaptureImageSuccess(JSONArray msg);

	public void onUpdateHistory(JSONArray msg);

	public void onResetSgwConnection(JSONObject msg);

	public void onDeliveryReport(JSONObject msg);

	public void onCblPltDbChanged(JSONObject msg);

	public void onAttachmentDownloaded(JSONObject msg);

	public void onDeletePtxMessage(JSONObject msg);

	public void onSipNotify(JSONObject msg);

	public void onPushNotify(JSONObject msg);

	public void showToast(int msg);

	public void onNotificationClick(JSONObject jsonObject);

	public void setGcmInfo(JSONObject jsonObject);

	public void performDbCompaction();
	
	public void onCaptureVideoSuccess(JSONArray msg);
	
	public void onOpenPublicGallerySuccess(JSONArray msg);
	
	public void onStopPlayingAudio();
	
	public void onStartRecordingAudioFailure(int errorCode);
	
	/**
	 * The two boolean methods pass a state flag on rather than a result.
	 */
	public void onSetMediaAvailable(boolean mediaAvailability);

    public void setVoiceRecordingEnabled(boolean voiceRecordingEnabled);

}
