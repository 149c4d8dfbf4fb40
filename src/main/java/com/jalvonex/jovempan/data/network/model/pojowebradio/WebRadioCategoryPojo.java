/*
 * Top level of a category list response: Gson puts the JSON meta object into meta and the objects
 * array into wrCategories. Either stays null when its key is missing.
 */
package com.jalvonex.jovempan.data.network.model.pojowebradio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WebRadioCategoryPojo {

    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("objects")
    @Expose
    private List<WRCategory> wrCategories = null;

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public List<WRCategory> getWrCategories() {
        return wrCategories;
    }

    public void setWrCategories(List<WRCategory> wrCategories) {
        this.wrCategories = wrCategories;
    }

}
