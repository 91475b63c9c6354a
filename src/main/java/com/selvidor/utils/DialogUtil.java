/*
 * Static and singleton helpers that show the app's toasts, bottom sheets, centred list dialogs,
 * date pickers and confirmation dialogs. The toast methods share one static timestamp, lastTime,
 * so a toast from any of them holds back the next toast from any other until its interval has
 * passed. The instance methods build a Dialog, show it, then set its window size and content view,
 * and keep it in mDialog so that closeDialog can dismiss the most recent one; the static dialog
 * methods keep no reference. Item taps, button taps and dismissals are handed back to the caller's
 * listeners.
 */
package com.selvidor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.manager.permission.ComplianceDialogDelegate;
import com.selvidor.modules.gallery.SelectImagesActivity;
import com.selvidor.modules.main.home.moments.SingleChoiseDialogAdapter;
import com.selvidor.modules.preview_image.SelectionDialogAdapter;
import com.selvidor.ui.CustomDialog;
import com.selvidor.ui.adapter.SelectionDialogWithIconAdapter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import video.com.relavideolibrary.RelaVideoSDK;
import video.com.relavideolibrary.onRelaVideoActivityResultListener;

/**
 * 弹提示窗的工具类
 */
public class DialogUtil {

    /**
     * Single shared instance, created on the first getInstance call. Because every caller shares
     * it, mDialog always holds whichever dialog an instance method opened last.
     */
    private static DialogUtil instance;
    // 上次Toast弹出的时间
    private static long lastTime = 0;
    // 日志标签
    private static final String TAG = "DialogUtil";
    // Toast显示的间隔短
    private static final int TOAST_INTERVAL_SHORT = 1000;
    // Toast显示的间隔长
    private static final int TOAST_INTERVAL_LONG = 3000;
    // 窗口
    private Dialog mDialog;

    /**
     * 外部管理Dialog实例
     */
    public static DialogUtil getInstance() {
        // Creates the object on the first call only; later calls return the same object, so a
        // dialog opened from one screen can be closed through closeDialog from another.
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /******************************************************************************************
     * 弹出Toastz浮层
     ******************************************************************************************/

    /**
     * 短时间显示Toast提示信息<br/>
     *
     * @param message Toast提示信息
     */
    public static void showToastShort(Context context, String message) {
        // Any exception from building or showing the toast is caught and printed, so a toast
        // failure inside this block does not reach the caller.
        try {
            if (context != null && !TextUtils.isEmpty(message)) {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                // 第一次
                if (lastTime == 0) {
                    // A lastTime of 0 means no toast has been shown yet in this process, so the
                    // first one goes out at once. Since lastTime is then set to now, the interval
                    // check below sees a gap of about zero and does not show the same toast a
                    // second time.
                    toast.show();
                    lastTime = System.currentTimeMillis();
                }
                // 如果当前时间减去上次的时间大于Toast的显示时间间隔
                long currentTime = System.currentTimeMillis();
                // Throttle example: a toast shown at time T sets lastTime to T. A call at T+500 ms
                // is dropped because 500 < 1000, and a call at T+1200 ms is shown and moves
                // lastTime to T+1200. Every toast method updates this same lastTime, so a long or
                // custom toast can also hold this one back.
                if (currentTime - lastTime >= TOAST_INTERVAL_SHORT) {
                    toast.show();
                    lastTime = currentTime;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same 1000 ms throttle and shared lastTime as showToastShort, but centres the toast
     * on screen and does not filter out an empty message.
     */
    public static void showToastShortGravityCenter(Context context, String message) {
        if (context == null) {
            return;
        }
        try {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (lastTime == 0) {
                toast.show();
                lastTime = System.currentTimeMillis();
            }
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTime >= TOAST_INTERVAL_SHORT) {
                toast.show();
                lastTime = currentTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 长时间显示Toast提示信息<br/>
     *
     * @param message Toast提示信息
     */
    public static void showToastLong(Context context, String message) {
        // Shown only while BusinessUtils reports the app in the foreground. There is no try/catch
        // here, so an exception from Toast propagates to the caller.
        if (context != null && BusinessUtils.isAppOnForeground()) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            // 第一次
            if (lastTime == 0) {
                toast.show();
                lastTime = System.currentTimeMillis();
            }
            // 如果当前时间减去上次的时间大于Toast的显示时间间隔
            long currentTime = System.currentTimeMillis();
            // Uses the longer 3000 ms gap. After any toast at T, this one is dropped until T+3000;
            // for example, a call at T+2000 is skipped because 2000 < 3000.
            if (currentTime - lastTime >= TOAST_INTERVAL_LONG) {
                toast.show();
                lastTime = currentTime;
            }
        }
    }

    /******************************************************************************************
     * 弹出选择窗口
     ******************************************************************************************/
    public Dialog showSingleChoiseDialog(Activity activity, String title, List<String> items, Integer[] flags, List<String> languageTypes, int selectPosition, AdapterView.OnItemClickListener listener) {
        // Opens a full-width sheet at the bottom of the screen that lists the items in
        // single-choice mode. Returns null when activity is null; otherwise returns the dialog,
        // which is also kept in mDialog for closeDialog.
        if (activity == null) {
            return null;
        }
        mDialog = new Dialog(activity, R.style.CustomDialogBottom);
        mDialog.setCanceledOnTouchOutside(true);
        // The window is shown first and then resized. Gravity BOTTOM plus the full display width
        // in pixels makes it span the screen from edge to edge along the bottom.
        mDialog.show();
        WindowManager.LayoutParams params = mDialog.getWindow()
                .getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = activity.getResources().getDisplayMetrics()
                .widthPixels;
        mDialog.getWindow().setAttributes(params);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View linearLayot = inflater.inflate(R.layout.single_choice_dialog,
                null);
        mDialog.setContentView(linearLayot);
        LinearLayout next = (LinearLayout) linearLayot.findViewById(R.id.lin_next);
        // The layout's lin_next row is hidden, leaving only the title and the list.
        next.setVisibility(View.GONE);
        ListView listView = (ListView) linearLayot.findViewById(R.id.listview);
        // flags and languageTypes go to the adapter along with the items, and selectPosition marks
        // the checked row. setSelection then moves the list so that this row is in view.
        listView.setAdapter(new SingleChoiseDialogAdapter(items, flags, languageTypes, selectPosition));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setSelection(selectPosition);
        // Taps go straight to the caller's listener and do not dismiss the dialog, so the caller
        // closes it through the returned Dialog or through closeDialog.
        listView.setOnItemClickListener(listener);
        // With an empty title, the layout's own title text is left unchanged.
        if (!TextUtils.isEmpty(title)) {
            TextView txtTitle = (TextView) linearLayot.findViewById(R.id.txt_title);
            txtTitle.setText(title);
        }
        return mDialog;
    }

    /**
     * Centred list dialog at half the display width (for example, 1080 px gives 540), cancelable
     * by back press or by a tap outside. onDismissListener is attached only when given, and it
     * then runs however the dialog closes. This dialog replaces any earlier one held in mDialog.
     */
    public void showSelectionDialog(Activity activity, String[] items, AdapterView.OnItemClickListener listener, boolean isCheckable, int selectedIndex, DialogInterface.OnDismissListener onDismissListener) {
        if (activity == null) {
            return;
        }
        mDialog = new Dialog(activity, R.style.CustomDialog);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        if (onDismissListener != null) {
            mDialog.setOnDismissListener(onDismissListener);
        }
        mDialog.show();
        WindowManager.LayoutParams params = mDialog.getWindow()
                .getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(params);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View linearLayot = inflater.inflate(R.layout.selection_dialog,
                null);
        mDialog.setContentView(linearLayot);
        ListView listView = (ListView) linearLayot.findViewById(R.id.listview);
        // isCheckable and selectedIndex are passed to SelectionDialogAdapter for drawing the rows.
        // The click itself is reported only to listener.
        listView.setAdapter(new SelectionDialogAdapter(items, isCheckable, selectedIndex));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(listener);
    }

    /**
     * 关闭Dialog
     */
    public void closeDialog() {
        // Affects only the dialog last stored by an instance method. Dialogs from the static
        // methods and from showThemeReplyCommentTypeDialog are not held here. Nothing happens if
        // no dialog was opened or if it is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 显示选择照片/视频窗口
     */
    public static void showThemeReplyCommentTypeDialog(final Activity activity, final int pictureLimit) {
        // Asks whether to reply with pictures or with video. The album row opens
        // SelectImagesActivity for a result. The video row goes through camera permission and then
        // storage permission before opening the video gallery.
        if (activity == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity,
                R.style.CustomDialog);
        dialog.show();

        LayoutInflater mInflater = LayoutInflater.from(activity);
        View linearLayout = mInflater.inflate(
                R.layout.theme_reply_comment_type_dialog, null);
        dialog.setContentView(linearLayout);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout linAlbum = (LinearLayout) linearLayout
                .findViewById(R.id.lin_album);
        LinearLayout linVideo = (LinearLayout) linearLayout.findViewById(R.id.lin_video);

        linAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // A limit of 0 means no more pictures may be added, so the user gets the
                // Select_image_ string as a toast and the picker is not opened.
                if (pictureLimit == 0) {
                    DialogUtil.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.Select_image_));
                    dialog.dismiss();
                    return;
                }
                ViewUtils.preventViewMultipleClick(v, 2000);

                Intent intent = new Intent(
                        activity,
                        SelectImagesActivity.class);
                // The remaining picture allowance goes to SelectImagesActivity under the
                // selectAmount extra. The picked images come back to this activity's
                // onActivityResult with request code 1011.
                intent.putExtra("selectAmount", pictureLimit);
                activity.startActivityForResult(intent,
                        1011);
                dialog.dismiss();
            }
        });

        linVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                // Permissions are requested one after the other. The storage request is made only
                // from inside the camera callback's granted(), so the video gallery opens only
                // once both permissions are granted.
                ComplianceDialogDelegate.getInstance().showDialog(ComplianceDialogDelegate.PermissionEnum.CAMERA, activity, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void granted() {
                        ComplianceDialogDelegate.getInstance().showDialog(ComplianceDialogDelegate.PermissionEnum.STORAGE, activity, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void granted() {
                                // The gallery reports its result through
                                // onRelaVideoActivityResultListener, so it is started only when
                                // the activity implements that interface. Otherwise, granting both
                                // permissions leads to no further action.
                                if (activity instanceof onRelaVideoActivityResultListener) {
                                    onRelaVideoActivityResultListener onRelaVideoActivityResultListener = (onRelaVideoActivityResultListener) activity;
                                    RelaVideoSDK.startVideoGalleryActivity(activity, onRelaVideoActivityResultListener);
                                }
                            }

                            @Override
                            public void denied() {
                                dialog.dismiss();
                            }

                            @Override
                            public void gotoSetting() {
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void denied() {
                        dialog.dismiss();

                    }

                    @Override
                    public void gotoSetting() {
                        dialog.dismiss();
                    }
                });
                // The chooser dialog is dismissed as soon as the permission flow starts, without
                // waiting for the callbacks. The dismiss calls in denied and gotoSetting therefore
                // run on a dialog that is already closed.
                dialog.dismiss();
            }
        });
    }

    /******************************************************************************************
     * 通用的对话框设置
     ******************************************************************************************/

    public static void showConfirmDialog(Context context, String title, String message, String positive, String nagetive, final DialogInterface.OnClickListener... listener) {
        // Two-button confirm built with CustomDialog. listener[0] goes on the positive button, and
        // listener[1], if present, on the negative one; otherwise the negative button just
        // dismisses. Passing no listeners gives an empty array, so the dialog still appears with
        // neither button set; only an explicit null array stops it from showing.
        if (context == null) {
            return;
        }
        // Activity已结束或销毁时不弹窗
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Skips the dialog when the activity is finishing or destroyed, because its window can
            // no longer host one.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        if (listener != null) {
            if (listener.length > 0) {
                builder.setPositiveButton(positive, listener[0]);
                if (listener.length > 1) {
                    builder.setNegativeButton(nagetive, listener[1]);
                } else {
                    builder.setNegativeButton(nagetive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
            builder.create().show();
        }
    }

    /**
     * Follows the same button rules as the two-button showConfirmDialog, but sets no title and
     * does not check whether the activity is finishing or destroyed.
     */
    public static void showConfirmDialogNoTitle(Context context, String message, String positive, String nagetive, final DialogInterface.OnClickListener... listener) {
        if (context == null) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        if (listener != null) {
            if (listener.length > 0) {
                builder.setPositiveButton(positive, listener[0]);
                if (listener.length > 1) {
                    builder.setNegativeButton(nagetive, listener[1]);
                } else {
                    builder.setNegativeButton(nagetive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }
            builder.create().show();
        }
    }

    /**
     * Single-button variant. Only listener[0] is used, on the positive button, and any further
     * listeners are ignored. With no listeners, the dialog is shown without a positive button.
     */
    public static void showConfirmDialog(Context context, String title, String message, String positive, final DialogInterface.OnClickListener... listener) {
        if (context == null) {
            return;
        }
        // Activity已结束或销毁时不弹窗
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        if (listener != null) {
            if (listener.length > 0) {
                builder.setPositiveButton(positive, listener[0]);
            }
            builder.create().show();
        }
    }

    /**
     * Delegates to the two-button overload, passing empty strings as both button labels together
     * with the same listeners.
     */
    public static void showConfirmDialog(Activity activity, String title, String message, final DialogInterface.OnClickListener... listener) {
        if (activity == null) {
            return;
        }

        showConfirmDialog(activity, title, message,
                "", "", listener);
    }

    /**
     * Shows one button labelled with the platform's android.R.string.ok, whose tap goes to
     * listener. A failure in create or show is logged under TAG instead of being thrown.
     */
    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(android.R.string.ok, listener);
        try {
            builder.create().show();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
    }

    /**
     * Same as the previous showAlert, except that the button label is the string resource resId.
     */
    public static void showAlert(Context context, String title, String message, int resId, DialogInterface.OnClickListener listener) {
        if (context == null) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(resId, listener);
        try {
            builder.create().show();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
    }

    /**
     * Untitled alert whose single OK button only dismisses the dialog. A failure to show is logged
     * under TAG, not thrown.
     */
    public static void showAlert(Context context, String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        try {
            builder.create().show();
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        }
    }

    /**
     * Centred list with an icon per row, cancelable by back press or by a tap outside. It replaces
     * mDialog, and onDismissListener is set only when it is non-null.
     */
    public void showSelectionDialogWithIcon(Activity activity, String title, String[] items, int[] icons, AdapterView.OnItemClickListener listener, boolean isCheckable, DialogInterface.OnDismissListener onDismissListener) {
        if (activity == null) {
            return;
        }
        mDialog = new Dialog(activity, R.style.CustomDialog);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        if (onDismissListener != null) {
            mDialog.setOnDismissListener(onDismissListener);
        }
        mDialog.show();
        WindowManager.LayoutParams params = mDialog.getWindow()
                .getAttributes();
        params.gravity = Gravity.CENTER;
        // Two-thirds of the display width. Multiplying before dividing keeps more of the integer
        // result: a 1001 px display gives 2002 / 3 = 667, whereas 1001 / 3 * 2 would give 666.
        params.width = 2 * activity.getResources().getDisplayMetrics().widthPixels / 3;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(params);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View linearLayot = inflater.inflate(R.layout.selection_dialog,
                null);

        // A non-empty title makes the layout's title text and divider visible. Without a title,
        // both keep the visibility set in the layout.
        if (!TextUtils.isEmpty(title)) {
            TextView textView = (TextView) linearLayot.findViewById(R.id.title);
            textView.setVisibility(View.VISIBLE);
            textView.setText(title);
            linearLayot.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }

        mDialog.setContentView(linearLayot);
        ListView listView = (ListView) linearLayot.findViewById(R.id.listview);
        listView.setAdapter(new SelectionDialogWithIconAdapter(items, icons, isCheckable));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(listener);
    }

    /**
     * Non-cancelable AlertDialog with up to three buttons taken from the map. The first key
     * iterated becomes the neutral button, the second the positive button and the third the
     * negative button; any further keys are ignored. HashMap iteration order does not follow
     * insertion order, so which label lands on which button depends on the keys themselves.
     */
    public static void showMultiButtonAlert(Context context, String title, String message, HashMap<String, DialogInterface.OnClickListener> alertButtons) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        int i = 0;
        // Each key serves both as the button label and as the lookup for that button's listener.
        // An empty map gives a dialog with only the message.
        for (String key : alertButtons.keySet()) {
            if (i == 0) {
                builder.setNeutralButton(key, alertButtons.get(key));
            } else if (i == 1) {
                builder.setPositiveButton(key, alertButtons.get(key));
            } else if (i == 2) {
                builder.setNegativeButton(key, alertButtons.get(key));
            }
            i++;
        }

        try {
            // Any exception from show is logged at debug level with L.d instead of being thrown.
            builder.show();
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
        }
    }

    /**
     * Builds the same dialog as showMultiButtonAlert, with the same key-to-button mapping and the
     * same non-cancelable setting.
     */
    public static void showCustomButtonAlert(Context context, String title, String message, HashMap<String, DialogInterface.OnClickListener> alertButtons) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        builder.setMessage(message);
        int i = 0;
        for (String key : alertButtons.keySet()) {
            if (i == 0) {
                builder.setNeutralButton(key, alertButtons.get(key));
            } else if (i == 1) {
                builder.setPositiveButton(key, alertButtons.get(key));
            } else if (i == 2) {
                builder.setNegativeButton(key, alertButtons.get(key));
            }
            i++;
        }

        try {
            builder.show();
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
        }
    }

    /**
     * Short toast with a custom view, so the SpannableString keeps its styling; it is placed with
     * the given gravity and x/y offsets. It is skipped while the app is not in the foreground, and
     * it is throttled through the shared lastTime with the 1000 ms interval.
     */
    public static void showMyToastShort(Context context, SpannableString message, int gravity, int x, int y) {
        if (context == null || !BusinessUtils.isAppOnForeground()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastLayout = inflater.inflate(R.layout.toast_layout, null);
        TextView messageView = (TextView) toastLayout.findViewById(R.id.message);
        messageView.setText(message);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, x, y);
        toast.setView(toastLayout);
        // Same first-toast rule as showToastShort: the interval check below sees a gap near zero,
        // so the toast is not shown twice.
        if (lastTime == 0) {
            toast.show();
            lastTime = System.currentTimeMillis();
        }
        // 如果当前时间减去上次的时间大于Toast的显示时间间隔
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime >= TOAST_INTERVAL_SHORT) {
            toast.show();
            lastTime = currentTime;
        }
    }

    /**
     * Confirm dialog for teenage mode. The view's positiveButton is labelled info_no and only
     * dismisses. The negativeButton is labelled enter_teenage_mode_confirm and runs the caller's
     * listener, which receives the button view, not the dialog.
     */
    public static void showTeenagerConfirmDialog(Activity activity, String confirmMessage, View.OnClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CustomDialog dialog = new CustomDialog(activity, R.style.CustomDialog);
        View confirmView = inflater.inflate(R.layout.dialog_teenger_layout, null);
        dialog.addContentView(confirmView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        confirmView.findViewById(R.id.title).setVisibility(View.GONE);
        // An empty message hides the message view. Otherwise the message is start-aligned, given
        // the fixed colour 0xFF313333, and sized at 14sp.
        if (TextUtils.isEmpty(confirmMessage)) {
            confirmView.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView msg = ((TextView) confirmView.findViewById(R.id.message));
            msg.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            msg.setText(confirmMessage);
            msg.setTextColor(0xFF313333);
            msg.setTextSize(14f);
        }
        Button btn1 = ((Button) confirmView.findViewById(R.id.positiveButton));
        btn1.setTextSize(14f);
        btn1.setText(activity.getString(R.string.info_no));
        btn1.setTextColor(0xFF939999);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        Button btn2 = ((Button) confirmView.findViewById(R.id.negativeButton));
        btn2.setTextSize(14f);
        btn2.setText(activity.getString(R.string.enter_teenage_mode_confirm));
        btn2.setTextColor(0xFF14CCCC);
        btn2.setOnClickListener(listener);
        dialog.setContentView(confirmView);
        // With setCancelable(false), back press does not close the dialog. It therefore ends only
        // through the no button or through whatever the caller's listener does.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 弹出日期选择窗
     *
     * @param onClickListener 这里不响应Dialog的dimiss事件,而是需要通过传入的按钮来回调
     */
    public void showDatePicker(Activity activity, String title, Calendar date, long minDate, long maxDate, boolean needShowTip, View.OnClickListener onClickListener) {
        // Bottom, full-width date picker. The chosen date is not returned; instead, the caller
        // reads it from the picker attached as the tag of the confirm view.
        if (activity == null) {
            return;
        }
        mDialog = new Dialog(activity, R.style.CustomDialogBottom);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        WindowManager.LayoutParams params = mDialog.getWindow()
                .getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = activity.getResources().getDisplayMetrics()
                .widthPixels;
        mDialog.getWindow().setAttributes(params);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View linearLayot = inflater.inflate(R.layout.date_picker_dialog,
                null);
        if (!TextUtils.isEmpty(title)) {
            TextView txtTitle = (TextView) linearLayot.findViewById(R.id.txt_title);
            txtTitle.setText(title);
        }
        linearLayot.findViewById(R.id.txt_tip).setVisibility(needShowTip ? View.VISIBLE : View.GONE);
        mDialog.setContentView(linearLayot);
        final DatePicker datePicker = linearLayot.findViewById(R.id.datepicker);
        try {
            // A null date leaves the picker on its default date. Calendar.MONTH is zero-based, as
            // DatePicker expects, so it is passed unchanged; for example, 15 March gives year, 2,
            // 15.
            if (date != null) {
                datePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE), null);
            }
            // A value of -1 for minDate or maxDate means no bound; any other value is passed as
            // epoch milliseconds. A failure while applying the date or bounds is printed, and the
            // picker keeps whatever had been set up to that point.
            if (minDate != -1) {
                datePicker.setMinDate(minDate);
            }
            if (maxDate != -1) {
                datePicker.setMaxDate(maxDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Resources mResources = activity.getResources();
        // The day column is found through the platform's internal id "day". Its formatter prints
        // plain integers, so day 5 shows as 5.
        final int id = mResources.getIdentifier("day", "id", "android");
        NumberPicker np = (NumberPicker) datePicker.findViewById(id);
        np.setFormatter(i -> String.format("%d", i));
        // On API 26 and above, after each date change the day field's text input is looked up by
        // the platform id numberpicker_input. If it is empty, it is refilled with the picker's
        // current value, for example 12.
        if(Build.VERSION.SDK_INT >=26) {
            // 日期变化后若"日"输入框为空，则填回当前值
            datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    NumberPicker dayNp = (NumberPicker) datePicker.getRootView().findViewById(id);
                    if (dayNp != null) {
                        TextView textView = (TextView) dayNp.findViewById(mResources.getIdentifier("numberpicker_input", "id", "android"));
                        if (textView != null && TextUtils.isEmpty(textView.getText())) {
                            textView.setText(String.valueOf(dayNp.getValue()));
                        }
                    }
                }
            });
        }
        TextView confirmTxt = (TextView) linearLayot.findViewById(R.id.lin_done);
        // The DatePicker is stored as the tag of lin_done, so the caller's onClickListener can get
        // it from the clicked view with getTag and read the year, month and day. Confirming does
        // not dismiss the dialog here.
        confirmTxt.setTag(datePicker);
        confirmTxt.setOnClickListener(onClickListener);
        // Tapping the title dismisses whatever mDialog holds at the moment of the tap. That is
        // this picker, unless another instance method has opened a dialog since.
        linearLayot.findViewById(R.id.txt_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }
}
