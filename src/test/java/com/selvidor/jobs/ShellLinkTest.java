package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.schema.SchemaActivity;
import com.selvidor.modules.welcome.SplashActivity;

import io.flutter.plugin.common.MethodCall;
import me.rela.rf_s_bridge.proto3.RfSNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Links into the app: the thel:// deep link, the legacy splash's scheme extras, customer service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ShellApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShellLinkTest {

    /**
     * Scans every recorded call to Dart on the router channel and keeps the last navigateToFlutter
     * parameter; it returns null if none was sent.
     */
    static RfSNavigation.RfS_NavigationParameter lastToFlutter() throws Exception {
        RfSNavigation.RfS_NavigationParameter last = null;
        for (MethodCall c : Drive.dart().getCallsToDart(ShellRouterTest.ROUTER)) {
            if ("navigateToFlutter".equals(c.method)) {
                last = RfSNavigation.RfS_NavigationParameter.parseFrom((byte[]) c.arguments);
            }
        }
        return last;
    }

    /**
     * Builds the legacy splash intent: type "scheme" plus the link's authority and its raw query
     * string.
     */
    static Intent scheme(String authority, String query) {
        return new Intent(TheLApp.getContext(), SplashActivity.class)
                .putExtra("type", "scheme").putExtra("authority", authority).putExtra("query", query);
    }

    /** The splash's com.user link opens that user's Flutter profile. */
    @Test
    public void splashLinkOpensTheProfile() throws Exception {
        Drive.startMain();
        // The query "userId=4242&from=share" must reach Flutter as a string-valued "userId" of
        // "4242" in the route's JSON arguments.
        Robolectric.buildActivity(SplashActivity.class, scheme("com.user", "userId=4242&from=share")).setup();
        RfSNavigation.RfS_NavigationParameter nav = lastToFlutter();
        assertEquals("/me/userInfo", nav.getRouteUri());
        assertTrue(nav.getArgs(), nav.getArgs().contains("\"userId\":\"4242\""));
    }

    /** The link thel://com.nearbyPeople reaches MainActivity, which opens the page once Flutter reports its route. */
    @Test
    public void deepLinkOpensNearbyPeopleWhenFlutterIsReady() throws Exception {
        Drive.startMain();
        SchemaActivity schema = Robolectric.buildActivity(SchemaActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("thel://com.nearbyPeople?addressTitle=Berlin&secondLng=13.4&secondLat=52.5"))).setup().get();
        // SchemaActivity only forwards the link, so it finishes itself at once.
        assertTrue(schema.isFinishing());
        // The forwarded intent is used to build a new MainActivity, as the system would start it.
        Robolectric.buildActivity(MainActivity.class, shadowOf(schema).getNextStartedActivity()).setup();
        // Pretends to be Dart reporting that it is on "/root" as a page; only after this report
        // does MainActivity push the linked route.
        Drive.call(Drive.BRIDGE, "rpc", Drive.rpc("currentRoute", "{\"path\":\"/root\",\"type\":\"page\"}").toByteArray());
        Drive.settle();
        RfSNavigation.RfS_NavigationParameter nav = lastToFlutter();
        assertEquals("/discover/nearbyPeople", nav.getRouteUri());
        // The link's query values, such as the address title and latitude, are carried into the
        // route's arguments.
        assertTrue(nav.getArgs(), nav.getArgs().contains("Berlin") && nav.getArgs().contains("52.5"));
    }

    /** The splash's customer-service link reaches the chat SDK, which has no service here: the user is told. */
    @Test
    public void customerServiceLinkTellsItIsUnavailable() {
        Drive.startMain();
        // An empty query is enough; the chat SDK has no service in this run, so a toast is the
        // only visible outcome.
        Robolectric.buildActivity(SplashActivity.class, scheme("com.customerService", "")).setup();
        assertEquals(TheLApp.getContext().getString(R.string.start_customer_service_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
