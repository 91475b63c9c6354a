/*
 * Draws either a pulsing ripple of concentric circles around the centre or a single tinted circle,
 * depending on the selected Status. In NONE and RED, each ripple is a pair of entries at the same
 * index in alphaList and startWidthList. Every onDraw paints the ripples, grows them by one step
 * while started, and calls invalidate so drawing repeats each frame. Attaching to a window starts
 * growth and detaching stops it. The other statuses draw one static circle in a colour chosen by
 * status.
 */
package com.selvidor.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.selvidor.utils.L;
import com.selvidor.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class WhewView extends View {
    private Paint paint;
    private int maxWidth = 255;// 最大变量  波纹的最大宽度
    private boolean isStarting = false;
    /**
     * Values are stored as decimal strings and parsed on every draw. The two lists must stay the
     * same length, because entries are matched by index.
     */
    private List<String> alphaList = new ArrayList<String>();
    private List<String> startWidthList = new ArrayList<String>();

    private float concentricCircleWidth;  //两个圆形之间的距离
    private float concentricCircleWidth1;

    private int avatarRadius = 0;  //中间圆形半径

    // 选项变量参数
    public enum Status {
        NONE, GREEN, RED, GRAY
    }

    private Status mStatus = Status.NONE;

    private ValueAnimator valueAnimator = null;

    private float mOffSet = 0;
    private float mOffSetOne = 0;
    private float mOffSetTwo = 0;
    private float mAlphaOne = 0;
    private float mAlphaTwo = 0;


    public WhewView(Context context) {
        super(context);
        init();
    }

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WhewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Replaces the 255 default; at a density of 3 this is 324 px.
        maxWidth = SizeUtils.dip2px(getContext(), 108);
        paint = new Paint();
        paint.setFakeBoldText(true);
        paint.setColor(0x4000BFC1);
        // Seeds one ripple at the starting alpha of 150 with zero growth.
        alphaList.add("150");
        startWidthList.add("0");
        concentricCircleWidth1 = SizeUtils.dip2px(getContext(), 6.3f);
        concentricCircleWidth = SizeUtils.dip2px(getContext(), 38);
        avatarRadius = SizeUtils.dip2px(getContext(), 70);
    }


    // 设置选择状态
    public void setStatus(Status status) {
        L.d("WhewView", "setStatus " + status);
        mStatus = status;
        // 特殊增加
        if (mStatus == Status.RED) {
            paint.setColor(0x59FF6666);
        } else if (mStatus == Status.NONE) {
            paint.setColor(0x4000BFC1);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mStatus == Status.NONE || mStatus == Status.RED) {
            setBackgroundColor(Color.TRANSPARENT);
            for (int i = 0; i < alphaList.size(); i++) {
                int alpha = Integer.parseInt(alphaList.get(i));
                int startWidth = Integer.parseInt(startWidthList.get(i));
                // setAlpha replaces the alpha byte of the colour set in setStatus.
                paint.setAlpha(alpha);
                //画圆
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, avatarRadius / 5 + startWidth, paint);

                // Each frame fades a ripple by 1 and grows it by 1 px until alpha reaches 0 or
                // growth reaches maxWidth, so a ripple fades out after 150 frames.
                if (isStarting && (alpha > 0) && (startWidth < (float) maxWidth)) {
                    alphaList.set(i, alpha - 1 + "");
                    startWidthList.set(i, startWidth + 1 + "");
                }
            }
            if (isStarting) {
                // 最后一个波纹扩散到最大宽度的1/8时，新增一个波纹
                if (Integer.parseInt(startWidthList
                        .get(startWidthList.size() - 1)) == maxWidth / 8) {
                    alphaList.add("150");
                    startWidthList.add("0");
                }
            }

            // 最多保留4个波纹，移除最早的一个
            if (isStarting && (startWidthList.size() == 5)) {
                startWidthList.remove(0);
                alphaList.remove(0);
            }

            // Keeps drawing on every frame; while stopped, the ripples are redrawn without
            // changing.
            invalidate();
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            int tempColor = 0;
            if (mStatus == Status.GREEN) {
                tempColor = 0x5963EEB1;
            }

            if (mStatus == Status.RED) {
                tempColor = 0x59FF6666;
            }

            if (mStatus == Status.GRAY) {
                tempColor = 0x59D3D3D3;
            }

            paint.setColor(tempColor);
            //画圆
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, avatarRadius / 2 + concentricCircleWidth1, paint);
        }
    }

    /**
     * 开始动画
     */
    public void start() {
        isStarting = true;
    }

    /**
     * 停止动画
     */
    public void stop() {
        isStarting = false;
    }

    public boolean isStarting() {
        return isStarting;
    }

    /**
     * Animates mOffSet from 0 to 38 dp over one second, restarting from 0 forever and invalidating
     * at each step.
     */
    private void startAnimator() {
        valueAnimator = ValueAnimator.ofFloat(0, concentricCircleWidth);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffSet = (float) animation.getAnimatedValue();

                invalidate();
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
