/*
 * Shows a TV screen built from YouTube data: a horizontal channel strip on top and a content list
 * below. With no channel argument, or a picked channel without a YouTube id, a fixed channel's
 * live video and playlist are fetched and one video is shown through TVYoutubePlayerAdapter. A
 * channel with a YouTube id gets its playlist, led by its live video when the channel is live,
 * shown in a paged TVAdapter wrapped by LoadMoreAdapter. One Rx subscription, mSubs, guards every
 * request, while mLiveItem, mNextPageToken and mItems carry state between the first page, later
 * pages and item clicks and are reset on each channel switch. Full screen moves the current player
 * view into a dialog and back, started by adapter callbacks or by device rotation.
 */
package com.jalvonex.jovempan.ui.main.tv;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.api.ApiService;
import com.jalvonex.jovempan.api.YouTubeApiService;
import com.jalvonex.jovempan.controller.MediaController;
import com.jalvonex.jovempan.data.DataManager;
import com.jalvonex.jovempan.data.network.model.FeedModel;
import com.jalvonex.jovempan.data.network.model.youtube.YouTubeItem;
import com.jalvonex.jovempan.data.network.model.youtube.responses.YouTubePlayListResponse;
import com.jalvonex.jovempan.ui.OrientationUtils;
import com.jalvonex.jovempan.ui.base.BaseFragment;
import com.jalvonex.jovempan.utils.ActivityCallback;
import com.jalvonex.jovempan.utils.AppConstants;
import com.jalvonex.jovempan.utils.LoadMoreAdapter;
import com.jalvonex.jovempan.utils.SimpleOrientationListener;
import com.jalvonex.jovempan.utils.enums.AnalyticsEnum;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Lifecycle order matters: onCreate reads arguments and dependencies, onCreateView binds views and
 * starts the first load, onStart and onStop toggle keep-screen-on and the orientation listener,
 * and onDestroy releases players and the pending request.
 */
public class TVFragment extends BaseFragment {

    /**
     * Page size sent with every playlist request, for the first page and for each later page.
     */
    private static final int MAX_RESULTS = 10;
    /**
     * Sent as the key of every playlist and video request; the embed page lookup in getLiveVideo
     * does not use it.
     */
    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    private ActivityCallback mActivityCallback;
    @BindView(R.id.rvHorizontalChannelView)
    RecyclerView mChannelsRecycler;
    @BindView(R.id.contentRecycler)
    RecyclerView mContentRecycler;
    @BindView(R.id.aux_video_container)
    FrameLayout mAuxVideoContainer;
    @Inject
    protected ApiService mApiService;
    @Inject
    protected YouTubeApiService mYouTubeApiService;
    @Inject
    protected DataManager mDataManager;
    /**
     * The single request in flight; non-null means a load is running, and loadMoreItems refuses to
     * start until onLoaded, onError or onLoadedLiveJP clears it.
     */
    private Subscription mSubs;
    /**
     * Paging wrapper around mAdapter; updateList builds new adapters only while this is null, so
     * setting it to null forces a rebuild.
     */
    private LoadMoreAdapter mLoadAdapter;
    private TVAdapter mAdapter;
    private TVYoutubePlayerAdapter mVideoAdapter;
    private FeedModel mCurrentFeedModel;
    private TVChannelsAdapter mChannelsAdapter;
    /**
     * All items loaded so far for the current channel, growing by one page per loadMoreItems call.
     */
    private ArrayList<YouTubeItem> mItems;
    /**
     * Token for the next playlist page; null or empty means the playlist has no more pages.
     */
    private String mNextPageToken;
    /**
     * Live video placed first in the list; null when the channel is not live or no live video was
     * found.
     */
    private YouTubeItem mLiveItem;
    private Dialog mFullScreenDialog;
    private SimpleOrientationListener mSimpleOrientationListener;
    /**
     * Last landscape hint from the orientation listener; it starts at 0, the value of
     * Configuration.ORIENTATION_UNDEFINED, which setFullScreen handles separately.
     */
    private int mCurrentOrientation;
    /**
     * True from the moment the dialog is shown until closeFullscreenDialog runs; the dialog's back
     * handling checks it.
     */
    private boolean mFullscreen;
    @Inject
    protected MediaController mMediaController;
    private Tracker mTracker;

    /**
     * 0 hides the back button in onStart; any other value shows it.
     */
    private int mNavigationFrom;

    /**
     * The feed model may be null, which sends onCreateView down the fixed-channel path instead of
     * a channel playlist.
     */
    public static TVFragment newInstance(int navigationFrom, FeedModel feedModel) {
        TVFragment fragment = new TVFragment();
        Bundle args = new Bundle();
        args.putInt("NAVIGATION_FROM_KEY", navigationFrom);
        args.putSerializable("CHANNEL_KEY", feedModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNavigationFrom = getArguments().getInt("NAVIGATION_FROM_KEY");
            mCurrentFeedModel = (FeedModel) getArguments().getSerializable("CHANNEL_KEY");
            // The value is also written to a static field, overwriting whatever an earlier screen
            // stored there.
            AppConstants.NAVIGATION_FROM_DRAWER_OR_WHEEL = mNavigationFrom;
        }
        // Dependencies are taken from the app component here instead of relying on field
        // injection; every later method assumes these fields are set.
        mApiService = MvpApp.getComponent().getApiService();
        mYouTubeApiService = MvpApp.getComponent().getYouTubeApiService();
        mDataManager = MvpApp.getComponent().getDataManager();
        mMediaController = MvpApp.getComponent().getMediaController();
        mTracker = MvpApp.getInstance().getDefaultTracker();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement ActivityCallback leaves the field null, which is why
        // onStart checks it before use.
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
        // Cleared so onStart on a later attach never calls back into a detached activity.
        mActivityCallback = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jp_tv, container, false);
        // Binding must come first because setupChannels and both load paths touch the bound
        // recyclers and container.
        ButterKnife.bind(this, view);
        setupChannels();
        initFullscreenDialog();
        initOrientationListener();
        // Only a null model takes the fixed-channel path; a non-null model whose YouTube channel
        // id is null or empty makes loadChannel(FeedModel) return without loading or showing
        // progress.
        if (mCurrentFeedModel == null) {
            loadChannel();
        } else loadChannel(mCurrentFeedModel);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen is kept awake only while the fragment is visible; onStop clears the flag.
        if (getActivity() != null)
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mSimpleOrientationListener != null)
            mSimpleOrientationListener.enable();
        if (mMediaController != null) {
            mMediaController.onStart(null);
        }
        // Screens opened with navigation value 0 hide the back button, all others show it.
        if (mNavigationFrom == 0 && mActivityCallback != null) {
            mActivityCallback.hideBackButton();
        } else {
            if (mNavigationFrom != 0 && mActivityCallback != null)
                mActivityCallback.showBackButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTracker != null) {
            // A screen view is sent on every resume, so returning from another screen counts
            // again.
            mTracker.setScreenName(AnalyticsEnum.TV.getScreenName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null)
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mSimpleOrientationListener != null)
            mSimpleOrientationListener.disable();
    }

    /**
     * The channel click handler resets every per-channel field before loading, so no live item,
     * page token, item list or player of the old channel carries over into the new one.
     */
    private void setupChannels() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mChannelsRecycler.setLayoutManager(layoutManager);
        mChannelsAdapter = new TVChannelsAdapter(mDataManager.getChannelsForTV(), mCurrentFeedModel,
                feedModel -> {
                    mCurrentFeedModel = feedModel;
                    mLiveItem = null;
                    mNextPageToken = null;
                    if (mLoadAdapter != null)
                        mLoadAdapter.setEnabledAttachStage(false);
                    mLoadAdapter = null;
                    // Players are released before the references are dropped, since nothing else
                    // holds the adapters afterwards.
                    if (mAdapter != null)
                        mAdapter.releaseVideo();
                    mAdapter = null;
                    mItems = null;
                    if (mVideoAdapter != null)
                        mVideoAdapter.releasePlayer();
                    mVideoAdapter = null;
                    // closeFullscreenDialog may have parked the player view in this container, so
                    // clearing it removes the previous channel's player.
                    mAuxVideoContainer.removeAllViews();
                    // Channels with a YouTube channel id use the paged playlist path; any other
                    // channel falls back to the fixed-channel single player.
                    if (mCurrentFeedModel.getYouTubeChannelId() != null)
                        loadChannel(mCurrentFeedModel);
                    else loadChannel();
                });
        mChannelsRecycler.setAdapter(mChannelsAdapter);
    }

    private void initFullscreenDialog() {
        if (getContext() != null) {
            // The dialog's back key first returns the player to the list when full screen is on,
            // then lets the default handling close the dialog.
            mFullScreenDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                @Override
                public void onBackPressed() {
                    if (mFullscreen) {
                        View player = getCurrentPlayerView();
                        if (player != null) {
                            closeFullscreenDialog(player);
                        }
                    }
                    super.onBackPressed();
                }
            };
            // The inflated layout supplies R.id.dialogPlayerContainer, the frame that
            // openFullscreenDialog moves the player into.
            mFullScreenDialog.addContentView(getLayoutInflater().inflate(R.layout.player_container, null, false),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Rotation changes full screen only when a player view exists, the system rotation lock is off
     * and a video is playing; otherwise turning the device does nothing here.
     */
    private void initOrientationListener() {
        mSimpleOrientationListener = new SimpleOrientationListener(getContext()) {
            @Override
            public void onLandscape(int orientationHint) {
                View playerView;
                if ((playerView = getCurrentPlayerView()) != null
                        && !OrientationUtils.isDeviceOrientationLocked(TVFragment.this.getContext())
                        && isVideoPlaying()) {
                    // The hint is stored so a later full-screen request from a button uses the
                    // same landscape direction.
                    mCurrentOrientation = orientationHint;
                    openFullscreenDialog(playerView, orientationHint);
                }
            }

            @Override
            public void onPortrait(int orientationHint) {
                View playerView;
                if ((playerView = getCurrentPlayerView()) != null
                        && !OrientationUtils.isDeviceOrientationLocked(TVFragment.this.getContext()) && isVideoPlaying()) {
                    closeFullscreenDialog(playerView);
                }
            }
        };
    }

    /**
     * Cancels any running request, then chains: optional live lookup, first playlist page,
     * conversion to YouTubeItem, sorting with the live item first, and delivery on the main thread
     * to onLoaded.
     */
    private void loadChannel(FeedModel channel) {
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
        if (channel != null && channel.getYouTubeChannelId() != null
                && !channel.getYouTubeChannelId().isEmpty()) {
            showLoading();
            // Starting from isLive means the embed page is only fetched for live channels; a
            // non-live channel emits null, which the next step stores in mLiveItem.
            mSubs = Observable.just(channel.isLive())
                    .flatMap(isLive -> {
                        if (isLive)
                            return getLiveVideo(channel.getYouTubeChannelId());
                        else return Observable.just(null);
                    }).flatMap(liveItem -> {
                        mLiveItem = liveItem;
                        // An empty page token asks for the first page of the playlist.
                        return mYouTubeApiService.getYouTubeApiInterface().getPlaylist("snippet", channel.getYouTubePlaylistId(), "", MAX_RESULTS, YOUTUBE_API_KEY);
                    }).flatMap(result -> {
                        // The token is saved before the items are handed on, because updateList
                        // reads it to decide whether paging should stop.
                        mNextPageToken = result.getNextPageToken();
                        ArrayList<YouTubeItem> listItems = new ArrayList<>();
                        if (result.getItems() != null) {
                            for (YouTubePlayListResponse.Item item :
                                    result.getItems()) {
                                listItems.add(new YouTubeItem(item));
                            }
                        }
                        // Example: a live item found plus 10 playlist entries gives 11 items with
                        // the live video at index 0.
                        return Observable.just(sortList(listItems));
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onLoaded, this::onError);
        }
    }

    // Reads the current live video id from the channel's live_stream embed page
    private Observable<YouTubeItem> getLiveVideo(String channelId) {
        // The channel id goes along with the embed URL and the reply is read as HTML text.
        return mYouTubeApiService.getYouTubeApiInterface().getVideoId("https://www.youtube.com/embed/live_stream", channelId)
                .flatMap(html -> {
                    // Captures the text after watch?v= up to the next double quote; the loop keeps
                    // overwriting, so when several links match the last one wins.
                    Matcher matcher = Pattern.compile("www.youtube.com\\/watch\\?v=([^\"]*)").matcher(html);
                    String videoId = null;
                    while (matcher.find()) {
                        videoId = matcher.group(1);
                    }
                    if (videoId != null)
                        return mYouTubeApiService.getYouTubeApiInterface().getVideo("snippet", videoId, YOUTUBE_API_KEY)
                                .flatMap(data -> {
                                    // Only a lookup that returns items whose first entry is marked
                                    // live yields an item; every other case emits null, which
                                    // callers treat as not live.
                                    if (data.getItems() != null
                                            && !data.getItems().isEmpty()
                                            && data.getItems().get(0).isLive()) {
                                        return Observable.just(new YouTubeItem(data.getItems().get(0)));
                                    } else return Observable.just(null);
                                });
                    else return Observable.just(null);
                });
    }


    /**
     * Builds a new list rather than changing the input, and reads mLiveItem, so it must run after
     * the chain has stored the live lookup result.
     */
    private ArrayList<YouTubeItem> sortList(ArrayList<YouTubeItem> listItems) {
        ArrayList<YouTubeItem> list = new ArrayList<>();
        if (mLiveItem != null)
            list.add(0, mLiveItem);
        if (listItems != null && !listItems.isEmpty())
            list.addAll(listItems);
        return list;
    }

    /**
     * Called by LoadMoreAdapter at the end of the list; it does nothing while a request is in
     * flight, without a channel, or without a next-page token, and appends page items without
     * re-adding the live item.
     */
    private void loadMoreItems() {
        if (mSubs == null && mCurrentFeedModel != null && mNextPageToken != null && !mNextPageToken.isEmpty())
            mSubs = mYouTubeApiService.getYouTubeApiInterface().getPlaylist("snippet", mCurrentFeedModel.getYouTubePlaylistId(), mNextPageToken, MAX_RESULTS, YOUTUBE_API_KEY)
                    .flatMap(result -> {
                        mNextPageToken = result.getNextPageToken();
                        ArrayList<YouTubeItem> listItems = new ArrayList<>();
                        if (result.getItems() != null) {
                            for (YouTubePlayListResponse.Item item :
                                    result.getItems()) {
                                listItems.add(new YouTubeItem(item));
                            }
                        }
                        return Observable.just(listItems);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onLoaded, this::onError);
    }

    /**
     * Handles both the first page and later pages; clearing mSubs is what lets the next
     * loadMoreItems call start.
     */
    private void onLoaded(ArrayList<YouTubeItem> list) {
        hideLoading();
        updateList(list);
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

    /**
     * Logs, hides progress and shows a toast, then clears mSubs so a later scroll can retry
     * paging.
     */
    private void onError(Throwable t) {
        Timber.e(t);
        hideLoading();
        Toast.makeText(getContext(), getString(R.string.default_error), Toast.LENGTH_SHORT).show();
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

    private void updateList(ArrayList<YouTubeItem> list) {
        updateList(list, null);
    }

    /**
     * mItems always accumulates, but the build branch gives TVAdapter only the new items, while
     * the reuse branch hands it the whole accumulated list.
     */
    private void updateList(ArrayList<YouTubeItem> newItems, YouTubeItem clicked) {
        if (mItems == null)
            mItems = new ArrayList<>();
        if (newItems != null && !newItems.isEmpty()) {
            mItems.addAll(newItems);
        }
        if (mLoadAdapter == null) {
            if (mAdapter != null)
                mAdapter.releaseVideo();
            // The clicked item, null on normal loads, goes to the new adapter, which decides how
            // to present it.
            mAdapter = new TVAdapter(getActivity(), newItems, clicked, mAuxVideoContainer, new TVAdapter.Callback() {
                @Override
                public void stopCurrentPlayer() {
                    if (mMediaController != null && mMediaController.getTransportControls() != null)
                        mMediaController.getTransportControls().stop();
                }

                @Override
                public void onFullScreen(boolean fullScreen) {
                    setFullScreen(fullScreen);
                }

                @Override
                public void onItemClick(YouTubeItem item) {
                    // A click rebuilds the list around the clicked item: adapters are dropped so
                    // the build branch runs, and mItems is nulled so the copied items are added
                    // back once instead of twice.
                    if (mLoadAdapter != null)
                        mLoadAdapter.setEnabledAttachStage(false);
                    mLoadAdapter = null;
                    if (mAdapter != null)
                        mAdapter.releaseVideo();
                    mAdapter = null;
                    mAuxVideoContainer.removeAllViews();
                    ArrayList<YouTubeItem> tmpItems = new ArrayList<>();
                    if (mItems != null && !mItems.isEmpty())
                        tmpItems.addAll(mItems);
                    mItems = null;
                    // Example: 20 loaded items are copied, mItems becomes null, and updateList
                    // re-adds the 20, leaving mItems at 20 rather than 40.
                    updateList(tmpItems, item);
                }
            });
            // Attach and detach events are forwarded to the current mAdapter, looked up at call
            // time so a replaced adapter receives them.
            mLoadAdapter = new LoadMoreAdapter(mAdapter, this::loadMoreItems,
                    new LoadMoreAdapter.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
                            if (mAdapter != null)
                                mAdapter.viewAttached(holder);
                        }

                        @Override
                        public void onViewDetachedToWindow(RecyclerView.ViewHolder holder) {
                            if (mAdapter != null)
                                mAdapter.viewDetached(holder);
                        }
                    });
            // Scrolls the channel strip so the selected channel is on screen after each rebuild.
            mChannelsRecycler.getLayoutManager().scrollToPosition(mChannelsAdapter.getItemSelected());
            mContentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            mContentRecycler.setNestedScrollingEnabled(false);
            mContentRecycler.setAdapter(mLoadAdapter);
        } else {
            // Reuse path for later pages: the adapter gets the full accumulated list, and paging
            // is only re-armed when the page brought items.
            mAdapter.setList(mItems);
            mLoadAdapter.setAdapter(mAdapter);
            if (newItems != null && !newItems.isEmpty())
                mLoadAdapter.allowLoadingMore();
        }
        // Runs after both branches, so a single-page playlist tells the wrapper on its first load
        // that no more pages exist.
        if (mNextPageToken == null || mNextPageToken.isEmpty())
            mLoadAdapter.noMoreItems();
    }

    /**
     * Fixed-channel path: always tries the live lookup for one hard-coded channel, fetches one
     * hard-coded playlist, and hands the result to onLoadedLiveJP instead of the paged list.
     */
    private void loadChannel() {
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
        showLoading();
        mSubs = getLiveVideo("UCn5zjuhQbmyTppLtRBODRiA")
                .flatMap(liveItem -> {
                    mLiveItem = liveItem;
                    return mYouTubeApiService.getYouTubeApiInterface().getPlaylist("snippet", "UUd2xozcWbqaJgjBtYHHBTfH", "", MAX_RESULTS, YOUTUBE_API_KEY);
                })
                .flatMap(result -> {
                    mNextPageToken = result.getNextPageToken();
                    ArrayList<YouTubeItem> listItems = new ArrayList<>();
                    if (result.getItems() != null) {
                        for (YouTubePlayListResponse.Item item :
                                result.getItems()) {
                            listItems.add(new YouTubeItem(item));
                        }
                    }
                    return Observable.just(sortList(listItems));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadedLiveJP, this::onError);
    }

    /**
     * Shows one player: the live video when one was found, flagged as live, otherwise the first
     * playlist entry, flagged as not live.
     */
    private void onLoadedLiveJP(ArrayList<YouTubeItem> list) {
        hideLoading();
        // Any paged adapter's video is released first so two players never run at once.
        if (mAdapter != null)
            mAdapter.releaseVideo();
        mVideoAdapter = new TVYoutubePlayerAdapter(mLiveItem != null ? mLiveItem : list.get(0), mLiveItem != null,
                new TVYoutubePlayerAdapter.Callback() {
                    @Override
                    public void stopCurrentPlayer() {
                        if (mMediaController != null && mMediaController.getTransportControls() != null)
                            mMediaController.getTransportControls().stop();
                    }

                    @Override
                    public void onFullScreen(boolean fullScreen) {
                        setFullScreen(fullScreen);
                    }
                });
        mContentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mContentRecycler.setNestedScrollingEnabled(false);
        mContentRecycler.setAdapter(mVideoAdapter);
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

    /**
     * True when either adapter reports playback; the orientation listener checks it before
     * switching full screen.
     */
    private boolean isVideoPlaying() {
        return (mAdapter != null && mAdapter.isPlaying()) ||
                (mVideoAdapter != null && mVideoAdapter.isPlaying());
    }

    /**
     * Called from the adapters' full-screen buttons; when no rotation hint has been recorded, 3 is
     * passed, which is not 1, so plain landscape is requested.
     */
    private void setFullScreen(boolean enableFullScreen) {
        View player;
        if ((player = getCurrentPlayerView()) != null) {
            if (enableFullScreen) {
                openFullscreenDialog(player, mCurrentOrientation == Configuration.ORIENTATION_UNDEFINED ? 3 : mCurrentOrientation);
            } else {
                closeFullscreenDialog(player);
            }
        }
    }

    /**
     * mAdapter is checked first, so when both adapters hold a player view the paged list's player
     * is returned.
     */
    @Nullable
    private View getCurrentPlayerView() {
        View player = null;
        if (mAdapter != null && mAdapter.getPlayerView() != null) {
            player = mAdapter.getPlayerView();
        } else if (mVideoAdapter != null && mVideoAdapter.getPlayerView() != null) {
            player = mVideoAdapter.getPlayerView();
        }
        return player;
    }

    /**
     * Hint 1 requests reverse landscape and any other value plain landscape; the view is moved
     * inside the show listener, after the dialog is shown, and removed from its old parent first
     * because a view can have only one parent.
     */
    private void openFullscreenDialog(View player, int orientation) {
        if (getActivity() != null && player != null) {
            if (orientation == 1) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            mFullScreenDialog.setOnShowListener(dialog -> {
                mFullscreen = true;
                if (player instanceof YouTubePlayerView) {
                    ((YouTubePlayerView) player).enterFullScreen();
                }
                ((ViewGroup) player.getParent()).removeView(player);
                ((FrameLayout) mFullScreenDialog.findViewById(R.id.dialogPlayerContainer)).addView(player);
            });
            mFullScreenDialog.show();
        }
    }

    /**
     * Forces portrait, detaches the player from the dialog, and puts it back into the first row's
     * container when that row is laid out, choosing the container id by adapter type; otherwise it
     * parks the player in the auxiliary frame.
     */
    private void closeFullscreenDialog(View player) {
        if (getActivity() != null && player != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (player instanceof YouTubePlayerView) {
                ((YouTubePlayerView) player).exitFullScreen();
            }
            ((ViewGroup) player.getParent()).removeView(player);
            View firstItem = null;
            // With a row 0 view but an adapter of neither type, no container is found and the
            // player is left detached.
            if ((firstItem = mContentRecycler.getLayoutManager().findViewByPosition(0)) != null) {
                FrameLayout auxPlayerContainer = null;
                if (mContentRecycler.getAdapter() != null) {
                    if (mContentRecycler.getAdapter() instanceof LoadMoreAdapter) {
                        auxPlayerContainer = firstItem.findViewById(R.id.playerContainer);
                    } else if (mContentRecycler.getAdapter() instanceof TVYoutubePlayerAdapter) {
                        auxPlayerContainer = firstItem.findViewById(R.id.player_container);
                    }
                }
                if (auxPlayerContainer != null)
                    auxPlayerContainer.addView(player, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                mAuxVideoContainer.addView(player, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mFullscreen = false;
            // The show listener is cleared before dismissing, so the dialog keeps no reference to
            // the moved player.
            mFullScreenDialog.setOnShowListener(null);
            mFullScreenDialog.dismiss();
        }
    }

    /**
     * Releases both players, stops the orientation listener and cancels any pending request so no
     * callback reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null)
            mAdapter.releaseVideo();
        if (mVideoAdapter != null)
            mVideoAdapter.releasePlayer();
        if (mSimpleOrientationListener != null) {
            mSimpleOrientationListener.disable();
            mSimpleOrientationListener = null;
        }
        if (mSubs != null) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

}
