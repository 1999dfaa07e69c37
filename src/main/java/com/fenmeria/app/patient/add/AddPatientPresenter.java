/*
 * Supplies the request that the shared patient form presenter submits when creating a patient. The
 * base class drives the submission, and this subclass only chooses the add-patient API call.
 */
package com.fenmeria.app.patient.add;

import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.patient.PatientFormContract;
import com.fenmeria.app.patient.PatientFormPresenter;
import com.fenmeria.app.search.models.PatientResponse;

import retrofit2.Response;

import rx.Observable;

class AddPatientPresenter extends PatientFormPresenter {


    AddPatientPresenter(PatientFormContract.View view, TriageApi api) {
        super(view, api);
    }

    /**
     * Adds a new patient
     *
     */
    @Override
    protected Observable<Response<PatientResponse>> getPatientObservable(
            PatientResponse patientResponse) {
        return api.addPatient(patientResponse);

    }
}
