/*
 * Builds one registry of the app's service singletons, keyed by ServiceType, and shares it through
 * a lazily created instance. The constructor fetches each manager and stores it both in a typed
 * field and in the interfaces map. It adds the cbLite group only when BuildFlags.cbLiteEnabled is
 * set, and picks a camera implementation by reflection based on the device model. getInterface is
 * the lookup for all of these services.
 */
package obfuscated;

import android.os.Build;

import java.util.HashMap;

public class AppInterfaceFactory {

    public static AppInterfaceFactory instance;
    public GroupsManager groupsInterface = null;
    public ContactsManager contactsInterface = null;
    public FavoritesInterface favoritesInterface = null;
    public CallsInterface callsInterface = null;
    public CdeInterface cdeInterface = null;
    public CameraController cameraInterface = null;
    public AccessoryTransport transportInterface = null;
    public CbLiteInterface cbliteInterface = null;
    public GeoLocationService geolocationInterface = null;
    public CbAuthInterface cbauthInterface = null;
    public String defaultCameraClass = "com.fenmezo.mcvideo.KodCamera";
    public String si700CameraClass = "com.fenmezo.mcvideo.SI700CameraHandler";
    public String camera2CameraClass = "com.fenmezo.mcvideo.KodCamera2";
    public HashMap<ServiceType, Object> interfaces = new HashMap<ServiceType, Object>();

    /**
     * The factory is created on the first call, and the same object is returned on every later
     * call.
     */
    public static AppInterfaceFactory getInstance() {

        if(instance == null)
            instance = new AppInterfaceFactory();
        return instance;
    }

    public AppInterfaceFactory() {

        groupsInterface = GroupsManager.getInstance();
        interfaces.put(ServiceType.ENUM_GROUPS_INTERFACE, groupsInterface);
        contactsInterface = ContactsManager.getInstance();
        interfaces.put(ServiceType.ENUM_CONTACTS_INTERFACE, contactsInterface);
        favoritesInterface = FavouriteManager.holder.get();
        interfaces.put(ServiceType.ENUM_FAVORITES_INTERFACE, favoritesInterface);
        callsInterface = CallsManager.getInstance();
        interfaces.put(ServiceType.ENUM_CALLS_INTERFACE, callsInterface);
        cdeInterface = CdeLifecycleManager.getInstance();
        interfaces.put(ServiceType.ENUM_CDE_INTERFACE, cdeInterface);
        transportInterface = WiredAccessoryManager.getInstance();
        interfaces.put(ServiceType.ENUM_TRANSPORT_INTERFACE, transportInterface);
        // All three getInstance calls run before any put. If one of them throws, none of the three
        // services is registered, although fields already assigned keep their values.
        if (BuildFlags.cbLiteEnabled) {
            try {
                cbliteInterface = CouchBaseLiteManager.getInstance();
                geolocationInterface = LocationTracker.getInstance();
                cbauthInterface = WolfSslSessions.getInstance();
                interfaces.put(ServiceType.ENUM_CBLITE_INTERFACE, cbliteInterface);
                interfaces.put(ServiceType.ENUM_GEOLOCATION_INTERFACE, geolocationInterface);
                interfaces.put(ServiceType.ENUM_CBAUTH_INTERFACE, cbauthInterface);
            } catch (Exception ex) {
                Logger2.error("com.fenmezo.api.AppInterfaceFactory", "---------Error in AppInterfaceFactory constrotor "+ex.getMessage());
            }

        }

        // All three camera classes are loaded first. If any one is missing, the exception is
        // logged and no camera is registered, whatever the device model.
        try{
            Object cameraObject = null;
            Class kodCamera = Class.forName(defaultCameraClass);
            Class si700Camera = Class.forName(si700CameraClass);
            Class api2Camera = Class.forName(camera2CameraClass);
            // Example: a model string containing N7002A always gets the SI700 handler, and
            // useCamera2 is not consulted.
            if(Build.MODEL.contains("N7002A")){
                cameraObject = si700Camera.getMethod("getInstance").invoke(si700Camera);
            }else{
                // These models always use the older camera class
                if(Build.MODEL.contains("S50c") || Build.MODEL.contains("SCH-I545")) {
                    // This writes the shared flag, so the choice also holds for any other code
                    // that reads BuildFlags.useCamera2.
                    BuildFlags.useCamera2 = false;
                }

                if(BuildFlags.useCamera2)
                    cameraObject = api2Camera.getMethod("getInstance").invoke(api2Camera);
                else
                    cameraObject = kodCamera.getMethod("getInstance").invoke(kodCamera);
            }
            // An object that is not a CameraController throws ClassCastException here, and the
            // catch below logs it.
            cameraInterface = (CameraController)cameraObject;
            interfaces.put(ServiceType.ENUM_CAMERA_INTERFACE, cameraInterface);
        }catch (Exception ex){
            Logger2.error("com.fenmezo.api.AppInterfaceFactory", "---------Error in AppInterfaceFactory constrotor "+ex.getMessage());
        }

    }

    /**
     * Returns null for any ServiceType that was never registered. Examples are the cbLite services
     * when the flag is off, or the camera after a reflection failure.
     */
    public Object getInterface(ServiceType serviceType){

        Object object = null;
        if (interfaces != null) {
            object = interfaces.get(serviceType);
        }
        return object;
    }
}
