/*
 * Requests a user's video list from a remote video API and reports the outcome to the view.
 * callDailyMotionApi checks connectivity first and then enqueues the request. The callback hides
 * the view's loading state and then either logs the first video's thumbnail, title and description
 * or reports an error.
 */
package com.jalvonex.jovempan.ui.main.home;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jalvonex.jovempan.R;
import com.jalvonex.jovempan.data.network.ApiClient;
import com.jalvonex.jovempan.data.network.model.pojovideolist.VidList;
import com.jalvonex.jovempan.data.network.model.pojovideolist.VideoList;
import com.jalvonex.jovempan.ui.base.BasePresenter;
import com.jalvonex.jovempan.ui.base.MvpView;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home presenter
 * {@link HomeMvpPresenter}
 * <p>
 * Used to retrieve data from dailymotion
 */

public class HomePresenter<V extends HomeMvpView & MvpView> extends BasePresenter<V>
        implements HomeMvpPresenter<V> {

    @Inject
    public HomePresenter() {
    }

    @Override
    public void callDailyMotionApi(final FragmentActivity activity) {

        // When offline, a toast is shown and no request is made; hideLoading is not called on this
        // path.
        if (!getMvpView().isNetworkConnected()) {
            Toast.makeText(activity, activity.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so they can update the view and show toasts.
        ApiClient.get().getVideoList("https://api.dailymotion.com/user/exampleuser/videos?fields=channel,description,id,thumbnail_url,title,url,owner")
                .enqueue(new Callback<VideoList>() {
                    @Override
                    public void onResponse(Call<VideoList> call, Response<VideoList> response) {
                        // Only 2xx responses get past this check. For any other status loading
                        // is hidden and an error is shown.
                        if (response.isSuccessful()) {
                            getMvpView().hideLoading();
                            VideoList list = response.body();
                            // This reads the first entry, so an empty body or list logs nothing.
                            if (list == null || list.getList() == null || list.getList().isEmpty()) return;
                            // Entries are cast to VidList before their fields are read.
                            Log.d("THUMBNAIL:", ((VidList) list.getList().get(0)).getThumbnailUrl());
                            Log.d("TITLE:", ((VidList) list.getList().get(0)).getTitle());
                            Log.d("DESCRIPTION:", ((VidList) list.getList().get(0)).getDescription());
                        } else {
                            getMvpView().hideLoading();
                            getMvpView().onError("Server Down");
                        }
                    }

                    @Override
                    public void onFailure(Call<VideoList> call, Throwable t) {
                        // Network or parsing failures end here, and the error appears as a toast
                        // rather than through onError.
                        getMvpView().hideLoading();
                        Toast.makeText(activity, "Server Down", Toast.LENGTH_SHORT).show();
                    }
                });

    }

}
