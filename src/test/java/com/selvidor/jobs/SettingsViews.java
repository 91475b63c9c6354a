package com.selvidor.jobs;

import android.app.Dialog;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.R;
import com.selvidor.utils.ShareFileUtils;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** What the login and settings job tests share: a fresh process per test, the Me page's entries, dialogs, lists. */
final class SettingsViews {
    private SettingsViews() {
    }

    /** Each test is a new start of the app: its process-wide engine, one-time init and saved settings go with the old Application. */
    static void freshProcess() throws Exception {
        Drive.freshEngine();
        Field pref = ShareFileUtils.class.getDeclaredField("pref");
        pref.setAccessible(true);
        if (pref.get(null) != null) {
            ((SharedPreferences) pref.get(null)).edit().clear().commit();
        }
    }

    /** Taps the positive button of the dialog shown last (CustomDialog). */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ui_dialog_positive).performClick();
        Drive.settle();
    }

    static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Drive.settle();
    }
}
