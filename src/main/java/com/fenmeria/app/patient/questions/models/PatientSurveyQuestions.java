/*
 * Holds a named set of PatientQuestion objects parsed by Gson, where the JSON keys name_ar and
 * name_en fill textAr and textEn, and lets the whole set be parceled at once. writeToParcel nests
 * each question through PatientQuestion's own writeToParcel, and the Parcel constructor rebuilds
 * them through PatientQuestion.CREATOR in the same field order.
 */
package com.fenmeria.app.patient.questions.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenmeria.app.common.LocaleHelper;

import java.util.ArrayList;

import lombok.Data;

@Data
public class PatientSurveyQuestions implements Parcelable {
    @SerializedName("id")
    private long id;

    @SerializedName("name_ar")
    private String textAr;

    @SerializedName("name_en")
    private String textEn;

    @SerializedName("patient_questions")
    private ArrayList<PatientQuestion> questions = new ArrayList<>();

    /**
     * Returns textEn when LocaleHelper.isEnglishLocale() is true, otherwise textAr.
     */
    public String getText(){
        return LocaleHelper.isEnglishLocale() ? textEn : textAr;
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
        dest.writeTypedList(this.questions);
    }

    public PatientSurveyQuestions() {
    }

    protected PatientSurveyQuestions(Parcel in) {
        this.id = in.readLong();
        this.textAr = in.readString();
        this.textEn = in.readString();
        // Reads back null rather than an empty list when a null list was written.
        this.questions = in.createTypedArrayList(PatientQuestion.CREATOR);
    }

    public static final Creator<PatientSurveyQuestions> CREATOR = new Creator<PatientSurveyQuestions>() {
        @Override
        public PatientSurveyQuestions createFromParcel(Parcel source) {
            return new PatientSurveyQuestions(source);
        }

        @Override
        public PatientSurveyQuestions[] newArray(int size) {
            return new PatientSurveyQuestions[size];
        }
    };
}
