// Stand-in for the Facebook Android SDK class com.facebook.share.widget.LikeView (SDK not
// shipped): pressing it (or toggleLike) flips its liked state and, like the real like dialog,
// returns to the hosting screen with an activity result (RESULT_OK), delivered to its
// onActivityResult.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.internal.CallbackManagerImpl;

public class LikeView extends FrameLayout {

    public enum ObjectType {
        UNKNOWN, OPEN_GRAPH, PAGE
    }

    private boolean liked = false;

    public LikeView(Context context) {
        super(context);
        initialize();
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
    }

    public boolean isLiked() {
        return liked;
    }

    public void toggleLike() {
        liked = !liked;
        Activity activity = getActivity();
        if (activity != null) {
            CallbackManagerImpl.sendResult(activity,
                    CallbackManagerImpl.RequestCodeOffset.Like.toRequestCode(), Activity.RESULT_OK, null);
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
