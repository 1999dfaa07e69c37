/*
 * Loads addresses page by page for the search screen and feeds them to the view. retrieveData
 * picks the list request from the search type, runs it on the IO scheduler and handles the
 * response on the main thread. The loading indicator is hidden on success and on failure alike.
 * search only relays typed queries to the view, so text filtering stays on the client over the
 * pages loaded so far.
 */
package com.fenmeria.app.search.address;

import com.fenmeria.app.R;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.search.AbsSearchPresenter;
import com.fenmeria.app.search.models.Address;

import java.util.ArrayList;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class SearchAddressPresenter extends AbsSearchPresenter<Address> {

    /**
     * Page size sent with every list request.
     */
    private static final int PER_PAGE = 100;
    private final SearchAddressContract.SearchAddressView view;
    private final int searchType;
    private final int regionId;
    private final int cityId;

    SearchAddressPresenter(SearchAddressContract.SearchAddressView view, TriageApi api, int searchType,
                           int regionId, int cityId) {
        super(view, api);
        this.view = view;
        this.searchType = searchType;
        this.regionId = regionId;
        this.cityId = cityId;
    }

    @Override
    public void retrieveData(int currentPage) {
        getView().showLoading();
        // currentPage is captured by the lambda so handleAddressList knows whether to replace the
        // list or append to it.
        addSubscription(getAddressObservable(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(arrayListResponse -> handleAddressList(arrayListResponse, currentPage), this::handleFailure)
        );
    }

    private Observable<Response<ArrayList<Address>>> getAddressObservable(int currentPage) {
        Observable<Response<ArrayList<Address>>> responseObservable;
        // Regions need no parent id, cities need the region id, and areas need both the region and
        // city ids.
        switch (searchType) {
            case SearchAddressFragment.SearchType.REGION:
                responseObservable = api.listRegions(currentPage, PER_PAGE);
                break;
            case SearchAddressFragment.SearchType.AREA:
                responseObservable = api.listAreas(regionId, cityId, currentPage, PER_PAGE);
                break;
            case SearchAddressFragment.SearchType.CITY:
                responseObservable = api.listCities(regionId, currentPage, PER_PAGE);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return responseObservable;
    }

    private void handleAddressList(Response<ArrayList<Address>> arrayListResponse, int currentPage) {
        getView().hideLoading();
        if (arrayListResponse.isSuccessful()) {
            // Page 1 replaces the list and later pages append. An unsuccessful response shows the
            // generic error.
            if (currentPage == 1) {
                getView().setData(arrayListResponse.body());
            } else {
                getView().addData(arrayListResponse.body());
            }
        } else {
            getView().showError(R.string.error_unexpected);
        }
    }

    @Override
    public void search(Observable<String> queryObservable, int currentPage) {
        // observeOn is needed because debounce emits off the main thread, and onSearch touches the
        // adapter.
        addSubscription(queryObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onSearch, this::handleFailure));
    }

    private void handleFailure(Throwable throwable) {
        getView().hideLoading();
        // Network failures detected by RetrofitExceptionHandler get their own message. Any other
        // error falls back to the generic one.
        if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK) {
            getView().showError(R.string.error_network);
        } else {
            getView().showError(R.string.error_unexpected);
        }
    }
}
