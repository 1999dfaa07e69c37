/*
 * Loads households for the search screen through the API off the main thread and delivers the
 * results on the main thread. retrieveData pages through the full list PER_PAGE at a time,
 * replacing the view's data for page 1 and appending it for later pages. search turns a stream of
 * query strings into result lists that replace the data. Both paths hide the loading indicator
 * before acting, and handleFailure maps errors to a network message or an unexpected-error
 * message.
 */
package com.fenmeria.app.search.household;

import com.fenmeria.app.R;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.search.AbsSearchContract;
import com.fenmeria.app.search.AbsSearchPresenter;
import com.fenmeria.app.search.models.HouseholdResponse;

import java.util.ArrayList;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class HouseholdPresenter extends AbsSearchPresenter<HouseholdResponse> {

	private static final int PER_PAGE = 10;

	private int searchPage = 1;

	HouseholdPresenter(AbsSearchContract.View<HouseholdResponse> view, TriageApi api) {
		super(view, api);
	}

	@Override
	public void retrieveData(int nextPage) {

		addSubscription(api.listHouseholds(nextPage, PER_PAGE)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(arrayListResponse -> handleListHouseholds(arrayListResponse, nextPage),
						this::handleFailure));
	}

	private void handleListHouseholds(Response<ArrayList<HouseholdResponse>> arrayListResponse, int nextPage) {
		getView().hideLoading();
		// An unsuccessful response only hides loading and leaves the shown data unchanged.
		if (arrayListResponse.isSuccessful()) {
			// first page
			if (nextPage == 1) {
				getView().setData(arrayListResponse.body());
			} else {
				getView().addData(arrayListResponse.body());
			}
		}
	}

	@Override
	public void search(Observable<String> observable, int nextPage) {
		// switchMap drops the request for an older query when a new one arrives, so only the
		// latest query's results reach the view. A failed request is shown and ends only itself.
		addSubscription(observable
				.switchMap(s -> api.searchHouseholds(s, searchPage, PER_PAGE)
						.observeOn(AndroidSchedulers.mainThread())
						.doOnError(this::handleFailure)
						.onErrorResumeNext(Observable.empty()))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::handleSearchResult, this::handleFailure)
		);
	}

	private void handleSearchResult(Response<ArrayList<HouseholdResponse>> listResponse) {
		getView().hideLoading();
		if (RetrofitExceptionHandler.isSuccessful(listResponse)) {
			getView().setData(listResponse.body());
		}
	}

	private void handleFailure(Throwable throwable) {
		getView().hideLoading();
		// A failure classified as NETWORK shows error_network, and every other kind shows
		// error_unexpected.
		if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK) {
			getView().showError(R.string.error_network);
		} else {
			getView().showError(R.string.error_unexpected);
		}
	}

}
