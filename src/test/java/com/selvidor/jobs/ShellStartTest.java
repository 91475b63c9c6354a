package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selvidor.R;
import com.selvidor.app.EnvConfig;
import com.selvidor.app.InitializeService;
import com.selvidor.app.TheLApp;
import com.selvidor.config.AbConfigManager;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.welcome.WelcomeActivity;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.StartEndpoints;
import com.selvidor.utils.GpsLocationUtils;
import com.selvidor.utils.LocationUtils;
import com.selvidor.utils.location.LocationHelper;
import com.selvidor.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import video.com.relavideolibrary.RelaVideoSDK;

/** The program's start: the Application, the launcher, the signed-in session and what every request rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ShellApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShellStartTest {

    /** The Application of a signed-in (so consenting) user sets up images, downloads, video and the TEST hosts. */
    @Test
    public void coldStartInitialisesTheApp() {
        Context app = TheLApp.getContext();
        // one background thread sets up images, downloads and the video library, in that order
        assertTrue(Drive.until(() -> RelaVideoSDK.context != null, 10000));
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(EnvConfig.get(app).getHttpHost(), EnvConfig.get(app).getHttpHost().contains("127.0.0.1"));
    }

    /** The init service, started with its action, runs in the foreground on its own channel. */
    @Test
    public void initServiceRunsInTheForeground() {
        ServiceController<InitializeService> c = Robolectric.buildService(InitializeService.class,
                new Intent("rela.service.action.INIT")).create().startCommand(0, 1);
        Drive.settle();
        assertNotNull(shadowOf(c.get()).getLastForegroundNotification());
        NotificationManager nm = (NotificationManager) c.get().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("rela_channel_init"));
    }

    /** The launcher hands its link and extras to MainActivity and closes. */
    @Test
    public void launcherHandsTheLinkToMain() {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("thel://com.match")).putExtra("from", "push");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("thel://com.match", next.getDataString());
        assertEquals("push", next.getStringExtra("from"));
        assertTrue(welcome.isFinishing());
    }

    /** MainActivity of a signed-in user tells Flutter the saved sign-in. */
    @Test
    public void signedInStartTellsFlutterTheUser() throws Exception {
        Drive.startMain();
        assertTrue(Drive.rpcsToDart().contains("openedMainActivity"));
        String login = ShellApp.rpcJson("readNativeLoginData");
        assertTrue(login, login.contains("\"id\":" + Drive.user.id));
        assertTrue(login, login.contains(UserUtils.getUserKey()));
    }

    /** On resume MainActivity fetches the A/B configuration, keeps it and hands it to Flutter. */
    @Test
    public void abConfigIsFetchedKeptAndSynced() throws Exception {
        StartEndpoints.setAbConfig("", "shell_probe", "on");
        Drive.startMain();
        assertTrue(Drive.until(() -> "on".equals(AbConfigManager.get(TheLApp.getContext()).getValue("shell_probe", "")), 15000));
        assertTrue(ShellApp.rpcJson("sync.abconfig").contains("shell_probe"));
    }

    /** Signed in elsewhere, the user opens the follow list; the server refuses the old key and the app signs out. */
    @Test
    public void refusedKeyLogsOut() throws Exception {
        Accounts.signIn(Drive.user);
        MainActivity main = Drive.startMain();
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(RfSRpcMe.RfS_ActionsMe.Actions.FOLLOW)
                .setRpc(Drive.rpc("meAction", "{}")).build());
        Drive.next(main);
        assertTrue(Drive.until(() -> "".equals(UserUtils.getUserKey()), 10000));
        Drive.settle();
        assertTrue(Drive.rpcsToDart().contains("EventLogout"));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.info_login_other)));
    }

    /**
     * The Play-services client answers with a failure here and then never reports (see README), so
     * LocationHelper's own fallback to the system's providers is run directly: it takes the device's fix,
     * converts it and keeps it, and the next fast request answers with it at once.
     */
    @Test
    public void locationFallbackTakesTheDeviceLocation() throws Exception {
        Application app = (Application) TheLApp.getContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        final double[] got = new double[2];
        LocationHelper.LocationCallBack cb = new LocationHelper.LocationCallBack() {
            @Override
            public void onLocation(double latitude, double longitude, String city) {
                got[0] = latitude;
                got[1] = longitude;
            }

            @Override
            public void onFailed() {
                got[0] = -1;
            }
        };
        Method fallback = LocationHelper.class.getDeclaredMethod("requestLocationBySystem", LocationHelper.LocationCallBack.class, AtomicBoolean.class);
        fallback.setAccessible(true);
        fallback.invoke(new LocationHelper(), cb, new AtomicBoolean(false));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        assertTrue(Drive.until(() -> got[0] != 0, 15000));
        double[] gcj = GpsLocationUtils.wgs84_gcj02(31.23, 121.47);
        assertEquals(gcj[0], got[0], 1e-9);
        assertEquals(gcj[1], got[1], 1e-9);
        assertEquals(gcj[0], fastLocation()[0], 1e-9);
    }

    /** A kept location south of the equator answers a fast request at once too. */
    @Test
    public void locationFastAnswersAKeptSouthernLocation() {
        LocationUtils.saveLocation(-33.87, 151.21, "Sydney");
        double[] kept = fastLocation();
        assertNotNull(kept);
        assertEquals(-33.87, kept[0], 1e-9);
    }

    /** A fast location request: the latitude and longitude that it answers at once, else null. */
    private static double[] fastLocation() {
        final double[][] got = new double[1][];
        LocationHelper.requestLocationFast(new LocationHelper.LocationCallBack() {
            @Override
            public void onLocation(double latitude, double longitude, String city) {
                got[0] = new double[]{latitude, longitude};
            }

            @Override
            public void onFailed() {
            }
        });
        return got[0];
    }
}
