package com.fenmeria.app.search.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps JSON using the SerializedName strings, and getValue returns the same string, so the
 * two must stay identical.
 */
public enum Gender {
    @SerializedName("gender_unknown") UNKNOWN("gender_unknown"),
    @SerializedName("male") MALE("male"),
    @SerializedName("female") FEMALE("female");

    private final String value;

    Gender(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
