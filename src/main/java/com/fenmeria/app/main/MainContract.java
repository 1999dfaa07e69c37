package com.fenmeria.app.main;

import android.support.annotation.MenuRes;
import android.support.annotation.StringRes;

import com.fenmeria.app.base.MvpPresenter;
import com.fenmeria.app.base.MvpView;

/**
 * Pairs the main screen's view callbacks, the login redirect and error display, with the presenter
 * calls that load the profile and choose the drawer menu.
 */
interface MainContract {
    interface View extends MvpView {

        void startLogin();

        void showError(@StringRes int errorResId);
    }

    interface Presenter extends MvpPresenter {

        void getProfile();

        @MenuRes
        int getDrawerMenu();
    }
}
