package com.fenmeria.app.login;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.fenmeria.app.R;

/**
 * Google sign-in asking for the email and an id token. The activity forwards its results to
 * onActivityResult, which reports to the callback.
 */
public class GoogleLoginHelper {

    private static final int REQUEST_CODE_SIGN_IN = 9001;

    private final Activity activity;
    private final LoginCallback callback;
    private final GoogleSignInClient client;

    public GoogleLoginHelper(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(activity.getString(R.string.google_client_id))
                .build();
        client = GoogleSignIn.getClient(activity, options);
    }

    public void signIn() {
        activity.startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    /**
     * Results of other requests are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SIGN_IN) {
            return;
        }
        try {
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
                    .getResult(ApiException.class);
            callback.onSuccess(account.getEmail(), account.getIdToken());
        } catch (ApiException e) {
            callback.onFailure();
        }
    }

    /**
     * Reports onSuccess (with null email and token) or onFailure once the sign-out finishes.
     */
    public void signOut() {
        // Without a Google account (a password login) there is nothing to sign out, and the
        // service may never answer.
        if (GoogleSignIn.getLastSignedInAccount(activity) == null) {
            callback.onSuccess(null, null);
            return;
        }
        client.signOut().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                callback.onSuccess(null, null);
            } else {
                callback.onFailure();
            }
        });
    }

    public interface LoginCallback {
        void onSuccess(String email, String token);

        void onFailure();
    }
}
