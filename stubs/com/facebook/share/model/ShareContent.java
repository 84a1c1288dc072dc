// Stand-in for the Facebook Android SDK class com.facebook.share.model.ShareContent (SDK not
// shipped): the common base of what can be shared.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {

    private final Uri contentUrl;

    protected ShareContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
