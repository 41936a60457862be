/*
 * Connects task completion to a TaskCallback that runs on a given Executor. onComplete acts only
 * on canceled tasks. It reads the listener under the lock, does nothing if the listener is null,
 * and otherwise hands a ReleaseTask built from this object to the executor.
 */
package obfuscated;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class ExecutorTaskListener<TResult> implements CompletionListener<TResult> {
   public final Executor executor;
   public final Object lock = new Object();
   @GuardedBy("mLock")
   public TaskCallback listener;

   public ExecutorTaskListener(Executor executor, TaskCallback listener) {
      this.executor = executor;
      this.listener = listener;
   }

   /**
    * These static accessors give code outside this class the lock and the current listener.
    */
   public static Object getLock(ExecutorTaskListener taskListener) {
      return taskListener.lock;
   }

   public static TaskCallback getListener(ExecutorTaskListener taskListener) {
      return taskListener.listener;
   }

   @Override
   public final void onComplete(Task task) {
      if (task.isCanceled()) {
         synchronized(this.lock) {
            if (this.listener == null) {
               return;
            }
         }

         this.executor.execute(new ReleaseTask(this));
      }
   }
}
