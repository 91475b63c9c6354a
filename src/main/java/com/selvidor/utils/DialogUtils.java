/*
 * Builds a bottom share sheet and a centered single-choice list dialog, keeping whichever dialog
 * was opened last in the static mDialog so the static dismiss() can close it from anywhere. Both
 * builders register clearOnDismiss, which clears mDialog only if the closing dialog is still the
 * stored one and then forwards to the caller's listener. Opening a new dialog replaces mDialog
 * without closing the earlier one.
 */
package com.selvidor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.modules.live.LiveUtils;
import com.selvidor.modules.preview_image.SelectionDialogAdapter;
import com.selvidor.ui.adapter.ShareGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    private final String TAG = getClass().getSimpleName();
    /**
     * Shared by the instance method and the static methods; holds the latest dialog, or null once
     * it is dismissed.
     */
    protected static Dialog mDialog;

    /**
     * Grid items are built in a fixed order: two fixed entries at positions 0 and 1, then
     * copy-link only when isH5 is true, then open-in-browser only when isPublic is true; both
     * handled taps act on url2.
     */
    public void showShareDialog(final Activity context, String title, String url, String account,
                                String wbAccount, final String url2, final String shareTags, boolean isPublic, final boolean isH5, boolean isNearbyLive, final DialogInterface.OnDismissListener... onDismissListeners) {
        L.d("showShareDialog", " showShareDialog url = " + url2);
        if (context == null) {
            return;
        }
        mDialog = new Dialog(context, R.style.CustomDialogBottom);
        mDialog.show();
        View v = LayoutInflater.from(TheLApp.getContext()).inflate(R.layout.layout_share, null);
        mDialog.setContentView(v);
        GridView gridView = (GridView) v.findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                L.d("DialogUtils", "onItemClick position:" + position);

                // A tap closes the sheet only when at least one dismiss listener was passed; with
                // none, the sheet stays open.
                if (onDismissListeners.length > 0 && mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                // Without isH5 the copy-link entry is missing, so positions from 2 up shift by one
                // to keep case 3 as the browser entry; with isH5 false and isPublic true, the
                // browser sits at position 2, which maps to 3.
                switch (!isH5 && position >= 2 ? position + 1 : position) {
                    case 2:
                        try {
                            DeviceUtils.copyToClipboard(TheLApp.getContext(), url2);
                            LiveUtils.showToast(context, context.getString(R.string.info_copied));
                        } catch (Exception e) {
                        }
                        break;
                    case 3:
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(url2);
                            intent.setData(url);
                            // NEW_TASK is needed because the activity is started from the
                            // application context, not from an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            TheLApp.getContext().startActivity(intent);
                        } catch (Exception e) {
                        }
                        break;
                }
            }
        });
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        tvTitle.setText(title);

        // Both lists must keep the same length and order, since the adapter pairs them by index
        // and the switch above relies on that order.
        List<Integer> listImgs = new ArrayList<>();
        List<String> listStrs = new ArrayList<>();
        listImgs.add(R.drawable.btn_share_moments_s);
        listImgs.add(R.drawable.btn_share_wx_s);
        listStrs.add(TheLApp.getContext().getString(R.string.share_moments));
        listStrs.add(TheLApp.getContext().getString(R.string.share_wx));
        if (isH5) {
            listImgs.add(R.drawable.btn_share_link_s);
            listStrs.add(TheLApp.getContext().getString(R.string.copy_the_link));
        }
        if (isPublic) {
            listImgs.add(R.drawable.btn_share_browser_s);
            listStrs.add(TheLApp.getContext().getString(R.string.webview_activity_open_in_browser));
        }

        ShareGridAdapter adapter = new ShareGridAdapter(listImgs, listStrs, gridView);
        gridView.setAdapter(adapter);

        final android.view.WindowManager.LayoutParams params = mDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        params.gravity = Gravity.BOTTOM; //设置对话框底部显示
        int width = context.getResources().getDisplayMetrics().widthPixels;
        params.width = width;
        mDialog.getWindow().setAttributes(params);
        mDialog.setCanceledOnTouchOutside(true);

        // Only the first dismiss listener is forwarded; any others passed are ignored.
        clearOnDismiss(mDialog, onDismissListeners.length > 0 ? onDismissListeners[0] : null);

    }

    /**
     * scale is a fraction of screen width: 0.8 on a 1080 px screen gives an 864 px wide dialog,
     * with wrapped height. Taps go to listener, and the dialog is not closed here.
     */
    public static void showSelectionDialogWide(Activity context, float scale, String[] strings, AdapterView.OnItemClickListener listener, boolean showSelect, int defaultSelected, DialogInterface.OnDismissListener onDismissListener) {
        if (context == null) {
            return;
        }

        mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        // Set before show() so that any dismissal clears mDialog and reaches onDismissListener.
        clearOnDismiss(mDialog, onDismissListener);
        mDialog.show();
        final android.view.WindowManager.LayoutParams params = mDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        params.gravity = Gravity.CENTER; //设置对话框居中显示
        int width = context.getResources().getDisplayMetrics().widthPixels;
        params.width = (int) (width * scale);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(params);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.selection_dialog, null);
        mDialog.setContentView(v);

        ListView lvSelection = (ListView) v.findViewById(R.id.listview);

        SelectionDialogAdapter adapter = new SelectionDialogAdapter(strings, showSelect, defaultSelected);
        lvSelection.setAdapter(adapter);
        lvSelection.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSelection.setOnItemClickListener(listener);
    }

    /**
     * Replaces any dismiss listener set earlier on the dialog. The identity check stops an older
     * dialog, closed after a newer one was opened, from clearing the newer one.
     */
    private static void clearOnDismiss(final Dialog dialog, final DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mDialog == dialog) {
                    mDialog = null;
                }
                if (listener != null) {
                    listener.onDismiss(d);
                }
            }
        });
    }

    /**
     * Nulls mDialog right away instead of waiting for the dismiss listener from clearOnDismiss to
     * run.
     */
    public static void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
