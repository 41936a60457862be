package obfuscated;

import com.google.android.gms.common.data.DataHolder;

/**
 * DataHolder builder for the given columns.
 */
public final class StringDataHolderBuilder extends DataHolder.a {
	/**
	 * Initializes a new instance of the
	 * {@link StringDataHolderBuilder StringDataHolderBuilder} class.
	 *
	 * @param columns The columns.
	 * @param key Unused.
	 */
	public StringDataHolderBuilder(final String[] columns, final String key) {
		// key is ignored; only columns are passed on, and the other two arguments are null.
		super(columns, null, null);
	}
}
