/*
 * Pairs the household form's presenter with its view. The presenter takes a built
 * HouseholdResponse through household. The view shows loading, a saved result, a snackbar or
 * dialog error, or error text under a single field.
 */
package com.fenmeria.app.household;

import android.support.annotation.StringRes;

import com.fenmeria.app.base.MvpPresenter;
import com.fenmeria.app.base.MvpView;
import com.fenmeria.app.search.models.HouseholdResponse;

public interface HouseholdFormContract {
    interface Presenter extends MvpPresenter {
        void household(HouseholdResponse household);
    }

    interface View extends MvpView {
        void showError(@StringRes int message);

        void showErrorDialog(@StringRes int message);

        void showLoading();

        void hideLoading();

        /**
         * Gets the household as saved; HouseholdFormActivity returns it to its caller.
         */
        void savedSuccessfully(HouseholdResponse household);

        void showErrorBuildingNumber(String message);

        void showErrorQrCode(String message);

        void showErrorRegion(String message);

        void showErrorStreet(String message);
    }
}
