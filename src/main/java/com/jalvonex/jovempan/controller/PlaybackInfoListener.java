/*
 * Callback contract a player uses to report playback state, ICY stream metadata and, optionally,
 * completion of the current item.
 */
package com.jalvonex.jovempan.controller;

import android.support.v4.media.session.PlaybackStateCompat;

import saschpe.exoplayer2.ext.icy.IcyHttpDataSource;

public abstract class PlaybackInfoListener {

    public abstract void onPlaybackStateChange(PlaybackStateCompat state);
    public abstract void onStreamMetadataChanged(IcyHttpDataSource.IcyMetadata metadata);
    public void onPlaybackCompleted() {

    }

}
