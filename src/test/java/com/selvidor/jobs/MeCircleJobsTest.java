/*
 * Robolectric tests drive the circle and contact-picker flows end to end, on a 360x640dp xhdpi
 * screen with a signed-in app. Tests set up follows in the stub server's RelationEndpoints, start
 * MainActivity through Drive, and send a Dart bridge action as Dart would. They then walk the
 * native screens that open by tapping the texts shown on them. They check what appears on screen,
 * what the stub server recorded and, where Dart waits for an answer, the JSON in its reply. The
 * engine is reset after every test, so follows, screens and pending replies do not carry over.
 */
package com.selvidor.jobs;

import static com.selvidor.jobs.Drive.other;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.selvidor.R;
import com.selvidor.bean.me.MyCircleActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.aboutMe.SendCircleRequestActivity;
import com.selvidor.modules.select_contacts.SelectContactsActivity;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.RelationEndpoints;

import io.flutter.embedding.engine.dart.DartExecutor;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;
import me.rela.rf_s_bridge.proto3.RfSRpcRelease;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** My circle (partner / best friends), the love moment's offer to bind a partner, and the contact picker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MeCircleJobsTest {

    /**
     * Runs after every test, so the next test's startMain begins on a fresh engine instead of one
     * still holding this test's screens and bridge state.
     */
    @After
    public void freshEngine() throws Exception {
        Drive.freshEngine();
    }

    /** An empty circle offers "bind partner"; picking a followed user and sending asks her on the server. */
    @Test
    public void emptyCircleSendsPartnerRequestToPickedContact() throws Exception {
        // Two users are followed, so the contact list has a row besides the one picked; Ann stays
        // unpicked and must still be listed.
        RelationEndpoints.follow(Drive.user, other("Ann"), true);
        Account bea = other("Bea");
        RelationEndpoints.follow(Drive.user, bea, true);
        MainActivity main = Drive.startMain();
        // MY_RELATIONSHIP is sent with an empty JSON body and is expected to start
        // MyCircleActivity from main.
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(RfSRpcMe.RfS_ActionsMe.Actions.MY_RELATIONSHIP)
                .setRpc(Drive.rpc("meAction", "{}")).build());
        MyCircleActivity circle = Drive.next(main);
        String bind = circle.getString(R.string.bind_lover);
        // With no partner or friends bound, the circle shows the bind_lover text; if it never
        // appears within 15 seconds, the failure message prints every shown text.
        assertTrue(Drive.texts(circle), Drive.until(() -> Drive.find(circle, bind) != null, 15000));

        assertTrue(Drive.shows(circle.findViewById(R.id.lin_back)));
        Drive.tap(circle, bind);
        // Tapping bind_lover is expected to open the contact picker straight from the circle
        // screen.
        SelectContactsActivity contacts = Drive.next(circle);
        assertTrue(Drive.until(() -> Drive.texts(contacts).contains("Bea"), 15000));
        assertTrue(Drive.texts(contacts).contains("Ann"));
        // Picking Bea's row leads straight to the request screen, with no done step as in the
        // at-users picker.
        MeViews.pickRow(contacts, "Bea");
        SendCircleRequestActivity send = Drive.next(contacts);
        // The title must be the partner one, which ties this screen to the partner request started
        // from bind_lover.
        assertTrue(Drive.texts(send), Drive.texts(send).contains(send.getString(R.string.send_circle_request_act_title_partner)));
        assertTrue(Drive.shows(send.findViewById(R.id.img_back)));
        ((EditText) send.findViewById(R.id.edt_say_something)).setText("Be mine");
        Drive.tap(send, send.getString(R.string.send_circle_request_act_send));

        // The screen finishing marks the send as done, and only then is the server's list read.
        assertTrue(Drive.until(send::isFinishing, 15000));
        // The first recorded request must be this one: receiver Bea, requestType 0 for the partner
        // request, and the typed text under the key requestComent, spelled as it is.
        Map<String, Object> req = RelationEndpoints.circleRequests().get(0);
        assertEquals(bea.id, req.get("receivedId"));
        assertEquals(0, req.get("requestType"));
        assertEquals("Be mine", req.get("requestComent"));
    }

    /** Dart's "@ users" picker: two followed users picked (marked) and done come back to Dart; a name nobody has says so. */
    @Test
    public void atUsersPickerAnswersDartWithPickedUsers() throws Exception {
        Account ann = other("Ann");
        Account bea = other("Bea");
        RelationEndpoints.follow(Drive.user, ann, true);
        RelationEndpoints.follow(Drive.user, bea, true);
        RelationEndpoints.follow(Drive.user, other("Cid"), true);
        MainActivity main = Drive.startMain();
        // invokeNative returns a Reply at once, and it stays pending until the picker's result
        // comes back through main. selectLimit 2 with an empty atUsers list means nobody starts
        // out picked and two picks reach the limit.
        DartExecutor.Reply reply = Drive.dart().invokeNative(Drive.BRIDGE, "releaseAction", RfSRpcRelease.RfS_ActionsRelease.newBuilder()
                .setAction(RfSRpcRelease.RfS_ActionsRelease.Actions.AT_USERS)
                .setRpc(Drive.rpc("releaseAction", "{\"selectLimit\":2,\"atUsers\":[]}")).build().toByteArray());
        // Peeking leaves the start in Robolectric's queue; the kept intent is what receiveResult
        // needs later to route the picker's result to main.
        ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        SelectContactsActivity picker = Drive.next(main);
        assertTrue(Drive.until(() -> Drive.texts(picker).contains("Cid"), 15000));
        // a name nobody has: the picker says so
        EditText search = picker.findViewById(R.id.edit_search);
        // "zzz" matches none of the three names, so the list gives way to the bracketed
        // empty-result text; clearing the field brings the rows back for picking.
        search.setText("zzz");
        assertTrue(Drive.texts(picker), Drive.texts(picker).contains("[" + picker.getString(R.string.search_activity_result_empty) + "]"));
        search.setText("");
        MeViews.pickRow(picker, "Ann");
        MeViews.pickRow(picker, "Bea");
        // A picked row shows its btn_press mark, and Cid, never picked, must not show one.
        assertTrue(Drive.shows(MeViews.row(picker, "Ann").findViewById(R.id.btn_press)));
        assertFalse(Drive.shows(MeViews.row(picker, "Cid").findViewById(R.id.btn_press)));
        Drive.tap(picker, picker.getString(R.string.info_done));

        // Robolectric does not hand a finished activity's result to its caller, so the picker's
        // result code and intent are passed to main by hand; only then can the Reply finish.
        shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(Drive.until(reply::isDone, 15000));
        String json = Drive.replyJson(reply);
        // Both picked ids must be in the reply and Cid's name must not, so only marked rows are
        // returned.
        assertTrue(json, json.contains("\"userId\":" + ann.id) && json.contains("\"userId\":" + bea.id));
        assertTrue(json, !json.contains("Cid"));
    }

    /** My circle from a love moment: with no partner bound, the app offers to bind one and opens the circle. */
    @Test
    public void releaseLoveWithoutPartnerOffersToBindOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Drive.startMain();
        Drive.call("releaseAction", RfSRpcRelease.RfS_ActionsRelease.newBuilder().setAction(RfSRpcRelease.RfS_ActionsRelease.Actions.RELEASE_LOVE)
                .setRpc(Drive.rpc("releaseAction", "{}")).build());
        String noLover = RuntimeEnvironment.getApplication().getString(R.string.have_no_lover);
        // The dialog is found through MeViews and searched in its own decor view, since its texts
        // are not among main's views.
        assertTrue(Drive.until(() -> MeViews.dialog() != null && Drive.find(MeViews.dialog().getWindow().getDecorView(), noLover) != null, 15000));
        Drive.tap(Drive.find(MeViews.dialog().getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.bind_lover)));
        // The tap must start MyCircleActivity; its intent is read from the application's queue of
        // started activities.
        Intent circle = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyCircleActivity.class.getName(), circle.getComponent().getClassName());
    }
}
