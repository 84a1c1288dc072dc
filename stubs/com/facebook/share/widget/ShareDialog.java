// Stand-in for the Facebook Android SDK class com.facebook.share.widget.ShareDialog (SDK not
// shipped): the dialog can always be shown and completes the share it is given. Like the real
// dialog it returns to the calling screen with an activity result, which the screen forwards to
// its CallbackManager and so to the callback registered here (onSuccess with the new post id).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.UUID;

public final class ShareDialog {

    private static final String EXTRA_POST_ID = "postId";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else {
                            callback.onSuccess(new Sharer.Result(data != null ? data.getStringExtra(EXTRA_POST_ID) : null));
                        }
                        return true;
                    }
                });
    }

    public void show(ShareContent content) {
        Intent data = new Intent();
        data.putExtra(EXTRA_POST_ID, UUID.randomUUID().toString());
        CallbackManagerImpl.sendResult(activity,
                CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode(), Activity.RESULT_OK, data);
    }
}
