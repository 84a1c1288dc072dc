// Stand-in for the Facebook Android SDK class com.facebook.ProfileTracker (SDK not shipped):
// nobody signs in, so the current profile never changes and the tracker is never called.
package com.facebook;

public abstract class ProfileTracker {

    public ProfileTracker() {
        startTracking();
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
    }

    public void stopTracking() {
    }
}
