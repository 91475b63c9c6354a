/*
 * Decodes, downsamples, rotates and saves local images, draws watermarks and rounded corners onto
 * bitmaps, reads image dimensions without decoding pixels, and appends resize query parameters to
 * remote image URLs. handlePhoto1 and handleLocalPic follow the same sequence: read the EXIF
 * rotation with readPictureDegree, decode bounds only, reject or size the image, decode with
 * inSampleSize, rotate through rotateImageView, then pass the bitmap to savePic. savePic takes
 * ownership of the bitmap it is given and recycles it. On Android Q and later it diverts paths
 * that do not contain the package string to savePicQ, which writes a MediaStore row instead of the
 * given path.
 */
package com.selvidor.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import video.com.relavideolibrary.Utils.DensityUtils;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(final String path) {
        // Stays 0 for an empty path, for a metadata read that throws, and for any orientation
        // other than the three rotation tags, mirrored ones included, so callers rotate only in
        // those three cases.
        int degree = 0;
        if (!TextUtils.isEmpty(path)) {
            try {
                final ExifInterface exifInterface = new ExifInterface(path);
                // A file without an orientation tag reads as ORIENTATION_NORMAL and so yields 0.
                final int orientation = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degree = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degree = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degree = 270;
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotateImageView(final int angle, final Bitmap bitmap) {
        // 旋转图片 动作
        if (bitmap == null) {
            return null;
        }
        // Bitmap.createBitmap applies the matrix and shifts the result so it starts at (0,0), so
        // turning a 400x300 bitmap by 90 gives 300x400. With angle 0 and the full area, it may
        // return the source instance itself, which is why callers compare before recycling.
        final Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    public static String getPicName() {
        // Names are unique only to the millisecond, so two calls within the same millisecond
        // produce the same name.
        return "img_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 压缩图片
     */
    public static String handlePhoto1(final String filePath, final String outPicDir, final String outFileName,
                                      boolean isCheckRatio, final int limit_max_w, final int limit_max_h, final int qc, final int ratio) {
        //创建路径
        final File file = new File(outPicDir);
        // Creates the output directory first so that savePic has a parent directory for its
        // stream.
        if (!file.exists()) {
            file.mkdirs();
        }

        // Both limits must be non-zero, otherwise nothing is processed and the empty string
        // signals failure.
        if (limit_max_w != 0 && limit_max_h != 0) {

            int degree = 0;
            // 读取图片属性：旋转的角度
            degree = ImageUtils.readPictureDegree(filePath);
            // 获取缩放比例
            final BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            // Bounds-only decode: fills outWidth and outHeight without allocating pixel memory.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opt);
            // Rejects with a toast when one side is at least ratio times the other or either side
            // is under 320 px. The ratio uses integer division, so with ratio 3 a 1000x340 image
            // gives 2 and passes, while 1020x340 gives 3 and is rejected.
            if (opt.outWidth != 0 && opt.outHeight != 0 && (opt.outWidth / opt.outHeight >= ratio || opt.outHeight / opt.outWidth >= ratio || opt.outHeight < 320 || opt.outWidth < 320)) {
                DialogUtil.showToastShort(TheLApp.context, TheLApp.getContext().getString(R.string.uploadimage_activity_size_error));
                return "";
            }

            int scale = 1;

            // Only the longer side is compared with its limit, width on ties. The float quotient
            // is truncated, so 4000 px against a limit of 1280 gives 3.125 and a scale of 3.
            if (opt.outWidth >= opt.outHeight) {
                //横向长图，压缩图片宽为最大宽度
                scale = (int) (opt.outWidth * 1.0f / limit_max_w);
            } else {
                //竖向或正方图，压缩图片高为最大高度
                scale = (int) (opt.outHeight * 1.0f / limit_max_h);
            }

            // A quotient under 1 means the longer side is already below its limit, so the source
            // path is returned as is, with no rotation and no copy.
            if (scale < 1) {
                return filePath;
            }
            // BitmapFactory rounds inSampleSize down to a power of two, so a scale of 3 decodes at
            // half size: 4000 px becomes 2000, not about 1333.
            opt.inSampleSize = scale;
            opt.inJustDecodeBounds = false;
            final Bitmap bm = BitmapFactory.decodeFile(filePath,
                    opt);
            // 旋转本地图片
            final Bitmap rotateImageView = ImageUtils.rotateImageView(degree, bm);
            // Recycles the decoded bitmap only when rotation produced a separate copy; if the same
            // instance came back, recycling it would destroy the bitmap about to be saved.
            if (bm != null && bm != rotateImageView) {
                bm.recycle();
            }
            // outPicDir is joined by plain concatenation, so it has to end with a path separator.
            final String strPicSelectPath = outPicDir + outFileName;
            // savePic recycles rotateImageView whether or not the write succeeds, so it must not
            // be used after this call.
            final boolean isSaveSuccess = savePic(rotateImageView, strPicSelectPath, qc);
            if (isSaveSuccess) {
                return strPicSelectPath;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 处理本地相册选择的图片
     */
    public static boolean handleLocalPic(final String filePath, final String outPicDir, final String outFileName, final int limit_max_w, final int limit_max_h, final int qc, boolean checkSize) {
        //创建路径
        final File file = new File(outPicDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        if (limit_max_w != 0 && limit_max_h != 0) {

            int degree = 0;
            // 读取图片属性：旋转的角度
            degree = ImageUtils.readPictureDegree(filePath);
            // 获取缩放比例
            final BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opt);

            // The size checks run only when checkSize is set; the ratio is fixed at 3, and a
            // rejection returns false without a toast.
            if (opt.outWidth != 0 && opt.outHeight != 0 && checkSize && (opt.outWidth / opt.outHeight >= 3 || opt.outHeight / opt.outWidth >= 3 || opt.outHeight < 320 || opt.outWidth < 320)) {
                return false;
            }

            int scale = 1;

            if (opt.outWidth >= opt.outHeight) {
                //横向长图，压缩图片宽为最大宽度
                scale = (int) (opt.outWidth * 1.0f / limit_max_w);
            } else {
                //竖向或正方图，压缩图片高为最大高度
                scale = (int) (opt.outHeight * 1.0f / limit_max_h);
            }

            // A small image is not returned unchanged as in handlePhoto1: scale is clamped to 1 so
            // it is still decoded at full size, rotated and re-encoded to the output path.
            if (scale < 1) {
                scale = 1;
            }

            opt.inSampleSize = scale;
            opt.inJustDecodeBounds = false;

            //旋转图片
            final Bitmap source = BitmapFactory.decodeFile(filePath,
                    opt);
            final Bitmap rotateImageView = ImageUtils.rotateImageView(degree, source);
            if (source != null && source != rotateImageView) {
                source.recycle();
            }

            //保存旋转后的图片
            final String strPicSelectPath = outPicDir + outFileName;
            // The result is what savePic reports, and savePic has already recycled the rotated
            // bitmap by then.
            return savePic(rotateImageView, strPicSelectPath, qc);
        } else {
            return false;
        }
    }

    /**
     * Encodes the bitmap as JPEG at the given quality, 0 to 100. The bitmap is recycled in both
     * branches, so callers hand over ownership.
     */
    public static boolean savePic(final Bitmap bitmap, final String strFileName, final int quality) {
        // On Android Q and later, where scoped storage limits direct writes to shared storage, any
        // path that does not contain this package string goes through MediaStore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !strFileName.contains("com.selvidor.global")) {
            return savePicQ(bitmap, strFileName, quality);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(strFileName);
            final BufferedOutputStream bos = new BufferedOutputStream(fos);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            // The buffer is flushed and closed, which also closes fos, before the media scan so
            // the scanner sees the complete file.
            bos.flush();
            bos.close();

            // Scanning adds the saved file to the media index so that gallery apps can list it.
            MediaScannerConnection.scanFile(TheLApp.getContext(), new String[]{strFileName}, null, null);

            return true;
        } catch (final Exception e) {
            e.printStackTrace();
            // The partly written file is deleted only if the stream was opened; if
            // FileOutputStream itself threw, fos is null and nothing was created.
            if (fos != null) {
                try {
                    fos.close();
                } catch (final IOException ignored) {
                }
                new File(strFileName).delete();
            }
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return false;
    }

    /**
     * Only the last segment of strFileName is used, as the DISPLAY_NAME of a new MediaStore image
     * row; the directory part plays no role.
     */
    private static boolean savePicQ(final Bitmap bitmap, final String strFileName, final int quality) {
        String displayName = null;
        try {
            // With no slash, lastIndexOf gives -1, so start + 1 is 0 and the whole string becomes
            // the name.
            final int start = strFileName.lastIndexOf("/");
            displayName = strFileName.substring(start + 1);
        } catch (Exception e) {
            e.printStackTrace();
            displayName = "rela_" + System.currentTimeMillis() + ".jpg";
        }
        L.d("MomentPoster", "savePicQ fileName:" + displayName);
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "This is an rela image");
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        final ContentResolver context = TheLApp.getContext().getContentResolver();
        // insert creates the row and returns its content URI, which openOutputStream then opens
        // for the JPEG bytes.
        final Uri url = context.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream outputStream = null;
        try {
            outputStream = context.openOutputStream(url);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        } catch (final Exception e) {
            e.printStackTrace();
            // Returning here still runs the finally block, so the bitmap is recycled on failure
            // too.
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }

            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return true;
    }

    public static void scanFile(final String filePath) {
        try {
            MediaScannerConnection.scanFile(TheLApp.getContext(), new String[]{filePath}, null, null);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isImageLegal(final String path, final int frontWidth, final int frontHeight) {
        // Returns false only when the bounds are non-zero and either side is below the given
        // minimum; zero bounds count as legal.
        boolean isLegal = true;
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        opt.inJustDecodeBounds = false;
        //比较长宽
        if (opt.outWidth != 0 && opt.outHeight != 0) {
            if (opt.outWidth < frontWidth || opt.outHeight < frontHeight) {
                isLegal = false;
            }
        }
        return isLegal;
    }

    /**
     * 获取缩放比例
     *
     * @param req_w
     * @param req_h
     * @param path
     * @return
     */
    public static BitmapFactory.Options getZoomOptionBySize(final int req_w, final int req_h, final String path) {

        // Returns options ready for a full decode: inJustDecodeBounds is reset, and inSampleSize
        // is the longer side divided by its requested size, truncated. For example, 3000x2000 with
        // req_w 1000 gives 3, and a quotient under 1 truncates to 0, which the decoder treats like
        // 1.
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);

        int scale = 1;

        if (opt.outWidth >= opt.outHeight) {
            //横向长图，压缩图片宽为最大宽度
            scale = (int) (opt.outWidth * 1.0f / req_w);
        } else {
            //竖向或正方图，压缩图片高为最大高度
            scale = (int) (opt.outHeight * 1.0f / req_h);
        }

        opt.inSampleSize = scale;
        opt.inJustDecodeBounds = false;
        return opt;
    }

    //在图片右下角画水印图标
    public static void createWatermark(final Bitmap bitmap) {
        // Draws in place, so the bitmap must be mutable, since Canvas rejects immutable bitmaps.
        // The icon's bottom-right corner is aligned with the bitmap's bottom-right corner.
        if (bitmap == null) {
            return;
        }
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        final Bitmap icon_watermark = BitmapFactory.decodeResource(TheLApp.context.getResources(), R.mipmap.icn_watermark);
        final int iconWidth = icon_watermark.getWidth();
        final int iconHeight = icon_watermark.getHeight();
        Canvas canvas = null;
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (icon_watermark != null) {
            canvas.drawBitmap(icon_watermark, w - iconWidth,
                    h - iconHeight, null);
        }
        canvas.save();
        canvas.restore();
        // The icon is decoded from resources on each call and recycled once drawn.
        icon_watermark.recycle();
    }

    /**
     * 圆角图片
     *
     * @param bitmap
     * @param pixels
     * @return Bitmap
     */
    public static Bitmap getRoundedCornerBitmap(final Bitmap bitmap, final float pixels) {
        if (null == bitmap) {
            return null;
        }
        // Corner radii are the width and height divided by pixels, so pixels acts as a divisor,
        // not a radius: a 200x100 bitmap with pixels 10 gets radii 20 and 10.
        final Bitmap originBitmap = bitmap;
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);//设置抗锯齿
        // Clears the ARGB_8888 output to transparent so the area outside the rounded rectangle
        // stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, bitmap.getWidth() / pixels, bitmap.getHeight() / pixels, paint);
        // SRC_IN keeps the source bitmap only where the rounded rectangle was drawn, which is what
        // clips the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//Mode.SRC_IN：显示上层绘制图片

        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The input bitmap is recycled here, so callers may use only the returned copy.
        if (null != originBitmap) {
            originBitmap.recycle();
        }
        return output;
    }

    /**
     * 图片的高度
     *
     * @param path
     * @return
     */
    public static int measurePicHeight(final String path) {
        Bitmap tmpbmp = null;
        int retValue = 0;
        try {
            final BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            // With inJustDecodeBounds, decodeFile returns null and only fills the options, so the
            // height comes from the file header without any pixel allocation.
            tmpbmp = BitmapFactory.decodeFile(path, opt);

            retValue = opt.outHeight;
        } catch (final Exception e) {
            return retValue;
        } finally {
            if (tmpbmp != null && !tmpbmp.isRecycled()) {
                tmpbmp.recycle();
            }
        }

        return retValue;
    }

    public static List<Integer> measurePicWidthAndHeight(final String path) {
        Bitmap tmpbmp = null;
        // Holds width then height; the list is left short only if an exception interrupts the
        // decode before both adds.
        final List<Integer> retList = new ArrayList<Integer>();
        try {
            final BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            tmpbmp = BitmapFactory.decodeFile(path, opt);
            retList.add(opt.outWidth);
            retList.add(opt.outHeight);
        } catch (final Exception e) {
        } finally {
            if (tmpbmp != null && !tmpbmp.isRecycled()) {
                tmpbmp.recycle();
            }
        }
        return retList;
    }

    public static long getPicFileSize(final String filePath) {
        // Stays 0 for a missing path or a directory, so 0 does not tell an empty file from an
        // absent one.
        long size = 0;

        final File f = new File(filePath);
        if (f.exists() && f.isFile()) {
            size = f.length();
        }

        return size;
    }

    public static String buildNetPictureUrl(String url, final float width, final float height) {

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // Local file and resource URLs, as well as GIF and WebP URLs, are returned without resize
        // parameters.
        if (url.contains("file://") || url.startsWith("res://") || url.contains(".gif") || url.contains(".webp")) {//本地、gif或webp图片不处理
            return url;
        }

        try {
            // Strips a size suffix such as -w640 or -wh640 at the end or just before the query,
            // keeping the captured end or '?': photo-w640?x becomes photo?x.
            url = url.replaceAll("-wh?\\d+($|\\?)", "$1");
            // GIF URLs already left at the early return, so this flag is true here and the webp
            // format parameter is appended.
            boolean gifStatus = !url.contains(".gif");
            //去掉链接中已有的imageView2参数，防止出现两次
            if (url.contains("?imageView2")) {
                url = url.substring(0, url.indexOf("?imageView2"));
            }
            // Sizes are truncated to ints: width 120.7 and height 80 give
            // ?imageView2/1/w/120/h/80/format/webp.
            return url + "?imageView2/1/w/" + (int) width + "/h/" + (int) height + (gifStatus ? "/format/webp" : "");
        } catch (final Exception ignored) {
        }
        return url;
    }

    public static String buildNetPictureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.contains("file://") || url.contains(".gif")) {
            return url;
        }

        try {
            url = url.replaceAll("-wh?\\d+($|\\?)", "$1");
            boolean gifStatus = !url.contains(".gif");
            //去掉链接中已有的imageView2参数，防止出现两次
            if (url.contains("?imageView2")) {
                url = url.substring(0, url.indexOf("?imageView2"));
            }
            return url + "?imageView2/2" + (gifStatus ? "/format/webp" : "");
        } catch (final Exception e) {
            e.printStackTrace();
            return url;
        }
    }


    public static Bitmap createWatermark(Context context, Bitmap bitmap, String markText, int logoID) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Draws into the given bitmap, which must be mutable, and returns that same instance.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        float ratio = 1;
        //右外边距
        int marginRight = 0;
        //下外边距
        int marginBottom = 0;
        //适配不同的出现偏移量
        int offset_dap = 0;
        int iconWidth = 0;
        int iconHeight = 0;
        // A logoID of 0 skips the logo and leaves the margins and icon size at 0 and ratio at 1
        // for the text placement.
        if (logoID != 0) {
            //画logo
            Bitmap icon_watermark = BitmapFactory.decodeResource(TheLApp.context.getResources(), logoID);
            iconWidth = icon_watermark.getWidth();
            iconHeight = icon_watermark.getHeight();
            marginRight = SizeUtils.dip2px(TheLApp.context, 15);
            marginBottom = SizeUtils.dip2px(TheLApp.context, 43);
            offset_dap = SizeUtils.dip2px(TheLApp.context, 0);
            //logo超过原图宽或高的1/7时按比例缩小
            if (iconWidth > bitmapWidth / 7f || iconHeight > bitmapHeight / 7f) {
                ratio = Math.min(bitmapWidth / (iconWidth * 7f), bitmapHeight / (iconHeight * 7f));
                Matrix matrix = new Matrix();
                matrix.postScale(ratio, ratio);
                icon_watermark = Bitmap.createBitmap(icon_watermark, 0, 0, iconWidth, iconHeight, matrix, true);
            }
            iconWidth = icon_watermark.getWidth();
            iconHeight = icon_watermark.getHeight();
            // The logo's top edge sits marginBottom (43dp) above the bitmap's bottom, and its
            // right edge 15dp in from the right side.
            canvas.drawBitmap(icon_watermark, bitmapWidth - marginRight - iconWidth, bitmapHeight - marginBottom, null);
        }
        Log.d(TAG, " markText : " + markText);
        if (!TextUtils.isEmpty(markText)) {
            Paint paint = new Paint();
            Rect textBounds = new Rect();
            float dp = DensityUtils.dp2px(14);
            paint.setTextSize(dp);
            paint.getTextBounds(markText, 0, markText.length(), textBounds);
            // The 14dp text size is scaled by the logo's ratio, so the caption shrinks together
            // with the logo.
            paint.setTextSize(dp * ratio);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            int shadowColor = 0x80000000;
            paint.setShadowLayer(0.6f, 0, 1, shadowColor);
            paint.setAntiAlias(true);
            paint.getTextBounds(markText, 0, markText.length(), textBounds);
            // ascent is negative, so subtracting it puts the baseline that far below the logo's
            // bottom edge, and the text's top lines up with that edge; horizontally the text ends
            // iconWidth/18 left of the logo's right edge.
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            paint.setColor(Color.WHITE);
            //文字画在logo下方，右对齐
            canvas.drawText(markText, bitmapWidth - marginRight - textBounds.width() - iconWidth / 18,
                    bitmapHeight - marginBottom + iconHeight + offset_dap - fm.ascent, paint);
        }
        canvas.save();
        canvas.restore();

        return bitmap;
    }
}
