package obfuscated;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import javax.annotation.CheckReturnValue;

/**
 * Validates package signatures against the known Google signatures.
 */
@CheckReturnValue
public class GoogleSignatureVerifier {
	
	public static GoogleSignatureVerifier instance;
	public final Context appContext;

	public GoogleSignatureVerifier(Context context) {
		// Keeps the application context rather than the given one, so the caller's context is not
		// held.
		this.appContext = context.getApplicationContext();
	}

	/**
	 * Returns a GoogleSignatureVerifier instance with which clients can query the certificate
	 * status of Google-signed packages.
	 */
	public static GoogleSignatureVerifier getInstance(Context context) {
		// A null context is rejected before the class lock is taken.
		Preconditions.checkNotNull(context);
		// The class lock makes the initializer and construction run only once.
		synchronized (GoogleSignatureVerifier.class) {
			if (instance == null) {
				SignatureInitializer.initialize(context);
				instance = new GoogleSignatureVerifier(context);
			}
		}
		return instance;
	}


	/**
	 * Determines whether {@code packageInfo} represents a genuine Google-signed package.
	 * Test-key signatures are only accepted when the build allows them.
	 *
	 * @param packageInfo package info holding the signatures; exactly one signature is expected
	 */
	public boolean isGooglePackage(PackageInfo packageInfo) {
		if(packageInfo == null){
			return false;
		}
		// Release signatures are checked first. A test-key match passes only when BuildUtils
		// allows test keys for this context.
		if(hasKnownSignature(packageInfo, false)){
			return true;
		}
		if(hasKnownSignature(packageInfo, true)){
			if(BuildUtils.allowsTestKeys(appContext) == true){
				return true;
			}
			Log.w("GoogleSignatureVerifier", "Test-keys aren't accepted on this build.");
		}
		return false;
	}
	/**
	 * Returns null unless the package has exactly one signature and it equals one of the given
	 * signatures.
	 */
	public static ExpectedSignature findMatchingSignature(
			PackageInfo packageInfo, ExpectedSignature... signatures) {
		if(packageInfo.signatures == null){

			return null;
		}
		if(packageInfo.signatures.length != 1){
			Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
			return null;
		}
		SignatureBytes signatureBytes = new SignatureBytes(packageInfo.signatures[0].toByteArray());
		for(int i = 0; i < signatures.length; i++){
			if(signatures[i].equals(signatureBytes)){
				return signatures[i];
			}
		}
		return null;

	}
	public static boolean hasKnownSignature(PackageInfo packageInfo, boolean hasTestKeys) {
		// When hasTestKeys is false only KnownSignatures.signatures[0] is checked. When true, the
		// whole array is checked.
		return packageInfo != null && packageInfo.signatures != null
				&& (hasTestKeys ? findMatchingSignature(packageInfo, KnownSignatures.signatures) :
						findMatchingSignature(packageInfo, KnownSignatures.signatures[0])) != null;
	}
}
