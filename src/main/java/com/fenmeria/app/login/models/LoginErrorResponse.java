/*
 * Login error body whose message is the first entry of its errors list.
 */
package com.fenmeria.app.login.models;

import java.util.ArrayList;

public class LoginErrorResponse {

    private boolean success;
    private ArrayList<String> errors = new ArrayList<>();

    /**
     * An empty errors list gives an empty string rather than null.
     */
    public String getErrorMessage() {
        if (errors.isEmpty()) {
            return "";
        }

        return errors.get(0);
    }
}
