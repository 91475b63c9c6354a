/*
 * Draws a guide overlay: the whole view is dimmed, a rounded hole is cut over a target rectangle,
 * a guide image sits above or below the hole, and text lines are laid out around the image. Taps
 * are then classified against the target and reported through GuideClickListener. initView stores
 * the target, image, texts and a centre point (target centre plus offset) that later drawing
 * reads. Until initView gets a non-null rectangle, only the dim layer is drawn and taps report
 * nothing. drawBitmap rewrites mGuideWidth before drawText reads it, so the draw order matters.
 */
package com.selvidor.ui.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.selvidor.app.TheLApp;
import com.selvidor.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

public class NewerGuideView extends View {
    private final Context mContext;

    private Paint mPaint;
    private RectF mTargetRectF;
    private TextPaint mTextPaint;
    private float mRectRadius;
    private float mCenterX;
    private float mCenterY;
    private int mGuideGravity;

    /**
     * -1 means no image; drawBitmap skips drawing while the field holds this value.
     */
    private int mGuideRes = -1;
    /**
     * Replaced on each draw by mGuideHeight times the image's width/height ratio, so the value
     * from initView only counts when no image is drawn.
     */
    private int mGuideWidth;
    private int mGuideHeight;

    private int mWidth;
    private int mHeight;
    private int bgColor;

    // y轴指向的尖头的间隙
    private int mBitmapBottomMargin;
    // 引导内容的上间隙
    private int mBitmapTopMargin;
    // 文字与引导图片水平方向的间距
    private int mBitmapHorizontalMargin;
    // 文字距离文字的上下间距 ，不包括上下两头，只包括行与行之间
    private int textDivider;
    // 文字大小
    private int mTextSize;
    // 文字字体样式
    private Typeface mTextStyle;
    // 文字颜色
    private int mTextColor;

    /**
     * Added to the target's centre in initView; only a non-null offset replaces it, so an earlier
     * offset carries over to later calls.
     */
    private PointF offsetPointF;

    private String[] mGuideText;

    public NewerGuideView(Context context) {
        this(context, null);
    }

    public NewerGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewerGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        offsetPointF = new PointF();
        mGuideGravity = Gravity.TOP;
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // Black at alpha 165 of 255, painted over the whole layer before the hole is cut.
        bgColor = Color.argb(165, 0, 0, 0);
        textDivider = dip2Px(5);
        mBitmapTopMargin = dip2Px(5);
        mBitmapBottomMargin = dip2Px(5);
        mBitmapHorizontalMargin = dip2Px(10);
        mTextSize = dip2Px(14);
        mTextColor = Color.WHITE;
        mTextStyle = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        // Corner radius of the hole in raw pixels, unlike the margins above, which go through
        // dip2Px.
        mRectRadius = 20f;
        mTargetRectF = null;
    }

    public NewerGuideView initView(int guideRes, int guideWidth, int guideHeight, RectF rectF, String[] guideText) {

        // A null target leaves every field unchanged, so the view keeps drawing what it drew
        // before.
        if (rectF == null)
            return this;
        mGuideRes = guideRes;
        mGuideWidth = guideWidth;
        mGuideHeight = guideHeight;
        // The caller's RectF is kept by reference, so later edits to it move the hole on the next
        // draw. The centre below, however, is computed only here.
        mTargetRectF = rectF;
        mGuideText = guideText;

        mCenterX = rectF.centerX() + offsetPointF.x;
        mCenterY = rectF.centerY() + offsetPointF.y;

        invalidate();
        return this;

    }

    /**
     * @param offsetPointF 如果引导文字 想在X轴或者Y轴添加偏移量，请使用此参数
     */
    public NewerGuideView initView(int guideRes, int guideWidth, int guideHeight, RectF rectF, String[] guideText, PointF offsetPointF) {
        // A null offset keeps the one already stored rather than resetting it to zero.
        if (offsetPointF != null) {
            this.offsetPointF = offsetPointF;
        }
        initView(guideRes, guideWidth, guideHeight, rectF, guideText);

        return this;


    }

    /**
     * @param guideGravity     Gravity.TOP  表示引导在点上方
     *                         Gravity.BOTTOM 表示 引导在点下方
     */
    public NewerGuideView initView(int guideRes, int guideWidth, int guideHeight, RectF rectF, String[] guideText, PointF offsetPointF, int guideGravity) {
        // Any other gravity value leaves the current one in place.
        if (guideGravity == Gravity.TOP
                || guideGravity == Gravity.BOTTOM) {
            mGuideGravity = guideGravity;
        }

        initView(guideRes, guideWidth, guideHeight, rectF, guideText,
                offsetPointF);

        return this;
    }

    public NewerGuideView setGravite(int guideGravity) {
        if (guideGravity != Gravity.TOP
                && guideGravity != Gravity.BOTTOM) {
            return this;
        }
        mGuideGravity = guideGravity;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        // Drawing goes into an offscreen layer so that drawRect's transparent SRC fill replaces
        // only this layer's dim pixels; when the layer is composited, the content beneath shows
        // through the hole. The background must be drawn before drawRect, and drawBitmap must run
        // before drawText.
        saveLayer(canvas);
        drawbackground(canvas);
        drawRect(canvas);
        drawBitmap(canvas);
        drawText(canvas);
    }

    private void drawRect(Canvas canvas) {
        if (mTargetRectF == null)
            return;

        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setStyle(Paint.Style.FILL);

        // SRC writes the transparent colour as is instead of blending it, which clears the hole.
        // With normal blending, a transparent fill would change nothing.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawRoundRect(mTargetRectF, mRectRadius, mRectRadius, mPaint);
    }

    private void drawbackground(Canvas canvas) {
        canvas.drawColor(bgColor);
    }

    private void saveLayer(Canvas canvas) {
        canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
    }

    private void drawBitmap(Canvas canvas) {


        // Skips drawing when no resource is set or the height is zero, leaving mGuideWidth as the
        // caller gave it.
        if (mGuideRes == -1 || mGuideHeight == 0)
            return;
        try {

            // 先读取图片的原始宽高，用于按比例计算引导图宽度
            InputStream inputStream;
            BitmapFactory.Options optionsPic = new BitmapFactory.Options();
            optionsPic.inJustDecodeBounds = true;// 不会真正去读取获得这个图片
            inputStream = getResources().openRawResource(mGuideRes);

            if (inputStream != null) {

                BitmapFactory.decodeStream(inputStream, null, optionsPic);
                inputStream.close();
            } else {
                return;
            }

            int bitmapWidth = optionsPic.outWidth;
            int bitmapHeight = optionsPic.outHeight;


            if (bitmapWidth == 0 || bitmapHeight == 0)
                return;

            float overPercent = (float) bitmapWidth / (float) bitmapHeight;// 图片显示的比例
            // Example: a 300×150 image with mGuideHeight 60 gives a ratio of 2.0 and a width of
            // 120.
            mGuideWidth = (int) (mGuideHeight * overPercent);


            // The bounds pass consumed the first stream, so the resource is opened again for the
            // full decode.
            inputStream = getResources().openRawResource(mGuideRes);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            // Centres the image on mCenterX: with mCenterX 540 and a width of 120, x is 480.
            int x = (int) (mCenterX - mGuideWidth / 2);

            // Gravity.BOTTOM puts the image mBitmapTopMargin below the target; otherwise its
            // bottom edge sits mBitmapBottomMargin above the target. For example, target top 500,
            // margin 15 and height 60 give y 425.
            int y = (int) (mGuideGravity == Gravity.BOTTOM ? mTargetRectF.bottom
                    + mBitmapTopMargin : mTargetRectF.top
                    - mBitmapBottomMargin - mGuideHeight);


            mPaint.setXfermode(null);

            canvas.save();
            canvas.drawBitmap(bitmap, null, new Rect(x, y, x + mGuideWidth,
                    y + mGuideHeight), null);
            // The bitmap is recycled right after drawing, so every draw decodes the resource
            // again.
            bitmap.recycle();
            canvas.restore();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void drawText(Canvas canvas) {

        if (mGuideText == null || mGuideText.length == 0)
            return;

        mTextPaint = new TextPaint();

        mTextPaint.setColor(mTextColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setXfermode(null);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(mTextStyle);


        int textLineCount = mGuideText.length;
        Rect[] rects = new Rect[textLineCount];
        for (int i = 0; i < textLineCount; i++) {
            rects[i] = new Rect();
        }

        int[] textWidths = new int[textLineCount];
        int rectWidth;

        for (int i = 0; i < textLineCount; i++) {
            String text = mGuideText[i];
            // Takes the ink bounds of each line. Their widths are the line widths, and the first
            // line's height below is used as the height of every row.
            mTextPaint.getTextBounds(text, 0, text.length(), rects[i]);
        }
        for (int i = 0; i < textLineCount; i++) {
            rectWidth = rects[i].width();
            textWidths[i] = rectWidth;
        }

        // 获取各行文字中最大的宽度
        int maxTextWidth = getMaxWidth(textWidths);

        // Free space to the left and right of the image, measured from the view edges. For
        // example, width 1080, centre 540 and image width 120 leave 480 on each side.
        int left = (int) (mCenterX - mGuideWidth / 2);

        int right = (int) (mWidth - (mCenterX + mGuideWidth / 2));

        int min = Math.min(left, right);

        int max = Math.max(left, right);

        int textHeight = rects[0].height();

        // 以目标区域下边框为基准，向下偏移引导图片高度及其上下间隙，
        // 再加上文字 baseline 到文字顶部的距离
        int initTop = -mTextPaint.getFontMetricsInt().top;
        // drawText takes a baseline, so initTop (the font's top-to-baseline distance) is added to
        // the block's top. The result is the first baseline under the image when gravity is
        // BOTTOM.
        int baseLine = initTop + (int) (mTargetRectF.bottom + mBitmapTopMargin + mGuideHeight + mBitmapBottomMargin);


        // 根据引导图片左右两侧的空间决定文字的摆放位置
        if (min * 2 > maxTextWidth) {

            // First case: each side of the image has more than half the widest line, so the block
            // is centred on mCenterX; for example, 480 free per side and a 700-pixel line give x
            // 190. Stacked above, the block's top is the target top minus both margins, the image
            // height, n line heights and n-1 dividers. Two 40-pixel lines, divider 15, margins 15,
            // image 60 and target top 500 give 315 before initTop is added.
            int x = (int) (mCenterX - maxTextWidth / 2);
            int y = mGuideGravity == Gravity.BOTTOM ? baseLine
                    : initTop + (int) (mTargetRectF.top - mBitmapBottomMargin
                    - mGuideHeight - mBitmapTopMargin - textHeight
                    * textLineCount - textDivider * (textLineCount - 1));

            for (int i = 0; i < textLineCount; i++) {
                // Each row moves down by the first line's height plus textDivider.
                int textTop = y + i * textHeight + textDivider * i;
                canvas.drawText(mGuideText[i], x, textTop, mTextPaint);
            }

        } else if (max - mBitmapHorizontalMargin < maxTextWidth) {

            // Second case: the wider side, less mBitmapHorizontalMargin, cannot hold the widest
            // line, so the text goes above or below the image. If the view is at least as wide as
            // that line, the line is centred in the view.
            if (mWidth >= maxTextWidth) {
                int x = (mWidth - maxTextWidth) / 2;
                int y = mGuideGravity == Gravity.BOTTOM ? baseLine
                        : initTop + (int) (mTargetRectF.top - mBitmapBottomMargin
                        - mGuideHeight - mBitmapTopMargin - textHeight
                        * textLineCount - textDivider * (textLineCount - 1));
                for (int i = 0; i < textLineCount; i++) {

                    int textTop = y + i * textHeight + textDivider * i;
                    canvas.drawText(mGuideText[i], x, textTop, mTextPaint);
                }
            } else {
                // 每行文字按画布宽度自动折行

                int[] textHeightArr = new int[textLineCount];
                // Otherwise each line is wrapped by a StaticLayout as wide as the canvas, and the
                // wrapped heights replace the single-line height.
                for (int i = 0; i < textLineCount; i++) {
                    StaticLayout sl = new StaticLayout(mGuideText[i],
                            mTextPaint, canvas.getWidth(),
                            Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                    textHeightArr[i] = sl.getHeight();
                }

                int height = getTotalHeight(textHeightArr);

                // StaticLayout draws from its top edge, so the upward position subtracts the
                // summed wrapped heights and adds no initTop.
                int y = mGuideGravity == Gravity.BOTTOM ? baseLine
                        : (int) (mTargetRectF.top - mBitmapBottomMargin
                        - mGuideHeight - mBitmapTopMargin - height - textDivider
                        * (textLineCount - 1));

                int textTop;
                for (int i = 0; i < textLineCount; i++) {
                    canvas.save();
                    textTop = getYByIndex(i, y, textHeightArr, textDivider);
                    StaticLayout sl = new StaticLayout(mGuideText[i],
                            mTextPaint, canvas.getWidth(),
                            Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                    // The layout draws at the canvas origin, so for each line the canvas is
                    // shifted to that row's top and then restored.
                    canvas.translate(0, textTop);
                    sl.draw(canvas);
                    canvas.restore();
                }
            }

        } else if (max - mBitmapHorizontalMargin >= maxTextWidth) {


            // Third case: the wider side fits the widest line plus the margin, so the text sits
            // beside the image. Stacked upward, the block ends mBitmapBottomMargin above the
            // target, with no image height subtracted.
            int y = mGuideGravity == Gravity.BOTTOM ? baseLine
                    : initTop + (int) (mTargetRectF.top - mBitmapBottomMargin
                    - textHeight * textLineCount - textDivider
                    * (textLineCount - 1));
            int x;

            // left == max means the left side is at least as wide. Each line there starts at left
            // minus the margin minus its own width, which right-aligns it beside the image.
            // Otherwise all lines start that margin to the right of the image.
            if (left == max) {
                for (int i = 0; i < textLineCount; i++) {
                    x = left - mBitmapHorizontalMargin - textWidths[i];
                    int textTop = y + i * textHeight + textDivider * i;
                    canvas.drawText(mGuideText[i], x, textTop, mTextPaint);
                }
            } else {
                x = (int) (mCenterX + mGuideWidth / 2 + mBitmapHorizontalMargin);
                for (int i = 0; i < textLineCount; i++) {
                    int textTop = y + i * textHeight + textDivider * i;
                    canvas.drawText(mGuideText[i], x, textTop, mTextPaint);
                }
            }
        }
    }

    /**
     * Sums the wrapped line heights; a null array gives 0.
     */
    private int getTotalHeight(int[] textHeightArr) {
        if (textHeightArr == null)
            return 0;

        int len = 0;
        for (int i : textHeightArr) {
            len += i;
        }

        return len;
    }

    /**
     * Gives the top of row index: y plus the heights of all earlier rows, each followed by
     * divider. Example: heights 50 and 100, y 300 and divider 15 give 300 for row 0 and 365 for
     * row 1. Indexes below the array length never reach the skip.
     */
    private int getYByIndex(int index, int y, int[] textHeightArr, int divider) {
        if (textHeightArr == null)
            return y;

        int len = textHeightArr.length;
        int res = y;
        for (int i = 1; i <= index; i++) {
            if (i >= len)
                continue;
            res += textHeightArr[i - 1] + divider;
        }
        return res;
    }

    /**
     * Returns the largest value; it reads the first element, so drawText calls it only after
     * checking there is at least one line.
     */
    private int getMaxWidth(int[] textWidths) {

        if (textWidths == null)
            return 0;

        int res = textWidths[0];

        int len = textWidths.length;

        for (int i = 1; i < len; i++) {

            res = res < textWidths[i] ? textWidths[i] : res;
        }

        return res;
    }

    private int dip2Px(float dpValue) {

        return Utils.dip2px(TheLApp.getContext(), dpValue);
    }

    /**
     * A touch counts as a tap only if it lasts under CLICK_TIME ms. A tap within PREVENT_TIME ms
     * of the last accepted one is dropped.
     */
    static final long CLICK_TIME = 300;
    static final long PREVENT_TIME = 1000;
    long startTime = 0;
    int startX = 0;
    int startY = 0;
    /**
     * Starts at 0, so the first tap always passes the PREVENT_TIME check.
     */
    long lastClickTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // getAction is compared whole, so move and pointer events fall to the default branch.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                startX = (int) event.getX();
                startY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                long endTime = System.currentTimeMillis();
                if (endTime - startTime < CLICK_TIME) {
                    if (endTime - lastClickTime > PREVENT_TIME) {
                        lastClickTime = endTime;
                        judgeClick(startX, startY, event.getX(), event.getY());
                    }
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, moves included, so the view also receives the
        // ACTION_UP of each gesture it saw start.
        return true;
    }

    private void judgeClick(int x, int y, float x1, float y1) {
        // Builds the rectangle spanned by the down and up points, so a drag is judged by the whole
        // area it covers.
        RectF currentRect = new RectF(Math.min(x, x1), Math.min(y, y1),
                Math.max(x, x1), Math.max(y, y1));

        if (mTargetRectF == null)
            return;

        // Lying strictly inside the target on all four sides counts as a target tap. Touching or
        // crossing an edge fires neither callback, and lying wholly outside fires clickOutSide.
        // Example: with target (100,100,200,200), a tap from (10,10) to (12,14) is outside.
        if (currentRect.left > mTargetRectF.left
                && currentRect.right < mTargetRectF.right
                && currentRect.bottom < mTargetRectF.bottom
                && currentRect.top > mTargetRectF.top) {

            if (listener != null)
                listener.clickTarget();
        } else if (!(currentRect.right < mTargetRectF.left
                || currentRect.left > mTargetRectF.right
                || currentRect.bottom < mTargetRectF.top || currentRect.top > mTargetRectF.bottom)) {
            // 交叉

        } else {
            // 毫无瓜葛

            if (listener != null)
                listener.clickOutSide();
        }
    }

    /**
     * Null until setGuideClickListener is called; both callbacks are skipped while it is null.
     */
    private GuideClickListener listener;

    public void setGuideClickListener(GuideClickListener listener2) {
        listener = listener2;
    }

    public interface GuideClickListener {
        void clickTarget();

        void clickOutSide();
    }
}
