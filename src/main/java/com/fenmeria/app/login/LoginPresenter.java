/*
 * Runs login requests for the login screen. Each request shows loading, starts an API call on the
 * io scheduler, observes it on the main thread and registers the subscription with
 * addSubscription. On sign-in success the presenter hides loading, saves the returned user with
 * its source and header tokens, then opens the main screen. Failures become view errors, taken
 * from the parsed error body or a fallback string. Password reset follows the same path but
 * reports through the reset-specific view methods.
 */
package com.fenmeria.app.login;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.base.BasePresenter;
import com.fenmeria.app.common.TConstants;
import com.fenmeria.app.common.modles.AppUser;
import com.fenmeria.app.common.storage.UserStorage;
import com.fenmeria.app.login.models.ForgetPasswordErrorResponse;
import com.fenmeria.app.login.models.LoginErrorResponse;
import com.fenmeria.app.login.models.LoginRequest;
import com.fenmeria.app.login.models.LoginResponse;
import com.fenmeria.app.network.RetrofitExceptionHandler;
import com.fenmeria.app.network.TriageApi;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    private final TriageApi api;
    private final UserStorage userStorage;

    LoginPresenter(LoginContract.View view, TriageApi api, UserStorage userStorage) {
        super(view);
        this.api = api;
        this.userStorage = userStorage;
    }

    @Override
    public void signIn(String email, String password) {

        getView().showLoading();
        // The LoginRequest carries the email and password with a null token; the Google path
        // passes the reverse.
        addSubscription(api.login(new LoginRequest(email, password, null)).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleSuccess, this::handleError));
    }

    private void handleSuccess(Response<LoginResponse> loginResponse) {
        getView().hideLoading();

        // A null response only hides loading and shows no error, unlike the Google handler.
        if (loginResponse != null) {
            if (loginResponse.isSuccessful()) {

                saveUser(loginResponse, AppUser.Source.TRIAGE);

                // start main page.
                getView().startMainActivity();
            } else {
                showLoginErrorFromResponse(loginResponse);
            }

        }
    }

    /**
     * Shared by both sign-in paths. Network and unexpected failures show the resource-id error,
     * whose retry action calls password signIn even after a Google attempt. HTTP failures are only
     * logged.
     */
    private void handleError(Throwable throwable) {
        getView().hideLoading();

        int handlerType = RetrofitExceptionHandler.handler(throwable);

        if (handlerType == RetrofitExceptionHandler.NETWORK) {
            getView().showError(R.string.error_network);
        } else if (handlerType == RetrofitExceptionHandler.HTTP) {

            // has http error.
            Log.e("LoginPresenter", "call network http");

        } else {
            getView().showError(R.string.error_unexpected);
        }
    }

    @Override
    public void signInWithGoogle(String email, String token) {
        getView().showLoading();
        // Google sign-in posts to the signUp endpoint with a null password and the Google token.
        addSubscription(api.signUp(new LoginRequest(email, null, token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSignInWithGoogleSuccess, this::handleError));
    }

    private void handleSignInWithGoogleSuccess(Response<LoginResponse> response) {
        getView().hideLoading();

        if (response != null) {

            if (response.isSuccessful()) {
                saveUser(response, AppUser.Source.GOOGLE);
                getView().startMainActivity();
            } else {
                // show error
                showLoginErrorFromResponse(response);
            }
        } else {
            getView().showError(R.string.error_unexpected);
        }
    }

    @Override
    public void forgetPassword(String email) {

        // An empty or null email skips the request entirely, so no loading dialog appears.
        if (!TextUtils.isEmpty(email)) {
            getView().showLoading();
            addSubscription(api.forgetPassword(email).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleForgetPassword, this::handleForgetPasswordFailure));
        }


    }

    private void handleForgetPassword(Response<JsonObject> response) {

        getView().hideLoading();

        if (response.isSuccessful()) {
            getView().resetPasswordSuccessfully(R.string.recover_password_successfully_message);
        } else {

            if (response.errorBody() != null) {
                // The error body is parsed into ForgetPasswordErrorResponse. When parsing yields
                // null or there is no error body, the generic failed-to-reset string is shown.
                ForgetPasswordErrorResponse forgetPasswordErrorResponse = RetrofitExceptionHandler.convertResponseBody(ForgetPasswordErrorResponse.class, response.errorBody());

                if (forgetPasswordErrorResponse != null) {
                    getView().failedToRestPassword(forgetPasswordErrorResponse.getError());
                } else {
                    getView().failedToRestPassword(TriageApp.getAppComponent().context().getString(R.string.failed_to_reset_password));
                }

            } else {
                getView().failedToRestPassword(TriageApp.getAppComponent().context().getString(R.string.failed_to_reset_password));
            }
        }
    }

    /**
     * Any throwable, including network errors, ends in the same generic reset-failure message.
     */
    private void handleForgetPasswordFailure(Throwable throwable) {
        getView().hideLoading();
        getView().failedToRestPassword(TriageApp.getAppComponent().context().getString(R.string.failed_to_reset_password));

    }


    private void saveUser(Response<LoginResponse> loginResponse, int source) {


        // The user is built from the response body plus the access-token and client headers. It is
        // tagged with its source, TRIAGE or GOOGLE, and saved before the main screen opens.
        AppUser appUser = userStorage.map(loginResponse.body(), loginResponse.headers().get(TConstants.HEADER_ACCESS_TOKEN), loginResponse.headers().get(TConstants.HEADER_CLIENT));
        appUser.setSource(source);
        userStorage.save(appUser);

    }

    private void showLoginErrorFromResponse(Response<LoginResponse> response) {
        // A null result from parsing the error body falls back to the unexpected-error string.
        LoginErrorResponse loginErrorResponse = RetrofitExceptionHandler.convertResponseBody(LoginErrorResponse.class, response.errorBody());

        if (loginErrorResponse != null) {
            getView().showError(loginErrorResponse.getErrorMessage());
        } else {
            getView().showError(R.string.error_unexpected);
        }
    }


}
