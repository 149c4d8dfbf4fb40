/*
 * Turns one ApplicationModule into six providers and exposes the app-wide objects through the
 * ApplicationComponent getters. A caller writes builder().applicationModule(module).build();
 * build() refuses to run without the module. initialize() only wires the factories, so nothing is
 * asked of the module until a getter is first called.
 */
package com.jalvonex.jovempan.di.component;

import android.app.Application;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.api.ApiService;
import com.jalvonex.jovempan.api.YouTubeApiService;
import com.jalvonex.jovempan.controller.MediaController;
import com.jalvonex.jovempan.data.DataManager;
import com.jalvonex.jovempan.data.SharedPreferencesManager;
import com.jalvonex.jovempan.di.module.ApplicationModule;
import com.jalvonex.jovempan.di.module.ApplicationModule_ProvideApplicationFactory;
import com.jalvonex.jovempan.di.module.ApplicationModule_ProvideApiServiceFactory;
import com.jalvonex.jovempan.di.module.ApplicationModule_ProvideDataManagerFactory;
import com.jalvonex.jovempan.di.module.ApplicationModule_ProvideMediaControllerFactory;
import com.jalvonex.jovempan.di.module.ApplicationModule_ProvideSharedPreferencesManagerFactory;
import com.jalvonex.jovempan.di.module.ApplicationModule_ProvideYouTubeApiServiceFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The component of ApplicationComponent, in the form Dagger 2.11 generates. Every getter asks the
 * module's provider, and the module hands out the instances it built once.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each provider field is assigned exactly once, in initialize(), and never replaced afterwards.
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<YouTubeApiService> provideYouTubeApiServiceProvider;

  private Provider<ApiService> provideApiServiceProvider;

  private Provider<MediaController> provideMediaControllerProvider;

  private Provider<SharedPreferencesManager> provideSharedPreferencesManagerProvider;

  private Provider<DataManager> provideDataManagerProvider;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * The Builder's constructor is private, so this is the only way to start building a component.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * All six factories wrap the same module reference, so every getter below reaches the single
   * module passed to the builder.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideApplicationProvider =
        ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule);
    this.provideYouTubeApiServiceProvider =
        ApplicationModule_ProvideYouTubeApiServiceFactory.create(builder.applicationModule);
    this.provideApiServiceProvider =
        ApplicationModule_ProvideApiServiceFactory.create(builder.applicationModule);
    this.provideMediaControllerProvider =
        ApplicationModule_ProvideMediaControllerFactory.create(builder.applicationModule);
    this.provideSharedPreferencesManagerProvider =
        ApplicationModule_ProvideSharedPreferencesManagerFactory.create(builder.applicationModule);
    this.provideDataManagerProvider =
        ApplicationModule_ProvideDataManagerFactory.create(builder.applicationModule);
  }

  @Override
  public Application application() {
    // Each call goes through the factory, which asks the module again and throws
    // NullPointerException if the module returns null.
    return provideApplicationProvider.get();
  }

  /** MvpApp has no injected members, so there is nothing to fill. */
  @Override
  public void inject(MvpApp app) {
  }

  @Override
  public YouTubeApiService getYouTubeApiService() {
    return provideYouTubeApiServiceProvider.get();
  }

  @Override
  public ApiService getApiService() {
    return provideApiServiceProvider.get();
  }

  @Override
  public MediaController getMediaController() {
    return provideMediaControllerProvider.get();
  }

  /**
   * Repeated calls do not build new managers here; whatever the module returns is passed straight
   * through.
   */
  @Override
  public SharedPreferencesManager getSharedPreferencesManager() {
    return provideSharedPreferencesManagerProvider.get();
  }

  @Override
  public DataManager getDataManager() {
    return provideDataManagerProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Returns the interface type, so callers cannot reach the provider fields or initialize().
     */
    public ApplicationComponent build() {
      // Without a module, the error message names the missing class rather than failing later with
      // a null provider.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null argument throws NullPointerException at once, so build() never sees a null module
      // that was set explicitly.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
