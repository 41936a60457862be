/*
 * Rebuilds a SafetyNet HarmfulAppsData from a safe-parcel encoded Parcel. It reads field headers
 * until the object's end position and keeps the package name (id 2), the APK hash bytes (id 3) and
 * the version code (id 4).
 */
package obfuscated;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class HarmfulAppsDataCreator implements Parcelable.Creator {
  @Override
  public final Object[] newArray(int i) {
      return new HarmfulAppsData[i];
    }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String packageName = null;
    byte[] apkHash = null;
    int versionCode = 0;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      int fieldId = SafeParcelReader.getFieldId(header);
      // The nested checks act as a switch on the field id: any other id is skipped, and fields
      // that never appear stay null or 0.
      if (fieldId != 2) {
        if (fieldId != 3) {
          if (fieldId != 4) {
            SafeParcelReader.skipUnknownField(parcel, header);
          } else {
            versionCode = SafeParcelReader.readInt(parcel, header);
          }
        } else {
          apkHash = SafeParcelReader.createByteArray(parcel, header);
        }
      } else {
        packageName = SafeParcelReader.createString(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new HarmfulAppsData(packageName, apkHash, versionCode);
  }
}
