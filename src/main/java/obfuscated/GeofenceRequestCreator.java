/*
 * Rebuilds a zzbf from a Parcel written in the tagged-field layout that ParcelReader reads. The
 * header call yields the end offset. The loop reads one header per field and dispatches on its id.
 * finishObject closes the object before the constructor runs.
 */
package obfuscated;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.location.zzbd;
import com.google.android.gms.internal.location.zzbf;

public final class GeofenceRequestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        int end = ParcelReader.beginObjectHeader(parcel);
        zzbd data = null;
        IBinder firstBinder = null;
        PendingIntent pendingIntent = null;
        IBinder secondBinder = null;
        IBinder thirdBinder = null;
        // This stays 1 when field 1 is absent; the other values default to null.
        int firstInt = 1;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);

            switch (ParcelReader.getFieldId(header)) {

                case 1: {
                    firstInt = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 2: {
                    data = ParcelReader.readParcelable(parcel, header, zzbd.CREATOR);
                    break;
                }
                case 3: {
                    firstBinder = ParcelReader.readStrongBinder(parcel, header);
                    break;
                }
                case 4: {
                    pendingIntent = ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                }
                case 5: {
                    secondBinder = ParcelReader.readStrongBinder(parcel, header);
                    break;
                }
                case 6: {
                    thirdBinder = ParcelReader.readStrongBinder(parcel, header);
                    break;
                }
                // Unknown ids are skipped rather than rejected, so parcels that carry extra fields
                // still decode.
                default: {
                    ParcelReader.skipUnknownField(parcel, header);
                }
            }
        }

        ParcelReader.finishObject(parcel, end);
        // Arguments follow field ids 1 to 6 in order. If an id appears twice, the last value read
        // wins.
        return new zzbf(firstInt, data, firstBinder, pendingIntent, secondBinder, thirdBinder);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is sized for Parcelable array reads, and every slot starts as null.
        return new zzbf[size];
    }
}
