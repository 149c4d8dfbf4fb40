/*
 * Reads one page of playlist entries; Item's getters follow snippet and resourceId to the values,
 * returning null at the first missing level. A caller fetches the next page by passing
 * nextPageToken back, stopping when it is null.
 */
package com.jalvonex.jovempan.data.network.model.youtube.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a YouTube Data API v3 playlistItems list (part=snippet). nextPageToken is absent on
 * the last page.
 */
public class YouTubePlayListResponse {

    @SerializedName("nextPageToken")
    private String nextPageToken;

    @SerializedName("items")
    private List<Item> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        @SerializedName("snippet")
        private Snippet snippet;

        public String getVideoId() {
            // Both snippet and resourceId must be present; if either is missing, the entry has no
            // video id and this returns null.
            return snippet != null && snippet.resourceId != null ? snippet.resourceId.videoId : null;
        }

        public String getTitle() {
            return snippet != null ? snippet.title : null;
        }

        public String getDescription() {
            return snippet != null ? snippet.description : null;
        }

        public String getThumbnail() {
            return snippet != null && snippet.thumbnails != null ? snippet.thumbnails.getUrl() : null;
        }
    }

    static class Snippet {
        @SerializedName("title")
        String title;
        @SerializedName("description")
        String description;
        @SerializedName("thumbnails")
        Thumbnails thumbnails;
        @SerializedName("resourceId")
        ResourceId resourceId;
    }

    /**
     * Only the videoId field is mapped from resourceId; other fields in that object are ignored by
     * Gson.
     */
    static class ResourceId {
        @SerializedName("videoId")
        String videoId;
    }

    /**
     * The sizes of a video's thumbnail; the largest of high, medium and default present is used.
     */
    public static class Thumbnails {
        @SerializedName("default")
        Thumbnail small;
        @SerializedName("medium")
        Thumbnail medium;
        @SerializedName("high")
        Thumbnail high;

        /**
         * Package-private so that YouTubeLiveResponse, in the same package, can call it on its own
         * thumbnails.
         */
        String getUrl() {
            // For example, with high absent and medium present, t is medium and its url is
            // returned; with all three absent, the method returns null.
            Thumbnail t = high != null ? high : medium != null ? medium : small;
            return t != null ? t.url : null;
        }
    }

    static class Thumbnail {
        @SerializedName("url")
        String url;
    }
}
