/*
 * Supplies the app with language, version and device facts as strings, and handles photo files for
 * the image pickers. The language helpers read the app's chosen Locale from MultiLanguageUtils,
 * except getLanguage and getLanguage2, which use the system default. Version lookups go through
 * packageInfo and fall back to the BuildConfig values when PackageManager gives nothing. The photo
 * methods share three helpers: readBounds reads only the dimensions, decode turns an out-of-memory
 * error into null, and save writes a JPEG and reports false on any error. New photo files go into
 * TheLConstants.F_TAKE_PHOTO_ROOTPATH, and the in-place methods overwrite the path they are given.
 */
package com.selvidor.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.selvidor.BuildConfig;
import com.selvidor.app.TheLApp;
import com.selvidor.constants.TheLConstants;
import com.selvidor.manager.ChannelManager;
import com.selvidor.modules.select_image.ImageBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device, app-version and language facts, plus the photo helpers of the image pickers.
 */
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";
    /** Request code of the camera capture started by captureImage. */
    public static final int REQUEST_CAPTURE_IMAGE = 777;
    /** Longest side a composed photo keeps. */
    private static final int COMPOSE_MAX_SIDE = 1920;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes. composePhoto leaves a photo untouched only when it is
     * within both this size and COMPOSE_MAX_SIDE.
     */
    private static final long COMPOSE_MAX_BYTES = 2 * 1024 * 1024;

    // ---- language ----

    /** System language as language_COUNTRY, e.g. "zh_CN". */
    public static String getLanguage() {
        return getLanguageStr(Locale.getDefault());
    }

    /** System language code only, e.g. "zh". */
    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    /** The language the app shows (set in the language settings). */
    public static Locale getLanguageLocale() {
        return MultiLanguageUtils.getInstance().getCurrentLocal();
    }

    /**
     * Always joins with an underscore, so a locale with no country, such as new Locale("en"),
     * gives "en_".
     */
    public static String getLanguageStr(Locale locale) {
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getLanguageStr() {
        return getLanguageStr(getLanguageLocale());
    }

    /** App language as a BCP 47 tag for HTTP headers and web pages, e.g. "zh-CN". */
    public static String getWebLanguageStr() {
        Locale locale = getLanguageLocale();
        // Uses the same join with a dash, so a locale with no country gives a trailing "-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /** App language narrowed to the three the server serves: zh_CN, zh_TW or en_US. */
    public static String getFixedLanguageStr() {
        Locale locale = getLanguageLocale();
        // Matches on the language alone ("zh"). Country "CN" gives the simplified form, and any
        // other country, including an empty one or "HK", gives "zh_TW".
        if (Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
            return "CN".equals(locale.getCountry()) ? "zh_CN" : "zh_TW";
        }
        // Every language other than Chinese is served as English.
        return "en_US";
    }

    // ---- app and device ----

    private static PackageInfo packageInfo(Context context) {
        // Any failure, including a missing package, becomes null, so both version getters fall
        // back to BuildConfig.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : BuildConfig.VERSION_NAME;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The deprecated int code is used, and a value of 0 or less counts as missing.
        return info != null && info.versionCode > 0 ? info.versionCode : BuildConfig.VERSION_CODE;
    }

    /** Version name packed into one number, see ClientVersion. */
    public static String getClientVersion(Context context) {
        return ClientVersion.fromVersionName(getVersionName(context));
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The device id stored by Utils.getSmId, "" before one is known. */
    public static String getDeviceId() {
        return ShareFileUtils.getString(ShareFileUtils.DEVICE_ID, "");
    }

    public static String getAndroidId(Context context) {
        // The settings lookup can return null, and that is turned into "" so callers never get
        // null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** First non-loopback IPv4 address of this device, "" when offline. */
    public static String getLocalIP() {
        try {
            // Walks the interfaces and their addresses in the order the system lists them, so with
            // Wi-Fi and mobile both up, whichever comes first wins. Any exception is logged and
            // the method returns "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Skips IPv6 addresses and the loopback 127.x addresses.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, "getLocalIP " + e);
        }
        return "";
    }

    /** Hardware address of wlan0; Android hides it from apps, then the fixed "02:00:00:00:00:00". */
    public static String getMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni != null ? ni.getHardwareAddress() : null;
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Formatter prints a byte as unsigned, so the byte -1 becomes "ff". The colon
                    // goes before every byte except the first, e.g. "a4:5e:60:01:02:03".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format(Locale.US, "%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            L.e(TAG, "getMacAddress " + e);
        }
        // Reached when there is no wlan0, the address is empty, or the lookup throws.
        return "02:00:00:00:00:00";
    }

    /** Network as text for the user agent: none, wifi, 2g, 3g, 4g or mobile. */
    public static String getCurrentNetType(Context context) {
        int type = PhoneUtils.getNetWorkType();
        switch (type) {
            case PhoneUtils.NET_NONE:
                return "none";
            case PhoneUtils.NET_WIFI:
                return "wifi";
            case PhoneUtils.NET_MOBILE_OTHER:
                return "mobile";
            // Any other type value v is shown as v followed by "g", so 4 gives "4g".
            default:
                return type + "g";
        }
    }

    public static String getChannelId() {
        return ChannelManager.getChannel(TheLApp.context);
    }

    /** The application meta-data value under key, or "" when there is none. */
    public static String getAppMetaData(Context context, String key) {
        try {
            // metaData is null when the manifest declares none. A numeric entry comes back through
            // toString as its digits, and any exception gives "".
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData != null ? ai.metaData.get(key) : null;
            return value != null ? value.toString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static int getNavigationBarHeight(Context context) {
        // Looks the system dimension up by name. An id of 0 means the resource does not exist, and
        // then the height is 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** Vibrates times times for milliseconds each, with an equal pause between. */
    @SuppressWarnings("deprecation")
    public static void vibrate(Context context, long milliseconds, int times) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // A count of 0 or less also gives one plain vibration.
        if (times <= 1) {
            vibrator.vibrate(milliseconds);
            return;
        }
        // The pattern alternates off and on times, starting with off. For times 3 and 200 ms it is
        // [0,200, 200,200, 200,200]: three buzzes with 200 ms gaps. The -1 stops it from
        // repeating.
        long[] pattern = new long[times * 2];
        for (int i = 0; i < times; i++) {
            pattern[i * 2] = i == 0 ? 0 : milliseconds;
            pattern[i * 2 + 1] = milliseconds;
        }
        vibrator.vibrate(pattern, -1);
    }

    // ---- photos ----

    /**
     * A file path for uri: the path of a file uri, the media store's path of a content uri, or
     * else a copy in the cache dir. null when the uri can't be read.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A uri with no scheme is taken as a bare path, the same as a file uri.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the provider for the DATA column. A null cursor, a missing column or an exception
        // all fall through to copying the data.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
                String path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
                // A path that is recorded but cannot be read is not returned. The content is
                // copied instead.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            L.d(TAG, "getFilePathFromUri query " + e);
        }
        // The copy is named by the current time in ms and gets ".jpg" whatever the real content
        // type is.
        File copy = new File(context.getCacheDir(), System.currentTimeMillis() + "_uri.jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            L.e(TAG, "getFilePathFromUri copy " + e);
            return null;
        }
    }

    /** Starts the camera; the photo is saved as TheLConstants.F_TAKE_PHOTO_ROOTPATH + fileName. */
    public static void captureImage(Activity activity, String fileName) {
        File dir = new File(TheLConstants.F_TAKE_PHOTO_ROOTPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The authority must match a FileProvider in the manifest whose paths cover this folder,
        // or getUriForFile throws. That call sits outside the try below.
        Uri output = FileProvider.getUriForFile(activity, BuildConfig.APPLICATION_ID + ".fileprovider", new File(dir, fileName));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write to the provider uri it receives.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The result arrives in the activity's onActivityResult under REQUEST_CAPTURE_IMAGE.
            // If no camera app can handle the intent, the exception is only logged.
            activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        } catch (Exception e) {
            L.e(TAG, "captureImage " + e);
        }
    }

    /**
     * Shrinks a photo for upload: one larger than COMPOSE_MAX_SIDE or COMPOSE_MAX_BYTES is written
     * as a JPEG copy in the take-photo folder and that path returned; otherwise, or when it can't
     * be read, the given path.
     */
    public static String composePhoto(String path) {
        BitmapFactory.Options bounds = readBounds(path);
        // The bounds are -1 when the file cannot be decoded, which makes maxSide non-positive and
        // returns the path unchanged.
        int maxSide = Math.max(bounds.outWidth, bounds.outHeight);
        if (maxSide <= 0 || (maxSide <= COMPOSE_MAX_SIDE && new File(path).length() <= COMPOSE_MAX_BYTES)) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while another halving would still leave at least 1920 px. For
        // 8000 px: 8000/2 = 4000 gives 2, 8000/4 = 2000 gives 4, and 8000/8 = 1000 stops there, so
        // the image decodes at about 2000 px. For a 3000 px image the size stays 1.
        while (maxSide / (options.inSampleSize * 2) >= COMPOSE_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return path;
        }
        // Exact downscale to the 1920 limit. For example, 2000 x 1500 becomes 1920 x 1440. A photo
        // that was only over the byte limit keeps a scale of 1 and is just re-encoded at quality
        // 85.
        float scale = Math.min(1f, COMPOSE_MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return the same instance, and recycling it then would destroy
            // the bitmap that is about to be saved.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        new File(TheLConstants.F_TAKE_PHOTO_ROOTPATH).mkdirs();
        String target = TheLConstants.F_TAKE_PHOTO_ROOTPATH + System.currentTimeMillis() + "_compose.jpg";
        boolean ok = save(bitmap, target, 85);
        bitmap.recycle();
        // If saving fails, the caller still gets a usable path: the original one.
        return ok ? target : path;
    }

    /** Rewrites the photo at path in place, decoded at 1/sampleSize. false when that fails. */
    public static boolean composePhoto(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A size below 1 is treated as 1. BitmapFactory rounds other values down to a power of 2.
        options.inSampleSize = Math.max(1, sampleSize);
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return false;
        }
        // Overwrites the source file. This is possible because the whole image is decoded into
        // memory before the output stream truncates the file.
        boolean ok = save(bitmap, path, 90);
        bitmap.recycle();
        return ok;
    }

    /** Turns the photo at path by bean.degree clockwise, in place; returns the path. */
    public static String rotatePhoto(String path, ImageBean bean) {
        Bitmap bitmap = decode(path, new BitmapFactory.Options());
        // Any multiple of 360, including 0, leaves the file untouched and returns the path.
        if (bitmap == null || bean.degree % 360 == 0) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(bean.degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The save result is ignored, and the path is returned whether or not the rewrite
        // succeeded.
        save(rotated, path, 90);
        // createBitmap can return the source itself, so the rotated bitmap is recycled only when
        // it is a separate object.
        if (rotated != bitmap) {
            rotated.recycle();
        }
        bitmap.recycle();
        return path;
    }

    /** Fills bean's width, height (as stored, before rotation) and degree (from EXIF). */
    public static void fillPhotoProperty(String path, ImageBean bean) {
        if (path == null) {
            return;
        }
        BitmapFactory.Options bounds = readBounds(path);
        // Both are -1 when the file cannot be decoded.
        bean.width = bounds.outWidth;
        bean.height = bounds.outHeight;
        try {
            // Only the three pure rotations are mapped. Flipped and transposed orientations, and a
            // missing tag, give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bean.degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bean.degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bean.degree = 270;
                    break;
                default:
                    bean.degree = 0;
            }
        } catch (Exception e) {
            // When EXIF cannot be read, degree keeps whatever value bean already had.
            L.d(TAG, "fillPhotoProperty exif " + e);
        }
    }

    private static BitmapFactory.Options readBounds(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Fills outWidth and outHeight without allocating pixels. decodeFile then returns null,
        // which is ignored here.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            L.e(TAG, "decode " + path + " " + e);
            return null;
        }
    }

    private static boolean save(Bitmap bitmap, String path, int quality) {
        // try-with-resources closes the file. compress returns false when encoding fails, and an
        // open or write error also gives false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            L.e(TAG, "save " + path + " " + e);
            return false;
        }
    }
}
