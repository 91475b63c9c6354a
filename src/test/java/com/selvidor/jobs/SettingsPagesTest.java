/*
 * Covers the switch pages reached from the settings flow: push notifications, general settings,
 * and the "other settings" page with its personalized-recommendation and ad pages. A switch tap is
 * checked wherever the code under test keeps its value: in the stub server's per-account map
 * "settings.switches", in values saved through ShareFileUtils, and in the SwitchButton's checked
 * state. Drive.until waits for the values that change asynchronously. The "other settings" page is
 * built directly by otherSettings, while the other pages are reached with Drive.me or Drive.next.
 * As in the hub tests, the After hook resets the engine and the preferences between tests.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.kyleduo.switchbutton.SwitchButton;
import com.selvidor.R;
import com.selvidor.constants.TheLConstants;
import com.selvidor.modules.main.settings.SettingActivity;
import com.selvidor.modules.main.settings.SettingsActivity;
import com.selvidor.modules.settings.AdvanceAdSettingActivity;
import com.selvidor.modules.settings.CommonSettingActivity;
import com.selvidor.modules.settings.PersonalizedSettingActivity;
import com.selvidor.utils.ShareFileUtils;

import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

/** The switch pages: push notifications, general settings, the "other settings" page and what it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsPagesTest {

    /**
     * Resets the engine and saved preferences after each test, so switch values saved by one test
     * do not become the starting state of the next.
     */
    @After
    public void freshProcess() throws Exception {
        SettingsViews.freshProcess();
    }

    /** The page type 2 ("other settings") has no caller in the tree: its own start, the intent with that page type. */
    private static SettingsActivity otherSettings() {
        // MainActivity comes up first so the app is signed in and its bridge is running before the
        // page is built on its own.
        Drive.startMain();
        // setup() runs the page through create, start and resume, so its views and first loads
        // exist when it is returned.
        SettingsActivity page = Robolectric.buildActivity(SettingsActivity.class, new Intent()
                .putExtra(SettingsActivity.PAGE_TYPE_TAG, SettingsActivity.PAGE_TYPE_USER)).setup().get();
        Drive.settle();
        return page;
    }

    /**
     * The stub account's data map holds plain objects, so the switch map is cast here; it can be
     * null until the server has stored switches, which commonSettings checks for.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Integer> switches() {
        return (Map<String, Integer>) Drive.user.data.get("settings.switches");
    }

    /** The push page shows the server's switches; turning winks off reaches the server and Flutter. */
    @Test
    public void pushSwitchesReachTheServer() throws Exception {
        SettingsActivity page = Drive.me(RfSRpcMe.RfS_ActionsMe.Actions.PUSH_SETTING);
        SwitchButton wink = page.findViewById(R.id.img_wink_push);
        // The wink switch starts checked only after the server's values arrive, so the test waits
        // for that instead of reading it at once.
        assertTrue(Drive.until(wink::isChecked, 15000));
        assertTrue(Drive.texts(page), Drive.texts(page).contains("[Winks]"));
        wink.performClick();
        // The server stores 0 for off.
        assertTrue(Drive.until(() -> switches().get("wink") == 0, 15000));
        // Locally, "wink" is read with a default of 1, so only a saved 0 passes; the switch must
        // also show off.
        assertTrue(Drive.until(() -> ShareFileUtils.getInt("wink", 1) == 0 && !wink.isChecked(), 15000));
        // The message switch stays at 1, which shows that only the tapped switch was sent as
        // changed.
        assertEquals(1, (int) switches().get("message"));
        // Flutter is informed through a "changePushSettings" RPC.
        assertTrue(Drive.rpcsToDart().contains("changePushSettings"));
    }

    /** General settings: autoplay turns on at the first tap; message sound off reaches the server. */
    @Test
    public void commonSettings() throws Exception {
        SettingActivity settings = Drive.me(RfSRpcMe.RfS_ActionsMe.Actions.SETTING);
        settings.findViewById(R.id.rel_sound_setting).performClick();
        CommonSettingActivity common = Drive.next(settings);
        SwitchButton video = common.findViewById(R.id.img_video);
        // Autoplay starts off, so a single tap must turn it on both on screen and in
        // "video_moment_autoplay".
        assertFalse(video.isChecked());
        video.performClick();
        Drive.settle();
        assertTrue(video.isChecked());
        assertTrue(ShareFileUtils.getBoolean("video_moment_autoplay", false));

        SwitchButton sound = common.findViewById(R.id.img_message);
        // The test waits for the server's switches and for the sound switch to show on before
        // tapping; a tap before then could turn it on instead of off.
        assertTrue(Drive.until(() -> switches() != null && sound.isChecked(), 15000));
        sound.performClick();
        // The server records pushSound as 0.
        assertTrue(Drive.until(() -> switches().get("pushSound") == 0, 15000));
        // "message_sound" is read with a default of true, so only a saved false passes.
        assertTrue(Drive.until(() -> !ShareFileUtils.getBoolean("message_sound", true) && !sound.isChecked(), 15000));
    }

    /** Personalized recommendations off: the label says so and the app keeps it. */
    @Test
    public void personalizedRecommendationsOff() throws Exception {
        SettingsActivity page = otherSettings();
        page.findViewById(R.id.personalized_layout).performClick();
        PersonalizedSettingActivity personalized = Drive.next(page);
        // The label starts with the "recommendations on" string and, after one switch tap, shows
        // the "off" string.
        assertTrue(Drive.texts(personalized).contains(personalized.getString(R.string.personalized_recommend_open)));
        ((SwitchButton) personalized.findViewById(R.id.switch_button)).performClick();
        Drive.settle();
        // PERSONALIZED_KEY is read with a default of true, so only an explicitly saved false
        // passes.
        assertFalse(ShareFileUtils.getBoolean(TheLConstants.PERSONALIZED_KEY, true));
        assertTrue(Drive.texts(personalized).contains(personalized.getString(R.string.personalized_recommend_close)));
    }

    /** Ad settings show the phone-state permission's state; the switch opens the app's system settings. */
    @Test
    public void advancedAdSettings() throws Exception {
        SettingsActivity page = otherSettings();
        assertTrue(Drive.texts(page), Drive.texts(page).contains("[Ad settings]"));
        page.findViewById(R.id.privacy_layout).performClick();
        AdvanceAdSettingActivity ads = Drive.next(page);
        // The ad page shows the off label, because the phone-state permission is not granted in
        // this run.
        assertTrue(Drive.texts(ads), Drive.texts(ads).contains("[Personalized ads are off]"));
        ads.findViewById(R.id.switch_button).performClick();
        // The switch does not change anything in the app; it starts the system's app-details
        // screen for this package, addressed as "package:" plus the package name.
        Intent system = shadowOf(ads).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", system.getAction());
        assertEquals("package:" + ads.getPackageName(), system.getDataString());
    }
}
