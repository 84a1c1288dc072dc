// Stand-in for the Facebook Android SDK class com.facebook.FacebookSdk (SDK not shipped).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static synchronized void sdkInitialize(Context context) {
    }
}
