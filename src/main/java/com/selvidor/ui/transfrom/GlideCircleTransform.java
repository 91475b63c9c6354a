/*
 * Turns a Glide-loaded bitmap into the largest circle centred in it, scaled to the requested size,
 * by handing the work to Glide's circleCrop. The transform holds no state, so every instance
 * shares one memory-cache and disk-cache identity built from ID.
 */
package com.selvidor.ui.transfrom;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the picture to the largest centred circle.
 */
public class GlideCircleTransform extends BitmapTransformation {

    private static final String ID = "com.selvidor.ui.transfrom.GlideCircleTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    /**
     * Every instance equals every other, which matches the constant hashCode and disk key, so
     * Glide reuses a cached circle crop whichever instance asked for it.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
