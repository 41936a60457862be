package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

public final class FeatureCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int position = qe.K(parcel);
		int intValue = 0;
		String string = null;
		// Defaults to -1 rather than 0 when field 3 is absent.
		long longValue = -1;
		fields: while (parcel.dataPosition() < position) {
			int header = qe.A(parcel);
			switch (qe.u(header)) {
			// Unknown ids are skipped and the loop moves on to the next field.
			default: {
				qe.J(parcel, header);
				continue fields;
			}
			case 3: {
				longValue = qe.F(parcel, header);
				break;
			}
			case 2: {
				intValue = qe.C(parcel, header);
				break;
			}
			// Last case, so it needs no break; field 1 fills the string.
			case 1:
			
				string = qe.o(parcel, header);
			}
		}
		qe.t(parcel, position);
		return new Feature(string, intValue, longValue);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Feature[size];
	} 
}
