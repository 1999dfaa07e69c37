/*
 * Sends sign-up requests and turns their outcome into calls on the view. signUp shows loading,
 * runs api.signUp on the io scheduler and delivers the outcome on the main thread. There,
 * handleSuccess handles any HTTP response and handleError handles thrown failures; both hide
 * loading first.
 */
package com.fenmeria.app.signup;

import android.util.Log;

import com.fenmeria.app.R;
import com.fenmeria.app.base.BasePresenter;
import com.fenmeria.app.login.models.LoginRequest;
import com.fenmeria.app.login.models.LoginResponse;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;
import com.fenmeria.app.signup.models.SignUpErrors;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class SignUpPresenter extends BasePresenter<SignUpContract.View>
        implements SignUpContract.Presenter {

  private final TriageApi api;

  SignUpPresenter(SignUpContract.View view, TriageApi api) {
    super(view);
    this.api = api;
  }

  @Override
  public void signUp(String email, String password) {
    getView().showLoading();

    addSubscription(
            api.signUp(new LoginRequest(email, password, null))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleSuccess, this::handleError)
    );
  }

  private void handleSuccess(Response<LoginResponse> loginResponse) {
    getView().hideLoading();

    // A successful response with a body counts as registered. Otherwise an error body is parsed
    // into SignUpErrors and its message shown, with nothing shown if parsing yields null. Any
    // other case shows the generic error.
    if (loginResponse.isSuccessful() && loginResponse.body() != null) {
      getView().registeredSuccessfully();
    } else if (loginResponse.errorBody() != null) {
      SignUpErrors signUpErrors =
              RetrofitExceptionHandler.convertResponseBody(SignUpErrors.class, loginResponse.errorBody());
      if (signUpErrors != null) {
        getView().showError(signUpErrors.getErrors().getErrorMessage());
      }
    } else {
      getView().showError(R.string.error_unexpected);
    }
  }

  private void handleError(Throwable throwable) {
    getView().hideLoading();
    int retrofitError = RetrofitExceptionHandler.handler(throwable);
    if (retrofitError == RetrofitExceptionHandler.NETWORK) {
      getView().showError(R.string.error_network);
    } else if (retrofitError == RetrofitExceptionHandler.HTTP) {
      Log.e(SignUpPresenter.class.getSimpleName(), "call network http");
    } else {
      getView().showError(R.string.error_unexpected);
    }
  }
}
