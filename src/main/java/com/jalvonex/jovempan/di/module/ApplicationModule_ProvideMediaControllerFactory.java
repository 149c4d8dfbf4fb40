/*
 * Wraps ApplicationModule.provideMediaController so Dagger can obtain the MediaController through
 * a Factory; get checks for null on each call, while the static proxy calls the module method
 * directly.
 */
package com.jalvonex.jovempan.di.module;

import com.jalvonex.jovempan.controller.MediaController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMediaControllerFactory implements Factory<MediaController> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMediaControllerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MediaController get() {
    // A null from the provider fails here with a NullPointerException carrying this message
    // instead of reaching the caller.
    return Preconditions.checkNotNull(module.provideMediaController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MediaController> create(ApplicationModule module) {
    return new ApplicationModule_ProvideMediaControllerFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideMediaController()}. */
  public static MediaController proxyProvideMediaController(ApplicationModule instance) {
    return instance.provideMediaController();
  }
}
