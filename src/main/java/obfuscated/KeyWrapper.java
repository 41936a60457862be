package obfuscated;

import android.util.Base64;

import java.security.KeyPair;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * A key taken from the key store: either the AES key (symmetric, AES/GCM without padding and with
 * a fixed IV, so the same input always gives the same output) or the RSA key pair (PKCS#1
 * padding). Cipher texts are Base64 strings without line breaks.
 */
public class KeyWrapper {
    private static final String LOG_TAG = "com.fenmezo.keystore.EncryptionKeyGenerator";
    private static final String SYMMETRIC_TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String ASYMMETRIC_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final byte[] FIXED_IV = new byte[12];

    public SecretKey secretKey;
    public KeyPair keyPair;

    public KeyWrapper(SecretKey secretKey) {
        this.secretKey = secretKey;
    }

    public KeyWrapper(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public String encryptSymmetric(String data) {
        try {
            Cipher cipher = Cipher.getInstance(SYMMETRIC_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, FIXED_IV));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger2.log(LOG_TAG, "encryptSymmetric() exception " + e.getMessage());
            throw new IllegalStateException(e);
        }
    }

    /** Encrypts with the public key of the pair. */
    public String encrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance(ASYMMETRIC_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger2.log(LOG_TAG, "encrypt() exception " + e.getMessage());
            throw new IllegalStateException(e);
        }
    }

    /** Decrypts with the private key of the pair what encrypt produced. */
    public String decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance(ASYMMETRIC_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            Logger2.log(LOG_TAG, "decrypt() exception " + e.getMessage());
            throw new IllegalStateException(e);
        }
    }
}
