/*
 * A headless platform Fragment placed in an activity under a fixed tag, so that the activity's
 * lifecycle is driven from the fragment's own callbacks. Each framework callback from
 * onActivityCreated to onDestroy is turned into the matching Lifecycle.Event and forwarded by
 * dispatch. On create, start and resume, the optional callbacks listener is told first. The
 * listener is dropped after the destroy event.
 */
package obfuscated;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleRegistryOwner;

public class LifecycleReportFragment extends Fragment {
    /**
     * Set from outside and may stay null; the dispatchOn methods skip a null listener.
     */
    public LifecycleCallback2 callbacks;

    public static void injectIfNeeded(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // Adding only when no fragment carries the tag means repeated calls don't add a second
        // one.
        if (manager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction().add(new LifecycleReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")
                    .commit();
            // Running the pending transaction at once makes the fragment findable by tag
            // immediately, so a second call right after this one sees it and adds nothing.
            manager.executePendingTransactions();
        }
    }

    // Forwards the event to the hosting activity's lifecycle, if it exposes one
    public final void dispatch(Lifecycle.Event event) {
        Activity activity = getActivity();
        // A LifecycleRegistryOwner is checked first. Otherwise the event reaches only a lifecycle
        // that is a LifecycleRegistry, and any other lifecycle gets nothing.
        if (activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner) activity).getLifecycle().handleLifecycleEvent(event);
            return;
        }
        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    public final void dispatchOnCreated(LifecycleCallback2 callback) {
        if (callback != null) {
            callback.onCreated();
        }
    }

    public final void dispatchOnStarted(LifecycleCallback2 callback) {
        if (callback != null) {
            callback.onStarted();
        }
    }

    public final void dispatchOnResumed(LifecycleCallback2 callback) {
        if (callback != null) {
            callback.onResumed();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener hears about creation before the event is dispatched; start and resume
        // follow the same order.
        dispatchOnCreated(callbacks);
        dispatch(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchOnStarted(callbacks);
        dispatch(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchOnResumed(callbacks);
        dispatch(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatch(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatch(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatch(Lifecycle.Event.ON_DESTROY);
        // Cleared after ON_DESTROY is sent, so the fragment no longer holds the listener once
        // destroyed.
        callbacks = null;
    }

    public interface LifecycleCallback2 {
        void onCreated();

        void onStarted();

        void onResumed();
    }
}
