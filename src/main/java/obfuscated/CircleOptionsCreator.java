/*
 * Rebuilds a CircleOptions from a Parcel written in a tagged-field layout. validateObjectHeader
 * gives the position where the object ends. Each field header read before that point is dispatched
 * by its id: 2 center, 3 radius, 4 stroke width, 5 stroke color, 6 fill color, 7 z-index, 8
 * visible, 9 clickable and 10 the stroke pattern list.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.ArrayList;

public final class CircleOptionsCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ParcelReader.validateObjectHeader(parcel);
    LatLng center = null;
    ArrayList<PatternItem> patterns = null;
    double radius = 0.0d;
    float strokeWidth = 0.0f;
    int strokeColor = 0;
    int fillColor = 0;
    float zIndex = 0.0f;
    boolean visible = false;
    boolean clickable = false;
    // Fields may arrive in any order or be absent; absent ones keep the defaults above, such as a
    // null center, a 0.0 radius and false for visible.
    while (parcel.dataPosition() < end) {
      int header = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(header)) {
        case 2:
          center = (LatLng) ParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
          break;
        case 3:
          radius = ParcelReader.readDouble(parcel, header);
          break;
        case 4:
          strokeWidth = ParcelReader.readFloat(parcel, header);
          break;
        case 5:
          strokeColor = ParcelReader.readInt(parcel, header);
          break;
        case 6:
          fillColor = ParcelReader.readInt(parcel, header);
          break;
        case 7:
          zIndex = ParcelReader.readFloat(parcel, header);
          break;
        case 8:
          visible = ParcelReader.readBoolean(parcel, header);
          break;
        case 9:
          clickable = ParcelReader.readBoolean(parcel, header);
          break;
        case 10:
          patterns = ParcelReader.createTypedList(parcel, header, PatternItem.CREATOR);
          break;
        // Unknown ids are skipped, so a parcel that carries extra fields is still read.
        default:
          ParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    ParcelReader.ensureAtEnd(parcel, end);
    return new CircleOptions(center, radius, strokeWidth, strokeColor, fillColor, zIndex, visible, clickable, patterns);
  }

  @Override
  public final Object[] newArray(int i) {
    // Lets Parcel build a typed CircleOptions array of the requested size.
    return new CircleOptions[i];
  }
}
