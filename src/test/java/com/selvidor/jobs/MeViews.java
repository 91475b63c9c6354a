package com.selvidor.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

/** Small helpers of the me/relations job tests: list rows, long taps and dialog lists. */
final class MeViews {
    private MeViews() {
    }

    /** The list row (an item of a RecyclerView or AdapterView) that shows `text`. */
    static View row(Activity a, String text) {
        View v = Drive.find(a, text);
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Long-clicks the list row that shows `text`. */
    static void longTap(Activity a, String text) {
        View v = Drive.find(a, text);
        while (!v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        Drive.settle();
    }

    /** Clicks the row showing `text` of the screen's list (ListView/GridView), as its item. */
    static void pickRow(Activity a, String text) {
        View v = Drive.find(a, text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        Drive.settle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the row showing `text` in the list of the latest dialog. */
    static void pick(String text) {
        View root = dialog().getWindow().getDecorView();
        ListView list = first(root, ListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Drive.find(list.getChildAt(i), text) != null) {
                list.performItemClick(list.getChildAt(i), i, i);
                Drive.settle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the dialog");
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T first(View v, Class<T> c) {
        if (c.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), c);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
