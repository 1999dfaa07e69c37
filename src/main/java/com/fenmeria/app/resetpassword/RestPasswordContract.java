/*
 * Defines the calls between the reset-password screen and its presenter: the presenter drives
 * loading, errors and the switch to login through View.
 */
package com.fenmeria.app.resetpassword;

import android.support.annotation.StringRes;

import com.fenmeria.app.base.MvpPresenter;
import com.fenmeria.app.base.MvpView;

interface RestPasswordContract {

  interface View extends MvpView {
    void showLoading();

    void hideLoading();

    void showError(@StringRes int error);

    void startLogin();
  }

  interface Presenter extends MvpPresenter {
    void resetPassword(String password);
  }
}
