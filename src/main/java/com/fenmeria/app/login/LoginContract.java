/*
 * Declares the contract between the login screen and its presenter. The View shows loading, errors
 * and reset results and opens the main screen. The Presenter accepts sign-in, Google sign-in and
 * password-reset requests.
 */
package com.fenmeria.app.login;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.fenmeria.app.base.MvpPresenter;
import com.fenmeria.app.base.MvpView;

interface LoginContract {

    interface View extends MvpView {
        void showLoading();

        void hideLoading();

        void showError(@StringRes int errorResId);

        void showError(@NonNull String error);

        void startMainActivity();

        void failedToRestPassword(String message);

        void resetPasswordSuccessfully(@StringRes int messageResId);
    }

    interface Presenter extends MvpPresenter {
        void signIn(String email, String password);

        void signInWithGoogle(String email, String token);

        void forgetPassword(String email);
    }
}
