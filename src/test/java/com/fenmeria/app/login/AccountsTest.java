/*
 * Robolectric tests of the account screens against the stub server. They cover email sign-in by
 * button and by the Enter key, local and server errors, the forgot-password dialog and its answer
 * arriving after the screen is gone, sign-up, and a password reset opened from a link whose token
 * works once. They also cover Google sign-in answered through a result intent. Success is checked
 * by the main screen being started and by the user that `TriageApp`'s app component stores. The
 * helpers at the end fill fields, submit the dialogs, and run the main looper so dialog work
 * finishes before the checks.
 */
package com.fenmeria.app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmeria.app.R;
import com.fenmeria.app.ServerTestCase;
import com.fenmeria.app.TriageApp;
import com.fenmeria.app.common.modles.AppUser;
import com.fenmeria.app.common.ui.AddDialogFragment;
import com.fenmeria.app.main.MainActivity;
import com.fenmeria.app.resetpassword.RestPasswordActivity;
import com.fenmeria.app.signup.SignUpActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountsTest extends ServerTestCase {

    @Test
    public void signInWithEmailAndPasswordOpensMainScreen() {
        // With no user signed in, launching the app leads to the login screen.
        LoginActivity login = next(launch(), LoginActivity.class);
        signInAndExpectMain(login, "household@example.com", "password2", () -> tap(login, R.id.sign_in));
    }

    @Test
    public void enterKeyOnPasswordSignsIn() {
        LoginActivity login = next(launch(), LoginActivity.class);
        // Enter pressed on the password field submits just as the button does.
        signInAndExpectMain(login, "full@example.com", "password4", () ->
                login.findViewById(R.id.password_et).dispatchKeyEvent(
                        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
    }

    @Test
    public void signInErrors() {
        LoginActivity login = next(launch(), LoginActivity.class);

        // Empty and malformed fields show their errors, and nothing is sent.
        tap(login, R.id.sign_in);
        assertNotNull(error(login, R.id.email));
        assertNotNull(error(login, R.id.password));
        email(login, "not-an-email");
        type(login, R.id.password_et, "12345");
        // A malformed email and a five-character password each get their own local message.
        tap(login, R.id.sign_in);
        assertEquals(login.getString(R.string.error_invalid_email), error(login, R.id.email));
        assertEquals(login.getString(R.string.error_invalid_password), error(login, R.id.password));
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password shows the server's message and stays on login.
        email(login, "full@example.com");
        type(login, R.id.password_et, "wrong-password");
        tap(login, R.id.sign_in);
        // The server's own message is shown, no screen is started, and no user is stored.
        waitUntil(() -> shows(login, "Invalid login credentials. Please try again."));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(TriageApp.getAppComponent().userStorage().get());
    }

    @Test
    public void forgotPasswordSendsEmailAndShowsTheAnswer() {
        LoginActivity login = next(launch(), LoginActivity.class);

        forgotPassword(login, "patient@example.com");
        waitUntil(() -> shows(login, login.getString(R.string.recover_password_successfully_message)));
        // A reset token now exists on the server for that address, so the request was handled.
        assertNotNull(StubServer.resetToken("patient@example.com"));

        forgotPassword(login, "nobody@example.com");
        // For an unknown address the server's message is shown word for word.
        waitUntil(() -> shows(login, "Unable to find user with email 'nobody@example.com'."));
    }

    @Test
    public void forgotPasswordAnswerAfterTheScreenClosesIsDropped() {
        // Built through a controller rather than `launch` so that the screen can be paused,
        // stopped and destroyed on demand.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // The server answers only once the screen is gone.
        synchronized (StubServer.class) {
            forgotPassword(login.get(), "patient@example.com");
            login.pause().stop().destroy();
        }
        // Waits until the server has handled the request, then one more second so its late answer
        // reaches the destroyed screen; the test passes if that answer throws nothing.
        waitUntil(() -> StubServer.resetToken("patient@example.com") != null);
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void signUpCreatesAccountAndReturnsToLogin() {
        LoginActivity login = next(launch(), LoginActivity.class);
        tap(login, R.id.sign_up);
        SignUpActivity signUp = next(login, SignUpActivity.class);

        email(signUp, "new.worker@example.com");
        type(signUp, R.id.password_et, "secret-pass");
        tap(signUp, R.id.sign_up);
        // A successful sign-up shows a dialog asking the user to confirm the email.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(signUp.getString(R.string.sign_up_confirm_your_email),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ok(dialog);
        // OK on that dialog closes sign-up and returns to the login screen, where the new account
        // can sign in at once.
        assertTrue(signUp.isFinishing());

        signInAndExpectMain(login, "new.worker@example.com", "secret-pass", () -> tap(login, R.id.sign_in));
    }

    @Test
    public void signUpShowsServerErrors() {
        LoginActivity login = next(launch(), LoginActivity.class);
        tap(login, R.id.sign_up);
        SignUpActivity signUp = next(login, SignUpActivity.class);

        email(signUp, "guest@example.com");
        type(signUp, R.id.password_et, "short");
        tap(signUp, R.id.sign_up);
        // The server's two messages are shown together, joined by a newline.
        waitUntil(() -> shows(signUp,
                "Email has already been taken\nPassword is too short (minimum is 6 characters)"));
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void resetLinkSetsNewPassword() {
        LoginActivity login = next(launch(), LoginActivity.class);
        forgotPassword(login, "guest@example.com");
        waitUntil(() -> StubServer.resetToken("guest@example.com") != null);
        // The link carries the token as a query parameter; opened on the main screen, it leads to
        // the reset screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "http://127.0.0.1/reset_password?reset_password_token=" + StubServer.resetToken("guest@example.com")));

        RestPasswordActivity reset = next(openLink(link), RestPasswordActivity.class);
        ((TextInputLayout) reset.findViewById(R.id.password)).getEditText().setText("brand-new-pass");
        tap(reset, R.id.reset_password);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        // OK on the success dialog starts the login screen, where the new password must work.
        LoginActivity again = next(reset, LoginActivity.class);
        signInAndExpectMain(again, "guest@example.com", "brand-new-pass", () -> tap(again, R.id.sign_in));

        // The token is used up: the same link again shows the expired message.
        RestPasswordActivity stale = next(openLink(link), RestPasswordActivity.class);
        ((TextInputLayout) stale.findViewById(R.id.password)).getEditText().setText("another-pass");
        tap(stale, R.id.reset_password);
        waitUntil(() -> shows(stale, stale.getString(R.string.error_token_expired)));
    }

    @Test
    public void googleSignInSendsAccountAndOpensMainScreen() throws Exception {
        LoginActivity login = next(launch(), LoginActivity.class);
        Intent signIn = googleSignIn(login);

        // The sign-in service answers with the account of the person at the device.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1077\",\"tokenId\":\"google-id-token\","
                + "\"email\":\"field.worker@gmail.com\",\"expirationTime\":\"4102444800\",\"grantedScopes\":[],"
                + "\"obfuscatedIdentifier\":\"1077\"}");
        // The account and the success status go into the extras that the Google sign-in client
        // reads from the result intent.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        AppUser user = TriageApp.getAppComponent().userStorage().get();
        assertEquals("field.worker@gmail.com", user.getEmail());
        assertEquals(AppUser.Source.GOOGLE, user.getSource());

        // A failed answer shows the error and stays on login.
        shadowOf(login).receiveResult(googleSignIn(login), Activity.RESULT_CANCELED, new Intent()
                .putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        waitUntil(() -> shows(login, login.getString(R.string.error_failed_to_google_login)));
    }

    /** Taps the Google button (its inner button carries the click) and returns the intent it started. */
    private static Intent googleSignIn(LoginActivity login) {
        ((ViewGroup) login.findViewById(R.id.google_sign_in)).getChildAt(0).performClick();
        // Taken off the queue, so later checks see only activities started after this one.
        Intent signIn = shadowOf(login).getNextStartedActivity();
        assertNotNull(signIn);
        return signIn;
    }

    /** Enters the credentials, submits them and checks that the main screen is opened. */
    private static void signInAndExpectMain(LoginActivity login, String email, String password, Runnable submit) {
        email(login, email);
        type(login, R.id.password_et, password);
        submit.run();
        // Sign-in finishes asynchronously, so this waits until some activity has been started
        // before asking for the main screen.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // The stored user must be the one just signed in.
        assertEquals(email, TriageApp.getAppComponent().userStorage().get().getEmail());
    }

    private static void forgotPassword(LoginActivity login, String email) {
        tap(login, R.id.forget_password);
        // Runs the main looper so the dialog fragment is added before it is looked up by its
        // simple class name.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AddDialogFragment dialog = (AddDialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag(AddDialogFragment.class.getSimpleName());
        Dialog window = dialog.getDialog();
        ((TextInputLayout) window.findViewById(R.id.text)).getEditText().setText(email);
        window.findViewById(R.id.add).performClick();
        // Runs the looper again so the submitted email is handled before the caller's checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the button's click handler finish its work before the caller checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static MainActivity openLink(Intent link) {
        // Runs the full create, start and resume setup with the link as the launch intent.
        return Robolectric.buildActivity(MainActivity.class, link).setup().get();
    }

    private static void email(Activity activity, String email) {
        ((TextInputLayout) activity.findViewById(R.id.email)).getEditText().setText(email);
    }

    private static String error(Activity activity, int layout) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        // Returns null when no error is set, so tests can use assertNull as well as compare
        // strings.
        return error == null ? null : error.toString();
    }
}
