package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;

public final class SignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        GoogleSignInAccount googleSingInAccount = null;
        // SafeParcelable read. Id 4 is the id token, 7 the GoogleSignInAccount and 8 the email.
        // Other ids are skipped, so newer writers stay readable.
        int end = ParcelReader.beginObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults.
        String idToken = "";
        String email = "";
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 4) {
                if (fieldId != 7) {
                    if (fieldId != 8) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        email = ParcelReader.readString(parcel, header);
                    }
                } else {
                    googleSingInAccount = ParcelReader.readParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                }
            } else {
                idToken = ParcelReader.readString(parcel, header);
            }
        }
        ParcelReader.finishObjectHeader(parcel, end);
        return new SignInAccount(idToken, googleSingInAccount, email);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInAccount[i];
    }
}
