package com.fenmeria.app.login.models;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;

/**
 * Body of login and sign-up. Gson leaves out the null field: the password for Google sign-in, the
 * token otherwise.
 */
@AllArgsConstructor
public class LoginRequest {

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("token")
    private String token;
}
