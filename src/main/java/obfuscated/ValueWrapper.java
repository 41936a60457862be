/*
 * Holds one fixed value and returns it from resolve, ignoring the locator, after passing it to
 * NullChecks.checkNotNull.
 */
package obfuscated;

public final class ValueWrapper implements ComponentProvider {
   public final Object value;

   public ValueWrapper(Object value) {
      this.value = value;
   }

   public static ComponentProvider of(Object value) {
      return new ValueWrapper(value);
   }

   @Override
   public final Object resolve(ComponentLocator locator) {
      Object result = this.value;
      NullChecks.checkNotNull(result);
      return result;
   }
}
