/*
 * Blocking tests, run as a signed-in app. After each test only the engine is restarted; the stub
 * server is not reset here. Users are made with Drive.other and their relations set on the stub
 * server before the main screen starts, so the screens load them. One test calls BlackUtils
 * directly and checks both the server and the local list. The blocked-users test goes from
 * Flutter's meAction SETTING through settings and privacy; the hidden-moments test builds
 * SettingsActivity directly for the user page.
 */
package com.selvidor.jobs;

import static com.selvidor.jobs.Drive.other;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selvidor.R;
import com.selvidor.imp.black.BlackUtils;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.aboutMe.MyBlockActivity;
import com.selvidor.modules.main.settings.MyBlockUserMomentsActivity;
import com.selvidor.modules.main.settings.SettingsActivity;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.RelationEndpoints;
import com.selvidor.stub.server.SettingsEndpoints;
import com.selvidor.utils.SharedPrefUtils;

import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Blocking users, the blocked-users screen and the hidden-moments screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MeBlockJobsTest {

    @After
    public void freshEngine() throws Exception {
        Drive.freshEngine();
    }

    /** The app's local block list (a JSON list of ids). */
    static String localBlocks() {
        // Reads the "blacklist" entry of the "block_file" preferences, or "" when nothing was
        // saved.
        return SharedPrefUtils.getString("block_file", "blacklist", "");
    }

    /** BlackUtils blocks a user on the server and in the local list, then unblocks her. */
    @Test
    public void blackUtilsBlocksAndUnblocksOnServerAndLocally() throws Exception {
        Account eve = other("Eve");
        // Eve is followed first, so the test can check that blocking her also ends the follow.
        RelationEndpoints.follow(Drive.user, eve, true);
        Drive.startMain();
        String id = String.valueOf(eve.id);
        BlackUtils.saveOneNetBlacker(id);
        // The local list is JSON text, so the check looks for the id as text within it.
        assertTrue(Drive.until(() -> localBlocks().contains(id), 15000));
        assertTrue(RelationEndpoints.ids(Drive.user, RelationEndpoints.BLOCKS).contains(eve.id));
        assertFalse(RelationEndpoints.follows(Drive.user, eve));

        BlackUtils.removeOneNetBlacker(id);
        assertTrue(Drive.until(() -> !localBlocks().contains(id), 15000));
        assertFalse(RelationEndpoints.ids(Drive.user, RelationEndpoints.BLOCKS).contains(eve.id));
    }

    /** Settings → privacy → blocked users lists them; "Unblock" frees one on the server. */
    @Test
    public void blockedUsersScreenUnblocksOne() throws Exception {
        Account kim = other("Kim");
        Account lou = other("Lou");
        RelationEndpoints.block(Drive.user, kim);
        RelationEndpoints.block(Drive.user, lou);
        MainActivity main = Drive.startMain();
        // Sends Flutter's me-page SETTING action over the bridge, which opens the native settings
        // screen.
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(RfSRpcMe.RfS_ActionsMe.Actions.SETTING)
                .setRpc(Drive.rpc("meAction", "{}")).build());
        Activity setting = Drive.next(main);
        Drive.tap(setting, setting.getString(R.string.privacy_permission_setting));
        Activity privacy = Drive.next(setting);
        Drive.tap(privacy, privacy.getString(R.string.settings_blocked_users));
        MyBlockActivity blocks = Drive.next(privacy);
        // Lou showing means the list has loaded; the texts are the failure message.
        assertTrue(Drive.texts(blocks), Drive.until(() -> Drive.texts(blocks).contains(lou.userName), 15000));
        String t = Drive.texts(blocks);
        assertTrue(t, t.contains(blocks.getString(R.string.myblock_activity_title)) && t.contains(kim.userName));
        assertTrue(Drive.shows(blocks.findViewById(R.id.img_back)));

        // MeViews.row narrows the search to Kim's row, so the Unblock tapped is hers and not
        // Lou's.
        Drive.tap(Drive.find(MeViews.row(blocks, kim.userName), blocks.getString(R.string.myblock_listitem_unblock)));
        assertTrue(Drive.until(() -> !Drive.texts(blocks).contains(kim.userName), 15000));
        // Exactly one block is left on the server, and it is Lou's.
        assertEquals(1, RelationEndpoints.ids(Drive.user, RelationEndpoints.BLOCKS).size());
        assertTrue(RelationEndpoints.ids(Drive.user, RelationEndpoints.BLOCKS).contains(lou.id));
        assertEquals(blocks.getString(R.string.myblock_activity_cancel_success), ShadowToast.getTextOfLatestToast());
    }

    /** The settings' hidden-moments entry lists the users whose moments are hidden; one is shown again. */
    @Test
    public void hiddenMomentsScreenShowsOneAgain() throws Exception {
        Account max = other("Max");
        Account ned = other("Ned");
        SettingsEndpoints.blockMoments(Drive.user, max);
        SettingsEndpoints.blockMoments(Drive.user, ned);
        Drive.startMain();
        // The user page type is passed as an extra, as the screen expects, since the activity is
        // built here directly.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent().putExtra(SettingsActivity.PAGE_TYPE_TAG, SettingsActivity.PAGE_TYPE_USER)).setup().get();
        Drive.tap(settings, settings.getString(R.string.my_block_user_moments_activity_title));
        MyBlockUserMomentsActivity hidden = Drive.next(settings);
        // Waiting for Ned and then checking Max shows that both hidden users are listed.
        assertTrue(Drive.until(() -> Drive.texts(hidden).contains("Ned"), 15000));
        assertTrue(Drive.texts(hidden).contains("Max"));

        Drive.tap(Drive.find(MeViews.row(hidden, "Max"), hidden.getString(R.string.myblock_listitem_unblock)));
        assertTrue(Drive.until(() -> !Drive.texts(hidden).contains("Max"), 15000));
        // Ned is still listed, so only the tapped row was shown again.
        assertTrue(Drive.texts(hidden).contains("Ned"));
    }
}
