package com.jalvonex.jovempan;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.jalvonex.jovempan.di.component.ApplicationComponent;
import com.jalvonex.jovempan.di.component.DaggerApplicationComponent;
import com.jalvonex.jovempan.di.module.ApplicationModule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.onesignal.OneSignal;

import timber.log.Timber;

/**
 * The application: builds the component that holds the shared instances, sets up the image loader
 * the screens use, starts loading the feed, the affiliates and the news, and starts push
 * notifications where Play services are there to receive them.
 */
public class MvpApp extends Application {

    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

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
        // OneSignal receives pushes through Play services, so it is started only where they are.
        try {
            getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            OneSignal.startInit(this).init();
        } catch (PackageManager.NameNotFoundException e) {
            Timber.d("No Play services: push notifications are off");
        }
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
