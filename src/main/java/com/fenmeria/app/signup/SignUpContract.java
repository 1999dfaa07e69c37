/*
 * Pairs the sign-up view callbacks with the presenter's single signUp entry point. showError takes
 * either a string resource id or ready-made text.
 */
package com.fenmeria.app.signup;

import android.support.annotation.StringRes;

import com.fenmeria.app.base.MvpPresenter;
import com.fenmeria.app.base.MvpView;

interface SignUpContract {
  interface View extends MvpView {
    void showLoading();
    void hideLoading();
    void showError(@StringRes int error);
    void registeredSuccessfully();
    void showError(String text);
  }

  interface Presenter extends MvpPresenter {
    void signUp(String email, String password);
  }
}
