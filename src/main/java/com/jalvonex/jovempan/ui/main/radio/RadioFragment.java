/*
 * Shows the player screen for one radio station, or for an affiliate stream when one is passed in.
 * It reads the station, affiliate, YouTube autoplay flag and navigation origin from its arguments,
 * then shows a banner image. For the live stations JP_FM, JP_AM and JP_NEWS it also fetches the
 * feed and affiliates, plus the last known location for FM and News, before it fills in the live
 * programme and song artwork. Playback goes through MediaController: playAudio builds a one-item
 * playlist and calls play, and autoPlay waits for onServiceConnected when the service is not yet
 * connected. MediaCallback compares the controller's current media id with mMediaId to choose
 * which of the play, pause and spinner controls is shown. An artwork broadcast and a periodic
 * timer both refresh the screen, and the subscriptions, callbacks and receiver are released in
 * onStop and onDestroy.
 */
package com.jalvonex.jovempan.ui.main.radio;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.api.ApiService;
import com.jalvonex.jovempan.controller.MediaController;
import com.jalvonex.jovempan.data.DataManager;
import com.jalvonex.jovempan.data.network.model.FeedModel;
import com.jalvonex.jovempan.data.network.model.affiliates.AffiliateModel;
import com.jalvonex.jovempan.data.network.model.affiliates.RadioAffiliateModel;
import com.jalvonex.jovempan.data.network.model.itunes.ItunesResponse;
import com.jalvonex.jovempan.ui.base.BaseFragment;
import com.jalvonex.jovempan.utils.ActivityCallback;
import com.jalvonex.jovempan.utils.LayoutUtils;
import com.jalvonex.jovempan.utils.Utility;
import com.jalvonex.jovempan.utils.enums.AnalyticsEnum;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Implements the connection listener so MediaController can report when its service is ready;
 * mServiceConnected and mAutoPlayWaiting link that event to autoplay.
 */
public class RadioFragment extends BaseFragment implements MediaController.OnConnectionChangeListener {

    /**
     * Polling period in milliseconds. Because the interval is followed by skip(1), the first
     * refresh fires at 600000 ms and every 300000 ms after that.
     */
    private static final int POOL_TIMER = 300000; //5minutos

    /**
     * onCreate overwrites this and mMediaController with the instances from MvpApp's component.
     */
    @Inject
    protected ApiService mApiService;

    @Inject
    protected MediaController mMediaController;

    /**
     * Bound by ButterKnife in onCreateView, so the methods that touch these views (updateUI,
     * updateArtwork, updateControllersView, setImage) depend on the view having been created.
     */
    @BindView(R.id.fragment_radio_jp)
    RelativeLayout mFragmentRadioJp;
    @BindView(R.id.txtJPTitle)
    TextView mTxtJPTitle;
    @BindView(R.id.imgPlay)
    ImageView mImgPlay;
    @BindView(R.id.imgPause)
    ImageView mImgPause;
    @BindView(R.id.loading_spinner)
    ProgressBar mLoadingSpinner;
    @BindView(R.id.bannerImageView)
    ImageView mBannerImageView;
    @BindView(R.id.imgWatchLive)
    ImageView mImgWatchLive;

    @BindView(R.id.txtAudioLive)
    TextView mTxtAudioLive;
    @BindView(R.id.txtAudioName)
    TextView  mTxtAudioName;
    @BindView(R.id.txtAudioDate)
    TextView mTxtAudioDate;
    @BindView(R.id.txtAudioDescription)
    TextView mTxtAudioDescription;

    @BindView(R.id.audioLiveInfo)
    View mAudioLiveInfo;

    @BindView(R.id.artworkLayout)
    View mArtworkLayout;
    @BindView(R.id.imgArtwork)
    ImageView mImgArtwork;
    @BindView(R.id.txtMusic)
    TextView mTxtMusic;

    @BindView(R.id.player_layout)
    ConstraintLayout mPlayerLayout;

    /**
     * Set in onAttach only when the host implements ActivityCallback, and cleared in onDetach, so
     * every use checks it for null.
     */
    private ActivityCallback mActivityCallback;
    private Tracker mTracker;

    private DataManager mDataManager;

    /**
     * Decides which feed item, analytics screen name, polling timer and artwork logic apply; it
     * stays null when the fragment has no arguments.
     */
    private StationsEnum mStation;
    /**
     * Also acts as an in-flight flag: refreshData starts nothing while this is non-null, and
     * onLoaded and onError unsubscribe and reset it.
     */
    private Subscription mSubs;
    private Subscription mTimerSubs;
    /**
     * A value of 0 hides the host's back button in onStart; any other value shows it.
     */
    private int mNavigationFrom;

    /**
     * Set by onServiceConnected; autoPlay plays at once when it is true and otherwise sets
     * mAutoPlayWaiting so that the connection callback plays later.
     */
    private boolean mServiceConnected;
    private boolean mAutoPlayWaiting;

    /**
     * Created in onStart and nulled in onStop, so playback updates only reach this screen while it
     * is started.
     */
    private MediaControllerCompat.Callback mMediaCallback;
    private BroadcastReceiver mReceiver;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Affiliate stream picked from the user's location in refreshData (FM and News only); when
     * set, playAudio plays it instead of the station itself.
     */
    private RadioAffiliateModel mRadioAffiliateModel;
    /**
     * Optional affiliate from the arguments; when present it supplies the title, the media id and
     * the stream, and setup skips the feed fetch.
     */
    private AffiliateModel mAffiliate;
    private boolean mYouTubeAutoPlay;
    /**
     * Compared with the controller's current media id in MediaCallback: the station enum name when
     * there is no affiliate, otherwise the affiliate's streaming value.
     */
    private String mMediaId;
    private Subscription mCoverSubs;

    /**
     * Builds the fragment without an affiliate, so onCreate reads a null AFFILIATE_KEY and uses
     * the station name as the media id.
     */
    public static RadioFragment newInstance(StationsEnum station, boolean autoPlayYoutube, int navigationFrom){
        RadioFragment radioFragment = new RadioFragment();

        Bundle args = new Bundle();
        args.putSerializable("STATION_KEY", station);
        args.putBoolean("YOUTUBE_AUTOPLAY_KEY", autoPlayYoutube);
        args.putInt("NAVIGATION_FROM_KEY", navigationFrom);
        radioFragment.setArguments(args);

        return radioFragment;
    }

    /**
     * Builds the fragment for an affiliate; the affiliate model must be serializable because it
     * travels in the argument bundle.
     */
    public static RadioFragment newInstance(StationsEnum station, boolean autoPlayYoutube, AffiliateModel affiliateModel, int navigationFrom){
        RadioFragment radioFragment = new RadioFragment();

        Bundle args = new Bundle();
        args.putSerializable("STATION_KEY", station);
        args.putInt("NAVIGATION_FROM_KEY", navigationFrom);
        args.putBoolean("YOUTUBE_AUTOPLAY_KEY", autoPlayYoutube);
        args.putSerializable("AFFILIATE_KEY", affiliateModel);


        radioFragment.setArguments(args);

        return radioFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field read here keeps its default, so mStation stays null and
        // the station-specific branches below do nothing.
        if(getArguments() != null){
            mStation = (StationsEnum) getArguments().getSerializable("STATION_KEY");
            mNavigationFrom = getArguments().getInt("NAVIGATION_FROM_KEY");
            mAffiliate = (AffiliateModel) getArguments().getSerializable("AFFILIATE_KEY");
            mYouTubeAutoPlay = getArguments().getBoolean("YOUTUBE_AUTOPLAY_KEY");
            // With no affiliate, mStation must be non-null here, because name() is called on it.
            if(mAffiliate == null ){
                mMediaId =  mStation.name();
            }else{
                mMediaId = mAffiliate.getStreaming();
            }
        }

        // The location client exists only when a context is available; getUserLocation falls back
        // to a null location when it is missing.
        if(getContext() != null) {
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
        }

        mTracker = MvpApp.getInstance().getDefaultTracker();

        this.mDataManager = MvpApp.getComponent().getDataManager();
        this.mMediaController = MvpApp.getComponent().getMediaController();
        this.mApiService = MvpApp.getComponent().getApiService();

        IntentFilter intentFilter = new IntentFilter("INTENT_ARTWORK_LOADED");

        // Any "INTENT_ARTWORK_LOADED" broadcast refreshes the song artwork. Registration here is
        // paired with unregisterReceiver in onDestroy.
        this.mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateArtwork();
            }
        };

        if(getContext() != null){
            getContext().registerReceiver(this.mReceiver, intentFilter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // When the host does not implement ActivityCallback the field stays null and the
        // back-button calls in onStart are skipped.
        if(context instanceof ActivityCallback){
            try{
                this.mActivityCallback = (ActivityCallback) context;
            }catch(ClassCastException ex){
                throw new ClassCastException(context.toString() + " must implement ActivityCallback");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.mActivityCallback = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        if(this.mNavigationFrom == 0){
            if(this.mActivityCallback != null) {
                this.mActivityCallback.hideBackButton();
            }
        } else {
            if(this.mActivityCallback != null) {
                this.mActivityCallback.showBackButton();
            }
        }


        // onStart(this) registers this fragment for connection events. A new MediaCallback is
        // created on each start because onStop sets the old one to null.
        if (this.mMediaController != null) {
            this.mMediaController.onStart(this);

            if (this.mMediaCallback == null) {
                this.mMediaCallback = new MediaCallback();
            }

            this.mMediaController.registerCallback(this.mMediaCallback);
        }

        // The refresh timer runs only for the three live stations. Any earlier timer is
        // unsubscribed first, so repeated onStart calls do not stack timers; it is stopped in
        // onDestroy.
        if (this.mStation == StationsEnum.JP_FM || this.mStation == StationsEnum.JP_AM || this.mStation == StationsEnum.JP_NEWS){
            if (this.mTimerSubs != null) {
                this.mTimerSubs.unsubscribe();
            }
            this.mTimerSubs = Observable.interval(POOL_TIMER, TimeUnit.MILLISECONDS)
                    .skip(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTimerEnded, Timber::e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Stations outside this switch leave screenName null and send no hit. For JP_BRAZIL the
        // affiliate name is formatted into the screen-name template, or an empty string when there
        // is no affiliate or name.
        if(this.mTracker != null && mStation != null){
            String screenName = null;

            switch (this.mStation){
                case JP_NEWS:
                    screenName = AnalyticsEnum.RADIO_NEWS.getScreenName();
                    break;
                case JP_FM:
                    screenName = AnalyticsEnum.RADIO_FM.getScreenName();
                    break;
                case JP_AM:
                    screenName = AnalyticsEnum.RADIO_JP.getScreenName();
                    break;
                case JP_CLASSICS:
                    screenName = AnalyticsEnum.RADIO_CLASSICS.getScreenName();
                    break;
                case JP_MPB:
                    screenName = AnalyticsEnum.RADIO_MPB.getScreenName();
                    break;
                case JP_BRAZIL: {
                    screenName = String.format(AnalyticsEnum.RADIO_AFFILIATE.getScreenName(), (this.mAffiliate != null && this.mAffiliate.getNome() != null) ? this.mAffiliate.getNome() : "");
                }
                    break;
            }

            if(screenName != null) {
                this.mTracker.setScreenName(screenName);
                this.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Undoes the registrations from onStart, so no playback or connection events arrive while
        // stopped.
        if (this.mMediaController != null) {
            this.mMediaController.removeConnectionListener(this);
            this.mMediaController.removeCallback(this.mMediaCallback);
        }

        this.mMediaCallback = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio_jp, container, false);
        // Binding has to come before setupImage and setup, because both write to the bound views.
        ButterKnife.bind(this, view);

        setupImage();
        setup();

        return view;
    }

    /**
     * For News, FM and AM the feed item's image is used only when the item's own flag matches the
     * station; for Classics, MPB and Brazil any non-null item is used. A missing or empty image
     * falls back to the default drawable.
     */
    private void setupImage() {
        if(mStation != null) {
            FeedModel item = mDataManager.getFeedItemByStation(mStation);
            String image = null;
            switch (mStation) {
                case JP_NEWS:
                    if(item != null && item.isNews()) {
                        image = item.getImage();
                    }
                    break;
                case JP_FM:
                    if(item != null && item.isFm()) {
                        image = item.getImage();
                    }
                    break;
                case JP_AM:
                    if(item != null && item.isAm()) {
                        image = item.getImage();
                    }
                    break;
                case JP_CLASSICS:
                    if(item != null) {
                        image = item.getImage();
                    }
                    break;
                case JP_MPB:
                    if(item != null) {
                        image = item.getImage();
                    }
                    break;
                case JP_BRAZIL:
                    if(item != null) {
                        image = item.getImage();
                    }
                    break;
            }

            if(image != null && !image.isEmpty()) {
                setImage(image);
            } else {
                setDefaultImage();
            }

        }
    }


    /**
     * Loads the banner and sizes the view so that the image fills the device width while keeping
     * its aspect ratio.
     */
    private void setImage(String image) {

        if(image != null && !image.isEmpty() && getActivity() != null) {
            // A value with neither "http:" nor "https:" in it gets "https:" prepended, so that a
            // scheme-less path can still be loaded.
            if(!image.contains("https:") && !image.contains("http:")) {
                image = "https:" + image;
            }

            // For GIFs, ImageLoader is used only to learn the bitmap size for the layout height;
            // Glide then loads the same URL so the animation plays.
            if(image.contains(".gif")) {
                final String finalImage = image;
                ImageLoader.getInstance().loadImage(image, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);

                        if(loadedImage != null && getActivity() != null) {
                            int bitmapWidth = loadedImage.getWidth();
                            // Example: an 800x200 bitmap on a 1080 px wide device gives scale 1.35
                            // and a height of 270 px.
                            float scale = (float) LayoutUtils.getDeviceWidth(getActivity()) / (float) bitmapWidth;
                            float newImageHeight = loadedImage.getHeight() * scale;
                            ViewGroup.LayoutParams layoutParams = mBannerImageView.getLayoutParams();
                            layoutParams.height = (int) newImageHeight;
                            mBannerImageView.setLayoutParams(layoutParams);

                            Glide.with(MvpApp.getContext()).asGif().load(finalImage).into(mBannerImageView);
                        }
                    }
                });
            } else {
                ImageLoader.getInstance().loadImage(image, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);

                        if(loadedImage != null && mBannerImageView != null && getActivity() != null) {
                            int bitmapWidth = loadedImage.getWidth();
                            float scale = (float) LayoutUtils.getDeviceWidth(getActivity()) / (float) bitmapWidth;
                            float newImageHeight = loadedImage.getHeight() * scale;
                            ViewGroup.LayoutParams layoutParams = mBannerImageView.getLayoutParams();
                            layoutParams.height = (int) newImageHeight;
                            mBannerImageView.setLayoutParams(layoutParams);
                            mBannerImageView.setImageBitmap(loadedImage);
                        }
                    }
                });
            }
        }
    }

    /**
     * Applies the same width-fitting scale as setImage, using the placeholder drawable's intrinsic
     * width and height.
     */
    private void setDefaultImage() {
        if(getContext() != null) {

            Drawable placeholder = ContextCompat.getDrawable(getContext(), R.drawable.img_default);
            if(placeholder != null) {
                int imageWidth = placeholder.getIntrinsicWidth();
                float scale = (float) LayoutUtils.getDeviceWidth(getActivity()) / (float) imageWidth;
                float newImageHeight = placeholder.getIntrinsicHeight() * scale;
                ViewGroup.LayoutParams layoutParams = mBannerImageView.getLayoutParams();
                layoutParams.height = (int) newImageHeight;
                mBannerImageView.setLayoutParams(layoutParams);
                mBannerImageView.setImageDrawable(placeholder);
            }
        }
    }

    /**
     * Completes an autoplay that autoPlay deferred because the service was not yet connected.
     */
    @Override
    public void onServiceConnected(MediaControllerCompat mediaController) {
        this.mServiceConnected = true;

        if(this.mAutoPlayWaiting){
            this.mAutoPlayWaiting = false;

            this.playAudio();
        }
    }

    @Override
    public void onServiceDisconnected() {

    }

    /**
     * With the spinner on, both buttons are hidden; otherwise exactly one of play or pause is
     * visible, chosen by showPlayButton.
     */
    private void updateControllersView(boolean showPlayButton, boolean showSpinner){
        if(showSpinner){
            this.mImgPause.setVisibility(View.GONE);
            this.mImgPlay.setVisibility(View.GONE);

            this.mLoadingSpinner.setVisibility(View.VISIBLE);
        }else{
            this.mLoadingSpinner.setVisibility(View.GONE);

            if(showPlayButton){
                this.mImgPause.setVisibility(View.GONE);
                this.mImgPlay.setVisibility(View.VISIBLE);
            }else{
                this.mImgPlay.setVisibility(View.GONE);
                this.mImgPause.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the live stations without an affiliate fetch remote data first. Every other case calls
     * updateUI(null) directly, which still runs updateArtwork and autoPlay.
     */
    private void setup() {

        if(this.mAffiliate == null) {

            if (mStation != null && (mStation == StationsEnum.JP_NEWS || mStation == StationsEnum.JP_AM || mStation == StationsEnum.JP_FM)) {
                refreshData();
            } else {
                this.updateUI(null);
            }

        }else{
            this.updateUI(null);
        }
    }

    private void refreshData(){
        // A non-null mSubs means a load is already running, so a second call does nothing.
        if(this.mSubs == null) {
            showLoading();

            Observable<List<FeedModel>> feedObservable = this.mDataManager.getFeed(true);
            Observable<List<RadioAffiliateModel>> radioAffiliatesObservable = this.mDataManager.getRadioAffiliates(false);
            Observable<Location> userLoactionObservable = getUserLocation();

            Observable<Boolean> feedObservables;

            // FM and News combine the feed, the affiliates and the location. zip waits until each
            // source has emitted once, so the location picks the affiliate only after both lists
            // have arrived. AM and the others zip only the feed and the affiliates, and the
            // emitted value is always true.
            if(mStation != null && (mStation == StationsEnum.JP_FM || mStation == StationsEnum.JP_NEWS)){
                feedObservables = Observable.zip(feedObservable, radioAffiliatesObservable, userLoactionObservable, (feedModels, affiliateNews, userLocation) -> {
                    if(userLocation != null) {
                        // A null location leaves mRadioAffiliateModel unchanged, so playAudio
                        // falls back to the station stream.
                        this.mRadioAffiliateModel = this.mDataManager.getRadioAffiliate(userLocation, mStation);
                    }

                    return true;
                });
            }else{
                feedObservables = Observable.zip(feedObservable, radioAffiliatesObservable, (feedModels, affiliateNews) -> true);
            }


            // Results are handled on the main thread because onLoaded and onError update views.
            this.mSubs = feedObservables
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onLoaded, //onNext
                            this::onError); //onError

        }
    }

    /**
     * Emits the fused client's last known location once and then completes; that location can
     * itself be null. Without the fine-location permission or a client it emits a single null. A
     * failure is logged and passed on as an error, which ends in onError.
     */
    private Observable<Location> getUserLocation(){
        if(getContext() != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            if(this.mFusedLocationProviderClient != null) {
                return Observable.create(emitter -> {
                    this.mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(location1 -> {
                            emitter.onNext(location1);
                            emitter.onCompleted();
                        }).addOnFailureListener(e -> {
                                Timber.e(e);
                                emitter.onError(e);
                            });
                }, Emitter.BackpressureMode.NONE);
            }
        }

        return Observable.just(null);
    }

    /**
     * When the live channel has a YouTube link and YouTube autoplay was requested, this screen is
     * replaced by YouTubeFragment; otherwise the audio UI is built from the channel.
     */
    private void onLoaded(Object response){
        this.hideLoading();

        FeedModel liveChannel = this.getCurrentLiveChannel();
        if(liveChannel != null && liveChannel.getYoutubeLive() != null && !liveChannel.getYoutubeLive().isEmpty()) {
            if (this.mYouTubeAutoPlay) {
                this.fragmentTransaction(YouTubeFragment.newInstance(this.mStation, this.mNavigationFrom));
            }else{
                this.updateUI(liveChannel);
            }
        }else{
            this.updateUI(liveChannel);
        }


        // Pushes the controller's current playback state through the callback so the buttons match
        // audio that may already be playing.
        if(this.mMediaCallback != null && this.mMediaController != null && this.mMediaController.getMediaController() != null){
            this.mMediaCallback.onPlaybackStateChanged(this.mMediaController.getMediaController().getPlaybackState());
        }

        // Clearing mSubs allows a later refreshData call to start a new load.
        if(this.mSubs != null){
            this.mSubs.unsubscribe();
            this.mSubs = null;
        }
    }

    /**
     * On failure the screen is still built with no live channel, so the title, artwork and
     * autoplay still run.
     */
    private void onError(Throwable error){
        Timber.e(error);

        this.hideLoading();
        this.updateUI(null);

        if(this.mSubs != null){
            this.mSubs.unsubscribe();
            this.mSubs = null;
        }
    }

    /**
     * Only News, FM and AM have a live channel; every other station, and a null station, yield
     * null.
     */
    private FeedModel getCurrentLiveChannel(){
        if(this.mStation != null){
            switch (this.mStation){
                case JP_TV:
                case JP_PODCAST:
                case JP_FEED_NEWS:
                case JP_WEB_RADIO:
                case JP_CLASSICS:
                case JP_MPB:
                case JP_BRAZIL:
                    return null;
                case JP_NEWS:
                case JP_FM:
                case JP_AM:
                    return this.mDataManager.getLiveRadioByStation(this.mStation);
            }
        }

        return null;
    }

    /**
     * Sets the title from the affiliate name or the station title. Live programme details and the
     * watch-live button appear only when the channel has a YouTube link. The method always ends
     * with updateArtwork and autoPlay, so each call, including timer refreshes, can start playback
     * when nothing is playing.
     */
    private void updateUI(FeedModel feedModel){
        if(this.mTxtJPTitle != null){
            if(this.mAffiliate == null) {

                this.mTxtJPTitle.setText((this.mStation != null && getContext() != null) ? getString(this.mStation.getResTitle()) : "");
            }else{
                this.mTxtJPTitle.setText(this.mAffiliate.getNome()!=null ? this.mAffiliate.getNome(): "");
            }
        }

        this.mImgWatchLive.setVisibility(View.GONE);

        if(feedModel != null && feedModel.getYoutubeLive() != null && !feedModel.getYoutubeLive().isEmpty()){
            // In the YouTube case the title text is reset to the station title and then hidden,
            // and the watch-live image is shown in its place.
            this.mTxtJPTitle.setText(this.mStation != null ? getString(this.mStation.getResTitle()) : "");
            this.mTxtJPTitle.setVisibility(View.GONE);
            this.mImgWatchLive.setVisibility(View.VISIBLE);

            this.mTxtAudioName.setText(feedModel.getName() != null ? feedModel.getName() : "");
            this.mTxtAudioDate.setText(feedModel.getFormattedSchedule(getContext()));

            if(feedModel.getDescription() != null && !feedModel.getDescription().isEmpty()){
                this.mTxtAudioDescription.setText(feedModel.getDescription());
                this.mTxtAudioDescription.setVisibility(View.VISIBLE);
            }else{
                this.mTxtAudioDescription.setVisibility(View.GONE);
            }

            // The live programme info is shown only when the artwork layout is hidden, so the two
            // never appear at the same time.
            if(this.mArtworkLayout.getVisibility() == View.GONE){
                this.mAudioLiveInfo.setVisibility(View.VISIBLE);
            }else{
                this.mAudioLiveInfo.setVisibility(View.GONE);
            }

        }else{
            this.mAudioLiveInfo.setVisibility(View.GONE);
        }


        this.updateArtwork();
        this.autoPlay();
    }

    /**
     * Records the station as playing before the network check, so this also happens when the
     * offline toast is shown. The playlist is cleared and exactly one item added, in this order of
     * preference: the affiliate argument, then the affiliate picked from location, then the
     * station.
     */
    private void playAudio() {
        this.mDataManager.setCurrentStationPlaying(this.mStation);

        if(Utility.isNetworkConnected(getActivity()) && this.mStation != null){
            this.mMediaController.clearPlaylist();

            if(this.mAffiliate == null) {
                if(this.mRadioAffiliateModel != null) {
                    this.mMediaController.addMedia(getContext(), mRadioAffiliateModel, mStation);
                }else{
                    this.mMediaController.addMedia(getContext(), mStation);
                }
            }else{
                this.mMediaController.addMedia(getContext(), mAffiliate);
            }

            if(this.mMediaController.getTransportControls() != null){
                this.mMediaController.getTransportControls().play();
            }
        }else if (getContext() != null) {
            Toast.makeText(getActivity(), getContext().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when audio is already playing. Before the service connects it only sets
     * mAutoPlayWaiting, and onServiceConnected later calls playAudio.
     */
    private void autoPlay() {
        if(this.mMediaController != null && !this.mMediaController.isPlaying()){
            if(this.mServiceConnected){
                this.mAutoPlayWaiting = false;

                playAudio();
            }else{
                this.mAutoPlayWaiting = true;
            }
        }
    }

    @OnClick(R.id.imgPlay)
    void onAudioPlayClick(){
        playAudio();
    }

    @OnClick(R.id.imgPause)
    void onAudioPauseClick(){
        // Pause goes through the transport controls; the button change comes later through
        // MediaCallback.
        if(this.mMediaController != null && this.mMediaController.getTransportControls() != null){
            this.mMediaController.getTransportControls().pause();
        }
    }

    /**
     * Updates the controls only for this screen's own media; other media, or missing state or
     * metadata, leaves the play button showing.
     */
    private class MediaCallback extends MediaControllerCompat.Callback {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            if(state != null && mMediaController != null && mMediaController.getMediaController() != null && mMediaController.getMediaController().getMetadata() != null && mMediaController.getMediaController().getMetadata().getDescription() != null && mMediaController.getMediaController().getMetadata().getDescription().getMediaId() != null && mMediaId != null){
                String id = mMediaController.getMediaController().getMetadata().getDescription().getMediaId();

                if(id != null && id.equals(mMediaId)){

                    // For example, STATE_BUFFERING shows the spinner, STATE_PLAYING shows pause
                    // and refreshes the artwork, and every other state shows play.
                    switch (state.getState()) {
                        case PlaybackStateCompat.STATE_PLAYING:
                            updateControllersView(false, false);
                            mDataManager.setCurrentStationPlaying(mStation);
                            updateArtwork();
                            break;
                        case PlaybackStateCompat.STATE_BUFFERING:
                            updateControllersView(true, true);
                            break;
                        case PlaybackStateCompat.STATE_CONNECTING:
                        case PlaybackStateCompat.STATE_STOPPED:
                        case PlaybackStateCompat.STATE_PAUSED:
                        default:
                            updateControllersView(true, false);
                            break;
                    }
                }
            }else{
                updateControllersView(true, false);
            }
        }
    }

    /**
     * For the live stations the artwork work is posted to the UI thread through the activity. It
     * first clears the previous image and song text, then shows the artwork layout in place of the
     * banner only when the data manager has artwork for the station. All other stations show the
     * banner and hide the artwork layout.
     */
    private void updateArtwork(){
        if(mStation != null && (mStation == StationsEnum.JP_AM || mStation == StationsEnum.JP_FM || mStation == StationsEnum.JP_NEWS)) {

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImgArtwork.setImageBitmap(null);
                        mTxtMusic.setText("");

                        ItunesResponse artwork = mDataManager.getArtwork(mStation);

                        if (artwork != null) {
                            ImageLoader.getInstance().loadImage(artwork.getArtworkUrl(), new SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);

                                    if(loadedImage != null) {
                                        if (mImgArtwork != null && getActivity() != null) {
                                            int bitmapWidth = loadedImage.getWidth();
                                            // The image width is the device width minus 70 dp.
                                            // Example: on a 1080 px device where 70 dp is 210 px,
                                            // a 600x600 bitmap gets scale 1.45 and a height of 870
                                            // px.
                                            float horizontalMargins = LayoutUtils.convertDpToPixel(70);
                                            float scale = (float) (LayoutUtils.getDeviceWidth(getActivity()) - horizontalMargins) / (float) bitmapWidth;
                                            float newImageHeight = loadedImage.getHeight() * scale;
                                            ViewGroup.LayoutParams layoutParams = mImgArtwork.getLayoutParams();
                                            layoutParams.height = (int) newImageHeight;
                                            mImgArtwork.setLayoutParams(layoutParams);
                                            mImgArtwork.setImageBitmap(loadedImage);
                                        }

                                    }
                                }
                            });
                            // The song text is set right away, while the image arrives later
                            // through the loader callback.
                            mTxtMusic.setText(artwork.getFormattedSongText());

                            mArtworkLayout.setVisibility(View.VISIBLE);
                            mBannerImageView.setVisibility(View.GONE);
                            mAudioLiveInfo.setVisibility(View.GONE);
                        }
                        Timber.d("Artwork: %s", mTxtMusic.getText().toString());
                    }
                });
            }
        } else {
            mArtworkLayout.setVisibility(View.GONE);
            mBannerImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the timer; it rebuilds the UI from getLiveRadioByStation without going through
     * refreshData, so the zip and location lookup are not repeated.
     */
    private void onTimerEnded(Long aLong){

        Timber.d("onTimerEnded");

        FeedModel liveChannel = this.getCurrentLiveChannel();
        this.updateUI(liveChannel);
    }

    /**
     * Pops the whole back stack, then replaces flContent with the new fragment and adds it to the
     * back stack under its class name; commitAllowingStateLoss lets this run even after the
     * activity has saved its state.
     */
    private void fragmentTransaction(Fragment fragment){

        if(getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            String className = fragment.getClass().getName();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.flContent, fragment, className);
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.imgWatchLive)
    void onWatchLiveClick(){
        // Switches to the video only when audio is playing; the audio is stopped first so that
        // both do not play at once.
        if(this.mMediaController != null && this.mMediaController.isPlaying() && this.mMediaController.getTransportControls() != null){
            this.mMediaController.getTransportControls().stop();

            this.fragmentTransaction(YouTubeFragment.newInstance(this.mStation, this.mNavigationFrom));
        }
    }

    /**
     * Releases every subscription, both controller registrations and the broadcast receiver before
     * the superclass teardown.
     */
    @Override
    public void onDestroy() {
        this.hideLoading();

        if(this.mSubs != null){
            this.mSubs.unsubscribe();
            this.mSubs = null;
        }

        if(this.mCoverSubs != null){
            this.mCoverSubs.unsubscribe();
            this.mCoverSubs = null;
        }

        if(this.mTimerSubs != null){
            this.mTimerSubs.unsubscribe();
            this.mTimerSubs = null;
        }

        if(this.mMediaController != null) {
            this.mMediaController.removeConnectionListener(this);
            this.mMediaController.removeCallback(this.mMediaCallback);
        }

        if(getContext() != null) {
            // Pairs with the registerReceiver call in onCreate, which also ran only when a context
            // was available.
            getContext().unregisterReceiver(this.mReceiver);
        }

        this.mMediaCallback = null;

        super.onDestroy();
    }
}
