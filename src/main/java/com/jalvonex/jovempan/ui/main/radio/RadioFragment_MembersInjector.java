/*
 * Fills the mMediaController and mApiService fields of a RadioFragment from two providers fixed at
 * construction. The static create method only wraps the constructor. injectMembers asks each
 * provider for one value per call, the media controller first, and assigns both fields. The two
 * static inject methods each set a single field from a provider passed in by the caller, and they
 * skip the null check.
 */
package com.jalvonex.jovempan.ui.main.radio;

import com.jalvonex.jovempan.api.ApiService;
import com.jalvonex.jovempan.controller.MediaController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dependency injection container for {@link RadioFragment}
 */
public final class RadioFragment_MembersInjector implements MembersInjector<RadioFragment> {
    @SuppressWarnings("NullableProblems")
    private final Provider<MediaController> mMediaControllerProvider;


    @SuppressWarnings("NullableProblems")
    private final Provider<ApiService> mApiServiceProvider;


    public RadioFragment_MembersInjector(Provider<MediaController> mMediaControllerProvider,
                                         Provider<ApiService> mApiServiceProvider) {
        this.mMediaControllerProvider = mMediaControllerProvider;
        this.mApiServiceProvider = mApiServiceProvider;
    }

    public static MembersInjector<RadioFragment> create(Provider<MediaController> mMediaControllerProvider, Provider<ApiService> mApiServiceProvider) {
        return new RadioFragment_MembersInjector(mMediaControllerProvider, mApiServiceProvider);
    }

    @Override
    public void injectMembers(RadioFragment instance) {
        // A null fragment fails at once with NullPointerException, before either provider's get()
        // runs, so neither field is touched and no provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Whether get() yields a new object or a shared one is up to the provider; the
            // fragment keeps whatever comes back.
            instance.mMediaController = mMediaControllerProvider.get();
            instance.mApiService = mApiServiceProvider.get();
        }
    }

    public static void injectMMediaController(RadioFragment instance, Provider<MediaController> mMediaControllerProvider) {
        instance.mMediaController = mMediaControllerProvider.get();
    }

    public static void injectMApiService(RadioFragment instance, Provider<ApiService> mApiServiceProvider) {
        instance.mApiService = mApiServiceProvider.get();
    }


}
