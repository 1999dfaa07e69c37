/*
 * Loads patients for the list screen in two ways. retrieveData fetches one page of patients for
 * the stored houseId, and search turns a stream of query strings into result lists. Both run the
 * request on the io scheduler, deliver on the main thread and pass results to handlers. The
 * handlers hide the loading indicator and push data or an error message to the view. Failures from
 * both paths go to handleFailure.
 */
package com.fenmeria.app.search.patient;

import com.fenmeria.app.R;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchPresenter;
import com.fenmeria.app.search.models.PatientResponse;

import java.util.ArrayList;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class PatientPresenter extends AbsSearchPresenter<PatientResponse> {
  /**
   * Page size sent with both listing and searching requests.
   */
  private static final int PER_PAGE = 10;
  /**
   * Page number sent with each search request; it starts at 1.
   */
  private int searchPage = 1;
  /**
   * May be null; it is passed straight to listPatients on every retrieveData call.
   */
  private final Long houseId;

  PatientPresenter(AbsSearchContract.View<PatientResponse> view, TriageApi api, Long houseId) {
    super(view, api);
    this.houseId = houseId;
  }

  @Override
  public void retrieveData(int currentPage) {
    // Shows the loading indicator before subscribing; handleListPatients and handleFailure both
    // hide it again.
    getView().showLoading();
    addSubscription(
            api.listPatients(houseId, currentPage, PER_PAGE)
                    .cache()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(arrayListResponse -> handleListPatients(arrayListResponse, currentPage),
                            this::handleFailure)
    );
  }

  private void handleListPatients(Response<ArrayList<PatientResponse>> arrayListResponse, int currentPage) {
    getView().hideLoading();
    // A response that the handler does not count as successful only hides the indicator.
    if (RetrofitExceptionHandler.isSuccessful(arrayListResponse)) {
      // Page 1 replaces the list, or shows the empty state when the body is empty. Later pages are
      // appended even when empty, so paging past the end adds nothing.
      if (currentPage == 1) {
        if (!arrayListResponse.body().isEmpty()) {
          getView().setData(arrayListResponse.body());
        } else {
          getView().noDataFound();
        }
      } else {
        getView().addData(arrayListResponse.body());
      }
    }
  }

  /**
   * switchMap drops the request for an earlier query once a newer query arrives, so only the
   * latest query's results reach handleSearchResult.
   */
  @Override
  public void search(Observable<String> queryObservable, int currentPage) {
    // A failed request is shown and ends only itself, so later queries are still searched.
    addSubscription(queryObservable
            .switchMap(s -> api.searchPatient(s, searchPage, PER_PAGE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(this::handleFailure)
                    .onErrorResumeNext(Observable.empty()))
            .cache()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleSearchResult, this::handleFailure)
    );
  }

  /**
   * Always replaces the list, even with an empty body; unlike page 1 of retrieveData, it never
   * shows the empty state.
   */
  private void handleSearchResult(Response<ArrayList<PatientResponse>> patientResponseResponse) {
    getView().hideLoading();
    if (RetrofitExceptionHandler.isSuccessful(patientResponseResponse)) {
      getView().setData(patientResponseResponse.body());
    }
  }

  /**
   * Maps a network failure to the network message and anything else to the generic
   * unexpected-error message.
   */
  private void handleFailure(Throwable throwable) {
    getView().hideLoading();
    if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK) {
      getView().showError(R.string.error_network);
    } else {
      getView().showError(R.string.error_unexpected);
    }
  }
}
