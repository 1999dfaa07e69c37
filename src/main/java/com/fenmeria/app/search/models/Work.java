/*
 * Lists a patient's work status, each constant tied to its JSON string and to a string resource
 * holding its display label. getValues builds those labels in ordinal order through the app
 * context, so it needs TriageApp's component already set up.
 */
package com.fenmeria.app.search.models;

import android.support.annotation.StringRes;

import com.google.gson.annotations.SerializedName;
import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;

public enum Work {
    @SerializedName("employment_unkonwn") UNKNOWN("employment_unkonwn", R.string.employment_unknown),
    @SerializedName("employed") EMPLOYED("employed", R.string.employment_employed),
    @SerializedName("unemployed") UNEMPLOYED("unemployed", R.string.employment_unemployed);
    private final String value;
    private final int resId;

    private Work(String value, @StringRes int resId) {
        this.value = value;
        this.resId = resId;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Each label is stored at its constant's ordinal, so index i of the result is the label for
     * Work.values()[i].
     */
    public static String[] getValues() {
        Work[] values = Work.values();
        String[] workArray = new String[values.length];
        for (Work work : values) {
            workArray[work.ordinal()] = TriageApp.getAppComponent().context().getString(work.getResId());
        }
        return workArray;
    }
}
