package com.jalvonex.jovempan.utils;

import com.jalvonex.jovempan.utils.enums.StationsEnum;

/**
 * What the station fragments ask of the activity that hosts them.
 */
public interface ActivityCallback {

    void onFragmentAttached();

    void onFragmentDetached(String tag);

    void showBackButton();

    void hideBackButton();

    void onStationChanged(StationsEnum station);

    void enabledFooterPlayer(boolean enabled);
}
