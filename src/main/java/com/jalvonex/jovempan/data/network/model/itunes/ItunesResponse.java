/*
 * Holds a Gson-parsed search response and reads only its first result to give an artwork url, an
 * artist, a track name and a combined "artist - track" line. When results or a field is missing,
 * the text getters give "" and the artwork getter gives null.
 */
package com.jalvonex.jovempan.data.network.model.itunes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ItunesResponse implements Serializable {
  @Expose
  @SerializedName("resultCount")
  private int resultCount;

  @Expose
  @SerializedName("results")
  private List<ItunesResultModel> results;

  /**
   * Takes the 100x100 artwork url of the first result and swaps the size for 500x500.
   *
   * @return the 500x500 artwork url, or null when there is none
   */
  public String getArtworkUrl() {
    if (results == null
        || results.isEmpty()
        || results.get(0).getArtworkUrl100() == null
        || results.get(0).getArtworkUrl100().isEmpty())
      return null;

    return results.get(0).getArtworkUrl100().replace("100x100", "500x500");
  }

  public String getSongName() {
    // An empty results list or a null track name gives "", so getFormattedSongText never receives
    // null from here.
    return (results == null || results.isEmpty() || results.get(0).getTrackName() == null) ? "" : results.get(0).getTrackName();
  }

  public String getArtistName() {
    return (results == null || results.isEmpty() || results.get(0).getArtistName() == null) ? "" : results.get(0).getArtistName();
  }

  public String getFormattedSongText() {
    String artist = getArtistName();
    String musicName = getSongName();

    StringBuilder stringBuilder = new StringBuilder();

    if (artist != null && !artist.isEmpty()) stringBuilder.append(artist);
    if (musicName != null && !musicName.isEmpty()) {
      // The separator is added only after an artist was written, so a lone track name gives "Song"
      // and both give "Artist - Song".
      if (!stringBuilder.toString().isEmpty()) stringBuilder.append(" - ");
      stringBuilder.append(musicName);
    }

    return stringBuilder.toString();
  }
}
