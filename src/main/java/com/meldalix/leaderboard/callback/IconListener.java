/*
 * Callback that receives the player's photo as an Android Bitmap once it is loaded.
 */
package com.meldalix.leaderboard.callback;

import android.graphics.Bitmap;

public interface IconListener {

    void onIconLoaded(Bitmap photo);

}
