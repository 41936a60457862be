/*
 * Static pass-throughs returning one pointer's X or Y velocity from an Android VelocityTracker,
 * looked up by pointer id.
 */
package obfuscated;

import android.view.VelocityTracker;

@Deprecated
public final class VelocityCompat {
   @Deprecated
   public static float getPointerYVelocity(VelocityTracker tracker, int pointerId) {
      return tracker.getYVelocity(pointerId);
   }

   @Deprecated
   public static float getPointerXVelocity(VelocityTracker tracker, int pointerId) {
      return tracker.getXVelocity(pointerId);
   }
}
