/*
 * Holds the artist name, track name and artwork URL that Gson reads from one result of an iTunes
 * search, all read-only after parsing.
 */
package com.jalvonex.jovempan.data.network.model.itunes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one entry of an iTunes search response's results.
 */
public class ItunesResultModel implements Serializable {
  @Expose
  @SerializedName("artistName")
  private String artistName;

  @Expose
  @SerializedName("trackName")
  private String trackName;

  @Expose
  @SerializedName("artworkUrl100")
  private String artworkUrl100;

  public String getArtistName() {
    return artistName;
  }

  public String getTrackName() {
    return trackName;
  }

  public String getArtworkUrl100() {
    return artworkUrl100;
  }
}
