package com.jalvonex.jovempan.api;

import com.jalvonex.jovempan.api.interfaces.YouTubeApiInterface;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.schedulers.Schedulers;

/**
 * Retrofit client of the YouTube Data API. Like ApiService, every call is subscribed on the io
 * scheduler and String bodies (the embed page) come back raw through the scalars converter.
 */
@Singleton
public class YouTubeApiService {
    private YouTubeApiInterface mYouTubeApiInterface;
    private Retrofit mRetrofit;

    @Inject
    public YouTubeApiService() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl("https://www.googleapis.com/youtube/v3/")
                .client(new OkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    public YouTubeApiInterface getYouTubeApiInterface() {
        if (mYouTubeApiInterface == null) {
            mYouTubeApiInterface = mRetrofit.create(YouTubeApiInterface.class);
        }
        return mYouTubeApiInterface;
    }
}
