/*
 * Lays out six release options, each an icon and a title, in two rows of three, and animates them
 * sliding up into place or down out of view. init inflates one item per entry of imgRes and
 * titleRes, tags it with its index and sends taps to OnItemClickListener with that index, which
 * matches the GOTO_ constants. in() starts each item's rise 30 ms after the previous one, first to
 * last, and reports onShown when the last item lands. out() runs in reverse order and reports
 * onFinish when item 0 has left. Both animations read getTop and the measured height, so they need
 * a finished layout.
 */
package com.selvidor.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.utils.SizeUtils;

public class ReleaseMomentViewGroup extends ViewGroup {

    /**
     * Row height: 130 dp converted to pixels through the application context, fixed at
     * construction.
     */
    private int itemHeight = SizeUtils.dip2px(TheLApp.context, 130.0F);
    /**
     * Stagger between items in in() and out(); the first item already waits one step.
     */
    private static final long DELAY = 30L;
    private static final long DURATION = 220L;

    /**
     * Indexes passed to onItemClick; each one equals the item's position in imgRes and titleRes.
     */
    public static final int GOTO_ALBUM = 0;
    public static final int GOTO_VIDEO = 1;
    public static final int GOTO_TEXT = 2;
    public static final int GOTO_TOPIC = 3;
    public static final int GOTO_LIVE = 4;
    public static final int GOTO_LOVER =5;

    /**
     * Both arrays must keep the same length and order, since init reads titleRes by the imgRes
     * index. onLayout puts every index from 3 up in the second row, so items past six would
     * overlap that row.
     */
    private int[] imgRes = {R.mipmap.btn_post_photo, R.mipmap.btn_post_video, R.mipmap.btn_post_text,R.mipmap.btn_post_topic,R.mipmap.btn_post_live,R.mipmap.btn_post_couple};
    private int[] titleRes = {R.string.chat_activity_photo, R.string.info_video, R.string.info_text,R.string.info_topic,R.string.live,R.string.memorial_day};

    private OnFinishListener mOnFinishListener;
    private OnItemClickListener mOnItemClickListener;

    public ReleaseMomentViewGroup(Context context) {
        super(context);
        init();
    }

    public ReleaseMomentViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReleaseMomentViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec,widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams.
        return new MarginLayoutParams(getContext(),attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int offsetX = 0;
        int offsetY = 0;
        // Each column is a third of the measured width, and each row is itemHeight tall.
        int w = getMeasuredWidth() / 3, h = itemHeight;
        // The block is placed so the first row ends at the vertical center. With a measured height
        // of 1000 px and an itemHeight of 390 px, initTop is 110, row one spans 110 to 500 and row
        // two spans 500 to 890.
        int initTop = getMeasuredHeight()/2 - itemHeight; //动画初始偏移量
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Indexes 0 to 2 go in the top row and 3 to 5 in the bottom row, and the column is the
            // index mod 3, so index 4 lands at column 1, row 1.
            offsetY = i > 2 ? 1 : 0;
            offsetX = i % 3;

            view.layout(offsetX * w, h * offsetY + initTop,
                    (offsetX + 1) * w, h * (offsetY + 1) + initTop);
        }
    }

    private void init() {
        for (int i = 0; i < imgRes.length; i++) {
            // The item is inflated with no parent, so its root layout_ attributes are not applied;
            // onLayout sets its bounds instead.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_release, null);
            item.setOnClickListener(mOnClickListener);
            ((ImageView) item.findViewById(R.id.icon_iv)).setImageResource(imgRes[i]);
            ((TextView) item.findViewById(R.id.title_tv)).setText(titleRes[i]);
            // The tag carries the index, which the click handler and both animation end checks
            // read.
            item.setTag(i);
            addView(item);
        }
    }

    private View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            // Taps are ignored until a listener is set.
            if(mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(index,v);
            }
        }
    };


    /**
     * Each posted runnable keeps its own view. With six items the last one starts 180 ms after the
     * call and lands about 220 ms later.
     */
    public void in() {
        isIn = true;
        int childCount = getChildCount();
        long delay = 0;
        for (int i = 0; i < childCount; i++) {
            delay += DELAY;
            final View view = getChildAt(i);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAnimator(view);
                }
            }, delay);

        }
    }

    /**
     * Runs from the last index down, so item 5 leaves after 30 ms and item 0 after 180 ms, which
     * is why onFinish waits for tag 0.
     */
    public void out() {
        isIn = false;
        int childCount = getChildCount() - 1;
        long delay = 0;
        for (int i = childCount; i >= 0; i--) {
            delay += DELAY;
            final View view = getChildAt(i);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    endAnimator(view);
                }
            }, delay);
        }
    }

    /**
     * Records whether the last call was in() or out().
     */
    boolean isIn = true;

    private void startAnimator(final View view) {
        // The start point is the group's height plus the item's own height, which puts the item
        // fully below the bottom edge.
        int h = getMeasuredHeight() + view.getHeight();
        // Animates Y from there back up to the laid-out top; setY moves the view without changing
        // its layout position.
        ValueAnimator translationYOut = ValueAnimator.ofFloat(h, view.getTop());
        translationYOut.setInterpolator(new LinearOutSlowInInterpolator());
        translationYOut.setDuration(DURATION);
        translationYOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ty = (float) animation.getAnimatedValue();
                view.setY(ty);
            }
        });
        translationYOut.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
                // A hardware layer is used only while the item moves and is dropped when it stops.
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setLayerType(View.LAYER_TYPE_NONE, null);
                int tag = (int) view.getTag();
                // Only the end of the last-added item, which starts last, triggers onShown.
                if (tag == getChildCount() - 1) {
                    if (mOnFinishListener != null) {
                        mOnFinishListener.onShown();
                    }
                }
            }
        });
        translationYOut.start();
    }

    private void endAnimator(final View view) {
        int h = getMeasuredHeight() + view.getHeight();
        // Reverse path: from the laid-out top to below the bottom edge, accelerating as it goes.
        ValueAnimator translationYOut = ValueAnimator.ofFloat(view.getTop(), h);
        translationYOut.setInterpolator(new AccelerateInterpolator());
        translationYOut.setDuration(DURATION);
        translationYOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ty = (float) animation.getAnimatedValue();
                view.setY(ty);
            }
        });
        translationYOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.setVisibility(View.VISIBLE);
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setLayerType(View.LAYER_TYPE_NONE, null);
                int tag = (int) view.getTag();
                if (tag == 0) {
                    if (mOnFinishListener != null) {
                        mOnFinishListener.onFinish();
                    }
                }
            }
        });
        translationYOut.start();
    }

    public void setOnFinishListener(OnFinishListener listener){
        mOnFinishListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnFinishListener{
        void onFinish();
        void onShown();
    }
    public interface OnItemClickListener {
        void onItemClick(int index, View view);
    }

}
