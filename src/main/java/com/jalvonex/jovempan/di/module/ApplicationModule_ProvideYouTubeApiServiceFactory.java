/*
 * Supplies YouTubeApiService to Dagger by delegating to
 * ApplicationModule.provideYouTubeApiService; create and the public constructor are equivalent
 * ways to build the factory around a module.
 */
package com.jalvonex.jovempan.di.module;

import com.jalvonex.jovempan.api.YouTubeApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideYouTubeApiServiceFactory implements Factory<YouTubeApiService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideYouTubeApiServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public YouTubeApiService get() {
    // Null is rejected with a NullPointerException; the module assigns this field from new in its
    // constructor, so the same non-null service comes back each time.
    return Preconditions.checkNotNull(module.provideYouTubeApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<YouTubeApiService> create(ApplicationModule module) {
    return new ApplicationModule_ProvideYouTubeApiServiceFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideYouTubeApiService()}. */
  public static YouTubeApiService proxyProvideYouTubeApiService(ApplicationModule instance) {
    return instance.provideYouTubeApiService();
  }
}
