package com.pelvatix.pushtotalkplus;

import android.provider.Settings;
import java.security.Provider;
import java.security.Security;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Device facts Robolectric lacks, set before the Application is created: the ANDROID_ID every
 * device has; Android's key store; Android's BouncyCastle PBEWithMD5AndDES (any salt length; the
 * JDK's takes only 8-byte salts) ahead of the JDK providers (Robolectric puts BC last).
 */
public class DeviceFacts implements TestEnvironmentLifecyclePlugin {
    public static final String ANDROID_ID = "3f1c6a0b2d8e4f75";

    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, ANDROID_ID);
        // Providers are process-wide; they are put again so each holds this sandbox's classes.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStore());
        Security.removeProvider("DevicePBE");
        Provider p = new Provider("DevicePBE", "1.0", "Android's BC PBEWithMD5AndDES") {};
        p.put("Cipher.PBEWithMD5AndDES", "org.bouncycastle.jcajce.provider.symmetric.DES$PBEWithMD5");
        p.put("SecretKeyFactory.PBEWithMD5AndDES", "org.bouncycastle.jcajce.provider.symmetric.DES$PBEWithMD5KeyFactory");
        Security.insertProviderAt(p, 1);
    }
}
