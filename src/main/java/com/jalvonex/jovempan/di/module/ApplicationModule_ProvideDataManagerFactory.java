package com.jalvonex.jovempan.di.module;

import com.jalvonex.jovempan.data.DataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies DataManager from an ApplicationModule. Each get() asks the module, which always returns
 * the same field.
 */
public final class ApplicationModule_ProvideDataManagerFactory implements Factory<DataManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDataManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DataManager get() {
    return Preconditions.checkNotNull(module.provideDataManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDataManagerFactory(module);
  }
}
