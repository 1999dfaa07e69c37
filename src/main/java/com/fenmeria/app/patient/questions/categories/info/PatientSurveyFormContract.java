/*
 * Pairs the survey form screen with its presenter. The presenter receives an edited PatientAnswer
 * through updateAnswer and reports back through the View's loading, error and saved callbacks.
 */
package com.fenmeria.app.patient.questions.categories.info;

import android.support.annotation.StringRes;

import com.fenmeria.app.base.MvpPresenter;
import com.fenmeria.app.base.MvpView;
import com.fenmeria.app.patient.questions.models.PatientAnswer;
import com.fenmeria.app.patient.questions.models.PatientSurveyWrapper;

interface PatientSurveyFormContract {
    interface View extends MvpView {
        void showError(@StringRes int error);

        void savedSuccessfully(PatientSurveyWrapper patientSurveyWrapper);

        void showLoading();

        void hideLoading();
    }

    interface Presenter extends MvpPresenter {
        void updateAnswer(PatientAnswer patientAnswer);
    }
}
