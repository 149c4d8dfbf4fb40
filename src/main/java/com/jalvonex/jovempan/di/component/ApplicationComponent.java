/*
 * Dagger root graph built from ApplicationModule that injects MvpApp and exposes the app-wide
 * services; each getter returns what the module's matching provider returns, which here is one
 * object held by the module.
 */
package com.jalvonex.jovempan.di.component;

import android.app.Application;

import com.jalvonex.jovempan.MvpApp;
import com.jalvonex.jovempan.api.ApiService;
import com.jalvonex.jovempan.api.YouTubeApiService;
import com.jalvonex.jovempan.controller.MediaController;
import com.jalvonex.jovempan.data.DataManager;
import com.jalvonex.jovempan.data.SharedPreferencesManager;
import com.jalvonex.jovempan.di.module.ApplicationContext;
import com.jalvonex.jovempan.di.module.ApplicationModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    @ApplicationContext
    Application application();

    void inject(MvpApp app);

    YouTubeApiService getYouTubeApiService();
    ApiService getApiService();
    MediaController getMediaController();
    SharedPreferencesManager getSharedPreferencesManager();
    DataManager getDataManager();
}
