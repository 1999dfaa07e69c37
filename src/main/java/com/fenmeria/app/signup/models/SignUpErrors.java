/*
 * Gson model for a sign-up error body whose "errors" key holds a nested SignUpErrorsResponse.
 */
package com.fenmeria.app.signup.models;

import com.google.gson.annotations.SerializedName;

public class SignUpErrors {

    @SerializedName("errors")
    private SignUpErrorsResponse errors;

    public SignUpErrorsResponse getErrors() {
        return errors;
    }
}
