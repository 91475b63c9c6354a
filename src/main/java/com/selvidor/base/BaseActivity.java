/*
 * Common base for activities: sets the status bar from the subclass's translucency answer, holds a
 * per-activity loading dialog, registers with the debug pool and the ActivityManager, and forwards
 * activity results to an optional callback. Lifecycle steps are logged, and every startActivity
 * variant passes its intents to UnknownIntentLog after the launch. The loading dialog lives from
 * onCreate to onDestroy, and the show and close helpers do nothing outside that span. While
 * isShowPopup is set, regaining window focus reapplies full-screen layout flags.
 */
package com.selvidor.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.selvidor.R;
import com.selvidor.apm.DebugInfoInvoke;
import com.selvidor.apm.DebugPool;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.DebugItemInfo;
import com.selvidor.flutter.OnActivityResultCallback;
import com.selvidor.imp.follow.FollowStatusChangedListener;
import com.selvidor.log.NativeLog;
import com.selvidor.log.UnknownIntentLog;
import com.selvidor.manager.ActivityManager;
import com.selvidor.ui.LoadingDialogImpl;
import com.selvidor.utils.L;
import com.selvidor.utils.NotchUtils;
import com.selvidor.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements FollowStatusChangedListener, DebugInfoInvoke {
    /**
     * Uses the runtime subclass name, so log lines and intent checks name the concrete activity.
     */
    protected String TAG = this.getClass().getSimpleName();

    private LoadingDialogImpl loadingDialog;

    protected boolean isShowPopup = false;

    protected OnActivityResultCallback onActivityResultCallback;

    private int safeInsetTop = 0;

    public void setOnActivityResultCallback(OnActivityResultCallback callback) {
        this.onActivityResultCallback = callback;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback runs first and super still dispatches afterwards, so registering a callback
        // does not stop normal result delivery.
        if (onActivityResultCallback != null) {
            onActivityResultCallback.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public List<DebugItemInfo> getDebugListInfo() {
        return new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside onCreate before the subclass body continues, so isStatusBarTranslucent must
        // answer without state that the subclass sets up after calling super.
        showStatusBar();
        loadingDialog = LoadingDialogImpl.LoadingDialogInstance.getInstance(this);

        if (safeInsetTop <= 0) {
            safeInsetTop = NotchUtils.getNotchHeight(this);
        }

        DebugPool.getInstance().addDebugInfo(this);
        L.d("BaseActivity", " Router onCreate : " + ActivityManager.getInstance().getActivitysStr());
    }

    @Override
    protected void onResume() {
        // A throw from super.onResume is printed and swallowed, so ActivityManager still records
        // the resume.
        try {
            if (TheLApp.context != null) {
                if (TextUtils.isEmpty(UserUtils.getMyUserId())) {
                } else {
                }
            }
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManager.getInstance().onActivityResume(this);
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void finish() {
        super.finish();
        NativeLog.log(TheLApp.getContext(), TAG, "finish");
    }

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    protected <V> V findView(int rId) {
        return (V) findViewById(rId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NativeLog.log(this, TAG, "onKeyDown back " + event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The dialog is torn down and the reference cleared before super, so later showLoading or
        // closeLoading calls become no-ops.
        if (loadingDialog != null) {
            loadingDialog.destroyDialog();
        }
        loadingDialog = null;
        // Removed from ActivityManager before super.onDestroy; the debug pool entry is removed
        // after it.
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
        DebugPool.getInstance().removeDebugInfo(this);
        L.d("BaseActivity", " Router onDestroy : " + ActivityManager.getInstance().getActivitysStr());
    }

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }

    }

    public void showLoadingNoBack() {
        if (loadingDialog != null) {
            loadingDialog.showLoadingNoBack();
        }


    }

    public void closeLoading() {
        if (loadingDialog != null) {
            loadingDialog.closeDialog();
        }

    }

    /***
     * 是否透明
     */
    public abstract boolean isStatusBarTranslucent();

    public void showStatusBar() {
        // Translucent: content lays out under the status bar, which is made transparent. Otherwise
        // ImmersionBar paints the status and navigation bars white with dark icons.
        if (isStatusBarTranslucent()) {//透明
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {//非透明
            ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).navigationBarDarkIcon(true)
                    .navigationBarColor(R.color.white).init();
        }
    }

    /**
     * Reads the platform status_bar_height dimension in pixels; returns 0 if the resource is
     * missing and 24 if the lookup throws.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            statusBarHeight = 24;
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void onFollowStatusChanged(int followStatus, String userId, String nickName, String avatar, String source) {
        // Any follow status change closes the loading dialog, whatever the new status.
        closeLoading();
    }

    /**
     * Resolves through the application context, so it needs TheLApp.context set and uses app-level
     * resources rather than this activity's.
     */
    public String getThelString(int resId) {
        return TheLApp.context.getResources().getString(resId);
    }

    /**
     * Applies the flags only while isShowPopup is true; a null window is ignored.
     */
    public void fullScreenImmersive(Window window) {
        if (window != null) {
            if (isShowPopup) {
                fullScreenPopupWindow(window.getDecorView());
            }
        }
    }

    private void fullScreenPopupWindow(View decorView) {
        // Layout-only flags: content is laid out as if full screen while the status bar stays
        // visible.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only on gaining focus, so the flags are set again whenever the window comes back to
        // the front, for example after a dialog closes.
        if (hasFocus) {
            fullScreenImmersive(getWindow());
        }
    }

    /**
     * 设置弹框显示状态
     */
    public void setShowPopup(boolean showPopup) {
        isShowPopup = showPopup;
    }

    /***
     * 打印原始Intent数据
     * @param intent
     */
    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // Checked after super, so the intent is logged only when the launch did not throw.
        super.startActivity(intent, options);
        UnknownIntentLog.checkActivity(TAG, intent);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        UnknownIntentLog.checkActivity(TAG, intent);
    }

    @Override
    public void startActivities(Intent[] intents) {
        super.startActivities(intents);
        UnknownIntentLog.checkActivity(TAG, intents);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        UnknownIntentLog.checkActivity(TAG, intents);
    }
}
