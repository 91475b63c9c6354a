/*
 * Tests the fans list's follow-back and the friend state it leads to. The stub server is seeded
 * with two accounts that follow the signed-in user, and MainActivity is started. A FANS action
 * sent on the meAction channel then opens the fans screen. Tapping each row's follow-back button
 * must make the server record the follow and make FollowStatusChangedImpl report a friend.
 * Unfollowing one of them through followUser must clear both for her and leave the other as she
 * was.
 */
package com.selvidor.jobs;

import static com.selvidor.jobs.Drive.other;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selvidor.R;
import com.selvidor.imp.follow.FollowStatusChangedImpl;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.RelationEndpoints;

import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Following from a list, and the relation sync that makes a mutual follower a friend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RelationFollowJobsTest {

    @After
    public void freshEngine() throws Exception {
        // Runs after each test so that the next test does not inherit this one's engine.
        Drive.freshEngine();
    }

    /** "follow back" on fans follows them on the server; the relation sync keeps them as friends; unfollowing one drops her. */
    @Test
    public void followBackMakesFriendsAndUnfollowDropsOne() throws Exception {
        Account ann = other("Ann");
        Account bob = other("Bob");
        // Both accounts follow the user before the app starts, so both appear as fans and become
        // mutual once followed back.
        RelationEndpoints.follow(ann, Drive.user, true);
        RelationEndpoints.follow(bob, Drive.user, true);
        MainActivity main = Drive.startMain();
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(RfSRpcMe.RfS_ActionsMe.Actions.FANS)
                .setRpc(Drive.rpc("meAction", "{}")).build());
        Activity fans = Drive.next(main);
        String followBack = fans.getString(R.string.repowder);
        // Drive.texts renders each row's texts in brackets. The first fan's row must show her name
        // together with the follow-back label before anything is tapped.
        assertTrue(Drive.until(() -> Drive.texts(fans).contains("[Ann] [" + followBack + "]"), 15000));

        String annId = String.valueOf(ann.id);
        String bobId = String.valueOf(bob.id);
        // The button is searched for only within the named row, so the right fan's follow-back is
        // pressed.
        Drive.tap(Drive.find(MeViews.row(fans, "Ann"), followBack));
        assertTrue(Drive.until(() -> FollowStatusChangedImpl.isRelationFriend(annId), 15000));
        Drive.tap(Drive.find(MeViews.row(fans, "Bob"), followBack));
        assertTrue(Drive.until(() -> FollowStatusChangedImpl.isRelationFriend(bobId), 15000));
        assertTrue(RelationEndpoints.follows(Drive.user, ann) && RelationEndpoints.follows(Drive.user, bob));

        // With "0" as the second argument the call unfollows the first fan, as the two waits below
        // confirm on the server and locally.
        FollowStatusChangedImpl.followUser(annId, "0", "Ann", "");
        assertTrue(Drive.until(() -> !RelationEndpoints.follows(Drive.user, ann), 15000));
        assertTrue(Drive.until(() -> !FollowStatusChangedImpl.isRelationFriend(annId), 15000));
        // The second fan's friend state is checked without waiting, because it must already hold
        // and must not be touched by the unfollow.
        assertTrue(FollowStatusChangedImpl.isRelationFriend(bobId));
    }
}
