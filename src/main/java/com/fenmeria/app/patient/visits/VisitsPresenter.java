/*
 * Fetches a patient's visits one page at a time from TriageApi and passes the outcome to the
 * search view. retrieveData shows loading and subscribes on an io thread. Each result comes back
 * on the main thread to handleVisits or handleFailure, and both hide loading first. Page numbers
 * start at 1, and the first page is treated differently from the rest.
 */
package com.fenmeria.app.patient.visits;

import com.fenmeria.app.R;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.patient.visits.models.VisitResponse;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchPresenter;

import java.util.ArrayList;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one patient's visits page by page. Search is not offered.
 */
class VisitsPresenter extends AbsSearchPresenter<VisitResponse> {

    private static final int PER_PAGE = 10;

    private final long patientId;

    VisitsPresenter(AbsSearchContract.View<VisitResponse> view, TriageApi api, long patientId) {
        super(view, api);
        this.patientId = patientId;
    }

    @Override
    public void retrieveData(int currentPage) {
        getView().showLoading();
        // The subscription goes to AbsSearchPresenter through addSubscription; observeOn makes
        // every view callback below run on the main thread.
        addSubscription(api.listPatientVisits(patientId, currentPage, PER_PAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleVisits(response, currentPage), this::handleFailure));
    }

    private void handleVisits(Response<ArrayList<VisitResponse>> response, int currentPage) {
        getView().hideLoading();
        // A response that arrives but is not counted as successful by RetrofitExceptionHandler
        // shows the generic error, not the network one.
        if (RetrofitExceptionHandler.isSuccessful(response)) {
            // Page 1 replaces the list, or shows the empty state; later pages are appended.
            if (currentPage == 1) {
                // An empty first page means the patient has no visits, so noDataFound is shown
                // instead of setData.
                if (!response.body().isEmpty()) {
                    getView().setData(response.body());
                } else {
                    getView().noDataFound();
                }
            } else {
                // A later page is appended even when it is empty, with no empty-state call.
                getView().addData(response.body());
            }
        } else {
            getView().showError(R.string.error_unexpected);
        }
    }

    private void handleFailure(Throwable throwable) {
        getView().hideLoading();
        // Only throwables classified as NETWORK get the network message; every other throwable
        // gets the unexpected one.
        if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK) {
            getView().showError(R.string.error_network);
        } else {
            getView().showError(R.string.error_unexpected);
        }
    }
}
