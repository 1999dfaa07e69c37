/*
 * Helpers for the multiple-choice row: find a choice's index by id, and build the placeholder
 * choice with id 0.
 */
package com.fenmeria.app.patient.questions.categories.survey.views;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.patient.questions.models.PatientQuestionChoice;

import java.util.List;

class PatientSurveyViewHelper {
    /**
     * Returns the first index whose id matches, or 0 when none does. For ids [0, 5, 7], id 7 gives
     * 2 and id 9 gives 0, the placeholder.
     */
    static int findChoicePosition(List<PatientQuestionChoice> choices, long id) {
        for (int i = 0; i < choices.size(); i++) {
            final PatientQuestionChoice choice = choices.get(i);
            if (choice.getId() == id) {
                return i;
            }
        }
        return 0;
    }

    static PatientQuestionChoice getDefaultChoice() {
        final PatientQuestionChoice choice = new PatientQuestionChoice();
        choice.setId(0L);
        choice.setTextAr(TriageApp.getAppComponent().context().getString(R.string.select));
        choice.setTextEn(TriageApp.getAppComponent().context().getString(R.string.select));
        return choice;
    }
}
