/*
 * Shows one pager page: a RecyclerView list of a station's live channels, built from the arguments
 * set by instantiate. onCreate reads the arguments and the data manager, and onCreateView binds
 * the view and calls updateUI. The parent HomeFragment calls updateUI again on page changes and on
 * resume. Item clicks go through the listener the parent sets, which opens the station.
 */
package com.jalvonex.jovempan.ui.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.DataManager;
import com.jalvonex.jovempan.data.network.model.FeedModel;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.jalvonex.jovempan.utils.views.HomeItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HomeItemFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private DataManager mDataManager;
    private OnHomeItemClickListener onHomeClickListener;

    private StationsEnum mStation;
    private int mScreenWidth;
    private int mPaddingBottom;

    /**
     * Values go into the arguments Bundle so they survive when the pager restores the fragment
     * from saved state.
     */
    static HomeItemFragment instantiate(StationsEnum station, int width, int paddingBottom) {
        HomeItemFragment fragment = new HomeItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("station", station);
        args.putInt("width", width);
        args.putInt("padding_bottom", paddingBottom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStation = (StationsEnum) getArguments().getSerializable("station");
            // Missing values default to 0.
            mScreenWidth = getArguments().getInt("width", 0);
            mPaddingBottom = getArguments().getInt("padding_bottom", 0);
        }
        mDataManager = MvpApp.getComponent().getDataManager();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_item, container, false);
        ButterKnife.bind(this, view);

        updateUI();

        return view;
    }

    /**
     * Rebuilds the list on each call with a new layout manager and adapter. It returns without
     * change if onCreate has not run or no station was given.
     */
    public void updateUI() {
        if (mDataManager == null || mStation == null)
            return;

        List channels = new ArrayList<>();
        // JP_FEED_NEWS gets a single empty FeedModel, so its page shows one item; other stations
        // take their live channels from the data manager.
        if (mStation == StationsEnum.JP_FEED_NEWS){
            channels.add(new FeedModel());
        } else channels = mDataManager.getLiveChannelByStation(mStation);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The decoration is added once; later calls keep it.
        if (mRecyclerView.getItemDecorationCount() == 0)
            mRecyclerView.addItemDecoration(new HomeItemDecoration(mPaddingBottom));
        mRecyclerView.setAdapter(new HomeChannelsAdapter(mStation, channels, mScreenWidth, (view, station, data) -> {
            if (onHomeClickListener != null) {
                // Reports the fragment's own station, not the one the adapter passes in.
                onHomeClickListener.onItemClick(view, mStation, data);
            }
        }));
    }

    public void setOnHomeItemClickListener(OnHomeItemClickListener listener) {
        onHomeClickListener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onHomeClickListener = null;
    }

    public interface OnHomeItemClickListener {
        void onItemClick(View view, StationsEnum station, FeedModel data);
    }
}
