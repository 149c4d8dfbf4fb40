package com.jalvonex.jovempan.controller;

import android.support.v4.media.MediaMetadataCompat;

/**
 * The player MediaService drives: it plays one media at a time, given by its metadata, and
 * reports its state to a PlaybackInfoListener.
 */
public abstract class PlayerAdapter {

    public abstract void playFromMedia(MediaMetadataCompat metadata);

    public abstract MediaMetadataCompat getCurrentMedia();

    public abstract void pause();

    public abstract void stop();

    public abstract void seekTo(long position);
}
