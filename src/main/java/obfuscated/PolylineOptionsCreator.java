/*
 * Decodes PolylineOptions from a Parcel using ParcelReader's tagged fields. The object header
 * gives the end offset. Each loop pass reads one header and stores the value for its id, and
 * unknown ids are skipped. finishObject then closes the object. Ids run from 2 to 12, with no case
 * for 1.
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public final class PolylineOptionsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);

        // Every field keeps its default when it is missing. An empty object therefore yields null
        // points, pattern and caps, width 0, color 0 and all flags false.
        ArrayList points = null;
        Cap startCap = null;
        Cap endCap = null;
        ArrayList pattern = null;
        float width = 0.0f;
        int color = 0;
        float zIndex = 0.0f;
        boolean visible = false;
        boolean geodesic = false;
        boolean clickable = false;
        int jointType = 0;

        while (parcel.dataPosition() < end) {

            int header = ParcelReader.readHeader(parcel);

            switch (ParcelReader.getFieldId(header)) {

                case 2: {
                    points = ParcelReader.readParcelableList(parcel, header, LatLng.CREATOR);
                    // continue moves on to the next header just as break would, because nothing
                    // follows the switch inside the loop.
                    continue;
                }
                case 3: {
                    width = ParcelReader.readFloat(parcel, header);
                    continue;
                }
                case 4: {
                    color = ParcelReader.readInt(parcel, header);
                    continue;
                }
                case 5: {
                    zIndex = ParcelReader.readFloat(parcel, header);
                    continue;
                }
                case 6: {
                    visible = ParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 7: {
                    geodesic = ParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 8: {
                    clickable = ParcelReader.readBoolean(parcel, header);
                    continue;
                }
                case 9: {
                    // The caps are ids 9 and 10, but they come after the three flags in the
                    // constructor call.
                    startCap = ParcelReader.readParcelable(parcel, header, Cap.CREATOR);
                    continue;
                }
                case 10: {
                    endCap = ParcelReader.readParcelable(parcel, header, Cap.CREATOR);
                    continue;
                }
                case 11: {
                    jointType = ParcelReader.readInt(parcel, header);
                    continue;
                }
                case 12: {
                    pattern = ParcelReader.readParcelableList(parcel, header, PatternItem.CREATOR);
                    continue;
                }
                default: {
                    // Skipping keeps decoding in step with parcels that carry fields this reader
                    // has no case for.
                    ParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
            }

        }

        ParcelReader.finishObject(parcel, end);

        // Constructor order differs from id order: points, width, color, zIndex, the three flags,
        // start and end caps, joint type, and finally pattern (id 12).
        return new PolylineOptions(points, width, color, zIndex, visible, geodesic, clickable, startCap, endCap, jointType, pattern);
    }

    @Override
    public final Object[] newArray(int size) {
        // Elements start as null until the array reader fills them.
        return new PolylineOptions[size];
    }


}
