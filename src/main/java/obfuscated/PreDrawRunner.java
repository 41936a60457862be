package obfuscated;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A utility class to run some code when a view has been laid out, but
 * before being drawn on the canvas. Removes itself from the
 * view's observer when done.
 */
public class PreDrawRunner implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public final View view;
    public ViewTreeObserver observer;
    public final Runnable action;

    public PreDrawRunner(View view, Runnable action) {
        this.view = view;
        observer = view.getViewTreeObserver();
        this.action = action;
    }

    public static PreDrawRunner attach(View view, Runnable action) {
        PreDrawRunner runner = new PreDrawRunner(view, action);
        view.getViewTreeObserver().addOnPreDrawListener(runner);
        view.addOnAttachStateChangeListener(runner);
        return runner;
    }

    public void detach() {
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }

        view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public boolean onPreDraw() {
        detach();
        action.run();
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View attachedView) {
        observer = attachedView.getViewTreeObserver();
    }

    @Override
    public void onViewDetachedFromWindow(View ignored) {
        detach();
    }

}
