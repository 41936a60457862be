package obfuscated;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Requests a SafetyNet attestation for RootDetector and reports the verdict once: success when the
 * response belongs to this request and shows basic integrity, otherwise a failure code (998 the
 * request timed out, 999 the Play services call failed, 1000 the device failed the integrity check,
 * 1001 the response could not be read, was not signed for attest.android.com through a trusted
 * certificate chain, or was not for this request).
 */
public class SafetyNetHelper {
    public static final String TAG = "SafetyNetHelper";

    public static final int ERROR_REQUEST_TIMEOUT = 998;
    public static final int ERROR_API_FAILURE = 999;
    public static final int ERROR_INTEGRITY_FAILED = 1000;
    public static final int ERROR_INVALID_RESPONSE = 1001;

    /**
     * Time the attestation may take before it is reported as timed out.
     */
    public static final long REQUEST_TIMEOUT_MS = 30000L;

    public interface ResultListener {
        void onFailure(int errorCode, String errorMessage);

        void onSuccess(boolean ctsProfileMatch, boolean basicIntegrity);
    }

    public final String apiKey;
    public byte[] requestNonce;
    public ResultListener resultListener;
    /**
     * True from the request until its one result (response, failure or timeout) is reported.
     */
    public boolean requestPending = false;

    public SafetyNetHelper(String apiKey) {
        this.apiKey = apiKey;
    }

    public void requestAttestation(Context context, ResultListener listener) {
        byte[] nonce = new byte[32];
        new SecureRandom().nextBytes(nonce);
        synchronized (this) {
            this.requestNonce = nonce;
            this.resultListener = listener;
            this.requestPending = true;
        }
        Logger2.log(TAG, "requestAttestation called");
        ApiAgent.getOrCreateInstance().setAlarmForCDE(REQUEST_TIMEOUT_MS, ApiAgent.ALARM_EVENT_API_REQUEST_TIMEOUT);
        try {
            SafetyNet.getClient(context).attest(nonce, apiKey)
                    .addOnSuccessListener(new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
                        @Override
                        public void onSuccess(SafetyNetApi.AttestationResponse response) {
                            onAttestationResponse(response.getJwsResult());
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            String message = e instanceof ApiException
                                    ? "status " + ((ApiException) e).getStatusCode() + ": " + e.getMessage()
                                    : String.valueOf(e.getMessage());
                            reportFailure(ERROR_API_FAILURE, message);
                        }
                    });
        } catch (Exception e) {
            Logger2.log(TAG, "requestAttestation Exception " + e.getMessage());
            reportFailure(ERROR_API_FAILURE, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Checks the JWS signature with the first certificate of its header's x5c chain, which must
     * lead to a trusted root and be issued to attest.android.com. Then reads the payload of the
     * JWS (its middle part): the nonce must be the one sent, and basicIntegrity must be true for a
     * success.
     */
    public void onAttestationResponse(String jwsResult) {
        boolean ctsProfileMatch;
        boolean basicIntegrity;
        try {
            String[] parts = jwsResult == null ? new String[0] : jwsResult.split("\\.");
            if (parts.length != 3) {
                reportFailure(ERROR_INVALID_RESPONSE, "JWS result is not a signed token");
                return;
            }
            JSONArray x5c = new JSONObject(new String(Base64.decode(parts[0],
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8")).getJSONArray("x5c");
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            X509Certificate[] chain = new X509Certificate[x5c.length()];
            for (int i = 0; i < chain.length; i++) {
                chain[i] = (X509Certificate) certificateFactory.generateCertificate(
                        new ByteArrayInputStream(Base64.decode(x5c.getString(i), Base64.DEFAULT)));
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            ((X509TrustManager) trustManagerFactory.getTrustManagers()[0]).checkServerTrusted(chain, "RSA");
            boolean issuedToAttest = false;
            Collection<List<?>> names = chain[0].getSubjectAlternativeNames();
            if (names != null) {
                for (List<?> name : names) {
                    issuedToAttest |= "attest.android.com".equals(name.get(1));
                }
            }
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(chain[0].getPublicKey());
            signature.update((parts[0] + "." + parts[1]).getBytes("UTF-8"));
            if (!issuedToAttest || !signature.verify(Base64.decode(parts[2],
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING))) {
                reportFailure(ERROR_INVALID_RESPONSE, "JWS result is not signed for attest.android.com");
                return;
            }
            JSONObject payload = new JSONObject(new String(Base64.decode(parts[1],
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8"));
            byte[] nonce = Base64.decode(payload.optString("nonce", ""), Base64.DEFAULT);
            byte[] expected;
            synchronized (this) {
                expected = this.requestNonce;
            }
            if (expected == null || !Arrays.equals(nonce, expected)) {
                reportFailure(ERROR_INVALID_RESPONSE, "nonce does not match the request");
                return;
            }
            ctsProfileMatch = payload.optBoolean("ctsProfileMatch", false);
            basicIntegrity = payload.optBoolean("basicIntegrity", false);
        } catch (Exception e) {
            reportFailure(ERROR_INVALID_RESPONSE, "JWS result could not be read: " + e.getMessage());
            return;
        }
        if (!basicIntegrity) {
            reportFailure(ERROR_INTEGRITY_FAILED, "basicIntegrity false, ctsProfileMatch " + ctsProfileMatch);
            return;
        }
        ResultListener listener = takeListener();
        if (listener != null) {
            listener.onSuccess(ctsProfileMatch, basicIntegrity);
        }
    }

    public void cancelRequestTimeoutTimer() {
        Logger2.log(TAG, "cancelRequestTimeoutTimer called");
        ApiAgent.getOrCreateInstance().cancelCDEAlarm2(ApiAgent.ALARM_EVENT_API_REQUEST_TIMEOUT);
    }

    public void onRequestTimeoutTimerExpiry() {
        Logger2.log(TAG, "onRequestTimeoutTimerExpiry called");
        reportFailure(ERROR_REQUEST_TIMEOUT, "attestation request timed out");
    }

    public void reportFailure(int errorCode, String errorMessage) {
        ResultListener listener = takeListener();
        if (listener != null) {
            listener.onFailure(errorCode, errorMessage);
        }
    }

    /**
     * Ends the pending request: the timeout timer is cancelled and the listener is handed out once,
     * so a late response after a timeout (or the reverse) reports nothing.
     */
    public ResultListener takeListener() {
        ResultListener listener;
        synchronized (this) {
            if (!this.requestPending) {
                Logger2.log(TAG, "no attestation request pending; result ignored");
                return null;
            }
            this.requestPending = false;
            listener = this.resultListener;
            this.resultListener = null;
        }
        cancelRequestTimeoutTimer();
        return listener;
    }
}
