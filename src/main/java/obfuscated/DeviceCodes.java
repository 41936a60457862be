package obfuscated;

import android.os.Build;

public interface DeviceCodes {
    Integer vendorId = resolveModelCode();

    // The model is read, but the result does not depend on it
    static Integer resolveModelCode() {
        String model = Build.MODEL;
        return 1027;
    }

    Integer productId = 24593;

    Integer altVendorId = 1155;

    Integer altProductId = 22336;
}
