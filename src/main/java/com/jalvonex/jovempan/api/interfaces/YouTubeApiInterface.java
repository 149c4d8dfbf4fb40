/*
 * Declares YouTube requests that return Observables: a page of playlist items, a video lookup by
 * id, and a call to any URL whose body comes back as text. Each request sends JSON content-type
 * and accept headers.
 */
package com.jalvonex.jovempan.api.interfaces;

import com.jalvonex.jovempan.data.network.model.youtube.responses.YouTubeLiveResponse;
import com.jalvonex.jovempan.data.network.model.youtube.responses.YouTubePlayListResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface YouTubeApiInterface {
    /**
     * pageToken comes from a previous response, and Retrofit omits a query parameter whose value
     * is null, so null requests the first page.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
    })
    @GET("playlistItems")
    Observable<YouTubePlayListResponse> getPlaylist(@Query("part") String part,
                                                    @Query("playlistId") String channel,
                                                    @Query("pageToken") String pageToken,
                                                    @Query("maxResults") int maxResults,
                                                    @Query("key") String apiKey);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
    })
    @GET
    Observable<String> getVideoId(@Url String url,
                                  @Query("channel") String channel);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
    })
    @GET("videos")
    Observable<YouTubeLiveResponse> getVideo(@Query("part") String part,
                                             @Query("id") String id,
                                             @Query("key") String apiKey);
}
