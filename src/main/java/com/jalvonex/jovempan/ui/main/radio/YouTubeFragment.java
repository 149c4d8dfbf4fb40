/*
 * Shows the live YouTube video of one of three stations (JP_FM, JP_AM, JP_NEWS) and hands playback
 * back to radio streaming when the screen stops. On resume it stops the radio, loads the feed and
 * affiliate lists (plus the last device location for FM and NEWS), reads the live channel back
 * through DataManager, fills the texts and loads the video id into the embedded player once the
 * player reports ready. A repeating timer started in onStart re-checks the live channel, reloading
 * the video or replacing this fragment with RadioFragment. An orientation listener and a
 * full-screen Dialog move the single player view between the page's container and the dialog.
 * onStop pauses the video and starts the radio through MediaController, deferring that until
 * onServiceConnected if the service is not connected yet.
 */
package com.jalvonex.jovempan.ui.main.radio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.jalvonex.jovempan.ui.OrientationUtils;
import com.jalvonex.jovempan.ui.base.BaseFragment;
import com.jalvonex.jovempan.utils.ActivityCallback;
import com.jalvonex.jovempan.utils.SimpleOrientationListener;
import com.jalvonex.jovempan.utils.Utility;
import com.jalvonex.jovempan.utils.enums.AnalyticsEnum;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class YouTubeFragment extends BaseFragment implements MediaController.OnConnectionChangeListener {

    /**
     * Period of the live-channel timer in milliseconds; because of skip(1), changing it moves both
     * the gap between checks and the delay before the first check, which is two periods.
     */
    private static final int POOL_TIMER = 300000;

    /**
     * The views below are filled by ButterKnife.bind in onCreateView and stay null before it, so
     * code that can run earlier must not touch them.
     */
    @BindView(R.id.fragment_radio_jp)
    RelativeLayout mFragmentRadioJp;
    @BindView(R.id.video_container)
    FrameLayout mVideoContainer;
    @BindView(R.id.yt_player_view)
    YouTubePlayerView mYouTuberPlayerView;
    @BindView(R.id.imgPlayVideo)
    ImageView mImgPlayVideo;
    @BindView(R.id.spinnerVideo)
    View mSpinnerVideo;
    @BindView(R.id.txtVideoDate)
    TextView mTxtVideoDate;
    @BindView(R.id.txtVideoDescription)
    TextView mTxtVideoDescription;
    @BindView(R.id.imgReturnAudio)
    ImageView mImgReturnAudio;
    @BindView(R.id.txtVideoLive)
    TextView mTxtVideoLive;
    @BindView(R.id.llTVControls)
    LinearLayout mllTVControls;
    @BindView(R.id.txtVideoName)
    TextView mTxtVideoName;
    /**
     * Although marked for injection, onCreate also assigns both fields from the app component, so
     * they are set even if no injector runs on this fragment.
     */
    @Inject
    protected ApiService mApiService;
    @Inject
    protected MediaController mMediaController;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Set only when the host activity implements ActivityCallback and cleared in onDetach, so
     * every use checks it for null.
     */
    private ActivityCallback mActivityCallback;
    /**
     * 0 hides the back button in onStart, any other value shows it; it is also passed on to
     * RadioFragment when switching back to audio.
     */
    private int mNavigationFrom;
    private StationsEnum mStation;
    private Subscription mSubs;
    private Subscription mCoverSubs;
    private Tracker mTracker;
    private DataManager mDataManager;
    /**
     * Chosen only for JP_FM and JP_NEWS when a location is known; playRadio then streams this
     * affiliate instead of the station's default source.
     */
    private RadioAffiliateModel mRadioAffiliateModel;
    /**
     * Together with mServiceConnected this defers playRadio: onStop sets it when the media service
     * is not yet connected, and onServiceConnected consumes it.
     */
    private boolean mAutoPlayWaiting;
    private boolean mServiceConnected;
    /**
     * Live URL currently loaded into the player; onTimerEnded compares the newest channel URL
     * against it to decide whether to reload.
     */
    private String mYouTubeUrl;
    private Subscription mTimerSubs;
    private YouTubePlayer mYouTubePlayer;
    /**
     * Last state reported by the player listener; it stays null until the first state change, and
     * the play button does nothing while it is null.
     */
    private PlayerConstants.PlayerState mYouTubeState;
    /**
     * Becomes true on the first PLAYING state; until then rotation does not open or close the
     * full-screen dialog.
     */
    private boolean mPlayerStarted;
    private Dialog mFullScreenDialog;
    /**
     * True from the moment the dialog has been shown with the player inside until
     * closeFullscreenDialog runs; the dialog's back handling reads it.
     */
    private boolean mFullscreen;
    /**
     * Last orientation value passed to onLandscape, 0 until the listener has reported one;
     * setFullScreen falls back when it is 0.
     */
    private int mCurrentOrientation;
    private SimpleOrientationListener mSimpleOrientationListener;

    public YouTubeFragment() {
        // required empty constructor
    }

    /**
     * Stores the station and navigation origin in the arguments so they survive re-creation of the
     * fragment; onCreate reads them back under the same keys.
     */
    public static YouTubeFragment newInstance(StationsEnum stationsEnum, int navigationHowToCome) {
        YouTubeFragment fragment = new YouTubeFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("STATION_KEY", stationsEnum);
        bundle.putInt("NAVIGATION_FROM_KEY", navigationHowToCome);
        fragment.setArguments(bundle);

        return fragment;
    }

    public static YouTubeFragment newInstance(StationsEnum stationsEnum, AffiliateModel affiliateModel, int navigationHowToCome) {
        YouTubeFragment fragment = new YouTubeFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("STATION_KEY", stationsEnum);
        bundle.putInt("NAVIGATION_FROM_KEY", navigationHowToCome);
        bundle.putSerializable("AFFILIATE_KEY", affiliateModel);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mStation stays null, and then setup loads nothing and no timer is
        // started.
        if (getArguments() != null) {
            mStation = (StationsEnum) getArguments().getSerializable("STATION_KEY");
            mNavigationFrom = getArguments().getInt("NAVIGATION_FROM_KEY");
        }
        // The location client exists only if a context was available here; getUserLocation falls
        // back to a null location when it is missing.
        if (getContext() != null) {
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
        }
        mTracker = MvpApp.getInstance().getDefaultTracker();
        mDataManager = MvpApp.getComponent().getDataManager();
        mMediaController = MvpApp.getComponent().getMediaController();
        mApiService = MvpApp.getComponent().getApiService();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ActivityCallback leaves the field null instead of
        // failing.
        if (context instanceof ActivityCallback) {
            try {
                mActivityCallback = (ActivityCallback) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement ActivityCallback");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivityCallback = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is created in onCreateView, which runs before onStart, so rotation tracking
        // starts here and is paused again in onStop.
        if (mSimpleOrientationListener != null) {
            mSimpleOrientationListener.enable();
        }
        if (mNavigationFrom == 0) {
            if (mActivityCallback != null) {
                mActivityCallback.hideBackButton();
            }
        } else {
            if (mActivityCallback != null) {
                mActivityCallback.showBackButton();
            }
        }

        // Registers this fragment as connection listener, which later drives onServiceConnected
        // and the deferred radio start.
        if (mMediaController != null) {
            mMediaController.onStart(this);
        }
        if (mStation == StationsEnum.JP_FM || mStation == StationsEnum.JP_AM || mStation == StationsEnum.JP_NEWS) {
            // Observable.interval first emits after one full period, and skip(1) drops that first
            // tick. With 300000 ms this means the first onTimerEnded runs at 600000 ms (10
            // minutes), then every 5 minutes after that. Only the three stations with a live feed
            // start the timer. Any earlier timer is cancelled first so a restart never runs two.
            if (mTimerSubs != null) {
                mTimerSubs.unsubscribe();
            }
            mTimerSubs = Observable.interval(POOL_TIMER, TimeUnit.MILLISECONDS)
                    .skip(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTimerEnded, Timber::e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops any running radio stream so audio and the video do not play at the same time;
        // setup then loads data and starts the video.
        if (mMediaController != null && mMediaController.getTransportControls() != null) {
            mMediaController.getTransportControls().stop();
        }
        setup();
        // Only the three live stations map to an analytics screen name; any other station leaves
        // it null and no screen view is sent.
        String screenName = null;
        if (mTracker != null && mStation != null) {
            switch (mStation) {
                case JP_NEWS:
                    screenName = AnalyticsEnum.RADIO_NEWS.getScreenName();
                    break;
                case JP_FM:
                    screenName = AnalyticsEnum.RADIO_FM.getScreenName();
                    break;
                case JP_AM:
                    screenName = AnalyticsEnum.RADIO_JP.getScreenName();
                    break;
            }
            if (screenName != null) {
                mTracker.setScreenName(screenName);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen clears keep-screen-on and pauses the video, then switches to the
        // radio stream; if the media service is not connected yet the switch is deferred through
        // mAutoPlayWaiting.
        removeKeepScreenOn();
        if (mSimpleOrientationListener != null) {
            mSimpleOrientationListener.disable();
        }
        if (mYouTubePlayer != null) {
            mYouTubePlayer.pause();
        }
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.switching_to_radio_streaming, Toast.LENGTH_LONG).show();
        }
        if (mServiceConnected) {
            mAutoPlayWaiting = false;
            playRadio();
        } else {
            mAutoPlayWaiting = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_jp, container, false);
        ButterKnife.bind(this, view);
        initFullscreenDialog();
        // Rotation only changes full-screen once the video has played and the user has not locked
        // rotation; a landscape reading opens the dialog and records the orientation for later use
        // by setFullScreen.
        mSimpleOrientationListener = new SimpleOrientationListener(getContext()) {
            @Override
            public void onLandscape(int orientation) {
                if (mYouTuberPlayerView != null && !OrientationUtils.isDeviceOrientationLocked(YouTubeFragment.this.getContext()) && mPlayerStarted) {
                    openFullscreenDialog(orientation);
                    mCurrentOrientation = orientation;
                }
            }

            @Override
            public void onPortrait(int orientation) {
                if (mYouTuberPlayerView != null && !OrientationUtils.isDeviceOrientationLocked(YouTubeFragment.this.getContext()) && mPlayerStarted) {
                    closeFullscreenDialog();
                }
            }
        };
        // Must run after ButterKnife.bind because it uses mYouTuberPlayerView.
        initPlayer();
        return view;
    }

    /**
     * Builds the full-screen dialog once per view creation; with no context the dialog stays null.
     */
    private void initFullscreenDialog() {
        if (getContext() != null) {
            mFullScreenDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                @Override
                public void onBackPressed() {
                    if (mFullscreen) {
                        closeFullscreenDialog();
                    }
                    super.onBackPressed();
                }
            };
            // The inflated layout supplies dialogPlayerContainer, the frame openFullscreenDialog
            // moves the player view into.
            mFullScreenDialog.addContentView(getLayoutInflater().inflate(R.layout.player_container, null, false), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Called from onReady once mYouTubePlayer is set: the player view's full-screen button is
     * routed to setFullScreen, and a second player listener keeps mYouTubeState and the custom
     * controls in step with playback.
     */
    private void setVideoEventListener() {
        if (mYouTuberPlayerView != null) {
            mYouTuberPlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
                @Override
                public void onYouTubePlayerEnterFullScreen() {
                    setFullScreen(true);
                }

                @Override
                public void onYouTubePlayerExitFullScreen() {
                    setFullScreen(false);
                }
            });
        }

        if (mYouTubePlayer != null) {
            mYouTubePlayer.addListener(new YouTubePlayerListener() {
                @Override
                public void onReady(@NotNull YouTubePlayer youTubePlayer) {
                }

                @Override
                public void onStateChange(@NotNull YouTubePlayer youTubePlayer, PlayerConstants.PlayerState playerState) {
                    Timber.d("YouTube Radio: " + playerState.name());
                    // Recorded before the switch so onPlayVideoClick and playVideo see the newest
                    // state.
                    mYouTubeState = playerState;

                    switch (playerState) {
                        case UNKNOWN:
                            break;
                        case UNSTARTED:
                            break;
                        // ENDED and PAUSED show the play icon; ENDED also lets the screen sleep
                        // again.
                        case ENDED:
                            removeKeepScreenOn();
                            updateControllersView(false, false);
                            break;
                        // Only PLAYING keeps the screen on, enables the return-to-audio button and
                        // marks the player as started for the rotation handling.
                        case PLAYING:
                            keepScreenOn();
                            mImgReturnAudio.setEnabled(true);
                            updateControllersView(true, false);
                            mPlayerStarted = true;
                            break;
                        case PAUSED:
                            updateControllersView(false, false);
                            break;
                        case BUFFERING:
                            updateControllersView(false, true);
                            break;
                        case VIDEO_CUED:
                            break;
                    }
                }

                @Override
                public void onPlaybackQualityChange(@NotNull YouTubePlayer youTubePlayer, PlayerConstants.PlaybackQuality playbackQuality) {

                }

                @Override
                public void onPlaybackRateChange(@NotNull YouTubePlayer youTubePlayer, PlayerConstants.PlaybackRate playbackRate) {

                }

                @Override
                public void onError(@NotNull YouTubePlayer youTubePlayer, PlayerConstants.PlayerError playerError) {

                }

                @Override
                public void onCurrentSecond(@NotNull YouTubePlayer youTubePlayer, float v) {

                }

                @Override
                public void onVideoDuration(@NotNull YouTubePlayer youTubePlayer, float v) {

                }

                @Override
                public void onVideoLoadedFraction(@NotNull YouTubePlayer youTubePlayer, float v) {

                }

                @Override
                public void onVideoId(@NotNull YouTubePlayer youTubePlayer, @NotNull String s) {

                }

                @Override
                public void onApiChange(@NotNull YouTubePlayer youTubePlayer) {

                }
            });
        }
    }

    /**
     * Buffering takes priority over the playing flag: (false, true) hides the button and shows the
     * spinner, (true, false) shows the pause icon, (false, false) the play icon.
     */
    private void updateControllersView(boolean isPlaying, boolean isBuffering) {

        if (isBuffering) {
            mImgPlayVideo.setVisibility(View.GONE);
            mSpinnerVideo.setVisibility(View.VISIBLE);
        } else {
            mSpinnerVideo.setVisibility(View.GONE);
            mImgPlayVideo.setVisibility(View.VISIBLE);

            if (isPlaying) {
                mImgPlayVideo.setImageResource(R.drawable.player_pause);
            } else {
                mImgPlayVideo.setImageResource(R.drawable.player_play);
            }
        }
    }

    /**
     * Only the three live stations load data; for any other station the page stays empty.
     */
    private void setup() {
        if (mStation != null) {
            if (mStation == StationsEnum.JP_NEWS || mStation == StationsEnum.JP_AM || mStation == StationsEnum.JP_FM) {
                refreshData();
            }
        }
    }

    /**
     * A non-null mSubs means a load is still running, so a repeated onResume does not start a
     * second one. zip emits once every source has emitted; its values are discarded, and onLoaded
     * reads the live channel back through mDataManager. JP_AM skips the location source, so it
     * never gets an affiliate.
     */
    private void refreshData() {
        if (mSubs == null) {
            showLoading();
            Observable<?> feedList = mDataManager.getFeed(true);
            Observable<?> affiliates = mDataManager.getRadioAffiliates(false);
            Observable<Location> locationObservable = getUserLocation();
            Observable<Boolean> listObservable;
            if (mStation != null && (mStation == StationsEnum.JP_FM || mStation == StationsEnum.JP_NEWS)) {
                listObservable = Observable.zip(feedList, affiliates, locationObservable, (feed, affiliateList, location) -> {
                    // The location is null when permission is missing or no last location exists,
                    // and then the previously chosen affiliate, if any, is kept.
                    if (location != null) {
                        mRadioAffiliateModel = mDataManager.getRadioAffiliate(location, mStation);
                    }
                    return true;
                });
            } else {
                listObservable = Observable.zip(feedList, affiliates, (feed, affiliateList) -> true);
            }
            mSubs = listObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onLoaded, this::onError);
        }
    }

    /**
     * Emits the last known location once and completes; without fine-location permission or a
     * client it emits a single null so zip can still complete. A failure reaches refreshData's
     * error path.
     */
    @SuppressLint("MissingPermission")
    private Observable<Location> getUserLocation() {
        if (getContext() != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                mFusedLocationProviderClient != null) {
            return Observable.create(emitter -> {
                mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
                    emitter.onNext(location);
                    emitter.onCompleted();
                }).addOnFailureListener(e -> {
                    Timber.e(e);
                    emitter.onError(e);
                });
            }, Emitter.BackpressureMode.NONE);
        }
        return Observable.just(null);
    }

    /**
     * Clearing mSubs is what allows the next refreshData to start a new load.
     */
    private void onLoaded(Object list) {
        hideLoading();
        updateUI(getCurrentLiveChannel());
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

    /**
     * A failed load still updates the UI with whatever live channel DataManager already holds,
     * which may be null and then clears the texts.
     */
    private void onError(Throwable e) {
        Timber.e(e);
        hideLoading();
        updateUI(getCurrentLiveChannel());
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

    /**
     * Returns null for a null station or any station other than the three live ones.
     */
    private FeedModel getCurrentLiveChannel() {

        if (mStation != null) {
            switch (mStation) {
                case JP_NEWS:
                case JP_AM:
                case JP_FM:
                    return mDataManager.getLiveRadioByStation(mStation);
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * A null channel clears the name and schedule texts, hides the description and leaves
     * mYouTubeUrl null, so playYouTube loads nothing.
     */
    private void updateUI(FeedModel currentLiveChannel) {
        mYouTubeUrl = currentLiveChannel != null ? currentLiveChannel.getYoutubeLive() : null;
        mTxtVideoName.setText(currentLiveChannel != null && currentLiveChannel.getName() != null ? currentLiveChannel.getName() : "");
        mTxtVideoDate.setText(currentLiveChannel != null ? currentLiveChannel.getFormattedSchedule(getContext()) : "");
        if (currentLiveChannel != null && currentLiveChannel.getDescription() != null && !currentLiveChannel.getDescription().isEmpty()) {
            mTxtVideoDescription.setText(currentLiveChannel.getDescription());
            mTxtVideoDescription.setVisibility(View.VISIBLE);
        } else {
            mTxtVideoDescription.setVisibility(View.GONE);
        }
        playYouTube();
    }

    /**
     * Runs both after data loads and from onReady, so whichever of the two finishes second starts
     * the video. Tracing the split: "a/b/xyz" gives "xyz", while "a/b/" gives "b" because
     * String.split drops trailing empty strings. loadVideo starts at second 0.
     */
    private void playYouTube() {
        if (mYouTubePlayer == null) {
            return;
        }
        if (mYouTubeUrl != null && !mYouTubeUrl.isEmpty()) {
            // the video id is the last path segment of the live URL
            String[] parts = mYouTubeUrl.split("/");
            String id = parts[parts.length - 1];

            mYouTubePlayer.loadVideo(id, 0);
        }
    }

    /**
     * Only the first call creates the player; onReady stores it, attaches the state listeners and
     * starts the video if a URL is already known. This listener otherwise only logs.
     */
    private void initPlayer() {
        mYouTuberPlayerView.getPlayerUiController().enableLiveVideoUi(true);
        if (mYouTubePlayer == null) {
            mYouTuberPlayerView.initialize(new YouTubePlayerListener() {
                @Override
                public void onReady(@NotNull YouTubePlayer youTubePlayer) {
                    Timber.d("YouTube Player: %s", "onReady");
                    mYouTubePlayer = youTubePlayer;
                    setVideoEventListener();
                    playYouTube();
                }

                @Override
                public void onStateChange(@NotNull YouTubePlayer youTubePlayer, PlayerConstants.PlayerState playerState) {
                    Timber.d("YouTube Player: %s", "onStateChange");
                }

                @Override
                public void onPlaybackQualityChange(@NotNull YouTubePlayer youTubePlayer, PlayerConstants.PlaybackQuality playbackQuality) {
                    Timber.d("YouTube Player: %s", "onPlaybackQualityChange");
                }

                @Override
                public void onPlaybackRateChange(@NotNull YouTubePlayer youTubePlayer, PlayerConstants.PlaybackRate playbackRate) {
                    Timber.d("YouTube Player: %s", "onPlaybackRateChange");
                }

                @Override
                public void onError(@NotNull YouTubePlayer youTubePlayer, PlayerConstants.PlayerError playerError) {
                    Timber.d("YouTube Player: %s", "onError");
                }

                @Override
                public void onCurrentSecond(@NotNull YouTubePlayer youTubePlayer, float v) {

                }

                @Override
                public void onVideoDuration(@NotNull YouTubePlayer youTubePlayer, float v) {

                    Timber.d("YouTube Player: %s", "onVideoDuration");
                }

                @Override
                public void onVideoLoadedFraction(@NotNull YouTubePlayer youTubePlayer, float v) {

                }

                @Override
                public void onVideoId(@NotNull YouTubePlayer youTubePlayer, @NotNull String s) {
                    Timber.d("YouTube Player: %s", "onVideoId");
                }

                @Override
                public void onApiChange(@NotNull YouTubePlayer youTubePlayer) {
                    Timber.d("YouTube Player: %s", "onApiChange");
                }
            });
        }
    }

    /**
     * Stops the radio first, then resumes only when a state has been reported and it is not
     * PAUSED, so a video the user paused stays paused.
     */
    private void playVideo() {
        stopOtherPlayer();
        if (mYouTubePlayer != null && mYouTubeState != null &&
                mYouTubeState != PlayerConstants.PlayerState.PAUSED) {
            mYouTubePlayer.play();
        }
    }

    private void stopOtherPlayer() {
        if (mMediaController.getTransportControls() != null) {
            mMediaController.getTransportControls().stop();
        }
    }

    /**
     * When the listener has not reported an orientation yet, 3 is used, which takes the plain
     * landscape branch of openFullscreenDialog.
     */
    private void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {

            int orientation = mCurrentOrientation != 0 ? mCurrentOrientation : 3;

            openFullscreenDialog(orientation);
        } else {
            closeFullscreenDialog();
        }
    }

    /**
     * An orientation value of 1 requests reverse landscape, any other value landscape. The player
     * view is moved inside the show listener, after the dialog is on screen, and is removed from
     * its current parent first because a view can only have one parent.
     */
    private void openFullscreenDialog(int orientation) {
        if (getActivity() != null) {
            if (orientation == 1) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            mFullScreenDialog.setOnShowListener(dialogInterface -> {
                mFullscreen = true;
                mYouTuberPlayerView.enterFullScreen();
                ((ViewGroup) mYouTuberPlayerView.getParent()).removeView(mYouTuberPlayerView);
                ((FrameLayout) mFullScreenDialog.findViewById(R.id.dialogPlayerContainer)).addView(mYouTuberPlayerView);
            });
            mFullScreenDialog.show();
        }
    }

    /**
     * Forces portrait and puts the player view back at index 0 of the video container, so it is
     * drawn beneath the container's other children. The show listener is cleared so a later show
     * does not move the view again.
     */
    private void closeFullscreenDialog() {

        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((ViewGroup) mYouTuberPlayerView.getParent()).removeView(mYouTuberPlayerView);
            mVideoContainer.addView(mYouTuberPlayerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mYouTuberPlayerView.exitFullScreen();
            mFullscreen = false;
            mFullScreenDialog.setOnShowListener(null);
            mFullScreenDialog.dismiss();
        }
    }

    /**
     * Sets FLAG_KEEP_SCREEN_ON on the host window while the video plays; removeKeepScreenOn clears
     * it on end, stop and onStop.
     */
    private void keepScreenOn() {
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void removeKeepScreenOn() {
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * A null live channel means nothing is on air, so the page returns to the radio fragment. The
     * video reloads only when both the loaded and the newest URL are non-empty and differ;
     * otherwise nothing changes.
     */
    private void onTimerEnded(Long aLong) {
        Timber.d("onTimerEnded");
        FeedModel channel = getCurrentLiveChannel();
        String youtubeUrl = null;
        if (channel != null) {
            youtubeUrl = channel.getYoutubeLive();
        }
        if (channel == null) {
            onReturnAudio();
            return;
        }

        if (mYouTubeUrl != null && !mYouTubeUrl.isEmpty() && youtubeUrl != null && !youtubeUrl.isEmpty() && !mYouTubeUrl.equals(youtubeUrl)) {
            updateUI(channel);
        }

    }

    /**
     * The station is recorded as playing even when there is no network. With network, the playlist
     * is rebuilt from the affiliate chosen by location if there is one, else from the station
     * itself.
     */
    private void playRadio() {
        mDataManager.setCurrentStationPlaying(mStation);
        if (Utility.isNetworkConnected(getActivity()) && mStation != null) {
            mMediaController.clearPlaylist();
            if (mRadioAffiliateModel != null) {
                mMediaController.addMedia(getContext(), mRadioAffiliateModel, mStation);
            } else {
                mMediaController.addMedia(getContext(), mStation);
            }
            if (mMediaController.getTransportControls() != null) {
                mMediaController.getTransportControls().play();
            }
        } else if (getContext() != null) {
            Toast.makeText(getActivity(), getContext().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pops the whole back stack, then replaces flContent and adds the new fragment to the stack
     * under its class name. commitAllowingStateLoss avoids an IllegalStateException when this runs
     * after the activity saved its state, as it can from the timer, which is only cancelled in
     * onDestroy.
     */
    private void fragmentTransaction(Fragment fragment) {

        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            String backStateName = fragment.getClass().getName();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.flContent, fragment, backStateName);
            ft.addToBackStack(fragment.getClass().getName());
            ft.commitAllowingStateLoss();
        }

    }

    /**
     * Completes a radio start that onStop deferred because the service was not yet connected.
     */
    @Override
    public void onServiceConnected(MediaControllerCompat mediaController) {
        mServiceConnected = true;
        if (mAutoPlayWaiting) {
            mAutoPlayWaiting = false;
            playRadio();
        }
    }

    @Override
    public void onServiceDisconnected() {

    }

    /**
     * Toggles between pause and play from the last reported state; before any state change the tap
     * is ignored.
     */
    @OnClick(R.id.imgPlayVideo)
    void onPlayVideoClick() {
        if (mYouTubePlayer != null && mYouTubeState != null) {
            if (mYouTubeState == PlayerConstants.PlayerState.PLAYING) {
                mYouTubePlayer.pause();
            } else {
                mYouTubePlayer.play();
            }
        }
    }

    /**
     * Replaces this screen with the radio screen for the same station and navigation origin.
     */
    @OnClick(R.id.imgReturnAudio)
    void onReturnAudio() {
        fragmentTransaction(RadioFragment.newInstance(mStation, false, mNavigationFrom));
    }

    /**
     * Cancels all subscriptions, including the timer, which keeps running across onStop until
     * here, and releases the player view.
     */
    @Override
    public void onDestroy() {
        hideLoading();
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
        if (mCoverSubs != null) {
            mCoverSubs.unsubscribe();
            mCoverSubs = null;
        }
        if (mTimerSubs != null) {
            mTimerSubs.unsubscribe();
            mTimerSubs = null;
        }
        if (mSimpleOrientationListener != null) {
            mSimpleOrientationListener.disable();
            mSimpleOrientationListener = null;
        }
        if (mYouTuberPlayerView != null) {
            mYouTuberPlayerView.release();
        }
        super.onDestroy();
    }
}
