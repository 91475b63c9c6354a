/*
 * Checks that a connectivity broadcast arriving after MainActivity has started makes the app fetch
 * its init data again, observed through the stored live_permit value. The test starts the
 * signed-in app and confirms that the first fetch stored 0. It then changes the served user's perm
 * to 1, waits until some receiver is registered for CONNECTIVITY_ACTION, sends that broadcast and
 * polls until the stored value reads 1.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.selvidor.app.TheLApp;
import com.selvidor.constants.TheLConstants;
import com.selvidor.utils.ShareFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A network that comes back makes MainActivity refetch the init data (its own class: it needs the process's first start). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkReturnTest {

    @Test
    @Config(application = Drive.SignedInApp.class)
    public void networkComingBackRefetchesInitData() {
        Drive.startMain();
        assertEquals("live_permit", 0, ShareFileUtils.getInt(TheLConstants.live_permit, -1));
        // Changing the served value only after the first fetch means a stored 1 can come from
        // nothing but a later fetch.
        Drive.user.perm = 1;
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A broadcast sent before any receiver is registered would reach nobody, so the test first
        // polls Robolectric for a receiver that matches this intent.
        assertTrue("registered", Drive.until(() -> !shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(connected).isEmpty(), 15000));

        TheLApp.getContext().sendBroadcast(connected);

        assertTrue(Drive.until(() -> ShareFileUtils.getInt(TheLConstants.live_permit, -1) == 1, 15000));
    }
}
