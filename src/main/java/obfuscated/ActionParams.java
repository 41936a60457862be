/*
 * Type built from an action name, a Bundle and a list of URIs.
 */
package obfuscated;

import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public class ActionParams {
    public ActionParams(String action, Bundle data, List<Uri> uris) {
    }
}
