/*
 * Saves one edited survey answer for a visit and reports the outcome to the form view.
 * updateAnswer shows loading, sends the answer on the IO scheduler and handles the reply on the
 * main thread. Both the reply handler and the failure handler hide loading first. A successful
 * response replaces the wrapper's answer with the server's copy before the view is told. An
 * unsuccessful response or a thrown error becomes a string-resource error.
 */
package com.fenmeria.app.patient.questions.categories.info;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BasePresenter;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.patient.questions.models.PatientAnswer;
import com.fenmeria.app.patient.questions.models.PatientSurveyWrapper;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class PatientSurveyFormPresenter extends BasePresenter<PatientSurveyFormContract.View> implements PatientSurveyFormContract.Presenter {
    private final TriageApi api;
    private final PatientSurveyWrapper wrapper;
    private final long visitId;

    PatientSurveyFormPresenter(PatientSurveyFormContract.View view, TriageApi api, PatientSurveyWrapper wrapper, long visitId) {
        super(view);
        this.api = api;
        this.wrapper = wrapper;
        this.visitId = visitId;
    }

    @Override public void updateAnswer(PatientAnswer patientAnswer) {
        getView().showLoading();
        // The patient id comes from the wrapper's stored answer, not from the argument.
        api.addPatientAnswers(wrapper.getAnswer().getPatientId(),
                visitId, patientAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleUpdateAnswer(response, wrapper), this::handleFailure);
    }

    private void handleUpdateAnswer(Response<PatientAnswer> response, PatientSurveyWrapper wrapper) {
        getView().hideLoading();

        if (RetrofitExceptionHandler.isSuccessful(response)) {
            wrapper.setAnswer(response.body());
            getView().savedSuccessfully(wrapper);
        } else {
            getView().showError(R.string.error_households_failed_to_update_answer);
        }
    }

    private void handleFailure(Throwable throwable) {
        getView().hideLoading();
        // Only errors the handler classifies as NETWORK get the network message; all others show
        // the generic one.
        if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK) {
            getView().showError(R.string.error_network);
        } else {
            getView().showError(R.string.error_unexpected);
        }
    }

}
