// Stand-in for the Facebook Android SDK class com.facebook.login.LoginManager (SDK not shipped):
// nobody signs in. A login attempt returns to the calling screen as a cancelled login, which the
// screen forwards to its CallbackManager and so to the callback registered here (onCancel).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        return true;
                    }
                });
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        CallbackManagerImpl.sendResult(activity,
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), Activity.RESULT_CANCELED, null);
    }
}
