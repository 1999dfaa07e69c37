/*
 * Holds one error message, exposed read-only through getError.
 */
package com.fenmeria.app.login.models;

public class ForgetPasswordErrorResponse {

    private String error;

    public String getError() {
        return error;
    }
}
