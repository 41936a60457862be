package obfuscated;

import org.json.JSONArray;

/**
 * Results of the contact operations, reported to the web UI (ContactMgrJsCallback).
 */
public interface ContactMgrCallback {
    void onAddContactSuccess(JSONArray aJsonArray);

    void onAddContactFailure(int aError);

    void onUpdateContactSuccess(JSONArray aJsonArray);

    void onUpdateContactFailure(int aError);

    void onUpdateContactDeltaSuccess(JSONArray aJsonArray);

    void onDeleteContactSuccess(JSONArray aJsonArray);

    void onDeleteContactFailure(int aError);

    void onContactCollection(JSONArray list);

    void onCameraGallerySelectionSuccess(String aSelectedPath);

    void onUpdateContactPresence(JSONArray contactPresenceList);
}
