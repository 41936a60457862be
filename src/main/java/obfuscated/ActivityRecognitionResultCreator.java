/*
 * Rebuilds an ActivityRecognitionResult from a safe-parcel encoded Parcel. It reads field headers
 * up to the object's end offset, keeps the last value seen for each known field id, and then
 * passes them to the constructor. newArray supplies typed arrays for the Parcelable machinery.
 */
package obfuscated;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ActivityRecognitionResultCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        // k is the end offset of this object's data, so the loop stops there and does not read
        // into whatever follows in the parcel.
        int k = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList list = null;
        Bundle bundle = null;
        long j = 0;
        long j2 = 0;
        int i = 0;
        // Field id 1 is the DetectedActivity list, 2 and 3 are longs passed in that order, 4 is an
        // int and 5 is an extras Bundle. Any other id is skipped by its declared size, and a field
        // that never appears stays null or 0.
        while (parcel.dataPosition() < k){
            int i2 = SafeParcelReader.readHeader(parcel);
            int u = SafeParcelReader.getFieldId(i2);
            if (u != 1){
                if (u != 2){
                    if (u != 3){
                        if (u != 4){
                            if (u != 5){
                                SafeParcelReader.skipUnknownField(parcel, i2);
                            }else{
                                bundle = SafeParcelReader.createBundle(parcel, i2);
                            }
                        }else{
                            i = SafeParcelReader.readInt(parcel, i2);
                        }
                    }else{
                        j2 = SafeParcelReader.readLong(parcel, i2);
                    }
                }else{
                    j = SafeParcelReader.readLong(parcel, i2);
                }
            }else{
                list = SafeParcelReader.createTypedList(parcel, i2, DetectedActivity.CREATOR);
            }
        }
        // Throws unless reading stopped exactly at the end offset k.
        SafeParcelReader.ensureAtEnd(parcel, k);
        return new ActivityRecognitionResult(list, j, j2, i, bundle);
    }

    public final Object[] newArray(int i) {
        return new ActivityRecognitionResult[i];
    }
}
