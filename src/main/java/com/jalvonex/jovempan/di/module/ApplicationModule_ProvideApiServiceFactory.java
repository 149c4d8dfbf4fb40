package com.jalvonex.jovempan.di.module;

import com.jalvonex.jovempan.api.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ApiService from an ApplicationModule. Each get() asks the module, which always returns
 * the same field.
 */
public final class ApplicationModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApiServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ApiService get() {
    return Preconditions.checkNotNull(module.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiService> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApiServiceFactory(module);
  }
}
