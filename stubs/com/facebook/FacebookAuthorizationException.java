// Stand-in for the Facebook Android SDK class com.facebook.FacebookAuthorizationException (SDK not
// shipped).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
