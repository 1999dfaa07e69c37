/*
 * Five user access levels, each mapped by Gson from its serialized access_level string and also
 * keeping that same string for getValue.
 */
package com.fenmeria.app.login.models;

import com.google.gson.annotations.SerializedName;

public enum AccessLevel {
    @SerializedName("access_level_0")
    ADMIN("access_level_0"),
    @SerializedName("access_level_1")
    GUEST("access_level_1"),
    @SerializedName("access_level_2")
    HOUSEHOLD("access_level_2"),
    @SerializedName("access_level_3")
    PATIENT("access_level_3"),
    @SerializedName("access_level_4")
    FULL("access_level_4");

    private final String accessLevel;

    AccessLevel(String value) {
        accessLevel = value;
    }

    /**
     * Returns the same string that the SerializedName annotation uses for this constant.
     */
    public String getValue() {
        return accessLevel;
    }
}
