// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_Map_Provider_Info_Ex.
package com.kn.jni;

public class KN_Map_Provider_Info_Ex {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_Map_Provider_Info_Ex s;
    String aGoogleMapsAPIKey;
    int authType;
    KN_GenericString baseUrl;
    KN_GenericString cdnScriptPath;
    KN_GenericString cdnStyleSheetPath;
    String client_id;
    KN_GenericString featureMapContext;
    KN_GenericString geocodeContext;
    KN_GenericString geoprocessingContext;
    KN_GenericString imageContext;
    int iMapProviderId;
    KN_GenericString mapLayerContext;
    String secret_key;
    KN_GenericString token;
    int tokenRefreshTime;
    KN_GenericString version;

    public KN_Map_Provider_Info_Ex(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_Map_Provider_Info_Ex() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_Map_Provider_Info_Ex obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public String getAGoogleMapsAPIKey() { return s.aGoogleMapsAPIKey; }
    public int getAuthType() { return s.authType; }
    public KN_GenericString getBaseUrl() { if (s.baseUrl == null) s.baseUrl = new KN_GenericString(); return s.baseUrl; }
    public KN_GenericString getCdnScriptPath() { if (s.cdnScriptPath == null) s.cdnScriptPath = new KN_GenericString(); return s.cdnScriptPath; }
    public KN_GenericString getCdnStyleSheetPath() { if (s.cdnStyleSheetPath == null) s.cdnStyleSheetPath = new KN_GenericString(); return s.cdnStyleSheetPath; }
    public String getClient_id() { return s.client_id; }
    public KN_GenericString getFeatureMapContext() { if (s.featureMapContext == null) s.featureMapContext = new KN_GenericString(); return s.featureMapContext; }
    public KN_GenericString getGeocodeContext() { if (s.geocodeContext == null) s.geocodeContext = new KN_GenericString(); return s.geocodeContext; }
    public KN_GenericString getGeoprocessingContext() { if (s.geoprocessingContext == null) s.geoprocessingContext = new KN_GenericString(); return s.geoprocessingContext; }
    public KN_GenericString getImageContext() { if (s.imageContext == null) s.imageContext = new KN_GenericString(); return s.imageContext; }
    public int getIMapProviderId() { return s.iMapProviderId; }
    public KN_GenericString getMapLayerContext() { if (s.mapLayerContext == null) s.mapLayerContext = new KN_GenericString(); return s.mapLayerContext; }
    public String getSecret_key() { return s.secret_key; }
    public KN_GenericString getToken() { if (s.token == null) s.token = new KN_GenericString(); return s.token; }
    public int getTokenRefreshTime() { return s.tokenRefreshTime; }
    public KN_GenericString getVersion() { if (s.version == null) s.version = new KN_GenericString(); return s.version; }
}
