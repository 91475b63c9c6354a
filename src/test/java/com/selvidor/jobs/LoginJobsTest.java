package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selvidor.R;
import com.selvidor.app.TestRelaApplication;
import com.selvidor.modules.login.email.EmailLoginActivity;
import com.selvidor.modules.login.init_info.InitUserInfoActivity;
import com.selvidor.modules.login.login_register.LoginRegisterActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.select_country.SMSSelectCountryActivity;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.AreaB;
import com.selvidor.stub.server.AreaH;
import com.selvidor.utils.ShareFileUtils;

import io.flutter.embedding.engine.dart.DartExecutor;
import me.rela.rf_s_bridge.proto3.RfSRpc;
import me.rela.rf_s_bridge.proto3.RfSRpcLogin;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Signing in from a signed-out start: phone number, country code, WeChat and email. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestRelaApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LoginJobsTest {

    @After
    public void freshProcess() throws Exception {
        SettingsViews.freshProcess();
    }

    /** The phone login screen: nothing in the tree starts types 0/1, so its own start (the static starter). */
    private static LoginRegisterActivity phoneLogin() throws Exception {
        MainActivity main = Drive.startMain();
        LoginRegisterActivity.startActivity(main, 0, false);
        return Drive.next(main);
    }

    private static DartExecutor.Reply login(RfSRpcLogin.RfS_ActionsLogin.Actions action, String json) {
        return Drive.dart().invokeNative(Drive.BRIDGE, "loginAction", RfSRpcLogin.RfS_ActionsLogin.newBuilder()
                .setAction(action).setRpc(Drive.rpc("loginAction", json)).build().toByteArray());
    }

    /** J15: a new number gets an SMS code, signs in, and the new account goes on to profile set-up. */
    @Test
    public void phoneNumberRegistersNewAccount() throws Exception {
        LoginRegisterActivity phone = phoneLogin();
        String cell = "137" + (10000000 + (int) (Math.random() * 89999999));
        ((EditText) phone.findViewById(R.id.et_phone_num)).setText(cell);
        phone.findViewById(R.id.txt_send_code).performClick();
        assertTrue(Drive.until(() -> Accounts.smsCode("86", cell) != null, 5000));
        ((EditText) phone.findViewById(R.id.et_code_input)).setText(Accounts.smsCode("86", cell));
        phone.findViewById(R.id.txt_register).performClick();
        assertTrue(Drive.until(phone::isFinishing, 5000));

        Account created = Accounts.byCell("86", cell);
        assertNotNull(created);
        Intent next = shadowOf(phone).getNextStartedActivity();
        assertEquals(InitUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(created.id), ShareFileUtils.getString("id", ""));
    }

    /** J16: searching the country list and picking one sets the phone screen's calling code. */
    @Test
    public void pickCountryCode() throws Exception {
        LoginRegisterActivity phone = phoneLogin();
        phone.findViewById(R.id.rl_country).performClick();
        Intent pick = shadowOf(phone).peekNextStartedActivityForResult().intent;
        SMSSelectCountryActivity countries = Drive.next(phone);
        countries.findViewById(R.id.ivSearch).performClick();
        ((EditText) countries.findViewById(R.id.et_put_identify)).setText("Hong");
        ListView list = countries.findViewById(R.id.clCountry);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        assertTrue(countries.isFinishing());

        shadowOf(phone).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertTrue(Drive.texts(phone), Drive.texts(phone).contains("[Hong Kong (+852)]"));
    }

    /** J17: WeChat login from this host on: WeChat's answer (WXEntryActivity's broadcast) signs a new user in; Dart gets the sign-in data. */
    @Test
    public void weChatLoginSignsInNewUser() throws Exception {
        Drive.startMain();
        DartExecutor.Reply reply = login(RfSRpcLogin.RfS_ActionsLogin.Actions.WECHAT_LOGIN, "");
        Drive.settle();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.selvidor.wx.login.succeed")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("openid", "o-wx-1").putExtra("unionid", "u-wx-1").putExtra("access_token", "token-1"));
        assertTrue(Drive.until(reply::isDone, 5000));

        JSONObject data = new JSONObject(RfSRpc.RfS_Rpc.parseFrom((byte[]) reply.getValue()).getJsonString());
        assertEquals("o-wx-1", data.getString("openId"));
        assertTrue(data.getBoolean("isFirstSignIn"));
        Account account = Accounts.byKey(data.getString("key"));
        assertEquals("o-wx-1", account.data.get(AreaH.BIND_WX));
        assertTrue(ShareFileUtils.getBoolean("has_logged", false));
    }

    /** J18: email sign-in from Flutter's login page; an account with no number goes on to verify one (type 3). */
    @Test
    public void emailLogin() throws Exception {
        Account account = AreaB.addEmailAccount("ann@mail.example", "s3cret!");
        MainActivity main = Drive.startMain();
        login(RfSRpcLogin.RfS_ActionsLogin.Actions.EMAIL_LOGIN, "");
        Drive.settle();
        EmailLoginActivity email = Drive.next(main);
        ((EditText) email.findViewById(R.id.auto_username)).setText("Ann@mail.example");
        ((EditText) email.findViewById(R.id.edit_password)).setText("s3cret!");
        email.findViewById(R.id.button_login).performClick();
        assertTrue(Drive.until(email::isFinishing, 5000));

        assertTrue(ShareFileUtils.getBoolean("has_logged", false));
        assertEquals(String.valueOf(account.id), ShareFileUtils.getString("id", ""));
        Intent verify = shadowOf(email).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(3, verify.getIntExtra("type", -1));
    }
}
