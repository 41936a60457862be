/*
 * Rebuilds a GetServiceRequest from a Parcel by reading tagged fields until the object's end
 * offset, then passes them to its constructor. Fields missing from the parcel keep the starting
 * values set above: null objects, zero ints and false.
 */
package obfuscated;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.GetServiceRequest;

public final class GetServiceRequestCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      Feature[] apiFeatures = null;
      Feature[] defaultFeatures = null;
      Account account = null;
      Bundle extraArgs = null;
      Scope[] scopes = null;
      IBinder accountAccessor = null;
      String callingPackage = null;
      int clientVersion = 0;
      boolean requestFlag = false;
      int version = 0;
      int serviceId = 0;
      int end = ParcelReader.validateObjectHeader(parcel);

      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         switch(ParcelReader.getFieldId(header)) {
         case 1:
            version = ParcelReader.readInt(parcel, header);
            break;
         case 2:
            serviceId = ParcelReader.readInt(parcel, header);
            break;
         case 3:
            clientVersion = ParcelReader.readInt(parcel, header);
            break;
         case 4:
            callingPackage = ParcelReader.createString(parcel, header);
            break;
         case 5:
            accountAccessor = ParcelReader.readIBinder(parcel, header);
            break;
         case 6:
            scopes = ParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
            break;
         case 7:
            extraArgs = ParcelReader.createBundle(parcel, header);
            break;
         case 8:
            account = ParcelReader.createParcelable(parcel, header, Account.CREATOR);
            break;
         // Id 9 shares the skip path with unknown ids, so any value written under it is discarded.
         case 9:
         default:
            ParcelReader.skipUnknownField(parcel, header);
            break;
         case 10:
            defaultFeatures = ParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
            break;
         case 11:
            apiFeatures = ParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
            break;
         // Case 12 is last in the switch, so it needs no break.
         case 12:
            requestFlag = ParcelReader.readBoolean(parcel, header);
         }
      }

      ParcelReader.ensureAtEnd(parcel, end);
      // Arguments follow field id order from 1 through 12, with 9 left out.
      return new GetServiceRequest(version, serviceId, clientVersion, callingPackage, accountAccessor, scopes, extraArgs, account, defaultFeatures, apiFeatures, requestFlag);
   }

   @Override
   public final Object[] newArray(int size) {
      return new GetServiceRequest[size];
   }
}
