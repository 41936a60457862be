package obfuscated;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Fallback loader for a native library that System.loadLibrary could not load. It looks for the
 * library file in the app's native library folder, then extracts it from the installed APK's
 * lib/<abi>/ folder into the app's private "lib" directory, and loads whichever file it finds with
 * System.load. Every failure is logged and reported as false; nothing is thrown.
 */
public class NativeLibraryLoader {

    public static final String TAG = "NativeLibraryLoader";

    public static boolean deepLoad(Context context, String library) {
        if (context == null || library == null) {
            Logger2.log(TAG, "deepLoad: no context or library name");
            return false;
        }
        String fileName = System.mapLibraryName(library);
        ApplicationInfo appInfo = context.getApplicationInfo();
        if (appInfo.nativeLibraryDir != null) {
            File installed = new File(appInfo.nativeLibraryDir, fileName);
            if (installed.isFile() && load(installed)) {
                return true;
            }
        }
        File target = new File(context.getDir("lib", Context.MODE_PRIVATE), fileName);
        if (target.isFile() && load(target)) {
            return true;
        }
        if (appInfo.sourceDir == null || !new File(appInfo.sourceDir).isFile()) {
            Logger2.log(TAG, "deepLoad: no APK to extract " + fileName + " from");
            return false;
        }
        try (ZipFile apk = new ZipFile(appInfo.sourceDir)) {
            for (String abi : Build.SUPPORTED_ABIS) {
                ZipEntry entry = apk.getEntry("lib/" + abi + "/" + fileName);
                if (entry == null) {
                    continue;
                }
                try (InputStream in = apk.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                Logger2.log(TAG, "deepLoad: extracted " + entry.getName() + " to " + target);
                return load(target);
            }
            Logger2.log(TAG, "deepLoad: " + fileName + " is not in the APK for " + String.join(",", Build.SUPPORTED_ABIS));
        } catch (Exception e) {
            Logger2.log(TAG, "deepLoad: extracting " + fileName + " failed: " + e.getMessage());
        }
        return false;
    }

    public static boolean load(File file) {
        try {
            System.load(file.getAbsolutePath());
            return true;
        } catch (UnsatisfiedLinkError e) {
            Logger2.log(TAG, "deepLoad: System.load(" + file + ") failed: " + e.getMessage());
            return false;
        }
    }
}
