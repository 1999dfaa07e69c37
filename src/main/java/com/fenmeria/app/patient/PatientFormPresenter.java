/*
 * Runs the save request for the patient form. patient shows loading and subscribes to the
 * observable the subclass supplies. The request runs on the IO scheduler and its result is
 * delivered on the main thread. A successful Response passes its body to savedSuccessfully. Any
 * other status, or a thrown error, hides loading and shows an error string, and network failures
 * get their own message.
 */
package com.fenmeria.app.patient;

import android.support.annotation.NonNull;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BasePresenter;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.search.models.PatientResponse;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class PatientFormPresenter extends BasePresenter<PatientFormContract.View> implements PatientFormContract.Presenter {

    protected final TriageApi api;

    public PatientFormPresenter(PatientFormContract.View view, TriageApi api) {
        super(view);
        this.api = api;
    }

    @Override
    public void patient(@NonNull PatientResponse patientResponse) {
        getView().showLoading();
        // The subscription is handed to addSubscription before the request completes. The IO and
        // main-thread schedulers keep the network call off the UI thread while view callbacks
        // still run on it.
        addSubscription(getPatientObservable(patientResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSuccess, this::handleFailure));
    }

    private void handleSuccess(Response<PatientResponse> response) {
        getView().hideLoading();
        if (RetrofitExceptionHandler.isSuccessful(response)) {
            getView().savedSuccessfully(response.body());
        } else {
            getView().showError(R.string.error_unexpected);
        }
    }

    private void handleFailure(Throwable throwable) {
        getView().hideLoading();
        // Only throwables that RetrofitExceptionHandler classifies as NETWORK get the network
        // message; every other failure shows error_unexpected.
        if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK) {
            getView().showError(R.string.error_network);
        } else {
            getView().showError(R.string.error_unexpected);
        }
    }

    /**
     * Subclasses choose the request here, such as api.addPatient or api.updatePatient.
     */
    protected abstract Observable<Response<PatientResponse>> getPatientObservable(@NonNull PatientResponse patientResponse);
}
