/*
 * Swaps the view's image between a normal and a pressed picture whenever its pressed or selected
 * state changes. An integer style index, read once from the XML attributes in the constructor,
 * picks one of five image pairs. setSelected funnels into setPressed, so all image switching
 * happens in one place. The constructor's final setPressed call sets the first image.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selvidor.R;

/**
 * 用户更多操作中的图标，按下或选中时切换为按下状态的图片
 */
public class SelectedImageView extends AppCompatImageView {
    /**
     * Sentinel meaning no style index was given; while styleName holds it, setPressed leaves the
     * current image untouched.
     */
    public static final int DEFALUT = -1;
    private final Context mContext;

    /**
     * Style index, expected 0 to 4; any other value, like the sentinel, changes no image.
     */
    private int styleName = -1;

    public SelectedImageView(Context context) {
        this(context, null);
    }

    public SelectedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray mTyped = mContext.obtainStyledAttributes(attrs, R.styleable.SelectedImageView);
        // Reads the attribute at position 1 of the styleable array, falling back to DEFALUT when
        // the XML omits it.
        styleName = mTyped.getInt(1, DEFALUT);
        mTyped.recycle();
        // Applies the starting image straight away, since otherwise no image is set until the
        // first state change.
        setPressed(isPressed());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Re-runs setPressed with the current pressed flag so that selection alone also switches
        // the image.
        setPressed(isPressed());
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The normal image is shown only when the view is neither selected nor pressed; for
        // example selected=true with pressed=false still gets the press image.
        if (!isSelected() && !pressed) {
            if (styleName != DEFALUT) {
                if (styleName == 0) {
                    setImageResource(R.mipmap.btn_usermore_sentpremium_normal);
                } else if (styleName == 1) {
                    setImageResource(R.mipmap.btn_usermore_secretlyfollow_normal);
                } else if (styleName == 2) {
                    setImageResource(R.mipmap.btn_usermore_interested_normal);
                } else if (styleName == 3) {
                    setImageResource(R.mipmap.btn_usermore_block_normal);
                } else if (styleName == 4) {
                    setImageResource(R.mipmap.btn_usermore_report_normal);
                }
            }
        } else {
            if (styleName != DEFALUT) {
                if (styleName == 0) {
                    setImageResource(R.mipmap.btn_usermore_sentpremium_press);
                } else if (styleName == 1) {
                    setImageResource(R.mipmap.btn_usermore_secretlyfollow_press);

                } else if (styleName == 2) {
                    setImageResource(R.mipmap.btn_usermore_interested_press);

                } else if (styleName == 3) {
                    setImageResource(R.mipmap.btn_usermore_block_press);

                } else if (styleName == 4) {
                    setImageResource(R.mipmap.btn_usermore_report_press);
                }
            }
        }
    }
}
