package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.selvidor.R;
import com.selvidor.app.TestRelaApplication;
import com.selvidor.modules.login.email.EmailLoginActivity;
import com.selvidor.modules.login.login_register.LoginRegisterActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.Answer;
import com.selvidor.stub.server.LoginEndpoints;
import com.selvidor.stub.server.SettingsEndpoints;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.ShareFileUtils;

import io.flutter.embedding.engine.dart.DartExecutor;
import me.rela.rf_s_bridge.proto3.RfSRpcLogin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The login actions of Flutter's login page (Dart's loginAction) from a signed-out start: WeChat, email, the login hand-off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestRelaApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LoginFlutterTest {

    @After
    public void freshProcess() throws Exception {
        SettingsViews.freshProcess();
    }

    private static DartExecutor.Reply login(RfSRpcLogin.RfS_ActionsLogin.Actions action, String json) {
        return Drive.dart().invokeNative(Drive.BRIDGE, "loginAction", RfSRpcLogin.RfS_ActionsLogin.newBuilder()
                .setAction(action).setRpc(Drive.rpc("loginAction", json)).build().toByteArray());
    }

    /** Dart starts a WeChat login from the main screen; WeChat answers with the given broadcast (as WXEntryActivity sends it). */
    private static DartExecutor.Reply weChatLogin(Intent answer) throws Exception {
        Drive.startMain();
        DartExecutor.Reply reply = login(RfSRpcLogin.RfS_ActionsLogin.Actions.WECHAT_LOGIN, "");
        Drive.settle();
        RuntimeEnvironment.getApplication().sendBroadcast(answer.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertTrue(Drive.until(reply::isDone, 15000));
        return reply;
    }

    /** WeChat login from this host on: WeChat's answer (WXEntryActivity's broadcast) signs a new user in; Dart gets the sign-in data. */
    @Test
    public void weChatLoginSignsInNewUser() throws Exception {
        DartExecutor.Reply reply = weChatLogin(new Intent("com.selvidor.wx.login.succeed")
                .putExtra("openid", "o-wx-1").putExtra("unionid", "u-wx-1").putExtra("access_token", "token-1"));

        JSONObject data = new JSONObject(Drive.replyJson(reply));
        assertEquals("o-wx-1", data.getString("openId"));
        assertTrue(data.getBoolean("isFirstSignIn"));
        Account account = Accounts.byKey(data.getString("key"));
        assertEquals("o-wx-1", account.data.get(SettingsEndpoints.BIND_WX));
        assertTrue(ShareFileUtils.getBoolean("has_logged", false));
    }

    /** WeChat login that the user cancels in WeChat: Dart gets the empty answer of a failed sign-in. */
    @Test
    public void weChatLoginCancelledAnswersDart() throws Exception {
        DartExecutor.Reply reply = weChatLogin(new Intent("com.selvidor.wx.login.cancel"));

        assertEquals("", Drive.replyJson(reply));
        assertFalse(ShareFileUtils.getBoolean("has_logged", false));
    }

    /** Email sign-in from Flutter's login page; an account with no number goes on to verify one (type 3). */
    @Test
    public void emailLogin() throws Exception {
        Account account = LoginEndpoints.addEmailAccount("ann@mail.example", "s3cret!");
        MainActivity main = Drive.startMain();
        login(RfSRpcLogin.RfS_ActionsLogin.Actions.EMAIL_LOGIN, "");
        Drive.settle();
        EmailLoginActivity email = Drive.next(main);
        ((EditText) email.findViewById(R.id.auto_username)).setText("Ann@mail.example");
        ((EditText) email.findViewById(R.id.edit_password)).setText("s3cret!");
        email.findViewById(R.id.button_login).performClick();
        assertTrue(Drive.until(email::isFinishing, 15000));

        assertTrue(ShareFileUtils.getBoolean("has_logged", false));
        assertEquals(String.valueOf(account.id), ShareFileUtils.getString("id", ""));
        Intent verify = shadowOf(email).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(3, verify.getIntExtra("type", -1));
    }

    /** Flutter's own login hands its sign-in over (LOGIN_SUCCESS): the app saves it as its own sign-in and tells Dart. */
    @Test
    public void loginHandOffFromFlutter() throws Exception {
        Account account = Accounts.create("86", "135" + (10000000 + (int) (Math.random() * 89999999)));
        account.nickName = "Zoe";
        account.avatar = "avatar/zoe.jpg";
        account.userName = "zoe";
        account.roleName = "1";
        MainActivity main = Drive.startMain();
        String data = GsonUtils.createJsonString(Answer.map("isFirstSignIn", false, "key", Accounts.signIn(account),
                "auth", Answer.map("cell", account.authCell()), "user", account.toUserJson()));
        assertTrue(Drive.until(login(RfSRpcLogin.RfS_ActionsLogin.Actions.LOGIN_SUCCESS, data)::isDone, 15000));

        assertTrue(ShareFileUtils.getBoolean("has_logged", false));
        assertEquals(String.valueOf(account.id), ShareFileUtils.getString("id", ""));
        assertEquals(account.key(), ShareFileUtils.getString("key", ""));
        Drive.settle();
        assertTrue(Drive.rpcsToDart().contains("EventLogin"));
    }
}
