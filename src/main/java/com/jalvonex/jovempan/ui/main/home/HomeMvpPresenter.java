/*
 * Contract for the home presenter. On top of the base presenter operations, it adds one call that
 * requests the remote video list, using the given activity for messages.
 */
package com.jalvonex.jovempan.ui.main.home;

import androidx.fragment.app.FragmentActivity;

import com.jalvonex.jovempan.di.component.PerActivity;
import com.jalvonex.jovempan.ui.base.MvpPresenter;

/**
 * Home presenter contract
 */

@PerActivity
public interface HomeMvpPresenter<V extends HomeMvpView> extends MvpPresenter<V> {

    void callDailyMotionApi(FragmentActivity activity);

}
