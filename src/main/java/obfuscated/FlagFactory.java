/*
 * Keeps one lazily created process-wide factory, a DefaultFlagFactory made on the first
 * getInstance call under the class lock. It also declares the lookup of boolean flags with a
 * fallback value.
 */
package obfuscated;

import javax.annotation.concurrent.GuardedBy;

public abstract class FlagFactory {
   @GuardedBy("SdkFlagFactory.class")
   public static FlagFactory instance;

   public static FlagFactory getInstance() {
      synchronized(FlagFactory.class) {
         if(instance == null) {
            DefaultFlagFactory factory = new DefaultFlagFactory();
            instance = factory;
         }

         FlagFactory result = instance;
         return result;
      }
   }

   public abstract Provider<Boolean> getBooleanFlag(String name, boolean defaultValue);
}
