/*
 * Pairs the patient form screen with its presenter. The presenter takes the PatientResponse to
 * save through patient, and reports back through the View's loading, error and savedSuccessfully
 * callbacks.
 */
package com.fenmeria.app.patient;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.fenmeria.app.base.MvpPresenter;
import com.fenmeria.app.base.MvpView;
import com.fenmeria.app.search.models.PatientResponse;

public interface PatientFormContract {

    interface View extends MvpView {

        void showError(@StringRes int error);

        void showLoading();

        void hideLoading();

        void savedSuccessfully(PatientResponse patientResponse);
    }

    interface Presenter extends MvpPresenter {

        void patient(@NonNull PatientResponse patientResponse);
    }
}
