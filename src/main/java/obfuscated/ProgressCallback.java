package obfuscated;

import java.util.WeakHashMap;

/**
 * Receives progress as an int through onProgress.
 */
public abstract class ProgressCallback {

    static {
        new WeakHashMap<>();
    }

    public abstract void onProgress(int progress);
}
