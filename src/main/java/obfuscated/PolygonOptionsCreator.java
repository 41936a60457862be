/*
 * Rebuilds PolygonOptions from a Parcel laid out as an object header followed by field records.
 * Each record header carries a field id: ids 2 through 12 fill the locals, and any other id is
 * skipped. Reading stops at the end offset taken from the object header. Fields that never appear
 * keep the defaults set below, so holes is an empty list while points and strokePattern stay null.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

public final class PolygonOptionsCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      ArrayList holes = new ArrayList();
      ArrayList points = null;
      ArrayList strokePattern = null;
      float strokeWidth = 0.0F;
      int strokeColor = 0;
      int fillColor = 0;
      float zIndex = 0.0F;
      boolean visible = false;
      boolean geodesic = false;
      boolean clickable = false;
      int strokeJointType = 0;

      // Skipping unknown ids lets parcels that carry extra fields still decode.
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 2:
            points = SafeParcelReader.createTypedList(parcel, header, LatLng.CREATOR);
            break;
         case 3:
            // Holes are read into the list created above, with this class's class loader used for
            // the nested elements.
            SafeParcelReader.readList(parcel, header, holes, PolygonOptionsCreator.class.getClassLoader());
            break;
         case 4:
            strokeWidth = SafeParcelReader.readFloat(parcel, header);
            break;
         case 5:
            strokeColor = SafeParcelReader.readInt(parcel, header);
            break;
         case 6:
            fillColor = SafeParcelReader.readInt(parcel, header);
            break;
         case 7:
            zIndex = SafeParcelReader.readFloat(parcel, header);
            break;
         case 8:
            visible = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 9:
            geodesic = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 10:
            clickable = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 11:
            strokeJointType = SafeParcelReader.readInt(parcel, header);
            break;
         case 12:
            strokePattern = SafeParcelReader.createTypedList(parcel, header, PatternItem.CREATOR);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Checks that reading stopped exactly at the end offset before the result is built.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new PolygonOptions(points, holes, strokeWidth, strokeColor, fillColor, zIndex, visible, geodesic, clickable, strokeJointType, strokePattern);
   }

   @Override
   public final Object[] newArray(int size) {
      return new PolygonOptions[size];
   }
}
