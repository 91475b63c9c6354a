/*
 * Computes where the host's full-screen video and the small linked-mic video sit, mostly as
 * fractions of the screen. The results are RectF values whose left and top hold the position and
 * whose right and bottom hold the width and height; getRightMargin shows this by adding left and
 * right to find the right edge. The layout assumes a 9:16 frame centred on the screen and fitted
 * to its width or height, whichever is relatively longer. Pixel sizes come from two sources:
 * fields read from ScreenUtils once when the class loads, and AppInit.displayMetrics read on each
 * call.
 */
package com.selvidor.utils;

import android.graphics.RectF;

import com.selvidor.app.TheLApp;

/**
 * 直播各部分的比例计算类
 */
public class LinkMicScreenUtils {

    /**
     * Read once during class initialisation and not reassigned in this class.
     * LINK_MIC_VIDEO_SCALE, getVideoInfoRect, getChildVideoHeight and getRecyclerViewWidth
     * therefore keep the size seen at that moment.
     */
    private static float height = ScreenUtils.getScreenHeight(TheLApp.context);
    private static float width = ScreenUtils.getScreenWidth(TheLApp.context);
    private static float LINK_MIC_VIDEO_SCALE = width / height;//视频长宽比例

    public static final float LINK_MIC_VIDEO_WIDTH = 0.3f;//小视频宽占屏幕宽比例
    public static final float bottomHeight = 0.1f;//底部消息区域占屏幕可显示的高度
    final static float bottomBarHeight = SizeUtils.dip2px(TheLApp.context, 67f);//底部消息区域占屏幕的实际高度 dp

    public static final float CommonScale = 9.0f / 16.0f;//9比16比例，基准

    /**
     * 获取主播全屏rect
     */
    public static RectF getParentVideoRect() {
        RectF rectF = new RectF(0, 0, 1.0f, 1.0f);
        return rectF;
    }

    /**
     * 获取小屏视频区域rect
     */
    public static RectF getChildVideoRect() {
        float width = AppInit.displayMetrics.widthPixels;
        float height = AppInit.displayMetrics.heightPixels;
        float screenScale = width / height;//屏幕视频比例
        // On a screen wider than 9:16, the frame is fitted to the height and centred, leaving side
        // bands of (screenScale - CommonScale) / 2 / screenScale. The child is 0.3 of the frame
        // width and sits against the frame's right edge, 0.1 above the bottom. For 1080x1620
        // (scale 0.667): width 0.253, band 0.078, left 1 - 0.078 - 0.253 = 0.669, top 1 - 0.1 -
        // 0.3 = 0.6. At exactly 9:16 the band is zero, giving (0.7, 0.6, 0.3, 0.3).
        if (screenScale >= CommonScale) {
            float childWidthWidthScreen = (CommonScale / (screenScale) * LINK_MIC_VIDEO_WIDTH);
            float childRight = 1 - (screenScale - CommonScale) / 2f / screenScale - childWidthWidthScreen;
            RectF childVideoRect = new RectF(childRight, 1.0f - bottomHeight - LINK_MIC_VIDEO_WIDTH, childWidthWidthScreen, LINK_MIC_VIDEO_WIDTH);
            return childVideoRect;
        } else {
            // On a screen taller than 9:16, the frame is fitted to the width and centred
            // vertically. The child is 0.3 wide, and its height and the bottom gap shrink by
            // screenScale / CommonScale. For 1080x2400 (scale 0.45): height 0.8 × 0.3 = 0.24,
            // padding 0.1, top 1 - 0.1 - 0.08 - 0.24 = 0.58.
            float childHeightWidthScreen = (screenScale) / CommonScale * LINK_MIC_VIDEO_WIDTH;
            float heightPadding = (CommonScale - (screenScale)) / 2 / CommonScale;
            float childTop = 1 - heightPadding - (screenScale) / CommonScale * bottomHeight - childHeightWidthScreen;
            RectF childVideoRect = new RectF(1.0f - LINK_MIC_VIDEO_WIDTH, childTop, LINK_MIC_VIDEO_WIDTH, childHeightWidthScreen);
            return childVideoRect;
        }
    }


    /**
     * 获取小屏视频距屏幕右边的边距,即小屏视频的右边据横向屏幕的右边距离
     */
    public static float getRightMargin(RectF rectF) {
        // Under the width-in-right convention, left + right is the child's right edge. For left
        // 0.669 and width 0.253 on a 1080-pixel-wide screen, the margin is 1080 × 0.078, about 84
        // pixels.
        return AppInit.displayMetrics.widthPixels * (1 - (rectF.left + rectF.right));
    }

    /**
     * 直播界面中小屏幕信息栏位置
     *
     * @return
     */
    public static RectF getVideoInfoRect() {
        // Places the top so that a block 0.3 of the screen height fits above the bottom bar. With
        // a 1920-pixel height and a 201-pixel bar, top = (1920 - 201 - 576) / 1920, about 0.595.
        float videoBottom = (height - bottomBarHeight - height * LINK_MIC_VIDEO_WIDTH) / height;
        RectF videoRect = new RectF();

        videoRect.left = 1.0f - LINK_MIC_VIDEO_WIDTH;
        videoRect.top = videoBottom;
        videoRect.right = LINK_MIC_VIDEO_WIDTH;
        videoRect.bottom = LINK_MIC_VIDEO_WIDTH;

        return videoRect;
    }


    /**
     * 小屏视频的宽，屏幕宽的30%
     */
    public static int getChildVideoWidth() {
        return (int) (ScreenUtils.getScreenWidth(TheLApp.context) * LINK_MIC_VIDEO_WIDTH);
    }

    /**
     * 小屏视频的高，screenWidth/LINK_MIC_VIDEO_SCALE*LINK_MIC_VIDEO_WIDTH
     *
     * @return
     */
    public static int getChildVideoHeight() {
        // The ratio terms cancel: 0.3 / (width / height) × width / height × height equals 0.3 ×
        // height, so a 1920-pixel-tall screen gives 576.
        return (int) (LINK_MIC_VIDEO_WIDTH / LINK_MIC_VIDEO_SCALE * width / height * height);
    }

    /**
     * 小屏信息区占屏幕宽的30%和padding(10dp)
     */
    public static int getRecyclerViewWidth() {
        // On a 1080-pixel-wide screen this is 1080 - 324 pixels, minus 20 dp converted to pixels.
        return (int) (width - (int) (LINK_MIC_VIDEO_WIDTH * width) - SizeUtils.dip2px(TheLApp.context, 20f));//20dp为label小眼睛的两边padding
    }

    /**
     * 返回主播连麦时小屏幕位置
     *
     * @return
     */
    public static RectF getLinkMicSmallViewRectF() {
        RectF linkMicSmallRect = new RectF();
        linkMicSmallRect.left = 1 - LINK_MIC_VIDEO_WIDTH;
        // The child's height fraction is 0.3 × 16 / 9, about 0.533, and is stored in bottom. The
        // top leaves room for it plus the bottom bar, for example 1 - 0.533 - 201 / 1920, about
        // 0.362.
        linkMicSmallRect.top = 1 - LINK_MIC_VIDEO_WIDTH * 16f / 9 - bottomBarHeight / (float) ScreenUtils.getScreenHeight(TheLApp.context);
        linkMicSmallRect.right = LINK_MIC_VIDEO_WIDTH;
        linkMicSmallRect.bottom = linkMicSmallRect.right * 16f / 9;
        return linkMicSmallRect;
    }

    /**
     * @param x
     * @param y
     * @param linkWidth
     * @param linkHeight
     * @return
     */
    public static RectF getLiveShowlinkRect(float x, float y, float linkWidth, float linkHeight) {

        // A zero width or height falls back to 0.3. If the display metrics report a zero size, the
        // inputs are returned unchanged, which avoids dividing by zero.
        if (linkWidth == 0) {
            linkWidth = 0.3f;
        }
        if (linkHeight == 0) {
            linkHeight = 0.3f;
        }
        float screenWidth = AppInit.displayMetrics.widthPixels;
        float screenHeight = AppInit.displayMetrics.heightPixels;
        if (screenWidth != 0 && screenHeight != 0) {
            float screenScale = screenWidth / screenHeight;//屏幕视频比例

            if (screenWidth != 0 && screenHeight != 0) {
                // linkScale = linkHeight / linkWidth × 9/16 chooses the branch. If the screen
                // ratio is at least linkScale, the height and y are rescaled; otherwise the width
                // and x are. For x = y = 0.5 and width = height = 0.5 on a 1080x2400 screen:
                // 0.5625 > 0.45, linkX = 0.28125 - 0.05625 = 0.225, left 0.225 / 0.45 = 0.5, width
                // 0.5 × 1.25 = 0.625, giving (0.5, 0.5, 0.625, 0.5).
                float linkScale = linkHeight / linkWidth * CommonScale;
                if (screenScale >= linkScale) {
                    //以宽做参数
                    float linkY = (y * screenScale) - (screenScale - linkScale) / 2;
                    float linkVideoHeight = linkHeight * (screenScale / linkScale);
                    RectF linkRect = new RectF(x, linkY / linkScale, linkWidth, linkVideoHeight);
                    return linkRect;

                } else {
                    float linkX = (x * linkScale) - (linkScale - screenScale) / 2;
                    float linkVideowidth = linkWidth * (linkScale / screenScale);

                    RectF linkRect = new RectF(linkX / screenScale, y, linkVideowidth, linkHeight);
                    return linkRect;
                }
            }
        }
        return new RectF(x, y, linkWidth, linkHeight);
    }
}
