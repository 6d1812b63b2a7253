/*
 * The token response read by Gson from the login reply.
 */
package com.lenovo.sdk.fsssdk.bean;

import com.google.gson.annotations.SerializedName;

public class LoginResultBean {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("token_type")
    public String tokenType;

    /**
     * expires_in is kept as a string, so it has to be parsed before any arithmetic.
     */
    @SerializedName("expires_in")
    public String expiresTime;

    @SerializedName("username")
    public String userName;

}
