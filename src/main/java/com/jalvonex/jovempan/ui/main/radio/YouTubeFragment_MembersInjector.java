/*
 * Assigns a YouTubeFragment its mMediaController and mApiService from the two providers passed to
 * the constructor, which create simply forwards to. Each injectMembers call checks the fragment
 * for null, then reads the media controller provider and the API service provider in that order.
 * The two static helpers each write one field from a caller-supplied provider and skip the null
 * check.
 */
package com.jalvonex.jovempan.ui.main.radio;

import com.jalvonex.jovempan.api.ApiService;
import com.jalvonex.jovempan.controller.MediaController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dependency injection container for {@link YouTubeFragment}
 */
public final class YouTubeFragment_MembersInjector implements MembersInjector<YouTubeFragment> {
    @SuppressWarnings("NullableProblems")
    private final Provider<MediaController> mMediaControllerProvider;


    @SuppressWarnings("NullableProblems")
    private final Provider<ApiService> mApiServiceProvider;


    public YouTubeFragment_MembersInjector(Provider<MediaController> mMediaControllerProvider,
                                           Provider<ApiService> mApiServiceProvider) {
        this.mMediaControllerProvider = mMediaControllerProvider;
        this.mApiServiceProvider = mApiServiceProvider;
    }

    public static MembersInjector<YouTubeFragment> create(Provider<MediaController> mMediaControllerProvider, Provider<ApiService> mApiServiceProvider) {
        return new YouTubeFragment_MembersInjector(mMediaControllerProvider, mApiServiceProvider);
    }

    @Override
    public void injectMembers(YouTubeFragment instance) {
        // A null argument fails immediately with NullPointerException, so neither provider is
        // consulted and nothing is assigned.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider alone decides whether get() returns a fresh object or a shared one; the
            // field simply takes the result.
            instance.mMediaController = mMediaControllerProvider.get();
            instance.mApiService = mApiServiceProvider.get();
        }
    }

    public static void injectMMediaController(YouTubeFragment instance, Provider<MediaController> mMediaControllerProvider) {
        instance.mMediaController = mMediaControllerProvider.get();
    }

    public static void injectMApiService(YouTubeFragment instance, Provider<ApiService> mApiServiceProvider) {
        instance.mApiService = mApiServiceProvider.get();
    }


}
