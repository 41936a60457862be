package com.fenmezo;

import android.app.Application;
import android.content.Context;

import org.acra.annotation.ReportsCrashes;

import obfuscated.CallWindowController;

/**
 * The application object. Its statics appContext, context, instance and application are one
 * value under four names, all set together in onCreate, as is classLoader. The app's own
 * initialisation runs from here; initializeApp reads the ReportsCrashes annotation on this class
 * as the crash reporting configuration.
 */
@ReportsCrashes()
public class PocApplication extends Application {

    public static Context appContext;
    public static Context context;
    public static PocApplication instance;
    public static Application application;
    public static ClassLoader classLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = context = application = instance;
        classLoader = getClassLoader();
        CallWindowController.getInstance().initialize(this, this);
    }
}
