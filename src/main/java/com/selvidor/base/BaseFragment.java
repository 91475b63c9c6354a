/*
 * Fragment base that gives subclasses a shared loading dialog, a status-bar-height translucent
 * view with an optional tint, and a permission-request flow with callbacks.
 * performRequestPermissions stores the request code and listener in fields. If nothing is missing
 * it reports success at once; otherwise it asks the system, showing a rationale dialog first when
 * one is due. onRequestPermissionsResult then matches the stored code and calls
 * onPermissionGranted or onPermissionDenied. Only one pending request is tracked, so a second call
 * before the result arrives replaces the first code and listener. setColorId must run before
 * onActivityCreated for the tint to apply at creation.
 */
package com.selvidor.base;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.callback.imp.PermissionsResultListener;
import com.selvidor.ui.LoadingDialogImpl;
import com.selvidor.utils.ShareFileUtils;

public class BaseFragment extends Fragment {
    /**
     * Listener and code from the latest performRequestPermissions call; a result arriving with any
     * other code is ignored.
     */
    private PermissionsResultListener mListener;
    private int mRequestCode;
    /**
     * Obtained once in onCreate; before that it is null and the show and close methods do nothing.
     */
    private LoadingDialogImpl loadingDialog;

    /**
     * -1 means no tint. Any other value is passed to getColor, so it must be a color resource id,
     * not a raw color value.
     */
    private int colorId = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = LoadingDialogImpl.LoadingDialogInstance.getInstance(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the fragment's view exists, so getView can find translucent_view.
        showTranslucentView();
    }

    /**
     * 用于传入颜色值
     */
    public void setColorId(int color) {
        colorId = color;
    }

    /**
     * 添加StatusBar高度的半透明View
     */
    public void showTranslucentView() {
        View mTranslucentView = null;
        // getView is null if the fragment created no view; then nothing is shown.
        if (getView() != null) {
            mTranslucentView = getView().findViewById(R.id.translucent_view);
        }
        if (mTranslucentView != null) {
            if(colorId != -1) {
                mTranslucentView.setBackgroundColor(TheLApp.getContext().getResources().getColor(colorId));
            }
            mTranslucentView.setVisibility(View.VISIBLE);
        }
    }

    public void closeLoading() {
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }

    }

    public void showLoading() {

        if (loadingDialog != null) loadingDialog.showLoading();
    }

    public void showLoadingNoBack() {
        if (loadingDialog != null) loadingDialog.showLoadingNoBack();
    }

    public String getThelString(int id) {
        return TheLApp.context.getResources().getString(id);
    }

    /**
     * @param rationale     提示文字
     * @param permissions   需要获取的权限
     * @param mRequestCode  请求码
     * @param mListener     回调接口
     */
    protected void performRequestPermissions(String rationale, String[] permissions, int mRequestCode, PermissionsResultListener mListener) {
        // A null or empty array returns without storing anything and without calling the listener,
        // so neither callback fires.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        this.mRequestCode = mRequestCode;
        this.mListener = mListener;

        // checkEachSelfPermission returns true when at least one permission is missing. Example:
        // camera granted and microphone not gives true, and the whole array, camera included, is
        // requested.
        if (checkEachSelfPermission(permissions)) {
            requestEachPermissions(rationale, permissions, mRequestCode);
        } else {
            if (mListener != null) {
                mListener.onPermissionGranted();
            }
        }
    }

    private void requestEachPermissions(String rationale, String[] permissions, int mRequestCode) {
        // If any permission needs a rationale, the dialog is shown first; otherwise the system
        // prompt appears directly.
        if (shouldShowRequestPermissionRationale(permissions)) {
            showRationaleDialog(rationale, permissions, mRequestCode);
        } else {
            requestPermissions(permissions, mRequestCode);
        }
    }
 // 当用户选择了“不再提示”权限访问请求后，这个方法返回“false”False.可是，
    //在第一次打开app时的权限访问的时候，这个方法也是返回false。
    // 所以他这里的意思是当用户点击了禁止不再询问，需要在系统设置中启动权限。
    private void showRationaleDialog(String rationale, final String[] permissions, final int mRequestCode) {
        // The dialog cannot be cancelled. Yes sends the system request. No only dismisses, so the
        // listener gets no callback at all for this request.
        new AlertDialog.Builder(getActivity())
                .setTitle(TheLApp.context.getString(R.string.info_note))
                .setMessage(rationale)
                .setPositiveButton(TheLApp.context.getString(R.string.info_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(permissions, mRequestCode);
                    }
                })
                .setNegativeButton(TheLApp.context.getString(R.string.info_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Calls the single-string Fragment overload for each permission. It stops at the first one
     * that needs a rationale and saves the outcome under showRequestPermisstionRationale, so the
     * stored flag always reflects the latest check.
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            if (shouldShowRequestPermissionRationale(permission)) {
                ShareFileUtils.setBoolean("showRequestPermisstionRationale", true);
                return true;
            }
        }
        ShareFileUtils.setBoolean("showRequestPermisstionRationale", false);
        return false;
    }

    private boolean checkEachSelfPermission(String[] permissions) {
        for (String permission : permissions) {
            // Uses the host activity as the context, so the fragment must be attached when
            // permissions are requested.
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) { // permission was not granted
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Compares against the code stored by the latest performRequestPermissions call.
        if (requestCode == mRequestCode) {
            if (checkEachPermissionsGranted(grantResults)) {
                if (mListener != null) {
                    mListener.onPermissionGranted();
                }
            } else {
                if (mListener != null) {
                    mListener.onPermissionDenied();
                }
            }
        }
    }

    /**
     * An empty grantResults array makes this return false, which is reported as denied.
     */
    private boolean checkEachPermissionsGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        // A single denial makes the whole request denied; for example, results of granted, denied
        // and granted report onPermissionDenied.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
