/*
 * Gives Dagger MediaController instances, reading the Context from the given provider on every
 * get() call. Each get() builds a new controller, and create() returns a new factory on each call.
 */
package com.jalvonex.jovempan.controller;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaController_Factory implements Factory<MediaController> {
  private final Provider<Context> contextProvider;

  public MediaController_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaController get() {
    return new MediaController(contextProvider.get());
  }

  public static Factory<MediaController> create(Provider<Context> contextProvider) {
    return new MediaController_Factory(contextProvider);
  }
}
