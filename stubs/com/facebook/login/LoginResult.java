// Stand-in for the Facebook Android SDK class com.facebook.login.LoginResult (SDK not shipped):
// nobody signs in, so no login result is ever made.
package com.facebook.login;

public class LoginResult {
}
