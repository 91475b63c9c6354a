/*
 * Static helpers for a live-streaming screen: width-and-slide animations that reveal and hide a
 * view, geometry for a split two-stream layout, log-line building, time-zone text, blurred image
 * loading, toasts, screenshots and small lifecycle and size checks. The hide and reveal animations
 * work as a pair. appearFollow grows the view's layout width from zero. disappearFollow fades the
 * view and then hands off to animateFollow, which shrinks it. Each end handler writes the captured
 * width back, so the next call reads the full size again. Geometry uses two units: getPkParams
 * yields pixels, getPkUpLoadParams turns them into screen fractions, and the setLivePk* methods
 * multiply fractions back by AppInit.displayMetrics, which must be filled before any of them run.
 */
package com.selvidor.modules.live;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.analytics.AnalyticsBean;
import com.selvidor.data.local.FileHelper;
import com.selvidor.log.NativeLog;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.AppUtils;
import com.selvidor.utils.DateUtils;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.PhoneUtils;
import com.selvidor.utils.SizeUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import video.com.relavideolibrary.Utils.DensityUtils;

/**
 * Holds no instance state; every member is static.
 */
public class LiveUtils {

    /**
     * Reveals the view by animating its translationX and its layout width together from 0 to the
     * current params.width over 200 ms, keeping it invisible until the end so that only the space
     * it takes grows. params.width must be a fixed pixel size, because it is read as the target; a
     * negative constant such as WRAP_CONTENT would make the width run only between 0 and 2 px.
     * Example: with a width of 120, an animated value of 60 reserves 60 px.
     */
    public static void appearFollow(final ImageView lin_follow) {
        // Undoes the zero alpha left behind by disappearFollow's fade.
        lin_follow.setAlpha(1.0f);
        final ViewGroup.LayoutParams params = lin_follow.getLayoutParams();
        final int width = params.width;
        // translationX is set through the property name and the width through the update listener
        // below, so both follow the one animated value.
        ObjectAnimator animator = ObjectAnimator.ofFloat(lin_follow, "translationX", 0, width);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Starts the growth from zero width rather than from the full width the view had
                // before.
                params.width = 0;
                lin_follow.setLayoutParams(params);
                lin_follow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                params.width = width;
                lin_follow.setLayoutParams(params);
                lin_follow.setVisibility(View.VISIBLE);
                // Translation ended at width, so subtracting width puts the view back at its
                // laid-out position. Cancel first moves the translation to width, so an interrupted
                // reveal still leaves the full-size view in place.
                lin_follow.setTranslationX(lin_follow.getTranslationX() - width);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                params.width = width;
                lin_follow.setLayoutParams(params);
                lin_follow.setVisibility(View.VISIBLE);
                lin_follow.setTranslationX(width);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                // The animated value is truncated to int, and abs keeps the width non-negative.
                params.width = Math.abs((int) curValue);
                lin_follow.setLayoutParams(params);
                lin_follow.setVisibility(View.INVISIBLE);
            }
        });

        animator.setDuration(200);
        animator.start();
    }

    /**
     * TextView twin of appearFollow; the two bodies must be changed together to keep the same
     * behaviour.
     */
    public static void appearTextFollow(final TextView lin_follow) {
        lin_follow.setAlpha(1.0f);
        final ViewGroup.LayoutParams params = lin_follow.getLayoutParams();
        final int width = params.width;
        ObjectAnimator animator = ObjectAnimator.ofFloat(lin_follow, "translationX", 0, width);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                params.width = 0;
                lin_follow.setLayoutParams(params);
                lin_follow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                params.width = width;
                lin_follow.setLayoutParams(params);
                lin_follow.setVisibility(View.VISIBLE);
                lin_follow.setTranslationX(lin_follow.getTranslationX() - width);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                params.width = width;
                lin_follow.setLayoutParams(params);
                lin_follow.setVisibility(View.VISIBLE);
                lin_follow.setTranslationX(width);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                params.width = Math.abs((int) curValue);
                lin_follow.setLayoutParams(params);
                lin_follow.setVisibility(View.INVISIBLE);
            }
        });

        animator.setDuration(200);
        animator.start();
    }

    /**
     * Fades alpha to 0 over 1500 ms, then hides the view and starts animateFollow to shrink its
     * width. A cancelled fade takes the same path, so the view ends GONE with its width restored.
     */
    public static void disappearFollow(final ImageView lin_follow) {
        lin_follow.animate().alpha(0.0f).setDuration(1500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lin_follow.setVisibility(View.INVISIBLE);

                animateFollow(lin_follow);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                lin_follow.setVisibility(View.INVISIBLE);
                animateFollow(lin_follow);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * TextView twin of disappearFollow, ending in animateTextFollow.
     */
    public static void disappearTextFollow(final TextView lin_follow) {
        lin_follow.animate().alpha(0.0f).setDuration(1500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lin_follow.setVisibility(View.INVISIBLE);

                animateTextFollow(lin_follow);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                lin_follow.setVisibility(View.INVISIBLE);
                animateTextFollow(lin_follow);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * TextView twin of animateFollow.
     */
    private static void animateTextFollow(final TextView lin_follow) {
        final ViewGroup.LayoutParams params = lin_follow.getLayoutParams();
        final int width = params.width;
        ObjectAnimator animator = ObjectAnimator.ofFloat(lin_follow, "translationX", width, 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                params.width = width;
                lin_follow.setLayoutParams(params);
                lin_follow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                params.width = width;
                lin_follow.setLayoutParams(params);
                lin_follow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                params.width = Math.abs((int) curValue);
                lin_follow.setLayoutParams(params);
            }
        });

        animator.setDuration(200);
        animator.start();
    }

    /**
     * Shrinks the view by animating translationX and layout width from the current params.width
     * down to 0 over 200 ms. The start width is captured first and written back on end or cancel
     * while the view is set GONE. As a result, the view takes no space but keeps its full width
     * for the next appearFollow. Example: from 120, the width passes 60 midway and returns to 120
     * once the view is gone.
     */
    private static void animateFollow(final ImageView lin_follow) {
        final ViewGroup.LayoutParams params = lin_follow.getLayoutParams();
        final int width = params.width;
        ObjectAnimator animator = ObjectAnimator.ofFloat(lin_follow, "translationX", width, 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                params.width = width;
                lin_follow.setLayoutParams(params);
                lin_follow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                params.width = width;
                lin_follow.setLayoutParams(params);
                lin_follow.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = (float) animation.getAnimatedValue();
                params.width = Math.abs((int) curValue);
                lin_follow.setLayoutParams(params);
            }
        });

        animator.setDuration(200);
        animator.start();
    }

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    private static final float PK_STREAM_HEIGHT_M = 0.175f;
    /**
     * Each stream's height as a fraction of screen height; getPkUpLoadParams reports it directly
     * because getPkParams multiplies by it.
     */
    private static final float PK_STREAM_HEIGHT_D = 0.375f;

    /**
     * Returns {left, top, width, height} in pixels for the right-hand one of two equal cells split
     * by a divider. Each cell is half of what remains after the divider, and left skips the first
     * cell plus the divider. Example: width 1080, height 1920 and a 10 px divider give a width of
     * 535, a left of 545 and a height of 720. Top is a sum of dimension resources and ignores the
     * arguments.
     */
    public static float[] getPkParams(int width, int height) {
        float[] params = new float[4];
        float currentLeft;
        float currentTop;
        float currentWidth;
        float currentHeight;
        float divider;

        divider = TheLApp.getContext().getResources().getDimension(R.dimen.live_pk_stream_divider);

        currentWidth = (width - divider) / 2.0f;
        currentHeight = height * PK_STREAM_HEIGHT_D;

        currentTop = TheLApp.getContext().getResources().getDimension(R.dimen.live_show_capture_top_height)
                + TheLApp.getContext().getResources().getDimension(R.dimen.live_pk_blood_view_height)
                + TheLApp.getContext().getResources().getDimension(R.dimen.live_pk_stream_top_margin);
        currentLeft = divider + currentWidth;

        params[0] = currentLeft;
        params[1] = currentTop;
        params[2] = currentWidth;
        params[3] = currentHeight;

        return params;
    }

    /**
     * Same cell as getPkParams, except that the top is a fixed 48 dp in pixels.
     */
    public static float[] getPipPkParams(int width, int height) {
        float[] params = new float[4];
        float currentLeft;
        float currentTop;
        float currentWidth;
        float currentHeight;
        float divider;

        divider = TheLApp.getContext().getResources().getDimension(R.dimen.live_pk_stream_divider);

        currentWidth = (width - divider) / 2.0f;
        currentHeight = height * PK_STREAM_HEIGHT_D;

        currentTop = DensityUtils.dp2px(48.0f);
        currentLeft = divider + currentWidth;

        params[0] = currentLeft;
        params[1] = currentTop;
        params[2] = currentWidth;
        params[3] = currentHeight;

        return params;
    }

    /**
     * Converts getPkParams for the full display into screen fractions, dividing x values by width
     * and the top by height. Example for 1080 by 1920: left 545/1080 ≈ 0.505 and width 535/1080 ≈
     * 0.495. If either display dimension is 0, all four entries stay 0.
     */
    public static float[] getPkUpLoadParams() {
        float[] params = new float[4];

        float[] pkParams = LiveUtils.getPkParams(AppInit.displayMetrics.widthPixels, AppInit.displayMetrics.heightPixels);

        float width = AppInit.displayMetrics.widthPixels;
        float height = AppInit.displayMetrics.heightPixels;
        if (width != 0 && height != 0) {
            params[0] = pkParams[0] / width;
            params[1] = pkParams[1] / height;
            params[2] = pkParams[2] / width;
            params[3] = PK_STREAM_HEIGHT_D;
        }
        return params;
    }

    /**
     * Reference screen width for design values; screen width divided by 750 scales the icon size
     * and both bottom offsets.
     */
    private static final float PK_AE_COMMON_WIDTH = 750.0f;
    private static final float PK_AE_COMMON_HEIGHT = 1334.0f;

    /**
     * Bottom offsets in reference units, each multiplied by the scale and subtracted from the
     * space below the stream.
     */
    private static final float PK_ICON_AE_BOTTOM_OFFSET = 3.2f;
    private static final float PK_AE_BOTTOM_OFFSET = 100f;
    private static final float PK_AE_BOOTOM_MARGIN = 500f;

    private static final float PK_ICON_SCALE = 43;
    private static final float PK_AE_SCALE = 43;

    /**
     * Inverse of the fraction form: it overwrites the caller's array, which needs at least four
     * entries, with pixel values truncated to int. Example: an offsetLeft of 0.5 on a 1080 px
     * screen gives 540.
     */
    public static void fillLivePkParam(float[] params, float offsetLeft, float offsetTop, float streamWidth, float streamHeight) {
        float screenWidth = AppInit.displayMetrics.widthPixels;
        float screenHeight = AppInit.displayMetrics.heightPixels;
        params[0] = (int) (screenWidth * offsetLeft);
        params[1] = (int) (screenHeight * offsetTop);
        params[2] = (int) (screenWidth * streamWidth);
        params[3] = (int) (screenHeight * streamHeight);
    }

    /**
     * Shows the icon, sizes it from dimension resources times screen width / 750, and sets its
     * bottom margin from the space left below the stream. In params, index 1 is the top and index
     * 3 the height, both as fractions of screen height. The method changes nothing when the icon
     * or params is null, params holds fewer than four entries, or the icon's layout params are not
     * RelativeLayout ones.
     */
    public static void setLivePkIconViewParam(ImageView icon, float[] params) {
        if (icon == null || params == null || params.length < 4 || !(icon.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        icon.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();

        // 同比于750的屏幕去设置
        float screenWidth = AppInit.displayMetrics.widthPixels;
        float screenHeight = AppInit.displayMetrics.heightPixels;

        float iconScale = screenWidth / PK_AE_COMMON_WIDTH;

        float width = TheLApp.getContext().getResources().getDimension(R.dimen.live_pk_icon_width);
        float height = TheLApp.getContext().getResources().getDimension(R.dimen.live_pk_icon_height);
        float top = params[1];
        float bottom = screenHeight * (1f - (top + params[3]));

        // Example: on 1080 by 1920 the scale is 1.44. With a top of 0.1 and a height of 0.375 the
        // space below is 1920 × 0.525 = 1008, giving a margin of 1008 − 144 − 4.608 ≈ 859 px.
        float margin = bottom - PK_AE_BOTTOM_OFFSET * iconScale - PK_ICON_AE_BOTTOM_OFFSET * iconScale;

        layoutParams.width = (int) (width * iconScale);
        layoutParams.height = (int) (height * iconScale);
        layoutParams.bottomMargin = (int) margin;
        icon.setLayoutParams(layoutParams);
    }

    /**
     * Lays the view over the stream box given in fraction form, multiplying x values by screen
     * width and y values by screen height. Example on 1080 by 1920: {0.5, 0.1, 0.495, 0.375} gives
     * left 540, top 192 and a size of 534 by 720.
     */
    public static void setLivePkFailedViewParam(View pkFailedView, float[] params) {
        if (pkFailedView == null || params == null || params.length < 4 || !(pkFailedView.getLayoutParams() instanceof RelativeLayout.LayoutParams))
            return;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pkFailedView.getLayoutParams();

        float screenWidth = AppInit.displayMetrics.widthPixels;
        float screenHeight = AppInit.displayMetrics.heightPixels;

        layoutParams.width = (int) (params[2] * screenWidth);
        layoutParams.height = (int) (params[3] * screenHeight);

        layoutParams.leftMargin = (int) (params[0] * screenWidth);
        layoutParams.topMargin = (int) (params[1] * screenHeight);

        pkFailedView.setLayoutParams(layoutParams);
    }

    /**
     * Sets the top margin to screen height × params[1]. Only params is checked, so topView must be
     * non-null and hold RelativeLayout.LayoutParams, since they are cast directly.
     */
    public static void setLivePkTopViewParam(View topView, float[] params) {
        if (params == null || params.length < 4) return;
        float screenHeight = AppInit.displayMetrics.heightPixels;
        float height = params[3];

        int top = (int) (screenHeight * params[1]);
        RelativeLayout.LayoutParams paramsLeft = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        paramsLeft.topMargin = top;
        topView.setLayoutParams(paramsLeft);
    }

    /**
     * Puts the view's top 40 dp above the stream's bottom edge. Example: on a 1920 px screen with
     * a top of 0.1 and a height of 0.375 the edge is at 192 + 720 = 912, and at density 3 the
     * margin is 912 − 120 = 792. The layout params are cast without a check.
     */
    public static void setLivePkBottomViewParam(View bottomView, float[] params) {
        if (params == null || params.length < 4) return;
        float screenHeight = AppInit.displayMetrics.heightPixels;
        float height = params[3];
        int top = (int) (screenHeight * params[1]);
        int bottom = (int) (height * screenHeight) + top;

        RelativeLayout.LayoutParams paramsLeft = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        paramsLeft.topMargin = bottom - SizeUtils.dip2px(TheLApp.getContext(), 40.0f);
        bottomView.setLayoutParams(paramsLeft);
    }

    /**
     * Like setLivePkFailedViewParam, except that the top scales against screen height minus the
     * navigation bar. Example: 1920 minus a 144 px bar with a top of 0.1 gives 177.
     */
    public static void setLiveShowPkFailedViewParam(View pkFailedView, float[] params) {
        if (pkFailedView == null || params == null || params.length < 4 || !(pkFailedView.getLayoutParams() instanceof RelativeLayout.LayoutParams))
            return;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pkFailedView.getLayoutParams();

        float screenWidth = AppInit.displayMetrics.widthPixels;
        float screenHeight = AppInit.displayMetrics.heightPixels;

        layoutParams.width = (int) (params[2] * screenWidth);
        layoutParams.height = (int) (params[3] * screenHeight);

        layoutParams.leftMargin = (int) (params[0] * screenWidth);
        layoutParams.topMargin = (int) ((screenHeight - DeviceUtils.getNavigationBarHeight(TheLApp.getContext())) * params[1]);

        pkFailedView.setLayoutParams(layoutParams);
    }

    /**
     * Fixed second field of every line built by getLivePkErrorLogStr.
     */
    private static final String CLASS_NAME = "livePkOrConnectMic";

    public static String getLivePkLogFilePath() {
        return FileHelper.getInstance().getLiveLogPkDir() + "/live_pk_log_path.txt";
    }

    /**
     * Builds one comma-separated line from a millisecond timestamp in the default zone, the tag,
     * joinChannelError and event=N, followed by data[i]:value for each element. Example: event 3
     * with {"x", 7} ends in ,event=3,data[0]:x,data[1]:7. data must be non-null; an empty array
     * leaves only the header, and null elements print as null.
     */
    public static String getLivePkErrorLogStr(int event, Object[] data) {
        String eventText = "";
        String eventPart;
        StringBuilder tmpData;
        int length;

        // SimpleDateFormat is not thread-safe, so a new one is built for each call.
        eventText += new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(System.currentTimeMillis());
        eventPart = ",event=" + event;
        length = data.length;
        tmpData = new StringBuilder(eventText + "," + CLASS_NAME + "," + "joinChannelError" + eventPart);
        for (int i = 0; i < length; i++) {
            tmpData.append(",").append("data[" + i + "]").append(":").append(data[i]);
        }
        return tmpData.toString();
    }

    /**
     * Serializes the bean to JSON and wraps it in one tab-separated line of key=value pairs:
     * logType, user id, user key, the Android OS version and the client version, with the JSON
     * last as body. The line goes to the debug log and to NativeLog; nothing is returned.
     */
    public static void pushLivePointLog(AnalyticsBean bean) {
        String logRealMsg = GsonUtils.createJsonString(bean);
        L.d("LiveUtils", " log : " + logRealMsg);
        StringBuilder logRawData = new StringBuilder("");
        logRawData.append("logType=");
        logRawData.append(bean.logType);
        logRawData.append("\t");
        logRawData.append("userId=");
        logRawData.append(Utils.getMyUserId());
        logRawData.append("\t");
        logRawData.append("userKey=");
        logRawData.append(UserUtils.getUserKey());
        logRawData.append("\t");
        logRawData.append("os=");
        logRawData.append("Android ");
        logRawData.append(PhoneUtils.getOSVersion());
        logRawData.append("\t");
        logRawData.append("clientVersion=");
        logRawData.append(DeviceUtils.getClientVersion(TheLApp.getContext()));
        logRawData.append("\t");
        logRawData.append("body=");
        logRawData.append(logRealMsg);
        String rawData = logRawData.toString();
        L.d("LiveUtils", "rawData : " + rawData);
        NativeLog.log(TheLApp.getContext(), "LiveUtils", "rawData " + rawData);
    }

    /**
     * Appends the short zone name, with GMT and colons removed, to the current formatted time.
     * Example: GMT+08:00 becomes +0800, while a name without those parts is passed through
     * unchanged.
     */
    public static String getLiveTime() {
        String time = DateUtils.getNowFormat();
        String timeZone = getCurrentTimeZone();
        timeZone = timeZone.replace("GMT", "");
        timeZone = timeZone.replace(":", "");

        return time + " " + timeZone;
    }


    /**
     * Asks for the standard-time name in the default locale, so the result ignores daylight
     * saving.
     */
    public static String getCurrentTimeZone() {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * 设置模糊效果
     */
    public static void setSimpleBlur(SimpleDraweeView view, String url, int width, int height) {
        // Loads the image at the size built by ImageUtils and applies Fresco's iterative box blur
        // with 10 passes at radius 30; animated images play automatically.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(url, width, height)))
                        .setPostprocessor(new IterativeBoxBlurPostProcessor(10, 30))
                        .build()
        ).setAutoPlayAnimations(true).build();
        view.setController(controller);
    }

    /**
     * Shows a long, centred toast whose view is the inflated thel_toast_layout holding msg.
     * Nothing is shown when context is null, msg is empty, or the app is not in the foreground,
     * checked with the application context.
     */
    public static void showToast(Context context, String msg) {
        if (context == null
                || TextUtils.isEmpty(msg)
                || !AppUtils.isAppOnForeground(TheLApp.context))
            return;
        View layout = View.inflate(context, R.layout.thel_toast_layout, null);
        TextView toastTextView = layout.findViewById(R.id.toast_text);
        toastTextView.setText(msg);
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Writes a JPEG of the activity's window to filePath. On API 26 and later, PixelCopy runs
     * asynchronously and the file is written only on SUCCESS, so it may not exist yet when this
     * method returns. Older versions use the drawing cache synchronously.
     */
    public static void screenShot(final Activity activity, final String filePath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            screenShotLegacy(activity, filePath);
            return;
        }

        final Window window = activity.getWindow();
        final View decorView = window.getDecorView();
        // The decor view must already be laid out, because createBitmap rejects a zero size and
        // this call sits outside the try.
        final Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);

        int[] location = new int[2];
        decorView.getLocationInWindow(location);
        try {
            // The rectangle is the decor view's bounds in the window, matching the bitmap size.
            // new Handler() binds to the calling thread's Looper, so the caller needs one, and the
            // callback runs there.
            PixelCopy.request(window, new Rect(location[0], location[1], location[0] + decorView.getWidth(), location[1] + decorView.getHeight()), bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int i) {
                    NativeLog.log(TheLApp.getContext(), "LiveUtils", "screenShot onPixelCopyFinished:" + i);
                    if (i == PixelCopy.SUCCESS) {
                        saveBitmap(bitmap, filePath);
                    }
                }
            }, new Handler());

        } catch (Exception e) {
            NativeLog.log(TheLApp.getContext(), "LiveUtils", "screenShot error", e);
        }
    }

    /**
     * Captures the decor view through its drawing cache, enabled only around the copy, and writes
     * a JPEG at quality 100. Any exception, including one from a null cache, is caught and logged.
     */
    private static void screenShotLegacy(Activity activity, String filePath) {
        try {
            Bitmap bmp = null;
            View cv = activity.getWindow().getDecorView();
            cv.setDrawingCacheEnabled(true);
            bmp = Bitmap.createBitmap(cv.getDrawingCache());
            cv.setDrawingCacheEnabled(false);
            NativeLog.log(TheLApp.getContext(), "LiveUtils", "screenShot bitmap:" + bmp);
            // 保存图片
            if (bmp != null) {
                try (FileOutputStream fOut = new FileOutputStream(filePath)) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            NativeLog.log(TheLApp.getContext(), "LiveUtils", "screenShot error", e);
        }
    }

    /**
     * Overwrites filePath with a JPEG at quality 100; only IOException is caught, and bmp must be
     * non-null.
     */
    public static void saveBitmap(Bitmap bmp, String filePath) {
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(filePath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            NativeLog.log(TheLApp.getContext(), "LiveUtils", "saveBitmap error", e);
        }
    }

    /**
     * True only when the fragment exists, is added and has an activity that is neither finishing
     * nor destroyed.
     */
    public static boolean isValidContext(Fragment fragment){
        if (fragment == null) return false;

        if (!fragment.isAdded()) return false;

        Activity thisActivity = fragment.getActivity();

        if (thisActivity == null) return false;

        return !thisActivity.isFinishing() && !thisActivity.isDestroyed();
    }

    /**
     * 根据用户等级获取图片宽度 levelRankDrawable 的宽度和高度的 ratio
     */

    public static int getLevelImageWidth(int height, int level) {
        // The width is height × a per-level numerator / 72, with brackets checked top-down. Above
        // 40 uses 144, 30 to 40 uses 264, and 26 to 29 uses 208. Exactly 0 uses 214, and any other
        // level, including 1 to 25 and negatives, uses 152. Example: height 36 at level 35 gives
        // 36 × 264 / 72 = 132.
        float radtio;
        if (level > 40) {
            radtio = height * 144 / 72f;
        } else if (level >= 30) {
            radtio = height * 264 / 72f;
        } else if (level >= 26) {
            radtio = height * 208 / 72f;
        } else if (level == 0) {
            radtio = height * 214 / 72f;
        } else {
            radtio = height * 152f / 72f;
        }

        return (int) radtio;
    }

}
