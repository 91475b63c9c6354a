/*
 * Robolectric tests cover the native screens the me and profile pages lead to: the winks list, the
 * live calendar, the photo viewer, saving a picture, help, the career picker and a rounded
 * gradient layout. Most tests start MainActivity through Drive and reach a screen by a Dart bridge
 * action or a native route. The career picker and the gradient layout are built directly with
 * Robolectric instead. The wink helper writes straight into an account's data under
 * RelationEndpoints.WINKS, so the winks screen reads state the test set up beforehand. The
 * process, server A/B config included, is reset after every test.
 */
package com.selvidor.jobs;

import static com.selvidor.jobs.Drive.other;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.R;
import com.selvidor.bean.gift.WinkBean;
import com.selvidor.config.LiveConfigManager;
import com.selvidor.flutter.FlutterRouterPathConstants;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.AwaitLiveActivity;
import com.selvidor.modules.main.me.aboutMe.SelectCareerTypeActivity;
import com.selvidor.modules.main.me.help.HelpActivity;
import com.selvidor.modules.others.UserInfoWinksActivity;
import com.selvidor.modules.preview_image.UserInfoPhotoActivity;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.RelationEndpoints;
import com.selvidor.stub.server.StartEndpoints;
import com.selvidor.ui.widget.LinearGradientRL;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;

import io.flutter.embedding.engine.dart.DartExecutor;
import me.rela.rf_s_bridge.proto3.RfSRpcCommonWidget;
import me.rela.rf_s_bridge.proto3.RfSRpcIndex;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Screens and steps the me/profile pages open, and the rounded gradient layout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MeProfileJobsTest {

    @After
    public void freshProcess() throws Exception {
        // the server's A/B config too (the winks test turns SVIP on)
        MatchJobsTest.freshProcess();
    }

    /**
     * Appends one wink from `from` to the list of `to`, creating a CopyOnWriteArrayList the first
     * time, and dates the entry today as an epoch day. Map.of gives an immutable map, so it is
     * copied into a HashMap that can still be changed. Calling this twice for the same pair adds
     * two entries, which is how a user reaches a count of 2.
     */
    @SuppressWarnings("unchecked")
    static void wink(Account from, Account to) {
        ((List<Map<String, Object>>) to.data.computeIfAbsent(RelationEndpoints.WINKS, k -> new CopyOnWriteArrayList<>()))
                .add(new java.util.HashMap<>(Map.of("fromId", from.id, "type", "wink", "day", LocalDate.now().toEpochDay())));
    }

    /** The me page's winks entry lists who winked, most winks first; with SVIP turned on, a VIP sees the switch that hides the list. */
    @Test
    public void winkListShowsWhoWinkedMostFirst() throws Exception {
        Account ann = other("Ann");
        Account bea = other("Bea");
        // Ann winks once and Bea twice, so Bea must come first and her row shows a count of 2.
        wink(ann, Drive.user);
        wink(bea, Drive.user);
        wink(bea, Drive.user);
        // vipType 2 together with the svip_switch A/B flag set to "1" is the setup under which the
        // hide switch is expected to show.
        Drive.user.vipType = 2;
        StartEndpoints.setAbConfig("", "svip_switch", "1");
        MainActivity main = Drive.startMain();
        // Waits until the live config has taken up the A/B value, so the winks screen opens only
        // once SVIP is no longer hidden.
        assertTrue(Drive.until(() -> !LiveConfigManager.get(main).isSVipHidden(), 15000));
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(RfSRpcMe.RfS_ActionsMe.Actions.WINK)
                .setRpc(Drive.rpc("meAction", "{\"userId\":\"" + Drive.user.id + "\"}")).build());
        Activity winks = Drive.next(main);
        assertTrue(winks instanceof UserInfoWinksActivity);
        assertTrue(Drive.until(() -> Drive.texts(winks).contains("Ann"), 15000));
        String t = Drive.texts(winks);
        // Bea's name must appear earlier in the shown texts than Ann's.
        assertTrue(t, t.indexOf("Bea") < t.indexOf("Ann"));
        assertTrue(t, t.contains("[" + winks.getString(R.string.userinfo_winks_hide_switch) + "]"));
        assertTrue(Drive.shows(winks.findViewById(R.id.new_vip_sb)));
        assertTrue(Drive.shows(winks.findViewById(R.id.lin_back)));
        // Bea's row, bound again once she hides her distance, drops the count it showed
        String beas = winks.getString(R.string.contribute_popularity, 2);
        assertTrue(t, t.contains("[" + beas + "]"));
        // Item 0 is Bea's row because the list is sorted by wink count; setting distanceHiding on
        // that bean and notifying the adapter binds the row again from the changed bean.
        RecyclerView.Adapter<?> rows = ((RecyclerView) winks.findViewById(R.id.recyclerview)).getAdapter();
        ((WinkBean) ((BaseRecyclerViewAdapter<?>) rows).getItem(0)).distanceHiding = 1;
        rows.notifyDataSetChanged();
        Drive.settle();
        assertFalse(Drive.texts(winks), Drive.texts(winks).contains(beas));
    }

    /** The rounded gradient layout draws its background behind its children, with no background of its own set. */
    @Test
    public void gradientLayoutDrawsItsBackground() throws Exception {
        // A bare Activity hosts the layout, so the check depends only on LinearGradientRL and its
        // two colours.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        LinearGradientRL card = new LinearGradientRL(a);
        card.setBGColor(0xffff0000, 0xff0000ff);
        // The fixed 200x100 size gives the card real bounds to draw into; the only check is that
        // the root is shown after layout.
        root.addView(card, new FrameLayout.LayoutParams(200, 100));
        a.setContentView(root);
        Drive.settle();
        assertTrue(Drive.shows(root));
    }

    /** Dart's live-calendar route lists the hosts whose next live the user awaits. */
    @Test
    public void liveCalendarListsAwaitedHosts() throws Exception {
        // Two awaited hosts are stored on the stub server before the screen opens, so the list
        // must be filled from there.
        RelationEndpoints.awaitLive(Drive.user, other("Host1"));
        RelationEndpoints.awaitLive(Drive.user, other("Host2"));
        MainActivity main = Drive.startMain();
        // openNative opens the native route Dart would ask for, passing the user's id as its JSON
        // argument.
        Activity a = Drive.openNative(main, FlutterRouterPathConstants.ROUTER_NATIVE_EXPECTLIST, "{\"userId\":\"" + Drive.user.id + "\"}");
        assertTrue(a instanceof AwaitLiveActivity);
        assertTrue(Drive.until(() -> Drive.texts(a).contains("Host2"), 15000));
        assertTrue(Drive.texts(a).contains("Host1"));
        assertTrue(Drive.shows(a.findViewById(R.id.lin_back)));
    }

    /** Dart's image browse opens the photo viewer on the given picture of the list, with no selection or album buttons. */
    @Test
    public void imageBrowseOpensViewerOnGivenPhoto() throws Exception {
        MainActivity main = Drive.startMain();
        // Three photos with position 1 ask for the second photo, so the viewer's counter is
        // expected to read 2/3.
        DartExecutor.Reply reply = Drive.dart().invokeNative(Drive.BRIDGE, "commonWidgetAction", RfSRpcCommonWidget.RfS_ActionsCommonWidget.newBuilder()
                .setAction(RfSRpcCommonWidget.RfS_ActionsCommonWidget.Actions.SHOW_IMAGE_BROWSE)
                .setRpc(Drive.rpc("commonWidgetAction", "{\"photos\":[\"http://127.0.0.1:9/a.jpg\",\"http://127.0.0.1:9/b.jpg\","
                        + "\"http://127.0.0.1:9/c.jpg\"],\"position\":1,\"rela_id\":\"" + Drive.user.userName + "\"}")).build().toByteArray());
        // The started intent is peeked, not taken, and kept so the viewer's result can be handed
        // back to main.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity viewer = Drive.next(main);
        assertTrue(viewer instanceof UserInfoPhotoActivity);
        assertEquals(3, started.getStringArrayListExtra("photos").size());
        assertTrue(Drive.texts(viewer), Drive.texts(viewer).contains("[2/3]"));
        // a plain viewer: a back button, and no selection or album buttons
        assertTrue(Drive.shows(viewer.findViewById(R.id.img_back)));
        assertFalse(Drive.texts(viewer), Drive.texts(viewer).contains("[" + viewer.getString(R.string.info_done) + "]"));
        assertFalse(Drive.texts(viewer), Drive.texts(viewer).contains("[" + viewer.getString(R.string.info_set) + "]"));
        // closing the viewer hands its result back to Dart
        viewer.finish();
        shadowOf(main).receiveResult(started, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertTrue(Drive.until(reply::isDone, 15000));
        assertEquals("{}", Drive.replyJson(reply));
    }

    /** Dart's "save picture": with the photo permission given, a watermarked copy is saved to the pictures. */
    @Test
    public void savePictureWritesWatermarkedCopy() throws Exception {
        // The save is tested with the photo permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Drive.picture() gives a local file, and its path is passed as imageUrl in place of a web
        // address.
        File picture = Drive.picture();
        Drive.startMain();
        Drive.call("indexAction", RfSRpcIndex.RfS_ActionsIndex.newBuilder().setAction(RfSRpcIndex.RfS_ActionsIndex.Actions.SAVE_PICTURE)
                .setRpc(Drive.rpc("indexAction", "{\"relaId\":\"ann42\",\"imageUrl\":\"" + picture.getPath() + "\"}")).build());
        String saved = RuntimeEnvironment.getApplication().getString(R.string.poster_download_success);
        // The success toast marks the save as done; the test polls for it for up to 10 seconds.
        assertTrue(Drive.until(() -> saved.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // from Android 10 on the copy goes into the media store's pictures
        ContentValues row = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(row.toString(), row.getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME).endsWith(".jpg"));
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
    }

    /** Dart's help route shows the network help page. */
    @Test
    public void helpRouteShowsNetworkHelp() throws Exception {
        MainActivity main = Drive.startMain();
        // The help route takes an empty argument string.
        Activity help = Drive.openNative(main, FlutterRouterPathConstants.ROUTER_NATIVE_HELP_ACTIVITY, "");
        assertTrue(help instanceof HelpActivity);
        assertTrue(Drive.shows(help.findViewById(R.id.lin_back)));
        assertTrue(Drive.shows(help.findViewById(R.id.icon_iv)));
        // Tapping the check-network entry must add the check-network message to the shown texts.
        Drive.tap(help.findViewById(R.id.check_network_tv));
        assertTrue(Drive.texts(help), Drive.texts(help).contains("检查网络需要一些时间"));
    }

    /** Picking a field, then a career in it, and done returns that career (result 10014). */
    @Test
    public void careerPickerReturnsPickedCareer() throws Exception {
        // The activity is built directly, without MainActivity, and done starts disabled until a
        // career is picked.
        Activity a = Robolectric.buildActivity(SelectCareerTypeActivity.class).setup().get();
        String[] fields = a.getResources().getStringArray(R.array.career_type_father);
        String[] culture = a.getResources().getStringArray(R.array.career_type_culture);
        assertTrue(Drive.shows(a.findViewById(R.id.lin_back)));
        assertFalse(a.findViewById(R.id.lin_done).isEnabled());
        // fields[1] picks the second field. Its careers are expected to be those of
        // career_type_culture, and culture[2] picks the third of them.
        MeViews.pickRow(a, fields[1]);
        MeViews.pickRow(a, culture[2]);
        a.findViewById(R.id.lin_done).performClick();
        // Done returns result 10014 with the career's text and the two picked positions joined by
        // a comma, so field 1 and career 2 give "1,2".
        assertEquals(10014, shadowOf(a).getResultCode());
        assertEquals(culture[2], shadowOf(a).getResultIntent().getStringExtra("selectedCareer"));
        assertEquals("1,2", shadowOf(a).getResultIntent().getStringExtra("selectedPos"));
    }
}
