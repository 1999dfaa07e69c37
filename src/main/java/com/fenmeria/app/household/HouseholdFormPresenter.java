/*
 * Submits a household form and routes the outcome back to the view. household() shows loading,
 * subscribes on the IO scheduler to the request a subclass returns from getHouseholdObservable,
 * and delivers the result on the main thread to handleSuccess or handleFailure, which both hide
 * loading first. A response that passes isSuccessful hands its body to savedSuccessfully. Any
 * other response is parsed into field error messages, and a thrown error becomes a network or
 * generic message. Subclasses only choose which request to make.
 */
package com.fenmeria.app.household;

import android.text.TextUtils;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BasePresenter;
import com.fenmeria.app.household.models.HouseholdErrorResponse;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.search.models.HouseholdResponse;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class HouseholdFormPresenter extends BasePresenter<HouseholdFormContract.View>
        implements HouseholdFormContract.Presenter {
    /**
     * Protected so subclasses can build their request from the same API instance.
     */
    protected final TriageApi api;

    public HouseholdFormPresenter(HouseholdFormContract.View view, TriageApi api) {
        super(view);
        this.api = api;
    }

    @Override
    public void household(HouseholdResponse householdResponse) {
        // Loading is shown before subscribing, and every outcome path hides it again.
        getView().showLoading();
        getHouseholdObservable(householdResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSuccess, this::handleFailure);
    }

    /**
     * Any HTTP response arrives here, including error status codes;
     * RetrofitExceptionHandler.isSuccessful decides between the saved path and the field-error
     * path.
     */
    private void handleSuccess(Response<HouseholdResponse> response) {
        getView().hideLoading();
        if (RetrofitExceptionHandler.isSuccessful(response)) {
            getView().savedSuccessfully(response.body());
        } else {
            handleErrorResponse(response);
        }
    }

    /**
     * Each non-empty field message goes to its own field, so several can show at once. A null
     * converted body, or one with none of these messages, falls back to the generic error.
     */
    private void handleErrorResponse(Response<HouseholdResponse> response) {
        // The raw error body is parsed as HouseholdErrorResponse, which carries one message per
        // form field.
        HouseholdErrorResponse errorResponse =
                RetrofitExceptionHandler.convertResponseBody(HouseholdErrorResponse.class, response.errorBody());
        if (errorResponse != null) {
            String buildingNumber = errorResponse.buildingNumber();
            String qrCode = errorResponse.qrCode();
            String street = errorResponse.street();
            String region = errorResponse.region();

            if (!TextUtils.isEmpty(buildingNumber)) {
                getView().showErrorBuildingNumber(buildingNumber);
            }

            if (!TextUtils.isEmpty(qrCode)) {
                getView().showErrorQrCode(qrCode);
            }

            if (!TextUtils.isEmpty(street)) {
                getView().showErrorStreet(street);
            }

            if (!TextUtils.isEmpty(region)) {
                getView().showErrorRegion(region);
            }

            // For example, a body with building number and region messages shows two field errors
            // and no generic one.
            if (TextUtils.isEmpty(buildingNumber) && TextUtils.isEmpty(qrCode) && TextUtils.isEmpty(street)
                    && TextUtils.isEmpty(region)) {
                getView().showError(R.string.error_unexpected);
            }
        } else {
            getView().showError(R.string.error_unexpected);
        }
    }

    /**
     * A throwable means no response was received. Errors classified as NETWORK get the network
     * message, and every other kind gets the generic one.
     */
    private void handleFailure(Throwable throwable) {
        getView().hideLoading();
        if (RetrofitExceptionHandler.handler(throwable) == RetrofitExceptionHandler.NETWORK) {
            getView().showError(R.string.error_network);
        } else {
            getView().showError(R.string.error_unexpected);
        }
    }

    /**
     * household() calls this once per submit and subscribes to the result itself, so the subclass
     * returns the request without scheduling it.
     */
    protected abstract Observable<Response<HouseholdResponse>> getHouseholdObservable(HouseholdResponse response);


}
