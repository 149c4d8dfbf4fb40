/*
 * Gson-mapped page of a Dailymotion video listing: the page number and limit, an explicit flag,
 * the total count, a has_more flag and the videos on this page. Primitive fields stay 0 or false
 * when their key is absent, and list stays null. There are getters only, so an instance is filled
 * by reflection.
 */
package com.jalvonex.jovempan.data.network.model.dailymotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailymotionResponse {

    @Expose
    @SerializedName("page")
    private int page;

    @Expose
    @SerializedName("limit")
    private int limit;

    @Expose
    @SerializedName("explicit")
    private boolean explicit;

    @Expose
    @SerializedName("total")
    private int total;

    @Expose
    @SerializedName("has_more")
    private boolean has_more;

    @Expose
    @SerializedName("list")
    private List<DailymotionVideoModel> list;

    public int getPage() {
        return page;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isExplicit() {
        return explicit;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public List<DailymotionVideoModel> getList() {
        return list;
    }
}
