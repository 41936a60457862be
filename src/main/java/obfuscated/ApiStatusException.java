/*
 * Wraps a Play services Status in an ApiException by passing it straight to the superclass
 * constructor.
 */
package obfuscated;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ApiException;

public class ApiStatusException extends ApiException {
    public ApiStatusException(Status status) {
        super(status);
    }
}
