/*
 * Shows one of two podcast screens, chosen by the arguments read in onCreate. With no podcast,
 * onCreateView builds the list from PodcastEnum. With a podcast, it fetches that feed through
 * ApiClient as a String, parses the XML with Simple XML, and lists the episodes. The navigation
 * origin, also fixed by the arguments, decides in onStart whether the activity shows its back
 * button. The request in flight is held in mCall so onDestroyView can cancel it, and onFailure
 * ignores a cancelled call.
 */
package com.jalvonex.jovempan.ui.main.podcast;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.network.ApiClient;
import com.jalvonex.jovempan.data.network.model.podcast.PodcastChannelResponse;
import com.jalvonex.jovempan.ui.base.BaseFragment;
import com.jalvonex.jovempan.ui.main.playerview.PlayerFragment;
import com.jalvonex.jovempan.utils.ActivityCallback;
import com.jalvonex.jovempan.utils.LayoutUtils;
import com.jalvonex.jovempan.utils.enums.AnalyticsEnum;
import com.jalvonex.jovempan.utils.enums.PodcastEnum;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Without a podcast argument it lists every PodcastEnum title; choosing one opens this screen
 * again for that podcast, which loads its RSS feed and lists the episodes. Choosing an episode
 * opens the player in podcast mode at that episode.
 */
public class PodcastChannelFragment extends BaseFragment {

    /**
     * Feed address of a podcast, filled with PodcastEnum's URL path.
     */
    private static final String FEED_URL = "http://podcast.radio.example/%s/feed";

    @BindView(R.id.txtPodcastHeader)
    TextView mTxtHeader;
    @BindView(R.id.podcast_recycler)
    RecyclerView mRecycler;

    /**
     * A value of 0 hides the activity's back button in onStart, and any other value shows it. A
     * podcast chosen from the list always opens with 1.
     */
    private int mNavigationFrom;
    /**
     * Null gives the list of all podcasts; otherwise the fragment shows this podcast's episodes.
     */
    private PodcastEnum mPodcast;
    /**
     * Set only when the host activity implements ActivityCallback and cleared on detach, so every
     * use checks it for null.
     */
    private ActivityCallback mActivityCallback;
    private Tracker mTracker;
    private Call<String> mCall;

    public static PodcastChannelFragment newInstance(int navigationFrom) {
        return newInstance(navigationFrom, null);
    }

    /**
     * A null podcast is stored and read back as null, which selects the list of all podcasts.
     */
    private static PodcastChannelFragment newInstance(int navigationFrom, PodcastEnum podcast) {
        PodcastChannelFragment fragment = new PodcastChannelFragment();
        Bundle args = new Bundle();
        args.putInt("NAVIGATION_FROM_KEY", navigationFrom);
        args.putSerializable("PODCAST_KEY", podcast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActivityCallback) {
            mActivityCallback = (ActivityCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivityCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNavigationFrom = getArguments().getInt("NAVIGATION_FROM_KEY");
            mPodcast = (PodcastEnum) getArguments().getSerializable("PODCAST_KEY");
        }
        // The tracker can be null, and onResume checks it before use.
        mTracker = MvpApp.getInstance().getDefaultTracker();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_podcast_channel, container, false);
        setUnBinder(ButterKnife.bind(this, view));
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        if (mPodcast == null) {
            mTxtHeader.setText(R.string.podcast_header);
            // The array is kept so the click lambda maps a row position back to the same constant
            // that produced that row's title.
            final PodcastEnum[] podcasts = PodcastEnum.values();
            List<String> titles = new ArrayList<>();
            for (PodcastEnum podcast : podcasts) {
                titles.add(getString(podcast.getResTitle()));
            }
            // With null details, rows show only titles. A tap replaces this screen with a new
            // instance for the chosen podcast, using navigation origin 1.
            mRecycler.setAdapter(new PodcastAdapter(titles, null,
                    position -> openFragment(newInstance(1, podcasts[position]), false)));
        } else {
            mTxtHeader.setText(mPodcast.getResTitle());
            // The list has no adapter until the feed has been parsed.
            load();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mActivityCallback != null) {
            // For example, a screen opened from the drawer with 0 has no back button, while a
            // podcast's episode list opened with 1 shows one.
            if (mNavigationFrom == 0) {
                mActivityCallback.hideBackButton();
            } else {
                mActivityCallback.showBackButton();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTracker != null) {
            // The podcast screen name is a format pattern, filled with the podcast's title.
            mTracker.setScreenName(mPodcast == null ? AnalyticsEnum.PODCASTS_SELECTION.getScreenName() :
                    String.format(AnalyticsEnum.PODCAST.getScreenName(), getString(mPodcast.getResTitle())));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    private void load() {
        // Every response, and every failure that was not a cancel, calls hideLoading below.
        showLoading();
        // The address is FEED_URL with the podcast's URL path in place of %s.
        mCall = ApiClient.getAPI().getPodcast(String.format(FEED_URL, mPodcast.getUrlPath()));
        mCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                hideLoading();
                // The body is trimmed because XML allows no whitespace before its declaration. Any
                // parse error lands in the catch, which shows a toast and leaves the list empty.
                try {
                    // A missing body counts as an unreadable feed. The annotation strategy applies
                    // PodcastImageModel's converter.
                    updateEpisodes(new Persister(new AnnotationStrategy()).read(PodcastChannelResponse.class, response.body().trim()));
                } catch (Exception e) {
                    Timber.e(e);
                    Toast.makeText(getContext(), getString(R.string.default_load_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // The cancel in onDestroyView arrives here. Returning early avoids logging and a
                // toast for a screen that is already gone.
                if (call.isCanceled()) return;
                Timber.e(t);
                hideLoading();
                Toast.makeText(getContext(), getString(R.string.default_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each episode gets the channel title and the feed's image, which the player shows with it.
     */
    private void updateEpisodes(final PodcastChannelResponse response) {
        // Each item adds exactly one entry to titles and one to details, so both stay
        // index-aligned with the items. A null channel list gives an empty screen.
        final String channel = getString(mPodcast.getResTitle());
        List<String> titles = new ArrayList<>();
        List<String> details = new ArrayList<>();
        if (response.getChannelList() != null) {
            for (PodcastChannelResponse.Channel.Item item : response.getChannelList()) {
                // The items are changed in place, so the response handed to the player carries the
                // channel title and image.
                item.setChannelTitle(channel);
                item.setImageUrl(response.getImageUrl());
                titles.add(item.getTitle());
                // Example: an episode of 3,725,000 ms shows its formatted date, two spaces, then
                // 1:02:05.
                details.add(item.getFormattedDate() + "  " + LayoutUtils.convertDuration(item.getTotalDuration()));
            }
        }
        // The whole parsed response and the tapped index go to the player, so it can move between
        // episodes of the same feed.
        mRecycler.setAdapter(new PodcastAdapter(titles, details, position -> openFragment(
                PlayerFragment.newInstance(mNavigationFrom, StationsEnum.JP_PODCAST, channel, response, position), true)));
    }

    /**
     * The player is added over this list, like the web radio player, and a podcast's episodes
     * replace it; both go on the back stack so Back returns here.
     */
    private void openFragment(Fragment fragment, boolean player) {
        // Without an activity there is no fragment manager, so the request to open is dropped.
        if (getActivity() == null) return;
        // The class name serves as both the tag and the back stack name, so all players share one
        // name and all podcast screens share another.
        String backStateName = fragment.getClass().getName();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (player) {
            ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, 0, R.anim.slide_down);
            // Adding leaves this list and its view in place underneath, so popping the player
            // reveals it as it was.
            ft.add(R.id.flContent, fragment);
        } else {
            // Replacing removes this view. On Back, onCreateView runs again with the same
            // arguments, so an episode list fetches its feed again.
            ft.replace(R.id.flContent, fragment, backStateName);
        }
        ft.addToBackStack(backStateName);
        // Committing with state loss allowed lets a tap open the screen even after the activity
        // has saved its state. Such a transaction is not kept across a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once cancelled, the call's onFailure returns early, so it does not touch views that are
        // being unbound.
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
