/*
 * Two match jobs run as a signed-in app from /native/match, in name order because the class
 * annotation's comment says the poster depends on the first test's data folder. In the first, Ann
 * has already liked the user today, so liking her back opens the match dialog. Its share button
 * leads to the poster, which is then checked as saved to the gallery and shared through a chooser.
 * In the second, a super like with a note reaches the server. A second super like opens the pack
 * offer; its help opens a web page, and buying a pack records an order and ends with the unpaid
 * toast.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.main.me.aboutMe.MatchActivity;
import com.selvidor.modules.main.me.match.DetailedMatchUserinfoActivity;
import com.selvidor.modules.main.me.match.MatchPosterActivity;
import com.selvidor.modules.main.me.match.MatchSettingsActivity;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.Answer;
import com.selvidor.stub.server.MatchEndpoints;
import com.selvidor.stub.server.StubServer;
import com.selvidor.stub.server.WalletEndpoints;
import com.selvidor.utils.LocationUtils;

import io.flutter.embedding.engine.FlutterEngineCache;
import me.rela.rf_s_bridge.proto3.RfSNavigation;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Match jobs: the poster after a match, and super like with its packs, from the Flutter route /native/match. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // TheLConstants' paths keep the first test's data folder: the poster is shared from it
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MatchShareJobsTest {

    @After
    public void forget() {
        MatchJobsTest.freshProcess();
    }

    @Test
    public void aMatchSharesItsSavedPoster() throws Exception {
        Account ann = MatchJobsTest.card("Ann");
        // Ann's like of the signed-in user is dated today as an epoch day, so the user's like back
        // below counts as a match.
        MatchEndpoints.ratings(ann).add(Answer.map("userId", Drive.user.id, "type", "like", "day", LocalDate.now().toEpochDay(), "note", ""));
        MatchActivity match = MatchJobsTest.openMatch();
        match.findViewById(R.id.match_like).performClick();
        assertTrue(Drive.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15000));
        MatchJobsTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), match.getString(R.string.matchpay_share));

        MatchPosterActivity poster = Drive.next(match);
        assertTrue(Drive.texts(poster), Drive.texts(poster).contains("[Ann]"));
        // The media permission is granted only once the poster is open. Idling 2500 ms then gives
        // the save and the share time to run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);

        // saved to the gallery, and its copy in the app's cache shared through the chooser
        List<String> scanned = new ArrayList<>();
        // Collects the path of every media-scanner request the app broadcast; a path under
        // /DCIM/Camera/ means the poster went to the gallery.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) {
                scanned.add(i.getData().getPath());
            }
        }
        assertTrue("poster not saved: " + scanned, scanned.stream().anyMatch(p -> p.contains("/DCIM/Camera/")));
        Intent chooser = shadowOf(poster).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the shared image's Uri is that
        // intent's EXTRA_STREAM.
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.selvidor.global.share", shared.getAuthority());
        // Decoding a bitmap through the content resolver shows that the Uri serves a readable
        // image.
        try (InputStream in = poster.getContentResolver().openInputStream(shared)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void superLikeSendsTheNoteThenOffersPacksThatEndUnpaid() throws Exception {
        Account ann = MatchJobsTest.card("Ann");
        MatchJobsTest.card("Bea");
        MatchActivity match = MatchJobsTest.openMatch();
        match.findViewById(R.id.match_superlike).performClick();
        Drive.settle();
        // The super-like prompt is the newest dialog; its note field takes the message sent with
        // the super like.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edit_superlike)).setText("Hi Ann");
        ask.findViewById(R.id.superlike_btn).performClick();
        assertTrue(Drive.until(() -> MatchJobsTest.ratingOf(Drive.user, ann) != null, 15000));
        assertEquals("superlike:Hi Ann", MatchJobsTest.ratingOf(Drive.user, ann));

        // the day's free super like is used: the next one offers packs
        Drive.until(() -> false, 600);
        match.findViewById(R.id.match_superlike).performClick();
        Drive.settle();
        // The day's free super like is used, so this press must lead to the pack offer instead of
        // a sent rating.
        ShadowDialog.getLatestDialog().findViewById(R.id.superlike_btn).performClick();
        assertTrue(Drive.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buy_superlike) != null, 15000));
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(Drive.until(() -> Drive.texts(buy.getWindow().getDecorView()).contains("x15"), 15000));
        // one "payment help", and it opens the help page
        String help = "[" + match.getString(R.string.pay_qa1) + "]";
        String texts = Drive.texts(buy.getWindow().getDecorView());
        // Equal first and last positions mean the help text appears at most once among the
        // dialog's texts.
        assertEquals(texts, texts.indexOf(help), texts.lastIndexOf(help));
        Drive.tap(Drive.find(buy.getWindow().getDecorView(), match.getString(R.string.pay_qa1)));
        assertEquals(WebViewActivity.class.getName(), shadowOf(match).getNextStartedActivity().getComponent().getClassName());
        buy.findViewById(R.id.buy_superlike).performClick();
        // The order must be a super-like product for this user with product_id 2, the pack that
        // buy_superlike bought.
        assertTrue(Drive.until(() -> WalletEndpoints.ORDERS.stream().anyMatch(o -> "superlike".equals(o.get("product_type"))
                && o.get("userId").equals(Drive.user.id) && Integer.valueOf(2).equals(o.get("product_id"))), 15000));
        String unpaid = match.getString(R.string.google_play_connect_error);
        // String.valueOf turns the toast's CharSequence into a String so equals compares text.
        assertTrue(Drive.until(() -> unpaid.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 15000));
    }
}
