/*
 * Wraps Android SharedPreferences so that every key and every value is stored as a Base64 string
 * encrypted with PBEWithMD5AndDES, using a password from a string resource and the device's
 * ANDROID_ID as salt. getPreferences keeps one wrapper per file name in a static map, points it at
 * that file, and also records the file and wrapper in the static preferences and prefs fields.
 * Readers encrypt the requested key, fetch the stored string, decrypt it and parse it back to the
 * requested type; PrefsEditor does the reverse and stores every primitive as encrypted text.
 * Lookups work because a fixed password, salt and iteration count make encryption deterministic,
 * so a key always maps to the same stored name.
 */
package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import com.fenmezo.PocApplication;
import com.pelvatix.pushtotalkplus.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class EncryptedSharedPreferences implements SharedPreferences
{
	/**
	 * File chosen by the most recent getPreferences call and shared by all instances; store()
	 * falls back to it when an instance has no backing of its own.
	 */
	public static SharedPreferences preferences	= null;
	/**
	 * Wrapper returned by the most recent getPreferences call.
	 */
	public static EncryptedSharedPreferences prefs		= null;
	/**
	 * Static, so each new instance overwrites it with the same resource string; passwordChars is
	 * the per-instance copy used for key derivation.
	 */
	public static String password;
	public char[] passwordChars   						= null;

	public Context context;

	/**
	 * Wrappers keyed by the file name passed to getPreferences; a plain HashMap with no locking.
	 */
	private static final Map<String, EncryptedSharedPreferences> instances = new HashMap<String, EncryptedSharedPreferences>();
	private SharedPreferences backing = null;

	/**
	 * Prefers the instance's own file, so instances for different files keep reading their own
	 * data after the static preferences field is switched to another file.
	 */
	private SharedPreferences store()
	{
		return backing != null ? backing : preferences;
	}

	/**
	 * The password comes from the application context rather than the given one; the context kept
	 * here is used to read ANDROID_ID when encrypting and decrypting.
	 */
	public EncryptedSharedPreferences(Context context)
	{
		this.context = context;
		password = PocApplication.appContext.getString(R.string.my_sf_value);
		passwordChars = password.toCharArray();
	}

	/**
	 * Both branches open the same name in private mode. Because backing is reassigned on every
	 * call, a cached instance always ends up on the file it is keyed by.
	 */
	public static EncryptedSharedPreferences getPreferences( Context context, String pocSettings) 
	{
		String prefsName = context.getPackageName() + "_preferences_new";

		// one instance per preferences file is created on first use and reused afterwards
		EncryptedSharedPreferences instance = instances.get(pocSettings);
		if( instance == null ) {
			instance = new EncryptedSharedPreferences(context);
			instances.put(pocSettings, instance);
		}
		// switch the backing preferences to the requested file
		if(pocSettings.equals(prefsName)) {
			preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		} else {
			preferences = context.getSharedPreferences(pocSettings, Context.MODE_PRIVATE);
		}
		instance.backing = preferences;
		prefs = instance;
		return instance;
	}

	@Override
	public boolean contains(String arg0)
	{
		// Stored names are ciphertext, so the key must be encrypted before the lookup.
		return store().contains(encrypt(arg0));
	}

	/**
	 * The delegate editor is taken from store() when the editor is created, so edits go to the
	 * file that was current at edit() time and are written only on apply or commit.
	 */
	public class PrefsEditor implements Editor 
	{
		public Editor delegate = store().edit();

		public PrefsEditor putEncryptedBoolean(String key, boolean value) 
		{
			synchronized(PrefsEditor.this) 
			{
				// The boolean is stored as the encrypted text "true" or "false", which getBoolean
				// reads back through Boolean.parseBoolean.
				delegate.putString( encryptKey( EncryptedSharedPreferences.this, key ), encryptKey( EncryptedSharedPreferences.this, Boolean.toString(value) ) );
			}
			return this;
		}


		public PrefsEditor putEncryptedFloat(String key, float value) {
			delegate.putString( encryptKey( EncryptedSharedPreferences.this, key ), encryptKey( EncryptedSharedPreferences.this, Float.toString(value)) );
			return this;
		}

		public PrefsEditor putEncryptedInt(String key, int value) {
			delegate.putString( encryptKey( EncryptedSharedPreferences.this, key ), encryptKey( EncryptedSharedPreferences.this, Integer.toString(value)) );
			return this;
		}

		public PrefsEditor putEncryptedLong(String key, long value) {
			delegate.putString( encryptKey( EncryptedSharedPreferences.this, key ), encryptKey( EncryptedSharedPreferences.this, Long.toString(value)) );
			return this;
		}

		public PrefsEditor putEncryptedString(String key, String value) {
			delegate.putString( encryptKey( EncryptedSharedPreferences.this, key ), encryptKey( EncryptedSharedPreferences.this, value ) );
			return this;
		}

		/**
		 * Removal must use the encrypted key, otherwise it would not match the stored name.
		 */
		public PrefsEditor removeEncrypted(String key) {
			delegate.remove ( encryptKey( EncryptedSharedPreferences.this, key) );
			return this;
		}

		/**
		 * Empties the whole underlying file, including entries not written through this wrapper.
		 */
		public PrefsEditor clearAll() {
			delegate.clear();
			return this;
		}


		@Override
		public void apply() {
			delegate.apply();
		}


		@Override
		public Editor clear() 
		{
			clearAll();
			return this;
		}


		@Override
		public boolean commit() 
		{
			return delegate.commit();
		}

		@Override
		public Editor putBoolean(String arg0, boolean arg1) 
		{
			putEncryptedBoolean(arg0, arg1);
			return this;
		}


		@Override
		public Editor putFloat(String arg0, float arg1) 
		{
			putEncryptedFloat(arg0, arg1);
			return this;
		}


		@Override
		public Editor putInt(String arg0, int arg1) 
		{
			putEncryptedInt(arg0, arg1);
			return this;
		}


		@Override
		public Editor putLong(String arg0, long arg1) 
		{
			putEncryptedLong(arg0, arg1);
			return this;
		}


		@Override
		public Editor putString(String arg0, String arg1) 
		{
			putEncryptedString(arg0, arg1);
			return this;
		}


		@Override
		public Editor putStringSet(String arg0, Set<String> arg1) 
		{
			return null;
		}


		@Override
		public Editor remove(String arg0) 
		{
			removeEncrypted(arg0);
			return this;
		}
	}

	@Override
	public PrefsEditor edit() 
	{
		PrefsEditor editor = new PrefsEditor();
		return editor;
	}

	@Override
	public Map<String, ?> getAll() 
	{
		// Every stored value is cast to String and decrypted, so all values come back as Strings
		// rather than their stored types; a non-string entry throws ClassCastException and an
		// undecryptable one throws RuntimeException.
		Map<String,?> encryptedMap = store().getAll();

		// LinkedHashMap keeps the iteration order of the underlying map.
		Map<String,Object> decryptedMap = new LinkedHashMap<String,Object>( encryptedMap.size() );

		for( Map.Entry<String, ?> entry : encryptedMap.entrySet() ) 
		{
			String key = entry.getKey();
			key = decrypt(key);
			Object value = entry.getValue();
			decryptedMap.put(key, decrypt( (String)value ) );
		}

		return decryptedMap;
	}


	@Override
	public boolean getBoolean(String arg0, boolean arg1) 
	{
		String v = store().getString( encrypt(arg0), null);

		// A missing key returns the default; a present one is decrypted and parsed, and any text
		// other than "true" (ignoring case) yields false.
		return( v != null ) ? Boolean.parseBoolean( decrypt(v) ) : arg1;
	}


	@Override
	public float getFloat(String arg0, float arg1) {
		String v = store().getString( encrypt(arg0), null);

		return( v != null ) ? Float.parseFloat( decrypt(v) ) : arg1;
	}


	@Override
	public int getInt(String arg0, int arg1) {
		String v = store().getString( encrypt(arg0), null);

		// Decrypted text that is not an int throws NumberFormatException instead of returning the
		// default.
		return( v != null ) ? Integer.parseInt( decrypt(v) ) : arg1;
	}


	@Override
	public long getLong(String arg0, long arg1) {
		String v = store().getString( encrypt(arg0), null);

		return( v != null ) ? Long.parseLong( decrypt(v) ) : arg1;
	}


	@Override
	public String getString(String arg0, String arg1) {
		String v = store().getString( encrypt(arg0), null);

		return( v != null ) ? decrypt(v) : arg1;
	}


	@Override
	public Set<String> getStringSet(String arg0, Set<String> arg1) {
		return null;
	}


	@Override
	public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener arg0) {
		store().registerOnSharedPreferenceChangeListener(arg0);
	}


	@Override
	public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener arg0) {
		store().unregisterOnSharedPreferenceChangeListener(arg0);	
	}

	public static String encryptKey(EncryptedSharedPreferences epsp,
									 String key) { 
		return epsp.encrypt(key);
	}

	public final String decrypt( String value ) 
	{
		try {
			// A null input is treated as empty ciphertext.
			byte[] dec = value != null ? Base64.decode( value, Base64.DEFAULT ) : new byte[0];

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance( "PBEWithMD5AndDES" );

			// The key is derived again on every call, so values can only be read back with the
			// same password and ANDROID_ID they were written with.
			SecretKey key = keyFactory.generateSecret( new PBEKeySpec(passwordChars) );

			Cipher pbeCipher = Cipher.getInstance( "PBEWithMD5AndDES" );
			String codeStr =Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID );
			// The salt is the UTF-8 bytes of ANDROID_ID with 20 iterations, matching encrypt
			// exactly; any change on one side alone makes stored data unreadable.
			pbeCipher.init( Cipher.DECRYPT_MODE,
					key,
					new PBEParameterSpec( codeStr.getBytes("utf-8"), 20 ) );

			return new String( pbeCipher.doFinal(dec), "utf-8" );
		}
		catch( Exception e ) {
			// Any crypto or encoding failure, including a wrong key or salt, is rethrown
			// unchecked, so getters throw instead of returning their default.
			throw new RuntimeException(e);
		}
	}

	public final String encrypt( String value ) {
		try {
			// A null value encrypts as an empty byte array, so putString(key, null) stores a
			// ciphertext that reads back as "" rather than the default.
			byte[] clear = value != null ? value.getBytes("utf-8") : new byte[0];

			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance( "PBEWithMD5AndDES" );

			SecretKey key = keyFactory.generateSecret( new PBEKeySpec(passwordChars) );

			Cipher pbeCipher = Cipher.getInstance( "PBEWithMD5AndDES" );

			String codeStr = Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID );
			pbeCipher.init( Cipher.ENCRYPT_MODE,
					key, 
					new PBEParameterSpec( codeStr.getBytes("utf-8"), 20) );

			// NO_WRAP keeps the Base64 text on one line so it can serve as a preference name;
			// decrypt reads it with DEFAULT, which also accepts unwrapped input.
			return new String( Base64.encode( pbeCipher.doFinal(clear), Base64.NO_WRAP ), "utf-8" );
		}
		catch( Exception e ) {
			throw new RuntimeException(e);
		}
	}
}
