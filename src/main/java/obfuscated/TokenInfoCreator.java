/*
 * Reads a zzab back from a Parcel. ParcelReader supplies the end offset and each field header. Ids
 * 1 to 3 fill two ints and a string, and unknown ids are skipped. finishObject then closes the
 * object.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.auth.zzab;

public final class TokenInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        // Missing fields stay at these defaults, so an empty object gives zzab(0, null, 0).
        String text = null;
        int secondInt = 0;
        int firstInt = 0;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);

            switch (ParcelReader.getFieldId(header)) {

                case 1: {
                    firstInt = ParcelReader.readInt(parcel, header);
                    continue;
                }
                case 2: {
                    text = ParcelReader.readString(parcel, header);
                    continue;
                }
                case 3: {
                    secondInt = ParcelReader.readInt(parcel, header);
                    continue;
                }
                default: {
                    ParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
            }

        }

        ParcelReader.finishObject(parcel, end);

        // Arguments follow id order 1, 2, 3: firstInt, text, secondInt.
        return new zzab(firstInt, text, secondInt);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzab[size];
    }
}
