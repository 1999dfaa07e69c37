/*
 * Logout flow that shows a loading dialog, clears the stored user and all preferences, then signs
 * out of Google. It reports the result through LogoutCallback, after the dialog is dismissed on
 * either path.
 */
package com.fenmeria.app.common;

import android.app.ProgressDialog;
import android.support.annotation.NonNull;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.di.AppComponent;
import com.fenmeria.app.login.GoogleLoginHelper;

public class CommonUtils {

  public static void logout(BaseActivity activity, @NonNull LogoutCallback callback) {

    ProgressDialog progressDialog = AlertFactory.progressDialog(activity, R.string.loading);
    progressDialog.show();

    // Local data is cleared synchronously before the sign-out request, so it is gone even when
    // onFailure is reported later.
    AppComponent appComponent = TriageApp.getAppComponent();

    //Clear user storage
    appComponent.userStorage().remove();

    //Clear user preferences
    appComponent.prefs().removeAll();

    // Log out from google
    GoogleLoginHelper googleLoginHelper = new GoogleLoginHelper(activity,
        new GoogleLoginHelper.LoginCallback() {
          @Override
          public void onSuccess(String email, String token) {
            progressDialog.dismiss();
            callback.onSuccess();
          }

          @Override
          public void onFailure() {
            progressDialog.dismiss();
            callback.onFailure();
          }
        });
    // Completion arrives through the callback above, which ignores the email and token passed to
    // onSuccess.
    googleLoginHelper.signOut();
  }

  public interface LogoutCallback {
    void onSuccess();
    void onFailure();
  }
}
