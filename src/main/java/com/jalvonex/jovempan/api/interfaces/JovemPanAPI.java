/*
 * Declares three requests on the app's own endpoint: the program feed and the affiliate list as
 * JSON lists, and a news feed as a raw String.
 */
package com.jalvonex.jovempan.api.interfaces;

import com.jalvonex.jovempan.data.network.model.FeedModel;
import com.jalvonex.jovempan.data.network.model.affiliates.RadioAffiliateModel;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface JovemPanAPI {

    @GET("wp-json/programing/v1/programs")
    Observable<List<FeedModel>> getFeed();
    @GET("wp-json/affiliates/v1/list")
    Observable<List<RadioAffiliateModel>> getAffiliates();
    /**
     * path is inserted unencoded, so it may contain slashes for nested sections.
     */
    @GET("noticias/{path}/feed")
    Observable<String> getNews(@Path(value = "path", encoded = true) String path);


}
