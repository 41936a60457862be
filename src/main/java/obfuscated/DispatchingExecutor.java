/*
 * A single shared ToneTaskExecutor that forwards isRunning and submit to the executor held in
 * fallback.
 */
package obfuscated;

public class DispatchingExecutor extends ToneTaskExecutor {
   public static volatile DispatchingExecutor instance = null;
   public ToneTaskExecutor delegate;
   /**
    * The chained assignment makes delegate and fallback the same DefaultToneTaskExecutor; only
    * fallback is read in this class.
    */
   public ToneTaskExecutor fallback = delegate = new DefaultToneTaskExecutor();

   public DispatchingExecutor() {
   }

   /**
    * Double-checked locking. The volatile field lets the unlocked fast path see a fully built
    * instance, and the second check inside the lock stops two threads from each creating one.
    */
   public static DispatchingExecutor getInstance() {
      if (instance != null) {
         return instance;
      }

      synchronized(DispatchingExecutor.class) {
         if (instance == null) {
            instance = new DispatchingExecutor();
         }
      }

      return instance;
   }

   @Override
   public boolean isRunning() {
      return this.fallback.isRunning();
   }

   @Override
   public void submit(Runnable runnable) {
      this.fallback.submit(runnable);
   }
}
