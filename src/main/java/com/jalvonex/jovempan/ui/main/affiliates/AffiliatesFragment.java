/*
 * Shows the affiliate list. On view creation it uses the affiliates DataManager already holds or,
 * if there are none, downloads an XML list through ApiClient, parses it with Simple XML, saves it
 * to DataManager and fills the RecyclerView. Tapping an affiliate replaces the main content frame
 * with a RadioFragment for it and adds that change to the back stack. The origin value given to
 * newInstance decides in onStart whether the host's back button shows, and onResume reports the
 * screen to Analytics.
 */
package com.jalvonex.jovempan.ui.main.affiliates;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.DataManager;
import com.jalvonex.jovempan.data.network.ApiClient;
import com.jalvonex.jovempan.data.network.model.affiliates.AffiliateModel;
import com.jalvonex.jovempan.data.network.model.affiliates.AffiliatesResponse;
import com.jalvonex.jovempan.ui.base.BaseFragment;
import com.jalvonex.jovempan.ui.main.radio.RadioFragment;
import com.jalvonex.jovempan.utils.ActivityCallback;
import com.jalvonex.jovempan.utils.AppConstants;
import com.jalvonex.jovempan.utils.enums.AnalyticsEnum;
import com.jalvonex.jovempan.utils.enums.StationsEnum;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import javax.inject.Inject;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class AffiliatesFragment extends BaseFragment {

/**
 * The origin goes into the arguments bundle, so it survives the fragment being recreated. onCreate
 * reads it back.
 */
public static AffiliatesFragment newInstance(int navigationFrom) {
    AffiliatesFragment fragment = new AffiliatesFragment();
    Bundle args = new Bundle();
    args.putInt("NAVIGATION_FROM_KEY", navigationFrom);
    fragment.setArguments(args);
    return fragment;
}

    /**
     * Also assigned from the app component in onCreate, so it is set before onCreateView reads it.
     */
    @Inject protected DataManager mDataManager;
    @BindView(R.id.affiliate_recycler) RecyclerView mRecycler;

    private int mNavigationFrom;
    /**
     * Set only when the host activity implements ActivityCallback and cleared on detach, which is
     * why each use checks for null.
     */
    private ActivityCallback mActivityCallback;
    private Tracker mTracker;

    public AffiliatesFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActivityCallback) {
            try {
                mActivityCallback = (ActivityCallback) context;
            } catch (ClassCastException castException) {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNavigationFrom = getArguments().getInt("NAVIGATION_FROM_KEY");
            // The origin is also copied into a static in AppConstants, shared with any code that
            // reads it. The value from the latest onCreate with arguments wins.
            AppConstants.NAVIGATION_FROM_DRAWER_OR_WHEEL = mNavigationFrom;
        }

        mTracker = MvpApp.getInstance().getDefaultTracker();
        mDataManager = MvpApp.getComponent().getDataManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        // An origin of 0 hides the back button, and any other value, such as 1, shows it.
        if (mNavigationFrom == 0) {
            if (mActivityCallback != null)
                mActivityCallback.hideBackButton();
        } else {
            if (mActivityCallback != null)
                mActivityCallback.showBackButton();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTracker != null) {
            mTracker.setScreenName(AnalyticsEnum.AFFILIATE_SELECTION.getScreenName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jp_brazil, container, false);
        ButterKnife.bind(this, rootView);

        // A cached non-empty list avoids a network call. An empty or missing one triggers load,
        // which caches its result for the next visit.
        if (mDataManager.getAffiliates() != null && !mDataManager.getAffiliates().isEmpty()) {
            updateUI(mDataManager.getAffiliates());
        } else {
            load();
        }

        return rootView;
    }

    private void load() {
        showLoading();
        Call<String> request = ApiClient.getAPI().getAffiliates();
        request.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A missing or empty body skips parsing with no message and only hides the
                // spinner. A parse failure shows the load-error toast, while a network failure
                // shows the generic error.
                if (response.body() != null) {
                    String xmlString = response.body();
                    if (xmlString != null && !xmlString.isEmpty()) {
                        // An XML declaration must come first in a document, so leading whitespace
                        // before one would make parsing fail.
                        xmlString = xmlString.trim();
                        Serializer serializer = new Persister();
                        try {
                            AffiliatesResponse parsedResult = serializer.read(AffiliatesResponse.class, xmlString);
                            // Items are saved before display, so reopening the screen shows them
                            // without another request.
                            mDataManager.saveAffiliates(parsedResult.getItems());
                            updateUI(parsedResult.getItems());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A screen left before the answer came shows nothing.
                            if (getContext() != null)
                                Toast.makeText(getContext(), getString(R.string.default_load_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                hideLoading();
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Timber.e(t);
                hideLoading();
                if (getContext() != null)
                    Toast.makeText(getContext(), getString(R.string.default_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateUI(List<AffiliateModel> source) {
        // An empty result leaves the recycler with no adapter, so the list stays blank.
        if (source == null || source.isEmpty()) return;
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(new AffiliatesAdapter(source, item -> {
            if (item != null) {
                // Every affiliate opens the JP_BRAZIL station screen with the tapped model passed
                // in. The values true and 1 are passed as they stand.
                fragmentTransaction(RadioFragment.newInstance(StationsEnum.JP_BRAZIL, true, item, 1));
            }
        }));
    }

    /**
     * The class name serves as both tag and back-stack name, so popping the stack returns to this
     * list. commitAllowingStateLoss lets the commit run even after the activity has saved its
     * state, but the change can then be lost when the activity is restored.
     */
    private void fragmentTransaction(Fragment fragment) {
        if (getActivity() != null) {
            String backStateName =  fragment.getClass().getName();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            transaction.replace(R.id.flContent, fragment, backStateName);
            transaction.addToBackStack(backStateName);
            transaction.commitAllowingStateLoss();
        }
    }

}
