/*
 * Wraps Gravity calls across API levels: on API 17 and above the layout direction resolves
 * relative START/END gravity, and below that the direction is ignored.
 */
package obfuscated;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;

public final class GravityUtils {
  public static void applyGravity(int gravity, int w, int h, Rect containingRect, Rect outRect, int layoutDirection) {
    if (Build.VERSION.SDK_INT >= 17) {
      Gravity.apply(gravity, w, h, containingRect, outRect, layoutDirection);
    } else {
      Gravity.apply(gravity, w, h, containingRect, outRect);
    }
  }

  public static int getAbsoluteGravity(int gravity, int layoutDirection) {
    if (Build.VERSION.SDK_INT >= 17) {
      return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }
    // Clearing the relative bit turns START into LEFT and END into RIGHT.
    return gravity & (~Gravity.RELATIVE_LAYOUT_DIRECTION);
  }
}
