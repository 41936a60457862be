/*
 * Provides two shared executors: one hands work to BackgroundExecutor.execute, and the other posts
 * runnables to the main looper.
 */
package obfuscated;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class AppExecutors {
    public static final Executor backgroundExecutor = BackgroundExecutor::execute;
    public static final Executor mainThreadExecutor = new MainThreadExecutor();

    /**
     * Posting returns at once, and the runnables run later on the main thread in the order they
     * were posted.
     */
    public static final class MainThreadExecutor implements Executor {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
