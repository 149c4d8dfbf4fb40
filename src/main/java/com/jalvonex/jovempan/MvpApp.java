package com.jalvonex.jovempan;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.jalvonex.jovempan.di.component.ApplicationComponent;
import com.jalvonex.jovempan.di.component.DaggerApplicationComponent;
import com.jalvonex.jovempan.di.module.ApplicationModule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: builds the component that holds the shared instances, sets up the image loader
 * the screens use, and starts loading the feed, the affiliates and the news.
 */
public class MvpApp extends Application {

    private static MvpApp sInstance;
    private static ApplicationComponent sComponent;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        sComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        sComponent.inject(this);
        sComponent.getDataManager().loadData();
    }

    public static MvpApp getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    public static ApplicationComponent getComponent() {
        return sComponent;
    }

    /**
     * The tracker is made on first use and then shared.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
