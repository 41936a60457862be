package obfuscated;

import com.fenmezo.PocApplication;

import java.io.File;

/**
 * Where the PTX part keeps its own files: the Couchbase Lite log folder under the app's files
 * folder.
 */
public class StoragePaths {
    public static final String CBL_LOG_DIR = "cbllogs";

    public static StoragePaths instance = null;

    public static synchronized StoragePaths getInstance() {
        if (instance == null) {
            instance = new StoragePaths();
        }
        return instance;
    }

    /** The folder of the Couchbase Lite logs, made when it is not there yet. */
    public String getCblLogDirPath() {
        File dir = new File(PocApplication.appContext.getFilesDir(), CBL_LOG_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logger2.debug("StoragePaths", "getCblLogDirPath: cannot make " + dir);
        }
        return dir.getAbsolutePath();
    }
}
