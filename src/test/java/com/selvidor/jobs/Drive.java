package com.selvidor.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.protobuf.Message;
import com.selvidor.app.AppInitialize;
import com.selvidor.app.TestRelaApplication;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.welcome.WelcomeActivity;
import com.selvidor.network.api.loginapi.bean.SignInBean;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.Answer;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.ShareFileUtils;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import me.rela.rf_s_bridge.proto3.RfSNavigation;
import me.rela.rf_s_bridge.proto3.RfSRpc;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The job tests' way in: a signed-in start, the Dart side's calls, and what the user sees. */
public final class Drive {
    public static final String BRIDGE = "dart.rela.me/rf_s_bridge";
    public static final String NATIVE_CHANNEL = "dart.rela.me/rf_s_bridge/native_channel";
    public static Account user;
    private static ActivityController<MainActivity> mainController;

    private Drive() {
    }

    /** The app as a signed-in user restarts it: the sign-in is saved before the Application's onCreate. */
    public static class SignedInApp extends TestRelaApplication {
        @Override
        public void onCreate() {
            signIn("1380000" + (1000 + (int) (Math.random() * 8999)));
            super.onCreate();
        }
    }

    /** Creates the account on the server stand-in and saves its sign-in as the app's own sign-in does. */
    public static Account signIn(String cell) {
        Account u = Accounts.create("86", cell);
        String data = GsonUtils.createJsonString(Answer.map("isFirstSignIn", false, "key", Accounts.signIn(u),
                "auth", Answer.map("cell", u.authCell()), "user", u.toUserJson()));
        ShareFileUtils.saveUserData(GsonUtils.getObject("{\"data\":" + data + "}", SignInBean.class));
        ShareFileUtils.setBoolean("has_logged", true);
        user = u;
        return u;
    }

    /** Launcher → MainActivity, set up and settled. */
    public static MainActivity startMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        settle();
        return mainController.get();
    }

    /** The screens opened over MainActivity have closed: it is paused and resumed, back in front, as the system does. */
    public static void backToMain() {
        mainController.pause().resume();
        settle();
    }

    public static DartExecutor dart() {
        return FlutterEngineCache.getInstance().get("global_flutter").getDartExecutor();
    }

    public static RfSRpc.RfS_Rpc rpc(String method, String json) {
        return RfSRpc.RfS_Rpc.newBuilder().setMethod(method).setJsonString(json == null ? "" : json).build();
    }

    /** Dart calls native on the bridge channel; waits until the reply has come (or 10 s). */
    public static DartExecutor.Reply call(String method, Message msg) {
        return call(BRIDGE, method, msg == null ? null : msg.toByteArray());
    }

    public static DartExecutor.Reply call(String channel, String method, Object arguments) {
        DartExecutor.Reply r = dart().invokeNative(channel, method, arguments);
        until(r::isDone, 10000);
        return r;
    }

    /** The JSON of a bridge reply (an RfS_Rpc). */
    public static String replyJson(DartExecutor.Reply reply) throws Exception {
        return RfSRpc.RfS_Rpc.parseFrom((byte[]) reply.getValue()).getJsonString();
    }

    /** The Me page's action (Dart's meAction) on a started app; the screen it opens. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T me(RfSRpcMe.RfS_ActionsMe.Actions action) throws Exception {
        MainActivity main = startMain();
        call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(action).setRpc(rpc("meAction", "{}")).build());
        return (T) next(main);
    }

    /** Flutter opens a native route (after "ready" registered the route table); the screen it started. */
    public static Activity openNative(MainActivity main, String route, String args) throws Exception {
        call(BRIDGE, "ready", null);
        call(BRIDGE + "/router", "navigateToNative", RfSNavigation.RfS_NavigationParameter.newBuilder()
                .setRouteUri(route).setArgs(args).build().toByteArray());
        return next(main);
    }

    /** The RPC methods native code sent to Dart on the bridge's native channel, in order. */
    public static List<String> rpcsToDart() throws Exception {
        List<String> out = new ArrayList<>();
        for (MethodCall c : dart().getCallsToDart(NATIVE_CHANNEL)) {
            out.add(RfSRpc.RfS_Rpc.parseFrom((byte[]) c.arguments).getMethod());
        }
        return out;
    }

    /** Runs the main looper and waits (background work, the server stand-in) until the condition holds. */
    public static boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets the main looper and background work (network on Rx threads) finish. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity that `from` started last, set up and settled; null if none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) {
            return null;
        }
        Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, i).setup().get();
        settle();
        return a;
    }

    /**
     * The app inits once per process (AppInitialize, its Flutter engine); the tests of a class share one
     * JVM, so after each test these are dropped and the next test's Application starts as a new process.
     */
    public static void freshEngine() {
        FlutterEngineCache.getInstance().clear();
        try {
            Field f = AppInitialize.class.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Another signed-in user on the server stand-in, with a name. */
    public static Account other(String name) {
        Account a = Accounts.create("86", "1391" + (1000000 + (int) (Math.random() * 8999999)));
        a.nickName = name;
        a.userName = name.toLowerCase();
        Accounts.signIn(a);
        return a;
    }

    /** The visible text view showing exactly `text`, or null. */
    public static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Clicks the view or its nearest clickable parent, as a finger on it would. */
    public static void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    public static void tap(Activity a, String text) {
        tap(find(a, text));
    }

    /** A small picture, a PNG file of one colour. */
    public static File picture() throws IOException {
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** Whether the user sees the view: it is shown, laid out, and draws at least one pixel that is not transparent. */
    public static boolean shows(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        for (int p : pixels) {
            if (p >>> 24 != 0) {
                return true;
            }
        }
        return false;
    }

    /** The visible texts of the screen, each in [brackets]. */
    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The visible texts under root, each in [brackets]. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
