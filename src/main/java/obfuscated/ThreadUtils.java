package obfuscated;

import android.os.Looper;

public final class ThreadUtils {

    public static boolean isMainThread() {
        // A thread with no Looper gets null from myLooper, so this returns false there.
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
