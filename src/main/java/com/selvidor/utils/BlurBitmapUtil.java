package com.selvidor.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs bitmaps in plain Java (two box-blur passes each way, close to a Gaussian blur).
 */
public class BlurBitmapUtil {
    private static final BlurBitmapUtil INSTANCE = new BlurBitmapUtil();

    public static BlurBitmapUtil instance() {
        return INSTANCE;
    }

    /** source scaled to outWidth x outHeight and blurred with the given radius in px. */
    public Bitmap blurBitmap(Context context, Bitmap source, int radius, int outWidth, int outHeight) {
        Bitmap out = Bitmap.createScaledBitmap(source, Math.max(1, outWidth), Math.max(1, outHeight), true)
                .copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        if (radius < 1) {
            return out;
        }
        int[] a = new int[w * h];
        int[] b = new int[w * h];
        out.getPixels(a, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(a, b, w, h, radius, 1, w);   // rows
            boxBlur(b, a, h, w, radius, w, 1);   // columns
        }
        out.setPixels(a, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each of count lines of len pixels over a window of 2 * r + 1; step walks along a
     * line, lineStep from one line to the next.
     */
    private static void boxBlur(int[] in, int[] out, int len, int count, int r, int step, int lineStep) {
        int window = 2 * r + 1;
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            long sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[base + clamp(i, len) * step];
                sa += p >>> 24; sr += (p >> 16) & 0xff; sg += (p >> 8) & 0xff; sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (int) (sa / window) << 24 | (int) (sr / window) << 16
                        | (int) (sg / window) << 8 | (int) (sb / window);
                int add = in[base + clamp(i + r + 1, len) * step];
                int sub = in[base + clamp(i - r, len) * step];
                sa += (add >>> 24) - (sub >>> 24);
                sr += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                sb += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
