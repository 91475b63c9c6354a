/*
 * Opens and closes LoadingActivity, using its static isShowing flag so that no second launch
 * happens while the flag is 1, until closeLoading sets it to -1. Both show methods act only with a
 * non-null activity and when PhoneUtils.getNetWorkType() is not -1. Exceptions in any of the three
 * methods are swallowed.
 */
package com.selvidor.utils;

import android.app.Activity;
import android.content.Intent;

import com.selvidor.ui.dialog.LoadingActivity;

public class ActivityDialogUtils {

    public static void showLoading(Activity atv) {
        if (atv != null && PhoneUtils.getNetWorkType() != -1) {
            try {
                if (LoadingActivity.isShowing != 1) {
                    LoadingActivity.isShowing = 1;
                    Intent intent = new Intent(atv, LoadingActivity.class);
                    atv.startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    }

    public static void showLoadingNoBack(Activity atv) {
        if (atv != null && PhoneUtils.getNetWorkType() != -1) {
            try {
                if (LoadingActivity.isShowing != 1) {
                    LoadingActivity.isShowing = 1;
                    Intent intent = new Intent(atv, LoadingActivity.class);
                    // The "noBack" extra is the only difference from showLoading.
                    intent.putExtra("noBack", true);
                    atv.startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    }

    public static void closeLoading() {
        try {
            if (LoadingActivity.isShowing == 1) {
                LoadingActivity.isShowing = -1;
                LoadingActivity.close();
            }
        } catch (Exception e) {
        }
    }
}
