package obfuscated;

import android.os.Build;
import android.widget.ListView;

/**
 * Provides ListView scrolling utilities.
 */
public final class ListScrollUtil {

    /**
     * Returns {@code true} if the list can be scrolled in the direction indicated by {@code direction}.
     * Returns {@code false} otherwise.
     *
     * @param direction Negative to check scrolling up, positive to check scrolling down.
     */
    public static boolean canScroll(ListView lv, int direction) {
        // From API 19 the platform check is used. Below that, the answer is inferred from the
        // visible children.
        if (Build.VERSION.SDK_INT >= 19) {
            return lv.canScrollList(direction);
        }

        int childCount = lv.getChildCount();
        // A list with no children can't scroll either way.
        if (childCount == 0) {
            return false;
        }

        int firstPosition = lv.getFirstVisiblePosition();

        if (direction > 0) {
            int lastBottom = lv.getChildAt(childCount - 1).getBottom();
            int lastPosition = firstPosition + childCount;
            // Down is possible if more items follow the visible ones, or if the last child extends
            // past the bottom padding.
            return lastPosition < lv.getCount() || lastBottom > lv.getHeight() - lv.getListPaddingBottom();
        } else {
            int firstTop = lv.getChildAt(0).getTop();
            // Up is possible if items precede the first visible one, or if the first child starts
            // above the top padding.
            return firstPosition > 0 || firstTop < lv.getListPaddingTop();
        }
    }
}
