/*
 * Event object whose source is always an EventSource instance.
 */
package obfuscated;

import java.util.EventObject;

public class StateChangeEvent extends EventObject {
	  public StateChangeEvent(EventSource source) {
	    super(source);
	  }
}
