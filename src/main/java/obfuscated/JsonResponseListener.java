/*
 * Receives the outcomes of a JSON request: failure, cancellation, a single object, or list results
 * that were received, updated, removed or cleared.
 */
package obfuscated;

import org.json.JSONArray;
import org.json.JSONObject;

public interface JsonResponseListener {
   void onFailure();

   void onCancelled();

   void onObjectReceived(JSONObject object);

   void onListReceived(JSONArray array);

   void onListUpdated(JSONArray array);

   void onListRemoved(JSONArray array);

   void onCleared();
}
