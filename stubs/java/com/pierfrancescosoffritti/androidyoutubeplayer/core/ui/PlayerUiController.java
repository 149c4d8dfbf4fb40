// Stand-in for android-youtube-player 10.x (not served): the player controls the app adjusts.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

public interface PlayerUiController {

    /** Live videos show no seek bar or duration. */
    PlayerUiController enableLiveVideoUi(boolean enable);
}
