/*
 * Rebuilds a zzf from a safe-parcel Parcel that carries one string field, id 2.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.safetynet.zzf;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SafetyNetCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int k = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        while (parcel.dataPosition() < k) {
            int i = SafeParcelReader.readHeader(parcel);
            // Any other field id is skipped by its size, and the string stays null if id 2 never
            // appears. Reading must end exactly at the end offset k, or ensureAtEnd throws.
            if (SafeParcelReader.getFieldId(i) != 2) {
                SafeParcelReader.skipUnknownField(parcel, i);
            } else {
                str = SafeParcelReader.createString(parcel, i);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, k);
        return new zzf(str);
    }

    public final Object[] newArray(int i) {
        return new zzf[i];
    }
}
