/*
 * Maps membership and honoured-guest levels to resource ids and, for the two membership kinds,
 * decodes the mapped resource into a bitmap through the application context, optionally scaled to
 * a square. An unknown membership level maps to -1, which the bitmap methods turn into a null
 * result.
 */
package com.selvidor.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

public class VipIconUtils {


    public static Bitmap getVipBitmap(int type, int size) {
        int resId = getIconRes(type);
        Bitmap bitmap = null;
        // -1 marks an unmapped type, so decoding is skipped and null is returned.
        if (resId != -1) {
            Resources res = TheLApp.getContext().getResources();
            bitmap = BitmapFactory.decodeResource(res, resId);
        }
        // A size of 0 or less keeps the decoded size; otherwise the bitmap is filtered to size by
        // size, ignoring aspect ratio.
        if (bitmap != null && size > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        }

        return bitmap;
    }


    public static Bitmap getSVipBitmap(int type, int size) {
        int resId = getSVipIconRes(type);
        Bitmap bitmap = null;
        // Same flow as getVipBitmap, but the SVip mapping only knows types 1 and 2.
        if (resId != -1) {
            Resources res = TheLApp.getContext().getResources();
            bitmap = BitmapFactory.decodeResource(res, resId);
        }
        if (bitmap != null && size > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        }

        return bitmap;
    }

    public static int getHonouredGuestRes(int honouredLevel) {
        // Level 1 and any level outside 2 to 5 keep the level-one icon, so this never returns -1.
        int resId = R.mipmap.icon_honoured_guest_lv1;

        if (honouredLevel == 2) {
            resId = R.mipmap.icon_honoured_guest_lv2;
        }
        if (honouredLevel == 3) {
            resId = R.mipmap.icon_honoured_guest_lv3;
        }
        if (honouredLevel == 4) {
            resId = R.mipmap.icon_honoured_guest_lv4;
        }
        if (honouredLevel == 5) {
            resId = R.mipmap.icon_honoured_guest_lv5;
        }
        return resId;
    }

    public static int getIconRes(int vipLevel) {
        if (vipLevel == 1) {
            return R.drawable.ic_membership_month;
        } else if (vipLevel == 2) {
            return R.drawable.ic_membership_year;
        } else if (vipLevel == 3) {
            return R.drawable.ic_membership_3months;
        }

        return -1;
    }

    public static int getSVipIconRes(int vipLevel) {
        if (vipLevel == 1) {
            return R.mipmap.live_svip_yellow;
        } else if (vipLevel == 2) {
            return R.mipmap.live_svip_blue;
        }

        return -1;
    }
}
