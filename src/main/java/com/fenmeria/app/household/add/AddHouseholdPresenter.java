/*
 * Form presenter for adding a household. Saving posts the form through api.addHousehold, and
 * search() checks a scanned QR code against existing households.
 */
package com.fenmeria.app.household.add;

import com.fenmeria.app.R;
import com.fenmeria.app.household.HouseholdFormContract;
import com.fenmeria.app.household.HouseholdFormPresenter;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.search.models.HouseholdResponse;

import java.util.ArrayList;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class AddHouseholdPresenter extends HouseholdFormPresenter {

    public AddHouseholdPresenter(HouseholdFormContract.View view, TriageApi api) {
        super(view, api);
    }

    @Override
    protected Observable<Response<HouseholdResponse>> getHouseholdObservable(HouseholdResponse response) {
        // Each submit creates a new add request from the form's data.
        return api.addHousehold(response);
    }

    public void search(String qrCode) {
        getView().showLoading();

        api.searchHouseholds(qrCode, 1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSearchSuccess, this::handleSearchFailure);
    }

    private void handleSearchSuccess(Response<ArrayList<HouseholdResponse>> arrayListResponse) {
        getView().hideLoading();
        // The body is read only after isSuccessful; a non-empty list means the code is already in
        // use.
        if (arrayListResponse.isSuccessful() && !arrayListResponse.body().isEmpty()) {
            getView().showErrorDialog(R.string.error_households_already_exists);
        }
    }

    /**
     * A failed check only hides loading, so it never blocks adding.
     */
    private void handleSearchFailure(Throwable throwable) {
        getView().hideLoading();
    }
}
