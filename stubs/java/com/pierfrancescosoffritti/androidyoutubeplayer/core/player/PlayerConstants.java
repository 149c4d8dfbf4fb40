// Stand-in for android-youtube-player 10.x (not served): the constants the app's listeners name.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public class PlayerConstants {

    public enum PlayerState { UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED }

    public enum PlaybackQuality { UNKNOWN }

    public enum PlaybackRate { UNKNOWN }

    public enum PlayerError { UNKNOWN }
}
