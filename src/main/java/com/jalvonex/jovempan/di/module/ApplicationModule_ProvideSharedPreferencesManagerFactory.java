/*
 * Adapts ApplicationModule.provideSharedPreferencesManager to Dagger's Factory interface, holding
 * the module and asking it anew on each get; since the module returns its one stored manager,
 * every call yields the same object.
 */
package com.jalvonex.jovempan.di.module;

import com.jalvonex.jovempan.data.SharedPreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSharedPreferencesManagerFactory implements Factory<SharedPreferencesManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSharedPreferencesManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferencesManager get() {
    return Preconditions.checkNotNull(module.provideSharedPreferencesManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferencesManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideSharedPreferencesManagerFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideSharedPreferencesManager()}. */
  public static SharedPreferencesManager proxyProvideSharedPreferencesManager(
      ApplicationModule instance) {
    // Unlike get, this path skips the null check and returns the provider's value as is.
    return instance.provideSharedPreferencesManager();
  }
}
