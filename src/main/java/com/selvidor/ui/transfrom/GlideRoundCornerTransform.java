/*
 * Rounds the corners of a Glide-loaded bitmap with a radius fixed at construction, converting dp
 * to pixels once. The pixel radius is the only state. equals, hashCode and the disk cache key all
 * include it, so results with different radii never share a cache entry.
 */
package com.selvidor.ui.transfrom;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the picture's corners with a radius given in dp.
 */
public class GlideRoundCornerTransform extends BitmapTransformation {

    private static final String ID = "com.selvidor.ui.transfrom.GlideRoundCornerTransform";
    private final int radius;

    public GlideRoundCornerTransform(float dp) {
        // Uses the system display density, not that of a given context: density 3 with 4 dp gives
        // 12 px, and a very small dp value can round to 0.
        radius = Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // With a zero or negative radius there is nothing to round, so the input bitmap is
        // returned as it is.
        if (radius <= 0) {
            return toTransform;
        }
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundCornerTransform && ((GlideRoundCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Appends the radius as four big-endian bytes after the ID, so equal radii give equal disk
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
