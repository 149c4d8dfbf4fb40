/*
 * Gives every activity the MvpView behaviour in one place: at most one loading dialog at a time,
 * short toasts for errors and messages, and keyboard hiding. Presenters call these methods, and
 * fragments reach them through BaseFragment. onDestroy() dismisses any dialog that is still open.
 */
package com.jalvonex.jovempan.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvonex.jovempan.utils.Utility;

/**
 * Base of the app's activities: the MvpView calls, with a non-cancelable spinner dialog as the
 * loading view and toasts for errors and messages.
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    /**
     * Holds the loading dialog only while one exists; it is null when nothing is showing.
     */
    private Dialog mLoadingDialog;

    @Override
    public void showLoading() {
        // Closing any earlier dialog first means two showLoading() calls in a row leave one
        // spinner, not an orphaned one that hideLoading() could no longer reach.
        hideLoading();
        mLoadingDialog = new Dialog(this);
        mLoadingDialog.setContentView(new ProgressBar(this));
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // The reference is dropped even when the dialog was already gone, so the next
        // showLoading() always starts fresh.
        mLoadingDialog = null;
    }

    @Override
    public void onError(@StringRes int resId) {
        // Resolving the string here makes both onError variants end in the same toast.
        onError(getString(resId));
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(@StringRes int resId) {
        showMessage(getString(resId));
    }

    @Override
    public boolean isNetworkConnected() {
        return Utility.isNetworkConnected(getApplicationContext());
    }

    @Override
    public void hideKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /** The app has no sign-in, so there is no screen to return to. */
    @Override
    public void openActivityOnTokenExpire() {
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy() keeps an open dialog from outliving its activity's
        // window.
        hideLoading();
        super.onDestroy();
    }
}
