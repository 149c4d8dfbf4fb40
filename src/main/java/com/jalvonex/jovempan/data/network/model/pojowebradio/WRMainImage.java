/*
 * Describes the image attached to a category, which Gson fills from the JSON keys named in
 * @SerializedName, including the underscore-prefixed _state key. It carries crop values, alignment
 * values, four boolean flags and text metadata. Each field sits behind a plain getter and setter
 * that do no validation. All fields use boxed or reference types, so any missing key reads back as
 * null. No method here combines fields into a derived result.
 */
package com.jalvonex.jovempan.data.network.model.pojowebradio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WRMainImage {

    /**
     * The four crop fields are read independently, with no check between them, such as x1 being
     * below x2. A fractional number in any of them makes Gson's integer parsing fail.
     */
    @SerializedName("crop_x2")
    @Expose
    private Integer cropX2;
    @SerializedName("crop_x1")
    @Expose
    private Integer cropX1;
    @SerializedName("site_id")
    @Expose
    private Integer siteId;
    @SerializedName("crop_example")
    @Expose
    private String cropExample;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * archive and archiveLink are separate keys with no tie between them here. Unlike
     * WRCategory.getPlaylistUrl, neither one is assembled into an address.
     */
    @SerializedName("archive")
    @Expose
    private String archive;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Dates are stored as the raw JSON text, with no parsing or time zone applied.
     */
    @SerializedName("date_available")
    @Expose
    private String dateAvailable;
    @SerializedName("source")
    @Expose
    private String source;
    /**
     * valign and halign are Object-typed, so Gson keeps each as null, a String, a Double for any
     * number, a Boolean, a List or a map. Cast only after checking the type.
     */
    @SerializedName("valign")
    @Expose
    private Object valign;
    @SerializedName("archive_link")
    @Expose
    private String archiveLink;
    @SerializedName("date_update")
    @Expose
    private String dateUpdate;
    @SerializedName("published")
    @Expose
    private Boolean published;
    @SerializedName("site_iid")
    @Expose
    private Integer siteIid;
    @SerializedName("tags")
    @Expose
    private String tags;
    @SerializedName("slug")
    @Expose
    private String slug;
    @SerializedName("halign")
    @Expose
    private Object halign;
    @SerializedName("date_insert")
    @Expose
    private String dateInsert;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("site_domain")
    @Expose
    private String siteDomain;
    @SerializedName("crop_y1")
    @Expose
    private Integer cropY1;
    @SerializedName("crop_y2")
    @Expose
    private Integer cropY2;
    /**
     * The JSON key starts with an underscore, so this annotation is the only thing that routes it
     * into a field named state. Changing its value would leave state null.
     */
    @SerializedName("_state")
    @Expose
    private String state;
    /**
     * fitIn, flop, flip and smart are Boolean objects. An absent key gives null, and unboxing that
     * into a primitive boolean throws NullPointerException.
     */
    @SerializedName("fit_in")
    @Expose
    private Boolean fitIn;
    @SerializedName("flop")
    @Expose
    private Boolean flop;
    @SerializedName("flip")
    @Expose
    private Boolean flip;
    @SerializedName("smart")
    @Expose
    private Boolean smart;

    public Boolean getFitIn() {
        return fitIn;
    }

    public void setFitIn(Boolean fitIn) {
        this.fitIn = fitIn;
    }

    public Integer getCropX2() {
        return cropX2;
    }

    public void setCropX2(Integer cropX2) {
        this.cropX2 = cropX2;
    }

    public Integer getCropX1() {
        return cropX1;
    }

    public void setCropX1(Integer cropX1) {
        this.cropX1 = cropX1;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public String getCropExample() {
        return cropExample;
    }

    public void setCropExample(String cropExample) {
        this.cropExample = cropExample;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getArchive() {
        return archive;
    }

    public void setArchive(String archive) {
        this.archive = archive;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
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

    public String getDateInsert() {
        return dateInsert;
    }

    public void setDateInsert(String dateInsert) {
        this.dateInsert = dateInsert;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Object getValign() {
        return valign;
    }

    public void setValign(Object valign) {
        this.valign = valign;
    }

    public String getArchiveLink() {
        return archiveLink;
    }

    public void setArchiveLink(String archiveLink) {
        this.archiveLink = archiveLink;
    }

    /**
     * Returns the stored Boolean as is, so null is possible and must be handled before use in a
     * condition.
     */
    public Boolean getSmart() {
        return smart;
    }

    public void setSmart(Boolean smart) {
        this.smart = smart;
    }

    public String getSiteDomain() {
        return siteDomain;
    }

    public void setSiteDomain(String siteDomain) {
        this.siteDomain = siteDomain;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getCropY1() {
        return cropY1;
    }

    public void setCropY1(Integer cropY1) {
        this.cropY1 = cropY1;
    }

    public Integer getCropY2() {
        return cropY2;
    }

    public void setCropY2(Integer cropY2) {
        this.cropY2 = cropY2;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public Boolean getFlop() {
        return flop;
    }

    public void setFlop(Boolean flop) {
        this.flop = flop;
    }

    public Boolean getFlip() {
        return flip;
    }

    public void setFlip(Boolean flip) {
        this.flip = flip;
    }

    public Object getHalign() {
        return halign;
    }

    public void setHalign(Object halign) {
        this.halign = halign;
    }

    /**
     * The published flag is only carried here; nothing in this class filters or hides unpublished
     * images.
     */
    public Boolean getPublished() {
        return published;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }

    /**
     * As in WRCategory, siteIid and siteId are kept exactly as sent and are never reconciled.
     */
    public Integer getSiteIid() {
        return siteIid;
    }

    public void setSiteIid(Integer siteIid) {
        this.siteIid = siteIid;
    }

}
