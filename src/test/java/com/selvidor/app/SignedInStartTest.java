/*
 * Saves a signed-in user before launch, then runs the launcher path from WelcomeActivity to
 * MainActivity and drains the main looper. The calls sent to Dart on the native bridge channel of
 * the cached engine are decoded to method names, and these must include openedMainActivity and
 * readNativeLoginData, showing MainActivity started the session with Flutter.
 */
package com.selvidor.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.welcome.WelcomeActivity;
import com.selvidor.network.api.loginapi.bean.SignInBean;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.Answer;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.ShareFileUtils;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import me.rela.rf_s_bridge.proto3.RfSRpc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The start with a signed-in user: MainActivity bootstraps the session and tells Flutter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestRelaApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SignedInStartTest {

    @Test
    public void signedInStartBootstrapsTheSession() throws Exception {
        Account user = Accounts.create("86", "13800000001");
        // Builds the data part of a sign-in answer: the key from Accounts.signIn, the account's
        // cell, and its user object.
        String data = GsonUtils.createJsonString(Answer.map("isFirstSignIn", false, "key", Accounts.signIn(user),
                "auth", Answer.map("cell", user.authCell()), "user", user.toUserJson()));
        // Wrapped in a data field so it parses as SignInBean; saved before WelcomeActivity starts,
        // so the start sees a signed-in user.
        ShareFileUtils.saveUserData(GsonUtils.getObject("{\"data\":" + data + "}", SignInBean.class));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        List<String> rpcs = new ArrayList<>();
        // Each recorded call's argument holds the bytes of one RfS_Rpc; only its method name is
        // kept.
        for (MethodCall call : FlutterEngineCache.getInstance().get("global_flutter").getDartExecutor()
                .getCallsToDart("dart.rela.me/rf_s_bridge/native_channel")) {
            rpcs.add(RfSRpc.RfS_Rpc.parseFrom((byte[]) call.arguments).getMethod());
        }
        // The list of names is the failure message, so a failed run shows what was sent.
        assertTrue(rpcs.toString(), rpcs.contains("openedMainActivity"));
        assertTrue(rpcs.toString(), rpcs.contains("readNativeLoginData"));
        AppStartTest.report(main);
    }
}
