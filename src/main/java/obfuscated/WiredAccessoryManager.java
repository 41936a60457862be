/*
 * Routes accessory notifications and acknowledgements to the transport AccessoryManager currently
 * reports: an Android service Intent for the IPC interface, or BluetoothTransport for the
 * Bluetooth one. One shared instance comes from getInstance, and init or setContext must run
 * before sending, since both send paths build their Intent or transport from context. The
 * interface type is re-read on every send, so a change in AccessoryManager takes effect on the
 * next call.
 */
package obfuscated;

import android.content.Context;
import android.content.Intent;

import com.fenmezo.kap.accessory.AccessoryAckService;

public class WiredAccessoryManager implements AccessoryTransport {
   public static WiredAccessoryManager instance = null;
   public static BluetoothTransport transport = null;
   public Context context = null;

   public static synchronized WiredAccessoryManager getInstance() {
      if (instance == null) {
         instance = new WiredAccessoryManager();
      }

      return instance;
   }

   @Override
   public void sendRequest2(PocNotificationType request) {
      Logger2.log("com.fenmezo.kap.accessory.transport.TransportManager", "----- sendRequest() >> Request type = " + request + " -----");
      AccessorySessionManager.getInstance().init(this.context);
      if (AccessorySessionManager.getInstance().isConnected()) {
         switch(this.getInterfaceType()) {
         case ENUM_IPC_INTERFACE:
            Logger2.log("com.fenmezo.kap.accessory.transport.TransportManager", "----- sendRequest() >> ENUM_IPC_INTERFACE -----");
            // The request travels as its toString() text in the poc_notification_type extra, so
            // the service receives only that text form.
            Intent intent = new Intent(this.context, AccessoryAckService.class);
            intent.setAction("poc_notification");
            intent.putExtra("poc_notification_type", request.toString());
            this.context.startService(intent);
            return;
         case ENUM_BT_INTERFACE:
            Logger2.log("com.fenmezo.kap.accessory.transport.TransportManager", "----- sendRequest() >> ENUM_BT_INTERFACE -----");
            // The static transport is fetched again for the current context on every send.
            transport = BluetoothTransport.forContext(this.context);
            transport.sendRequest(request);
            return;
         default:
            Logger2.log("com.fenmezo.kap.accessory.transport.TransportManager", "----- sendRequest() >> ENUM_INVALID_INTERFACE -----");
         }
      }

   }

   @Override
   public void sendAck2(AccessoryEvent event, AccessoryEventStatus status) {
      Logger2.log("com.fenmezo.kap.accessory.transport.TransportManager", "----- sendAck() >> ACK = " + event + "; Status = " + status + " -----");
      switch(this.getInterfaceType()) {
      case ENUM_IPC_INTERFACE:
         Logger2.log("com.fenmezo.kap.accessory.transport.TransportManager", "----- sendAck() >> ENUM_IPC_INTERFACE -----");
         Intent intent = new Intent(this.context, AccessoryAckService.class);
         intent.setAction("accessory_ack");
         intent.putExtra("accessory_event", event.toString());
         intent.putExtra("accessory_event_status", status.toString());
         this.context.startService(intent);
         return;
      case ENUM_BT_INTERFACE:
         Logger2.log("com.fenmezo.kap.accessory.transport.TransportManager", "----- sendAck() >> ENUM_BT_INTERFACE -----");
         transport = BluetoothTransport.forContext(this.context);
         transport.sendAck(event, status);
         return;
      default:
         Logger2.log("com.fenmezo.kap.accessory.transport.TransportManager", "----- sendAck() >> ENUM_INVALID_INTERFACE -----");
      }
   }

   public AccessoryInterfaceType getInterfaceType() {
      return AccessoryManager.getInstance().getInterfaceType();
   }

   public void setContext(Context context) {
      this.context = context;
   }

   /**
    * Takes the context the transport sends with and opens the accessory session's state.
    */
   public void init(Context context) {
      this.setContext(context);
      AccessorySessionManager.getInstance().init(context);
   }
}
