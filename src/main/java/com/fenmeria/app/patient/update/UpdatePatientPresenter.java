package com.fenmeria.app.patient.update;

import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.patient.PatientFormContract;
import com.fenmeria.app.patient.PatientFormPresenter;
import com.fenmeria.app.search.models.PatientResponse;

import retrofit2.Response;

import rx.Observable;

/**
 * Form presenter that sends the patient as a JSON update by id.
 */
class UpdatePatientPresenter extends PatientFormPresenter {

    UpdatePatientPresenter(PatientFormContract.View view, TriageApi api) {
        super(view, api);
    }

    /**
     * The id must be set on the patient; UpdatePatientActivity copies it from the original.
     */
    @Override
    protected Observable<Response<PatientResponse>> getPatientObservable(PatientResponse patientResponse) {
        return api.updatePatient(patientResponse.getId(), patientResponse);
    }
}
