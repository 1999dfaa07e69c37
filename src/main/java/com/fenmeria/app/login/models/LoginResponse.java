/*
 * User profile as the API returns it: Gson fills the public fields from the id, email, provider,
 * uid and access_level keys, and turns access_level into an AccessLevel constant.
 */
package com.fenmeria.app.login.models;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("id")
    public int id;
    @SerializedName("email")
    public String email;
    @SerializedName("provider")
    public String provider;
    @SerializedName("uid")
    public String uid;
    @SerializedName("access_level")
    public AccessLevel accessLevel;

    /**
     * Lists every field in order; accessLevel prints as the enum constant name.
     */
    @Override
    public String toString() {
        return "LoginResponse(" +
                "id=" + id +
                ", email=" + email +
                ", provider=" + provider +
                ", uid=" + uid +
                ", accessLevel=" + accessLevel +
                ')';
    }
}
