/*
 * Rebuilds a zaa sign-in result from a Parcel by reading field records up to the end offset from
 * the object header. Id 1 is the version code, id 2 the result code and id 3 an Intent, and any
 * other id is skipped. Fields that never appear stay 0 or null.
 */
package obfuscated;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zaa;

public final class SignInResultCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int versionCode = 0;
      Intent intent = null;
      int resultCode = 0;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         int fieldId = SafeParcelReader.getFieldId(header);
         // These nested checks act as a switch on the field id.
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  SafeParcelReader.skipUnknownField(parcel, header);
               } else {
                  intent = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
               }
            } else {
               resultCode = SafeParcelReader.readInt(parcel, header);
            }
         } else {
            versionCode = SafeParcelReader.readInt(parcel, header);
         }
      }

      SafeParcelReader.ensureAtEnd(parcel, end);
      return new zaa(versionCode, resultCode, intent);
   }

   @Override
   public final Object[] newArray(int size) {
      return new zaa[size];
   }
}
