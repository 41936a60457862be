/*
 * Keeps up to a fixed number of released objects in elements[0..size-1] and hands them back
 * last-in, first-out.
 */
package obfuscated;

/**
 * Simple (non-synchronized) pool of objects.
 *
 * @param <T> The pooled type.
 */
public class SimplePool<T> implements ObjectPool<T> {

	public final Object[] elements;

	/**
	 * Number of pooled objects; slots at and above this index are null.
	 */
	public int size;

	public SimplePool(int maxPoolSize) {
		if (maxPoolSize <= 0) {
			throw new IllegalArgumentException("The max pool size must be > 0");
		}
		this.elements = new Object[maxPoolSize];
	}

	@Override
	public T acquire() {
		if (size > 0) {
			final int lastPooledIndex = size - 1;
			@SuppressWarnings("unchecked")
			T instance = (T) elements[lastPooledIndex];
			elements[lastPooledIndex] = null;
			size--;
			return instance;
		}
		return null;
	}

	@Override
	public boolean release(T instance) {
		if (isInPool(instance)) {
			throw new IllegalStateException("Already in the pool!");
		}
		if (size < elements.length) {
			elements[size] = instance;
			size++;
			return true;
		}
		return false;
	}

	public final boolean isInPool(T instance) {
		for (int i = 0; i < size; i++) {
			if (elements[i] == instance) {
				return true;
			}
		}
		return false;
	}
}
