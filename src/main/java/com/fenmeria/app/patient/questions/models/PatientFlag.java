/*
 * Lists the possible flag levels on an answer, each tied to its JSON string.
 */
package com.fenmeria.app.patient.questions.models;

import com.google.gson.annotations.SerializedName;

public enum PatientFlag {

    @SerializedName("no_flags")
    NO_FLAG("no_flags"),

    @SerializedName("yellow")
    YELLOW("yellow"),

    @SerializedName("red")
    RED("red");

    private String flag;

    PatientFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
