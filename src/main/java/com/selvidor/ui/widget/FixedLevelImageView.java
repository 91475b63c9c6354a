/*
 * Shows a level flag bitmap scaled so that its height depends on a configured dp height, keeping
 * its aspect ratio. setLevel() clamps the level, decodes the matching drawable from
 * QueueConstants.levelArray, and sets a scaled copy as the image. The constructors call it with
 * level 0, so a flag is always shown before any caller sets a level.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.selvidor.R;
import com.selvidor.constants.QueueConstants;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SizeUtils;

/**
 * 设置固定高度，等比展示不同的等级旗帜
 *
 */
public class FixedLevelImageView extends AppCompatImageView {


    private static final int MAX_LEVEL = 35;
    /**
     * This default applies to the one- and three-argument constructors, which read no attributes.
     * Only the AttributeSet constructor replaces it.
     */
    private int defaultHeight = 13;//默认13

    public FixedLevelImageView(Context context) {
        super(context);
        init();
    }

    public FixedLevelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LevelImageView);
        // Index 0 of the LevelImageView styleable is read as a pixel size. setLevel() then passes
        // it to dip2px as a dp value.
        defaultHeight = typedArray.getDimensionPixelSize(0, defaultHeight);
        typedArray.recycle();
        init();
    }

    public FixedLevelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLevel(0);
    }

    /**
     * @param level 显示获得的等级
     */
    public void setLevel(int level) {
        // The level is clamped to the range of available flags before it is passed to get().
        int levelPrivileges = ShareFileUtils.getInt("levelPrivileges", 1);
        L.d("LevelImageView", " level : " + level + " levelPrivileges:" + levelPrivileges);
        /** 等级超出旗帜数量时，使用最后一个旗帜 */
        if (level >= QueueConstants.levelArray.size()) {
            level = QueueConstants.levelArray.size() - 1;
        }
        if (level < 0) {
            level = 0;
        }
        // An example of the clamp: -2 becomes 0, and a level equal to or above the array size
        // becomes the last index, so get() never goes out of range.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), QueueConstants.levelArray.get(level));
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // The same factor is applied on both axes, so the flag keeps its aspect ratio. For
        // example, if dip2px returned 39 at density 3 and the bitmap were 52px high, scale = 39 /
        // 52 / 3 = 0.25, so an 80x52 flag becomes 20x13.
        float scale = SizeUtils.dip2px(getContext(), defaultHeight) / height / getContext().getResources().getDisplayMetrics().density;
        Matrix matrix = new Matrix(); // 创建操作图片用的矩阵对象
        matrix.postScale(scale, scale);
        // The filter flag smooths the scaled copy. The decoded source bitmap is not itself shown.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true));
    }


}
