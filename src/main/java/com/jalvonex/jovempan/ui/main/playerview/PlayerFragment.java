package com.jalvonex.jovempan.ui.main.playerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.controller.MediaController;
import com.jalvonex.jovempan.controller.MediaLibrary;
import com.jalvonex.jovempan.data.network.ApiClient;
import com.jalvonex.jovempan.data.network.model.podcast.PodcastChannelResponse;
import com.jalvonex.jovempan.data.network.model.pojowebplaylist.WebPlayList;
import com.jalvonex.jovempan.ui.base.BaseFragment;
import com.jalvonex.jovempan.utils.ActivityCallback;
import com.jalvonex.jovempan.utils.LayoutUtils;
import com.jalvonex.jovempan.utils.Utility;
import com.jalvonex.jovempan.utils.enums.AnalyticsEnum;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Full-screen player for web radio or podcast playlists. The footer player is disabled from
 * onStart and re-enabled in onStop. The fragment listens to the shared MediaController only while
 * started.
 */
public class PlayerFragment extends BaseFragment implements MediaController.OnConnectionChangeListener
{
    /* Attributes */
    private StationsEnum mStation;
    /**
     * Created in onStart and set to null in onStop, so each start registers a fresh callback.
     */
    private MediaCallback mMediaCallback;
    private String mPlaylistUrl;
    /**
     * Media id the UI must match before it follows controller updates. Null accepts any media of
     * this station and channel. It is cleared on next and previous so the newly selected track is
     * still accepted.
     */
    private String mSelectedMediaId;
    private PodcastChannelResponse mPodcastResponse;
    private String mChannel;
    /**
     * Built once per view creation. Its first item is what is shown before playback state arrives.
     */
    private ArrayList<MediaMetadataCompat> mPlaylist;
    /**
     * Becomes true in onServiceConnected. Until then, play requests are deferred through
     * mAutoPlayWaiting.
     */
    private boolean mServiceConnected;
    private ActivityCallback mActivityCallback;
    private Tracker mTracker;
    /**
     * 0 hides the back button in onStart, and any other value shows it.
     */
    private int mNavigationFrom ;
    /**
     * Set when play is requested before the media service is connected. onServiceConnected
     * consumes it and starts playback.
     */
    private boolean mAutoPlayWaiting;
    /**
     * True while the user drags the seek bar. The progress animator cancels itself rather than
     * overwrite the thumb position.
     */
    private boolean mIsTracking = false;
    /**
     * Drives the seek bar between playback state updates. It is replaced on each state change and
     * cancelled in onDestroyView.
     */
    private ValueAnimator mProgressAnimator;
    /**
     * Index into the podcast channel list. It defaults to 0 when absent.
     */
    private int mPodcastPosition;

    /* Injections */
    @Inject
    protected MediaController mMediaController;

    /* Widgets */
    @BindView(R.id.buttonPrev)
    ImageView mBtnPrev;
    @BindView(R.id.buttonNext)
    ImageView mBtnNext;
    @BindView(R.id.play)
    ImageView mBtnPlay;
    @BindView(R.id.pause)
    ImageView mBtnPause;
    @BindView(R.id.loading_spinner)
    ProgressBar mLoadingSpinner;
    @BindView(R.id.loading_layout)
    FrameLayout mLoadingLayout;
    @BindView(R.id.seekBuffer)
    SeekBar mSeekBar;
    @BindView(R.id.cover_image)
    ImageView mCoverImage;
    @BindView(R.id.bottomLayout)
    LinearLayout mBottomLayout;
    @BindView(R.id.controls_layout)
    LinearLayout mControlsLayout;
    @BindView(R.id.txt_start_duration)
    TextView mTxtStartDuration;
    @BindView(R.id.txt_end_duration)
    TextView mTxtEndDuration;
    @BindView(R.id.txtTitle)
    TextView mTxtTitle;
    @BindView(R.id.txtSubtitle)
    TextView mTxtSubtitle;
    @BindView(R.id.img_container)
    FrameLayout mImgContainer;
    /**
     * Released in onDestroyView, after which the bound widgets must not be used.
     */
    Unbinder unbinder;

    /**
     * OnSeekBarChangeListener
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
        // Text and playback are updated on release and by the animator, so nothing is needed while
        // the thumb moves.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // Empty
        }

        // The flag is read by the progress animator's update listener.
        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            // This stops the running progress animator on its next frame, so the drag is not
            // fought by animated updates.
            mIsTracking = true;
        }

        // The seek only reaches the controller when it is playing this channel. Otherwise
        // releasing the thumb leaves playback untouched. Progress is in the same units as the max,
        // which is the duration.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // Check if mediaController is not null and the same channel
            if (mMediaController != null && mMediaController.isSameChannel(mChannel))
            {
                // Seek to the selected position
                mMediaController.getTransportControls().seekTo(seekBar.getProgress());
            }

            // False again
            mIsTracking = false;
        }
    };

    /* Methods */
    /**
     * Create a new instance
     * @return PlayerFragment
     */
    public static PlayerFragment newInstance(int navigationFrom,
                                             StationsEnum station,
                                             String channel,
                                             String url)
    {
        // Create instance
        PlayerFragment playerFragment = new PlayerFragment();

        // Setup arguments
        Bundle arguments = new Bundle();
        // Argument keys must match those read in onCreate.
        arguments.putInt("NAVIGATION_FROM_KEY", navigationFrom);
        arguments.putSerializable("STATION_KEY", station);
        // The channel is stored as a Serializable String. onCreate reads it back with getString.
        arguments.putSerializable("CHANNEL_KEY", channel);
        arguments.putString("PLAYLIST_URL_KEY", url);

        // Pass through
        playerFragment.setArguments(arguments);

        // Return instance
        return playerFragment;
    }
    /**
     * New Instance for Podcast options
     * @param station
     * @param channel
     * @param podcastChannelResponse
     * @return PlayerFragment
     */
    public static PlayerFragment newInstance(int navigationFrom,
                                             StationsEnum station,
                                             String channel,
                                             PodcastChannelResponse podcastChannelResponse,
                                             int position)
    {
        // Create instance
        PlayerFragment playerFragment = new PlayerFragment();

        // Podcast builder
        Bundle arguments = new Bundle();
        arguments.putInt("NAVIGATION_FROM_KEY", navigationFrom);
        arguments.putSerializable("STATION_KEY", station);
        arguments.putSerializable("CHANNEL_KEY", channel);
        // The whole podcast response travels in the arguments, so it must be Serializable.
        arguments.putSerializable("PODCAST_RESPONSE_KEY", podcastChannelResponse);
        // This index selects both the starting item and mSelectedMediaId in onCreate.
        arguments.putInt("PODCAST_POSITION_KEY", position);

        // Pass through
        playerFragment.setArguments(arguments);

        // Return instance
        return playerFragment;
    }

    /**
     * onCreate
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so mStation stays null and loadPlaylist
        // only hides the loading layout.
        if (getArguments() != null)
        {
            // Get navigation from
            mNavigationFrom = getArguments().getInt("NAVIGATION_FROM_KEY");

            // Station
            mStation = (StationsEnum) getArguments().getSerializable("STATION_KEY");

            // Channel
            mChannel = getArguments().getString("CHANNEL_KEY");

            // Playlist url
            mPlaylistUrl = getArguments().getString("PLAYLIST_URL_KEY");

            // Get podcast
            mPodcastResponse = (PodcastChannelResponse) getArguments().getSerializable("PODCAST_RESPONSE_KEY");

            // Podcast position
            mPodcastPosition = getArguments().getInt("PODCAST_POSITION_KEY", 0);

            // Setup media id
            if (mPodcastResponse != null &&
                    mPodcastResponse.getChannelList() != null)
            {
                // mPodcastPosition must index an existing item of the channel list, or get()
                // throws. That includes an empty list, because this runs before
                // loadPodcastPlaylist checks for emptiness. The item's media URL is used as the
                // media id that playback is matched against.
                mSelectedMediaId = mPodcastResponse.getChannelList().get(mPodcastPosition).getMediaUrl();
            }
        }

        // Get media controller
        mMediaController = MvpApp.getComponent().getMediaController();

        // Analytics
        mTracker = MvpApp.getInstance().getDefaultTracker();
    }

    /**
     * onCreateView
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Get view
        View view = inflater.inflate(R.layout.fragment_player, container, false);

        // Unbinder Self View
        unbinder = ButterKnife.bind(this, view);

        // Enabled to false
        mSeekBar.setEnabled(false);

        // Setup progress to zero
        mSeekBar.setProgress(0);

        // Setup listener
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        // Get context
        if (getContext() != null)
        {
            // Get drawable
            Drawable progressDrawable = mSeekBar.getProgressDrawable();

            // Apply filter
            progressDrawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        // Load playlist
        loadPlaylist();

        // Return
        return view;
    }

    /**
     * onAttach ActivityCallback
     * @param activity
     */
    @Override
    public void onAttach(Context activity)
    {
        // Super
        super.onAttach(activity);

        // Setup activity
        try
        {
            // The host activity must implement ActivityCallback. Back button and footer player
            // visibility are driven through it.
            mActivityCallback = (ActivityCallback) activity;
        }
        catch (ClassCastException e)
        {
            throw new RuntimeException(activity.toString() + " must implement ActivityCallback");
        }
    }

    /**
     * onDetach ActivityCallback
     */
    @Override
    public void onDetach()
    {
        // Super
        super.onDetach();

        // Clean up
        mActivityCallback = null;
    }

    /**
     * onStart
     */
    @Override
    public void onStart()
    {
        // Super
        super.onStart();

        // Check from
        if (mNavigationFrom == 0 && mActivityCallback != null)
        {
            // Hide the top button
            mActivityCallback.hideBackButton();
        }
        else if (mActivityCallback != null)
        {
            // Show the top button
            mActivityCallback.showBackButton();
        }

        // Check for callback
        if (mActivityCallback != null)
        {
            // Disabled footer player
            mActivityCallback.enabledFooterPlayer(false);
        }

        // Check for media controller
        if (mMediaController != null)
        {
            // Start the media controller
            mMediaController.onStart(this);

            // Check for callback
            if (mMediaCallback == null)
            {
                // Create new instance
                mMediaCallback = new MediaCallback();
            }

            // Register callback
            mMediaController.registerCallback(mMediaCallback);
        }
    }

    /**
     * onResume
     */
    @Override
    public void onResume()
    {
        // Super
        super.onResume();

        // Check fields for analytics
        if (mTracker != null &&
                mStation != null)
        {
            // Create string
            String screen = null;

            // Switch station
            switch (mStation)
            {
                // The screen name is a format string that receives the channel, or an empty string
                // when the channel is null.
                case JP_WEB_RADIO:
                    screen = AnalyticsEnum.PLAYER_WEB_RADIO.getScreenName();
                    break;

                case JP_PODCAST:
                    screen = AnalyticsEnum.PLAYER_PODCAST.getScreenName();
                    break;

                // Other stations send no screen view.
                default:
                    break;
            }

            // Check for screen
            if (screen != null)
            {
                // Send event
                mTracker.setScreenName(String.format(screen,(mChannel != null) ? mChannel : ""));
                // The hit uses the screen name set on the tracker just above.
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    /**
     * loadPlaylist
     */
    private void loadPlaylist()
    {
        // Check for station
        if (mStation != null)
        {
            // Switch station
            switch (mStation)
            {
                // Web radio playlists are fetched from mPlaylistUrl. Podcast playlists are built
                // from the response passed in the arguments.
                case JP_WEB_RADIO:
                    // Web radio request
                    loadWebRadioPlaylist();
                    break;

                case JP_PODCAST:
                    // Podcast playlist
                    loadPodcastPlaylist();
                    break;

                // Any other station has no playlist source here.
                default:
                    // Show error
                    showError();
                    break;
            }
        }
        else
        {
            // Show error
            showError();
        }
    }

    /**
     * loadWebRadioPlaylist
     */
    private void loadWebRadioPlaylist()
    {
        // Create new instance
        Call<WebPlayList> webPlayListCall = ApiClient.get().getWebPlayList(mPlaylistUrl);

        // Setup request
        webPlayListCall.enqueue(new Callback<WebPlayList>()
        {
            // A null body or a body without acervos yields an empty list. If the converted
            // playlist is then null or empty, the loading layout is hidden and nothing plays.
            @Override
            public void onResponse(@NonNull Call<WebPlayList> call,
                                   @NonNull Response<WebPlayList> response)
            {
                // Create new array
                ArrayList webAcervos = new ArrayList<>();

                // Check response
                if (response.body() != null && response.body().getAcervos() != null)
                {
                    // Setup response
                    webAcervos = new ArrayList<>(response.body().getAcervos());
                }

                // Setup playlist
                mPlaylist = MediaLibrary.INSTANCE.convertPlaylist(
                        getContext(),
                        mStation != null ? mStation.name() : "",
                        mChannel,
                        webAcervos);

                // Check for playlist
                if (mPlaylist == null || mPlaylist.isEmpty())
                {
                    // Show error
                    showError();
                }
                else
                {
                    // Call update player
                    updatePlayer();

                    // Try to auto play
                    autoPlay();
                }
            }

            // On a network failure the loading layout is hidden and nothing plays.
            @Override
            public void onFailure(@NonNull Call<WebPlayList> call, @NonNull Throwable t)
            {
                // Debug error
                Timber.e(t);

                // Show error
                showError();
            }
        });
    }

    /**
     * loadPodcastPlaylist
     */
    private void loadPodcastPlaylist()
    {
        // Make sure channel list exists
        if (mPodcastResponse == null ||
                mPodcastResponse.getChannelList() == null ||
                mPodcastResponse.getChannelList().isEmpty())
        {
            // Show error
            showError();
        }
        else
        {
            // Setup playlist
            mPlaylist = MediaLibrary.INSTANCE.convertPlaylist(
                    getContext(),
                    mStation != null ? mStation.name() : "",
                    mPodcastResponse.getChannelList(),
                    mPodcastPosition);

            // Check for null
            if (mPlaylist == null || mPlaylist.isEmpty())
            {
                // Show error
                showError();
            }
            else
            {
                // Call update player
                updatePlayer();

                // Try to auto play
                autoPlay();
            }
        }
    }

    /**
     * updatePlayer
     */
    private void updatePlayer()
    {
        // Create metadata
        MediaMetadataCompat metadata = null;

        // Check for array
        if (mPlaylist != null)
        {
            // Take the first item
            metadata = mPlaylist.get(0);
        }

        // Check for webradio
        if (mStation != null &&
                mStation == StationsEnum.JP_WEB_RADIO &&
                mMediaController.isPlaying() &&
                mMediaController.getMediaController() != null)
        {
            // Get metadata from mediaController
            MediaMetadataCompat currentMetadata = mMediaController.getMediaController().getMetadata();

            // Check if same station and channel
            if (currentMetadata != null &&
                    currentMetadata.getBundle() != null &&
                    currentMetadata.getDescription() != null &&
                    currentMetadata.getDescription().getMediaId() != null )
            {
                // Setup channel
                String channel = currentMetadata.getBundle().getString("METADATA_KEY_CHANNEL");

                // Check for channel
                if (mChannel != null &&
                        channel != null &&
                        channel.equals(mChannel) &&
                        mPlaylist != null)
                {
                    // Setup current metadata
                    metadata = currentMetadata;
                }
            }
        }

        // Update the player with the chosen metadata
        updatePlayer(metadata);

        // Hide loading layout
        if (mLoadingLayout != null)
        {
            // Before this, updatePlayer shows the first playlist item. If web radio is already
            // playing this same channel, it shows the controller's current metadata instead, so
            // the title matches what is audible.
            mLoadingLayout.setVisibility(View.GONE);
        }
    }


    /**
     * updatePlayer
     */
    private void updatePlayer(MediaMetadataCompat metadata)
    {
        // Check if mediaId is the same
        if (mSelectedMediaId == null ||
                (metadata != null &&
                        metadata.getDescription() != null &&
                        metadata.getDescription().getMediaId() != null &&
                        metadata.getDescription().getMediaId().equals(mSelectedMediaId)))
        {
            // Get description
            MediaDescriptionCompat description = metadata != null ? metadata.getDescription() : null;

            // Make sure its not null
            if (description != null)
            {
                // Setup totals
                int total = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);

                // Check for seek bar
                if (mSeekBar != null)
                {
                    // The max is the track duration from the metadata, so seek bar progress,
                    // seekTo and the duration labels all share those units.
                    mSeekBar.setMax(total);
                }

                // Duration
                if (mTxtStartDuration != null)
                {
                    mTxtStartDuration.setText(LayoutUtils.convertDuration(0L));
                }

                // Duration
                if (mTxtEndDuration != null)
                {
                    mTxtEndDuration.setText(LayoutUtils.convertDuration(total));
                }

                // Check for fields
                if (mTxtTitle != null)
                {
                    mTxtTitle.setText((description.getTitle() != null) ? description.getTitle() : "");
                }

                // Check for fields
                if (mTxtSubtitle != null)
                {
                    mTxtSubtitle.setText((description.getSubtitle() != null) ? description.getSubtitle() : "");
                }

                // Reset the image
                if (mCoverImage != null)
                {
                    // The old cover is cleared first so the previous track's art is not shown
                    // while the new one loads.
                    mCoverImage.setImageBitmap(null);
                }

                // Setup icon url
                String iconUrl = (description.getIconUri() != null) ? description.getIconUri().toString() : null;

                // Call the image loader
                ImageLoader.getInstance().loadImage(iconUrl, new SimpleImageLoadingListener()
                {
                    // The container is resized to the device width minus 70 dp, with the height
                    // kept in the image's aspect ratio. For example, a 1080 px wide device at 3x
                    // density gives 1080 - 210 = 870 px. A 600x400 image then gets a height of 400
                    // * 870 / 600 = 580 px.
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        // Check for image and image container
                        if (loadedImage != null &&
                                mImgContainer != null)
                        {
                            // Get bitmap size
                            int imgBitmapWidth = loadedImage.getWidth();
                            // The multiplication happens in float before the division, so integer
                            // division does not drop precision.
                            int imgBitmapHeight = loadedImage.getHeight();

                            // Get width
                            int newWidth = (LayoutUtils.getDeviceWidth(getActivity()) - LayoutUtils.convertDpToPixel(70));

                            // Get height keeping the aspect ratio
                            float scaleHeight = (float) imgBitmapHeight * newWidth / imgBitmapWidth;
                            // Truncation toward zero may lose up to one pixel of height.
                            int newHeight = (int) scaleHeight;

                            // Get layout params
                            ViewGroup.LayoutParams layoutParams = mImgContainer.getLayoutParams();

                            // Setup layout
                            layoutParams.width = newWidth;
                            // Only the container is resized. The bitmap itself is set on the cover
                            // image afterwards.
                            layoutParams.height = newHeight;

                            // Setup new params
                            mImgContainer.setLayoutParams(layoutParams);

                            // Check for ui thread
                            if (getActivity() != null)
                            {
                                // Run on UI
                                getActivity().runOnUiThread(() ->
                                {
                                    // Check for cover image
                                    if (mCoverImage != null)
                                    {
                                        // Setup cover image from response
                                        mCoverImage.setImageBitmap(loadedImage);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * autoPlay
     */
    private void autoPlay()
    {
        // Make sure MediaController is not null
        if (mMediaController != null &&
                !mMediaController.isPlaying())
        {
            // Check connection
            if (mServiceConnected)
            {
                // Disable waiting
                mAutoPlayWaiting = false;

                // Play audio
                playAudio();
            }
            else
            {
                // Enabled waiting
                mAutoPlayWaiting = true;
            }
        }
    }

    /**
     * showError
     */
    private void showError()
    {
        // Hide spinner
        if (mLoadingLayout != null)
        {
            // An error only hides the loading layout. No message is shown and no retry is made.
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * playAudio
     */
    private void playAudio()
    {
        // Start waiting animation
        updateControllersView(true, true);

        // Handler
        Handler handler = new Handler();
        // The spinner is shown immediately, and the playlist swap and play run 100 ms later on the
        // calling thread's looper. The controller's playlist is cleared before adding, so it holds
        // only this fragment's items. Without a network connection only a toast is shown.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Check for internet connection
                if (Utility.isNetworkConnected(getActivity()) &&
                        mMediaController != null)
                {
                    // Clear playlist
                    mMediaController.clearPlaylist();

                    // Add playlist
                    mMediaController.addPlaylist(mPlaylist);

                    // Make sure transport controls are not null
                    if (mMediaController.getTransportControls() != null)
                    {
                        // Play
                        mMediaController.getTransportControls().play();
                    }
                }
                else if (getContext() != null)
                {
                    // Show toast
                    Toast.makeText(getActivity(), getContext().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        }, 100);
    }

    /**
     * updateControllersView
     * @param isPause boolean
     * @param isLoading boolean
     */
    private void updateControllersView(boolean isPause, boolean isLoading)
    {
        // Debug loading
        Timber.i("Loading %s", isLoading);

        // Check for loading
        if (isLoading)
        {
            // Hide play and pause
            if (mBtnPause != null)
            {
                // Hide
                mBtnPause.setVisibility(View.GONE);
            }
            // Loading hides both buttons, and isPause is ignored in this case.
            if (mBtnPlay != null)
            {
                // Hide
                mBtnPlay.setVisibility(View.GONE);
            }
            // Widgets may already be null after unbinding, hence each check.
            if (mLoadingSpinner != null)
            {
                // Show spinner
                mLoadingSpinner.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Hide spinner
            if (mLoadingSpinner != null)
            {
                // Hide spinner
                mLoadingSpinner.setVisibility(View.GONE);
            }

            // Check current status
            if (isPause)
            {
                // Hide pause button
                if (mBtnPause != null)
                {
                    // Hide
                    mBtnPause.setVisibility(View.GONE);
                }
                // The paused state offers play.
                if (mBtnPlay != null)
                {
                    // Show play
                    mBtnPlay.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // Check for button play
                if (mBtnPlay != null)
                {
                    // Hide play
                    mBtnPlay.setVisibility(View.GONE);
                }
                // The playing state offers pause.
                if (mBtnPause != null)
                {
                    // Show pause
                    mBtnPause.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * onClickPrevious
     */
    @OnClick(R.id.buttonPrev)
    protected void onPrevious()
    {
        // Check for transport controls
        if (mMediaController != null &&
                mMediaController.getTransportControls() != null)
        {
            // Just in case be sure to have this to null
            mSelectedMediaId = null;

            // Call previous
            mMediaController.getTransportControls().skipToPrevious();
        }
    }

    /**
     * Click play button
     */
    @OnClick(R.id.play)
    protected void onClickPlay()
    {
        // Check if service is connected
        if (mServiceConnected)
        {
            // Resume if the same station, channel and media are loaded
            if (mMediaController.isSameStation(mStation) &&
                    mMediaController.isSameChannel(mChannel) &&
                    (mSelectedMediaId == null || mMediaController.isPlayingSameMedia(mSelectedMediaId)) &&
                    mMediaController.getTransportControls() != null)
            {
                // Resume play
                mMediaController.getTransportControls().play();
            }

            // Play from the station and channel
            else
            {
                // Play
                playAudio();
            }
        }
        else
        {
            // Waiting for service connection
            mAutoPlayWaiting = true;
        }
    }

    /**
     * Click pause button
     */
    @OnClick(R.id.pause)
    protected void onClickPause()
    {
        // Make sure mediacontroller is not null
        if (mMediaController != null &&
                mMediaController.getTransportControls() != null)
        {
            // Pause
            mMediaController.getTransportControls().pause();
        }
    }

    /**
     * onClickNext
     */
    @OnClick(R.id.buttonNext)
    protected void onClickNext()
    {
        // Check for transport controls
        if (mMediaController != null &&
                mMediaController.getTransportControls() != null)
        {
            // Just in case be sure to have this to null
            mSelectedMediaId = null;

            // Call next
            mMediaController.getTransportControls().skipToNext();
        }
    }

    /**
     * onServiceConnected
     * @param mediaControllerCompat
     */
    @Override
    public void onServiceConnected(MediaControllerCompat mediaControllerCompat)
    {
        // Enabled service
        mServiceConnected = true;

        // Check waiting
        if (mAutoPlayWaiting)
        {
            // Disabled flag
            mAutoPlayWaiting = false;

            // Play audio
            playAudio();
        }
    }

    /**
     * onServiceDisconnected
     */
    @Override
    public void onServiceDisconnected()
    {
        // Empty
    }

    /**
     * onStop
     */
    @Override
    public void onStop()
    {
        // Call super
        super.onStop();

        // Check for callback
        if (mActivityCallback != null)
        {
            // Enabled footer player
            mActivityCallback.enabledFooterPlayer(true);
        }

        // Check for media controller
        if (mMediaController != null)
        {
            // Remove listener as change listener
            mMediaController.removeConnectionListener(this);

            // Unregister callback
            mMediaController.removeCallback(mMediaCallback);
        }

        // Cleanup callback
        mMediaCallback = null;
    }

    /**
     * onDestroyView
     */
    @Override
    public void onDestroyView()
    {
        // Check for animator
        if (mProgressAnimator != null)
        {
            // Check animator
            mProgressAnimator.cancel();
            // The animator is cancelled before the views are unbound. Its update listener writes
            // to mSeekBar and mTxtStartDuration, which must not be touched after unbinding.
            mProgressAnimator = null;
        }

        // Call super
        super.onDestroyView();

        // Unbinder Self View
        unbinder.unbind();
    }

    /**
     * MediaCallback
     */
    private class MediaCallback extends MediaControllerCompat.Callback
    {
        /**
         * MediaCallback
         * @param state PlaybackStateCompat
         */
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state)
        {
            // Check the channel
            if (state != null &&
                    mStation != null &&
                    mChannel != null &&
                    mMediaController != null &&
                    mMediaController.isSameStation(mStation) &&
                    mMediaController.isSameChannel(mChannel) &&
                    (mSelectedMediaId == null || mMediaController.isPlayingSameMedia(mSelectedMediaId)))
            {
                // Setup metadata
                updatePlayer(mMediaController.getMediaController().getMetadata());

                // Enable seekbar
                mSeekBar.setEnabled(true);

                // Check for animator
                if (mProgressAnimator != null)
                {
                    // Cancel animator and null
                    mProgressAnimator.cancel();
                    // The previous animator must be dropped before a new one is built. Otherwise
                    // two animators would write competing values into the same seek bar.
                    mProgressAnimator = null;
                }

                // Setup progress
                int currentPosition = (int) state.getPosition();

                // Seekbar
                mSeekBar.setProgress(currentPosition);

                // Update duration start
                mTxtStartDuration.setText(LayoutUtils.convertDuration(mSeekBar.getProgress()));

                // PlaybackState states
                switch (state.getState())
                {
                    // While playing, the bar is animated from the reported position to the max
                    // over the remaining time divided by the playback speed. For example, a max of
                    // 300000 ms at position 120000 gives 180000 ms at speed 1.0 and 90000 ms at
                    // speed 2.0. A negative result, when the position is already past the max
                    // (such as a max of 0), starts no animator.
                    case PlaybackStateCompat.STATE_PLAYING:
                        // Update controls
                        updateControllersView(false, false);

                        // Time left until the end
                        int timeToEnd = (int) ((mSeekBar.getMax() - currentPosition) / state.getPlaybackSpeed());

                        // Skip negative durations
                        if (timeToEnd >= 0)
                        {
                            // Start progress
                            mProgressAnimator = ValueAnimator.ofInt(currentPosition, mSeekBar.getMax()).setDuration(timeToEnd);
                            // A linear interpolator keeps the bar moving at a constant rate, so it
                            // tracks playback time instead of easing in and out.
                            mProgressAnimator.setInterpolator(new LinearInterpolator());
                            mProgressAnimator.addUpdateListener(animation ->
                            {
                                // Cancel when user click on the seek bar
                                if (mIsTracking)
                                {
                                    // Kill the animator
                                    animation.cancel();
                                    // Once cancelled because the user is dragging, the animator is
                                    // not restarted here. The bar moves again only on the next
                                    // playback state change, which replaces it with a fresh
                                    // animator.
                                    return;
                                }

                                // Setup value
                                int progress = (int) animation.getAnimatedValue();

                                // Seekbar
                                mSeekBar.setProgress(progress);

                                // Update duration start
                                mTxtStartDuration.setText(LayoutUtils.convertDuration(progress));
                            });

                            // Start the animator
                            mProgressAnimator.start();
                        }
                        // When the animator is skipped, the bar stays at the reported position
                        // until the next state change.
                        break;

                    // Buffering shows the spinner in place of both play and pause.
                    case PlaybackStateCompat.STATE_BUFFERING:
                        // Update controls
                        updateControllersView(true, true);
                        break;

                    // Paused, stopped and any other state show the play button with no spinner.
                    default:
                        // Update controls
                        updateControllersView(true, false);
                        break;
                }
            }
            else
            {
                // Update controls
                updateControllersView(true, false);
            }
        }
    }
}
