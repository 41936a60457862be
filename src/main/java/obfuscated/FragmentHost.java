/*
 * Abstract holder for what a fragment host runs on: an Activity, a Context and a Handler passed
 * in, plus a HostFragmentManager it creates itself. All four are final and set once in the
 * constructor, and the getters return them as stored. Subclasses supply the layout inflater, dump
 * output, whether a fragment's state is saved, options-menu invalidation, the window-animation
 * answers and the attach notification.
 */
package obfuscated;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public abstract class FragmentHost<E> extends FragmentHostContainer {

    public final Activity activity;
    public final Context context;
    public final Handler handler;
    public final HostFragmentManager fragmentManager;

    public FragmentHost(FragmentActivity activity) {
        // The activity serves as both Activity and Context, its own mHandler is used, and the
        // window-animation argument is 0.
        this(activity, activity, activity.mHandler, 0);
    }

    public FragmentHost(Activity activity, Context context, Handler handler, int windowAnimations) {
        fragmentManager = new HostFragmentManager();
        this.activity = activity;
        // Context and handler each pass through ArgumentChecks.checkNotNull with a message before
        // being stored, while the activity is stored as given.
        ArgumentChecks.checkNotNull(context, "context == null");
        this.context = context;
        ArgumentChecks.checkNotNull(handler, "handler == null");
        this.handler = handler;
    }

    public abstract LayoutInflater onGetLayoutInflater();

    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer,
                              String[] args);

    public abstract boolean onShouldSaveFragmentState(Fragment fragment);

    public abstract void onSupportInvalidateOptionsMenu();

    public abstract boolean onHasWindowAnimations();

    public abstract int getWindowAnimations();

    public abstract void onAttachFragment(Fragment fragment);

    /**
     * Return the Activity this FragmentHost is based on.
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Return the Context this FragmentHost is running in.
     */
    public Context getContext() {
        return context;
    }


    /**
     * Return the FragmentManager for interacting with fragments associated
     * with this FragmentHost.
     */
    public HostFragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public Handler getHandler() {
        return handler;
    }
}
