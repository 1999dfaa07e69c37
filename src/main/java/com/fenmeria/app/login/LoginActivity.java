/*
 * Login screen that collects an email and password, validates them locally and hands sign-in,
 * Google sign-in and password-reset requests to a LoginPresenter created in onCreate. The
 * presenter reports back through the LoginContract.View methods, which toggle a progress dialog,
 * show snackbars or open the main screen. Google sign-in goes through GoogleLoginHelper, which
 * needs onActivityResult forwarded to it and calls back with an email and token. Fields marked
 * @Bind are valid only between ButterKnife.bind in onCreate and unbind in onDestroy.
 */
package com.fenmeria.app.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.SignInButton;
import com.fenmeria.app.R;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.base.BaseActivity;
import com.fenmeria.app.common.AlertFactory;
import com.fenmeria.app.common.Utils;
import com.fenmeria.app.common.ValidationUtils;
import com.fenmeria.app.common.ui.AddDialogFragment;
import com.fenmeria.app.main.MainActivity;
import com.fenmeria.app.signup.SignUpActivity;

public class LoginActivity extends BaseActivity implements LoginContract.View {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.email)
    TextInputLayout emailView;

    @Bind(R.id.password)
    TextInputLayout passwordView;

    @Bind(R.id.password_et)
    EditText passwordETView;
    @Bind(R.id.forget_password)
    TextView forgetPasswordView;

    @Bind(R.id.google_sign_in)
    SignInButton googleSignInView;
    LoginContract.Presenter presenter;
    private ProgressDialog progressDialog;

    private GoogleLoginHelper googleLoginHelper;

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // AppTheme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Binding must come before any bound field is touched; until then toolbar, emailView and
        // the others are null.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // The presenter receives this activity as its view, plus the API and user storage from the
        // app component.
        presenter = new LoginPresenter(this, TriageApp.getAppComponent().api(), TriageApp.getAppComponent().userStorage());
        this.progressDialog = AlertFactory.progressDialog(this, R.string.loading);


        // Returning true consumes the editor action; returning false lets the keyboard's default
        // handling run.
        this.passwordETView.setOnEditorActionListener((v, id, event) -> {

            // the login action signs in directly; the enter key only when the form is valid
            if (id == R.id.login || (id == EditorInfo.IME_NULL && isFormValid())) {
                presenter.signIn(ValidationUtils.getString(emailView), ValidationUtils.getString(passwordView));
                return true;
            }

            return false;
        });

        forgetPasswordView.setText(getText(R.string.forget_your_password));

        // On success the Google email and token go to the presenter; on failure an indefinite
        // snackbar with a cancel action is shown.
        googleLoginHelper = new GoogleLoginHelper(this, new GoogleLoginHelper.LoginCallback() {
            @Override
            public void onSuccess(String email, String token) {
                presenter.signInWithGoogle(email, token);
            }

            @Override
            public void onFailure() {
                showError(getString(R.string.error_failed_to_google_login));
            }
        });

        googleSignInView.setSize(SignInButton.SIZE_WIDE);

    }

    @Override
    protected void onDestroy() {
        // The view is detached from the presenter before the fields are unbound. The dialog is
        // dismissed so its window is not left attached to a destroyed activity.
        presenter.detachView();
        progressDialog.dismiss();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @OnClick(R.id.sign_in)
    void signInClicked() {
        if (isFormValid()) {
            presenter.signIn(ValidationUtils.getString(emailView), ValidationUtils.getString(passwordView));
        }
    }

    @OnClick(R.id.forget_password)
    void forgetPasswordClicked() {
        // The dialog asks for an email using the email input type and passes the entered value to
        // the presenter, which ignores an empty string.
        AddDialogFragment addDialogFragment = AddDialogFragment.newInstance(R.string.forget_your_password, R.string.prompt_email, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        addDialogFragment.setCallback(value -> {
            presenter.forgetPassword(value);
        });
        addDialogFragment.show(getSupportFragmentManager(), AddDialogFragment.class.getSimpleName());
    }

    @OnClick(R.id.sign_up)
    void signUpClicked() {
        SignUpActivity.start(this);
    }

    @OnClick(R.id.google_sign_in)
    void googleSignInClicked() {
        googleLoginHelper.signIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // call google login helper to be handle google login result.
        googleLoginHelper.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Every check runs even after an earlier one fails, so one call can set errors on both fields.
     * For example, an empty email and a too-short password return false with both fields marked.
     */
    private boolean isFormValid() {

        boolean isValid = true;

        if (!ValidationUtils.validateEmpty(emailView, getString(R.string.error_field_required))) {
            isValid = false;
        }

        if (!ValidationUtils.validateEmail(emailView, getString(R.string.error_invalid_email))) {
            isValid = false;
        }

        if (!ValidationUtils.validateEmpty(passwordView, getString(R.string.error_field_required))) {
            isValid = false;
        }

        if (!ValidationUtils.validateMinLength(passwordView, getString(R.string.error_invalid_password))) {
            isValid = false;
        }

        return isValid;
    }


    /* Methods implement LoginContract.View */

    @Override
    public void showLoading() {
        Utils.hideKeyboard(this);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // hide keeps the dialog for the next showLoading; it is dismissed only in onDestroy.
        progressDialog.hide();
    }

    @Override
    public void showError(@StringRes int errorResId) {
        // Retry sends the current field values straight to signIn without running isFormValid
        // again.
        AlertFactory.snackBar(emailView, errorResId).setAction(R.string.retry, v -> {
            presenter.signIn(ValidationUtils.getString(emailView), ValidationUtils.getString(passwordView));
        }).show();
    }

    @Override
    public void showError(@NonNull String error) {

        Snackbar snackbar = AlertFactory.snackBar(emailView, error);
        // Server messages stay on screen until cancel is tapped, unlike the resource-id variant.
        snackbar.setAction(R.string.cancel, v -> snackbar.dismiss());
        snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);

        snackbar.show();
    }

    @Override
    public void startMainActivity() {
        MainActivity.start(LoginActivity.this);
        // finish removes the login screen, so pressing back from the main screen does not return
        // here.
        finish();
    }


    @Override
    public void failedToRestPassword(String message) {
        Utils.hideKeyboard(this);
        // Reset results are anchored to the forget-password link rather than the email field.
        AlertFactory.snackBar(forgetPasswordView, message).show();
    }

    @Override
    public void resetPasswordSuccessfully(@StringRes int messageResId) {
        Utils.hideKeyboard(this);
        AlertFactory.snackBar(forgetPasswordView, messageResId).show();
    }
}
