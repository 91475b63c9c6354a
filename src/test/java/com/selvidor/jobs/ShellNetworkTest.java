/*
 * Checks the app's connectivity receiver, which drops saved HTTP-DNS answers when the network
 * changes from WiFi to mobile data. The test waits until the receiver is registered, sends one
 * broadcast that establishes WiFi, stores a DNS answer, and then sends a second broadcast for
 * mobile data. It is its own class because the app registers the receiver only on the process's
 * first start.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvidor.app.TheLApp;
import com.selvidor.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network receiver (its own class: the app registers it once, on the process's first start). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ShellApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShellNetworkTest {

    /** A switch from WiFi to mobile data drops the saved HTTP-DNS answers. */
    @Test
    public void wifiToMobileDropsSavedDnsAnswers() {
        Drive.startMain();
        ConnectivityManager cm = (ConnectivityManager) TheLApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered some time after startup, so the test polls for up to 15000 ms
        // until the connectivity action has a receiver.
        assertTrue(Drive.until(() -> !shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).isEmpty(), 15000));
        // The first broadcast reports WiFi, so the mobile broadcast that follows counts as a
        // switch.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TheLApp.getContext().sendBroadcast(change);
        Drive.settle();
        // The DNS answer is saved after the WiFi broadcast, so only the mobile broadcast can clear
        // it.
        SharedPrefUtils.setString("thel_http_dns", "api.example", "10.0.0.1");
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        TheLApp.getContext().sendBroadcast(change);
        Drive.settle();
        // An empty string, which is also the default, means the saved answer for "api.example" is
        // gone.
        assertEquals("", SharedPrefUtils.getString("thel_http_dns", "api.example", ""));
    }
}
