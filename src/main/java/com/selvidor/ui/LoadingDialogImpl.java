package com.selvidor.ui;

import android.app.Activity;

import com.selvidor.utils.LoadingDialogUtils;

/**
 * A loading dialog owned by one screen.
 */
public interface LoadingDialogImpl {

    /** Shows the loading dialog; back and outside taps close it. */
    void showLoading();

    /** Shows the loading dialog that back and outside taps don't close. */
    void showLoadingNoBack();

    void closeDialog();

    /** Closes the dialogs and drops them; the next show builds new ones. */
    void destroyDialog();

    class LoadingDialogInstance {

        /** A new loading dialog for the activity. */
        public static LoadingDialogImpl getInstance(Activity activity) {
            return new LoadingDialogUtils(activity);
        }
    }
}
