/*
 * Adds the stored user's email, access token and client as auth headers to each outgoing OkHttp
 * request while someone is logged in; otherwise the request goes through unchanged. Storage is
 * read on every call, so a login or logout takes effect on the next request.
 */
package com.fenmeria.app.network;

import com.fenmeria.app.TriageApp;
import com.fenmeria.app.common.TConstants;
import com.fenmeria.app.common.modles.AppUser;
import com.fenmeria.app.common.storage.UserStorage;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class AuthHeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        Response response;

        final UserStorage userStorage = TriageApp.getAppComponent().userStorage();
        if (userStorage.isLoggedIn()) {
            AppUser appUser = userStorage.get();
            // header replaces any existing value of the same name instead of adding a second one.
            Request request = original.newBuilder()
                    .header(TConstants.HEADER_UID, appUser.getEmail())
                    .header(TConstants.HEADER_ACCESS_TOKEN, appUser.getAccessToken())
                    .header(TConstants.HEADER_CLIENT, appUser.getClient())
                    .build();
            response = chain.proceed(request);
        } else {
            response = chain.proceed(original);
        }

        return response;
    }
}
