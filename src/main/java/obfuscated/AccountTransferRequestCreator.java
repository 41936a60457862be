/*
 * Rebuilds a zzl from a Parcel by walking its tagged fields until the object's end offset. It also
 * records in a set which field ids were actually present. Field 1 is an int version, 2 a typed
 * list of zzr, 3 an int code and 4 a nested zzo; other ids are skipped.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.accounttransfer.zzl;
import com.google.android.gms.auth.api.accounttransfer.zzo;
import com.google.android.gms.auth.api.accounttransfer.zzr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class AccountTransferRequestCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.validateObjectHeader(parcel);
      // Holds the ids of the fields found, so zzl can tell an absent field from one that carries
      // its default value.
      Set<Integer> indicators = new HashSet<>();
      int code = 0;
      ArrayList entries = null;
      zzo details = null;
      int version = 0;

      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         switch(ParcelReader.getFieldId(header)) {
         case 1:
            version = ParcelReader.readInt(parcel, header);
            indicators.add(1);
            break;
         case 2:
            entries = ParcelReader.createTypedList(parcel, header, zzr.CREATOR);
            indicators.add(2);
            break;
         case 3:
            code = ParcelReader.readInt(parcel, header);
            indicators.add(3);
            break;
         case 4:
            details = ParcelReader.createParcelable(parcel, header, zzo.CREATOR);
            indicators.add(4);
            break;
         default:
            ParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Stopping past end means a field claimed more bytes than the object header allowed, so
      // parsing fails instead of returning a partial object.
      if(parcel.dataPosition() != end) {
         int limit = end;
         throw new ParcelReader.ParseException((new StringBuilder(37)).append("Overread allowed size end=").append(limit).toString(), parcel);
      } else {
         return new zzl(indicators, version, entries, code, details);
      }
   }

   @Override
   public final Object[] newArray(int size) {
      return new zzl[size];
   }
}
