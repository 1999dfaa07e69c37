/*
 * Declares the two sides of the consent form screen. The presenter uploads the consent image with
 * the patient data through patient, then tells the view savedConsentFormSuccessfully. The view is
 * expected to call addVisit, whose result comes back through addVisitSuccessfully. showLoading,
 * hideLoading and showError frame both requests.
 */
package com.fenmeria.app.patient.visits.requirements;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.fenmeria.app.base.MvpPresenter;
import com.fenmeria.app.base.MvpView;
import com.fenmeria.app.patient.visits.models.VisitResponse;
import com.fenmeria.app.search.models.PatientResponse;

import java.io.File;

interface VisitConsentFormContract {

    interface View extends MvpView {

        void showError(@StringRes int error);

        void showLoading();

        void hideLoading();

        void savedConsentFormSuccessfully(PatientResponse patientResponse);

        void addVisitSuccessfully(VisitResponse visitResponse);
    }

    interface Presenter extends MvpPresenter {

        void patient(@NonNull File pictureFile, @NonNull PatientResponse patientResponse);

        void addVisit(PatientResponse patientResponse);
    }
}
