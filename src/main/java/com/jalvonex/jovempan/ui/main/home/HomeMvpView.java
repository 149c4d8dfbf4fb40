/*
 * Operations the home presenter can call on its view beyond MvpView: audio setup, play and pause,
 * a success dialog, and two ways of swapping fragments.
 */
package com.jalvonex.jovempan.ui.main.home;

import androidx.fragment.app.Fragment;

import com.jalvonex.jovempan.ui.base.MvpView;

/**
 * Home view contract
 */

public interface HomeMvpView extends MvpView {

    void initAudioManager();

    void play();

    void pause();

    void openSuccessDialog();

    void fragmentTransaction(Fragment fragment);

    void replaceFragment(Fragment fragment);

}
