/*
 * Rebuilds StreetViewPanoramaOptions from a Parcel. It reads field headers until the object's end
 * and stores each known field id from 2 to 11 in a local, skipping any other id. It then passes
 * the locals to the options constructor in field-id order.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.StreetViewPanoramaOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewSource;

public final class StreetViewOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Any field missing from the parcel keeps these defaults: null for the objects and 0 for
        // the five bytes.
        StreetViewSource streetViewSource = null;
        int end = ParcelReader.readObjectEnd(parcel);
        StreetViewPanoramaCamera streetViewPanoramaCamera = null;
        String str = null;
        LatLng latLng = null;
        Integer num = null;
        byte b = (byte) 0;
        byte b2 = (byte) 0;
        byte b3 = (byte) 0;
        byte b4 = (byte) 0;
        byte b5 = (byte) 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // Field id 1 has no case, so like any unknown id it falls to the skip branch.
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    streetViewPanoramaCamera = ParcelReader.readParcelable(parcel, header, StreetViewPanoramaCamera.CREATOR);
                    break;
                case 3:
                    str = ParcelReader.readString(parcel, header);
                    break;
                case 4:
                    latLng = ParcelReader.readParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 5:
                    // Read as an Integer object, so num stays null rather than 0 when field 5 is
                    // absent.
                    num = ParcelReader.readIntegerObject(parcel, header);
                    break;
                case 6:
                    // Fields 6 to 10 are single bytes held in b to b5 and handed to the
                    // constructor in that order.
                    b = ParcelReader.readByte(parcel, header);
                    break;
                case 7:
                    b2 = ParcelReader.readByte(parcel, header);
                    break;
                case 8:
                    b3 = ParcelReader.readByte(parcel, header);
                    break;
                case 9:
                    b4 = ParcelReader.readByte(parcel, header);
                    break;
                case 10:
                    b5 = ParcelReader.readByte(parcel, header);
                    break;
                case 11:
                    streetViewSource = ParcelReader.readParcelable(parcel, header, StreetViewSource.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Argument order follows the field ids: 2, 3, 4, 5, then the bytes from 6 to 10, then 11.
        return new StreetViewPanoramaOptions(streetViewPanoramaCamera, str, latLng, num, b, b2, b3, b4, b5, streetViewSource);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StreetViewPanoramaOptions[i];
    }
}
