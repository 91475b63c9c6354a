/*
 * Passes gold-balance changes from an app broadcast to a Fragment or Activity that implements
 * GoldChangedListener. sendGoldChangedBroad puts the new balance in an intent with the action
 * com.selvidor.gold.changed. Each register call creates a fresh receiver for that action and
 * stores the host. The matching unregister call then removes the receiver created by the most
 * recent register call, so register must come first.
 */
package com.selvidor.imp.gold;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selvidor.app.TheLApp;

public class GoldUtils {
    private Activity activity;
    private Fragment fragment;

    public void registerReceiver(Fragment f) {
        fragment = f;
        // The receiver and filter are built before the null check, so they exist even when
        // registration is skipped below.
        receiver = new GoldChangedReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.selvidor.gold.changed");
        if (f == null || f.getActivity() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The registerReceiver overload that takes flags exists from API 26; RECEIVER_NOT_EXPORTED
            // accepts only broadcasts sent by this app.
            f.getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            f.getActivity().registerReceiver(receiver, filter);
        }
    }

    public void unRegisterReceiver(Fragment f) {
        if (f == null || f.getActivity() == null) {
            return;
        }
        try {
            // Exceptions are caught and printed, including the IllegalArgumentException thrown
            // when this receiver was never registered.
            f.getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void registerReceiver(Activity a) {
        activity = a;
        IntentFilter filter = new IntentFilter();
        receiver = new GoldChangedReceiver();
        filter.addAction("com.selvidor.gold.changed");
        // An exception during registration is printed, and the instance is left without a
        // registered receiver.
        try {
            if (a != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    a.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    a.registerReceiver(receiver, filter);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unRegisterReceiver(Activity a) {
        try {
            if (a != null) {
                a.unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaced on every register call and shared by both unregister methods.
     */
    GoldChangedReceiver receiver;

    class GoldChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields 0.
            long currentGold = intent.getLongExtra("current_gold", 0);

            // Both stored hosts are checked, so an instance that was given a fragment and an
            // activity notifies each one that implements the listener.
            if (fragment != null && fragment instanceof GoldChangedListener) {
                ((GoldChangedListener) fragment).onGoldChanged(currentGold);
            }
            if (activity != null && activity instanceof GoldChangedListener) {
                ((GoldChangedListener) activity).onGoldChanged(currentGold);
            }
        }
    }

    public static void sendGoldChangedBroad(long current_gold) {
        Intent intent = new Intent();
        intent.setAction("com.selvidor.gold.changed");
        Bundle bundle = new Bundle();
        bundle.putLong("current_gold", current_gold);
        intent.putExtras(bundle);
        // Sent from the application context as an implicit broadcast, so every receiver registered
        // for this action in the app gets the balance.
        TheLApp.getContext().sendBroadcast(intent);
    }

}
