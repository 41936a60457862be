/*
 * Rebuilds a Feature from a Parcel with SafeParcelReader. It reads the object header for the end
 * position, loops over field headers until that position, then checks the parcel ended exactly
 * there and builds the Feature.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FeatureCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int position = SafeParcelReader.validateObjectHeader(parcel);
		int intValue = 0;
		String string = null;
		// -1 remains when field 3 is absent, while the string stays null and the int stays 0.
		long longValue = -1;
		fields: while (parcel.dataPosition() < position) {
			int header = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(header)) {
			default: {
				SafeParcelReader.skipUnknownField(parcel, header);
				continue fields;
			}
			case 3: {
				longValue = SafeParcelReader.readLong(parcel, header);
				break;
			}
			case 2: {
				intValue = SafeParcelReader.readInt(parcel, header);
				break;
			}
			case 1:
			
				string = SafeParcelReader.createString(parcel, header);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, position);
		return new Feature(string, intValue, longValue);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Feature[size];
	} 
}
