/*
 * Shows a level badge. setLevel picks the drawable for a level from QueueConstants.levelArray,
 * decodes it, scales it to the height in defaultHeight, and sets the result as the image bitmap.
 * When the view sits in a RelativeLayout, setLevel also centers it vertically and gives it an 18
 * dp left margin. The constructors show level 0 first.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.selvidor.R;
import com.selvidor.constants.QueueConstants;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SizeUtils;

/**
 * 等级ImageView
 */
@Deprecated
public class LevelImageView extends AppCompatImageView {
    private static final int MAX_LEVEL = 35;//最大等级
    /**
     * Target height fed to SizeUtils.dip2px; the two-argument constructor overrides it with the
     * first LevelImageView styleable attribute, read as a pixel size.
     */
    private int defaultHeight = 13;//默认的高度

    public LevelImageView(Context context) {
        super(context);
        init();
    }

    public LevelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LevelImageView);
        defaultHeight = array.getDimensionPixelSize(0, defaultHeight);
        array.recycle();
        init();
    }

    public LevelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setLevel(0);
    }

    public void setLevel(int level) {
        // Levels beyond the table show the last image.
        int levelPrivileges = ShareFileUtils.getInt("levelPrivileges", 1);
        L.d("LevelImageView", " level : " + level + " levelPrivileges:" + levelPrivileges);
        //判断显示等级
        if (level >= QueueConstants.levelArray.size()) {
            level = QueueConstants.levelArray.size() - 1;
        }
        // 根据等级设置图片
        Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), QueueConstants.levelArray.get(level));
        // 获取这个图片的宽和高
        float width = bitmapOrg.getWidth();
        float height = bitmapOrg.getHeight();

        // 计算缩放率，新尺寸除原始尺寸
        float scale = SizeUtils.dip2px(getContext(), defaultHeight) / height / getContext().getResources().getDisplayMetrics().density;
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作

        matrix.postScale(scale, scale);
        // Each call decodes and scales a fresh bitmap. With defaultHeight 13 on a density-3
        // screen, if dip2px returns 39 and the source is 39 px tall, scale is 39 / 39 / 3 ≈ 0.33
        // and the result is about 13 px tall.
        Bitmap bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, (int) width, (int) height, matrix, true);
        setImageBitmap(bitmap);
        // Layout params are not yet set when init runs from a constructor, so this branch only
        // applies on later setLevel calls.
        if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            int margin = SizeUtils.dip2px(getContext(), 18);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = margin;
            setLayoutParams(layoutParams);
        }
    }
}
