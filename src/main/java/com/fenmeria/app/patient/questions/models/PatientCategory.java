/*
 * Describes a question category, with names in two languages and counts of answered and total
 * questions.
 */
package com.fenmeria.app.patient.questions.models;

import com.google.gson.annotations.SerializedName;
import com.fenmeria.app.common.LocaleHelper;

import lombok.Data;

@Data
public class PatientCategory {

    @SerializedName("id")
    private long id;

    @SerializedName("name_ar")
    private String nameAr;

    @SerializedName("name_en")
    private String nameEn;

    @SerializedName("number_of_answered_questions")
    private int numberOfAnsweredQuestions;

    @SerializedName("number_of_questions")
    private int numberOfQuestions;

    /**
     * Returns nameEn under an English locale and nameAr under any other locale.
     */
    public String getName() {
        return LocaleHelper.isEnglishLocale() ? nameEn : nameAr;
    }
}
