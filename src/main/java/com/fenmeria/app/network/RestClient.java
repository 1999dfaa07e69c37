/*
 * Lazily builds, once per process, the OkHttp client, Retrofit and TriageApi that the app shares,
 * guarded by the class lock. Requests pass through AuthHeadersInterceptor and then a network
 * interceptor that stamps caching onto GET responses, with a 10 MiB disk cache in the cache
 * folder. Gson writes java.util.Date as day strings and parses both Date and DateTime from ISO
 * text. TriageApp.onCreate must have run first, since the context comes from its component.
 */
package com.fenmeria.app.network;

import android.content.Context;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.common.date.DateTime;
import com.fenmeria.app.common.date.DateUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import org.joda.time.format.ISODateTimeFormat;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app. Dates are written as yyyy-MM-dd and read from a date or an ISO-8601
 * date-time.
 */
public class RestClient {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, held as a long as the OkHttp Cache constructor takes.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static final String CACHE_CONTROL = "Cache-Control";

    private static Retrofit retrofit;
    private static TriageApi api;

    public static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            Context context = TriageApp.getAppComponent().context();
            // The application interceptor runs once per call, before the cache. The network
            // interceptor runs only for responses actually fetched from the server, so its header
            // edits are what the cache stores.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AuthHeadersInterceptor())
                    .addNetworkInterceptor(RestClient::cacheAsRequested)
                    .cache(new Cache(new File(context.getCacheDir(), "http"), CACHE_SIZE))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static synchronized TriageApi getApi() {
        if (api == null) {
            // Calling retrofit() here is fine because both methods lock the same class object and
            // Java locks are reentrant.
            api = retrofit().create(TriageApi.class);
        }
        return api;
    }

    private static Gson gson() {
        // Serializing drops the time of day: a Date is sent as year, month and day in the device's
        // time zone.
        return new GsonBuilder()
                .registerTypeAdapter(Date.class,
                        (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(DateUtils.getDate(date)))
                .registerTypeAdapter(Date.class,
                        (JsonDeserializer<Date>) (json, type, context) -> parseDate(json.getAsString()))
                .registerTypeAdapter(DateTime.class,
                        (JsonDeserializer<DateTime>) (json, type, context) -> new DateTime(parseDate(json.getAsString())))
                .create();
    }

    private static Date parseDate(String text) {
        // dateTimeParser accepts a bare yyyy-MM-dd date as well as a full date-time with an
        // offset. Text it cannot parse throws IllegalArgumentException, which fails the Gson read.
        return ISODateTimeFormat.dateTimeParser().parseDateTime(text).toDate();
    }

    /**
     * A successful GET response takes the request's Cache-Control (the max-age of the region, city
     * and area lists), so the cache keeps it that long even when the server sends no caching
     * headers.
     */
    private static Response cacheAsRequested(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String cacheControl = request.header(CACHE_CONTROL);
        if (cacheControl != null && "GET".equals(request.method()) && response.isSuccessful()) {
            return response.newBuilder()
                    .header(CACHE_CONTROL, cacheControl)
                    .removeHeader("Pragma")
                    .build();
        }
        return response;
    }
}
