/*
 * Drives the settings hub, opened as the Me page's SETTING action opens it, through Robolectric.
 * Each test opens the hub with Drive.me, taps a row or confirms a dialog through
 * SettingsViews.confirmDialog, and then waits with Drive.until for a change in the stub server's
 * account (Drive.user), the saved preferences or the screen text. Screens that the hub starts are
 * followed with Drive.next, and their results are handed back by hand through the shadow's
 * receiveResult. The WeChat binding instead starts with a Flutter rpcActions call and completes
 * only when the app receives a broadcast.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.selvidor.R;
import com.selvidor.modules.login.login_register.LoginRegisterActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.settings.LanguageSettingActivity;
import com.selvidor.modules.main.settings.SettingActivity;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.SettingsEndpoints;
import com.selvidor.utils.ShareFileUtils;

import io.flutter.embedding.engine.dart.DartExecutor;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings hub (SettingActivity) as the Me page opens it: navigation, binding, cache, logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsHubTest {

    /**
     * Runs after every test so the next one starts like a new process: the engine is replaced and
     * the preferences behind ShareFileUtils are emptied, so a binding or logout from one test does
     * not carry into the next.
     */
    @After
    public void freshProcess() throws Exception {
        SettingsViews.freshProcess();
    }

    /** Every row names itself; the language row opens the language screen. */
    @Test
    public void hubShowsItsRowsAndOpensLanguage() throws Exception {
        SettingActivity settings = Drive.me(RfSRpcMe.RfS_ActionsMe.Actions.SETTING);
        // Takes one snapshot of the visible text and checks every row against it; the snapshot is
        // the failure message, so a missing row shows what the screen held instead.
        String texts = Drive.texts(settings);
        // The bound-number row is expected as "+86 " followed by the stub account's cell, so a
        // change to that account's number changes this expectation too.
        for (String row : new String[]{"Language", "General", "Privacy and permissions", "Clear cache", "Log out",
                "+86 " + Drive.user.cell}) {
            assertTrue(texts, texts.contains(row));
        }
        settings.findViewById(R.id.rel_language_setting).performClick();
        // Drive.next yields the activity the hub just started, so a tap that opens nothing or
        // opens another screen fails the instanceof check.
        assertTrue(Drive.next(settings) instanceof LanguageSettingActivity);
    }

    /** "Change" number → phone screen (type 4) → SMS code → the account holds the new number. */
    @Test
    public void changeBoundNumber() throws Exception {
        SettingActivity settings = Drive.me(RfSRpcMe.RfS_ActionsMe.Actions.SETTING);
        // Tapping the bind status first shows a confirmation dialog; no screen starts until its
        // positive button is pressed.
        settings.findViewById(R.id.txt_bindstatus_phone).performClick();
        SettingsViews.confirmDialog();
        // The intent is peeked, not taken, so Drive.next can still consume it; it is kept to
        // deliver the phone screen's result back to the hub later.
        Intent bind = shadowOf(settings).peekNextStartedActivityForResult().intent;
        // The default of -1 makes a missing "type" extra fail rather than pass by chance.
        assertEquals(4, bind.getIntExtra("type", -1));
        LoginRegisterActivity phone = Drive.next(settings);
        // Builds an 11-digit number that changes from run to run: a random value of 0.5 gives
        // 10000000 + 44999999 = 54999999, so the number is "13954999999".
        String newCell = "139" + (10000000 + (int) (Math.random() * 89999999));
        ((EditText) phone.findViewById(R.id.et_phone_num)).setText(newCell);
        phone.findViewById(R.id.txt_send_code).performClick();
        // The stub server records the code it would have texted, so the test polls for it for up
        // to 15000 ms and types it in.
        assertTrue(Drive.until(() -> Accounts.smsCode("86", newCell) != null, 15000));
        ((EditText) phone.findViewById(R.id.et_code_input)).setText(Accounts.smsCode("86", newCell));
        phone.findViewById(R.id.txt_register).performClick();
        // The phone screen finishes itself once the binding has gone through, which is the signal
        // to inspect the account.
        assertTrue(Drive.until(phone::isFinishing, 15000));

        assertEquals(newCell, Drive.user.cell);
        // Robolectric does not deliver activity results by itself, so the phone screen's result
        // code and intent are passed to the hub, which then shows the new number.
        shadowOf(settings).receiveResult(bind, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertTrue(Drive.texts(settings), Drive.texts(settings).contains("+86 " + newCell));
    }

    /** Flutter's "bind WeChat" item; WeChat's answer binds the id, unless another account holds it. */
    @Test
    public void bindWeChat() throws Exception {
        // Another account already holds this id under the BIND_WX key, so binding the same id must
        // be refused.
        Drive.other("Kim").data.put(SettingsEndpoints.BIND_WX, "o-wx-kim");
        Drive.startMain();
        // A refused binding answers "bind_wx_failed" and leaves nothing stored on the signed-in
        // account.
        assertEquals("bind_wx_failed", weChatAnswers("o-wx-kim"));
        assertFalse(Drive.user.data.containsKey(SettingsEndpoints.BIND_WX));
        // An id that no other account holds is bound both on the server and in the local "wx"
        // preference.
        assertEquals("bind_wx_success", weChatAnswers("o-wx-mine"));
        assertEquals("o-wx-mine", Drive.user.data.get(SettingsEndpoints.BIND_WX));
        assertEquals("o-wx-mine", ShareFileUtils.getString("wx", ""));
    }

    /** Flutter asks to bind WeChat, and WeChat answers (WXEntryActivity's broadcast) with the id; the reply to Flutter. */
    private static String weChatAnswers(String openid) throws Exception {
        // The reply stays pending: the app only answers Dart after the broadcast below arrives.
        DartExecutor.Reply reply = Drive.dart().invokeNative(Drive.BRIDGE, "rpcActions", Drive.rpc("wxBinding", "").toByteArray());
        // Settles so the app has handled the call before the broadcast is sent.
        Drive.settle();
        // The broadcast is limited to the app's own package and carries the openid plus a token
        // derived from it, for example "token-o-wx-mine".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.selvidor.link.wx.succeed")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("openid", openid).putExtra("access_token", "token-" + openid));
        assertTrue(Drive.until(reply::isDone, 15000));
        return Drive.replyJson(reply);
    }

    /** Clearing the cache empties the cache folder and says so. */
    @Test
    public void clearCache() throws Exception {
        SettingActivity settings = Drive.me(RfSRpcMe.RfS_ActionsMe.Actions.SETTING);
        File cached = new File(settings.getCacheDir(), "cached.bin");
        // Writes a 3 MB file (3 × 1024 × 1024 = 3145728 zero bytes) into the cache folder, so
        // there is something real for the clear to delete.
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        settings.findViewById(R.id.rel_cleardata).performClick();
        SettingsViews.confirmDialog();
        // The file is gone right after the dialog is confirmed and settled, so the deletion does
        // not need polling.
        assertFalse(cached.exists());
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
        // The size label is refreshed later than the deletion, so the test waits for it to read
        // "[0 M]".
        assertTrue(Drive.until(() -> Drive.texts(settings).contains("[0 M]"), 15000));
    }

    /** Logging out ends the session on the server, clears the saved sign-in and restarts MainActivity. */
    @Test
    public void logout() throws Exception {
        SettingActivity settings = Drive.me(RfSRpcMe.RfS_ActionsMe.Actions.SETTING);
        settings.findViewById(R.id.txt_logout).performClick();
        SettingsViews.confirmDialog();
        // Signing out is checked on the server first: the account's key becomes null once the
        // session has ended.
        assertTrue(Drive.until(() -> Drive.user.key() == null, 15000));
        // The local "has_logged" flag must read false, with false also as the default, so an
        // absent key passes too.
        assertFalse(ShareFileUtils.getBoolean("has_logged", false));
        // Flutter is told through an "EventLogout" RPC.
        assertTrue(Drive.rpcsToDart().contains("EventLogout"));
        // The restart is read from the Application's shadow rather than from the hub's shadow.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }
}
