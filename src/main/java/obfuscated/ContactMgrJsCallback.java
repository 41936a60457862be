/*
 * Turns contact-manager callback events into JavaScript calls run in the web view through the
 * WebViewBridge singleton. Each method builds a "javascript:" string naming a function on
 * ContactMgrCB, CdeLifeCycleCB or AppSettingsCB and hands it to executeJavascript. JSON arrays are
 * spliced in by string concatenation, which calls their toString, so they arrive as JavaScript
 * array literals. Error codes arrive as numeric literals. Only the gallery path is wrapped in
 * quotes, so only it needs escaping.
 */
package obfuscated;

import org.json.JSONArray;

public class ContactMgrJsCallback implements ContactMgrCallback{

    @Override
    public void onAddContactSuccess(JSONArray aJsonArray) {
        // A null array concatenates as the text null, so the JavaScript callback receives null
        // rather than an empty array.
        String msg = "javascript: ContactMgrCB.addContactSuccessCB(" + aJsonArray + ")";
        WebViewBridge.getInstance().executeJavascript(msg);
    }

    @Override
    public void onAddContactFailure(int aError){
        // The int error code becomes a bare number argument, e.g. 3 gives addContactFailureCB(3).
        String msg = "javascript: ContactMgrCB.addContactFailureCB(" + aError + ")";
        WebViewBridge.getInstance().executeJavascript(msg);
    }

    @Override
    public void onUpdateContactSuccess(JSONArray aJsonArray){
        String msg = "javascript: ContactMgrCB.updateContactSuccessCB(" + aJsonArray + ")";
        WebViewBridge.getInstance().executeJavascript(msg);
    }

    @Override
    public void onUpdateContactFailure(int aError){
        String msg = "javascript: ContactMgrCB.updateContactFailureCB(" + aError + ")";
        WebViewBridge.getInstance().executeJavascript(msg);
    }

    @Override
    public void onUpdateContactDeltaSuccess(JSONArray aJsonArray){
        String msg = "javascript: ContactMgrCB.updateContactDeltaSuccessCB(" + aJsonArray + ")";
        WebViewBridge.getInstance().executeJavascript(msg);
    }

    @Override
    public void onDeleteContactSuccess(JSONArray aJsonArray){
        String msg = "javascript: ContactMgrCB.deleteContactSuccessCB(" + aJsonArray + ")";
        WebViewBridge.getInstance().executeJavascript(msg);
    }

    @Override
    public void onDeleteContactFailure(int aError){
        String msg = "javascript: ContactMgrCB.deleteContactFailureCB("+ aError + ")";
        WebViewBridge.getInstance().executeJavascript(msg);
    }
    @Override
    public void onContactCollection(JSONArray list) {
        // This call goes to the lifecycle object CdeLifeCycleCB, not to ContactMgrCB.
        String msg = "javascript: CdeLifeCycleCB.contactCollectionCB(" + list + ")";
        WebViewBridge.getInstance().executeJavascript(msg);
    }

    @Override
    public void onCameraGallerySelectionSuccess(String aSelectedPath) {
        // Escape the path so it stays inside the single-quoted JavaScript string
        String safePath = aSelectedPath == null ? null : aSelectedPath.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are doubled before quotes and newlines are escaped. In the other order, the
        // backslashes those steps insert would be doubled again. Example: a'b becomes a\'b inside
        // the quotes.
        String msg = "javascript: AppSettingsCB.cameraGalleryAvatarSelectionSuccessCB('" + safePath + "')";
        WebViewBridge.getInstance().executeJavascript(msg);
    }

    @Override
    public void onUpdateContactPresence(JSONArray contactPresenceList){
        // Unlike the other handlers, this JavaScript function name has no CB suffix.
        String msg = "javascript: ContactMgrCB.updateContactPresence(" + contactPresenceList + ")";
        WebViewBridge.getInstance().executeJavascript(msg);
    }

}
