/*
 * Holds the one in-memory playlist the media service plays from, keyed by media id in insertion
 * order. It also turns web radio songs and podcast episodes into metadata for that playlist. The
 * convertPlaylist methods only build lists; callers add each entry with addMedia and empty the map
 * with clearPlaylist. A second put under an existing id replaces its metadata but keeps the
 * original position.
 */
package com.jalvonex.jovempan.controller;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.network.model.podcast.PodcastChannelResponse;
import com.jalvonex.jovempan.data.network.model.pojowebplaylist.SongModel;
import com.jalvonex.jovempan.utils.enums.StationsEnum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The media the service can play, by media id, in the order it was added. Besides the standard
 * keys, each entry carries its station, channel and footer title under METADATA_KEY_STATION,
 * METADATA_KEY_CHANNEL and METADATA_KEY_FOOTER_TITLE; the stream or file URL is the media URI.
 */
public enum MediaLibrary {
    /**
     * A single enum constant gives one shared instance. Its map has no locking of its own.
     */
    INSTANCE;

    private final Map<String, MediaMetadataCompat> mMedia = new LinkedHashMap<>();

    public String getRoot() {
        // Fixed id of the browsable root.
        return "root";
    }

    public void addMedia(MediaMetadataCompat metadata) {
        // Keyed by the description's media id, so all entries without an id share the null key and
        // the last one added wins.
        mMedia.put(metadata.getDescription().getMediaId(), metadata);
    }

    public void clearPlaylist() {
        mMedia.clear();
    }

    public MediaMetadataCompat getMetadata(String mediaId) {
        return mMedia.get(mediaId);
    }

    public List<MediaBrowserCompat.MediaItem> getMediaItems() {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        for (MediaMetadataCompat metadata : mMedia.values()) {
            // A media item must have a media id: an affiliate without a stream has none.
            if (TextUtils.isEmpty(metadata.getDescription().getMediaId())) continue;
            items.add(new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return items;
    }

    public MediaMetadataCompat createMediaMetadataCompat(String station, String mediaId, String source,
                                                         String title, String artist, String album,
                                                         String genre, long duration, TimeUnit durationUnit,
                                                         String artUri, String channel, String footerTitle) {
        // The duration is converted from the given unit to milliseconds. The three custom keys are
        // plain strings that are read back under the same names; the notification, for example,
        // reads METADATA_KEY_STATION.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, source)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                .putString(MediaMetadataCompat.METADATA_KEY_GENRE, genre)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationUnit.toMillis(duration))
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, artUri)
                .putString("METADATA_KEY_STATION", station)
                .putString("METADATA_KEY_CHANNEL", channel)
                .putString("METADATA_KEY_FOOTER_TITLE", footerTitle)
                .build();
    }

    /**
     * A web radio channel's songs, in order, each under its music URL as media id.
     */
    public ArrayList<MediaMetadataCompat> convertPlaylist(Context context, String station, String channel, ArrayList<SongModel> songs) {
        ArrayList<MediaMetadataCompat> list = new ArrayList<>();
        // A null context or a null song list yields an empty list rather than an exception.
        if (context == null || songs == null) return list;
        for (SongModel song : songs) {
            // A song without a music URL is skipped, because that URL serves as both its id and
            // its source.
            if (song == null || song.getMusicUrl() == null || song.getMusicUrl().isEmpty()) continue;
            // The channel name fills both the artist and the channel fields.
            list.add(createMediaMetadataCompat(station, song.getMusicUrl(), song.getMusicUrl(),
                    song.getTitle(), channel, song.getAlbum(), song.getGenero(),
                    song.getTotalDuration(), TimeUnit.MILLISECONDS, song.getImageUrl(), channel,
                    footerTitle(context, station, song.getTitle())));
        }
        return list;
    }

    /**
     * A podcast's episodes starting at position and wrapping round to the earlier ones, each under
     * its media URL as media id and its channel title as channel.
     */
    public ArrayList<MediaMetadataCompat> convertPlaylist(Context context, String station, List<PodcastChannelResponse.Channel.Item> items, int position) {
        ArrayList<MediaMetadataCompat> list = new ArrayList<>();
        if (context == null || items == null || items.isEmpty()) return list;
        for (int i = 0; i < items.size(); i++) {
            // The modulo rotates the list. With 5 items and position 3 the order is 3, 4, 0, 1, 2,
            // so the chosen episode plays first and the rest follow.
            PodcastChannelResponse.Channel.Item item = items.get((position + i) % items.size());
            if (item == null || item.getMediaUrl() == null || item.getMediaUrl().isEmpty()) continue;
            // The formatted date fills the album field and the genre is empty.
            list.add(createMediaMetadataCompat(station, item.getMediaUrl(), item.getMediaUrl(),
                    item.getTitle(), item.getChannelTitle(), item.getFormattedDate(), "",
                    item.getTotalDuration(), TimeUnit.MILLISECONDS, item.getImageUrl(), item.getChannelTitle(),
                    footerTitle(context, station, item.getTitle())));
        }
        return list;
    }

    private static String footerTitle(Context context, String station, String title) {
        // An unknown station gives an empty station part and a null title gives an empty title
        // part, so the format string always gets two strings, both in upper case.
        StationsEnum stationsEnum = StationsEnum.getStationByName(station);
        String stationTitle = (stationsEnum != null) ? context.getString(stationsEnum.getResTitle()).toUpperCase() : "";
        return String.format(context.getString(R.string.footer_player_title), stationTitle, (title != null) ? title.toUpperCase() : "");
    }
}
