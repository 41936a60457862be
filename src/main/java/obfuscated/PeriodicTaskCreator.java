package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.gcm.PeriodicTask;

public final class PeriodicTaskCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reading the fields is left to PeriodicTask's parcel constructor.
        return new PeriodicTask(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PeriodicTask[i];
    }
}
