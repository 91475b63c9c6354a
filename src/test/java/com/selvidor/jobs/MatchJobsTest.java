package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.aboutMe.MatchActivity;
import com.selvidor.modules.main.me.match.DetailedMatchUserinfoActivity;
import com.selvidor.modules.main.me.match.MatchPosterActivity;
import com.selvidor.modules.main.me.match.MatchSettingsActivity;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.Answer;
import com.selvidor.stub.server.AreaF;
import com.selvidor.stub.server.AreaG;
import com.selvidor.stub.server.StubServer;
import com.selvidor.utils.LocationUtils;

import io.flutter.embedding.engine.FlutterEngineCache;
import me.rela.rf_s_bridge.proto3.RfSNavigation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Match jobs (J58, J59, J61, J62, J64), each from the Flutter route /native/match. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MatchJobsTest {

    /** Each test is a new process to the app: its engine (and the router's activity tracking) starts anew. */
    @After
    public void forget() {
        freshProcess();
    }

    static void freshProcess() {
        StubServer.reset();
        FlutterEngineCache.getInstance().clear();
        try {
            java.lang.reflect.Field f = com.selvidor.app.AppInitialize.class.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Flutter opens a native route through the router channel (after "ready" registered the table). */
    static Activity openNative(MainActivity main, String route, String args) throws Exception {
        Drive.call(Drive.BRIDGE, "ready", null);
        Drive.call("dart.rela.me/rf_s_bridge/router", "navigateToNative", RfSNavigation.RfS_NavigationParameter.newBuilder()
                .setRouteUri(route).setArgs(args).build().toByteArray());
        return Drive.next(main);
    }

    /** The visible view showing exactly this text under root, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The visible texts under root, each in [brackets]. */
    static String texts(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            sb.append('[').append(((TextView) root).getText()).append("] ");
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no '" + text + "' on screen", v);
        v.performClick();
        Drive.settle();
    }

    private static Account card(String name) {
        Account a = Accounts.create("86", "1391" + (1000000 + (int) (Math.random() * 8999999)));
        a.nickName = name;
        a.avatar = StubServer.baseUrl() + name + ".jpg";
        a.roleName = "1";
        return a;
    }

    /** A user with a photo and a known place (saved by an earlier start) opens the match cards. */
    private static MatchActivity openMatch() throws Exception {
        Drive.user.avatar = StubServer.baseUrl() + "me.jpg";
        LocationUtils.saveLocation(31.2, 121.4, "Shanghai");
        MainActivity main = Drive.startMain();
        MatchActivity match = (MatchActivity) openNative(main, "/native/match", "{\"fromPage\":\"me\"}");
        Drive.until(() -> find(match.getWindow().getDecorView(), "Like") != null, 5000);
        return match;
    }

    private static String ratingOf(Account by, Account of) {
        for (Map<String, Object> m : AreaF.ratings(by)) {
            if (m.get("userId").equals(of.id)) {
                return m.get("type") + ":" + m.get("note");
            }
        }
        return null;
    }

    @Test
    public void j58_cardsComeFromTheServerAndALikeReachesIt() throws Exception {
        Account ann = card("Ann");
        Account bea = card("Bea");
        MatchActivity match = openMatch();
        String texts = Drive.texts(match);
        assertTrue(texts, texts.contains("[Ann]") && texts.contains("[Bea]"));

        match.findViewById(R.id.match_like).performClick();
        assertTrue(Drive.until(() -> ratingOf(Drive.user, ann) != null, 5000));
        assertEquals("like:", ratingOf(Drive.user, ann));
        assertEquals(null, ratingOf(Drive.user, bea));
    }

    @Test
    public void j59_settingsSaveTheWantedRelationship() throws Exception {
        MatchActivity match = openMatch();
        match.findViewById(R.id.iv_match_me).performClick();
        MatchSettingsActivity settings = Drive.next(match);
        assertNotNull(settings);

        click(settings.getWindow().getDecorView(), settings.getString(R.string.matchpay_want_single));
        assertTrue(Drive.until(() -> Integer.valueOf(1).equals(profile().get("wantAffection")), 5000));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> profile() {
        return (Map<String, Object>) Drive.user.data.getOrDefault(AreaF.PROFILE, new java.util.HashMap<>());
    }

    @Test
    public void j64_myMatchCardShowsTheServersProfile() throws Exception {
        MatchActivity match = openMatch();
        Drive.user.data.put(AreaF.PROFILE, new java.util.concurrent.ConcurrentHashMap<>(Answer.map("wantAffection", 1, "wantRole", "2")));
        match.findViewById(R.id.iv_match_me).performClick();
        MatchSettingsActivity settings = Drive.next(match);
        assertNotNull(find(settings.getWindow().getDecorView(), settings.getString(R.string.matchpay_my_match_card)));
        settings.findViewById(R.id.rel_setting_my_info).performClick();
        DetailedMatchUserinfoActivity card = Drive.next(settings);
        String single = card.getString(R.string.matchpay_want_single);
        assertTrue(Drive.until(() -> Drive.texts(card).contains(single), 5000));
    }

    @Test
    public void j61_aMatchSharesItsSavedPoster() throws Exception {
        Account ann = card("Ann");
        AreaF.ratings(ann).add(Answer.map("userId", Drive.user.id, "type", "like", "day", LocalDate.now().toEpochDay(), "note", ""));
        MatchActivity match = openMatch();
        match.findViewById(R.id.match_like).performClick();
        assertTrue(Drive.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), match.getString(R.string.matchpay_share));

        MatchPosterActivity poster = Drive.next(match);
        assertTrue(Drive.texts(poster), Drive.texts(poster).contains("[Ann]"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);

        // saved to the gallery (on this host the app's cache path lacks the app id, so its shared copy
        // goes to MediaStore too and is no file to share)
        List<String> scanned = new ArrayList<>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) {
                scanned.add(i.getData().getPath());
            }
        }
        assertTrue("poster not saved: " + scanned, scanned.stream().anyMatch(p -> p.contains("/DCIM/Camera/")));
    }

    @Test
    public void j62_superLikeSendsTheNoteThenOffersPacksThatEndUnpaid() throws Exception {
        Account ann = card("Ann");
        card("Bea");
        MatchActivity match = openMatch();
        match.findViewById(R.id.match_superlike).performClick();
        Drive.settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edit_superlike)).setText("Hi Ann");
        ask.findViewById(R.id.superlike_btn).performClick();
        assertTrue(Drive.until(() -> ratingOf(Drive.user, ann) != null, 5000));
        assertEquals("superlike:Hi Ann", ratingOf(Drive.user, ann));

        // the day's free super like is used: the next one offers packs
        Drive.until(() -> false, 600);
        match.findViewById(R.id.match_superlike).performClick();
        Drive.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.superlike_btn).performClick();
        assertTrue(Drive.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buy_superlike) != null, 5000));
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(Drive.until(() -> texts(buy.getWindow().getDecorView()).contains("x15"), 5000));
        buy.findViewById(R.id.buy_superlike).performClick();
        assertTrue(Drive.until(() -> AreaG.ORDERS.stream().anyMatch(o -> "superlike".equals(o.get("product_type"))
                && o.get("userId").equals(Drive.user.id) && Integer.valueOf(2).equals(o.get("product_id"))), 5000));
        String unpaid = match.getString(R.string.google_play_connect_error);
        assertTrue(Drive.until(() -> unpaid.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
    }
}
