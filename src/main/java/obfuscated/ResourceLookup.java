/*
 * Maps small integer keys to app resources. getIntResource reads integer resources for keys 0, 2,
 * 3 and 6, getStringResource reads strings for keys 4 and 5, and a lazily created shared instance
 * serves both.
 */
package obfuscated;

import android.content.Context;
import android.content.res.Resources;

import com.pelvatix.pushtotalkplus.R;

public class ResourceLookup {

	public static ResourceLookup instance = null;

	public static ResourceLookup getInstance() {
		if (instance == null) {
			instance = new ResourceLookup();
		}
		return instance;
	}

	public int getIntResource(int key, Context context) {
		Resources resources = context.getResources();
		int value;
		switch (key) {
		// Only this key tolerates a missing resource, returning 0; the other lookups let
		// Resources.NotFoundException propagate.
		case 6:
			value = 0;
			try {
				value = resources
						.getInteger(R.integer.presence_robustness_support);
			} catch (Resources.NotFoundException e) {
				// optional resource; keeps the default of 0
			}
			break;
		case 3:
			value = resources.getInteger(R.integer.sd_card_storage_set);
			break;
		case 2:
			value = resources.getInteger(R.integer.display_number_format);
			break;
		case 0:
			value = resources.getInteger(R.integer.display_country_code);
			break;
		// Unknown keys give -1 here and an empty string in getStringResource.
		default:
			value = -1;
		}
		return value;
	}

	public String getStringResource(int key, Context context) {
		Resources resources = context.getResources();
		String value = "";
		switch (key) {
		case 4:
			value = resources.getString(R.string.sd_card_storage_path);
			break;
		case 5:
			value = resources.getString(R.string.customer_name);
			break;
		default:
			value = "";
		}
		return value;
	}
}
