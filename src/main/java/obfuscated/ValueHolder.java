package obfuscated;

import com.google.android.gms.common.api.Result;

/**
 * Holds a single value that can be read and replaced.
 *
 * @param <T>
 *            The type of the held value.
 */
public class ValueHolder<T extends Result> {
	/**
	 * Public and unset at first, so getValue returns null until setValue is called.
	 */
	public T value;

	/**
	 * Gets the value that this holder holds, or null.
	 *
	 * @return The value.
	 */
	public T getValue() {
		return value;
	}

	/**
	 * @param newValue
	 *            The new value to set.
	 */
	public void setValue(final T newValue) {
		this.value = newValue;
	}
}
