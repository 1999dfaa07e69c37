/*
 * Pairs each PatientQuestion with the PatientAnswer whose patientQuestionId equals the question's
 * id, producing one PatientSurveyWrapper per question in the order given.
 */
package com.fenmeria.app.patient.questions.models;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PatientSurveyMapper {

    public static ArrayList<PatientSurveyWrapper> map(@Nullable List<PatientQuestion> questions, @Nullable List<PatientAnswer> answers){
        ArrayList<PatientSurveyWrapper> wrappers = new ArrayList<>();
        // A null question list yields an empty list, while a null or empty answer list leaves
        // every wrapper's answer null.
        if(questions != null) {
            for (PatientQuestion question : questions) {
                wrappers.add(new PatientSurveyWrapper(
                        question,
                        findAnswer(question.getId(), answers))
                );
            }
        }
        return wrappers;
    }

    private static PatientAnswer findAnswer(long id, List<PatientAnswer> answers){
        if(answers == null || answers.isEmpty())
            return null;

        // Linear scan, so if several answers share a question id, the first one wins.
        for(PatientAnswer answer : answers){
            if(id == answer.getPatientQuestionId())
                return answer;
        }
        return null;
    }
}
