/*
 * An application that stores itself in a static field when created, so getInstance returns null
 * before onCreate. getPreferences opens private preferences named after the package.
 */
package com.polyfield.tool.app;

import android.app.Application;
import android.content.SharedPreferences;

public class App extends Application {

    public static volatile App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public SharedPreferences getPreferences() {
        return getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }
}
