/*
 * Rebuilds a SafeParcelResponse from a Parcel, reading tagged fields until the position returned
 * by qe.K.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zak;

public final class SafeParcelResponseCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = qe.K(parcel);
      int versionCode = 0;
      zak mappings = null;
      Parcel dataParcel = null;

      while(parcel.dataPosition() < end) {
         int header = qe.A(parcel);
         int fieldId = qe.u(header);
         // The nested checks act as a switch: id 1 is the version code, 2 the embedded data
         // parcel, 3 the mappings read with zak.CREATOR, and any other id goes to qe.J.
         if(fieldId != 1) {
            if(fieldId != 2) {
               if(fieldId != 3) {
                  qe.J(parcel, header);
               } else {
                  mappings = qe.n(parcel, header, zak.CREATOR);
               }
            } else {
               dataParcel = qe.l(parcel, header);
            }
         } else {
            versionCode = qe.C(parcel, header);
         }
      }

      qe.t(parcel, end);
      // The argument order differs from the field order: the data parcel (id 2) comes before the
      // mappings (id 3).
      return new SafeParcelResponse(versionCode, dataParcel, mappings);
   }

   @Override
   public final Object[] newArray(int size) {
      return new SafeParcelResponse[size];
   }
}
