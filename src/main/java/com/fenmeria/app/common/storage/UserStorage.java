/*
 * Persists the signed-in AppUser in Prefs under one fixed key and reads it back. isLoggedIn is
 * true whenever get returns a non-null user, so save and remove mark sign-in and sign-out. map
 * only builds an AppUser from a login response plus the token and client strings; it does not
 * store it, so the caller must pass the result to save.
 */
package com.fenmeria.app.common.storage;

import com.fenmeria.app.common.Prefs;
import com.fenmeria.app.common.modles.AppUser;
import com.fenmeria.app.login.models.LoginResponse;

public class UserStorage {
    private static final String PREF_USER = "PREF_USER";
    private final Prefs prefs;

    public UserStorage(Prefs prefs) {
        this.prefs = prefs;
    }

    public void save(AppUser user) {
        prefs.save(PREF_USER, user);
    }

    public void remove() {
        prefs.remove(PREF_USER);
    }

    public AppUser get() {
        return prefs.getObject(PREF_USER, AppUser.class);
    }

    public boolean isLoggedIn() {
        return get() != null;
    }

    public AppUser map(LoginResponse loginResponse, String token, String client) {
        return AppUser.builder()
                .accessLevel(loginResponse.accessLevel)
                .email(loginResponse.email)
                .id(loginResponse.id)
                .provider(loginResponse.provider)
                .uid(loginResponse.uid)
                .accessToken(token)
                .client(client)
                .build();
    }
}
