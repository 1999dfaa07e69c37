/*
 * Runs the medication list's network work for one patient. retrieveData fetches one page of the
 * list, add posts a new medication, and delete removes one by id. Each call shows loading, runs
 * the request on the io scheduler, delivers the result on the main thread, and registers the
 * subscription through addSubscription. Every success handler hides loading before updating the
 * view. Every failure goes to handleFailure, which hides loading and shows the network message
 * only for errors classified as NETWORK.
 */
package com.fenmeria.app.patient.questions.medications;

import android.support.annotation.NonNull;

import com.fenmeria.app.R;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.patient.questions.medications.models.MedicationResponse;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchPresenter;

import java.util.ArrayList;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class MedicationsListPresenter extends AbsSearchPresenter<MedicationResponse> implements MedicationsListContract.MedicationsPresenter {
    /**
     * Page size is fixed, so each request asks for at most 100 medications of the given page.
     */
    private static final int PER_PAGE = 100;
    private final long patientId;

    MedicationsListPresenter(AbsSearchContract.View<MedicationResponse> view, TriageApi api, long patientId) {
        super(view, api);
        this.patientId = patientId;
    }

    @Override
    public void retrieveData(int currentPage) {
        getView().showLoading();
        addSubscription(api.listMedications(patientId, currentPage, PER_PAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleSuccess(response), e -> handleFailure(e)));
    }

    private void handleSuccess(Response<ArrayList<MedicationResponse>> response) {
        getView().hideLoading();
        if (RetrofitExceptionHandler.isSuccessful(response)) {
            ArrayList<MedicationResponse> body = response.body();
            // An empty list calls noDataFound instead of setData.
            if (!body.isEmpty())
                getView().setData(body);
            else
                getView().noDataFound();
        } else
            getView().showError(R.string.error_unexpected);
    }

    private void handleFailure(Throwable throwable) {
        getView().hideLoading();
        // Only errors the handler classifies as NETWORK get the network message; any other
        // throwable shows the unexpected-error message.
        if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK)
            getView().showError(R.string.error_network);
        else
            getView().showError(R.string.error_unexpected);
    }

    @Override
    public void add(@NonNull MedicationResponse medicationResponse) {
        getView().showLoading();
        addSubscription(api.addMedication(patientId, medicationResponse).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleAddSuccess(response), e -> handleFailure(e)));
    }

    private void handleAddSuccess(Response<MedicationResponse> medicationResponse) {
        getView().hideLoading();
        // Adds the server's returned body, not the object passed to add, so the list holds
        // whatever the server sends back.
        if (medicationResponse.isSuccessful())
            getView().addItem(medicationResponse.body());
        else
            getView().showError(R.string.error_unexpected);
    }

    @Override
    public void delete(MedicationsListAdapter.ViewHolder viewHolder, long medicationId) {
        getView().showLoading();
        addSubscription(api.deleteMedication(patientId, medicationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(medicationResponse -> handleDeleteSuccess(medicationResponse, viewHolder), e -> handleFailure(e)));
    }

    private void handleDeleteSuccess(Response<MedicationResponse> medicationResponse, MedicationsListAdapter.ViewHolder viewHolder) {
        getView().hideLoading();
        if (medicationResponse.isSuccessful())
            getView().removeItem(viewHolder.getAdapterPosition());
        else
            getView().showError(R.string.error_unexpected);
    }
}
