/*
 * Numbers privilege levels through a shared counter. NORMAL takes its explicit 0 and sets the
 * counter to 1, and each later constant takes the next value: SUPERVISOR 1, DISPATCHER 2, INTER_OP
 * 3 and INVALID 4.
 */
package obfuscated;

public enum PrivilegeLevel {
   ENUM_PRIVILEGE_NORMAL(0),
   ENUM_PRIVILEGE_SUPERVISOR,
   ENUM_PRIVILEGE_DISPATCHER,
   ENUM_PRIVILEGE_INTER_OP,
   ENUM_PRIVILEGE_INVALID;

   public final int value;

   PrivilegeLevel() {
      this.value = Counter.addAndGet();
   }

   public int getValue() {
      return this.value;
   }

   public int getCode() {
      return this.value;
   }

   /**
    * The counter lives in a nested class because an enum constructor may not read the enum's own
    * non-constant static fields.
    */
   public static class Counter {
      public static int next = 0;

      public static int setNext(int value) {
         next = value;
         return next;
      }

      public static int addAndGet() {
         return next++;
      }
   }

   PrivilegeLevel(int initValue) {
      this.value = initValue;
      Counter.setNext(initValue + 1);
   }
}
