/*
 * Robolectric tests of the match screens, run as a signed-in app and opened from the Flutter route
 * /native/match. card() puts accounts on the stub server that show up as cards. openMatch gives
 * the signed-in user (Drive.user) a photo and a saved place, starts the main screen, opens the
 * route and waits for the "Like" text. ratingOf reads the ratings kept by the stub server, so a
 * test can check what a tap sent. freshProcess runs after every test here and in the other match
 * test classes; the last test checks RangeSeekBar on its own in a bare activity.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.selvidor.R;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.aboutMe.MatchActivity;
import com.selvidor.modules.main.me.match.DetailedMatchUserinfoActivity;
import com.selvidor.modules.main.me.match.MatchSettingsActivity;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.Answer;
import com.selvidor.stub.server.MatchEndpoints;
import com.selvidor.stub.server.StubServer;
import com.selvidor.ui.widget.RangeSeekBar;
import com.selvidor.utils.LocationUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

/** Match jobs (cards, settings, my card), each from the Flutter route /native/match; the age slider. */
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
        Drive.freshEngine();
    }

    /**
     * Fails with the missing text in the message rather than a NullPointerException, then settles
     * so the next assertion sees what the click did.
     */
    static void click(View root, String text) {
        View v = Drive.find(root, text);
        assertNotNull("no '" + text + "' on screen", v);
        v.performClick();
        Drive.settle();
    }

    static Account card(String name) {
        // The number is "1391" plus a seven-digit value from 1000000 to 9999998, so eleven digits
        // in all; it is random so cards made in one test are unlikely to share a number.
        Account a = Accounts.create("86", "1391" + (1000000 + (int) (Math.random() * 8999999)));
        a.nickName = name;
        // The avatar is a URL on the stub server named after the card, e.g. Ann gives baseUrl +
        // "Ann.jpg".
        a.avatar = StubServer.baseUrl() + name + ".jpg";
        a.roleName = "1";
        return a;
    }

    /** A user with a photo and a known place (saved by an earlier start) opens the match cards. */
    static MatchActivity openMatch() throws Exception {
        // Both are set before Drive.startMain, so the app already has them when it starts.
        Drive.user.avatar = StubServer.baseUrl() + "me.jpg";
        LocationUtils.saveLocation(31.2, 121.4, "Shanghai");
        MainActivity main = Drive.startMain();
        MatchActivity match = (MatchActivity) Drive.openNative(main, "/native/match", "{\"fromPage\":\"me\"}");
        // The result of until is not checked: if "Like" never shows, this returns after 15000 ms
        // and the calling test's own checks fail.
        Drive.until(() -> Drive.find(match.getWindow().getDecorView(), "Like") != null, 15000);
        return match;
    }

    /**
     * Gives "type:note" for the first rating that `by` gave `of`, or null if there is none. A like
     * with an empty note gives "like:" and a super like with note "Hi Ann" gives "superlike:Hi
     * Ann".
     */
    static String ratingOf(Account by, Account of) {
        for (Map<String, Object> m : MatchEndpoints.ratings(by)) {
            if (m.get("userId").equals(of.id)) {
                return m.get("type") + ":" + m.get("note");
            }
        }
        return null;
    }

    @Test
    public void cardsComeFromTheServerAndALikeReachesIt() throws Exception {
        Account ann = card("Ann");
        Account bea = card("Bea");
        MatchActivity match = openMatch();
        String texts = Drive.texts(match);
        assertTrue(texts, texts.contains("[Ann]") && texts.contains("[Bea]"));

        // One tap rates the top card; the checks below show that this is Ann.
        match.findViewById(R.id.match_like).performClick();
        assertTrue(Drive.until(() -> ratingOf(Drive.user, ann) != null, 15000));
        assertEquals("like:", ratingOf(Drive.user, ann));
        // Bea has no rating, so the one tap reached only one card.
        assertEquals(null, ratingOf(Drive.user, bea));
    }

    @Test
    public void settingsSaveTheWantedRelationship() throws Exception {
        MatchActivity match = openMatch();
        match.findViewById(R.id.iv_match_me).performClick();
        MatchSettingsActivity settings = Drive.next(match);
        assertNotNull(settings);
        // the role rows name what they hold
        String texts = Drive.texts(settings);
        // Drive.texts lists texts in screen order, so the label followed by its value shows that
        // the row's label and value sit together.
        assertTrue(texts, texts.contains("[" + settings.getString(R.string.match_row_my_role) + "] [" + settings.getString(R.string.your_lable) + "]"));
        assertTrue(texts, texts.contains("[" + settings.getString(R.string.match_row_looking_for) + "] [" + settings.getString(R.string.your_faborat_label) + "]"));

        click(settings.getWindow().getDecorView(), settings.getString(R.string.matchpay_want_single));
        // Integer.valueOf(1).equals(...) stays false, without throwing, while wantAffection is
        // still missing from the profile.
        assertTrue(Drive.until(() -> Integer.valueOf(1).equals(profile().get("wantAffection")), 15000));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> profile() {
        // getOrDefault gives an empty map when no profile was stored, so callers get null for a
        // field instead of a NullPointerException.
        return (Map<String, Object>) Drive.user.data.getOrDefault(MatchEndpoints.PROFILE, new java.util.HashMap<>());
    }

    @Test
    public void myMatchCardShowsTheServersProfile() throws Exception {
        MatchActivity match = openMatch();
        // The profile is put on the server after the match screen is already open. The card screen
        // must still show it, with wantAffection 1 appearing as the "want single" text.
        Drive.user.data.put(MatchEndpoints.PROFILE, new java.util.concurrent.ConcurrentHashMap<>(Answer.map("wantAffection", 1, "wantRole", "2")));
        match.findViewById(R.id.iv_match_me).performClick();
        MatchSettingsActivity settings = Drive.next(match);
        assertNotNull(Drive.find(settings.getWindow().getDecorView(), settings.getString(R.string.matchpay_my_match_card)));
        settings.findViewById(R.id.rel_setting_my_info).performClick();
        DetailedMatchUserinfoActivity card = Drive.next(settings);
        String single = card.getString(R.string.matchpay_want_single);
        assertTrue(Drive.until(() -> Drive.texts(card).contains(single), 15000));
    }

    /** The age slider, set to a range, reports that range back when it draws. */
    @Test
    public void ageSliderReportsTheRangeItWasSet() throws Exception {
        // A bare Activity hosts the slider, so no screen of the app is involved.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RangeSeekBar ages = new RangeSeekBar(a);
        int[] got = new int[2];
        ages.setOnRangeChangedListener((min, max) -> { got[0] = min; got[1] = max; });
        a.setContentView(ages);
        ages.setRange(20, 40);
        Drive.settle();
        assertTrue(Drive.shows(ages));
        // Both ends are joined into one string, so a failure shows the whole range, e.g. "0-40"
        // instead of "20-40".
        assertEquals("20-40", got[0] + "-" + got[1]);
    }
}
