/*
 * Holds one survey question parsed from JSON by Gson using the SerializedName keys, with Lombok's
 * @Data supplying the accessors, and lets it pass between Android components as a Parcelable.
 * getQuestion picks textEn or textAr from LocaleHelper each time it is called. Each question
 * carries its own PatientQuestionChoice list, which is parceled through that class's CREATOR. The
 * Parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.fenmeria.app.patient.questions.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fenmeria.app.common.LocaleHelper;
import com.fenmeria.app.household.survey.models.QuestionType;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class PatientQuestion implements Parcelable {
    @SerializedName("id")
    private long id;

    @SerializedName("text_ar")
    private String textAr;

    @SerializedName("text_en")
    private String textEn;

    @SerializedName("question_type")
    private QuestionType questionType;

    @SerializedName("patient_question_category_id")
    private long categoryId;

    @SerializedName("is_category_key")
    private boolean isCategoryKey;

    /**
     * Boxed so that a missing value stays null, and writeValue and readValue carry that null
     * through the parcel unchanged.
     */
    @SerializedName("category_key_skip_value")
    private Long categoryKeySkipValue;

    @SerializedName("patient_question_choices")
    private List<PatientQuestionChoice> patientQuestionChoices = new ArrayList<>();

    @SerializedName("question_method")
    private String questionMethod;

    public String getQuestion(){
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
        // Stores the enum as its ordinal, with -1 standing for null; the Parcel constructor
        // indexes QuestionType.values() with it, so both ends must see the same constant order.
        dest.writeInt(this.questionType == null ? -1 : this.questionType.ordinal());
        dest.writeLong(this.categoryId);
        dest.writeByte(this.isCategoryKey ? (byte) 1 : (byte) 0);
        dest.writeValue(this.categoryKeySkipValue);
        // A null list is written as a -1 count, which createTypedArrayList reads back as null, not
        // as an empty list.
        dest.writeTypedList(this.patientQuestionChoices);
        dest.writeString(this.questionMethod);
    }

    public PatientQuestion() {
    }

    protected PatientQuestion(Parcel in) {
        this.id = in.readLong();
        this.textAr = in.readString();
        this.textEn = in.readString();
        int tmpQuestionType = in.readInt();
        this.questionType = tmpQuestionType == -1 ? null : QuestionType.values()[tmpQuestionType];
        this.categoryId = in.readLong();
        this.isCategoryKey = in.readByte() != 0;
        this.categoryKeySkipValue = (Long) in.readValue(Long.class.getClassLoader());
        this.patientQuestionChoices = in.createTypedArrayList(PatientQuestionChoice.CREATOR);
        this.questionMethod = in.readString();
    }

    public static final Creator<PatientQuestion> CREATOR = new Creator<PatientQuestion>() {
        @Override
        public PatientQuestion createFromParcel(Parcel source) {
            return new PatientQuestion(source);
        }

        @Override
        public PatientQuestion[] newArray(int size) {
            return new PatientQuestion[size];
        }
    };
}
