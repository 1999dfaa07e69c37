/*
 * Talks to the triage api about one patient's complaints and reports results to the search view.
 * retrieveData, add and delete each show loading, run their call on an io thread, deliver on the
 * main thread, and register the subscription with the base presenter. Each success handler hides
 * loading first, then updates the view or shows the unexpected-error message, and all three calls
 * share handleFailure.
 */
package com.fenmeria.app.patient.questions.complaints;

import android.support.annotation.NonNull;

import com.fenmeria.app.R;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.patient.questions.complaints.models.ComplaintResponse;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchPresenter;

import java.util.ArrayList;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ComplaintsListPresenter extends AbsSearchPresenter<ComplaintResponse>
    implements ComplaintsListContract.ComplaintsListPresenter {

  private static final int PER_PAGE = 100;
  private final long patientId;

  ComplaintsListPresenter(AbsSearchContract.View<ComplaintResponse> view, TriageApi api, long patientId) {
    super(view, api);

    this.patientId = patientId;
  }

  @Override public void retrieveData(int page) {
    getView().showLoading();

    // Each request asks for up to PER_PAGE, 100, complaints of the given page.
    addSubscription(api.listComplaints(patientId, page, PER_PAGE)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::handleSuccess, this::handleFailure));
  }

  private void handleSuccess(Response<ArrayList<ComplaintResponse>> response) {
    getView().hideLoading();

    if (RetrofitExceptionHandler.isSuccessful(response)) {
      ArrayList<ComplaintResponse> complaints = response.body();

      // An empty body leads to noDataFound instead of setting an empty list.
      if (!complaints.isEmpty()) {
        getView().setData(complaints);
      } else {
        getView().noDataFound();
      }
    } else {
      getView().showError(R.string.error_unexpected);
    }
  }

  private void handleFailure(Throwable throwable) {
    getView().hideLoading();

    // Only errors the handler classes as NETWORK get the network message; every other throwable
    // gets the generic one.
    if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK) {
      getView().showError(R.string.error_network);
    } else {
      getView().showError(R.string.error_unexpected);
    }
  }

  @Override public void add(@NonNull ComplaintResponse complaintResponse) {
    getView().showLoading();

    addSubscription(api.addComplaint(patientId, complaintResponse)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::handleAddSuccess, this::handleFailure));
  }

  private void handleAddSuccess(Response<ComplaintResponse> response) {
    getView().hideLoading();

    // The complaint returned in the body is passed to addItem, not the one that was sent.
    if (response.isSuccessful()) {
      getView().addItem(response.body());
    } else {
      getView().showError(R.string.error_unexpected);
    }
  }

  @Override public void delete(ComplaintsListAdapter.ViewHolder viewHolder, long id) {
    getView().showLoading();

    addSubscription(api.deleteComplaint(patientId, id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> handleDeleteSuccess(response, viewHolder), this::handleFailure));
  }

  private void handleDeleteSuccess(Response<ComplaintResponse> response, ComplaintsListAdapter.ViewHolder viewHolder) {
    getView().hideLoading();

    if (response.isSuccessful()) {
      // Position is read when the response lands, not when delete was clicked, so a row that moved
      // in between is removed at its current place.
      getView().removeItem(viewHolder.getAdapterPosition());
    } else {
      getView().showError(R.string.error_unexpected);
    }
  }
}
