/*
 * Shows web radio categories in a two-column grid and opens a player for the category tapped.
 * onCreateView binds the views and starts loading right away, so the request runs on every view
 * creation. A successful reply builds the grid, and a tap adds a PlayerFragment over the content
 * with the category's title and playlist URL. The navigation origin passed to newInstance sets
 * back-button visibility in onStart and is passed on to the player. The host activity must
 * implement ActivityCallback, which onAttach checks.
 */
package com.jalvonex.jovempan.ui.main.webradio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.network.ApiClient;
import com.jalvonex.jovempan.data.network.model.pojowebradio.WRCategory;
import com.jalvonex.jovempan.data.network.model.pojowebradio.WebRadioCategoryPojo;
import com.jalvonex.jovempan.ui.base.BaseFragment;
import com.jalvonex.jovempan.ui.main.playerview.PlayerFragment;
import com.jalvonex.jovempan.utils.ActivityCallback;
import com.jalvonex.jovempan.utils.EqualSpacingItemDecoration;
import com.jalvonex.jovempan.utils.enums.AnalyticsEnum;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class WebRadioFragment extends BaseFragment {

    /**
     * Set in onCreateView and used in onDestroyView to clear the bound recycler.
     */
    Unbinder unbinder;
    @BindView(R.id.rvWebRadioList)
    RecyclerView mRecycler;

    /**
     * Read from the arguments; stays 0 when none were given, which onStart treats as opening from
     * the menu.
     */
    private int mNavigationFrom;
    private ActivityCallback mActivityCallback;

    private Tracker mTracker;

    public static WebRadioFragment newInstance(int navigationFrom) {
        WebRadioFragment fragment = new WebRadioFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("NAVIGATION_FROM_KEY", navigationFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNavigationFrom = getArguments().getInt("NAVIGATION_FROM_KEY");
        }

        // Fetched once per fragment instance and used to send a screen view hit on each resume.
        mTracker = MvpApp.getInstance().getDefaultTracker();

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_web_radio, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Called after binding, because updateUI uses mRecycler.
        loadCategories();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActivityCallback) {
            mActivityCallback = (ActivityCallback) context;
        } else {
            // A host without ActivityCallback fails here, at attach time, instead of at its first
            // back-button call.
            throw new RuntimeException(context.toString()
                    + " must implement ActivityCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulled so that later lifecycle calls skip the back-button calls once the fragment is
        // detached.
        mActivityCallback = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 0 means the screen was opened from the menu
        if (mNavigationFrom == 0) {
            if (mActivityCallback != null) mActivityCallback.hideBackButton();
        } else {
            if (mActivityCallback != null) mActivityCallback.showBackButton();
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        if (mTracker != null) {
            // The screen name is set before the hit, so the hit is recorded under that name.
            mTracker.setScreenName(AnalyticsEnum.WEB_RADIOS.getScreenName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }

    private void loadCategories() {

        // Without a network no request is made, and the no-connection toast is shown instead.
        if (isNetworkConnected()) {

            showLoading();

            Call<WebRadioCategoryPojo> callWebRadioCategories = ApiClient.get().getWebCategory("http://radio.example/api/playlist/?webradio=1&has_artists=0");

            callWebRadioCategories.enqueue(new Callback<WebRadioCategoryPojo>() {
                @Override
                public void onResponse(@NonNull Call<WebRadioCategoryPojo> call, @NonNull Response<WebRadioCategoryPojo> response) {
                    // A NullPointerException thrown while handling the reply is printed and not
                    // rethrown.
                    try {
                        hideLoading();

                        // Retrofit gives a null body for a non-success status, and in that case no
                        // grid is built.
                        if (response.body() != null) {
                            updateUI(response.body().getWrCategories());
                        }
                    } catch (NullPointerException exception) {
                        exception.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<WebRadioCategoryPojo> call, @NonNull Throwable t) {
                    Timber.e(t);

                    hideLoading();
                    // A screen left before the answer came shows nothing.
                    if (getContext() != null)
                        Toast.makeText(getContext(), "Server Down", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            hideLoading();
            Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    private void updateUI(List<WRCategory> source) {

        hideLoading();

        // Two columns, with 5 passed to EqualSpacingItemDecoration as its spacing.
        mRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecycler.addItemDecoration(new EqualSpacingItemDecoration(5));

        mRecycler.setAdapter(new WebRadioAdapter(source, category -> {

            // A null category opens nothing.
            if (category != null) {
                String url = category.getPlaylistUrl();
                replaceFragment(category.getTitle(), url);
            }

        }));

    }

    public void replaceFragment(String title, String webRadioUrl) {

        // Without an activity there is no fragment manager, so no transaction is made.
        if (getActivity() == null) return;

        PlayerFragment fragment = PlayerFragment.newInstance(mNavigationFrom, StationsEnum.JP_WEB_RADIO, title, webRadioUrl);
        // The back stack entry is named after PlayerFragment's class.
        String backStateName = fragment.getClass().getName();

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // slide_up plays on enter and slide_down on exit; on pop there is no enter animation and
        // slide_down plays on exit.
        ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down, 0, R.anim.slide_down);
        // add rather than replace keeps this fragment under the player, so popping the player
        // shows the grid again.
        ft.add(R.id.flContent, fragment);
        ft.addToBackStack(backStateName);
        // Allowing state loss lets the tap open the player even after state was saved, but the
        // transaction may be lost if the activity is restored.
        ft.commitAllowingStateLoss();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mRecycler, since the fragment instance can outlive its view.
        unbinder.unbind();
    }
}
