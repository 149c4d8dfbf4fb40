/*
 * Gives Dagger one shared factory object whose get() constructs a new YouTubeApiService with no
 * arguments on every call.
 */
package com.jalvonex.jovempan.api;

import dagger.internal.Factory;

public final class YouTubeApiService_Factory implements Factory<YouTubeApiService> {
  private static final YouTubeApiService_Factory INSTANCE = new YouTubeApiService_Factory();

  @Override
  public YouTubeApiService get() {
    return new YouTubeApiService();
  }

  public static Factory<YouTubeApiService> create() {
    return INSTANCE;
  }
}
