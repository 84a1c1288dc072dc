// Stand-in for the Facebook Android SDK class com.facebook.login.LoginResult (SDK not shipped):
// nobody signs in, so no login result is ever made.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
