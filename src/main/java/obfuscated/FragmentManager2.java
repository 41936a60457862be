/*
 * Declares an abstract manager API for androidx Fragments. It covers transactions, back-stack
 * popping, pending-transaction execution, state-saved checks, lookup by tag and state dumping,
 * plus a lifecycle callback base class and a back-stack listener interface. It holds no state and
 * implements nothing: every method is abstract, so all behavior and call order come from
 * subclasses.
 */
package obfuscated;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public abstract class FragmentManager2 {

    /**
     * Every hook is abstract, so a subclass must implement all fourteen, even as empty bodies;
     * each hook receives the manager reporting the event.
     */
    public abstract static
    class FragmentLifecycleCallbacks {
        public abstract
        void onFragmentPreAttached(FragmentManager2 fm, Fragment fragment,
                                   Bundle savedInstanceState);

        public abstract
        void onFragmentAttached(FragmentManager2 fm, Fragment fragment,
                                Context context);

        public abstract
        void onFragmentPreCreated(FragmentManager2 fm, Fragment fragment,
                                  Bundle savedInstanceState);

        public abstract
        void onFragmentCreated(FragmentManager2 fm, Fragment fragment);

        public abstract
        void onFragmentActivityCreated(FragmentManager2 fm, Fragment fragment);

        public abstract
        void onFragmentStarted(FragmentManager2 fm, Fragment fragment);

        public abstract
        void onFragmentPreDetached(FragmentManager2 fm, Fragment fragment, Context context);

        /**
         * Unlike onFragmentPaused, this hook also receives a Bundle.
         */
        public abstract
        void onFragmentResumed(FragmentManager2 fm, Fragment fragment, Bundle savedInstanceState);

        public abstract
        void onFragmentPaused(FragmentManager2 fm, Fragment fragment);

        public abstract
        void onFragmentSaveInstanceState(FragmentManager2 fm, Fragment fragment, Bundle outState);

        public abstract
        void onFragmentStopped(FragmentManager2 fm, Fragment fragment);

        public abstract
        void onFragmentViewDestroyed(FragmentManager2 fm, Fragment fragment);

        public abstract
        void onFragmentDestroyed(FragmentManager2 fm, Fragment fragment);

        public abstract
        void onFragmentViewCreated(FragmentManager2 fm, Fragment fragment,
                                   View v, Bundle savedInstanceState);
    }

    public
    interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    /**
     * Transactions are built through FragmentTransactionBase, not the androidx transaction class.
     */
    public abstract FragmentTransactionBase beginTransaction();

    public abstract void dump(String indent, FileDescriptor fd, PrintWriter writer, String[] args);

    public abstract
    boolean popBackStackImmediate();

    /**
     * Both arguments are ints; the second is not a boolean flag.
     */
    public abstract
    void popBackStack(int id, int inclusive);

    public abstract
    boolean executePendingTransactions();

    public abstract
    boolean isStateSaved();

    public abstract
    List<Fragment> getFragments();

    public abstract
    Fragment findFragmentByTag(String tag);
}
