/*
 * Runs the main screen: a grid of stations in a side drawer swaps the fragment shown in the
 * content frame, while a footer player mirrors the media session. onCreate sets up the toolbar, a
 * full-width drawer and the seek bar, then refreshes the home fragment once the data manager
 * reports its data ready. onStart connects the media controller and registers a callback; its
 * playback and metadata events drive updateFooterPlayer and the seek bar range. Drawer picks,
 * footer taps and back presses all go through the fragment back stack, and each ends by redrawing
 * the footer. onDestroy releases the controller, the animator and the data subscription.
 */
package com.jalvonex.jovempan.ui.main;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.controller.MediaController;
import com.jalvonex.jovempan.data.DataManager;
import com.jalvonex.jovempan.ui.base.BaseActivity;
import com.jalvonex.jovempan.ui.base.BaseFragment;
import com.jalvonex.jovempan.ui.main.affiliates.AffiliatesFragment;
import com.jalvonex.jovempan.ui.main.drawer.DrawerAdapter;
import com.jalvonex.jovempan.ui.main.home.HomeFragment;
import com.jalvonex.jovempan.ui.main.news.FeedNewsFragment;
import com.jalvonex.jovempan.ui.main.podcast.PodcastChannelFragment;
import com.jalvonex.jovempan.ui.main.radio.RadioFragment;
import com.jalvonex.jovempan.ui.main.tv.TVFragment;
import com.jalvonex.jovempan.ui.main.webradio.WebRadioFragment;
import com.jalvonex.jovempan.utils.ActivityCallback;
import com.jalvonex.jovempan.utils.enums.AnalyticsEnum;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.jalvonex.jovempan.utils.views.EndDrawerToggle;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.navigation.NavigationView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Fragments reach this activity through ActivityCallback to show or hide the toolbar back button,
 * mark the selected drawer station and turn the footer player on or off.
 */
public class HomeActivity extends BaseActivity implements ActivityCallback,
        NavigationView.OnNavigationItemSelectedListener, MediaController.OnConnectionChangeListener {

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.drawer_recycler)
    RecyclerView mDrawerRecycler;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_back)
    ImageView mToolbarBack;
    @BindView(R.id.flContent)
    FrameLayout mContent;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mSlidingLayout;
    @BindView(R.id.dragView)
    LinearLayout mDragView;
    @BindView(R.id.footer_music)
    LinearLayout mFooterPlayer;
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    @BindView(R.id.txtFooter)
    TextView mTxtFooter;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.loading_spinner)
    ProgressBar mLoadingSpinner;
    @BindView(R.id.imgStopJP)
    ImageView mImgStopJP;
    @BindView(R.id.imgPlayJP)
    ImageView mImgPlayJP;
    @BindView(R.id.imgClose)
    ImageView mImgClose;

    /**
     * Both injected fields are assigned again in onCreate from the application component, so the
     * values used afterwards are the ones that component returns.
     */
    @Inject
    protected MediaController mMediaController;
    @Inject
    protected DataManager mDataManager;
    /**
     * Analytics tracker taken from the application; onResume checks it for null before sending.
     */
    private Tracker mTracker;
    /**
     * Created once in onStart and reused on later starts; dropped in onDestroy.
     */
    private MediaCallback mMediaCallback;
    /**
     * Moves seek bar progress while on-demand audio plays; each footer update cancels it before
     * maybe starting a new one, so at most one runs.
     */
    private ValueAnimator mProgressAnimator;
    private DrawerAdapter mDrawerAdapter;
    /**
     * Subscription to the data-ready signal, set only when data was not loaded at creation;
     * unsubscribed in onDestroy.
     */
    private Subscription mSubs;
    /**
     * When false, updateFooterPlayer hides the footer whatever the playback state; changed only
     * through enabledFooterPlayer.
     */
    private boolean mEnabledFooterPlayer = true;

    /**
     * Marks the base home fragment so updateHomeFragment can find it; fragments added by
     * fragmentSwitch get no tag.
     */
    private static final String HOME_FRAGMENT_TAG = "HOME_FRAGMENT_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        mTracker = ((MvpApp) getApplication()).getDefaultTracker();

        // The title is blanked so the toolbar shows no activity label.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        // The navigation view is stretched to the full screen width, so the open drawer covers the
        // whole screen.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mNavigationView.getLayoutParams();
        params.width = metrics.widthPixels;
        mNavigationView.setLayoutParams(params);
        mNavigationView.setNavigationItemSelectedListener(this);


        EndDrawerToggle toggle = new EndDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The first home fragment is the only one added with HOME_FRAGMENT_TAG and without a back
        // stack entry. updateHomeFragment relies on this tag, and back stack counts are measured
        // against this base. A restored activity keeps the fragments and back stack it had.
        if (savedInstanceState == null)
            addHomeFragment();
        // Drawer items sit three per row, and a tap calls drawerRedirectTo with the chosen
        // station. HOME starts highlighted to match the first fragment.
        mDrawerAdapter = new DrawerAdapter(this::drawerRedirectTo);
        mDrawerRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        mDrawerRecycler.setAdapter(mDrawerAdapter);
        mDrawerAdapter.setItemSelected(StationsEnum.HOME);
        // The seek bar starts empty, tinted white, with an invisible thumb and no padding, so it
        // reads as a thin progress line; mutate keeps the tint and alpha from reaching other users
        // of the same drawables.
        mSeekBar.setProgress(0);
        mSeekBar.getProgressDrawable().mutate()
                .setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);

        mSeekBar.getThumb().mutate().setAlpha(0);
        mSeekBar.setPadding(0, 0, 0, 0);
        // setSplitTrack exists only from API 21; turning it off removes the gap the track would
        // leave around the hidden thumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSeekBar.setSplitTrack(false);
        }

        mMediaController = MvpApp.getComponent().getMediaController();
        mDataManager = MvpApp.getComponent().getDataManager();
        // With data already loaded, updateHomeFragment runs at once; otherwise the loading view
        // shows until the data manager's subject emits true, and a false emission leaves it up.
        if (mDataManager != null && mDataManager.isDataLoaded()) {
            updateHomeFragment();
            hideLoading();
        } else {
            // Emissions are observed on the main thread because the handler touches views. If the
            // data manager or its subject is null, mSubs stays null.
            mSubs = mDataManager != null && mDataManager.getPublishSubject() != null ? mDataManager.getPublishSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ready -> {
                        if (ready) {
                            hideLoading();
                            updateHomeFragment();
                        }
                    }) : null;
            showLoading();
            // A load that ended in an error before this subscription emits no more, so it is asked
            // for again; one still in flight ignores the call.
            if (mDataManager != null) {
                mDataManager.loadData();
            }
        }
    }

    /**
     * replace removes anything already in flContent. No back stack entry is added, so a back press
     * from this fragment leaves the activity. commitAllowingStateLoss avoids the exception a
     * commit after saved state would throw.
     */
    private void addHomeFragment() {
        HomeFragment fragment = new HomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.flContent, fragment, HOME_FRAGMENT_TAG);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs on every start, so the callback is registered again each time, reusing the same
     * MediaCallback instance. Location permission is requested on each start while not granted;
     * 142 is the request code that comes back in the permission result.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (null != mMediaController) {
            mMediaController.onStart(this);
            if (mMediaCallback == null) {
                mMediaCallback = new MediaCallback();
            }
            mMediaController.registerCallback(mMediaCallback);
        }

        if (ContextCompat.checkSelfPermission(HomeActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(HomeActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    142
            );
        }
    }

    /**
     * A home screen view is reported on each resume, including returns from other apps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mTracker != null) {
            mTracker.setScreenName(AnalyticsEnum.HOME_SCREEN.getScreenName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Connection events are only logged; the footer is redrawn from session callbacks and
     * navigation instead.
     */
    @Override
    public void onServiceConnected(MediaControllerCompat mediaController) {
        Timber.d("Service Connected");

    }

    @Override
    public void onServiceDisconnected() {
        Timber.d("Service Disconnected");
    }

    /**
     * Reads the current playback state from the session and redraws; does nothing while no session
     * controller is connected.
     */
    private void updateFooterPlayer() {
        if (mMediaController != null && mMediaController.getMediaController() != null) {
            updateFooterPlayer(mMediaController.getMediaController().getPlaybackState());
        }
    }

    /**
     * Cancels any running progress animation first, then sets progress, seek bar visibility, the
     * footer title and which button shows. A disabled footer is simply hidden and nothing else
     * changes.
     */
    private void updateFooterPlayer(PlaybackStateCompat playbackState) {

        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
        if (!mEnabledFooterPlayer) {
            mFooterPlayer.setVisibility(View.GONE);
        } else {
            // The position is cast to int; a null state gives 0.
            int currentPosition = 0;
            if (playbackState != null) {
                currentPosition = (int) playbackState.getPosition();
            }
            setProgress(currentPosition);
            if (mMediaController != null && mMediaController.getMediaController() != null && mMediaController.getMediaController().getMetadata() != null && mMediaController.getMediaController().getMetadata().getBundle() != null
                    && mMediaController.getMediaController().getMetadata().getBundle().getString("METADATA_KEY_STATION") != null) {
                StationsEnum station = StationsEnum.getStationByName(mMediaController.getMediaController().getMetadata().getBundle().getString("METADATA_KEY_STATION"));
                // Only on-demand audio shows the seek bar. Radio stations hide it. A station not
                // listed here, such as JP_PANFLIX, or no known station leaves the bar's visibility
                // unchanged.
                if (station != null) switch (station) {
                    case JP_WEB_RADIO:
                    case JP_PODCAST:
                        //player
                        mSeekBar.setVisibility(View.VISIBLE);
                        if (playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                            // Run time is the remaining range divided by speed, both in
                            // milliseconds: max 300000, position 120000 and speed 2.0 give 90000
                            // ms to move from 120000 to 300000. A position past max gives a
                            // negative time and no animation.
                            int timeToEnd = (int) ((mSeekBar.getMax() - currentPosition) / playbackState.getPlaybackSpeed());
                            if (timeToEnd >= 0) {
                                mProgressAnimator = ValueAnimator.ofInt(currentPosition, mSeekBar.getMax()).setDuration(timeToEnd);
                                mProgressAnimator.setInterpolator(new LinearInterpolator());
                                mProgressAnimator.addUpdateListener(animation -> {
                                    int progress = (int) animation.getAnimatedValue();
                                    mSeekBar.setProgress(progress);
                                });
                                mProgressAnimator.start();
                            }
                        }
                        break;
                    case HOME:
                    case JP_TV:
                    case JP_NEWS:
                    case JP_FM:
                    case JP_AM:
                    case JP_CLASSICS:
                    case JP_MPB:
                    case JP_BRAZIL:
                    case JP_FEED_NEWS:
                        //RADIO
                        mSeekBar.setVisibility(View.GONE);
                        break;
                }
            }

            // The title stays empty unless the metadata names a station; a missing footer title
            // key gives null text.
            String title = "";
            if (mMediaController != null && mMediaController.getMediaController() != null && mMediaController.getMediaController().getMetadata() != null && mMediaController.getMediaController().getMetadata().getBundle() != null
                    && mMediaController.getMediaController().getMetadata().getBundle().getString("METADATA_KEY_STATION") != null) {
                title = mMediaController.getMediaController().getMetadata().getBundle().getString("METADATA_KEY_FOOTER_TITLE");
            }
            if (mTxtFooter != null) {
                mTxtFooter.setText(title);
            }

            // The footer shows only for playing, buffering and paused: playing offers stop, paused
            // offers play, buffering shows the spinner. Any other state, a null state or a missing
            // view hides it.
            if (playbackState != null && mImgPlayJP != null && mImgStopJP != null && mLoadingSpinner != null && mFooterPlayer != null) {
                switch (playbackState.getState()) {
                    case PlaybackStateCompat.STATE_PLAYING:
                        mImgPlayJP.setVisibility(View.GONE);
                        mImgStopJP.setVisibility(View.VISIBLE);
                        mLoadingSpinner.setVisibility(View.GONE);
                        mFooterPlayer.setVisibility(View.VISIBLE);
                        break;
                    case PlaybackStateCompat.STATE_BUFFERING:
                        mImgPlayJP.setVisibility(View.GONE);
                        mImgStopJP.setVisibility(View.GONE);
                        mLoadingSpinner.setVisibility(View.VISIBLE);
                        mFooterPlayer.setVisibility(View.VISIBLE);
                        break;
                    case PlaybackStateCompat.STATE_PAUSED:
                        mImgStopJP.setVisibility(View.GONE);
                        mLoadingSpinner.setVisibility(View.GONE);
                        mImgPlayJP.setVisibility(View.VISIBLE);
                        mFooterPlayer.setVisibility(View.VISIBLE);
                        break;
                    default:
                        mFooterPlayer.setVisibility(View.GONE);
                        break;
                }
            } else {
                if (mFooterPlayer != null) {
                    mFooterPlayer.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * A null station from the adapter only redraws the footer, without switching fragments or
     * closing the drawer.
     */
    private void drawerRedirectTo(StationsEnum station) {
        if (station != null) {
            fragmentSwitch(station);
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
        updateFooterPlayer();

    }


    /**
     * Navigation comes from the drawer grid, not menu items, so no menu item is ever marked
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return false;
    }

    /**
     * Only the tagged base fragment is refreshed; a HomeFragment added by fragmentSwitch has no
     * tag and is not found here.
     */
    private void updateHomeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HOME_FRAGMENT_TAG);
        if (fragment != null && fragment instanceof HomeFragment) {
            HomeFragment home = (HomeFragment) fragment;
            home.updateAdapter();
        }
    }

    /**
     * Each station gets a fresh fragment. JP_PANFLIX instead launches the package named by
     * panflix_package_name when installed, otherwise opens panflix_link, and the current fragment
     * stays in place.
     */
    private void fragmentSwitch(StationsEnum station) {
        if (station != null) {
            BaseFragment fragment = null;
            switch (station) {
                case JP_TV:
                    fragment = TVFragment.newInstance(0, null);
                    break;
                case JP_NEWS:
                case JP_FM:
                case JP_AM:
                case JP_CLASSICS:
                case JP_MPB:
                    fragment = RadioFragment.newInstance(station, true, 0);
                    break;
                case JP_BRAZIL:
                    fragment = AffiliatesFragment.newInstance(0);
                    break;
                case HOME:
                    fragment = new HomeFragment();
                    break;
                case JP_FEED_NEWS:
                    fragment = FeedNewsFragment.newInstance(0);
                    break;
                case JP_WEB_RADIO:
                    fragment = WebRadioFragment.newInstance(0);
                    break;
                case JP_PODCAST:
                    fragment = PodcastChannelFragment.newInstance(0);
                    break;
                case JP_PANFLIX:
                    Intent appIntent = getPackageManager().getLaunchIntentForPackage(getString(R.string.panflix_package_name));
                    if (appIntent != null) {
                        startActivity(appIntent);
                    } else {
                        // A failure to start the link intent, such as no app handling it, is
                        // logged and ignored.
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.panflix_link)));
                            startActivity(browserIntent);
                        } catch (Exception ex) {
                            Timber.e(ex);
                        }
                    }
                    break;
            }
            // The whole back stack is popped first, so at most one switched fragment sits above
            // the base and back returns straight to it.
            if (fragment != null) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction(fragment);
            }
        }
    }

    /**
     * Each entry is named after the fragment class; going back restores what flContent held
     * before, which after fragmentSwitch is the base home fragment.
     */
    private void fragmentTransaction(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.flContent, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onFragmentAttached() {

    }

    @Override
    public void onFragmentDetached(String tag) {

    }

    //footer
    @OnClick(R.id.imgClose)
    protected void onClose() {
        // Collapses the sliding panel; playback is not touched.
        mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    @OnClick(R.id.imgPlayJP)
    protected void onPlayerPlay() {
        if (mMediaController != null && mMediaController.getTransportControls() != null) {
            mMediaController.getTransportControls().play();
        }
    }

    @OnClick(R.id.imgStopJP)
    protected void onPlayerStop() {
        if (mMediaController != null && mMediaController.getTransportControls() != null) {
            mMediaController.getTransportControls().stop();
        }
    }

    /**
     * A footer tap opens the playing station's screen only for the live stations listed; web
     * radio, podcast and any other station ignore it.
     */
    @OnClick(R.id.footer_music)
    protected void onFooterClick() {
        if (mMediaController != null && mMediaController.getMediaController() != null && mMediaController.getMediaController().getMetadata() != null && mMediaController.getMediaController().getMetadata().getBundle() != null
                && mMediaController.getMediaController().getMetadata().getBundle().getString("METADATA_KEY_STATION") != null) {
            StationsEnum station = StationsEnum.getStationByName(mMediaController.getMediaController().getMetadata().getBundle().getString("METADATA_KEY_STATION"));
            if (station != null) {
                switch (station) {
                    case JP_NEWS:
                    case JP_FM:
                    case JP_AM:
                    case JP_CLASSICS:
                    case JP_MPB:
                    case JP_BRAZIL:
                        fragmentSwitch(station);
                        break;
                }
            }
        }
    }


    @Override
    public void showBackButton() {
        // An empty back stack means the base home fragment is showing, so there is nothing to go
        // back to and the button is left as it is.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return;
        }
        if (mToolbarBack != null) {
            mToolbarBack.setOnClickListener(view -> onBackPressed());
            mToolbarBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBackButton() {
        if (mToolbarBack != null) {
            mToolbarBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStationChanged(StationsEnum station) {
        if (mDrawerAdapter != null) {
            mDrawerAdapter.setItemSelected(station);
        }

    }

    @Override
    public void enabledFooterPlayer(boolean enabled) {
        mEnabledFooterPlayer = enabled;
        updateFooterPlayer();
    }


    @Override
    public void onBackPressed() {
        // A count of one or less means this press returns to the base home fragment or leaves the
        // activity, so the HOME highlight and hidden back button are set before the pop. The
        // footer is redrawn afterwards for the screen now shown.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            if (mDrawerAdapter != null) {
                mDrawerAdapter.setItemSelected(StationsEnum.HOME);
            }
            hideBackButton();
        }
        super.onBackPressed();
        updateFooterPlayer();
    }

    @Override
    protected void onDestroy() {
        // The animator is cancelled so its listener stops writing to the seek bar, and the data
        // subscription ends so its handler cannot reach views after destruction.
        super.onDestroy();
        if (mMediaController != null) {
            mMediaController.onDestroy();
        }
        mMediaCallback = null;
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

    /**
     * Forwards session events to the footer: state changes redraw it, metadata changes reset the
     * seek bar range.
     */
    private class MediaCallback extends MediaControllerCompat.Callback {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            updateFooterPlayer(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            // The duration becomes the seek bar max, with progress reset to 0; a missing duration
            // key reads as 0. Visibility and title wait for the next playback-state change.
            int duration = 0;
            if (metadata != null) {
                duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
            }
            mSeekBar.setProgress(0);
            mSeekBar.setMax(duration);
            Timber.d("AUDIO PLAYER LENGTH: " + duration);
        }
    }
}
