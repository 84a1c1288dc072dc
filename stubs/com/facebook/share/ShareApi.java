// Stand-in for the Facebook Android SDK class com.facebook.share.ShareApi (SDK not shipped): the
// share it is given is completed and reported as a success with a new post id.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public final class ShareApi {

    public static void share(ShareContent shareContent, FacebookCallback<Sharer.Result> callback) {
        if (callback != null) {
            callback.onSuccess(new Sharer.Result(UUID.randomUUID().toString()));
        }
    }
}
