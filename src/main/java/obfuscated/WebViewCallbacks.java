/*
 * Implements WebCallbackContract by forwarding each native event to JavaScript in the WebView:
 * every method builds a javascript: URL that calls a named script function with the argument's
 * string form inserted as its argument, and passes it to loadUrl on WebViewBridge's instance.
 * JSONObject and JSONArray print as JSON literals, and ints and booleans as plain literals, so the
 * script receives objects, arrays, numbers or booleans. The Java method names differ from the
 * script functions they call, so only each URL fixes which function an event reaches.
 */
package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewCallbacks implements WebCallbackContract
{
	
	/**
	 * A null response is inserted as the literal null, so the script function is still called.
	 */
	@Override
	public void onAttachmentDownloaded(JSONObject response) {
		WebViewBridge.getInstance().loadUrl("javascript:CdeLifeCycleCB.onStatusMessageConfigInfoChangeCB(" + response + ")");
	}
	@Override
	public void onResetSgwConnection(JSONObject response) {
		WebViewBridge.getInstance().loadUrl("javascript:PocAlert.displayPocAlert(" +response+ ")");
	}
	@Override
	public void onPushNotify(JSONObject response) {
		WebViewBridge.getInstance().loadUrl("javascript:PocAlertCB.OnStatusMessageDeliveryStatusCB("+ response +")");
	}
	@Override
	public void onNotificationClick(JSONObject response) {
		WebViewBridge.getInstance().loadUrl("javascript: PocAlertCB.onEmrgAlertAckReceivedCB("+ response +")");
	}
	/**
	 * The int goes straight into the call, e.g. 5 becomes "javascript:
	 * CallStatusCB.sendIpaFailureCB(5)".
	 */
	@Override
	public void showToast(int response) {
		WebViewBridge.getInstance().loadUrl("javascript: CallStatusCB.sendIpaFailureCB(" + response + ")");
	}
	@Override
	public void setGcmInfo(JSONObject response) {
		WebViewBridge.getInstance().loadUrl("javascript: CdeLifeCycleCB.onEmergencyConfigCB(" + response + ")");
	}
	/**
	 * Takes no data and calls CallStatusCB.sendIpaSuccessCB with no arguments.
	 */
	@Override
	public void performDbCompaction() {
		WebViewBridge.getInstance().loadUrl("javascript: CallStatusCB.sendIpaSuccessCB()");
	}
	@Override
	public void onCaptureVideoSuccess(JSONArray response) {
		WebViewBridge.getInstance().loadUrl("javascript:PocAlertCB.onEmergencyAllAlertCB("+ response +")");
	}
	@Override
	public void onUpdateHistory(JSONArray response)
	{
		WebViewBridge.getInstance().loadUrl("javascript: AppSettingsCB.setAlertToneData(" + response + ")");
	}
	@Override
	public void onCaptureImageSuccess(JSONArray response)
	{
		WebViewBridge.getInstance().loadUrl("javascript: AppSettingsCB.setMessageAlertToneData(" + response + ")");
	}
	@Override
	public void onStartRecordingAudioFailure(int response)
	{
		WebViewBridge.getInstance().loadUrl("javascript: AppSettingsCB.setIPADismissalTimerCB(" + response + ")");
	}
	/**
	 * The boolean becomes the literal true or false in the script call.
	 */
	@Override
	public void onSetMediaAvailable(boolean response) 
	{
		WebViewBridge.getInstance().loadUrl("javascript:CdeLifeCycleCB.getEmergencyAlertStatus(" + response + ")");
	}
	@Override
	public void onSipNotify(JSONObject response) 
	{
		WebViewBridge.getInstance().loadUrl("javascript: CallStatusCB.onEmergencyRejoinCB(" + response + ")");
	}
	@Override
	public void onOpenPublicGalleryFailure(int response) {
		WebViewBridge.getInstance().loadUrl("javascript: CallStatusCB.updateEmrgCallResCB(" + response + ")");
	}
	@Override
	public void setVoiceRecordingEnabled(boolean response) {
		WebViewBridge.getInstance().loadUrl("javascript:PocAlert.setAlertTonePlayed(" + response + ")");
	}
	@Override
	public void onDeliveryReport(JSONObject response) {
		WebViewBridge.getInstance().loadUrl("javascript: PocAlertCB.sendEmrgAlertStatusCB(" + response + ")");
	}
	@Override
	public void onCblPltDbChanged(JSONObject response) {
		WebViewBridge.getInstance().loadUrl("javascript: PocAlertCB.onEmergencyAlertRecievedCB(" + response + ")");
	}
	@Override
	public void onOpenPublicGallerySuccess(JSONArray response) {
		WebViewBridge.getInstance().loadUrl("javascript: AppSettingsCB.setGeoFenceAlertToneData("+response+")");
	}
	@Override
	public void onDeletePtxMessage(JSONObject response) {
		WebViewBridge.getInstance().loadUrl("javascript:PocAlert.displayPreAlarmDialog(" + response + ")");
	}
	/**
	 * Asks the page to show any stored alert, passing no arguments.
	 */
	@Override
	public void onStopPlayingAudio() {
		WebViewBridge.getInstance().loadUrl("javascript:PocAlert.displayStoredAlertIfExist()");
	}

}
