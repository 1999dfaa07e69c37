/*
 * Flattens the API's categories into one list of rows, with each category title followed by its
 * questions. Rows are tagged type 1 or type 2 so the view can style them.
 */
package com.fenmeria.app.surveyquestions.models;

import com.fenmeria.app.patient.questions.models.PatientQuestion;
import com.fenmeria.app.patient.questions.models.PatientSurveyQuestions;

import java.util.ArrayList;

import retrofit2.Response;

public class SurveyQuestionsMapper {

    public static ArrayList<SurveyQuestionsVm> map(Response<ArrayList<PatientSurveyQuestions>> response) {
        ArrayList<SurveyQuestionsVm> vms = new ArrayList<>();
        // A failed response, a null body or an empty body all return an empty list, never null.
        if (response.isSuccessful()) {
            ArrayList<PatientSurveyQuestions> categories = response.body();
            if (categories != null && !categories.isEmpty()) {
                // For example, two categories with two questions and one question give five rows
                // typed 1, 2, 2, 1, 2.
                for (PatientSurveyQuestions category : categories) {
                    // type 1: category title
                    vms.add(new SurveyQuestionsVm(
                            category.getText(),
                            1
                    ));

                    for (PatientQuestion question : category.getQuestions()) {
                        // type 2: question
                        vms.add(new SurveyQuestionsVm(
                                question.getQuestion(),
                                2
                        ));
                    }
                }
            }
        }

        return vms;
    }
}
