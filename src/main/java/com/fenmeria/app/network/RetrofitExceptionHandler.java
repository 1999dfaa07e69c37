/*
 * Classifies failed Retrofit calls and turns raw bodies into model objects. Classification looks
 * only at the throwable's type. Error bodies are read from an HttpException and parsed with a
 * fresh Gson, and other bodies go through the converter of the app's Retrofit instance. Read and
 * parse failures are logged and give null instead of throwing.
 */
package com.fenmeria.app.network;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenmeria.app.TriageApp;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

public class RetrofitExceptionHandler {

    /**
     * Source-only marker that limits ints annotated with it to the three codes below for lint
     * checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NETWORK, HTTP, UNEXPECTED})
    public @interface RetrofitError {
    }

    public static final int NETWORK = 1;
    public static final int HTTP = 2;
    public static final int UNEXPECTED = 3;

    public static int handler(Throwable error) {
        // An IOException yields NETWORK and an HttpException yields HTTP; anything else, including
        // a null throwable, yields UNEXPECTED.
        if (error instanceof IOException) {
            return NETWORK;
        } else if (error instanceof HttpException) {
            return HTTP;
        } else {
            return UNEXPECTED;
        }
    }

    /**
     * throwable must be an HttpException, or the cast throws ClassCastException. Returns null when
     * there is no response, or reading or parsing fails.
     */
    @Nullable
    public static <T> T getErrorBodyAs(@NonNull Throwable throwable, @NonNull Class<T> clazz) {
        T errorResponse = null;
        HttpException retrofitError = (HttpException) throwable;
        Response<?> errorResponseBody = retrofitError.response();
        if (errorResponseBody != null) {
            try {
                // string() consumes the error body, so it cannot be read a second time afterwards.
                String json = errorResponseBody.errorBody().string();
                Gson gson = new Gson();
                errorResponse = gson.fromJson(json, clazz);
            } catch (IOException | JsonSyntaxException ex) {
                Log.e("RetrofitExceptionHandle", "getErrorBodyAs ", ex);
            }
        }
        return errorResponse;
    }

    public static boolean isSuccessful(Response response) {
        // True only for a 2xx status with a non-null body; a null response gives false.
        return response != null && response.isSuccessful() && response.body() != null;
    }

    @Nullable
    public static <T> T convertResponseBody(Class<T> clazz, ResponseBody responseBody) {
        // Takes the converter the app's Retrofit has for clazz, with no annotations, so the body
        // is decoded the same way as normal responses.
        Converter<ResponseBody, T> converter =
                TriageApp.getAppComponent()
                        .retrofit()
                        .responseBodyConverter(clazz, new Annotation[0]);
        T convertedResponse = null;
        try {
            // An IOException while converting is printed, and null is returned.
            convertedResponse = converter.convert(responseBody);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return convertedResponse;
    }
}
