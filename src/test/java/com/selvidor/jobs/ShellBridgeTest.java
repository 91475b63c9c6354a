/*
 * Exercises the native side of the Flutter bridge under ShellApp. Each test starts MainActivity
 * and then plays Dart's part with Drive.call or Drive.dart().invokeNative on a named channel. It
 * checks the reply value, the RPCs native code sent back to Dart, or the activity and dialog that
 * the call opened. A reply that waits on another screen is completed by handing that screen's
 * result back by hand and polling the reply's isDone. There is no After hook here; ShellApp
 * re-hooks the router to each new Application when the cached engine is reused.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.modules.login.login_register.LoginRegisterActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.aboutMe.RelationshipActivity;
import com.selvidor.utils.UserUtils;

import io.flutter.embedding.engine.dart.DartExecutor;
import me.rela.rf_s_bridge.proto3.RfSRpc;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The bridge: Dart's calls into native code, native events to Dart, the settings delegate, the game plugin. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ShellApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShellBridgeTest {

    /** Dart asks for the request fields and the platform; the replies carry the signed-in key. */
    @Test
    public void bridgeAnswersDartsCalls() throws Exception {
        Drive.startMain();
        // This reply's value is a serialized RfS_Rpc whose JSON string carries the request fields,
        // including the signed-in user's key.
        DartExecutor.Reply fields = Drive.call(Drive.BRIDGE, "httpRequestField", null);
        String json = RfSRpc.RfS_Rpc.parseFrom((byte[]) fields.getValue()).getJsonString();
        assertTrue(json, json.contains(UserUtils.getUserKey()));
        // getPlatformVersion answers a plain value whose text starts with "Android".
        assertTrue(String.valueOf(Drive.call(Drive.BRIDGE, "getPlatformVersion", null).getValue()).startsWith("Android"));
    }

    /** When Dart says it is ready, native code sends it the signed-in user. */
    @Test
    public void readyPushesTheUserToDart() throws Exception {
        Drive.startMain();
        // "ready" echoes "ready" at once; the pushes to Dart follow, so the test settles before
        // reading them.
        assertEquals("ready", Drive.call(Drive.BRIDGE, "ready", null).getValue());
        Drive.settle();
        // rpcJson gives the JSON of the last "myUserId" RPC, which must be exactly the user's id.
        assertEquals(String.valueOf(Drive.user.id), ShellApp.rpcJson("myUserId"));
        assertTrue(ShellApp.rpcJson("userInfo").contains(String.valueOf(Drive.user.id)));
    }

    /** The Me page's "follow" opens the relationship screen on its follow list. */
    @Test
    public void meFollowOpensTheFollowList() {
        MainActivity main = Drive.startMain();
        // Sends the Me page's FOLLOW action with an RPC carrying an empty JSON object.
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(RfSRpcMe.RfS_ActionsMe.Actions.FOLLOW)
                .setRpc(Drive.rpc("meAction", "{}")).build());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RelationshipActivity.class.getName(), next.getComponent().getClassName());
        // The relationship screen is opened with a "type" extra of 0; -1 as the default makes a
        // missing extra fail.
        assertEquals(0, next.getIntExtra("type", -1));
    }

    /** Backing out of "change number" answers Dart ""; "log out" asks first, and confirming signs out and restarts MainActivity. */
    @Test
    public void settingsLogoutAsksThenSignsOut() throws Exception {
        MainActivity main = Drive.startMain();
        // invokeNative keeps the reply pending while the phone screen is open.
        DartExecutor.Reply change = Drive.dart().invokeNative(Drive.BRIDGE, "rpcActions", Drive.rpc("changePhoneNumber", "").toByteArray());
        // Peeking keeps the intent so the phone screen's result can be returned to MainActivity,
        // and lets Drive.next still take it.
        Intent toPhone = shadowOf(main).peekNextStartedActivityForResult().intent;
        LoginRegisterActivity phone = Drive.next(main);
        // Backing out of the phone screen without entering a number yields a result that makes
        // native code answer Dart with an empty string.
        phone.findViewById(R.id.lin_back).performClick();
        shadowOf(main).receiveResult(toPhone, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertTrue(Drive.until(change::isDone, 10000));
        assertEquals("", Drive.replyJson(change));
        // Returns to MainActivity before the logout call, so the dialog belongs to it.
        Drive.backToMain();

        // Logging out first shows a dialog; nothing is signed out until its positive button is
        // tapped.
        Drive.call(Drive.BRIDGE, "rpcActions", Drive.rpc("logout", "").toByteArray());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView ok = dialog.findViewById(R.id.ui_dialog_positive);
        assertTrue(ok.getText().length() > 0);
        ok.performClick();
        Drive.settle();
        // The local user key reads as an empty string after sign-out.
        assertEquals("", UserUtils.getUserKey());
        assertTrue(Drive.rpcsToDart().contains("EventLogout"));
        // MainActivity's restart is read from the Application's shadow.
        Intent restart = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    /** The game plugin answers Dart; without the game SDK, initSDK reports it absent. */
    @Test
    public void gamePluginReportsNoSdk() {
        Drive.startMain();
        Map<String, Object> args = new HashMap<>();
        args.put("appId", "a");
        args.put("appKey", "k");
        args.put("userId", String.valueOf(Drive.user.id));
        DartExecutor.Reply init = Drive.call("sud_gip_plugin", "initSDK", args);
        Map<?, ?> res = (Map<?, ?>) init.getValue();
        // With no game SDK present, initSDK replies with retCode set to SudGIP's ERROR_NO_SDK
        // constant.
        assertEquals(tech.renlefen.gip.core.SudGIP.ERROR_NO_SDK, res.get("retCode"));
        Map<String, Object> load = new HashMap<>();
        // Asks to load into view id 7, for which no view exists, so retMsg must name that id.
        load.put("platformViewId", 7);
        Map<?, ?> unfound = (Map<?, ?>) Drive.call("sud_gip_plugin", "loadGame", load).getValue();
        assertTrue(String.valueOf(unfound), String.valueOf(unfound.get("retMsg")).contains("7"));
    }
}
