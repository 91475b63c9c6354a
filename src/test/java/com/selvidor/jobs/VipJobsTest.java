/*
 * Robolectric tests cover the VIP flows. A user without VIP who taps purchase on a VIP-free
 * sticker pack lands on BuyVipActivity. With no Play Store present, that screen shows its connect
 * error and a reload button and records no order. A direct call to VipUtils.hasBoughtVip
 * broadcasts the status change, after which the server's level of 0 holds. The Me page's VIP
 * action with "filter" opens the Flutter VIP page at a named scroll target. Each test runs with
 * external storage mounted beforehand and calls MatchJobsTest.freshProcess afterwards.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.imp.vip.VipUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.R;
import com.selvidor.imp.sticker.StickerUtils;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.aboutMe.BuyVipActivity;
import com.selvidor.modules.main.me.aboutMe.MyPurchasedStickerPacksActivity;
import com.selvidor.modules.main.me.aboutMe.StickerPackDetailActivity;
import com.selvidor.stub.server.RelationEndpoints;
import com.selvidor.stub.server.WalletEndpoints;

import io.flutter.plugin.common.MethodCall;
import me.rela.rf_s_bridge.proto3.RfSNavigation;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** VIP jobs: buy VIP, VIP state, VIP page (the purchase helpers, with Play paid: WalletPlayJobsTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class VipJobsTest {

    /** The phone's shared storage is there (the sticker files live on it). */
    @Before
    public void storage() {
        // Runs before each test, because the sticker files are kept on shared storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void forget() {
        // Runs after each test, so state from one test does not carry into the next.
        MatchJobsTest.freshProcess();
    }

    @Test
    public void buyVipFromAVipFreePackEndsAtPlay() throws Exception {
        MainActivity main = Drive.startMain();
        // Opens pack 2 through its native route, with the JSON args that carry its id.
        StickerPackDetailActivity detail = (StickerPackDetailActivity) Drive.openNative(main, "/native/stickerPackDetail", "{\"id\":2}");
        // The wait's result is not asserted. It only lets the pack load before the purchase tap,
        // and Drive.texts shows each text in brackets.
        Drive.until(() -> Drive.texts(detail).contains("[" + detail.getString(R.string.vip_free) + "]"), 15000);
        detail.findViewById(R.id.btn_purchase).performClick();
        BuyVipActivity vip = Drive.next(detail);
        assertNotNull("a user without VIP is sent to buy it", vip);
        // the server's goods wait for their Play prices; with no Play Store here the code says so and offers a reload
        String error = vip.getString(R.string.google_play_connect_error);
        assertTrue(Drive.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(error), 15000));
        assertTrue(Drive.texts(vip).contains("[" + vip.getString(R.string.info_reload) + "]"));
        // No order may exist for this user, because the flow stopped before payment.
        assertTrue(WalletEndpoints.ORDERS.stream().noneMatch(o -> o.get("userId").equals(Drive.user.id)));
        vip.finish();
        // Finishing without setting a result leaves RESULT_CANCELED for the caller.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(vip).getResultCode());
    }

    @Test
    public void boughtVipIsAnnouncedThenTheServersLevelWins() throws Exception {
        Drive.startMain();
        VipUtils.hasBoughtVip();
        Intent changed = null;
        // Keeps the last matching broadcast, so a later status change overrides an earlier one.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            changed = "com.selvidor.vip.status.changed".equals(i.getAction()) ? i : changed;
        }
        assertNotNull(changed);
        assertTrue(changed.getBooleanExtra("is_vip", false));
        // the purchase was never paid here, so the server still says level 0
        assertTrue(Drive.until(() -> UserUtils.getUserVipLevel() == 0, 15000));
    }

    @Test
    public void vipActionOpensTheFlutterVipPage() throws Exception {
        MainActivity main = Drive.startMain();
        // The bridge's "ready" call comes before the action, as in the router tests.
        Drive.call(Drive.BRIDGE, "ready", null);
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(RfSRpcMe.RfS_ActionsMe.Actions.VIP)
                .setRpc(Drive.rpc("meAction", "{\"action\":\"filter\"}")).build());
        Drive.settle();
        // Only the last navigateToFlutter call is kept. Its route and args are joined with a
        // space, so one assertion checks both.
        String opened = null;
        for (MethodCall c : Drive.dart().getCallsToDart("dart.rela.me/rf_s_bridge/router")) {
            if ("navigateToFlutter".equals(c.method)) {
                RfSNavigation.RfS_NavigationParameter p = RfSNavigation.RfS_NavigationParameter.parseFrom((byte[]) c.arguments);
                opened = p.getRouteUri() + " " + p.getArgs();
            }
        }
        // The action value "filter" becomes the scroll target "nearby_filter" on the /me/vipConfig
        // page.
        assertEquals("/me/vipConfig {\"scrollTopType\":\"nearby_filter\"}", opened);
    }
}
