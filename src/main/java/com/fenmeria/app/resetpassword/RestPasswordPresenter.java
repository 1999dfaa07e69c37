/*
 * Sends the new password and the token to the API and maps the outcome onto the view.
 * resetPassword shows loading and starts the request. handleSuccess or handleFailure then hides
 * loading and shows either login or an error.
 */
package com.fenmeria.app.resetpassword;

import android.util.Log;

import com.google.gson.JsonObject;
import com.fenmeria.app.R;
import com.fenmeria.app.base.BasePresenter;
import com.fenmeria.app.network.NetworkUtils;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class RestPasswordPresenter extends BasePresenter<RestPasswordContract.View> implements RestPasswordContract.Presenter {

  private final TriageApi api;
  private final String token;

  RestPasswordPresenter(RestPasswordContract.View view, TriageApi api, String token) {
    super(view);
    this.api = api;
    this.token = token;
  }

  @Override public void resetPassword(String password) {
    getView().showLoading();
    // The request runs on the IO scheduler, and results come back on the main thread so the view
    // can be touched directly.
    api.restPassword(NetworkUtils.createPartFromString(password), NetworkUtils.createPartFromString(token))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::handleSuccess, this::handleFailure);
  }

  private void handleSuccess(Response<JsonObject> response) {
    getView().hideLoading();

    // Any HTTP answer outside 200–299 arrives here rather than in handleFailure, and is shown as
    // an expired token.
    if (response.isSuccessful()) {
      getView().startLogin();
    } else {
      getView().showError(R.string.error_token_expired);
    }
  }

  private void handleFailure(Throwable throwable) {
    getView().hideLoading();

    // The handler sorts the throwable into the NETWORK, HTTP or other categories checked below.
    int retrofitException = RetrofitExceptionHandler.handler(throwable);
    // HTTP errors are only logged. The loading dialog is already hidden, and the user sees no
    // message.
    if (retrofitException == RetrofitExceptionHandler.NETWORK) {
      getView().showError(R.string.error_network);
    } else if (retrofitException == RetrofitExceptionHandler.HTTP) {
      Log.e("RestPasswordPresenter", "call network http");
    } else {
      getView().showError(R.string.error_unexpected);
    }
  }
}
