/*
 * Rebuilds an AccountChangeEvent from a Parcel. createFromParcel walks tagged fields until the
 * parcel position reaches the end value from qe.K, fills six locals by field id and passes them to
 * the constructor, while newArray sizes typed arrays for the Parcelable machinery.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.AccountChangeEvent;

public final class AccountChangeEventCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = qe.K(parcel);
      int versionCode = 0;
      long eventId = 0L;
      String accountName = null;
      int changeType = 0;
      int eventIndex = 0;
      String changeData = null;

      // Field ids 1 to 6 map to the constructor arguments in the same order. Fields may arrive in
      // any order, and an id never seen leaves its local at 0 or null.
      while(parcel.dataPosition() < end) {
         int header = qe.A(parcel);
         switch(qe.u(header)) {
         case 1:
            versionCode = qe.C(parcel, header);
            break;
         case 2:
            eventId = qe.F(parcel, header);
            break;
         case 3:
            accountName = qe.o(parcel, header);
            break;
         case 4:
            changeType = qe.C(parcel, header);
            break;
         case 5:
            eventIndex = qe.C(parcel, header);
            break;
         case 6:
            changeData = qe.o(parcel, header);
            break;
         default:
            qe.J(parcel, header);
         }
      }

      qe.t(parcel, end);
      return new AccountChangeEvent(versionCode, eventId, accountName, changeType, eventIndex, changeData);
   }

   @Override
   public final Object[] newArray(int size) {
      return new AccountChangeEvent[size];
   }
}
