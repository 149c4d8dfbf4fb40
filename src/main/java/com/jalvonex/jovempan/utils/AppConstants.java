package com.jalvonex.jovempan.utils;

public final class AppConstants {

    /**
     * How the current screen was reached: 0 from the drawer or the wheel, otherwise from inside
     * another screen. The screens write it when they are created.
     */
    public static int NAVIGATION_FROM_DRAWER_OR_WHEEL = 0;

    private AppConstants() {
    }
}
