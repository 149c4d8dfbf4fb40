/*
 * Keeps the app's in-memory copy of the station feed, radio affiliates, news and per-station
 * artwork, and answers station lookups from it. loadData fetches feed, affiliates and news
 * together and signals the end of loading through a PublishSubject; the lookup methods then read
 * the cached feed, and before that they return null or near-empty results. Artwork is stored under
 * the station last given to setCurrentStationPlaying, so that setter decides where later
 * saveArtwork calls land.
 */
package com.jalvonex.jovempan.data;

import android.location.Location;

import androidx.annotation.NonNull;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.data.network.model.FeedModel;
import com.jalvonex.jovempan.data.network.model.FeedNewsResponse;
import com.jalvonex.jovempan.data.network.model.affiliates.AffiliateModel;
import com.jalvonex.jovempan.data.network.model.affiliates.RadioAffiliateModel;
import com.jalvonex.jovempan.data.network.model.itunes.ItunesResponse;
import com.jalvonex.jovempan.utils.Utility;
import com.jalvonex.jovempan.utils.enums.NewsCategoryEnum;
import com.jalvonex.jovempan.utils.enums.StationsEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

@Singleton
public class DataManager {

    private List<FeedModel> mFeed;
    private FeedNewsResponse mNewsResponse;
    private List<RadioAffiliateModel> mRadioAffiliates;
    private List<AffiliateModel> mAffiliates;
    /**
     * Artwork responses keyed by station; the map is created on the first save.
     */
    private HashMap<StationsEnum, ItunesResponse> mArtworks;
    private StationsEnum mCurrentStationPlaying;
    /**
     * Set false when a load starts and true only when it succeeds.
     */
    private boolean mLoaded;
    /**
     * Emits true when a load ends, whether it succeeded or failed; as a PublishSubject it does not
     * replay, so a subscriber arriving after the end sees nothing and must rely on isDataLoaded.
     */
    private PublishSubject<Boolean> mPublishSubject;
    /**
     * Non-null while a load is in flight.
     */
    private Subscription mSubs;

    /**
     * Largest distance, in the units Utility.distance returns, at which an affiliate still counts
     * as near.
     */
    private static final double MAX_GEOLOCATION_DISTANCE = 100000;

    @Inject
    public DataManager(){
        mPublishSubject = PublishSubject.create();
    }

    public void loadData() {

        // Only one load runs at a time; a call during a load is ignored.
        if (mSubs == null) {
            mLoaded = false;
            // Zip waits for one value from each of the three requests. News and affiliate errors
            // are turned into null, so only a feed error fails the whole load.
            mSubs = Observable.zip(getFeed(true), getRadioAffiliates(true),
                    MvpApp.getComponent().getApiService().getJovemPanAPI().getNews(NewsCategoryEnum.NEWS.getPath()).onErrorReturn(e -> null),
                    (feed, affiliates, news) -> {
                        mFeed = feed;
                        mRadioAffiliates = affiliates;
                        // A null news value is skipped by saveNews, keeping the previous news.
                        saveNews(news);
                        return true;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onLoaded, this::onError);

        }
    }

    public Observable<List<FeedModel>> getFeed(boolean refresh) {

        // The cache is used only when it is non-empty and no refresh is asked for; otherwise the
        // network result replaces it as it arrives.
        if (mFeed != null && !mFeed.isEmpty() && !refresh) {
            return Observable.just(mFeed);
        } else {
            return MvpApp.getComponent().getApiService().getJovemPanAPI().getFeed()
                    .doOnNext(feed -> mFeed = feed);
        }
    }

    public Observable<List<RadioAffiliateModel>> getRadioAffiliates(boolean refresh) {

        if (mRadioAffiliates != null && !mRadioAffiliates.isEmpty() && !refresh) {
            return Observable.just(mRadioAffiliates);
        } else {
            // On error this emits null, which also replaces the cached list with null.
            return MvpApp.getComponent().getApiService().getJovemPanAPI().getAffiliates()
                    .onErrorReturn(e -> null)
                    .doOnNext(affiliates -> mRadioAffiliates = affiliates);
        }
    }

    public void saveNews(String newsXML) {

        if (newsXML != null && !newsXML.isEmpty()) {
            // An XML declaration is only valid at the very start of a document, so surrounding
            // whitespace is removed before parsing.
            newsXML = newsXML.trim();

            Serializer serializer = new Persister();
            try {
                // Parsed with Simple XML into FeedNewsResponse; on a parse error the previous news
                // response stays in place.
                mNewsResponse = serializer.read(FeedNewsResponse.class, newsXML);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onLoaded(Boolean status) {

        mLoaded = true;

        if (mPublishSubject != null) {
            mPublishSubject.onNext(true);
        }

        // Clearing the subscription lets loadData start a new load.
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

    private void onError(Throwable e) {
        Timber.e(e);

        // Listeners are told the load ended even on failure; isDataLoaded stays false, which is
        // how they can tell the cases apart.
        if (mPublishSubject != null) {
            mPublishSubject.onNext(true);
        }

        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

    public boolean isDataLoaded() {
        return mLoaded;
    }

    public PublishSubject<Boolean> getPublishSubject() {
        return mPublishSubject;
    }

    /**
     * Scans the feed in order for active, live items and returns the first whose type matches the
     * station; a null station takes the first active live item of any type. Each active live item
     * passed over is flagged to show info, even when it does not match. For stations other than
     * FM, AM and News it returns null after the full scan.
     */
    public FeedModel getLiveRadioByStation(StationsEnum station) {

        FeedModel feed = null;

        if (mFeed != null && !mFeed.isEmpty()) {

            if (station != null) {
                for (FeedModel item : mFeed) {
                    if (item.isActive() && item.isLive()) {
                        item.setShowInfo(true);
                        switch (station) {
                            case JP_FM:
                                if (item.isFm()) {
                                    return item;
                                }
                                break;
                            case JP_AM:
                                if (item.isAm()) {
                                    return item;
                                }
                                break;
                            case JP_NEWS:
                                if (item.isNews()) {
                                    return item;
                                }
                                break;
                        }
                    }
                }
            } else {
                for (FeedModel item : mFeed) {
                    if (item.isActive() && item.isLive()) {
                        item.setShowInfo(true);
                        feed = item;
                        break;
                    }
                }
            }
        }

        return feed;
    }

    /**
     * Collects every active live item in feed order, flagging each to show info; the list is empty
     * when none is live.
     */
    private List<FeedModel> getAllLiveChannels() {

        List<FeedModel> channels = new ArrayList<>();
        if (mFeed != null && !mFeed.isEmpty()) {
            for (FeedModel item : mFeed) {
                if (item.isActive() && item.isLive()) {
                    item.setShowInfo(true);
                    channels.add(item);
                }
            }
        }
        return channels;
    }

    /**
     * For FM, AM and News the live program is used when it has an image; otherwise, as for the web
     * and themed stations, the first feed item whose name contains the station's key, ignoring
     * case, is used and flagged not to show info. The result is a fresh one-item list, or null
     * when nothing matches. Example: for JP_BRAZIL the key is BRASIL, so an item named Radio
     * Brasil matches.
     */
    public List<FeedModel> getLiveChannelByStation(StationsEnum station) {

        if (station != null && mFeed != null && !mFeed.isEmpty()) {

            String uid = null;

            switch (station) {
                case JP_FM:
                    FeedModel onAir = getLiveRadioByStation(station);
                    if (onAir != null && onAir.getImage() != null && !onAir.getImage().isEmpty()) {
                        return new ArrayList<>(Collections.singletonList(onAir));
                    } else {
                        uid = "padraofm";
                    }
                    break;
                case JP_AM:
                    FeedModel onAir2 = getLiveRadioByStation(station);
                    if (onAir2 != null && onAir2.getImage() != null && !onAir2.getImage().isEmpty()) {
                        return new ArrayList<>(Collections.singletonList(onAir2));
                    } else {
                        uid = "padraoam";
                    }
                    break;
                case JP_NEWS:
                    FeedModel onAir3 = getLiveRadioByStation(station);
                    if (onAir3 != null && onAir3.getImage() != null && !onAir3.getImage().isEmpty()) {
                        return new ArrayList<>(Collections.singletonList(onAir3));
                    } else {
                        uid = "padraonews";
                    }
                    break;
                case JP_TV:
                    // May be an empty list rather than null when nothing is live.
                    return getAllLiveChannels();
                case JP_WEB_RADIO:
                    uid = "WEBRADIO";
                    break;
                case JP_BRAZIL:
                    uid = "BRASIL";
                    break;
                case JP_CLASSICS:
                    uid = "CLASSIC";
                    break;
                case JP_MPB:
                    uid = "MPB";
                    break;
                case JP_PODCAST:
                    uid = "PODCAST";
                    break;
            }

            if (uid != null && !uid.isEmpty()) {

                for (FeedModel item : mFeed) {

                    if (item.getName() != null && item.getName().toLowerCase().contains(uid.toLowerCase())) {
                        item.setShowInfo(false);
                        return new ArrayList<>(Collections.singletonList(item));
                    }
                }
            }
        }

        return null;
    }

    /**
     * Like getLiveChannelByStation but returns a single item without the image check: FM, AM and
     * News take the matching live item, TV the first live item of any station, web radio and
     * podcast get null, and the themed stations take the first name match.
     */
    public FeedModel getFeedItemByStation(StationsEnum station) {

        if (station != null && mFeed != null && !mFeed.isEmpty()) {

            String uid = null;

            switch (station) {
                case JP_FM:
                    return getLiveRadioByStation(station);
                case JP_AM:
                    return getLiveRadioByStation(station);
                case JP_NEWS:
                    return getLiveRadioByStation(station);
                case JP_TV:
                    return getLiveRadioByStation(null);
                case JP_WEB_RADIO:
                    return null;
                case JP_BRAZIL:
                    uid = "BRASIL";
                    break;
                case JP_CLASSICS:
                    uid = "CLASSIC";
                    break;
                case JP_MPB:
                    uid = "MPB";
                    break;
                case JP_PODCAST:
                    return null;
            }

            if (uid != null && !uid.isEmpty()) {

                for (FeedModel item : mFeed) {

                    if (item.getName() != null && item.getName().toLowerCase().contains(uid.toLowerCase())) {
                        return item;
                    }
                }
            }
        }

        return null;
    }

    public FeedNewsResponse.Channel.Item getFirstNews() {
        FeedNewsResponse.Channel.Item firstNews = null;

        if (mNewsResponse != null && mNewsResponse.getFeed() != null && !mNewsResponse.getFeed().isEmpty()) {
            // Feed order decides which item counts as first.
            firstNews = mNewsResponse.getFeed().get(0);
        }

        return firstNews;
    }

    public void saveAffiliates(List<AffiliateModel> items) {
        mAffiliates = items;
    }

    public List<AffiliateModel> getAffiliates() {
        return mAffiliates;
    }

    public void saveArtwork(ItunesResponse response) {

        if (mArtworks == null) {
            mArtworks = new HashMap<>();
        }

        // Keyed by the station current at the time of the call, which is null if none was set;
        // HashMap accepts a null key.
        mArtworks.put(getCurrentStationPlaying(), response);
    }

    public ItunesResponse getArtwork(StationsEnum station) {
        return (mArtworks != null) ? mArtworks.get(station) : null;
    }

    public StationsEnum getCurrentStationPlaying() {
        return mCurrentStationPlaying;
    }

    public void setCurrentStationPlaying(StationsEnum station) {
        mCurrentStationPlaying = station;
    }

    /**
     * Starts the list with an empty FeedModel placeholder, then adds one item per slug among feed
     * items that have a YouTube channel, the earliest in the feed winning for a repeated slug.
     * HashMap order is unspecified, so the list is sorted by name afterwards, with a null name
     * comparing equal to anything. With no qualifying items the list holds only the placeholder.
     */
    public List<FeedModel> getChannelsForTV() {

        List<FeedModel> tvChannels = new ArrayList<>();
        FeedModel live = new FeedModel();
        tvChannels.add(live);

        HashMap<String, FeedModel> channels = new HashMap<>();

        if (mFeed != null && !mFeed.isEmpty()) {

            for (FeedModel item: mFeed) {

                String uid = item.getSlug();

                if (item.getYoutubeChannel() != null && !item.getYoutubeChannel().isEmpty() && uid != null &&!uid.isEmpty()
                    && !channels.containsKey(uid)) {
                    channels.put(uid, item);
                }
            }

            if (!channels.isEmpty()) {
                for (String key : channels.keySet()) {
                    tvChannels.add(channels.get(key));
                }

                Collections.sort(tvChannels, (c1, c2) -> {

                    if (c1.getName() != null && c2.getName() != null) {
                        return c1.getName().compareTo(c2.getName());
                    } else {
                        return 0;
                    }
                });
            }
        }
        return tvChannels;
    }

    /**
     * Only FM and News are looked up. Among the affiliates plus two built-in defaults it picks the
     * same-station item with coordinates that lies nearest, at most MAX_GEOLOCATION_DISTANCE away,
     * or returns null. Because the comparison is <=, a later item wins a tie, so a default at the
     * same distance as a listed affiliate is chosen.
     */
    public RadioAffiliateModel getRadioAffiliate(Location location, StationsEnum station) {

        RadioAffiliateModel affiliate = null;
        if (location != null && mRadioAffiliates != null && !mRadioAffiliates.isEmpty()
                && (station == StationsEnum.JP_FM || station == StationsEnum.JP_NEWS)) {

            // Copied so the defaults never enter the cached list.
            List<RadioAffiliateModel> affiliates = new ArrayList<>(mRadioAffiliates);
            affiliates.add(addSP(StationsEnum.JP_FM));
            affiliates.add(addSP(StationsEnum.JP_NEWS));

            double near = MAX_GEOLOCATION_DISTANCE;

            for (RadioAffiliateModel item : affiliates) {

                // A latitude or longitude of exactly zero is treated as missing and the item is
                // skipped.
                if (item != null && item.sameStation(station) && item.getLatitude() != null && item.getLongitude() != null
                        && item.getLatitude().doubleValue() != 0.0 && item.getLongitude().doubleValue() != 0.0) {

                    double d = Utility.distance(item.getLatitude(), location.getLatitude(), item.getLongitude(), location.getLongitude(), 0.0, 0.0);

                    if (d <= near) {
                        affiliate = item;
                        near = d;
                    }
                }
            }
        }

        return affiliate;
    }

    /**
     * Builds a default affiliate at fixed coordinates, streaming the station's own URL and typed
     * News for JP_NEWS and FM otherwise.
     */
    private RadioAffiliateModel addSP(@NonNull StationsEnum station) {
        RadioAffiliateModel sp = new RadioAffiliateModel();
        sp.setDefault(true);
        sp.setLatitude(-23.550305);
        sp.setLongitude(-46.6363896);
        sp.setStreaming(station.getStreamUrl());
        sp.setType(station == StationsEnum.JP_NEWS ? RadioAffiliateModel.Type.NEWS : RadioAffiliateModel.Type.FM);
        return sp;
    }
}
