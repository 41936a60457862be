/*
 * Manages a database key that is protected by the Android keystore. storeEncryptedKey2 creates 32
 * random bytes, Base64-encodes them, encrypts them with the key pair loaded through KeyStoreUtil,
 * saves the result in encrypted shared preferences and records that in GlobalSettingsAgent.
 * getDecryptedKey2 reverses this when that flag is set. getDbKeys2 packs the key, and in the
 * non-asymmetric mode also the stored symmetric key and device IMEI, into a JSON object. Every
 * keystore access opens a fresh store through getKeyStore, and symmetric encryption through
 * getKeyStoreCipher is only offered on API 23 and above.
 */
package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.fenmezo.PocApplication;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import org.json.JSONObject;

/**
 *Class to retrieve the public key and generate a random string
 */
public class KeystoreCipher {

	/**
	 * Shared instance created on first use by getInstance; the static methods don't touch it.
	 */
	public static KeystoreCipher instance=null;
	
	/**
	 * getInstance method.
	 *
	 * @return the single instance of KeystoreCipher
	 */
	public static KeystoreCipher getInstance() {
		// Locking on the class object makes the check and the creation one atomic step, so
		// concurrent first calls through getInstance get one instance.
		synchronized (KeystoreCipher.class) {
			if (instance == null) {
				instance = new KeystoreCipher();
			}
			return instance;
		}
		
	}
	
	public static String decryptStringToken(Context context, String token) {
		Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "doDecyptStringToken");
		KeyStoreUtil.loadKeyPair(context, getKeyStore());
		return new String();
	}
	
	/**
	 * Opens AndroidKeyStore and loads it with a null parameter. If getInstance throws, null is
	 * returned; if only load throws, the store object is returned without being loaded. Each
	 * caller gets a new KeyStore object.
	 */
	public static KeyStore getKeyStore(){
		KeyStore store=null;
		 try {
				store = KeyStore.getInstance("AndroidKeyStore");
				store.load(null);
	        } catch (KeyStoreException | CertificateException
					| NoSuchAlgorithmException | IOException exception) {
				Logger2.debug("",exception.toString());
			}
		 return store;
	}
	
	public static String getPublicKey(Context context){
		Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "getPubicKey()--->Start fetching public key from key store");
		return new String();
	}
	
	/*
	 * generate Random string of specified length
	 */
	public static String generateRandomString(int length){
		Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "getRandomString()--->Start generating 32 byte secure random string");
		byte[] secRandBytes = null;
		try {
			// With length 32, as storeEncryptedKey2 passes, the 32 bytes encode to 44 Base64
			// characters without line breaks. A negative length makes the array allocation throw,
			// and the catch turns that into a null return.
			SecureRandom secRandom = new SecureRandom();
			 // length counts random bytes; the returned String is their Base64 text, so its length differs.
			 secRandBytes = new byte[length];
			secRandom.nextBytes(secRandBytes);
		} catch (Exception exception) {
			Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "getRandomString()--->From exception"+exception.getMessage());
			return null;
		}
		return Base64.encodeToString(secRandBytes, Base64.NO_WRAP);
	}
	
	/**
	 * Returns the symmetric key wrapper from KeyStoreUtil on API 23 (M) and above, and null below
	 * that, so callers must handle null.
	 */
	public static KeyWrapper getKeyStoreCipher(Context context){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			return KeyStoreUtil.getOrCreateSymmetricKey(getKeyStore());
		}
		else{
			return null;
		}
	}
	
	/**
	 * Encrypts dbKey with the symmetric keystore key and keeps the first 31 characters of the
	 * result. Below API 23 it returns an empty string. If the encrypted text were shorter than 31
	 * characters, substring would throw StringIndexOutOfBoundsException.
	 */
	public String encryptDbKey(Context context, String dbKey){
		Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "Start encripting gradle android dbkey");
		KeyWrapper keyWrapper = getKeyStoreCipher(context);
		if (keyWrapper != null){
			return keyWrapper.encryptSymmetric(dbKey).substring(0, 31);
		} else {
			return "";
		}
	}
	
	/**
	 * Asks KeyStoreUtil to generate the asymmetric key in AndroidKeyStore. Failures are only
	 * logged, so this method returns normally either way.
	 */
	public void generateKeystoreKeys2(Context context){
		try {
			Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "generateKeystoreKeys()--->Start Generating Keystore  Keys");
			KeyStoreUtil.generateAsymmetricKey(context, getKeyStore());
		} catch (Exception exception) {
			Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "generateKeystoreKeys()--->From exception"+exception.getMessage());
		}
		
		
	}
	
	/**
	 * Builds a JSON object with the keys asymmetricKey, symmetricKey and imeiKey. In asymmetric
	 * mode only asymmetricKey is filled and the other two stay empty strings. Otherwise the stored
	 * symmetric key and the device IMEI are added as well. Values are put only after all of them
	 * are read, so an exception while reading returns an empty object.
	 */
	public JSONObject getDbKeys2(Context context){
		Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "-------getDbKeys()----");
		JSONObject keys = new JSONObject();
		try {
			String privKey = new String();
			String symKey = new String();
			String imeiKey = new String();
			
			Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "getDbKeys()--->isUseDBAsymmetricKey:"+GlobalSettingsAgent.getInstance().isUseDbAsymmetricKey());
			if(GlobalSettingsAgent.getInstance().isUseDbAsymmetricKey()){
				Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "getDbKeys()--->Fresh activation OR after upgrade to Asymmetric Key");
				
				privKey = getDecryptedKey2(context);
			}
			else{
				Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "getDbKeys()--->Upgrade to Asymmetric Key");
				
				privKey = getDecryptedKey2(context);
				symKey = GlobalSettingsAgent.getInstance().getSymmetricKey();
				
				// The IMEI source depends on the device model: Lex L11 devices use a dedicated
				// getter.
				if (DeviceSpecificConfiguration.isLexL11Device()) {
					Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "getValueOf() KEY_IMEI for" + Build.MODEL);
					imeiKey = AppVersionInfo.getInstance().getLexDeviceImei();
				} else {
					Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "getValueOf() KEY_IMEI for" + Build.MODEL);
					imeiKey = AppVersionInfo.getInstance().getImei();
				}

			}
			keys.put("asymmetricKey", privKey);
			keys.put("symmetricKey", symKey);
			keys.put("imeiKey", imeiKey);
		} catch (Exception exception) {
			Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "getDbKeys()--->From exception"+exception.getMessage());
			exception.printStackTrace();
		}
		return keys;
	}
	
	/**
	 * Returns the decrypted database key, or an empty string when no encrypted key is flagged as
	 * stored or when any step throws. It reads the same preference file and key name that
	 * storeEncryptedKey2 writes, so the two must stay in step.
	 */
	public String getDecryptedKey2(Context context){
		try {
			Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "-----------getDecryptedKey()----");
			String key = "";
			if(GlobalSettingsAgent.getInstance().isEncryptedKeyStored()){
				Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "getDecryptedKey()----> Read key from SharedPreferences");
				// The preference file is the package name plus "_preferences_new", opened on the
				// application context rather than the context argument.
				key = EncryptedSharedPreferences.getPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new").getString("com.fenmezo.encrypted.db.key", "");
				Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "getDecryptedKey()----> Read key from SharedPreferences length"+key.length());
				KeyWrapper loadKeyPair =  KeyStoreUtil.loadKeyPair(context, getKeyStore());
				Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "getDecryptedKey()----> Receved secretKey");
				return loadKeyPair.decrypt(key);
			}
			return "";
		} catch (Exception exception) {
			Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "getDecryptedKey()----> From exception : "+exception.getMessage());
			exception.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Creates and saves a new database key: 32 random bytes, Base64-encoded to 44 characters,
	 * encrypted with the keystore key pair and committed to encrypted preferences. The stored flag
	 * is set and the regeneration flag cleared only after that. Any exception sets the stored flag
	 * to false, so getDecryptedKey2 then returns an empty string.
	 */
	public void storeEncryptedKey2(Context context){
		try {
			Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "storeEncryptedKey()--->Start Generating 32 byte Secure Random string");
			KeyWrapper loadKeyPair =  KeyStoreUtil.loadKeyPair(context, getKeyStore());
			String randomString = generateRandomString(32);
			String encString = loadKeyPair.encrypt(randomString);
			SharedPreferences.Editor writer = EncryptedSharedPreferences.getPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new").edit();
			writer.putString("com.fenmezo.encrypted.db.key", encString);
			// commit writes synchronously, so the write has finished before the flags below are
			// updated.
			writer.commit();
			GlobalSettingsAgent.getInstance().setEncryptedKeyStored(true);
			GlobalSettingsAgent.getInstance().setKeyRegenerationNeeded(false);
		} catch (Exception exception) {
			GlobalSettingsAgent.getInstance().setEncryptedKeyStored(false);
			Logger2.debug("com.fenmezo.keystore.EncryptionUtils", "storeEncryptedKey()--->From exception"+exception.getMessage());
			exception.printStackTrace();
		}
	}
	
}
