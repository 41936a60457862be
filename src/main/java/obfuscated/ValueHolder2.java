/*
 * Immutable wrapper around one object reference, possibly null, read through getValue.
 */
package obfuscated;

public class ValueHolder2 {
    public final Object value;

    public ValueHolder2(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
