/*
 * Connects every client in the map once availability checks pass. Clients split into required
 * ones, which need Google Play services and are not marked optional, and all others. The combined
 * availability result decides between two paths. One posts a single ConnectionFailureTask on the
 * holder's task handler. The other connects each client, posting a ClientUnavailableTask for any
 * client that still fails its own check.
 */
package obfuscated;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class ConnectClientsTask extends ClientTask {
   public final ApiClientHolder apiManager;
   public final Map<ApiClient.Client, ClientConnectionInfo> clientCallbacks;

   public ConnectClientsTask(ApiClientHolder apiManager, Map clientCallbacks) {
      super(apiManager, null);
      this.apiManager = apiManager;
      this.clientCallbacks = clientCallbacks;
   }

   @Override
   public final void execute() {
      AvailabilityChecker checker = new AvailabilityChecker(ApiClientHolder.getAvailabilityApi(this.apiManager));
      ArrayList requiredClients = new ArrayList();
      ArrayList otherClients = new ArrayList();
      Iterator<ApiClient.Client> clientIterator = this.clientCallbacks.keySet().iterator();

      while(clientIterator.hasNext()) {
         ApiClient.Client client = clientIterator.next();
         if(client.requiresGooglePlayServices() && !ClientConnectionInfo.isOptional(this.clientCallbacks.get(client))) {
            requiredClients.add(client);
         } else {
            otherClients.add(client);
         }
      }

      // Starts at -1 so an empty map, where neither loop runs, counts as unavailable and posts a
      // failure with code -1.
      int availability = -1;
      // With no required clients, any one available optional client is enough; e.g. results 2 then
      // 0 end with 0, and the connect path runs.
      if(requiredClients.isEmpty()) {
         // stops at the first client that is available
         Iterator otherIterator = otherClients.iterator();

         while(otherIterator.hasNext()) {
            availability = checker.getClientAvailability(ApiClientHolder.getContext(this.apiManager), (ApiClient.Client)otherIterator.next());
            if(availability == 0) {
               break;
            }
         }
      } else {
         // stops at the first client that is not available
         Iterator requiredIterator = requiredClients.iterator();

         while(requiredIterator.hasNext()) {
            availability = checker.getClientAvailability(ApiClientHolder.getContext(this.apiManager), (ApiClient.Client)requiredIterator.next());
            if(availability != 0) {
               break;
            }
         }
      }

      // Any nonzero code, from the first failing required client or the last optional one checked,
      // becomes the ConnectionResult error code.
      if(availability != 0) {
         ConnectionResult result = new ConnectionResult(availability, null);
         ApiClientHolder.getTaskHandler(this.apiManager).post(new ConnectionFailureTask(this, this.apiManager, result));
      } else {
         // The sign-in client is connected before the others, and only when the holder asks for
         // it.
         if(ApiClientHolder.shouldConnectSignIn(this.apiManager)) {
            ApiClientHolder.getSignInClient(this.apiManager).connect();
         }

         Iterator<ApiClient.Client> connectIterator = this.clientCallbacks.keySet().iterator();

         while(connectIterator.hasNext()) {
            ApiClient.Client client = connectIterator.next();
            ConnectionApi.ConnectCallback callback = this.clientCallbacks.get(client);
            // Availability is checked again per client, so a client needing Play services that
            // fails reports only through its own callback while the rest still connect.
            if(client.requiresGooglePlayServices() && checker.getClientAvailability(ApiClientHolder.getContext(this.apiManager), client) != 0) {
               ApiClientHolder.getTaskHandler(this.apiManager).post(new ClientUnavailableTask(this, this.apiManager, callback));
            } else {
               client.connect(callback);
            }
         }
      }
   }
}
