/*
 * Describes each navigation entry of the app, with its notification icon, three menu drawables, a
 * title resource and, for five entries, a stream address. getStationByName maps a constant's name
 * back to its entry, so the entry can be stored as a plain string. The selected flag lives on the
 * shared enum instance, so toggling it on one constant is visible everywhere in the process.
 * setSelected changes only the constant it is called on.
 */
package com.jalvonex.jovempan.utils.enums;

import com.jalvonex.jovempan.R;

public enum StationsEnum {

    /**
     * HOME, JP_TV, JP_FEED_NEWS and JP_PANFLIX pass 0 as the notification icon, and because
     * Android resource ids are never 0, callers can test for 0. Seven entries, including these
     * four, have a null stream URL, so only JP_NEWS, JP_FM, JP_AM, JP_CLASSICS and JP_MPB return a
     * non-null value from getStreamUrl.
     */
    HOME(0, R.drawable.selector_home, R.drawable.menu_color_home, R.drawable.menu_home, R.string.nav_home, null),
    JP_TV(0, R.drawable.selector_jp_tv, R.drawable.menu_color_tvd, R.drawable.menu_news_tvd, R.string.station_jp_tv, null),
    JP_NEWS(R.drawable.notification_news, R.drawable.selector_jp_news, R.drawable.menu_color_news, R.drawable.menu_news_news, R.string.station_jp_news, "http://playerservices.streamtheworld.com/api/livestream-redirect/JP_NEWSAAC.aac"),
    JP_FM(R.drawable.notification_fm, R.drawable.selector_jp_fm, R.drawable.menu_color_fm, R.drawable.menu_news_fm, R.string.station_jp_fm, "http://playerservices.streamtheworld.com/api/livestream-redirect/JP_SP_FMAAC.aac"),
    JP_AM(R.drawable.notification_am, R.drawable.selector_jp_am, R.drawable.menu_color_jp, R.drawable.menu_news__jp, R.string.station_jp_am, "http://playerservices.streamtheworld.com/api/livestream-redirect/JP_SP_AMAAC.aac"),
    JP_WEB_RADIO(R.drawable.notification_webradio, R.drawable.selector_jp_webradio, R.drawable.menu_color_webradio, R.drawable.menu_news_webradio, R.string.station_jp_web_radio, null),
    JP_CLASSICS(R.drawable.notification_classics, R.drawable.selector_jp_classic, R.drawable.menu_color_classics, R.drawable.menu_news_classics, R.string.station_jp_classic, "http://sh.upx.com.br:8032/stream"),
    JP_MPB(R.drawable.notification_mpb, R.drawable.selector_jp_mpb, R.drawable.menu_color_mpb, R.drawable.menu_news_mpb, R.string.station_jp_mpb, "http://sh.upx.com.br:8034/stream"),
    JP_BRAZIL(R.drawable.notification_brazil, R.drawable.selector_jp_brazil, R.drawable.menu_color_brasil, R.drawable.menu_news_brasil, R.string.station_jp_brazil, null),
    JP_PODCAST(R.drawable.notification_podcast, R.drawable.selector_jp_podcast, R.drawable.menu_color_podcast, R.drawable.menu_news_podcast, R.string.station_jp_podcast, null),
    JP_FEED_NEWS(0, R.drawable.selector_jp_feed_news, R.drawable.menu_color_news2, R.drawable.menu_news_news2, R.string.station_jp_feed_news, null),
    JP_PANFLIX(0, R.drawable.selector_jp_panflix, R.drawable.menu_color_panflix, R.drawable.menu_news_panflix, R.string.station_jp_panflix, null);

    private int res_notification;
    /**
     * Each entry holds three drawables: a selector resource and separate images for the selected
     * and unselected states.
     */
    private int res_drawable_selector;
    private int res_drawable_selected;
    private int res_drawable_unselected;
    private int res_title;
    private String stream_url;
    private boolean isSelected;

    StationsEnum(int res_notification, int res_drawable_selector, int res_drawable_selected, int res_drawable_unselected, int res_title, String stream_url) {
        this.res_notification = res_notification;
        this.res_drawable_selector = res_drawable_selector;
        this.res_drawable_selected = res_drawable_selected;
        this.res_drawable_unselected = res_drawable_unselected;
        this.res_title = res_title;
        this.stream_url = stream_url;
    }

    /**
     * Unlike valueOf, which throws on an unknown name, this returns null for a null, empty or
     * unmatched name. The match is exact and case-sensitive, so "JP_FM" gives JP_FM and "jp_fm"
     * gives null.
     */
    public static StationsEnum getStationByName(String name) {
        if (name != null && !name.isEmpty()) {
            for (StationsEnum station : StationsEnum.values()) {
                if (station.name().equals(name)) {
                    return station;
                }
            }
        }
        return null;
    }

    public int getResNotification() {
        return res_notification;
    }

    public int getResDrawableSelector() {
        return res_drawable_selector;
    }

    public int getResDrawableSelected() {
        return res_drawable_selected;
    }

    public int getResDrawableUnselected() {
        return res_drawable_unselected;
    }

    public int getResTitle() {
        return res_title;
    }

    public String getStreamUrl() {
        return stream_url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
