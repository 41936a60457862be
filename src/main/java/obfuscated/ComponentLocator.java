/*
 * Looks up components by class, either as an instance or as a Provider.
 */
package obfuscated;

public interface ComponentLocator {
  <T> T getInstance(Class<T> cls);

  <T> com.google.firebase.inject.Provider<T> getProvider(Class<T> cls);
}
