/*
 * Orders Scope objects by comparing their scope URI strings lexicographically; both arguments must
 * be Scope instances.
 */
package obfuscated;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator {
  @Override
  public final int compare(Object objA, Object objB) {
    Scope scopeA = (Scope) objA;
    Scope scopeB = (Scope) objB;

    return scopeA.getScopeUri().compareTo(scopeB.getScopeUri());
  }
}
