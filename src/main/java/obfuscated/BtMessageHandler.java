/*
 * Holds the last command decoded from a text message of the form ET=<n>;SI=<n>;VI=<n>; in one
 * shared instance. parseMessage cuts the text at its first three semicolons, passes the event code
 * to setEventType2 to turn it into an event name, and stores the session and version numbers
 * itself. Callers must parse first and then read through the getters, and every user of INSTANCE
 * sees the others' last parse.
 */
package obfuscated;

public class BtMessageHandler {
   /**
    * Created when the class loads; getInstance returns this object, so the fields below are state
    * shared by all callers.
    */
   public static final BtMessageHandler INSTANCE = new BtMessageHandler();
   /**
    * NONE at start and for unknown codes, but null after a malformed message, so readers must
    * accept both.
    */
   public String eventType = "NONE";
   /**
    * Only parseMessage changes these; a failure on the VI field still leaves a newly parsed SI in
    * place.
    */
   public int sessionIdentifier = 1;
   public int versionIdentifier = 1;

   public static BtMessageHandler getInstance() {
      Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- getBtMsgHandlerInstance() -----");
      return INSTANCE;
   }

   public String getEventType2() {
      Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- getEventType() >> Event type = " + this.eventType);
      return this.eventType;
   }

   public int getSessionIdentifier2() {
      Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- getSessionIdentifier() >> SI = " + this.sessionIdentifier);
      return this.sessionIdentifier;
   }

   public int getVersionIdentifier2() {
      Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- getVersionIdentifier() >> VI = " + this.versionIdentifier);
      return this.versionIdentifier;
   }

   /**
    * Only 3 to 7, 12, 19, 20 and 24 are recognised; any other code, including 0 or negatives,
    * resets the type to NONE rather than failing.
    */
   public final void setEventType2(int eventType) {
      Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- setEventType() >> eventType = " + eventType);
      switch (eventType) {
         case 3:
            Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- setEventType() >> Set ET = Private call");
            this.eventType = "poc.btevent.private_call";
            break;
         case 4:
            Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- setEventType() >> Set ET = Group call");
            this.eventType = "poc.btevent.group_call";
            break;
         case 5:
            Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- setEventType() >> Set ET = PTT Key Down");
            this.eventType = "poc.btevent.floor_requested";
            break;
         case 6:
            Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- setEventType() >> Setting ET = PTT Key Up");
            this.eventType = "poc.btevent.floor_release";
            break;
         case 7:
            Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- setEventType() >> Setting ET = End call");
            this.eventType = "poc.btevent.end_call";
            break;
         case 12:
            Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- setEventType() >> Setting ET = Network Round Trip");
            this.eventType = "poc.btevent.network_round_trip";
            break;
         case 19:
            Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- setEventType() >> Setting ET = Select First PTX Contact");
            this.eventType = "poc.btevent.select_first_ptx_contact";
            break;
         case 20:
            Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- setEventType() >> Setting ET = Send PTX Text");
            this.eventType = "poc.btevent.send_ptx_text";
            break;
         case 24:
            Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- setEventType() >> Setting ET = Channel Switch Request");
            this.eventType = "poc.btevent.channel_switch_request";
            break;
         default:
            Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- setEventType() >> Invalid Event type! ----- " + eventType);
            this.eventType = "NONE";
      }
   }

   // Expects a message of the form "ET=<n>;SI=<n>;VI=<n>;"
   public int parseMessage(String msg, int vssPortNumber) {
      if (msg != null) {
         Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- messageParser() >> msg = " + msg);
         // For ET=5;SI=2;VI=1; the semicolons sit at 4, 9 and 14, so the SI key starts at 5 and
         // the VI key at 10, and each value runs to the next semicolon.
         int evntTypeEndIndex = msg.indexOf(';');
         int evntTypeSpArt2 = evntTypeEndIndex + 1;
         int evntTypeSpArt3 = msg.indexOf(';', evntTypeSpArt2);
         int evntTypeSpArt4 = evntTypeSpArt3 + 1;
         int evntTypeSpArt5 = msg.indexOf(';', evntTypeSpArt4);
         // All three keys must appear somewhere; the checks below then require them in ET, SI, VI
         // order, each straight after the previous semicolon.
         if (msg.contains("ET=") && msg.contains("SI=") && msg.contains("VI=")) {
            if (msg.substring(0, 3).equals("ET=")) {
               // The event type is stored before SI and VI are checked, and a later failure
               // overwrites it with null. A non-numeric code makes Integer.parseInt throw
               // NumberFormatException to the caller.
               this.setEventType2(Integer.parseInt(msg.substring(3, evntTypeEndIndex)));
               // Skips ';SI=' so the index lands on the first SI digit, 8 in the example.
               evntTypeEndIndex += 4;
               if (msg.substring(evntTypeSpArt2, evntTypeEndIndex).equals("SI=")) {
                  this.sessionIdentifier = Integer.parseInt(msg.substring(evntTypeEndIndex, evntTypeSpArt3));
                  // Same shift past ';VI=', giving 13 in the example, where the version digits
                  // begin.
                  evntTypeSpArt3 += 4;
                  if (msg.substring(evntTypeSpArt4, evntTypeSpArt3).equals("VI=")) {
                     this.versionIdentifier = Integer.parseInt(msg.substring(evntTypeSpArt3, evntTypeSpArt5));
                     return 0;
                  }

                  Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- messageParser() >> <VI=> Invalid command received! " + msg);
                  this.eventType = null;
                  return -1;
               }

               Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- messageParser() >> <SI=>Invalid command received! " + msg);
               this.eventType = null;
               return -1;
            }

            Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- messageParser() >> <ET=>Invalid command received! " + msg);
            this.eventType = null;
            return -1;
         }

         Logger2.error("com.telralor.bluetooth.MOSMessageHandler", "----- messageParser() >> Invalid command received! " + msg);
         this.eventType = null;
         return -1;
      }

      // A null message returns -1 without touching eventType, unlike the malformed cases above.
      Logger2.debug("com.telralor.bluetooth.MOSMessageHandler", "----- messageParser() >> Command msg is NULL ---- ");
      return -1;
   }
}
