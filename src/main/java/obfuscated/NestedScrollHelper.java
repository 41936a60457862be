/*
 * Tracks nested scrolling for one view: an enabled flag and one accepted ancestor each for touch
 * scrolls (type 0) and non-touch scrolls (type 1). startNestedScrollForType walks up the parent
 * chain until an ancestor accepts and records it. The dispatch methods then send pre-scroll,
 * scroll, pre-fling and fling data to that recorded ancestor, and stopNestedScrollForType tells it
 * the scroll ended and clears it. Dispatching with nesting disabled or no recorded ancestor
 * returns false, and flings go only to the touch ancestor.
 */
package obfuscated;

import android.view.View;
import android.view.ViewParent;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewParentCompat;

/**
 * Helper class for nested scrolling
 */

public class NestedScrollHelper {
    public final View view;
    public boolean nestedScrollingEnabled;
    public ViewParent touchParent;
    public ViewParent nonTouchParent;
    public int[] scratchOffset;//used for dispatchNestedPreScroll

    public NestedScrollHelper(View view) {
        this.view = view;
    }

    /**
     * Types other than 0 and 1 have no slot and read as null, so they never count as having a
     * parent.
     */
    public final ViewParent getParentForType(int type) {
        switch (type) {
            case 0: // touch
                return touchParent;
            case 1: // non-touch
                return nonTouchParent;
        }
        return null;
    }

    /**
     * A type other than 0 or 1 is ignored and nothing is stored.
     */
    public final void setParentForType(int type, ViewParent parent) {
        switch (type) {
            case 0: // touch
                touchParent = parent;
                return;
            case 1: // non-touch
                nonTouchParent = parent;
                return;
        }
    }

    public boolean hasNestedScrollingParentForType(int type) {
        return getParentForType(type) != null;
    }

    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParentForType(0);
    }

    public boolean isNestedScrollingEnabled() {
        return nestedScrollingEnabled;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        // Stop any nested scroll in progress before the flag changes
        if (nestedScrollingEnabled) {
            ViewCompat.stopNestedScroll(view);
        }
        nestedScrollingEnabled = enabled;
    }

    public boolean startNestedScroll(int axes) {
        return startNestedScrollForType(axes, 0);
    }

    public boolean startNestedScrollForType(int axes, int type) {
        if (hasNestedScrollingParentForType(type)) {
            // Already in progress
            return true;
        }
        // With nesting disabled, no ancestor is asked and the call returns false.
        if(isNestedScrollingEnabled()) {
            ViewParent p = view.getParent();
            // child tracks the direct child of p on the path up, so each ancestor is told both
            // which of its children holds the scroll and which view started it.
            View child = view;

            while(p != null) {
                if (ViewParentCompat.onStartNestedScroll(p, child, view, axes, type)) {
                    setParentForType(type, p);
                    // The accepting ancestor is stored, then notified with onNestedScrollAccepted;
                    // the walk stops at the first one that accepts.
                    ViewParentCompat.onNestedScrollAccepted(p, child, view, axes, type);
                    return true;
                }
                // A parent that isn't a View leaves child unchanged while the walk moves on to its
                // own parent.
                if (p instanceof View) {
                    child = (View) p;
                }
                p = p.getParent();
            }
        }
        return false;
    }

    public void stopNestedScroll() {
        stopNestedScrollForType(0);
    }

    public void stopNestedScrollForType(int type) {
        ViewParent parentForType = getParentForType(type);
        // With no recorded ancestor for the type, stopping does nothing.
        if (parentForType != null) {
            ViewParentCompat.onStopNestedScroll(parentForType, view, type);
            setParentForType(type, null);
        }
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScrollWithType(dx, dy, consumed, offsetInWindow, 0);
    }

    public boolean dispatchNestedPreScrollWithType(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (isNestedScrollingEnabled()) {
            final ViewParent parent = getParentForType(type);
            if (parent == null) {
                return false;
            }

            // Zero movement skips the parent: offsetInWindow, if given, is zeroed and false is
            // returned.
            if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    // Window position is read before and after the parent acts, so offsetInWindow
                    // ends as how far the view moved: at y 300 before and 260 after,
                    // offsetInWindow[1] becomes -40.
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                if (consumed == null) {
                    // When the caller passes no consumed array, one two-element scratch array is
                    // made on first use and reused, so its contents are valid only until the next
                    // call.
                    if (scratchOffset == null) {
                        scratchOffset = new int[2];
                    }
                    consumed = scratchOffset;
                }
                // Zeroed first so the result reflects only what the parent takes in this call.
                consumed[0] = 0;
                consumed[1] = 0;
                ViewParentCompat.onNestedPreScroll(parent, view, dx, dy, consumed,
                        type);

                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                // True if the parent took any part: dy 30 with 12 consumed leaves consumed {0, 12}
                // and returns true.
                return consumed[0] != 0 || consumed[1] != 0;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return dispatchNestedScrollWithType(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0);
    }

    public boolean dispatchNestedScrollWithType(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        if (isNestedScrollingEnabled()) {
            final ViewParent parent = getParentForType(type);
            if (parent == null) {
                return false;
            }

            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                ViewParentCompat.onNestedScroll(parent, view,
                        dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                        type);

                if (offsetInWindow != null) {
                    view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                // Returns true whenever a parent exists and any delta is non-zero, whether or not
                // the parent used it.
                return true;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (isNestedScrollingEnabled()) {
            // Flings always use the touch-type ancestor, and a non-touch one is never asked.
            final ViewParent parent = getParentForType(0);
            if (parent != null) {
                return ViewParentCompat.onNestedPreFling(parent, view, velocityX,
                        velocityY);
            }
        }
        return false;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            final ViewParent parent = getParentForType(0);
            if (parent != null) {
                return ViewParentCompat.onNestedFling(parent, view, velocityX,
                        velocityY, consumed);
            }
        }
        return false;
    }
}
