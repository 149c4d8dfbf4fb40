/*
 * Declares one iTunes search that returns at most one music track for a term, which the caller
 * must already URL-encode.
 */
package com.jalvonex.jovempan.api.interfaces;

import com.jalvonex.jovempan.data.network.model.itunes.ItunesResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ItunesAPI {
    @GET("search?at=YOUR_AFFILIATE_TOKEN&media=music&entity=musicTrack&limit=1")
    Observable<ItunesResponse> getArtwork(@Query(value = "term", encoded = true) String term);
}
