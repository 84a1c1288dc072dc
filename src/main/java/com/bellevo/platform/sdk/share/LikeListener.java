/*
 * Callback for reporting a like operation's result code and description.
 */
package com.bellevo.platform.sdk.share;

public interface LikeListener {
		
		void onFinishLike(int resultCode, String resultDescription);

}
