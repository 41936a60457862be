/*
 * Rebuilds a zzk from a Parcel through ParcelReader. It reads a string (field 1), a binder (field
 * 2) and a boolean (field 3) until the position k returned by validateObjectHeader.
 */
package obfuscated;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.zzk;

public final class ServiceInfoCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int k = ParcelReader.validateObjectHeader(parcel);
        String str = null;
        IBinder iBinder = null;
        boolean z = false;
        // Unknown ids are skipped, a missing field stays null or false, and a repeated id keeps
        // the last value read.
        while (parcel.dataPosition() < k){
            int i = ParcelReader.readHeader(parcel);
            int u = ParcelReader.getFieldId(i);
            if (u == 1){
                str = ParcelReader.createString(parcel, i);
            }else if (u == 2){
                iBinder = ParcelReader.readIBinder(parcel, i);
            }else if (u != 3){
                ParcelReader.skipUnknownField(parcel, i);
            }else{
                z = ParcelReader.readBoolean(parcel, i);
            }
        }
        ParcelReader.ensureAtEnd(parcel, k);
        return new zzk(str, iBinder, z);
    }

    public final Object[] newArray(int i) {
        return new zzk[i];
    }
}
