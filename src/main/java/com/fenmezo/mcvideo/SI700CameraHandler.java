package com.fenmezo.mcvideo;

/**
 * The camera of a video call on the N7002A model, which AppInterfaceFactory gives its own
 * instance: the older camera API, as KodCamera drives it.
 */
public class SI700CameraHandler extends KodCamera {
    private static SI700CameraHandler instance;

    public static synchronized SI700CameraHandler getInstance() {
        if (instance == null) {
            instance = new SI700CameraHandler();
        }
        return instance;
    }

    protected SI700CameraHandler() {
    }
}
