/*
 * Rebuilds a ProxyResponse from a Parcel by reading tagged fields up to the end position returned
 * by validateObjectHeader.
 */
package obfuscated;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.proxy.ProxyResponse;

public final class ProxyResponseCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel par) {
    int end = ParcelReader.validateObjectHeader(par);
    PendingIntent aint = null;
    Bundle bnd = null;
    byte[] vals = null;
    int i = 0, j = 0, k = 0;

    while (par.dataPosition() < end) {
      int idx = ParcelReader.readHeader(par);

      // Fields may arrive in any order. Ids 1 to 5 and 1000 are stored, and any other id falls
      // through to skipUnknownField. A field absent from the parcel keeps its null or zero
      // default.
      switch (ParcelReader.getFieldId(idx)) {
        case 1:
          i = ParcelReader.readInt(par, idx);
          continue;
        case 2:
          aint = ParcelReader.createParcelable(par, idx, PendingIntent.CREATOR);
          continue;
        case 3:
          j = ParcelReader.readInt(par, idx);
          continue;
        case 4:
          bnd = ParcelReader.createBundle(par, idx);
          continue;
        case 5:
          vals = ParcelReader.createByteArray(par, idx);
          continue;
        case 1000:
          k = ParcelReader.readInt(par, idx);
          continue;
      }

      ParcelReader.skipUnknownField(par, idx);
    }

    ParcelReader.ensureAtEnd(par, end);

    // Field 1000 becomes the first constructor argument, ahead of fields 1 to 5.
    return new ProxyResponse(k, i, aint, j, bnd, vals);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ProxyResponse[size];
  }
}
