/*
 * Lets station fragments make MvpView calls without knowing their host: each call is forwarded to
 * the attached BaseActivity and silently dropped when there is none. The host is also told when
 * the fragment attaches and detaches if it implements ActivityCallback. The ButterKnife binding
 * handed to setUnBinder() is released in onDestroyView().
 */
package com.jalvonex.jovempan.ui.base;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.jalvonex.jovempan.utils.ActivityCallback;
import com.jalvonex.jovempan.utils.Utility;

import butterknife.Unbinder;

/**
 * Base of the station fragments. The MvpView calls go to the hosting BaseActivity, and the views
 * bound with ButterKnife are released when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment implements MvpView {

    /**
     * Null before onAttach, after onDetach, or when the host is not a BaseActivity; in each of
     * these cases the forwarding methods do nothing.
     */
    private BaseActivity mActivity;
    private Unbinder mUnBinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
        // Checked separately from the BaseActivity cast, so a host that implements only
        // ActivityCallback is still told about the attach.
        if (context instanceof ActivityCallback) {
            ((ActivityCallback) context).onFragmentAttached();
        }
    }

    @Override
    public void showLoading() {
        if (mActivity != null) {
            mActivity.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (mActivity != null) {
            mActivity.hideLoading();
        }
    }

    @Override
    public void onError(@StringRes int resId) {
        if (mActivity != null) {
            mActivity.onError(resId);
        }
    }

    @Override
    public void onError(String message) {
        if (mActivity != null) {
            mActivity.onError(message);
        }
    }

    @Override
    public void showMessage(String message) {
        if (mActivity != null) {
            mActivity.showMessage(message);
        }
    }

    @Override
    public void showMessage(@StringRes int resId) {
        if (mActivity != null) {
            mActivity.showMessage(resId);
        }
    }

    @Override
    public boolean isNetworkConnected() {
        // Uses getContext() rather than mActivity, so this check does not depend on the host being
        // a BaseActivity.
        return Utility.isNetworkConnected(getContext());
    }

    @Override
    public void hideKeyboard() {
        if (mActivity != null) {
            mActivity.hideKeyboard();
        }
    }

    @Override
    public void openActivityOnTokenExpire() {
        if (mActivity != null) {
            mActivity.openActivityOnTokenExpire();
        }
    }

    /**
     * Subclasses pass the Unbinder returned by their ButterKnife bind call, so onDestroyView() can
     * release those views.
     */
    public void setUnBinder(Unbinder unBinder) {
        mUnBinder = unBinder;
    }

    @Override
    public void onDestroyView() {
        // A binding's unbind() throws if called twice, so the reference is cleared right after the
        // first call.
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // The host receives this fragment's simple class name, so it can tell which fragment left.
        if (mActivity instanceof ActivityCallback) {
            ((ActivityCallback) mActivity).onFragmentDetached(getClass().getSimpleName());
        }
        // Cleared after the notice so that no call after detach reaches the old activity.
        mActivity = null;
        super.onDetach();
    }
}
