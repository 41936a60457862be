package obfuscated;

import com.google.android.gms.common.api.Status;

public class ApiStatusException extends StatusBasedException {
    /**
     * The status passes unchanged to the superclass.
     */
    public ApiStatusException(Status status) {
        super(status);
    }
}
