// Stand-in for the Facebook Android SDK interface com.facebook.share.Sharer (SDK not shipped).
package com.facebook.share;

public interface Sharer {

    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
