/*
 * Tests MainActivity as the shell around Flutter. It checks that native tabs are shown or hidden
 * when the router channel sends switchToNative, and that a Flutter overlay is added as a dialog
 * fragment and removed again on Flutter's request. It also checks the callbacks MainActivity
 * installs on RelaVideoSDK for the video editor: filters and music categories come back at once,
 * while song lists arrive asynchronously from the stub server. Songs must be registered with
 * StartEndpoints before MainActivity starts.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selvidor.R;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.stub.server.StartEndpoints;

import me.rela.rf_s_bridge.proto3.RfSNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import video.com.relavideolibrary.RelaVideoSDK;
import video.com.relavideolibrary.model.FilterBean;
import video.com.relavideolibrary.model.MusicBean;
import video.com.relavideolibrary.model.MusicCategoryBean;

/** MainActivity as the shell: its tabs, its Flutter overlay, and what it provides to the video editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ShellApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShellMainTest {

    /**
     * Sends the tab as the route URI of a navigation parameter on the router channel, as Flutter
     * does, then settles so the views update.
     */
    static void switchToNative(String tab) {
        Drive.call(ShellRouterTest.ROUTER, "switchToNative",
                RfSNavigation.RfS_NavigationParameter.newBuilder().setRouteUri(tab).build().toByteArray());
        Drive.settle();
    }

    /** The video editor asks MainActivity for filters, music categories and a category's songs from the server. */
    @Test
    public void videoEditorGetsFiltersAndMusic() {
        // Three songs are registered with the stub server before the app starts; two share the
        // fourth argument 1 and one has 2, and the fifth argument differs (5, 50, 9).
        StartEndpoints.addSong(1, "Quiet song", "A", 1, 5, "http://127.0.0.1/1.mp3");
        StartEndpoints.addSong(2, "Loud song", "B", 1, 50, "http://127.0.0.1/2.mp3");
        StartEndpoints.addSong(3, "Other", "C", 2, 9, "http://127.0.0.1/3.mp3");
        Drive.startMain();
        List<FilterBean> filters = RelaVideoSDK.filterDataCallback.getFilterData();
        // Filters come from the app itself: 18 entries, with "Original" first.
        assertEquals(18, filters.size());
        assertEquals("Original", filters.get(0).filterName);
        List<MusicCategoryBean> categories = RelaVideoSDK.musicCategoryCallback.getMusicCategoryData();
        assertEquals("Quiet", categories.get(3).categoryName);
        List<MusicBean> songs = new ArrayList<>();
        // Songs arrive through a callback once the server answers, so they are collected into a
        // list and polled for.
        RelaVideoSDK.musicListCallback.getMusicList(categories.get(3).categoryCode, songs::addAll);
        assertTrue(Drive.until(() -> !songs.isEmpty(), 15000));
        // The fourth category returns two of the three registered songs.
        assertEquals(2, songs.size());
        List<MusicBean> hot = new ArrayList<>();
        // A category code of -1 asks for the hot list, which puts "Loud song" (fifth argument 50)
        // first.
        RelaVideoSDK.musicListCallback.getMusicList(-1, hot::addAll);
        assertTrue(Drive.until(() -> !hot.isEmpty(), 15000));
        assertEquals("Loud song", hot.get(0).songName);
    }

    /** Flutter's switch to the messages tab shows the native message container; another tab hides it. */
    @Test
    public void messagesTabShowsTheNativeContainer() {
        MainActivity main = Drive.startMain();
        View container = main.findViewById(R.id.native_container_fl);
        switchToNative("3");
        // Tab "3" shows the native message container, and tab "2" hides it again with GONE.
        assertEquals(View.VISIBLE, container.getVisibility());
        switchToNative("2");
        assertEquals(View.GONE, container.getVisibility());
    }

    /** A native request for a Flutter overlay adds MainActivity's dialog fragment; Flutter's remove takes it away. */
    @Test
    public void flutterOverlayIsAddedAndRemoved() {
        MainActivity main = Drive.startMain();
        // Every router call to Dart is answered with true, so the native overlay request completes
        // without a real Flutter side.
        Drive.dart().setDartHandler(ShellRouterTest.ROUTER, (call, result) -> result.success(true));
        FlutterRouterConfig.Companion.displayFlutterStartLive(true);
        Drive.settle();
        // The overlay is found by the fragment tag "MainActivity_Dialog_Fragment".
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("MainActivity_Dialog_Fragment"));
        // An empty navigation parameter is enough for Flutter's remove request to take the
        // fragment away.
        Drive.call(ShellRouterTest.ROUTER, "removeFlutterViewFromNativeView",
                RfSNavigation.RfS_NavigationParameter.newBuilder().build().toByteArray());
        Drive.settle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MainActivity_Dialog_Fragment"));
    }
}
