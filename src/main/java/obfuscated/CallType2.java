/*
 * Gives each call type an int value: a constant with an explicit value sets OrdinalCounter to
 * value + 1, and one without takes the next counter value, so the four constants get -1, 0, 1 and
 * 2 in declaration order.
 */
package obfuscated;

public enum CallType2 {
   CALL_TYPE_INVALID(-1),
   CALL_TYPE_URI_ONE2ONE(0),
   CALL_TYPE_URI_GROUPCALL,
   CALL_TYPE_URI_ONE2MANY;

   public final int value;

   private CallType2() {
      this.value = OrdinalCounter.takeNext();
   }

   private CallType2(int value) {
      this.value = value;
      OrdinalCounter.setNext(value + 1);
   }

   public int getValue() {
      return this.value;
   }

   // Hands out consecutive values to constants declared without an explicit one
   public static class OrdinalCounter {
      public static int next = 0;

      public static int setNext(int value) {
         next = value;
         return value;
      }

      public static int takeNext() {
         return next++;
      }
   }
}
