/*
 * Gives Dagger one shared factory object whose get() builds a new ApiService on every call.
 */
package com.jalvonex.jovempan.api;

import dagger.internal.Factory;

public final class ApiService_Factory implements Factory<ApiService> {
  private static final ApiService_Factory INSTANCE = new ApiService_Factory();

  @Override
  public ApiService get() {
    return new ApiService();
  }

  public static Factory<ApiService> create() {
    return INSTANCE;
  }
}
