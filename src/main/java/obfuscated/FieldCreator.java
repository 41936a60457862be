package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.response.FastJsonResponse;

public final class FieldCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each entry starts with a header holding its field id. Ids 1 to 9 fill the constructor
        // arguments, and unknown ids are skipped.
        int end = ParcelReader.beginObjectHeader(parcel);
        String outputFieldName = null;
        String concreteTypeName = null;
        zaa converter = null;
        // Fields absent from the parcel keep these defaults: 0, false or null.
        int versionCode = 0;
        int typeIn = 0;
        boolean typeInArray = false;
        int typeOut = 0;
        boolean typeOutArray = false;
        int safeParcelFieldId = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    typeIn = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    typeInArray = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    typeOut = ParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    typeOutArray = ParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    outputFieldName = ParcelReader.readString(parcel, header);
                    break;
                case 7:
                    safeParcelFieldId = ParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    concreteTypeName = ParcelReader.readString(parcel, header);
                    break;
                case 9:
                    converter = ParcelReader.readParcelable(parcel, header, zaa.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.finishObjectHeader(parcel, end);
        // Arguments follow field id order 1 to 9. Keep them aligned with the switch when adding
        // fields.
        return new FastJsonResponse.Field<>(versionCode, typeIn, typeInArray, typeOut, typeOutArray, outputFieldName, safeParcelFieldId, concreteTypeName, converter);
    }

    @Override
    public final Object[] newArray(int i) {
        // Typed array used when Parcel reads arrays of this type.
        return new FastJsonResponse.Field[i];
    }
}
