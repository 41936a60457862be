/*
 * Turns listener callbacks into JavaScript calls for a web view: each method builds a
 * "javascript:" URL that invokes a named function on a global callback object and passes it to
 * WebViewBridge.getInstance().loadJavascript. JSONArray and JSONObject arguments are spliced in as
 * their JSON text and int arguments as decimal numbers. String arguments go through toJsLiteral
 * first, so the text lands in the call as a JavaScript value rather than raw source. Several
 * callbacks come as a String and a JSONArray overload that reach the same JavaScript function, and
 * no state is kept between calls.
 */
package obfuscated;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsCallbackBridge2 implements UadListener {

    /**
     * Produces JavaScript source for a string argument. null gives the literal null; otherwise the
     * text is read as one JSON value. A string result is re-quoted, any other result (object,
     * array, number, boolean) is written back as its JSON text, and text that fails to parse is
     * quoted whole. Examples: {"a":1} stays an object literal, 42 stays a number, and "hi" in
     * quotes comes back quoted.
     */
    private static String toJsLiteral(String value) {
        if (value == null) {
            return "null";
        }
        try {
            // Only the first JSON value in the text is read and anything after it is not checked,
            // so "[1] x" yields [1].
            Object parsed = new JSONTokener(value).nextValue();
            if (parsed instanceof String) {
                // JSONObject.quote wraps the string in double quotes and escapes quotes,
                // backslashes and control characters, so the JavaScript sees a string literal.
                return JSONObject.quote((String) parsed);
            }
            return String.valueOf(parsed);
        } catch (JSONException e) {
            return JSONObject.quote(value);
        }
    }

    @Override
    public void onAttachmentDownloadSuccess(JSONArray msg) {
        // The array's toString gives compact JSON text, which is valid array-literal syntax; a
        // null array is written as null by string concatenation.
        final String jsCoreMethod = "javascript:PushToXCBInterface.onAttachmentDownloadSuccess(" + msg + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onResetSgwConnection(JSONObject log) {
        final String jsCoreMethod = "javascript: CblPlatformCB.resetSgwConnectionCB(" + log + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onRecordVoiceMsgFallbackFailure(int startFailure) {
        WebViewBridge.getInstance().loadJavascript("javascript:PtxMediaCb.onRecordVoiceMsgFallbackFailure(9037)");

    }

    @Override
    public void onStopPlayingAudioSuccess() {
        WebViewBridge.getInstance().loadJavascript("javascript:PtxMediaCb.OnStopPlayingAudioSuccess()");
    }

    @Override
    public void onGetCompressedVideoFailure(JSONArray failureMsg) {
        final String jsCoreMethod = "javascript: PtxMediaCb.onGetCompressedVideoFailure(" + failureMsg + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);

    }

    @Override
    public void onStopRecordingAudioSuccess(JSONArray stopSuccess) {
        final String jsCoreMethod = "javascript: PtxMediaCb.onStopRecordingAudioSuccess(" + stopSuccess + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onCaptureImageSuccess(JSONArray msg) {
        final String jsCoreMethod = "javascript:PtxMediaCb.onCaptureImageSuccess(" + msg + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void showToast(int msg) {
        // The int goes in as a bare decimal number, so the JavaScript function receives a number,
        // not a string.
        final String jsCoreMethod = "javascript:PocAlertCB.showToast(" + msg + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void setGcmInfo(JSONArray msg) {
        final String jsCoreMethod = "javascript:AppSettingsCB.setGCMInfo(" + msg + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onDeliveryReport(String log) {
        // This String overload targets the same JavaScript function as onDeliveryReport(JSONArray)
        // but wraps the text with toJsLiteral, since a raw String could hold characters that break
        // the call.
        final String jsCoreMethod = "javascript: PushToXCBInterface.deliveryReportCB(" + toJsLiteral(log) + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onCblPltDbChanged(String log) {
        final String jsCoreMethod = "javascript: CblPlatformCB.cblPltDbChangedCB(" + toJsLiteral(log) + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onUpdateHistory(String log) {
        final String jsCoreMethod = "javascript:PushToXCBInterface.updateHistory(" + toJsLiteral(log) + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onPushNotify(JSONObject log) {
        final String jsCoreMethod = "javascript: NotificationsPluginCB.pushNotify(" + log + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onStartRecordingAudioFailure(int startFailure) {
        final String jsCoreMethod = "javascript:PtxMediaCb.onStartRecordingAudioFailure( " + startFailure + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onDeliveryReport(JSONArray msg) {
        // Both overloads end in deliveryReportCB, so the JavaScript function can receive an array
        // here or whatever value toJsLiteral built from a string.
        final String jsCoreMethod = "javascript:PushToXCBInterface.deliveryReportCB(" + msg + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onOpenPublicGalleryFailure(int errorCode) {
        WebViewBridge.getInstance().loadJavascript("javascript:PtxMediaCb.onOpenPublicGalleryFailure(9025)");
    }

    @Override
    public void onCaptureVideoSuccess(JSONArray msg) {
        final String jsCoreMethod = "javascript:PtxMediaCb.onCaptureVideoSuccess(" + msg + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onCaptureVideoCancel() {
        // No-argument callbacks use a fixed script string and pass nothing to the JavaScript
        // function.
        WebViewBridge.getInstance().loadJavascript("javascript:PtxMediaCb.onCaptureVideoCancel()");
    }

    @Override
    public void onNotificationClick(JSONObject log) {
        final String jsCoreMethod = "javascript: NotificationsPluginCB.onNotificationClick(" + log + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onAttachmentDownloadSuccess(String log) {
        final String jsCoreMethod = "javascript: PushToXCBInterface.onAttachmentDownloadSuccess(" + toJsLiteral(log) + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onOpenPublicGallerySuccess(JSONArray msg) {
        final String jsCoreMethod = "javascript:PtxMediaCb.onOpenPublicGallerySuccess(" + msg + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onDeletePtxMessageSuccess(JSONArray msg) {
        final String jsCoreMethod = "javascript:PushToXCBInterface.onDeletePtxMessageSuccess(" + msg + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onGetCompressedVideo(JSONArray success) {
        final String jsCoreMethod = "javascript: PtxMediaCb.onGetCompressedVideo(" + success + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void ptxDownloadDocNd(String msg) {
        final String jsCoreMethod = "javascript: PushToXCBInterface.ptxDownloadDocNDCB(" + toJsLiteral(msg) + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onUpdateHistory(JSONArray msg) {
        final String jsCoreMethod = "javascript:PushToXCBInterface.updateHistory(" + msg + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void performDbCompaction() {
        WebViewBridge.getInstance().loadJavascript("javascript:PushToXCBInterface.performDbCompaction()");
    }

    @Override
    public void onCblResponse(JSONArray log) {
        final String jsCoreMethod = "javascript: PushToXCBInterface.cblResponseCB(" + log + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onStopRecordingAudioFailure(int stopFailure) {
        // The failure code is spliced in as a number; the space after the opening parenthesis is
        // plain JavaScript whitespace.
        final String jsCoreMethod = "javascript: PtxMediaCb.onStopRecordingAudioFailure( " + stopFailure + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }

    @Override
    public void onSipNotify(JSONObject msg) {
        // A null JSONObject reaches the function as null, as with the array callbacks.
        final String jsCoreMethod = "javascript: PushToXCBInterface.sipNotify(" + msg + ")";
        WebViewBridge.getInstance().loadJavascript(jsCoreMethod);
    }
}
