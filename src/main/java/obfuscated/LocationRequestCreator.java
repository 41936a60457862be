/*
 * Decodes a zzj from a Parcel one field at a time. ParcelReader reads each tagged header and its
 * value until the object's end offset is reached. zzj is then built from the collected values.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.zzj;

public final class LocationRequestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        // Defaults apply to any field absent from the parcel: 50 for the minimum interval, and
        // true, 0.0f, Long.MAX_VALUE and Integer.MAX_VALUE for the others.
        long minimumInterval = 50L;

        int end = ParcelReader.beginObjectHeader(parcel);
        boolean resumeOnPause = true;
        long maximumInterval = Long.MAX_VALUE;
        float distanceTolerance = 0.0f;
        int resolution = Integer.MAX_VALUE;

        while (parcel.dataPosition() < end) {

            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {

                case 1: {

                    resumeOnPause = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 2: {

                    minimumInterval = ParcelReader.readLong(parcel, header);
                    break;
                }
                case 3: {
                    distanceTolerance = ParcelReader.readFloat(parcel, header);
                    break;
                }
                case 4: {
                    maximumInterval = ParcelReader.readLong(parcel, header);
                    break;
                }
                case 5: {
                    resolution = ParcelReader.readInt(parcel, header);
                    break;
                }
                default: {
                    // Skipping unknown ids keeps the reader in step with parcels written with more
                    // fields.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
                }
            }
        }

        ParcelReader.finishObject(parcel, end);
        // Values go in field-id order 1 to 5. Example: a parcel with only field 2 set to 1000
        // yields true, 1000, 0.0f, Long.MAX_VALUE and Integer.MAX_VALUE.
        return new zzj(resumeOnPause, minimumInterval, distanceTolerance, maximumInterval, resolution);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzj[size];
    }

}
