/*
 * Screen where a user sets a new password using a token passed in the launching intent. onCreate
 * builds the presenter with that token and the shared API. The reset button validates the field
 * and hands the text to the presenter, which calls back showLoading, hideLoading, showError or
 * startLogin. Both leaving by back and finishing successfully open the login screen and finish
 * this activity.
 */
package com.fenmeria.app.resetpassword;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.common.AlertFactory;
import com.fenmeria.app.common.Utils;
import com.fenmeria.app.common.ValidationUtils;
import com.fenmeria.app.login.LoginActivity;

public class RestPasswordActivity extends BaseActivity implements RestPasswordContract.View {

  public static final String EXTRA_TOKEN = "EXTRA_TOKEN";

  /**
   * Callers supply the token here; it is stored as EXTRA_TOKEN and read back unchanged in
   * onCreate.
   */
  public static void start(Context context, String token) {
    Intent starter = new Intent(context, RestPasswordActivity.class);
    starter.putExtra(EXTRA_TOKEN, token);
    context.startActivity(starter);
  }

  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.password) TextInputLayout passwordView;

  private RestPasswordContract.Presenter presenter;
  private ProgressDialog progressDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.reset_password_activity);
    // Binding must come before setSupportActionBar, since toolbar is null until then.
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    String token = getIntent().getStringExtra(EXTRA_TOKEN);

    progressDialog = AlertFactory.progressDialog(this, R.string.loading);
    presenter = new RestPasswordPresenter(this, TriageApp.getAppComponent().api(), token);
  }

  @Override protected void onDestroy() {
    presenter.detachView();
    progressDialog.dismiss();
    ButterKnife.unbind(this);
    super.onDestroy();
  }

  @Override protected boolean isUpEnabled() {
    return true;
  }

  /**
   * Back never returns to the previous screen; it always opens login and closes this one.
   */
  @Override public void onBackPressed() {
    LoginActivity.start(this);
    finish();
  }

  @Override public void showLoading() {
    progressDialog.show();
  }

  @Override public void hideLoading() {
    progressDialog.dismiss();
  }

  @Override public void showError(@StringRes int error) {
    Snackbar snackbar = AlertFactory.snackBar(passwordView, error);
    snackbar.setAction(R.string.cancel, view -> snackbar.dismiss());
    snackbar.show();
  }

  /**
   * Nothing is sent if validation fails, and the keyboard is hidden only after a request has
   * started.
   */
  @OnClick(R.id.reset_password) void restPassword() {
    if (isValid()) {
      presenter.resetPassword(ValidationUtils.getString(passwordView));
      Utils.hideKeyboard(this);
    }
  }

  /**
   * The login screen opens only after the user confirms the success dialog, not as soon as the
   * server answers.
   */
  @Override public void startLogin() {
    AlertFactory.dialog(this, R.string.reset_password_successfully_message, R.string.ok, (dialog, which) -> {
      dialog.dismiss();
      LoginActivity.start(this);
      finish();
    }).show();

  }

  private boolean isValid() {
    boolean isValid = true;

    // Passwords shorter than 8 characters fail, so a 7-character entry keeps the reset from
    // running.
    if (!ValidationUtils.validateMinLength(passwordView, 8, getString(R.string.error_invalid_password))) {
      isValid = false;
    }

    return isValid;
  }
}
