// Stand-in for the Facebook Android SDK interface com.facebook.FacebookCallback (SDK not shipped).
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
