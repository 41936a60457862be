/*
 * On connection, posts a ConnectedNotifier to the handler of the owner's outer object, so the
 * notification runs on that handler's thread, not the caller's.
 */
package obfuscated;

import android.os.Handler;

public final class HandlerPostCallback implements ConnectionApi.OnConnectedListener {
   public final StatusCodes.ApiConnection owner;

   public HandlerPostCallback(StatusCodes.ApiConnection owner) {
      this.owner = owner;
   }

   @Override
   public final void onConnected() {
      Handler handler = StatusCodes.getHandler(this.owner.outer);
      ConnectedNotifier notifier = new ConnectedNotifier(this);
      handler.post(notifier);
   }
}
