package com.jalvonex.jovempan.data.network.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One program of the feed, from JSON. The flags say where it airs (AM, FM, News, as radio); it is
 * live while one of its schedule slots is. showInfo and selected are not mapped from JSON.
 */
public class FeedModel implements Serializable {

    @Expose
    @SerializedName("active")
    private boolean active;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("slug")
    private String slug;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * The channel logo shown in the TV channel row.
     */
    @Expose
    @SerializedName("image_app")
    private String imageApp;

    @Expose
    @SerializedName("radio")
    private boolean radio;

    @Expose
    @SerializedName("on_am")
    private boolean am;

    @Expose
    @SerializedName("on_fm")
    private boolean fm;

    @Expose
    @SerializedName("on_news")
    private boolean news;

    @Expose
    @SerializedName("youtube_live")
    private String youtubeLive;

    /**
     * The channel's address, ending in its id, e.g. "https://www.youtube.com/channel/UC...".
     */
    @Expose
    @SerializedName("youtube_channel")
    private String youtubeChannel;

    @Expose
    @SerializedName("youtube_playlist")
    private String youtubePlaylist;

    @Expose
    @SerializedName("dailymotion_video")
    private String dailymotionVideo;

    @Expose
    @SerializedName("schedule")
    private List<ScheduleModel> schedule;

    private boolean showInfo;

    private boolean selected;

    public boolean isActive() {
        return active;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getImageApp() {
        return imageApp;
    }

    public boolean isRadio() {
        return radio;
    }

    public boolean isAm() {
        return am;
    }

    public boolean isFm() {
        return fm;
    }

    public boolean isNews() {
        return news;
    }

    public String getYoutubeLive() {
        return youtubeLive;
    }

    public String getYoutubeChannel() {
        return youtubeChannel;
    }

    /**
     * The last "/"-separated segment of youtube_channel, or null when it is empty.
     */
    public String getYouTubeChannelId() {
        if (youtubeChannel != null && !youtubeChannel.isEmpty()) {
            String[] splits = youtubeChannel.split("/");
            return splits[splits.length - 1];
        }
        return null;
    }

    public String getYouTubePlaylistId() {
        return youtubePlaylist;
    }

    public String getDailymotionVideo() {
        return dailymotionVideo;
    }

    /**
     * Live while any schedule slot is live (today's weekday flag set, now strictly between start
     * and end, in GMT-03:00).
     */
    public boolean isLive() {
        if (schedule != null) {
            for (ScheduleModel slot : schedule) {
                if (slot != null && slot.isLive()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each slot as "<mon> | <wed> - 08h00- 10h30", one slot a line; empty without slots.
     */
    public String getFormattedSchedule(Context context) {
        StringBuilder text = new StringBuilder();
        if (schedule != null) {
            for (ScheduleModel slot : schedule) {
                if (slot != null) {
                    if (text.length() > 0) {
                        text.append("\n");
                    }
                    text.append(slot.getFormattedDate(context));
                }
            }
        }
        return text.toString();
    }

    public void setShowInfo(boolean showInfo) {
        this.showInfo = showInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
