/*
 * Extends androidx NestedScrollingParent with overloads of the nested scroll callbacks that take
 * an extra trailing int type argument, so implementers supply both the inherited and the added
 * forms.
 */
package obfuscated;

import android.view.View;
import androidx.core.view.NestedScrollingParent;

public interface NestedScrollingParentCallbacks extends NestedScrollingParent {


    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
        int dyUnconsumed, int type);


    boolean onStartNestedScroll(View child, View target, int nestedScrollAxes,
        int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);

    void onStopNestedScroll(View target, int type);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed,
        int type);
}
