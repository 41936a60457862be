/*
 * Deprecated interface extending SessionProvider2 with a getter returning a LifecycleRegistry.
 */
package obfuscated;

import androidx.lifecycle.LifecycleRegistry;

@Deprecated
public interface ItemProvider extends SessionProvider2 {

    LifecycleRegistry getSession();
}
