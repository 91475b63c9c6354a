/*
 * Shows and hides a loading dialog for one Activity in two variants, each built on first use. One
 * can be dismissed with the back key or an outside touch, and one cannot be dismissed either way.
 * The two references are the shared state: each show method does nothing while the other variant
 * is visible, so these calls show at most one at a time, and a dialog already showing is not shown
 * again. closeDialog hides whichever is visible and keeps both for reuse; destroyDialog also drops
 * them, so the next show builds new ones.
 */
package com.selvidor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selvidor.R;
import com.selvidor.ui.LoadingDialogImpl;

public class LoadingDialogUtils implements LoadingDialogImpl {
    Dialog loadingDialog = null;
    Dialog noBackLoadingDialog = null;
    private final Activity mContext;

    public LoadingDialogUtils(Activity mContext) {
        this.mContext = mContext;
    }

    @Override
    public void showLoading() {
        try {
            // Creation and showing are skipped once the Activity is destroyed, and any exception
            // they throw is printed rather than propagated.
            if (mContext != null && !mContext.isDestroyed()) {
                if (loadingDialog == null) {
                    loadingDialog = createDialog(mContext, true);
                }
                if (loadingDialog != null && !loadingDialog.isShowing() && (noBackLoadingDialog == null || (noBackLoadingDialog != null && !noBackLoadingDialog.isShowing()))) {
                    loadingDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoadingNoBack() {
        // Here only isFinishing is checked, and only before creating; a dialog that already exists
        // is shown without checking the Activity again.
        if (noBackLoadingDialog == null && mContext != null && !mContext.isFinishing()) {
            noBackLoadingDialog = createDialog(mContext, false);
        }
        if (noBackLoadingDialog != null && !noBackLoadingDialog.isShowing() && (loadingDialog == null || (loadingDialog != null && !loadingDialog.isShowing()))) {
            noBackLoadingDialog.show();
        }
    }

    @Override
    public void closeDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (noBackLoadingDialog != null && noBackLoadingDialog.isShowing()) {
            try {
                noBackLoadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroyDialog() {
        closeDialog();
        loadingDialog = null;
        noBackLoadingDialog = null;
    }

    /**
     * The one isCancelable flag controls both the back key and touches outside the dialog. The
     * view fills the dialog window through MATCH_PARENT layout parameters.
     */
    protected Dialog createDialog(Activity context, boolean isCancelable) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.the_l_loading_dialog, null);
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return dialog;
    }
}
