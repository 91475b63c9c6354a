/*
 * Drives the messages features under Robolectric with a signed-in app: opening a chat through the
 * Flutter router, the message plugin's method channels, the embedded video preview, the local
 * relation database, the circle-request list adapter and the empty-list views. Server-side state
 * is arranged on Account objects and endpoint helpers before the app runs. Assertions read either
 * the calls native code sent to Dart, recorded per channel by Drive.dart(), or the on-screen text
 * from Drive.texts, which joins texts as "[a] [b]". Drive.freshEngine runs after every test.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.selvidor.R;
import com.selvidor.modules.main.me.bean.FriendsBean;
import com.selvidor.bean.me.MyCircleRequestBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.main.messages.adapter.MyCircleRequestListAdapter;
import com.selvidor.modules.main.messages.db.DataBaseAdapter;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.Answer;
import com.selvidor.stub.server.NearbyEndpoints;
import com.selvidor.stub.server.RelationEndpoints;
import com.selvidor.ui.widget.MessageEmptyLayout;
import com.selvidor.ui.widget.MessageParkEmptyLayout;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.platform.PlatformView;
import me.rela.rf_s_bridge.proto3.RfSNavigation;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Messages: opening a chat, the IM plugin, the local database and the list helpers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MessageJobsTest {
    /**
     * Channel that carries navigation between native code and Dart; its payloads are serialized
     * RfS_NavigationParameter protos.
     */
    private static final String ROUTER = "dart.rela.me/rf_s_bridge/router";

    @After
    public void freshEngine() throws Exception {
        Drive.freshEngine();
    }

    /** The routes native code asked Dart to open, each as route + args. */
    private static List<String> routesToDart() throws Exception {
        List<String> out = new ArrayList<>();
        // Re-reads the whole call history each time, so inside a polling loop every pass parses
        // all routes sent so far.
        for (MethodCall c : Drive.dart().getCallsToDart(ROUTER)) {
            // Only byte-array arguments are parsed as navigation protos; router calls carrying
            // anything else are skipped. Each entry is the route and its args joined by a space,
            // e.g. "/message/chatPageForLive {...}", which the tests match by prefix and
            // substring.
            if (c.arguments instanceof byte[]) {
                RfSNavigation.RfS_NavigationParameter p = RfSNavigation.RfS_NavigationParameter.parseFrom((byte[]) c.arguments);
                out.add(p.getRouteUri() + " " + p.getArgs());
            }
        }
        return out;
    }

    /**
     * Keeps the recorded calls on one channel whose method matches, in the order they were sent.
     */
    private static List<MethodCall> callsToDart(String channel, String method) {
        List<MethodCall> out = new ArrayList<>();
        for (MethodCall c : Drive.dart().getCallsToDart(channel)) {
            if (c.method.equals(method)) {
                out.add(c);
            }
        }
        return out;
    }

    /** The live room's chat opens with the user's current mood from the server. */
    @Test
    public void liveChatOpensWithTheUsersMood() throws Exception {
        Account ann = Drive.other("Ann");
        // Epoch seconds, not milliseconds: updatedTime is now and expiresAt is one hour (3600 s)
        // later.
        long now = System.currentTimeMillis() / 1000;
        ann.data.put(RelationEndpoints.MOOD, Answer.map("id", 7, "text", "Sunny day", "desc", "out", "textColor", "#FFFFFF",
                "imgColor", "#FF9900", "imgUrl", "", "textStatus", 1, "updatedTime", now, "expiresAt", now + 3600));
        Drive.startMain();
        FlutterRouterConfig.Companion.gotoChatPageForLive(String.valueOf(ann.id), "Ann", "");
        // The route must carry the mood text, so the test polls for up to 10 seconds until a
        // chatPageForLive route containing "Sunny day" appears; a parse failure counts as not yet.
        assertTrue(Drive.until(() -> {
            try {
                return routesToDart().stream().anyMatch(r -> r.startsWith("/message/chatPageForLive ") && r.contains("Sunny day"));
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        // Takes the first chatPageForLive route; its args JSON must name Ann by both her id and
        // her nickname.
        String route = routesToDart().stream().filter(r -> r.startsWith("/message/chatPageForLive ")).findFirst().get();
        assertTrue(route, route.contains("\"userId\":\"" + ann.id + "\"") && route.contains("\"nickname\":\"Ann\""));
    }

    /** On the messages tab the plugin answers Dart, and a follow back that makes friends reaches Dart's chat list. */
    @Test
    public void messagesTabGetsTheRelationTip() throws Exception {
        Account ann = Drive.other("Ann");
        // Ann already follows the user, so the fans list offers Follow back, and following her
        // makes the two mutual.
        RelationEndpoints.follow(ann, Drive.user, true);
        MainActivity main = Drive.startMain();
        // Dart asks native to switch to route "3", the messages tab, before the plugin is queried.
        Drive.dart().invokeNative(ROUTER, "switchToNative",
                RfSNavigation.RfS_NavigationParameter.newBuilder().setRouteUri("3").build().toByteArray());
        Drive.settle();
        // With Ann's follow present, the plugin answers "1" to hadRequestMessage.
        assertEquals("1", Drive.call("rf_s_message", "hadRequestMessage", null).getValue());

        // The FANS action opens the fans list from main; Drive.next returns the activity main
        // started.
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(RfSRpcMe.RfS_ActionsMe.Actions.FANS)
                .setRpc(Drive.rpc("meAction", "{}")).build());
        Activity fans = Drive.next(main);
        assertTrue(Drive.until(() -> Drive.find(fans, "Follow back") != null, 15000));
        Drive.tap(Drive.find(fans, "Follow back"));
        // Following back completes asynchronously, so the test waits up to 10 seconds for
        // refreshUI on rf_s_message; its string payload must hold a relationTip naming Ann's id.
        assertTrue(Drive.until(() -> !callsToDart("rf_s_message", "refreshUI").isEmpty(), 10000));
        String msg = (String) callsToDart("rf_s_message", "refreshUI").get(0).arguments;
        assertTrue(msg, msg.contains("relationTip") && msg.contains(String.valueOf(ann.id)));
        assertTrue(RelationEndpoints.follows(Drive.user, ann));
    }

    /** The chat's video preview embeds, loads the file and plays, reporting its state to Dart. */
    @Test
    public void chatVideoPreviewPlays() throws Exception {
        MainActivity main = Drive.startMain();
        // The file holds only an 8-byte MP4 ftyp header; the duration the test expects comes from
        // the media info registered below, not from the file.
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Creates the platform view through the cached "global_flutter" engine's registry with
        // view id 7; the same id ends its method channel name below.
        PlatformView view = FlutterEngineCache.getInstance().get("global_flutter").getPlatformViewRegistry()
                .createView(main, "rf_s_message/video_preview", 7, null);
        main.addContentView(view.getView(), new FrameLayout.LayoutParams(360, 200));
        String channel = "rf_s_message/video_preview/7";
        assertTrue(Drive.call(channel, "initialize", Answer.map("videoPath", video.getPath(), "endMs", 2000)).isSuccess());
        // the media player has read the file
        VideoView videoView = (VideoView) ((FrameLayout) view.getView()).getChildAt(0);
        DataSource source = DataSource.toDataSource(video.getPath());
        // Registers 3000 ms of media info for this path; that value is the durationMs the final
        // state report must carry.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        // Robolectric does not decode video, so the test prepares its own player and fires the
        // VideoView's prepared listener by hand.
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(Drive.call(channel, "play", null).isSuccess());
        // Only the last state sent on the channel, the one after play, is checked.
        List<MethodCall> states = callsToDart(channel, "state");
        Map<?, ?> state = (Map<?, ?>) states.get(states.size() - 1).arguments;
        assertEquals(true, state.get("isInitialized"));
        assertEquals(true, state.get("isPlaying"));
        assertEquals(3000, state.get("durationMs"));
    }

    /** The local relation database keeps friends and circle requests, counts pending ones, and clears on sign-out. */
    @Test
    public void relationDatabaseKeepsFriendsAndRequests() throws Exception {
        // A bare activity supplies the context the database singleton needs.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DataBaseAdapter db = DataBaseAdapter.getInstance(a);
        // Requests 11 and 12 are type 2 with status 0 and request 13 is type 0, so the type-2
        // count is 2; after request 11's status becomes 1 it drops to 1.
        db.saveCircleRequests(Arrays.asList(request(11, 2, 0, "Ann"), request(12, 2, 0, "Bea"), request(13, 0, 0, "Cai")));
        assertEquals(2, db.getFollowRequestCount(2));
        db.updateCircleRequestStatus(1, 11);
        assertEquals(1, db.getFollowRequestCount(2));
        db.saveFriendList(new ArrayList<>(Arrays.asList(friend("201", "Dee"), friend("202", "Eve"))));
        // a refresh saves the list again
        db.saveFriendList(new ArrayList<>(Arrays.asList(friend("201", "Dee"), friend("202", "Eve"))));
        List<FriendsBean> friends = db.getAllFriends();
        assertEquals(2, friends.size());
        assertTrue(friends.get(0).nickName + friends.get(1).nickName, "DeeEve".equals(friends.get(0).nickName + friends.get(1).nickName)
                || "EveDee".equals(friends.get(0).nickName + friends.get(1).nickName));
        // After clearUserData no friends are left and the type-0 request count reads 0.
        db.clearUserData();
        assertTrue(db.getAllFriends().isEmpty());
        assertEquals(0, db.getFollowRequestCount(0));
    }

    /** A screen that hosts the circle-request list (the adapter hands its clicks to it). */
    public static class RequestsHost extends Activity implements View.OnClickListener {
        /**
         * Tag of the last clicked view; for the Accept button it is that row's position.
         */
        Object clicked;

        @Override
        public void onClick(View v) {
            clicked = v.getTag();
        }
    }

    /** The circle-request list shows each request with its words; accept reaches the screen for that row. */
    @Test
    public void circleRequestListShowsRequests() throws Exception {
        RequestsHost host = Robolectric.buildActivity(RequestsHost.class).setup().get();
        android.widget.ListView list = new android.widget.ListView(host);
        host.setContentView(list);
        ArrayList<MyCircleRequestBean> requests = new ArrayList<>(Arrays.asList(request(21, 2, 0, "Ann"), request(22, 1, 1, "Bea")));
        list.setAdapter(new MyCircleRequestListAdapter(host, requests));
        Drive.settle();
        // The list is measured and laid out by hand at 720×1280 px so its rows are created and
        // their texts can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        String t = Drive.texts(host);
        // Ann's type-2, status-0 request shows as a follow request with Accept and Decline; Bea's
        // type-1, status-1 request shows as a best friend request that is already Accepted.
        assertTrue(t, t.contains("[Ann] [Follow request] [hello Ann]") && t.contains("[Accept] [Decline]"));
        assertTrue(t, t.contains("[Bea] [Best friend request] [hello Bea] [Accepted]"));
        Drive.tap(Drive.find(host, "Accept"));
        // Accept is found in Ann's row first, at position 0, so the host's onClick records tag 0.
        assertEquals(0, host.clicked);
    }

    /** The empty chat list suggests the nearest users, and the empty park offers the match page. */
    @Test
    public void emptyMessageListsSuggestWhatToDo() throws Exception {
        // Ann and Bea are on the user's longitude a little further north, Ann nearer, so both
        // count as nearby.
        Drive.user.data.put(NearbyEndpoints.LOCATION, new double[]{31.2300, 121.4700});
        Drive.other("Ann").data.put(NearbyEndpoints.LOCATION, new double[]{31.2310, 121.4700});
        Drive.other("Bea").data.put(NearbyEndpoints.LOCATION, new double[]{31.2320, 121.4700});
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.LinearLayout box = new android.widget.LinearLayout(a);
        box.setOrientation(android.widget.LinearLayout.VERTICAL);
        a.setContentView(box);
        MessageEmptyLayout empty = new MessageEmptyLayout(a);
        MessageParkEmptyLayout park = new MessageParkEmptyLayout(a);
        box.addView(empty);
        box.addView(park);
        // getData fetches the nearby users asynchronously, so the text is polled for up to 10
        // seconds.
        empty.getData();
        assertTrue(Drive.until(() -> Drive.texts(a).contains("from you"), 10000));
        assertTrue(Drive.texts(a), Drive.texts(a).contains("[500m from you] [See who is nearby]"));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.user_avatar_4).getVisibility());

        // refreshUI(true) shows the match prompt, whose button opens WebViewActivity on a chat
        // entry URL; refreshUI(false) hides it again.
        park.refreshUI(true);
        assertTrue(Drive.texts(a), Drive.texts(a).contains("[" + a.getString(R.string.goto_match_tips) + "] [Go to match]"));
        Drive.tap(Drive.find(a, "Go to match"));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("chat?entry=appchat"));
        park.refreshUI(false);
        assertFalse(Drive.texts(a).contains("Go to match"));
    }

    /**
     * userId is 300 plus the request id, e.g. 311 for request 11, and createTime is id minutes
     * before now, so a higher id makes an older request.
     */
    private static MyCircleRequestBean request(long id, int type, int status, String name) {
        MyCircleRequestBean r = new MyCircleRequestBean();
        r.requestId = id;
        r.requestType = type;
        r.requestStatus = status;
        r.userId = 300 + id;
        r.receivedId = Drive.user.id;
        r.nickName = name;
        r.avatar = "";
        r.requestComent = "hello " + name;
        r.createTime = System.currentTimeMillis() - id * 60000;
        r.handleTime = r.createTime;
        return r;
    }

    /**
     * Sets only the id and nickname, the fields the database assertions read.
     */
    private static FriendsBean friend(String id, String name) {
        FriendsBean f = new FriendsBean();
        f.userId = id;
        f.nickName = name;
        return f;
    }
}
