/*
 * Describes one category entry of a list response, which Gson fills from snake_case JSON keys,
 * with its picture in a nested WRMainImage. getPlaylistUrl is the one method that derives a value:
 * it joins siteDomain and acervosUrl into an address. Every other method reads or writes a single
 * field without checks. Dates, tags and the json field stay as raw strings that nothing here
 * parses. All fields use boxed or reference types, so any missing key reads back as null.
 */
package com.jalvonex.jovempan.data.network.model.pojowebradio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WRCategory {

    @SerializedName("has_artists")
    @Expose
    private Boolean hasArtists;
    /**
     * This is the path half of the playlist address. getPlaylistUrl appends it straight after the
     * domain with no separator, so it must begin with a slash for the result to be well formed.
     */
    @SerializedName("acervos_url")
    @Expose
    private String acervosUrl;
    @SerializedName("show_on_root_channel")
    @Expose
    private Boolean showOnRootChannel;
    @SerializedName("webradio")
    @Expose
    private Boolean webradio;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    /**
     * hat, shortUrl and source are Object-typed, so Gson stores null, a String, a Boolean, a
     * Double for any number, a List or a map, depending on the JSON value. Readers must test the
     * type before casting.
     */
    @SerializedName("hat")
    @Expose
    private Object hat;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Parsed with WRMainImage's own key mappings and null when the key is absent. mainImageId is a
     * separate field that nothing here compares with the nested image's id.
     */
    @SerializedName("main_image")
    @Expose
    private WRMainImage mainImage;
    @SerializedName("child_module")
    @Expose
    private String childModule;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("site_id")
    @Expose
    private Integer siteId;
    /**
     * The date fields keep the exact text sent in the JSON, so comparing or ordering them requires
     * parsing first.
     */
    @SerializedName("date_available")
    @Expose
    private String dateAvailable;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("channel_id")
    @Expose
    private Integer channelId;
    @SerializedName("timemachine")
    @Expose
    private Boolean timemachine;
    @SerializedName("date_insert")
    @Expose
    private String dateInsert;
    @SerializedName("site_iid")
    @Expose
    private Integer siteIid;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("channel_long_slug")
    @Expose
    private String channelLongSlug;
    @SerializedName("date_update")
    @Expose
    private String dateUpdate;
    @SerializedName("published")
    @Expose
    private Boolean published;
    @SerializedName("child_class")
    @Expose
    private String childClass;
    @SerializedName("main_image_id")
    @Expose
    private Integer mainImageId;
    /**
     * Tags arrive as a single string rather than a list, and nothing here splits them.
     */
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("container_ptr_id")
    @Expose
    private Integer containerPtrId;
    @SerializedName("short_url")
    @Expose
    private Object shortUrl;
    /**
     * This is the host part used by getPlaylistUrl. The scheme is added there, so a value that
     * already carries one would end up with two.
     */
    @SerializedName("site_domain")
    @Expose
    private String siteDomain;
    @SerializedName("source")
    @Expose
    private Object source;
    /**
     * Holds the json key as text. A JSON number or boolean is turned into its string form, but an
     * object or array here makes Gson fail the whole parse.
     */
    @SerializedName("json")
    @Expose
    private String json;
    @SerializedName("polymorphic_ctype_id")
    @Expose
    private Integer polymorphicCtypeId;
    @SerializedName("child_app_label")
    @Expose
    private String childAppLabel;
    @SerializedName("main_image_caption")
    @Expose
    private String mainImageCaption;

    public String getChildClass() {
        return childClass;
    }

    public void setChildClass(String childClass) {
        this.childClass = childClass;
    }

    public String getChildModule() {
        return childModule;
    }

    public void setChildModule(String childModule) {
        this.childModule = childModule;
    }

    public String getMainImageCaption() {
        return mainImageCaption;
    }

    public void setMainImageCaption(String mainImageCaption) {
        this.mainImageCaption = mainImageCaption;
    }

    public Object getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(Object shortUrl) {
        this.shortUrl = shortUrl;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public Boolean getTimemachine() {
        return timemachine;
    }

    public void setTimemachine(Boolean timemachine) {
        this.timemachine = timemachine;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getMainImageId() {
        return mainImageId;
    }

    public void setMainImageId(Integer mainImageId) {
        this.mainImageId = mainImageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateAvailable() {
        return dateAvailable;
    }

    public void setDateAvailable(String dateAvailable) {
        this.dateAvailable = dateAvailable;
    }

    public String getDateUpdate() {
        return dateUpdate;
    }

    public void setDateUpdate(String dateUpdate) {
        this.dateUpdate = dateUpdate;
    }

    public String getAcervosUrl() {
        return acervosUrl;
    }

    public void setAcervosUrl(String acervosUrl) {
        this.acervosUrl = acervosUrl;
    }

    public String getDateInsert() {
        return dateInsert;
    }

    public void setDateInsert(String dateInsert) {
        this.dateInsert = dateInsert;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public Object getHat() {
        return hat;
    }

    public void setHat(Object hat) {
        this.hat = hat;
    }

    public Integer getContainerPtrId() {
        return containerPtrId;
    }

    public void setContainerPtrId(Integer containerPtrId) {
        this.containerPtrId = containerPtrId;
    }

    public String getChannelLongSlug() {
        return channelLongSlug;
    }

    public void setChannelLongSlug(String channelLongSlug) {
        this.channelLongSlug = channelLongSlug;
    }

    public String getSiteDomain() {
        return siteDomain;
    }

    public void setSiteDomain(String siteDomain) {
        this.siteDomain = siteDomain;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Boolean getWebradio() {
        return webradio;
    }

    public void setWebradio(Boolean webradio) {
        this.webradio = webradio;
    }

    public Integer getPolymorphicCtypeId() {
        return polymorphicCtypeId;
    }

    public void setPolymorphicCtypeId(Integer polymorphicCtypeId) {
        this.polymorphicCtypeId = polymorphicCtypeId;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * Returns the nested image object itself, so edits made through it change this category's
     * image.
     */
    public WRMainImage getMainImage() {
        return mainImage;
    }

    public void setMainImage(WRMainImage mainImage) {
        this.mainImage = mainImage;
    }

    public String getChildAppLabel() {
        return childAppLabel;
    }

    public void setChildAppLabel(String childAppLabel) {
        this.childAppLabel = childAppLabel;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Boolean getShowOnRootChannel() {
        return showOnRootChannel;
    }

    public void setShowOnRootChannel(Boolean showOnRootChannel) {
        this.showOnRootChannel = showOnRootChannel;
    }

    public Boolean getHasArtists() {
        return hasArtists;
    }

    public void setHasArtists(Boolean hasArtists) {
        this.hasArtists = hasArtists;
    }

    public Boolean getPublished() {
        return published;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }

    /**
     * siteIid and siteId come from different JSON keys, and nothing here keeps them consistent.
     */
    public Integer getSiteIid() {
        return siteIid;
    }

    public void setSiteIid(Integer siteIid) {
        this.siteIid = siteIid;
    }

    public String getPlaylistUrl() {
        if (getSiteDomain() != null && getAcervosUrl() != null)
            return "http://" + getSiteDomain() + getAcervosUrl();
        return null;
    }
}
