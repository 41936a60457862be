package obfuscated;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

public class LifecycleReportFragment extends Fragment {
    public LifecycleCallback2 callbacks;

    /**
     * Adds at most one reporting fragment per activity FragmentManager, found by its tag.
     * executePendingTransactions applies the add now, so a second call finds the fragment and does
     * not add a duplicate.
     */
    public static void injectIfNeeded(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        if (manager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction().add(new LifecycleReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag")
                    .commit();
            manager.executePendingTransactions();
        }
    }

    // Forwards the event to the hosting activity's lifecycle, if it exposes one
    public final void dispatch(ComponentLifecycle.Event event) {
        Activity activity = getActivity();
        // A RegistryLifecycleOwner is checked first. Otherwise the event reaches only a lifecycle
        // that is a ComponentLifecycleRegistry, and any other lifecycle gets nothing.
        if (activity instanceof RegistryLifecycleOwner) {
            ((RegistryLifecycleOwner) activity).getComponentLifecycle().handleEvent(event);
            return;
        }
        if (activity instanceof ComponentLifecycleOwner) {
            ComponentLifecycle lifecycle = ((ComponentLifecycleOwner) activity).getComponentLifecycle();
            if (lifecycle instanceof ComponentLifecycleRegistry) {
                ((ComponentLifecycleRegistry) lifecycle).handleEvent(event);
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
        // On create, start and resume, the callbacks run before the lifecycle event. Pause, stop
        // and destroy notify only the lifecycle.
        dispatchOnCreated(callbacks);
        dispatch(ComponentLifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchOnStarted(callbacks);
        dispatch(ComponentLifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchOnResumed(callbacks);
        dispatch(ComponentLifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatch(ComponentLifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatch(ComponentLifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatch(ComponentLifecycle.Event.ON_DESTROY);
        // Cleared after ON_DESTROY, so the fragment no longer holds the callback.
        callbacks = null;
    }

    public interface LifecycleCallback2 {
        void onCreated();

        void onStarted();

        void onResumed();
    }
}
