// Stand-in for the Facebook Android SDK class com.facebook.FacebookSdk (SDK not shipped).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
