/*
 * Static helpers for the user profile screen: they build labels with a bold prefix, fill a
 * LinearLayout with a VIP-level or verification icon from a UserInfoBean, show confirm and
 * verification-info dialogs whose buttons call back into a UserInfoContract.Presenter, format a
 * wink countdown, and play a Lottie send animation. The class holds no instance state. The only
 * shared data are the millisecond unit constants and the animation file table that getAeJsonByType
 * indexes by action name. The icon helpers clear their container before adding, so binding the
 * same bean twice replaces the icon rather than stacking a second one.
 */
package com.selvidor.modules.main.userinfo;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.ContactBean;
import com.selvidor.bean.user.UserInfoBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.manager.ImageLoaderManager;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.StringUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.Flowable;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Description: user详情的一些工具,工具方法
 */
public class UserInfoUtils {
    /**
     * 毫秒数
     */
    private static final long hourMillis = 60 * 60 * 1000;
    /**
     * Used with hourMillis in getWinkCountDown to split the remainder after whole hours into whole
     * minutes.
     */
    private static final long minuteMillis = 60*1000;
    private static final long secondMillis = 1000;
    /**
     * 获取Userinfo的高亮spannableString
     *
     * @param head
     * @param content
     * @return
     */
    public static SpannableString getUserInfoSpannaString(String head, String content) {
        // Null or empty content yields an empty span, so a heading is never shown without its
        // value.
        if (TextUtils.isEmpty(content)) return new SpannableString("");
        String whole = head + content;
        // Because whole starts with head, indexOf returns 0 and the bold range is exactly the
        // head; for head "Age: " and content "25" characters 0 to 5 are bold.
        int start = whole.indexOf(head);
        int end = start + head.length();
        SpannableString spannableString = new SpannableString(whole);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * vip显示
     *
     * @param userInfoBean
     * @param llVerifyIcons
     */
    public static void setTitleIcons(UserInfoBean userInfoBean, LinearLayout llVerifyIcons) {
        // Clearing first keeps repeated binds from appending extra icons.
        llVerifyIcons.removeAllViews();
        if (userInfoBean.level > 0) {
            int iconSize = (int) TheLApp.getContext().getResources().getDimension(R.dimen.verify_vip_size);

            ImageView imgVipLeve = drawIconImageView(iconSize);
            // A level above 4 still adds the sized view to the layout but sets no image on it.
            switch (userInfoBean.level) {
                case 1: {
                    imgVipLeve.setImageResource(R.mipmap.icn_vip_1);
                }
                break;
                case 2: {
                    imgVipLeve.setImageResource(R.mipmap.icn_vip_2);
                }
                break;
                case 3: {
                    imgVipLeve.setImageResource(R.mipmap.icn_vip_3);
                }
                break;
                case 4: {
                    imgVipLeve.setImageResource(R.mipmap.icn_vip_4);
                }
                break;
            }
            llVerifyIcons.addView(imgVipLeve);
        }
    }

    /**
     * 认证图标显示
     *
     * @param userInfoBean
     * @param llVerifyIcons
     */
    public static void setAuthIcons(UserInfoBean userInfoBean, LinearLayout llVerifyIcons) {
        llVerifyIcons.removeAllViews();
        // verifyType 1 gets the personal badge; any value of 2 or more gets the enterprise badge;
        // 0 or below adds nothing.
        if (userInfoBean.verifyType >= 1) {
            int iconSize = (int) TheLApp.getContext().getResources().getDimension(R.dimen.verify_icon_size_big);
            ImageView imgIcon = drawIconImageView(iconSize);
            if (userInfoBean.verifyType == 1) {
                imgIcon.setImageResource(R.mipmap.icn_verify_person);
            } else {
                imgIcon.setImageResource(R.mipmap.icn_verify_enterprise);
            }
            llVerifyIcons.addView(imgIcon);
        }
    }

    /**
     * 画布局中的imageview
     *
     * @param iconsize
     * @return
     */
    private static ImageView drawIconImageView(int iconsize) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconsize, iconsize);
        // The 2dp right margin spaces adjacent icons; the view is built on the application
        // context, not an Activity.
        layoutParams.setMargins(0, 0, Utils.dip2px(TheLApp.getContext(), 2), 0);
        ImageView imageView = new ImageView(TheLApp.getContext());
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }


    /**
     * 幕后追随
     *
     * @param context
     * @param isMovelube
     * @param userId
     * @param presenter
     */
    public static void secretlyFollow(Context context, final boolean isMovelube, final String userId, final UserInfoContract.Presenter presenter) {
        final String seclutlyMsgNot = StringUtils.getString(R.string.msg_secretly_follow);
        final String seclutlyMsg = StringUtils.getString(R.string.msg_cancel_secretly_follow);
        final String seclutlyAlert = StringUtils.getString(R.string.secretly_follow);
        final String seclutlyAlertNot = StringUtils.getString(R.string.secretly_follow_not);
        // isMovelube picks both the message and the confirm label; on confirm the presenter
        // receives 1 when isMovelube is true and 0 otherwise.
        DialogUtil.showConfirmDialog(context, "", isMovelube ? seclutlyMsgNot : seclutlyMsg, isMovelube ? seclutlyAlert : seclutlyAlertNot, StringUtils.getString(R.string.info_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.secretlyFollow(userId, isMovelube ? 1 : 0);
            }
        });
    }


    /**
     * 购买会员
     *
     * @param mActivity
     */
    private static void gotoBuyVip(Activity mActivity) {
        // Navigation goes through the Flutter VIP route with an empty argument rather than through
        // the passed Activity.
        FlutterRouterConfig.Companion.gotoVipConfig("");
    }

    /**
     * 由用户信息生成联系人
     *
     * @param userInfoBean
     * @return
     */
    public static ContactBean getContactByUserInfo(UserInfoBean userInfoBean) {
        // Only id, nickname, avatar and background image are copied; every other ContactBean field
        // keeps its default.
        ContactBean contactBean = new ContactBean();
        contactBean.userId = userInfoBean.id;
        contactBean.nickName = userInfoBean.nickName;
        contactBean.avatar = userInfoBean.avatar;
        contactBean.bgImage = userInfoBean.bgImage;
        return contactBean;
    }

    /**
     * 获取倒计时
     *
     * @param compareTime
     * @return
     */
    public static String getWinkCountDown(Calendar compareTime, boolean isCount) {
        // Remaining milliseconds until compareTime; a target in the past or under 10 ms away
        // returns an empty string.
        long countDown = compareTime.getTimeInMillis() - System.currentTimeMillis();
        if (countDown < 10) return "";
        // Worked example: 2h 5m 30s left is 7,530,000 ms, giving 2 hours and 330,000 / 60,000 = 5
        // minutes, padded to "05"; the seconds are dropped.
        long remainHour = countDown / hourMillis;
        long remainMnu = countDown % hourMillis / minuteMillis;
        String strRemainMnu = remainMnu >= 10 ? remainMnu + "" : "0" + remainMnu;

        // Counts above 1 use the "even" resources and 0 or 1 use the "old" ones, so 1 hour and 0
        // minutes both take the "old" wording.
        String strRemainHour = (remainHour > 1) ? StringUtils.getString(R.string.n_hour_even, remainHour + "") : StringUtils.getString(R.string.n_hour_old, remainHour + "");
        String strRemainMnuTime = (remainMnu > 1) ? StringUtils.getString(R.string.n_minute_even, strRemainMnu) : StringUtils.getString(R.string.n_minute_old, strRemainMnu);
        String countDownText;
        // isCount only selects the prefix text; the hour and minute parts are the same either way.
        if (isCount) {
            countDownText = StringUtils.getString(R.string.wink_popularity_remian_time);
        } else {
            countDownText = StringUtils.getString(R.string.wink_remain_time);
        }
        countDownText = countDownText + strRemainHour + strRemainMnuTime;
        return countDownText;
    }


    /**
     * The index order here must match the indexes returned by getAeJsonByType.
     */
    private static String[] ae_jsons = new String[]{
            "wink.json",
            "flower_sendout.json",
            "mouth_sendout.json",
            "heart_sendout.json",
            "diamond_sendout.json"
    };

    /**
     * 发送wink的动画
     *
     * @param action      发送的类型
     * @param img_sendwink lottieView
     * @param fab_wink      wink的按钮
     */
    public static void playWinkAnim(String action, final LottieAnimationView img_sendwink, final View fab_wink) {
        // action must be non-null because the string switch dereferences it; an unknown action
        // maps to null and nothing is played.
        String json = getAeJsonByType(action);
        if (!TextUtils.isEmpty(json)) {
            img_sendwink.setVisibility(View.VISIBLE);
            img_sendwink.setAnimation(json);
            // The listener removes itself on end or cancel, so listeners don't pile up on a
            // LottieAnimationView that is reused for later sends.
            img_sendwink.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The wink button stays disabled while the animation runs to block overlapping
                    // sends.
                    fab_wink.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    img_sendwink.setVisibility(View.GONE);
                    fab_wink.setEnabled(true);
                    img_sendwink.removeAnimatorListener(this);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    img_sendwink.setVisibility(View.GONE);
                    fab_wink.setEnabled(true);
                    img_sendwink.removeAnimatorListener(this);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            img_sendwink.playAnimation();
        }
    }

    /**
     * 获取wink的动画文件
     *
     * @param type
     * @return
     */
    private static String getAeJsonByType(String type) {
        // Maps each action name to its slot in ae_jsons; the other actions use indexes 0 to 3.
        switch (type) {
            case "love": {
                return ae_jsons[3];
            }
            case "kiss": {
                return ae_jsons[2];
            }
            case "flower": {
                return ae_jsons[1];
            }
            case "diamond": {
                return ae_jsons[4];
            }
            case "wink": {
                return ae_jsons[0];
            }
            default: {
                return null;
            }
        }
    }


    /**
     * Nothing is shown unless isUserLdMoving; winks above 1 switch to the plural resource.
     */
    public static void showAddWinksToast(int winks, boolean isUserLdMoving) {
        if (isUserLdMoving) {
            String strWinksStr = StringUtils.getString(R.string.add_popularity_count_old, winks);
            if (winks > 1) {
                strWinksStr = StringUtils.getString(R.string.add_popularity_count_even, winks);
            }
            final SpannableString sp = new SpannableString(strWinksStr);
            // Bold runs from index 0 through the end of the first occurrence of the number; for
            // example, "12" found at index 4 gives a bold range of 0 to 6.
            int endIndex = (strWinksStr.indexOf(winks + "")) + (winks + "").length();
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            sp.setSpan(styleSpan, 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 延迟500毫秒后弹出toast
            Flowable.timer(500, TimeUnit.MILLISECONDS).onBackpressureDrop().subscribe(new InterceptorSubscribe<Long>() {
                @Override
                public void onNext(Long aLong) {
                    super.onNext(aLong);
                    // The toast is centred with an 80dp vertical offset.
                    DialogUtil.showMyToastShort(TheLApp.getContext(), sp, Gravity.CENTER, 0, Utils.dip2px(TheLApp.getContext(), 80));
                }
            });

        }
    }

    public static void showVerifyInfoDialog(final Context context, final UserInfoBean userInfoBean, final UserInfoContract.Presenter presenter) {
        int verifyType = userInfoBean.verifyType;
        int vipLevel = userInfoBean.level;

        // CustomDialog style; touches outside do not close it, so the cancel button or back is
        // needed.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);

        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        // Window attributes are changed after show(), stretching the dialog to the full screen
        // width with content height.
        WindowManager.LayoutParams wlManager = dialog.getWindow().getAttributes();
        wlManager.gravity = Gravity.CENTER;
        wlManager.width = AppInit.displayMetrics.widthPixels;
        wlManager.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(wlManager);

        View inflate = LayoutInflater.from(context).inflate(R.layout.userinfo_verify_info_dialog, null);
        dialog.setContentView(inflate);
        ImageView imgAvatar = inflate.findViewById(R.id.img_avatar);
        // Square avatar at 70% of the screen width; on a 1080-pixel-wide screen that is 756
        // pixels.
        int imgHeight = (int) (AppInit.displayMetrics.widthPixels * 0.70);
        imgAvatar.setLayoutParams(new LinearLayout.LayoutParams(imgHeight, imgHeight));
        TextView txtNickName = inflate.findViewById(R.id.txt_nickname);
        TextView txtInfo = inflate.findViewById(R.id.txt_info);
        TextView txtCancel = inflate.findViewById(R.id.txt_cancel);

        ImageView img_type = inflate.findViewById(R.id.img_type);
        ImageView img_vip_level = inflate.findViewById(R.id.img_vip_level);
        TextView txtRedirect = inflate.findViewById(R.id.txt_redirect);
        TextView txtReport = inflate.findViewById(R.id.txt_report);

        // INVISIBLE rather than GONE keeps the report slot's space so the row layout doesn't shift
        // on your own profile.
        if (Utils.isMyself(userInfoBean.id)) {
            txtReport.setVisibility(View.INVISIBLE);
        }

        // 0 hides the intro, tutorial link and badge; 1 shows the personal badge; any other value,
        // including negatives, shows the enterprise badge.
        if (verifyType == 0) {
            txtInfo.setVisibility(View.GONE);
            txtRedirect.setVisibility(View.INVISIBLE);
            img_type.setVisibility(View.GONE);
        } else if (verifyType == 1) {
            txtInfo.setVisibility(View.VISIBLE);
            txtRedirect.setVisibility(View.VISIBLE);
            img_type.setImageResource(R.mipmap.icn_verify_person);
            img_type.setVisibility(View.VISIBLE);

        } else {
            txtInfo.setVisibility(View.VISIBLE);
            txtRedirect.setVisibility(View.VISIBLE);
            img_type.setImageResource(R.mipmap.icn_verify_enterprise);
            img_type.setVisibility(View.VISIBLE);
        }

        // Levels outside 1 to 4 but above 0 leave the VIP view visible with whatever image the
        // layout set.
        if (vipLevel > 0) {
            img_vip_level.setVisibility(View.VISIBLE);
            switch (vipLevel) {
                case 4:
                    img_vip_level.setImageResource(R.mipmap.icn_vip_4);
                    break;
                case 3:
                    img_vip_level.setImageResource(R.mipmap.icn_vip_3);
                    break;
                case 2:
                    img_vip_level.setImageResource(R.mipmap.icn_vip_2);
                    break;
                case 1:
                    img_vip_level.setImageResource(R.mipmap.icn_vip_1);
                    break;
            }
        } else {
            img_vip_level.setVisibility(View.GONE);
        }
        // Loads the avatar as a 250x250 circle with icon_user as the placeholder.
        ImageLoaderManager.imageLoaderDefaultCircle(imgAvatar, R.mipmap.icon_user, userInfoBean.avatar, 250, 250);
        txtNickName.setText(userInfoBean.nickName);
        txtInfo.setText(userInfoBean.verifyIntro);

        txtRedirect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat clicks on this view for 1000 ms; the dialog is closed before the
                // verification tutorial page opens in WebViewActivity.
                ViewUtils.preventViewMultipleClick(v, 1000);

                dialog.dismiss();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "https://www.socialapp.example/verification/tutorial.html");
                intent.putExtra("needSecurityCheck", false);
                context.startActivity(intent);
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 1000);
                dialog.dismiss();
            }
        });
        txtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 1000);
                // Reporting leaves the dialog open; the presenter gets the user id, the "avatar"
                // target and 0.
                presenter.postReportImageOrUser(userInfoBean.id, "avatar", 0);
            }
        });

    }

}
