/*
 * Builds the survey screen's contract on the shared search contract and adds a presenter that
 * saves an answer, either alone or together with a video and photo file.
 */
package com.fenmeria.app.patient.questions.categories.survey;

import android.support.annotation.NonNull;

import com.fenmeria.app.patient.questions.models.PatientSurveyWrapper;
import com.fenmeria.app.search.AbsSearchContract;

import java.io.File;

interface PatientSurveyContract extends AbsSearchContract {

    interface SurveyPresenter {

        void updateAnswer(@NonNull PatientSurveyWrapper patientSurveyWrapper);

        void updateAnswer(@NonNull PatientSurveyWrapper patientSurveyWrapper, File video, File photo);
    }
}
