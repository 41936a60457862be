package obfuscated;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

/**
 * Hands work to the main (UI) thread: every caller uses it for view, window, toast and keyboard
 * work, or for short jobs that must return before they run. post and execute queue the runnable
 * on the main looper; runOnMain runs it at once when already on the main thread. It also holds
 * the display size.
 */
public class BackgroundExecutor {

    /**
     * Size of the default display in pixels, read from the system resources when the class loads.
     */
    public static final Point displaySize = new Point();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        displaySize.x = metrics.widthPixels;
        displaySize.y = metrics.heightPixels;
    }

    /**
     * Queues the runnable on the main thread and returns at once.
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Same as post: the runnable is queued on the main thread.
     */
    public static void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Runs the runnable now when called on the main thread, else queues it there.
     */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
