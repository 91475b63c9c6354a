/*
 * A clickable, underlined text span that either blocks or reports the linked user, depending on
 * the type given at construction. On a block click, it checks the blacklist stored in the
 * "block_file" preferences. If the user is not there, it asks for confirmation and then sends the
 * network block request; if the user is already there, it only shows an alert. On a report click,
 * it checks a comma-separated report list in the same preferences and either shows a repeat-report
 * dialog or opens the report page.
 */
package com.selvidor.modules.main.messages.span;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.flutter.bridge.ReportType;
import com.selvidor.imp.black.BlackUtils;
import com.selvidor.log.NativeLog;
import com.selvidor.modules.main.userinfo.BlockNetBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.api.nearbyapi.NearbyApiBusiness;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.SharedPrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.List;

public class StrangerMsgClickSpan extends ClickableSpan {
    /**
     * Only TYPE_BLOCK is tested in onClick, so any other type value, not just TYPE_REPORT, takes
     * the report path.
     */
    public static final int TYPE_BLOCK = 0;//拉黑
    public static final int TYPE_REPORT = 1;
    private static String TAG = "StrangerMsgClick";
    private String userId;
    private int type;
    /**
     * A color resource id rather than a color value, resolved to a color each time the span is
     * drawn.
     */
    private int textColorId;
    /**
     * The confirm dialogs cast this context to Activity, so callers taking the block or
     * repeat-report path must pass an Activity.
     */
    private final Context activity;

    public StrangerMsgClickSpan(Context activity, String userId, int type) {
        this(activity, userId, type, R.color.text_color_green);
    }

    public StrangerMsgClickSpan(Context activity, String userId, int type, int textColorId) {
        this.userId = userId;
        this.type = type;
        this.activity = activity;
        this.textColorId = textColorId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color is resolved against the application context, not the held context, so the span
        // can style text before any dialog is shown.
        ds.setColor(ContextCompat.getColor(TheLApp.getContext(), textColorId));//设置文字颜色
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        if (type == TYPE_BLOCK) {
            // A user not yet in the local blacklist gets a confirmation first; the block request
            // is sent only from that dialog's listener, after the dialog is dismissed.
            if (!isBlockUser()) {
                DialogUtil.showConfirmDialog((Activity) activity, "", TheLApp.getContext().getString(R.string.userinfo_activity_dialog_block), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        NativeLog.log(TheLApp.getContext(), TAG, "onClick blockUser " + userId);
                        blockUser();
                    }
                });
            } else {
                // An already blocked user sends no request and sees only an informational alert.
                DialogUtil.showAlert(activity, "", TheLApp.context.getResources().getString(R.string.info_had_add_to_black), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        } else {
            if (isAlreadyReport()) {//已举报
                showAlreadyReportDialog();
            } else {
                reportUser();
            }
        }
    }

    private boolean isAlreadyReport() {
        // The list is a comma-separated id string. The empty default splits into a single empty
        // element, which never equals a non-empty userId, so the method returns false.
        String reportList = SharedPrefUtils.getString("block_file", "reportUserList", "");
        String[] reportListAttr = reportList.split(",");
        if (reportListAttr.length > 0) {
            for (String user : reportListAttr) {
                if (user.equals(userId))
                    return true;
            }
        }
        return false;
    }

    private void showAlreadyReportDialog() {
        DialogUtil.showConfirmDialog((Activity) activity, "", TheLApp.context.getString(R.string.info_repeat_report_user), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void reportUser() {
        // Only the report page is opened here; nothing is written to the local report list by this
        // class.
        FlutterRouterConfig.Companion.gotoReportPage(userId, ReportType.USER);
    }

    private void blockUser() {
        // The request runs on an io thread and its result arrives on the main thread;
        // onBackpressureDrop discards items the subscriber cannot keep up with.
        NearbyApiBusiness.pullUserIntoBlackList(userId)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BlockNetBean>() {
                    @Override
                    public void onNext(BlockNetBean blockBean) {
                        super.onNext(blockBean);
                        // The id is passed to BlackUtils.saveOneBlackUser only when the response
                        // and its data are both present, so an empty reply leaves the local list
                        // unchanged.
                        if (blockBean != null && blockBean.data != null) {
                            BlackUtils.saveOneBlackUser(userId);
                        }
                    }
                });
    }

    /**
     * 检查是否已经拉黑
     */
    private boolean isBlockUser() {
        // The blacklist is stored as a JSON array of numbers, which is why it is parsed as
        // List<Double>; the default "[]" yields an empty list.
        final String blackListStr = SharedPrefUtils.getString("block_file", "blacklist", "[]");//注意黑名单保存的格式
        if (blackListStr != null) {
            List<Double> blockList = GsonUtils.getObjects(blackListStr, new TypeToken<List<Double>>() {
            }.getType());
            if (blockList != null && blockList.size() > 0) {
                for (Double blockUser : blockList) {
                    // BigDecimal.toPlainString turns a whole-number double into plain digits
                    // without ".0" or exponent notation, for example 1.2345678E8 becomes
                    // "123456780", so it can be compared with the string userId.
                    BigDecimal bd = new BigDecimal(blockUser);
                    String blockStringUser = bd.toPlainString();
                    if (blockStringUser.equals(userId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
