package com.selvidor.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.app.AppInitialize;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.Accounts;

import java.lang.reflect.Field;

import io.flutter.embedding.engine.FlutterEngineCache;

import org.robolectric.shadows.ShadowDialog;

/** Small helpers of the me/relations job tests: other users, finding and tapping what the screen shows. */
final class MeViews {
    private MeViews() {
    }

    /**
     * The app inits once per process (AppInitialize, its Flutter engine); tests share one JVM, so after
     * each test these are dropped and the next test's Application starts as a new process would.
     */
    static void freshEngine() throws Exception {
        FlutterEngineCache.getInstance().clear();
        Field f = AppInitialize.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Another user on the server stand-in, with a name. */
    static Account other(String name) {
        Account a = Accounts.create("86", "1391" + (1000000 + (int) (Math.random() * 8999999)));
        a.nickName = name;
        a.userName = name.toLowerCase();
        return a;
    }

    /** The visible text view showing exactly `text`, or null. */
    static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Clicks the view or its nearest clickable parent, as a finger on it would. */
    static void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Drive.settle();
    }

    static void tap(Activity a, String text) {
        tap(find(a, text));
    }

    /** The list row (an item of a RecyclerView or AdapterView) that shows `text`. */
    static View row(Activity a, String text) {
        View v = find(a, text);
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Long-clicks the list row that shows `text`. */
    static void longTap(Activity a, String text) {
        View v = find(a, text);
        while (!v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        Drive.settle();
    }

    /** Clicks the row showing `text` of the screen's list (ListView/GridView), as its item. */
    static void pickRow(Activity a, String text) {
        View v = find(a, text);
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
            if (find(list.getChildAt(i), text) != null) {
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
