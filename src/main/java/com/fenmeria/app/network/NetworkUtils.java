package com.fenmeria.app.network;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NetworkUtils {

    private static final String TEXT_PLAIN = "text/plain";
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";

    /**
     * A text part for a multipart request.
     */
    public static RequestBody createPartFromString(String value) {
        return RequestBody.create(MediaType.parse(TEXT_PLAIN), value);
    }

    /**
     * Puts value under key as a text part; a null value is left out, not sent as the text "null".
     */
    public static void putPart(Map<String, RequestBody> map, String key, Object value) {
        if (value != null) {
            map.put(key, createPartFromString(String.valueOf(value)));
        }
    }

    /**
     * A file part named partName, sent with the file's own name.
     */
    public static MultipartBody.Part createBody(String partName, File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
}
