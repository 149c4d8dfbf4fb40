/*
 * Dagger member injector that sets AffiliatesFragment.mDataManager from a DataManager provider. It
 * does this either on a given instance through injectMembers or through the static helper. The
 * provider is queried again on each injection.
 */
package com.jalvonex.jovempan.ui.main.affiliates;

import com.jalvonex.jovempan.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AffiliatesFragment_MembersInjector implements MembersInjector<AffiliatesFragment> {
  private final Provider<DataManager> mDataManagerProvider;

  public AffiliatesFragment_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<AffiliatesFragment> create(Provider<DataManager> mDataManagerProvider) {
    return new AffiliatesFragment_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(AffiliatesFragment instance) {
    // A null fragment is rejected with NullPointerException. The static helper below makes no such
    // check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMDataManager(AffiliatesFragment instance,
      Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}
