package com.garriza.app;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application class (named in the manifest). Keeps the application context for the
 * helpers that have none of their own, such as the file paths in MyUtils.
 */
public class MyApplication extends Application {

    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
    }
}
