/*
 * Holds one playlist record as Gson maps it from JSON, including its tracks under "acervos" as
 * SongModel objects and its main image under "main_image" as a WebPlayMainImage object. Each field
 * is bound to a JSON key and has a getter and setter that read or write it directly, with no
 * derived values or validation. Unlike SongModel, this class does not implement Serializable, so
 * an instance cannot go through Java serialization as a whole even though the songs it holds can.
 */
package com.jalvonex.jovempan.data.network.model.pojowebplaylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WebPlayList {

    /**
     * Text under "acervos_url", stored apart from the acervos list; nothing here fetches it or
     * relates it to that list.
     */
    @SerializedName("acervos_url")
    @Expose
    private String acervosUrl;
    @SerializedName("child_class")
    @Expose
    private String childClass;
    @SerializedName("child_module")
    @Expose
    private String childModule;
    @SerializedName("main_image_caption")
    @Expose
    private String mainImageCaption;
    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds there: null, a String, a
     * Double for any number, a Boolean, a list or a map. Callers must check the runtime type
     * before casting.
     */
    @SerializedName("short_url")
    @Expose
    private Object shortUrl;
    @SerializedName("site_id")
    @Expose
    private Integer siteId;
    @SerializedName("timemachine")
    @Expose
    private Boolean timemachine;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The explicit null means the list stays null, not empty, when the JSON lacks the key or sends
     * null, so callers must check before iterating.
     */
    @SerializedName("acervos")
    @Expose
    private List<SongModel> acervos = null;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    /**
     * Kept under its own key; nothing here checks that it matches the id inside mainImage.
     */
    @SerializedName("main_image_id")
    @Expose
    private Integer mainImageId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date_available")
    @Expose
    private String dateAvailable;
    @SerializedName("date_update")
    @Expose
    private String dateUpdate;
    @SerializedName("date_insert")
    @Expose
    private String dateInsert;
    /**
     * Object-typed like shortUrl, so the same runtime-type rule applies here and to hat below.
     */
    @SerializedName("source")
    @Expose
    private Object source;
    /**
     * Kept as a raw String; nothing here parses it.
     */
    @SerializedName("json")
    @Expose
    private String json;
    @SerializedName("hat")
    @Expose
    private Object hat;
    @SerializedName("container_ptr_id")
    @Expose
    private Integer containerPtrId;
    @SerializedName("channel_long_slug")
    @Expose
    private String channelLongSlug;
    /**
     * The playlist's own domain; SongModel.getImageUrl reads each song's siteDomain, not this one,
     * so changing it here does not alter song image addresses.
     */
    @SerializedName("site_domain")
    @Expose
    private String siteDomain;
    /**
     * A single String, not a list; any splitting into separate tags is left to callers.
     */
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("webradio")
    @Expose
    private Boolean webradio;
    @SerializedName("polymorphic_ctype_id")
    @Expose
    private Integer polymorphicCtypeId;
    @SerializedName("slug")
    @Expose
    private String slug;
    /**
     * SongModel expects text under the same "main_image" key, while here it is a nested object
     * mapped to WebPlayMainImage.
     */
    @SerializedName("main_image")
    @Expose
    private WebPlayMainImage mainImage;
    @SerializedName("child_app_label")
    @Expose
    private String childAppLabel;
    @SerializedName("channel_id")
    @Expose
    private Integer channelId;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("show_on_root_channel")
    @Expose
    private Boolean showOnRootChannel;
    @SerializedName("has_artists")
    @Expose
    private Boolean hasArtists;
    @SerializedName("published")
    @Expose
    private Boolean published;
    @SerializedName("site_iid")
    @Expose
    private Integer siteIid;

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

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this playlist.
     */
    public List<SongModel> getAcervos() {
        return acervos;
    }

    /**
     * Stores the given reference without copying; later changes to the caller's list show through
     * getAcervos.
     */
    public void setAcervos(List<SongModel> acervos) {
        this.acervos = acervos;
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
     * Null when the JSON lacks main_image; otherwise the nested object itself, so setters called
     * on it change this playlist's image.
     */
    public WebPlayMainImage getMainImage() {
        return mainImage;
    }

    public void setMainImage(WebPlayMainImage mainImage) {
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
     * siteIid and siteId are distinct keys with no link between them in this class.
     */
    public Integer getSiteIid() {
        return siteIid;
    }

    public void setSiteIid(Integer siteIid) {
        this.siteIid = siteIid;
    }


}
