/*
 * Reads the inner "errors" object of a sign-up error body into separate lists of email and
 * password messages. getErrorMessage turns them into one display string: each list is joined with
 * commas, the email line comes first, and a newline separates the two lines.
 */
package com.fenmeria.app.signup.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SignUpErrorsResponse {

    @SerializedName("errors")
    private Errors errors;

    public Errors getErrors() {
        return errors;
    }

    public String getErrorMessage() {
        final StringBuilder errorMsg = new StringBuilder();

        errorMsg.append(errors.getEmailErrors());
        // The newline is added only when there is email text. For example, email ["taken"] with
        // password ["short", "weak"] gives taken, a line break, then short, weak. With no email
        // errors the result is just short, weak, and with neither list it is empty.
        if (!(TextUtils.isEmpty(errorMsg)))
            errorMsg.append("\n");
        errorMsg.append(errors.getPasswordErrors());

        return errorMsg.toString();
    }

    /**
     * Both lists start empty, so a key that is absent from the JSON yields empty text rather than
     * a null list.
     */
    private static class Errors {
        @SerializedName("password")
        private List<String> password = new ArrayList<>();

        @SerializedName("email")
        private List<String> email = new ArrayList<>();

        public List<String> getPassword() {
            return password;
        }

        public List<String> getEmail() {
            return email;
        }

        String getPasswordErrors() {
            final StringBuilder errors = new StringBuilder();
            for (int i = 0; i < password.size(); i++) {
                errors.append(password.get(i));
                if (i < password.size() - 1) {
                    errors.append(", ");
                }
            }
            return errors.toString();
        }

        String getEmailErrors() {
            final StringBuilder errors = new StringBuilder();
            for (int i = 0; i < email.size(); i++) {
                errors.append(email.get(i));

                if (i < email.size() - 1) {
                    errors.append(", ");
                }
            }
            return errors.toString();
        }
    }
}
