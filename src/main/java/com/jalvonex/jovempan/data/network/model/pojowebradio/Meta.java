/*
 * Holds the paging block of a list response, which Gson fills by matching each @SerializedName key
 * in the JSON to a field. Every field uses a boxed or reference type, so a key that is absent or
 * null leaves its getter returning null instead of zero or false. Callers must check for null
 * before unboxing. The setters only assign, and no field is checked against any other.
 */
package com.jalvonex.jovempan.data.network.model.pojowebradio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Meta {

    /**
     * Integer fields are read through Gson's integer parsing, so a fractional number in any of
     * them makes the whole parse fail instead of being truncated.
     */
    @SerializedName("end_index")
    @Expose
    private Integer endIndex;
    @SerializedName("has_next")
    @Expose
    private Boolean hasNext;
    @SerializedName("num_pages")
    @Expose
    private Integer numPages;
    /**
     * Gson replaces this with a list built from the JSON array, so a missing key leaves it null
     * rather than empty.
     */
    @SerializedName("page_range")
    @Expose
    private List<Integer> pageRange = null;
    @SerializedName("page_number")
    @Expose
    private Integer pageNumber;
    /**
     * Declared as Object, so Gson keeps whatever JSON value arrives: null, a String, a Boolean, a
     * Double for any number, a List or a map. Callers must test the runtime type before casting.
     */
    @SerializedName("paginate_limit")
    @Expose
    private Object paginateLimit;
    @SerializedName("has_other_pages")
    @Expose
    private Boolean hasOtherPages;
    @SerializedName("per_page")
    @Expose
    private Integer perPage;
    @SerializedName("has_previous")
    @Expose
    private Boolean hasPrevious;
    @SerializedName("total_objects")
    @Expose
    private Integer totalObjects;
    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("start_index")
    @Expose
    private Integer startIndex;

    public Boolean getHasNext() {
        return hasNext;
    }

    public void setHasNext(Boolean hasNext) {
        this.hasNext = hasNext;
    }

    public Integer getTotalObjects() {
        return totalObjects;
    }

    public void setTotalObjects(Integer totalObjects) {
        this.totalObjects = totalObjects;
    }

    public Integer getNumPages() {
        return numPages;
    }

    public void setNumPages(Integer numPages) {
        this.numPages = numPages;
    }

    public Integer getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(Integer endIndex) {
        this.endIndex = endIndex;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this instance.
     */
    public List<Integer> getPageRange() {
        return pageRange;
    }

    public void setPageRange(List<Integer> pageRange) {
        this.pageRange = pageRange;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Object getPaginateLimit() {
        return paginateLimit;
    }

    public void setPaginateLimit(Object paginateLimit) {
        this.paginateLimit = paginateLimit;
    }

    public Boolean getHasOtherPages() {
        return hasOtherPages;
    }

    public void setHasOtherPages(Boolean hasOtherPages) {
        this.hasOtherPages = hasOtherPages;
    }

    public Integer getPerPage() {
        return perPage;
    }

    public void setPerPage(Integer perPage) {
        this.perPage = perPage;
    }

    public Boolean getHasPrevious() {
        return hasPrevious;
    }

    public void setHasPrevious(Boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

}
