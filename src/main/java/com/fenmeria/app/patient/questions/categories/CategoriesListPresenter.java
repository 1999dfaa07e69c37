/*
 * Loads a visit's patient categories page by page from the API and pushes them to the view.
 * retrieveData shows loading and fetches on the IO scheduler. Results are delivered on the main
 * thread, where the handlers hide loading and then set or append data, report an empty first page,
 * or show an error. search does nothing, so this list cannot be filtered. Each request is
 * registered through addSubscription.
 */
package com.fenmeria.app.patient.questions.categories;

import com.fenmeria.app.R;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.patient.questions.models.PatientCategory;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchPresenter;

import java.util.ArrayList;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class CategoriesListPresenter extends AbsSearchPresenter<PatientCategory> {

  /**
   * Page size sent with every request, alongside the requested page number.
   */
  private static final int PER_PAGE = 10;

  private final long visitId;

  CategoriesListPresenter(AbsSearchContract.View<PatientCategory> view, TriageApi api, long visitId) {
    super(view, api);
    this.visitId = visitId;
  }

  @Override public void search(Observable<String> queryObservable, int currentPage) {

  }

  @Override public void retrieveData(int currentPage) {
    getView().showLoading();
    Observable<Response<ArrayList<PatientCategory>>> observable =
        api.patientCategories(visitId, currentPage, PER_PAGE);
    // Network work runs on the IO scheduler and the callbacks run on the main thread, because the
    // handlers update the view.
    addSubscription(observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(arrayListResponse -> handleCategoriesList(arrayListResponse, currentPage),
            this::handleFailure));
  }

  private void handleCategoriesList(Response<ArrayList<PatientCategory>> arrayListResponse,
      int currentPage) {
    getView().hideLoading();
    // A response that arrives but is not successful shows the generic error here; thrown failures
    // go to handleFailure instead.
    if (RetrofitExceptionHandler.isSuccessful(arrayListResponse)) {
      ArrayList<PatientCategory> body = arrayListResponse.body();
      // Page 1 replaces the list, or reports no data if it is empty; later pages are appended as
      // they are, even when empty.
      if (currentPage == 1) {
        if (!body.isEmpty()) {
          getView().setData(body);
        } else {
          getView().noDataFound();
        }
      } else {
        getView().addData(body);
      }
    } else {
      getView().showError(R.string.error_unexpected);
    }
  }

  private void handleFailure(Throwable throwable) {
    getView().hideLoading();
    // Errors classified as network problems get the network message; every other failure shows the
    // generic error.
    if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK) {
      getView().showError(R.string.error_network);
    } else {
      getView().showError(R.string.error_unexpected);
    }
  }
}
