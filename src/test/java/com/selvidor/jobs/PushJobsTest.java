/*
 * Robolectric tests for the push plugin, for push-notification handling and for the audio player's
 * media notification, with the stub server started before each test. Plugin calls go through
 * Drive.call on the cs_push/methods channel and return replies. The plugin's asynchronous output
 * is read from what Dart has collected on the cs_push/events stream, so a test starts listening on
 * it before it triggers events. Notification tests call the push receiver or start the vendor
 * click activity directly and then follow the activities that get launched. The player tests drive
 * the PlayerControl service with show, update and cancel intents.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import com.belvivo.cs_push.CsPushOpenClickActivity;
import com.belvivo.cs_push.CsPushReceiver;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.welcome.WelcomeActivity;
import com.selvidor.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.NotificationMessage;
import io.flutter.embedding.engine.dart.DartExecutor;
import xyz.lanreria.audioplayers.R;
import xyz.lanreria.audioplayers.notification.PlayerControl;

/** Push and notifications. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = DebugFreshApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PushJobsTest {
    /**
     * Method channel that push() sends every plugin call on.
     */
    private static final String METHODS = "cs_push/methods";
    /**
     * Event channel on which the plugin streams registration and notification events;
     * Drive.dart().getEvents returns what it has collected so far.
     */
    private static final String EVENTS = "cs_push/events";

    @Before
    public void setUp() {
        // The stub server must be running before the app starts, since start-up calls and the
        // registration upload go to it.
        StubServer.start();
    }

    /**
     * Returns the channel's reply, which carries either a success value, an error code or a
     * not-implemented result.
     */
    private static DartExecutor.Reply push(String method, Object args) {
        return Drive.call(METHODS, method, args);
    }

    private static Map<String, Object> init() {
        // Valid init arguments: a non-blank app key, a channel name and privacy consent granted.
        return Map.of("appKey", "a1b2c3", "channel", "store", "privacyConsentGranted", true);
    }

    /** Dart initializes push, gets the registration id and keeps alias and tags. */
    @Test
    public void pushPluginRegistersAndKeepsAliasAndTags() {
        Drive.startMain();
        // Listening first makes the stream record everything the plugin sends from initialize
        // onwards.
        Drive.dart().listen(EVENTS, null);
        assertTrue(push("initialize", init()).isSuccess());
        String id = (String) push("getRegistrationId", null).getValue();
        assertNotNull(id);
        // The registration id is also sent as an event, which arrives asynchronously, so the test
        // polls for up to 15 s until the events contain it.
        assertTrue(Drive.until(() -> Drive.dart().getEvents(EVENTS).toString().contains(id), 15000));

        assertTrue(push("setAlias", "u" + Drive.user.id).isSuccess());
        assertEquals("u" + Drive.user.id, push("getAlias", null).getValue());
        // Tags are trimmed and blank ones are dropped: " city " becomes "city" and "" is ignored.
        // After adding vip, city and night and deleting vip, the set is {city, night}.
        push("addTags", Arrays.asList("vip", " city ", ""));
        push("addTags", Arrays.asList("night"));
        push("deleteTags", Arrays.asList("vip"));
        // Both sides are compared as sets, so the order the plugin returns the tags in does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList("city", "night")), new HashSet<>((List<?>) push("getAllTags", null).getValue()));
        // An unknown method answers not-implemented, not an error.
        assertEquals("notImplemented", push("nope", null).isNotImplemented() ? "notImplemented" : "");
        // A blank app key makes initialize fail with invalid_config, even after an earlier
        // initialize succeeded.
        assertEquals("invalid_config", push("initialize", Map.of("appKey", " ")).getErrorCode());
    }

    /** The SDK's callbacks reach Dart as events; the opened notification brings up the launcher. */
    @Test
    public void openedNotificationReachesDartAndTheLauncher() throws Exception {
        Drive.startMain();
        Drive.dart().listen(EVENTS, null);
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessage m = new NotificationMessage();
        m.msgId = "m42";
        m.notificationTitle = "New follower";
        m.notificationContent = "Ann follows you";
        // Extras arrive as a JSON string and the plugin hands them to Dart as a map, so the array
        // comes through as the list of Integers 1 and 2.
        m.notificationExtras = "{\"route\":\"follow\",\"n\":[1,2]}";
        CsPushReceiver receiver = new CsPushReceiver();
        // The receiver's callbacks are called directly with the application context: arrival
        // first, then opening.
        receiver.onNotifyMessageArrived(app, m);
        receiver.onNotifyMessageOpened(app, m);
        // Only the last two events are checked, since other events, such as the registration one,
        // may come before them.
        assertTrue(Drive.until(() -> Drive.dart().getEvents(EVENTS).size() >= 2, 15000));
        List<Object> events = Drive.dart().getEvents(EVENTS);
        assertEquals("notificationArrived", ((Map<?, ?>) events.get(events.size() - 2)).get("type"));
        Map<?, ?> opened = (Map<?, ?>) events.get(events.size() - 1);
        assertEquals("notificationOpened", opened.get("type"));
        assertEquals("Ann follows you", opened.get("body"));
        assertEquals(Map.of("route", "follow", "n", Arrays.asList(1, 2)), opened.get("extras"));

        // Opening the notification starts WelcomeActivity. Once WelcomeActivity is set up with
        // that same intent, it goes on to start MainActivity.
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** A vendor channel's click opens CsPushOpenClickActivity, which hands the message on like the SDK's open. */
    @Test
    public void vendorClickIsDispatchedAsAnOpen() {
        // No startMain here: the click activity by itself has to send the event and launch the
        // app.
        Drive.dart().listen(EVENTS, null);
        // The vendor payload uses msg_id, n_title, n_content and n_extras. The event must expose
        // msg_id as messageId and n_extras as extras.
        Intent click = new Intent().putExtra("JMessageExtra",
                "{\"msg_id\":\"v7\",\"rom_type\":2,\"n_title\":\"Hi\",\"n_content\":\"New like\",\"n_extras\":{\"k\":\"v\"}}");
        CsPushOpenClickActivity a = Robolectric.buildActivity(CsPushOpenClickActivity.class, click).create().get();
        // The activity finishes itself during create.
        assertTrue(a.isFinishing());
        assertTrue(Drive.until(() -> !Drive.dart().getEvents(EVENTS).isEmpty(), 15000));
        List<Object> events = Drive.dart().getEvents(EVENTS);
        Map<?, ?> opened = (Map<?, ?>) events.get(events.size() - 1);
        assertEquals("v7", opened.get("messageId"));
        assertEquals(Map.of("k", "v"), opened.get("extras"));
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Once push has registered, the next start uploads the registration id for the user. */
    @Test
    public void nextStartUploadsTheRegistrationId() throws Exception {
        Drive.startMain();
        push("initialize", init());
        String id = (String) push("getRegistrationId", null).getValue();
        // The registration id exists only after initialize, so its upload is awaited on this
        // second start.
        Drive.startMain();
        // The stub server keeps uploaded devices in a private static map keyed by user id, read
        // here by reflection; each entry holds the registrationID that was sent.
        java.lang.reflect.Field f = Class.forName("com.selvidor.stub.server.StartEndpoints").getDeclaredField("pushDevices");
        f.setAccessible(true);
        Map<?, ?> devices = (Map<?, ?>) f.get(null);
        assertTrue(Drive.until(() -> devices.containsKey(Drive.user.id), 15000));
        assertEquals(id, ((Map<?, ?>) devices.get(Drive.user.id)).get("registrationID"));
    }

    /** The start registers the app's notification channels. */
    @Test
    public void startRegistersNotificationChannels() {
        Drive.startMain();
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The channel ids are fixed strings. The second check compares that channel's name with an
        // exact escaped string.
        assertNotNull(nm.getNotificationChannel("132479"));
        assertEquals("\u79c1\u4fe1", nm.getNotificationChannel("108096").getName().toString());
    }

    /** The audio player's service shows, updates and cancels its media notification. */
    @Test
    public void playerNotificationShowsUpdatesAndCancels() {
        Application app = RuntimeEnvironment.getApplication();
        // create() alone posts nothing; each command intent is then delivered with a rising start
        // id.
        ServiceController<PlayerControl> c = Robolectric.buildService(PlayerControl.class).create();
        c.withIntent(new Intent("com.fanjiao.notification.show").putExtra("imageUrl", "")
                .putExtra("albumTitle", "Episode 3").putExtra("albumName", "Night Radio")).startCommand(0, 1);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(PlayerControl.NOTIFICATION_FLAG);
        assertNotNull(n);
        // The notification's RemoteViews are applied into a real view, so the texts and images
        // they set can be read back.
        View v = n.contentView.apply(app, new FrameLayout(app));
        // The albumName extra, not albumTitle, is what shows in drama_name_tv.
        assertEquals("Night Radio", ((TextView) v.findViewById(R.id.drama_name_tv)).getText().toString());
        // the previous / next buttons show their arrows
        assertNotNull(((ImageView) v.findViewById(R.id.pre_iv)).getDrawable());
        assertNotNull(((ImageView) v.findViewById(R.id.next_iv)).getDrawable());
        c.withIntent(new Intent("com.fanjiao.notification.update").putExtra("isPlaying", true)).startCommand(0, 2);
        Notification playing = shadowOf(nm).getNotification(PlayerControl.NOTIFICATION_FLAG);
        // Updating the playing state posts a new Notification object under the same id; the old
        // one is not changed in place.
        assertTrue(playing != n);
        c.withIntent(new Intent("com.fanjiao.notification.cancel")).startCommand(0, 3);
        // Cancel takes the service out of the foreground; the next test checks that the
        // notification itself is gone.
        assertTrue(shadowOf(c.get()).isForegroundStopped());
    }

    /** An episode without a cover, cancelled and then shown again, gets its notification back. */
    @Test
    public void playerNotificationShowsAgainAfterCancel() {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        ServiceController<PlayerControl> c = Robolectric.buildService(PlayerControl.class).create();
        // This show intent has no imageUrl extra at all, unlike the one in the test above.
        Intent show = new Intent("com.fanjiao.notification.show").putExtra("albumTitle", "Episode 3").putExtra("albumName", "Night Radio");
        c.withIntent(show).startCommand(0, 1);
        c.withIntent(new Intent("com.fanjiao.notification.cancel")).startCommand(0, 2);
        assertNull(shadowOf(nm).getNotification(PlayerControl.NOTIFICATION_FLAG));
        // Reusing the same show intent after cancel must post the notification again under
        // NOTIFICATION_FLAG.
        c.withIntent(show).startCommand(0, 3);
        assertNotNull(shadowOf(nm).getNotification(PlayerControl.NOTIFICATION_FLAG));
    }
}
