package com.jalvonex.jovempan.ui.base;

import androidx.annotation.StringRes;

/**
 * Base interface that any class that wants to act as a View in the MVP (Model View Presenter)
 * pattern must implement.
 */
public interface MvpView {

    void showLoading();

    void hideLoading();

    /**
     * Errors and messages each come as resource-id and plain-string overloads.
     */
    void onError(@StringRes int resId);

    void onError(String message);

    void showMessage(String message);

    void showMessage(@StringRes int resId);

    boolean isNetworkConnected();

    void hideKeyboard();

    void openActivityOnTokenExpire();

}
