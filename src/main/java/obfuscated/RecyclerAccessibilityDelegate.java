/*
 * Extends t0 so that accessibility work on a RecyclerView, and through itemDelegate on each of its
 * item views, is forwarded to the view's layout manager. Each override first runs the superclass
 * version. It forwards only while isLayoutSuppressed() returns false and a layout manager is set.
 * The action overrides return true at once when the superclass already handled the action.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerAccessibilityDelegate extends t0 {
	public final RecyclerView recyclerView;
	/** The delegate of each item view: routes its node info and actions to the layout manager. */
	public final t0 itemDelegate;

	public RecyclerAccessibilityDelegate(RecyclerView recyclerView) {
		// The anonymous delegate reads recyclerView only when its methods run, so creating it
		// before recyclerView is assigned works as long as nothing calls it during construction.
		this.itemDelegate = new t0() {
			@Override
			public void e(View host, n1 info) {
				super.e(host, info);
				if(!RecyclerAccessibilityDelegate.isSuppressedFor(RecyclerAccessibilityDelegate.this) && RecyclerAccessibilityDelegate.this.recyclerView.getLayoutManager() != null) {
					RecyclerAccessibilityDelegate.this.recyclerView.getLayoutManager().Q(host, info);
				}
			}

			@Override
			public boolean h(View host, int action, Bundle args) {
				if(super.h(host, action, args)) {
					return true;
				}
				if(!RecyclerAccessibilityDelegate.isSuppressedFor(RecyclerAccessibilityDelegate.this) && RecyclerAccessibilityDelegate.this.recyclerView.getLayoutManager() != null) {
					return RecyclerAccessibilityDelegate.this.recyclerView.getLayoutManager().performAccessibilityActionForItem(host, action, args);
				}
				return false;
			}
		};
		this.recyclerView = recyclerView;
	}

	/**
	 * Static route to isLayoutSuppressed, so the anonymous item delegate can ask its outer
	 * instance; a null delegate throws NullPointerException.
	 */
	public static boolean isSuppressedFor(RecyclerAccessibilityDelegate delegate) {
		return delegate.isLayoutSuppressed();
	}

	@Override
	public void d(View host, AccessibilityEvent event) {
		super.d(host, event);
		// The class name is set to RecyclerView's for any host. The layout manager is consulted
		// only when the host itself is a RecyclerView, and it is the host's own manager rather
		// than this.recyclerView's.
		event.setClassName(RecyclerView.class.getName());
		if(host instanceof RecyclerView && !this.isLayoutSuppressed()) {
			RecyclerView view = (RecyclerView)host;
			if(view.getLayoutManager() != null) {
				view.getLayoutManager().onInitializeAccessibilityEvent(event);
			}
		}
	}

	@Override
	public void e(View host, n1 info) {
		super.e(host, info);
		info.E(RecyclerView.class.getName());
		if(!this.isLayoutSuppressed() && this.recyclerView.getLayoutManager() != null) {
			this.recyclerView.getLayoutManager().O(info);
		}
	}

	@Override
	public boolean h(View host, int action, Bundle args) {
		if(super.h(host, action, args)) {
			return true;
		}
		if(!this.isLayoutSuppressed() && this.recyclerView.getLayoutManager() != null) {
			return this.recyclerView.getLayoutManager().performAccessibilityAction(action, args);
		}
		return false;
	}

	/**
	 * Returns the recycler view's Z() result; while it is true, every override here stops after
	 * the superclass call.
	 */
	public final boolean isLayoutSuppressed() {
		return this.recyclerView.Z();
	}
}
