/*
 * Declares a helper based on BaseLifecycleHelper whose static fromLifecycle passes the activity
 * holder to LifecycleCallback.a.
 */
package obfuscated;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public class LifecycleFragmentHelper extends BaseLifecycleHelper {
   public static LifecycleFragmentHelper fromLifecycle(ActivityHolder activity) {
      LifecycleCallback.a(activity);
      throw null;
   }
}
