/*
 * Gives the TV screen one shape for videos from two YouTube responses, copying id, title,
 * description and thumbnail out of either kind of item. Only the live-video constructor sets the
 * live flag.
 */
package com.jalvonex.jovempan.data.network.model.youtube;

import com.jalvonex.jovempan.data.network.model.youtube.responses.YouTubeLiveResponse;
import com.jalvonex.jovempan.data.network.model.youtube.responses.YouTubePlayListResponse;

/**
 * One video of the TV screen: a playlist entry, or the channel's live video.
 */
public class YouTubeItem {

    private String videoId;
    private String title;
    private String description;
    private String thumbnail;
    /**
     * Stays false for playlist entries, because only the YouTubeLiveResponse constructor assigns
     * it.
     */
    private boolean live;

    public YouTubeItem(YouTubePlayListResponse.Item item) {
        videoId = item.getVideoId();
        title = item.getTitle();
        description = item.getDescription();
        thumbnail = item.getThumbnail();
    }

    public YouTubeItem(YouTubeLiveResponse.Item item) {
        // A videos-list item carries the video id as its own id, whereas a playlist entry keeps it
        // under snippet.resourceId.
        videoId = item.getId();
        title = item.getTitle();
        description = item.getDescription();
        thumbnail = item.getThumbnail();
        live = item.isLive();
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean isLive() {
        return live;
    }
}
