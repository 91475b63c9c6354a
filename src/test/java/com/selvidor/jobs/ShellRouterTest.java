/*
 * Robolectric tests drive the native side of the router that links native screens and Flutter
 * pages, and check the calls that native code records on the router channel. The helper toDart
 * collects the outgoing calls of one method and decodes each as a navigation parameter. The helper
 * me sends a Me-page action over the bridge. Each test starts MainActivity, triggers an action or
 * a Flutter call, then reads the decoded calls and the next started activity. The container test
 * first installs a Dart-side handler, so that native code gets a two-route stack when back is
 * pressed.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selvidor.flutter.NewRelaBoostFlutterActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.help.HelpActivity;

import io.flutter.plugin.common.MethodCall;
import me.rela.rf_s_bridge.proto3.RfSNavigation;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Flutter ↔ native navigation: native opening Flutter pages, Flutter opening native screens, the container. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ShellApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShellRouterTest {
    /**
     * Both toDart and the navigateToNative call use this channel name. If it differs from the
     * channel the app registers, every lookup finds no calls.
     */
    static final String ROUTER = "dart.rela.me/rf_s_bridge/router";

    /**
     * Keeps the calls native code made to Dart on the router channel whose method equals the given
     * name, in the order they were made. Each byte-array argument is parsed as a navigation
     * parameter. The result is an empty list when no call matches.
     */
    static List<RfSNavigation.RfS_NavigationParameter> toDart(String method) throws Exception {
        List<RfSNavigation.RfS_NavigationParameter> out = new ArrayList<>();
        for (MethodCall c : Drive.dart().getCallsToDart(ROUTER)) {
            if (method.equals(c.method)) {
                out.add(RfSNavigation.RfS_NavigationParameter.parseFrom((byte[]) c.arguments));
            }
        }
        return out;
    }

    /**
     * Wraps the action and a JSON rpc payload into the Me action proto, then sends that proto as a
     * "meAction" call.
     */
    static void me(RfSRpcMe.RfS_ActionsMe.Actions action, String json) {
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(action).setRpc(Drive.rpc("meAction", json)).build());
    }

    /** The Me page's VIP entry opens the Flutter VIP page scrolled to the feature it names. */
    @Test
    public void vipEntryOpensTheFlutterVipPage() throws Exception {
        Drive.startMain();
        me(RfSRpcMe.RfS_ActionsMe.Actions.VIP, "{\"action\":\"hiding\"}");
        List<RfSNavigation.RfS_NavigationParameter> nav = toDart("navigateToFlutter");
        // Takes the last navigateToFlutter call. If none was recorded, get(-1) throws, which fails
        // the test.
        RfSNavigation.RfS_NavigationParameter last = nav.get(nav.size() - 1);
        assertEquals("/me/vipConfig", last.getRouteUri());
        assertTrue(last.getArgs(), last.getArgs().contains("msg_hiding"));
    }

    /** On "ready" native code registers its routes; Flutter's navigateToNative opens the route's screen. */
    @Test
    public void flutterOpensARegisteredNativeRoute() throws Exception {
        MainActivity main = Drive.startMain();
        // Native code sends its route registrations after the bridge's "ready" call. Without this
        // call, toDart("nativeRouteRegister") would be empty.
        Drive.call(Drive.BRIDGE, "ready", null);
        List<String> routes = new ArrayList<>();
        for (RfSNavigation.RfS_NavigationParameter p : toDart("nativeRouteRegister")) {
            routes.add(p.getRouteUri());
        }
        assertTrue(routes.toString(), routes.contains("/native/helpPage"));
        // A route missing from the list shows that native code registers only some routes, not
        // every screen.
        assertFalse(routes.toString(), routes.contains("/native/vipService"));
        byte[] open = RfSNavigation.RfS_NavigationParameter.newBuilder().setRouteUri("/native/helpPage").build().toByteArray();
        // The route goes over as proto bytes, and the reply value is expected to be TRUE for a
        // registered route.
        assertEquals(Boolean.TRUE, Drive.call(ROUTER, "navigateToNative", open).getValue());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A Flutter page opened from native shows in the container; back with two routes pops Flutter and closes it. */
    @Test
    public void containerShowsAFlutterPageAndClosesOnBack() throws Exception {
        MainActivity main = Drive.startMain();
        // The handler is installed before the action, so the stack query made on back is answered
        // with two Flutter routes. Every other router call is answered with true.
        Drive.dart().setDartHandler(ROUTER, (call, result) -> result.success(
                "getFlutterRouteStack".equals(call.method)
                        ? "[{\"route\":\"/root\",\"isNative\":false},{\"route\":\"/pj/myLevelPage\",\"isNative\":false}]" : true));
        me(RfSRpcMe.RfS_ActionsMe.Actions.LEVEL, "{}");
        List<RfSNavigation.RfS_NavigationParameter> nav = toDart("navigateToFlutter");
        assertEquals("/pj/myLevelPage", nav.get(nav.size() - 1).getRouteUri());
        NewRelaBoostFlutterActivity page = Drive.next(main);
        assertTrue(Drive.texts(page), Drive.texts(page).contains("global_flutter"));
        page.onBackPressed();
        // Lets queued work run before the pop requests are counted. With two routes on the stack,
        // back must ask Flutter to pop exactly once and then finish the container.
        Drive.settle();
        assertEquals(1, toDart("nativeRequestFlutterPop").size());
        assertTrue(page.isFinishing());
    }
}
