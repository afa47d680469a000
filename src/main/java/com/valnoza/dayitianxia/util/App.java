package com.valnoza.dayitianxia.util;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

/**
 * Application class that turns on multidex class loading at startup, before any other class of
 * the app is loaded.
 */
public class App extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
