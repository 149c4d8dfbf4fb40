/*
 * Maps each app screen to the fixed name string used when reporting that screen; callers read it
 * through getScreenName.
 */
package com.jalvonex.jovempan.utils.enums;

public enum AnalyticsEnum {

    HOME_SCREEN("HOME"),

    //Radio
    RADIO_JP("Radio JP"),
    RADIO_FM("Radio FM"),
    RADIO_NEWS("Radio News"),
    RADIO_CLASSICS("Radio Classics"),
    RADIO_MPB("Radio MPB"),
    /**
     * Names containing "%s" are templates, so a caller must fill in the variable part (for example
     * with String.format) before use; getScreenName returns the raw template unchanged.
     */
    RADIO_AFFILIATE("Affiliate - %s"),
    AFFILIATE_SELECTION("Affiliates Selection"),

    //Radio Web
    WEB_RADIOS("WebRadios"),
    PLAYER_WEB_RADIO("WebRadio - %s"),

    //Tv
    TV("TV"),

    //Podcast
    PODCASTS_SELECTION("Podcasts"),
    PODCAST("Podcast - %s"),
    PLAYER_PODCAST("Player Podcast - %s"),

    //News
    NEWS_MAIN("News - Main"),
    NEWS_ENTERTAINMENT("News - Entertainment"),
    NEWS_SPORTS("News - Sports");

    private String screen_name;

    AnalyticsEnum(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getScreenName() {
        return screen_name;
    }
}
