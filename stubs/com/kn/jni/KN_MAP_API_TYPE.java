// Stand-in for the product's native engine: SWIG-shaped enum KN_MAP_API_TYPE (value = position).
package com.kn.jni;

public enum KN_MAP_API_TYPE {
    KN_MAP_WEB_SERVICE_API, KN_MAP_ANDROID_API, KN_MAP_JAVA_SCRIPT_API, KN_MAP_DIRECTION_API,
    KN_MAP_GEO_CODING_API;

    public final int swigValue() { return ordinal(); }

    public static KN_MAP_API_TYPE swigToEnum(int swigValue) { return NativeMemory.toEnum(KN_MAP_API_TYPE.class, swigValue); }
}
