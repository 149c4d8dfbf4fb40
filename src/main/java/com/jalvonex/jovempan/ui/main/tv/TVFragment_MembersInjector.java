/*
 * Fills the four injected fields of a TVFragment from Dagger providers. The injector holds one
 * Provider per field, fixed by the constructor or by create. injectMembers asks each provider in a
 * fixed order: API service, YouTube API service, data manager, media controller. The static inject
 * methods each set one field from a given provider, for callers that inject fields one at a time.
 */
package com.jalvonex.jovempan.ui.main.tv;

import com.jalvonex.jovempan.api.ApiService;
import com.jalvonex.jovempan.api.YouTubeApiService;
import com.jalvonex.jovempan.controller.MediaController;
import com.jalvonex.jovempan.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TVFragment_MembersInjector implements MembersInjector<TVFragment> {
  private final Provider<ApiService> mApiServiceProvider;

  private final Provider<YouTubeApiService> mYouTubeApiServiceProvider;

  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<MediaController> mMediaControllerProvider;

  public TVFragment_MembersInjector(Provider<ApiService> mApiServiceProvider,
      Provider<YouTubeApiService> mYouTubeApiServiceProvider,
      Provider<DataManager> mDataManagerProvider,
      Provider<MediaController> mMediaControllerProvider) {
    this.mApiServiceProvider = mApiServiceProvider;
    this.mYouTubeApiServiceProvider = mYouTubeApiServiceProvider;
    this.mDataManagerProvider = mDataManagerProvider;
    this.mMediaControllerProvider = mMediaControllerProvider;
  }

  public static MembersInjector<TVFragment> create(
      Provider<ApiService> mApiServiceProvider,
      Provider<YouTubeApiService> mYouTubeApiServiceProvider,
      Provider<DataManager> mDataManagerProvider,
      Provider<MediaController> mMediaControllerProvider) {
    return new TVFragment_MembersInjector(mApiServiceProvider, mYouTubeApiServiceProvider, mDataManagerProvider, mMediaControllerProvider);
  }

  @Override
  public void injectMembers(TVFragment instance) {
    // A null fragment fails at once with a NullPointerException, before any provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called again on every injection, so whether two fragments share an instance depends
    // on the provider's scope, not on this class.
    instance.mApiService = mApiServiceProvider.get();
    instance.mYouTubeApiService = mYouTubeApiServiceProvider.get();
    instance.mDataManager = mDataManagerProvider.get();
    instance.mMediaController = mMediaControllerProvider.get();
  }

  /**
   * Unlike injectMembers, these static setters make no null check of their own; a null fragment
   * fails on the field assignment.
   */
  public static void injectMApiService(TVFragment instance, Provider<ApiService> mApiServiceProvider) {
    instance.mApiService = mApiServiceProvider.get();
  }

  public static void injectMYouTubeApiService(TVFragment instance,
      Provider<YouTubeApiService> mYouTubeApiServiceProvider) {
    instance.mYouTubeApiService = mYouTubeApiServiceProvider.get();
  }

  public static void injectMDataManager(TVFragment instance,
      Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMMediaController(TVFragment instance,
      Provider<MediaController> mMediaControllerProvider) {
    instance.mMediaController = mMediaControllerProvider.get();
  }
}
