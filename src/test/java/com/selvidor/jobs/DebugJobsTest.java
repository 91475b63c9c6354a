/*
 * Exercises debug and background jobs of a signed-in app under DebugFreshApp, so each test starts
 * with freshly made singletons. Drive starts MainActivity, settles the looper, reads screen texts,
 * taps rows and polls with a time limit. WalletEndpoints.LOGS holds the bodies the log host
 * received, which logged searches. The tests cover the debug screen and its environment switch
 * with restart, analytics and event logs, the shared SQLite log, foreground tracking, the device
 * class and the memory probe.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.selvidor.R;
import com.selvidor.apm.DebugInfoActivity;
import com.selvidor.app.AppForeground;
import com.selvidor.app.EnvConfig;
import com.selvidor.app.TheLApp;
import com.selvidor.manager.MemoryManager;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.welcome.WelcomeActivity;
import com.selvidor.performance.PerformanceManager;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.RelationEndpoints;
import com.selvidor.stub.server.StartEndpoints;
import com.selvidor.stub.server.WalletEndpoints;
import com.selvidor.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.rela.rf_s_bridge.proto3.RfSRpcMe;
import java.util.Map;

/** Debug screen, analytics and log uploads, logs, foreground tracking, device probes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = DebugFreshApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class DebugJobsTest {

    /**
     * A substring match, so a JSON fragment matches whatever other fields the body carries.
     */
    private static boolean logged(String part) {
        for (String l : WalletEndpoints.LOGS) {
            if (l.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text; null when there is
     * none.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The debug screen shows the signed-in user, names its test rows (one deletes the effect resources) and switches the environment, signing out. */
    @Test
    public void debugScreenShowsUserAndSwitchesEnvironment() throws Exception {
        Drive.startMain();
        Activity debug = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();
        Drive.settle();
        String texts = Drive.texts(debug);
        // Drive.texts brackets each text, so "[id]" matches a whole text and not part of a longer
        // one.
        assertTrue(texts, texts.contains("[" + Drive.user.id + "]"));
        assertTrue(texts, texts.contains("[" + EnvConfig.Env.TEST.title + ">>>]"));
        assertTrue(texts, texts.contains("[" + debug.getString(R.string.debug_webview_switch) + "]"));
        // the test rows name what they do: this one deletes the effect resources
        Drive.tap(debug, debug.getString(R.string.debug_row_delete_effects));
        assertEquals("delete success", ShadowToast.getTextOfLatestToast());

        // The environment row shows the current environment's title followed by ">>>"; clicking it
        // opens the picker, read back as the latest dialog.
        withText(debug.getWindow().getDecorView(), EnvConfig.Env.TEST.title + ">>>").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        withText(sheet.getWindow().getDecorView(), EnvConfig.Env.PREPROD.title).performClick();
        Drive.settle();
        // the new environment is saved for the restart
        assertEquals(EnvConfig.Env.PREPROD.name, TheLApp.getContext().getSharedPreferences("sp_env", 0).getString("key_env", ""));
        // An empty user id and an EventLogout call to Dart show the switch signed the user out.
        assertEquals("", UserUtils.getMyUserId());
        assertTrue(Drive.rpcsToDart().contains("EventLogout"));
    }

    /** Leaving the debug screen right after switching the environment still restarts the app. */
    @Test
    public void environmentSwitchRestartsAfterTheScreenIsLeft() throws Exception {
        Drive.startMain();
        ActivityController<DebugInfoActivity> controller = Robolectric.buildActivity(DebugInfoActivity.class).setup();
        Activity debug = controller.get();
        Drive.settle();
        withText(debug.getWindow().getDecorView(), EnvConfig.Env.TEST.title + ">>>").performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EnvConfig.Env.PREPROD.title).performClick();
        // the user leaves the screen before the restart, 3 s later
        controller.pause().stop().destroy();
        // Advances the main looper's clock by the 3 s delay so the pending restart runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        boolean restarted = false;
        // Drains every activity the Application started and looks for the ProcessPhoenix one that
        // restarts the process.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            restarted |= ProcessPhoenix.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(restarted);
    }

    /** The start's analytics event reaches the log host. */
    @Test
    public void startAnalyticsReachTheLogHost() {
        Drive.startMain();
        // Drive.until polls the condition for up to 15,000 ms.
        assertTrue(Drive.until(() -> logged("\"activity\":\"android_arch\""), 15000));
    }

    /** Opening a fan from the fans list sends the social event log to the log host. */
    @Test
    public void fanListEventLogReachesTheLogHost() throws Exception {
        // A random seven-digit suffix from 1000000 to 9999998 gives a new number per run: 0.5
        // yields 1000000 + 4499999, so 13915499999.
        Account ann = Accounts.create("86", "1391" + (1000000 + (int) (Math.random() * 8999999)));
        ann.nickName = "Ann";
        // Makes Ann a fan of the signed-in user, so she appears in the fans list.
        RelationEndpoints.follow(ann, Drive.user, true);
        MainActivity main = Drive.startMain();
        // Sends the me action with FANS as Dart would; MainActivity answers by starting the fans
        // list, which Drive.next returns.
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(RfSRpcMe.RfS_ActionsMe.Actions.FANS)
                .setRpc(Drive.rpc("meAction", "{}")).build());
        Activity fans = Drive.next(main);
        assertTrue(Drive.until(() -> Drive.texts(fans).contains("[Ann]"), 15000));
        View v = withText(fans.getWindow().getDecorView(), "Ann");
        // Climbs from the name's text to its nearest clickable ancestor, the row that opens the
        // profile.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        assertTrue(Drive.until(() -> logged("\"page\":\"my.fans\"") && logged("\"activity\":\"head\""), 15000));
    }

    /** Native log entries of the start land in the shared SQLite log. */
    @Test
    public void startLogsLandInTheSharedLogDatabase() {
        Drive.startMain();
        java.io.File db = TheLApp.getContext().getDatabasePath("rf_logs.db");
        assertTrue(Drive.until(() -> {
            if (!db.exists()) {
                return false;
            }
            // Read-only, counting rows tagged AppForeground whose message starts with
            // "MainActivity onCreate"; the trailing % makes LIKE a prefix match.
            try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor c = d.rawQuery("SELECT COUNT(*) FROM logs WHERE tag = ? AND message LIKE ?",
                         new String[]{"AppForeground", "MainActivity onCreate%"})) {
                return c.moveToFirst() && c.getInt(0) > 0;
            } catch (RuntimeException e) {
                return false;
            }
        }, 8000));
    }

    /** The app is in the foreground while MainActivity shows and goes to the background when it stops. */
    @Test
    public void foregroundFollowsTheActivityStack() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(welcome.get()).getNextStartedActivity()).setup();
        Drive.settle();
        AppForeground fg = AppForeground.get(TheLApp.getContext());
        assertTrue(fg.isAppForeground());
        assertEquals(main.get(), fg.getTopContext());
        // Stopping the welcome screen keeps the app in the foreground while MainActivity is still
        // started.
        welcome.pause().stop();
        assertTrue(fg.isAppForeground());
        // Once the last started activity stops, the app counts as in the background.
        main.pause().stop();
        assertFalse(fg.isAppForeground());
    }

    /** The device class comes from the remote device list, else from memory and cores. */
    @Test
    public void deviceClassFromRemoteList() {
        // The remote list puts this device's model under "middle"; the test waits until the
        // fetched config is non-empty before reading the class.
        StartEndpoints.setAbConfig("", "android_device_list", Map.of("middle", List.of(android.os.Build.MODEL)));
        Drive.startMain();
        assertTrue(Drive.until(() -> !com.selvidor.config.AbConfigManager.get(TheLApp.getContext())
                .getValue("android_device_list", "").isEmpty(), 15000));
        assertEquals(PerformanceManager.PHONE_CLASSES.MIDDLE, PerformanceManager.get(TheLApp.getContext()).getPhoneClasses());
    }

    /** The memory probe reads the system's memory figures. */
    @Test
    public void memoryProbe() {
        MainActivity main = Drive.startMain();
        android.app.ActivityManager am = main.getSystemService(android.app.ActivityManager.class);
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        // 500,000,000 bytes available, set on the shadow so the probe reads a known figure.
        info.availMem = 500_000_000L;
        org.robolectric.Shadows.shadowOf(am).setMemoryInfo(info);
        // 512 MB large class − 500 MB available = 12 ≤ 20
        assertTrue(MemoryManager.getInstance().isLowMemoryRunning(main));
    }
}
