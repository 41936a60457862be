/*
 * Builds the API client as a ServiceClient from the context, looper, settings and both callbacks;
 * the options argument is not used.
 */
package obfuscated;

import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends ApiClient.ClientBuilder {
   @Override
   public final ApiClient.Client createClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacksHolder.ConnectionCallbacks callbacks, ConnectionCallbacksHolder.ConnectionFailedListener failedListener) {
      return new ServiceClient(context, looper, settings, callbacks, failedListener);
   }
}
