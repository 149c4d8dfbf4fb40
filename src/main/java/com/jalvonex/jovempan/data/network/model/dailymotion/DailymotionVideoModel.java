/*
 * Holds one Dailymotion video read through Gson: channel, description, id, thumbnail and page
 * URLs, owner and a live visibility flag. It has getters only and is Serializable, so an instance
 * can be written with Java serialization. Absent keys leave the strings null and the flag false.
 */
package com.jalvonex.jovempan.data.network.model.dailymotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DailymotionVideoModel implements Serializable {

    @Expose
    @SerializedName("channel")
    private String channel;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("thumbnail_url")
    private String thumbnail_url;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("owner")
    private String owner;

    @Expose
    @SerializedName("live_is_visible")
    private boolean live_is_visible;

    public String getChannel() {
        return channel;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    /**
     * The snake_case field keeps the JSON key name; only the getter uses camel case.
     */
    public String getThumbnailUrl() {
        return thumbnail_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getOwner() {
        return owner;
    }

    public boolean isLiveIsVisible() {
        return live_is_visible;
    }
}
