package com.jalvonex.jovempan.ui.base;

/**
 * Every presenter in the app must either implement this interface or extend BasePresenter
 * indicating the MvpView type that wants to be attached with.
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * A view attached here is expected to be released again in onDetach.
     */
    void onAttach(V mvpView);

    void onDetach();
}
