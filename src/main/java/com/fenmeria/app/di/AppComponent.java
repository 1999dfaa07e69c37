/*
 * Hands out app-wide objects tied to the application context. The API and Retrofit come from
 * RestClient. Prefs is built on first use and cached in a static field shared by every
 * AppComponent. userStorage wraps that shared Prefs in a UserStorage.
 */
package com.fenmeria.app.di;

import android.content.Context;

import com.fenmeria.app.TriageApp;
import com.fenmeria.app.common.Prefs;
import com.fenmeria.app.common.storage.UserStorage;
import com.fenmeria.app.network.RestClient;
import com.fenmeria.app.network.TriageApi;

import retrofit2.Retrofit;

public class AppComponent {
    private final Context context;
    private static UserStorage userStorage;
    private static Prefs prefs;

    public AppComponent(TriageApp triageApp) {
        // Keeps the application context rather than the TriageApp object itself.
        context = triageApp.getApplicationContext();
    }

    public Context context() {
        return context;
    }

    public TriageApi api() {
        return RestClient.getApi();
    }

    public Retrofit retrofit() {
        return RestClient.retrofit();
    }

    public Prefs prefs() {
        if (prefs == null) {
            prefs = Prefs.with(context);
        }
        return prefs;
    }

    public UserStorage userStorage() {
        return userStorage == null ? new UserStorage(prefs()) : userStorage;
    }
}
