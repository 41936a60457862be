/*
 * Rebuilds a LocationResult from a Parcel by walking field headers up to the object's end. Field 1
 * supplies the list of Location objects, and any other field is skipped.
 */
package obfuscated;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationResult;

import java.util.List;

public final class LocationResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        // Without field 1, the result keeps the LocationResult.b list.
        List list = LocationResult.b;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            if (ParcelReader.getFieldId(header) != 1) {
                ParcelReader.skipField(parcel, header);
            } else {
                list = ParcelReader.readTypedList(parcel, header, Location.CREATOR);
            }
        }
        // Runs only after every header up to end has been consumed.
        ParcelReader.ensureAtEnd(parcel, end);
        return new LocationResult(list);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationResult[i];
    }
}
