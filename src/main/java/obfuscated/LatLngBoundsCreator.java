/*
 * Rebuilds a LatLngBounds from a safe-parcel Parcel by reading two LatLng fields up to the
 * object's end offset.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LatLngBoundsCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int k = SafeParcelReader.validateObjectHeader(parcel);
        LatLng latLng = null;
        LatLng latLng2 = null;
        // Field 2 becomes the first constructor argument and field 3 the second. Other ids,
        // including 1, are skipped, and a field that never appears stays null.
        while (parcel.dataPosition() < k) {
            int i = SafeParcelReader.readHeader(parcel);
            int u = SafeParcelReader.getFieldId(i);
            if (u == 2) {
                latLng2 = SafeParcelReader.createParcelable(parcel, i, LatLng.CREATOR);
            } else if (u != 3) {
                SafeParcelReader.skipUnknownField(parcel, i);
            } else {
                latLng = SafeParcelReader.createParcelable(parcel, i, LatLng.CREATOR);
            }
        }
        // Throws unless reading stopped exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, k);
        return new LatLngBounds(latLng2, latLng);
    }

    public final Object[] newArray(int i) {
        return new LatLngBounds[i];
    }
}
