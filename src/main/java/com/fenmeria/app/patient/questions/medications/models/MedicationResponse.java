/*
 * A medication matched by id alone, so RVBaseAdapter.updateItem finds its row whatever the text.
 */
package com.fenmeria.app.patient.questions.medications.models;

import com.google.gson.annotations.SerializedName;

public class MedicationResponse {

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

    public MedicationResponse(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MedicationResponse that = (MedicationResponse) o;

        // Text is ignored, and objects built from text alone all keep id 0, so they equal one
        // another.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // XORs the id's high and low 32 bits; id 5 hashes to 5.
        return (int) (id ^ (id >>> 32));
    }
}
