/*
 * Builds every app-wide service once, eagerly, when the module is constructed, and hands Dagger
 * those same objects from each provider. Because each provider returns a field instead of creating
 * an object, each type is effectively a single instance per module, even though no provider
 * carries a scope annotation. The Application passed in is shared as both Context and Application
 * under the @ApplicationContext qualifier.
 */
package com.jalvonex.jovempan.di.module;

import android.app.Application;
import android.content.Context;

import com.jalvonex.jovempan.api.ApiService;
import com.jalvonex.jovempan.api.YouTubeApiService;
import com.jalvonex.jovempan.controller.MediaController;
import com.jalvonex.jovempan.data.DataManager;
import com.jalvonex.jovempan.data.SharedPreferencesManager;

import dagger.Module;
import dagger.Provides;

/**
 * Module providing the application-wide dependencies.
 */

@Module
public class ApplicationModule {
    private final Application mApplication;
    private final YouTubeApiService mYouTubeApiService;
    private final ApiService mApiService;
    private final MediaController mMediaController;
    private final SharedPreferencesManager mSharedPreferencesManager;
    private final DataManager mDataManager;

    /**
     * All services exist before the component is built; MediaController and
     * SharedPreferencesManager are given the Application, so whatever is passed here reaches them
     * as is.
     */
    public ApplicationModule(Application application) {
        this.mApplication = application;
        this.mYouTubeApiService = new YouTubeApiService();
        this.mApiService = new ApiService();
        this.mDataManager = new DataManager();
        this.mMediaController = new MediaController(application);
        this.mSharedPreferencesManager = new SharedPreferencesManager(application);
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        return mApplication;
    }

    @Provides
    @ApplicationContext
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    DataManager provideDataManager() {
        return mDataManager;
    }

    @Provides
    ApiService provideApiService() {
        return mApiService;
    }

    @Provides
    YouTubeApiService provideYouTubeApiService() {
        return mYouTubeApiService;
    }

    @Provides
    MediaController provideMediaController() {
        return mMediaController;
    }

    @Provides
    SharedPreferencesManager provideSharedPreferencesManager() {
        return mSharedPreferencesManager;
    }
}
