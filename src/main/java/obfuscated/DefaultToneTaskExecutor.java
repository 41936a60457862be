package obfuscated;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs submitted tasks one after another on a single daemon thread. isRunning is true from a
 * submit until that task has finished.
 */
public class DefaultToneTaskExecutor extends ToneTaskExecutor {
    public final AtomicInteger pending = new AtomicInteger();
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ToneTaskExecutor");
            thread.setDaemon(true);
            return thread;
        }
    });

    @Override
    public void submit(final Runnable task) {
        pending.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            }
        });
    }

    @Override
    public boolean isRunning() {
        return pending.get() > 0;
    }
}
