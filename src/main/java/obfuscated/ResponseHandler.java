/*
 * Callback that receives a session together with a lifecycle event. It also extends Marker3.
 */
package obfuscated;

import androidx.lifecycle.Lifecycle;

public interface ResponseHandler extends Marker3 {

	void handle(SessionProvider2 session, Lifecycle.Event response);

}
