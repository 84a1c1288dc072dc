// Stand-in for the Facebook Android SDK class com.facebook.Profile (SDK not shipped): nobody is
// signed in, so there is never a current profile.
package com.facebook;

public final class Profile {

    private final String firstName;

    private Profile(String firstName) {
        this.firstName = firstName;
    }

    public static Profile getCurrentProfile() {
        return null;
    }

    public String getFirstName() {
        return firstName;
    }
}
