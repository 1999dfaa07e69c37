/*
 * Builds one AppComponent when the process starts and hands it out statically; getAppComponent
 * returns null until onCreate has run.
 */
package com.fenmeria.app;

import android.app.Application;

import com.fenmeria.app.di.AppComponent;

public class TriageApp extends Application {

    private static AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = new AppComponent(this);
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }
}
