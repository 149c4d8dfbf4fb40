/*
 * Holds one radio affiliate mapped from JSON keys prefixed affiliate_ and social_, plus a local
 * default marker that is not mapped. sameStation matches the affiliate's FM or NEWS type against
 * the app's station enum. getFooterTitle builds a display title: the station's own resource title
 * for a default entry, otherwise a line made from type, state, name and frequency. getLogo
 * normalises the stored logo address on each read.
 */
package com.jalvonex.jovempan.data.network.model.affiliates;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RadioAffiliateModel implements Serializable {

    public enum Type {FM, NEWS}

    /**
     * This field has no JSON annotations and is set only through setDefault; it switches
     * getFooterTitle to the station title.
     */
    private boolean mDefault;

    /**
     * JSON values map to the enum constants by their names, FM and NEWS.
     */
    @Expose
    @SerializedName("affiliate_type")
    private Type type;

    @Expose
    @SerializedName("affiliate_name")
    private String name;

    @Expose
    @SerializedName("affiliate_city")
    private String city;

    @Expose
    @SerializedName("affiliate_state")
    private String state;

    @Expose
    @SerializedName("affiliate_frequency")
    private String frequency;

    @Expose
    @SerializedName("affiliate_logo")
    private String logo;

    @Expose
    @SerializedName("affiliate_description")
    private String description;

    @Expose
    @SerializedName("affiliate_latitude")
    private Double latitude;

    @Expose
    @SerializedName("affiliate_longitude")
    private Double longitude;

    @Expose
    @SerializedName("affiliate_streaming")
    private String streaming;

    @Expose
    @SerializedName("social_facebook")
    private String socialFacebook;

    @Expose
    @SerializedName("social_twitter")
    private String socialTwitter;

    @Expose
    @SerializedName("social_instagram")
    private String socialInstagram;

    @Expose
    @SerializedName("affiliate_slug")
    private String slug;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getSlug() {
        return slug;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getDescription() {
        return description;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getStreaming() {
        return streaming;
    }

    public void setStreaming(String streaming) {
        this.streaming = streaming;
    }

    public String getLogo() {

        if(logo != null && !logo.isEmpty()){
            if(logo.toLowerCase().contains("https://")){
                String[] logoArray = logo.split("(?i)https://");
                logo = "https://"+logoArray[logoArray.length - 1];
            }else if(logo.toLowerCase().contains("http://")){
                String[] logoArray = logo.split("(?i)http://");
                logo = "http://"+logoArray[logoArray.length - 1];
            }
        }

        return logo;
    }

    public String getSocialFacebook() {
        return socialFacebook;
    }

    public String getSocialTwitter() {
        return socialTwitter;
    }

    public String getSocialInstagram() {
        return socialInstagram;
    }

    /**
     * Returns true only for JP_FM with FM or JP_NEWS with NEWS; a null type or any other station
     * gives false.
     */
    public boolean sameStation(StationsEnum station) {
        return type != null &&
                (station == StationsEnum.JP_FM && type == Type.FM ||
                        station == StationsEnum.JP_NEWS && type == Type.NEWS);
    }

    /**
     * A default entry uses the JP_NEWS title when the type is NEWS, and the JP_FM title when it is
     * FM or null.
     */
    public String getFooterTitle() {
        if (mDefault) {
            return type != null && type == Type.NEWS ?
                    MvpApp.getContext().getString(StationsEnum.JP_NEWS.getResTitle()) :
                    MvpApp.getContext().getString(StationsEnum.JP_FM.getResTitle());
        } else {
            // Null parts become empty strings, so type FM, state "XX", name "Y" and frequency
            // "100.9" give "FM - (XX) Y - 100.9", while a null type gives " - (XX) Y - 100.9".
            String typeStr = (type != null) ? type.name() : "";
            String stateStr = (state != null) ? state : "";
            String nameStr = (name != null) ? name : "";
            String frequencyStr = (frequency != null) ? frequency : "";
            return String.format("%s - (%s) %s - %s", typeStr, stateStr, nameStr, frequencyStr);
        }
    }

    public boolean isDefault() {
        return mDefault;
    }

    public void setDefault(boolean mDefault) {
        this.mDefault = mDefault;
    }
}
