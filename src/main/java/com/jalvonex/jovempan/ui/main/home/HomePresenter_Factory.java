/*
 * Supplies HomePresenter instances to Dagger. get() calls the empty constructor and then applies
 * the members injector, so each call returns a new presenter with its injected members set. create
 * wraps a members injector in such a factory.
 */
package com.jalvonex.jovempan.ui.main.home;

import com.jalvonex.jovempan.ui.base.MvpView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomePresenter_Factory<V extends HomeMvpView & MvpView>
    implements Factory<HomePresenter<V>> {
  private final MembersInjector<HomePresenter<V>> homePresenterMembersInjector;

  public HomePresenter_Factory(MembersInjector<HomePresenter<V>> homePresenterMembersInjector) {
    this.homePresenterMembersInjector = homePresenterMembersInjector;
  }

  @Override
  public HomePresenter<V> get() {
    return MembersInjectors.injectMembers(
        homePresenterMembersInjector, new HomePresenter<V>());
  }

  public static <V extends HomeMvpView & MvpView> Factory<HomePresenter<V>> create(
      MembersInjector<HomePresenter<V>> homePresenterMembersInjector) {
    return new HomePresenter_Factory<V>(homePresenterMembersInjector);
  }
}
