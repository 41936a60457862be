/*
 * Abstract fluent wrapper over a fragment transaction: add, show, hide and detach each return the
 * same base type so calls chain, and both commit forms return an int.
 */
package obfuscated;

import androidx.fragment.app.Fragment;

public abstract class FragmentTransactionBase {
    public abstract FragmentTransactionBase add(int containerViewId, Fragment fragment, String tag);

    public abstract FragmentTransactionBase add(Fragment fragment, String tag);

    public abstract FragmentTransactionBase show(Fragment fragment);

    public abstract FragmentTransactionBase hide(Fragment fragment);

    public abstract FragmentTransactionBase detach(Fragment fragment);

    public abstract int commit();

    public abstract int commitAllowingStateLoss();
}
