/*
 * Gson-mapped complaint record with a server id and free text, whose equality and hash depend on
 * the id alone.
 */
package com.fenmeria.app.patient.questions.complaints.models;

import com.google.gson.annotations.SerializedName;

public class ComplaintResponse {

    @SerializedName("id")
    private long id;

    @SerializedName("text")
    private String text;

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public ComplaintResponse(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ComplaintResponse that = (ComplaintResponse) o;

        // Text is ignored, so two records built only from text both keep id 0 and compare equal.
        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its upper and lower halves, staying
        // consistent with equals.
        return (int) (id ^ (id >>> 32));
    }
}
