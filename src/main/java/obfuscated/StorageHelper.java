package obfuscated;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Chooses where the app keeps its working files. Type 0 is the app's internal storage; type 1 is
 * the app's folder on shared storage, chosen only while that storage is mounted writable. The
 * area number says which files the caller asks about and is only logged.
 */
public class StorageHelper {
    public static StorageHelper instance = null;

    public static synchronized StorageHelper getInstance() {
        if (instance == null) {
            instance = new StorageHelper();
        }
        return instance;
    }

    public int getStorageType(int area, Context context) {
        int type = 0;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context != null && context.getExternalFilesDir(null) != null) {
            type = 1;
        }
        Logger2.debug("com.fenmezo.platform.StorageHelper", "getStorageType area=" + area + " type=" + type);
        return type;
    }

    /** The app's folder on shared storage with a trailing slash, or null when there is none. */
    public String getStoragePath(int area, Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(null);
        String path = dir != null ? dir.getAbsolutePath() + "/" : null;
        Logger2.debug("com.fenmezo.platform.StorageHelper", "getStoragePath area=" + area + " path=" + path);
        return path;
    }
}
