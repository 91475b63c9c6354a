/*
 * Glide transformation that crops the bitmap to its centered square and paints it as a circle. It
 * then places that circle on a larger canvas inside a 7-pixel white ring whose outer rim blends
 * toward a third gradient color.
 */
package com.selvidor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 圆形 带白边的图像转换类
 */
public class CropCircelBorderTransformation extends BitmapTransformation {
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());

        // Offsets that center the square: for 200x120 the size is 120, x is 40 and y is 0, and the
        // shader translation by -40 brings column 40 to the left edge.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        // Reuses a pooled bitmap of the square size when one is available, otherwise allocates a
        // new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return getRoundeBitmapWithBorder(BitmapResource.obtain(result, pool).get());
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }


    private Bitmap getRoundeBitmapWithBorder(Bitmap bitmap) {
        // The canvas grows by twice the border: a 120-pixel circle gives a 134-pixel canvas with
        // center and radius 67, and the circle image is drawn at offset 7.
        int width = (bitmap.getWidth() < bitmap.getHeight()) ? bitmap.getWidth() : bitmap.getHeight();
        final float border = 7;
        width += border * 2;
        Bitmap bgBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgBitmap);
        int borderColor = Color.parseColor("#FFFFFF");   // 此处更改边框颜色
        Paint paint = new Paint();
        float circleCX = width / 2;  // 圆心X坐标
        float circleCY = width / 2;  // 圆心Y坐标
        float circleR = width / 2;  // 圆的半径
        paint.setAntiAlias(true);     // 抗锯齿
        canvas.drawARGB(0, 0, 0, 0);  // 背景设置为透明
        paint.setColor(borderColor);
        // 绘制原图片,根据情况设置的需要X轴,Y轴向四周缩进,模拟出来白色边框
        canvas.drawBitmap(bitmap, border, border, paint);
        // 设置Xfermode的模式为DST_ATOP,这样就能切出圆图了
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        // 添加边缘线
        paint.setShader(new RadialGradient(circleCX, circleCY, circleR, new int[]{0xffffffff, 0xffffffff, Color.parseColor("#AAAAAAAA")}, new float[]{0, 0.97f, 1}, Shader.TileMode.CLAMP));
        // With DST_ATOP the circle keeps the image's pixels where the image is opaque and takes
        // the gradient color in the transparent ring around it. The gradient stays white out to
        // 97% of the radius (about 65 of 67 pixels) and blends to its third color at the rim.
        canvas.drawCircle(circleCX, circleCY, circleR, paint);
        return bgBitmap;
    }
}
