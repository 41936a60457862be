/*
 * Deprecated wrapper around an Android OverScroller: every method after the constructor forwards
 * its arguments to mScroller and returns its result unchanged, so its behaviour is OverScroller's.
 */
package obfuscated;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

@Deprecated
public final class ScrollerCompat {
   public OverScroller mScroller;

   public ScrollerCompat(Context context, Interpolator interpolator) {
      // A null interpolator uses OverScroller's one-argument constructor, which keeps its default
      // interpolator.
      if (interpolator != null) {
         this.mScroller = new OverScroller(context, interpolator);
      } else {
         this.mScroller = new OverScroller(context);
      }

   }

   /**
    * Equivalent to calling the constructor directly.
    */
   @Deprecated
   public static ScrollerCompat create(Context context, Interpolator interpolator) {
      return new ScrollerCompat(context, interpolator);
   }

   @Deprecated
   public void abortAnimation() {
      this.mScroller.abortAnimation();
   }

   /**
    * Meant to be called each frame of an animation; it returns false once the scroll has finished,
    * after which getCurrX and getCurrY hold the final position.
    */
   @Deprecated
   public boolean computeScrollOffset() {
      return this.mScroller.computeScrollOffset();
   }

   @Deprecated
   public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
      this.mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
   }

   @Deprecated
   public float getCurrVelocity() {
      return this.mScroller.getCurrVelocity();
   }

   @Deprecated
   public int getCurrX() {
      return this.mScroller.getCurrX();
   }

   @Deprecated
   public int getCurrY() {
      return this.mScroller.getCurrY();
   }

   @Deprecated
   public int getFinalX() {
      return this.mScroller.getFinalX();
   }

   @Deprecated
   public int getFinalY() {
      return this.mScroller.getFinalY();
   }

   @Deprecated
   public boolean isFinished() {
      return this.mScroller.isFinished();
   }

   @Deprecated
   public void startScroll(int startX, int startY, int dx, int dy, int duration) {
      this.mScroller.startScroll(startX, startY, dx, dy, duration);
   }
}
