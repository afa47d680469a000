package com.valnoza.dayitianxia.util;

import android.app.Application;
import android.support.multidex.MultiDex;

/**
 * Application class that turns on multidex class loading at startup.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
    }
}
