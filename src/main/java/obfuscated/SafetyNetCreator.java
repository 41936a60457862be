package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.safetynet.zzf;

public final class SafetyNetCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int k = ParcelReader.validateObjectHeader(parcel);
        String str = null;
        // Only field 2 is read and every other id is skipped, so the string stays null when field
        // 2 is absent.
        while (parcel.dataPosition() < k) {
            int i = ParcelReader.readHeader(parcel);
            if (ParcelReader.getFieldId(i) != 2) {
                ParcelReader.skipUnknownField(parcel, i);
            } else {
                str = ParcelReader.createString(parcel, i);
            }
        }
        ParcelReader.ensureAtEnd(parcel, k);
        return new zzf(str);
    }

    public final Object[] newArray(int i) {
        return new zzf[i];
    }
}
