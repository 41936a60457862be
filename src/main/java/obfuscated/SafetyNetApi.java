/*
 * Groups the SafetyNet attestation pieces. A result type wraps a Status and an optional zza. An
 * abstract call base turns failures into results with no attestation. attest submits an
 * AttestRequest through the client.
 */
package obfuscated;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.zza;

public class SafetyNetApi {

    public static final class AttestationResult implements SafetyNetResult {

        public final Status status;
        public final zza attestation;

        public AttestationResult(Status status, zza attestation) {
            super();
            this.status = status;
            this.attestation = attestation;
        }

        @Override
        public final Status getStatus() {
            return this.status;
        }

        @Override
        public final String getJwsResult() {
            // Failure results carry a null attestation, so this returns null rather than throwing.
            if (this.attestation == null) {
                return null;
            }

            return this.attestation.d();
        }
    }

    public abstract static class AttestationCall extends ApiCallBase {

        /**
         * This is built during field initialisation, using this, before any subclass constructor
         * body runs.
         */
        public SafetyNetCallbacks callbacks = new AttestationCallbacks(this);

        public AttestationCall(GoogleApi client) {
            super(client);
        }

        @Override
        public Result createFailureResult(Status status) {
            return new AttestationResult(status, null);
        }

    }

    public static PendingResult<SafetyNetResult> attest(GoogleApi client, byte[] nonce, String apiKey) {
        // Returns the pending result from submit; the nonce and API key are only passed along to
        // the request.
        return client.submit(new AttestRequest(client, nonce, apiKey));
    }
}
