/*
 * Creates and reads Android Keystore keys under two fixed aliases: an RSA pair and an AES-GCM key,
 * each returned wrapped in KeyWrapper. generateAsymmetricKey takes one of three paths. It creates
 * the pair when its alias is missing. It retries KeystoreCipher.storeEncryptedKey2 when the alias
 * exists but GlobalSettingsAgent says the key was not generated. Otherwise it marks the keystore
 * ready after an upgrade. Any exception there sets keystore-ready to false. loadKeyPair reads back
 * the pair that generateAsymmetricKey made, and getOrCreateSymmetricKey generates or fetches the
 * AES key. Each method expects a KeyStore that is already loaded.
 */
package obfuscated;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.util.Calendar;

import javax.crypto.KeyGenerator;
import javax.security.auth.x500.X500Principal;

public class KeyStoreUtil {

    /**
     * Class-level synchronization keeps two callers from both seeing the alias missing and
     * generating twice.
     */
    @TargetApi(23)
    public static synchronized void generateAsymmetricKey(Context activity,KeyStore keyStore)  {
        try {
            Logger2.log(LOG_TAG, "--------generateKeyPair()-----");
            if( (!keyStore.containsAlias(KEY_ALIAS_ASYMMETRIC_KEY)))
            {
                Logger2.log(LOG_TAG, "generateKeyPair()--->Start generating KeyPair");
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The certificate is valid from now until 100 years from now.
                end.add(Calendar.YEAR, 100);
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
                // Below API 23 it returns without creating a key and without touching the
                // keystore-ready flag.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Logger2.log(LOG_TAG, "generateKeyPair()--->Asymmetric not support");
                    return;
                } else {
                    Logger2.log(LOG_TAG, "generateKeyPair()--->Set Key Property above android OS M");
                    // One key serves encryption, decryption and signing, with PKCS#1 padding for
                    // both signatures and encryption.
                    kpg.initialize(new KeyGenParameterSpec.Builder(KEY_ALIAS_ASYMMETRIC_KEY, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN)
                                .setCertificateSubject(new X500Principal("CN=" + KEY_ALIAS_ASYMMETRIC_KEY))
                                .setDigests(KeyProperties.DIGEST_SHA256)
                                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                                .setCertificateSerialNumber(BigInteger.valueOf(1337))
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                                .setCertificateNotBefore(start.getTime())
                                .setCertificateNotAfter(end.getTime())
                                .setUserAuthenticationRequired(false)
                                .setKeySize(2048)
                                .build());
                    Logger2.log(LOG_TAG, "generateKeyPair()  KEY_ALIAS_ASYMMETRIC_KEY Status: initialize Successful");

                    // The AndroidKeyStore generator saves the pair under the alias itself, so the
                    // check below confirms that it was stored.
                    kpg.generateKeyPair();
                    if (keyStore.containsAlias(KEY_ALIAS_ASYMMETRIC_KEY)) {
                        Logger2.log(LOG_TAG, "generateKeyPair() KEY_ALIAS_ASYMMETRIC_KEY Status: store alias Successful");
                        // storeEncryptedKey2 runs only after the RSA alias is confirmed present.
                        KeystoreCipher.getInstance().storeEncryptedKey2(activity);
                        Logger2.log(LOG_TAG, "generateKeyPair() KEY_ALIAS_ASYMMETRIC_KEY Status: 32 byte northwind Key generation Successful");
                    } else {
                        Logger2.log(LOG_TAG, "generateKeyPair() KEY_ALIAS_ASYMMETRIC_KEY Status: store alias failed");
                    }

                }

            } else if(keyStore.containsAlias(KEY_ALIAS_ASYMMETRIC_KEY) && (!GlobalSettingsAgent.getInstance().isEncryptionKeyGenerated() ))
            {
                // Reached when the pair exists but the flag says the encrypted key was never
                // produced, e.g. a previous storeEncryptedKey2 call failed.
                Logger2.log(LOG_TAG, "generateKeyPair() KEY_ALIAS_ASYMMETRIC_KEY Status: 32 byte northwind Key generation failed retrying...");
                KeystoreCipher.getInstance().storeEncryptedKey2(activity);
                // The flag is read again only to log success; a second failure is not logged.
                if(GlobalSettingsAgent.getInstance().isEncryptionKeyGenerated())
                    Logger2.log(LOG_TAG, "generateKeyPair() KEY_ALIAS_ASYMMETRIC_KEY Status: 32 byte northwind Key generation Retry... Success");

            }
            else
            {
                // Reached only when the alias exists and the key is marked generated.
                if(GlobalSettingsAgent.getInstance().isAfterUpgrade())
                {
                    Logger2.log(LOG_TAG, "generateKeyPair() after upgrade");
                    GlobalSettingsAgent.getInstance().setKeyStoreReady(true);
                }
            }
        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
            Logger2.log(LOG_TAG, "generateKeyPair()--->From Exception:\n" + e.getMessage());
            // Keystore-ready is cleared on both catch paths, so callers can tell that generation
            // failed.
            GlobalSettingsAgent.getInstance().setKeyStoreReady(false);
            e.printStackTrace();
        }catch (Exception e1) {
            Logger2.log(LOG_TAG, "generateKeyPair()--->From generic Exception:\n" + e1.getMessage());
            GlobalSettingsAgent.getInstance().setKeyStoreReady(false);

            e1.printStackTrace();
        }
    }

    /**
     * Returns a new key when the alias is absent. If the alias exists, or generation throws a
     * listed exception, it reads the stored entry instead. It returns null when the entry is
     * missing or reading fails.
     */
    @TargetApi(23)
    public static KeyWrapper getOrCreateSymmetricKey(KeyStore keyStore) {
        try {
            if ( ! keyStore.containsAlias(KEY_ALIAS)) {
                Logger2.log(LOG_TAG, "Start Creating keystore key ");
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                // GCM with no padding. With randomized encryption not required, callers may supply
                // their own IV.
                keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(false)
                .setKeySize(256)
                .build());
                return new KeyWrapper(keyGenerator.generateKey());
            }
        } catch (KeyStoreException | NoSuchProviderException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            Logger2.log(LOG_TAG, "Creating keystore key issue:" + e.toString());
        }
        try {
            Logger2.log(LOG_TAG, "Start fetching keystore key from keystore file");
            // A null password protection is used, and getEntry gives null when the alias is
            // absent.
            KeyStore.SecretKeyEntry pk = (KeyStore.SecretKeyEntry) keyStore.getEntry(KEY_ALIAS, null);
            return pk == null ? null : new KeyWrapper(pk.getSecretKey());
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
            Logger2.log(LOG_TAG, "fetching keystore key issue:" + e.toString());
        }
        return null;
    }

    /**
     * Returns null when the store is null, the alias is missing or any exception occurs.
     */
    public static KeyWrapper loadKeyPair(Context activity,KeyStore keyStore) {
        try {
            if (keyStore != null) {
                Logger2.log(LOG_TAG, "getKeyPair() => ");
                if (keyStore.containsAlias(KEY_ALIAS_ASYMMETRIC_KEY)) {
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(KEY_ALIAS_ASYMMETRIC_KEY, null);
                    // The public key comes from the entry's certificate, because a PrivateKeyEntry
                    // holds the private key plus its certificate.
                    KeyWrapper keyWrapper = new KeyWrapper(new KeyPair(privateKeyEntry.getCertificate().getPublicKey(), privateKeyEntry.getPrivateKey()));
                    Logger2.log(LOG_TAG, "getKeyPair() secritykey Receved");
                    return keyWrapper;
                }
                Logger2.log(LOG_TAG, "getKeyPair() symmetric key is not there");
            } else {
                Logger2.log(LOG_TAG, "getKeyPair() keystore is null");

            }

        }
        catch (Exception e2) {
            Logger2.log(LOG_TAG, "getKeyPair() exception" + e2.getMessage() );
            e2.printStackTrace();
            }
        return null;
    }

    private static final String LOG_TAG = "com.fenmezo.keystore.EncryptionKeyGenerator";

    /**
     * generateAsymmetricKey and loadKeyPair share this alias, so renaming it orphans existing
     * pairs.
     */
    private static final String KEY_ALIAS_ASYMMETRIC_KEY = "KEY_ALIAS_ASYMMETRIC_KEY";
    private static final String KEY_ALIAS = "KEY_ALIAS";
}
