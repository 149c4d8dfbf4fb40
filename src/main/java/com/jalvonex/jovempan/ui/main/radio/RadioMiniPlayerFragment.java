/*
 * Shows a small radio player for a station handed in through fragment arguments. newInstance packs
 * the station, the navigation origin and a play flag into a Bundle. onCreate reads them back,
 * copies the origin into AppConstants, records this fragment in a static field, and fetches the
 * DataManager and the system NotificationManager. onCreateView inflates the fragment_radio_jp
 * layout, runs ButterKnife binding, and publishes the play, pause and spinner views through static
 * fields so other code can reach the newest instance's controls. Teardown clears those statics
 * only when this instance is still the recorded one.
 */
package com.jalvonex.jovempan.ui.main.radio;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.DataManager;
import com.jalvonex.jovempan.ui.base.BaseFragment;
import com.jalvonex.jovempan.utils.AppConstants;
import com.jalvonex.jovempan.utils.enums.StationsEnum;

public class RadioMiniPlayerFragment extends BaseFragment {

    /**
     * These static fields point at the views of the most recently created view hierarchy. Each
     * onCreateView overwrites them, and the latest instance clears them when its view is destroyed.
     */
    public static ImageView imgPlay;
    public static ImageView imgPause;
    public static ProgressBar loading_spinner;

    private TextView txtJPTitle;


    private StationsEnum mStation;
    private DataManager mDataManager;
    /**
     * Boxed flag that starts as false and is replaced only when arguments are present.
     */
    private Boolean play = false;

    private NotificationManager mNotificationManager;

    int mNavigationFrom;

    /**
     * Set in onCreate to the latest instance and cleared when that instance is destroyed.
     */
    public static RadioMiniPlayerFragment objMiniRadioFragment = null;

    public RadioMiniPlayerFragment() {
    }

    // CREATION

    /**
     * Use this factory method to create a new instance of this fragment
     *
     * @return A new instance of fragment RadioMiniPlayerFragment
     */
    public static RadioMiniPlayerFragment newInstance(StationsEnum station, int navigationFrom, boolean play) {
        RadioMiniPlayerFragment fragment = new RadioMiniPlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable("STATION_KEY", station);
        args.putInt("NAVIGATION_FROM_KEY", navigationFrom);
        args.putBoolean("PLAY_KEY", play);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        objMiniRadioFragment = this;

        // Without arguments the fields keep their defaults: mStation null, mNavigationFrom 0 and
        // play false, and AppConstants is left unchanged.
        if (getArguments() != null) {
            mStation = (StationsEnum) getArguments().getSerializable("STATION_KEY");
            mNavigationFrom = getArguments().getInt("NAVIGATION_FROM_KEY");
            // Stored in a shared static, so the origin of the most recently created fragment is
            // the one every reader sees.
            AppConstants.NAVIGATION_FROM_DRAWER_OR_WHEEL = mNavigationFrom;
            play = getArguments().getBoolean("PLAY_KEY");

        }

        mDataManager = MvpApp.getComponent().getDataManager();
        // getActivity() is dereferenced here, so onCreate relies on the fragment already being
        // attached to an activity.
        mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_radio_jp, container, false);

        ButterKnife.bind(this, view);

        // Until these assignments run, the statics still hold an earlier instance's views, or
        // null.
        imgPlay = view.findViewById(R.id.imgPlay);
        imgPause = view.findViewById(R.id.imgPause);
        loading_spinner = view.findViewById(R.id.loading_spinner);
        txtJPTitle = view.findViewById(R.id.txtJPTitle);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Example: fragment A is created, then B; when A's view is destroyed, objMiniRadioFragment
        // is already B, so B's play, pause and spinner references are left in place.
        if (objMiniRadioFragment == this) {
            imgPlay = null;
            imgPause = null;
            loading_spinner = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (objMiniRadioFragment == this) {
            objMiniRadioFragment = null;
        }
    }

}
