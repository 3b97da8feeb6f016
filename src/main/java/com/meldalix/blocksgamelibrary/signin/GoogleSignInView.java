/*
 * Receives the sign-in controller's profile data for display.
 */
package com.meldalix.blocksgamelibrary.signin;

import android.graphics.Bitmap;

public interface GoogleSignInView {
    void showProfilePicture(Bitmap icon);
    void showAchievements(int value, int total);
    void showUserName(String name);
}
