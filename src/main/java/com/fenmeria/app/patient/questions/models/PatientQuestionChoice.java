/*
 * Holds one selectable answer choice for a PatientQuestion, filled by Gson from its SerializedName
 * keys and parceled as part of its question's choice list. getText picks textEn or textAr by
 * LocaleHelper each time it is called, and toString returns that text.
 */
package com.fenmeria.app.patient.questions.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenmeria.app.common.LocaleHelper;

import lombok.Data;

@Data
public class PatientQuestionChoice implements Parcelable {

    @SerializedName("id")
    private long id;

    @SerializedName("text_ar")
    private String textAr;

    @SerializedName("text_en")
    private String textEn;

    public String getText(){
        return LocaleHelper.isEnglishLocale() ? textEn : textAr;
    }

    @Override
    public String toString() {
        return getText();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.textAr);
        dest.writeString(this.textEn);
    }

    public PatientQuestionChoice() {
    }

    protected PatientQuestionChoice(Parcel in) {
        this.id = in.readLong();
        this.textAr = in.readString();
        this.textEn = in.readString();
    }

    public static final Creator<PatientQuestionChoice> CREATOR = new Creator<PatientQuestionChoice>() {
        @Override
        public PatientQuestionChoice createFromParcel(Parcel source) {
            return new PatientQuestionChoice(source);
        }

        @Override
        public PatientQuestionChoice[] newArray(int size) {
            return new PatientQuestionChoice[size];
        }
    };
}
