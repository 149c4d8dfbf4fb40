/*
 * Fills HomeActivity's two injected fields from providers: injectMembers sets both at once, and
 * the static helpers set one field each. Every call asks its provider for a value at that moment
 * rather than keeping one.
 */
package com.jalvonex.jovempan.ui.main;

import com.jalvonex.jovempan.controller.MediaController;
import com.jalvonex.jovempan.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<MediaController> mMediaControllerProvider;

  private final Provider<DataManager> mDataManagerProvider;

  public HomeActivity_MembersInjector(Provider<MediaController> mMediaControllerProvider,
      Provider<DataManager> mDataManagerProvider) {
    this.mMediaControllerProvider = mMediaControllerProvider;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  /**
   * Static factory that gives the same result as the constructor.
   */
  public static MembersInjector<HomeActivity> create(
      Provider<MediaController> mMediaControllerProvider,
      Provider<DataManager> mDataManagerProvider) {
    return new HomeActivity_MembersInjector(mMediaControllerProvider, mDataManagerProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // A null target throws before either provider is read, so neither provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMediaController = mMediaControllerProvider.get();
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMMediaController(HomeActivity instance,
      Provider<MediaController> mMediaControllerProvider) {
    instance.mMediaController = mMediaControllerProvider.get();
  }

  public static void injectMDataManager(HomeActivity instance,
      Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
