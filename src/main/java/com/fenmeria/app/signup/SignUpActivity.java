/*
 * Sign-up screen that collects an email and password and hands them to a SignUpPresenter. The
 * presenter calls back into the View methods below to show progress, errors or success. onCreate
 * binds the views first, then builds the presenter and progress dialog that the later callbacks
 * use, and onDestroy tears them down. A submission can start from the sign-up button, from the
 * keyboard action on the password field, or from a snackbar retry.
 */
package com.fenmeria.app.signup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.common.AlertFactory;
import com.fenmeria.app.common.Utils;
import com.fenmeria.app.common.ValidationUtils;

public class SignUpActivity extends BaseActivity implements SignUpContract.View {

  /**
   * Filled by ButterKnife.bind in onCreate and cleared by unbind in onDestroy.
   */
  @Bind(R.id.toolbar) Toolbar toolbar;
  @Bind(R.id.email) TextInputLayout emailView;
  @Bind(R.id.password) TextInputLayout passwordView;
  @Bind(R.id.password_et) EditText passwordETView;

  SignUpContract.Presenter presenter;
  private ProgressDialog progressDialog;

  public static void start(Context context) {
    Intent starter = new Intent(context, SignUpActivity.class);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sign_up_activity);
    // Must run before setSupportActionBar and the listener below, since both read the bound
    // fields.
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    // The presenter receives this activity as its view, along with the app-wide api.
    presenter = new SignUpPresenter(this, TriageApp.getAppComponent().api());
    progressDialog = AlertFactory.progressDialog(this, R.string.loading);
    passwordETView.setOnEditorActionListener((view, actionId, event) -> {
      // The R.id.login action submits without running isFormValid. IME_NULL, which comes from an
      // Enter key, submits only when every check passes. Returning true marks the action as
      // handled.
      if (actionId == R.id.login || (actionId == EditorInfo.IME_NULL && isFormValid())) {
        presenter.signUp(
                ValidationUtils.getString(emailView),
                ValidationUtils.getString(passwordView)
        );
        return true;
      }
      return false;
    });
  }

  @Override protected void onDestroy() {
    // Detaches the presenter first, then dismisses the dialog so it is not left on a destroyed
    // window, then unbinds the views.
    presenter.detachView();
    progressDialog.dismiss();
    ButterKnife.unbind(this);
    super.onDestroy();
  }

  @Override
  protected boolean isUpEnabled() {
    return true;
  }

  /**
   * The button path submits without validation, unlike the Enter-key path.
   */
  @OnClick(R.id.sign_up) void signUpClicked() {
    presenter.signUp(
            ValidationUtils.getString(emailView),
            ValidationUtils.getString(passwordView)
    );
  }

  /**
   * Runs every check without stopping at the first failure, so each field's validator runs.
   * Example: an email that passes both checks with a 5-character password still returns false
   * because of the length check against 8.
   */
  private boolean isFormValid() {
    boolean isValid = true;
    if (!ValidationUtils.validateEmpty(emailView,
            getString(R.string.error_field_required))) {
      isValid = false;
    }
    if (!ValidationUtils.validateEmail(emailView,
            getString(R.string.error_invalid_email))) {
      isValid = false;
    }
    if (!ValidationUtils.validateEmpty(passwordView,
            getString(R.string.error_field_required))) {
      isValid = false;
    }
    if (!ValidationUtils.validateMinLength(passwordView,
            8,
            getString(R.string.error_invalid_password))) {
      isValid = false;
    }
    return isValid;
  }

  @Override
  public void showLoading() {
    // Hides the soft keyboard before the progress dialog appears.
    Utils.hideKeyboard(this);
    progressDialog.show();
  }

  @Override
  public void hideLoading() {
    progressDialog.hide();
  }

  @Override
  public void showError(@StringRes int error) {
    AlertFactory.snackBar(emailView, error)
            .setAction(R.string.retry, view ->
                    presenter.signUp(
                            ValidationUtils.getString(emailView),
                            ValidationUtils.getString(passwordView)
                    )
            ).show();
  }

  @Override
  public void registeredSuccessfully() {
    AlertFactory.dialog(
            this,
            R.string.sign_up_confirm_your_email,
            R.string.ok,
            (dialogInterface, which) -> {
              dialogInterface.dismiss();
              finish();
            }
    ).show();
  }

  @Override
  public void showError(String errorText) {
    final Snackbar snackbar = AlertFactory.snackBar(emailView, errorText);
    snackbar.setAction(R.string.cancel, view -> snackbar.dismiss());
    snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
    snackbar.show();
  }
}
