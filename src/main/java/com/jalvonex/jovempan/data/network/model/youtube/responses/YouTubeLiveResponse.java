/*
 * Reads a videos-list response into items whose getters pull title, description, thumbnail and
 * live state from a nested snippet. Every getter tolerates a missing snippet, returning null or
 * false.
 */
package com.jalvonex.jovempan.data.network.model.youtube.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A YouTube Data API v3 videos list (part=snippet), asked for one video id.
 */
public class YouTubeLiveResponse {

    @SerializedName("items")
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        @SerializedName("id")
        private String id;

        @SerializedName("snippet")
        private Snippet snippet;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return snippet != null ? snippet.title : null;
        }

        public String getDescription() {
            return snippet != null ? snippet.description : null;
        }

        /**
         * Reuses the playlist response's Thumbnails, so the same high, then medium, then default
         * order applies; it is reachable because both classes share a package.
         */
        public String getThumbnail() {
            return snippet != null && snippet.thumbnails != null ? snippet.thumbnails.getUrl() : null;
        }

        /**
         * liveBroadcastContent is "live" while the video is on air ("upcoming" or "none" otherwise).
         */
        public boolean isLive() {
            // Comparing from the literal side keeps a missing liveBroadcastContent from throwing;
            // it simply yields false.
            return snippet != null && "live".equals(snippet.liveBroadcastContent);
        }
    }

    /**
     * Package-private, so callers outside this package read it only through Item's null-checked
     * getters.
     */
    static class Snippet {
        @SerializedName("title")
        String title;
        @SerializedName("description")
        String description;
        @SerializedName("thumbnails")
        YouTubePlayListResponse.Thumbnails thumbnails;
        @SerializedName("liveBroadcastContent")
        String liveBroadcastContent;
    }
}
