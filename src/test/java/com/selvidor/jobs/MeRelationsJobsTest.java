/*
 * Robolectric tests cover the follow and fans lists on the me page and the host, secret-follow and
 * search screens they open. Each test writes follows or secret ids straight into the stub server's
 * RelationEndpoints. It then opens a list with Drive.me for a me action and taps entries by their
 * shown text. Checks cover which names are shown, which are left out and, for removing a fan, the
 * server relation afterwards. The engine is reset after every test.
 */
package com.selvidor.jobs;

import static com.selvidor.jobs.Drive.other;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.selvidor.R;
import com.selvidor.modules.main.me.aboutMe.HostFollowActivity;
import com.selvidor.modules.main.me.aboutMe.SearchMyFriendsActivity;
import com.selvidor.modules.main.me.aboutMe.SecretFollowActivity;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.RelationEndpoints;

import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The me page's follow/fans lists and the screens they lead to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MeRelationsJobsTest {

    @After
    public void freshEngine() throws Exception {
        Drive.freshEngine();
    }

    /** The fans tab lists the followers; a long press removes one on the server. */
    @Test
    public void fansTabListsFollowersAndRemovesOne() throws Exception {
        Account ann = other("Ann");
        Account bea = other("Bea");
        // Ann and Bea follow the user, not the other way round, so they appear as fans.
        RelationEndpoints.follow(ann, Drive.user, true);
        RelationEndpoints.follow(bea, Drive.user, true);
        Activity a = Drive.me(RfSRpcMe.RfS_ActionsMe.Actions.FANS);
        // The expected text puts Bea's row before Ann's, with a Follow back text between the two
        // names, and the count line reads 2 followers.
        assertTrue(Drive.until(() -> Drive.texts(a).contains("[Bea] [Follow back] [Ann]"), 15000));
        assertTrue(Drive.texts(a).contains("[2 followers]"));

        // A long press on Bea's row opens a menu; picking delete_fans must remove her follow on
        // the server while Ann's stays.
        MeViews.longTap(a, "Bea");
        MeViews.pick(a.getString(R.string.delete_fans));
        assertTrue(Drive.until(() -> !RelationEndpoints.follows(bea, Drive.user), 15000));
        assertTrue(RelationEndpoints.follows(ann, Drive.user));
        // Waits for the deleted_fans toast; if the wait runs out, the assert after it fails and
        // shows the toast text that was last shown.
        Drive.until(() -> a.getString(R.string.deleted_fans).equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals(a.getString(R.string.deleted_fans), ShadowToast.getTextOfLatestToast());
    }

    /** From the following tab, the hosts entry lists the followed hosts. */
    @Test
    public void hostEntryListsFollowedHosts() throws Exception {
        Account host1 = other("HostOne");
        Account host2 = other("HostTwo");
        // The two accounts given perm 1 are expected in the hosts list; Plain is followed too but
        // left at its default, and it must not appear.
        host1.perm = 1;
        host2.perm = 1;
        RelationEndpoints.follow(Drive.user, other("Plain"), true);
        RelationEndpoints.follow(Drive.user, host1, true);
        RelationEndpoints.follow(Drive.user, host2, true);
        Activity a = Drive.me(RfSRpcMe.RfS_ActionsMe.Actions.FOLLOW);
        Drive.tap(a, a.getString(R.string.relationship_head_hosts));
        Activity hosts = Drive.next(a);
        assertTrue(hosts instanceof HostFollowActivity);
        assertTrue(Drive.until(() -> Drive.texts(hosts).contains("HostTwo"), 15000));
        String t = Drive.texts(hosts);
        assertTrue(t, t.contains("HostOne"));
        assertFalse(t, t.contains("Plain"));
        assertTrue(Drive.shows(hosts.findViewById(R.id.lin_back)));
    }

    /** The secret-follow entry lists the users followed in secret. */
    @Test
    public void secretEntryListsSecretFollows() throws Exception {
        Account sue = other("Sue");
        Account tom = other("Tom");
        // The ids go straight into the server's secret list without any follow call, so the screen
        // can only get them from that list.
        RelationEndpoints.ids(Drive.user, RelationEndpoints.SECRET).add(sue.id);
        RelationEndpoints.ids(Drive.user, RelationEndpoints.SECRET).add(tom.id);
        Activity a = Drive.me(RfSRpcMe.RfS_ActionsMe.Actions.FOLLOW);
        Drive.tap(a, a.getString(R.string.secretly_follow));
        Activity secret = Drive.next(a);
        assertTrue(secret instanceof SecretFollowActivity);
        assertTrue(Drive.until(() -> Drive.texts(secret).contains("Tom"), 15000));
        assertTrue(Drive.texts(secret), Drive.texts(secret).contains("Sue"));
        assertTrue(Drive.shows(secret.findViewById(R.id.img_back)));
    }

    /** The search entry finds the followed users whose name matches, and says so when none does. */
    @Test
    public void searchFindsFollowedUsersByName() throws Exception {
        RelationEndpoints.follow(Drive.user, other("Lina"), true);
        RelationEndpoints.follow(Drive.user, other("Linda"), true);
        RelationEndpoints.follow(Drive.user, other("Mona"), true);
        Activity a = Drive.me(RfSRpcMe.RfS_ActionsMe.Actions.FOLLOW);
        assertTrue(Drive.shows(a.findViewById(R.id.lin_back)));
        Drive.tap(a, a.getString(R.string.search_entrance_hint));
        Activity search = Drive.next(a);
        assertTrue(search instanceof SearchMyFriendsActivity);
        EditText field = search.findViewById(R.id.et_search);
        // "lin" is lower case yet must find Lina and Linda, so the match must ignore case, while
        // Mona does not contain it. The search runs on the IME search action, not on typing.
        field.setText("lin");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Drive.until(() -> Drive.texts(search).contains("Linda"), 15000));
        String t = Drive.texts(search);
        assertTrue(t, t.contains("Lina"));
        assertFalse(t, t.contains("Mona"));
        // a name nobody has: the page says so
        field.setText("zed");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String none = "[" + search.getString(R.string.search_activity_result_empty) + "]";
        assertTrue(Drive.texts(search), Drive.until(() -> Drive.texts(search).contains(none), 15000));
    }
}
