/*
 * Robolectric tests of Play purchases with PaidPlayBilling installed as a shadow, so Play answers
 * paid and each purchase path goes on to send its order to the in-process server. Each test
 * reaches a buying screen or calls a buying helper directly: gold goes through a meAction RPC, VIP
 * through a sticker pack's purchase button. It then triggers the purchase, waits for the outcome
 * and reads the newest entries of WalletEndpoints.ORDERS for user, product and pay type. The
 * screen flows end on the synchronize-order-failed dialog, yet the order is already recorded when
 * that dialog appears.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.R;
import com.selvidor.bean.discover.BuyItemBean;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.aboutMe.BuyVipActivity;
import com.selvidor.modules.main.me.aboutMe.MySoftMoneyActivity;
import com.selvidor.modules.main.me.aboutMe.StickerPackDetailActivity;
import com.selvidor.modules.main.me.bean.VipBean;
import com.selvidor.payment.HomePageBuyHelper;
import com.selvidor.stub.server.WalletEndpoints;
import com.selvidor.utils.BuyVipUtil;

import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Play purchases on a phone where Play answers paid (set by the tests only): each reaches the server (gold, VIP, helpers). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = PaidPlayBilling.class)
public class WalletPlayJobsTest {

    /**
     * Uses the same reset after each test as WalletPayJobsTest, through
     * MatchJobsTest.freshProcess.
     */
    @After
    public void forget() {
        MatchJobsTest.freshProcess();
    }

    @Test
    public void aPaidPlayPurchaseIsSentToTheServerWithItsOrder() throws Exception {
        // The user starts with 120 gold; the last check expects 120 still, so the paid purchase
        // credits no gold while its order is unsynchronized.
        WalletEndpoints.changeGold(Drive.user, 120, "Recharge");
        MainActivity main = Drive.startMain();
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(RfSRpcMe.RfS_ActionsMe.Actions.RECHARGE_GOLD)
                .setRpc(Drive.rpc("meAction", "{}")).build());
        MySoftMoneyActivity gold = Drive.next(main);
        // Play's own prices replace the server's
        assertTrue(Drive.texts(gold), Drive.until(() -> Drive.texts(gold).contains("[300 gold] [US$1.99]"), 15000));

        GridView packs = gold.findViewById(R.id.gridView);
        // Clicks the second pack, which the checks below identify as gold_300.
        packs.performItemClick(packs.getChildAt(1), 1, 1);
        // the order is made for Google Play, paid there, and sent back with the order id: the server
        // knows the order but can't verify Play's signature here, so the app offers to sync again
        String failed = gold.getString(R.string.synchronize_order_failed);
        // getLatestDialog is null until a dialog has been shown, so it is checked before its decor
        // view is searched for the failure text.
        assertTrue(Drive.until(() -> ShadowDialog.getLatestDialog() != null
                && Drive.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), failed) != null, 15000));
        // The newest order is taken as this purchase's. Here pay_type is the string "2", while the
        // VIP screen records "googlepay".
        Map<String, Object> order = WalletEndpoints.ORDERS.get(WalletEndpoints.ORDERS.size() - 1);
        assertEquals(Drive.user.id, order.get("userId"));
        assertEquals("gold_300", order.get("iap_id"));
        assertEquals("2", order.get("pay_type"));
        assertEquals(120.0, WalletEndpoints.gold(Drive.user), 0);
    }

    @Test
    public void aPaidVipPurchaseIsSentToTheServerWithItsOrder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Drive.startMain();
        // Opens sticker pack 2 by its native route and a JSON id; the vip_free label appears once
        // the pack's page has loaded.
        StickerPackDetailActivity detail = (StickerPackDetailActivity) Drive.openNative(main, "/native/stickerPackDetail", "{\"id\":2}");
        Drive.until(() -> Drive.texts(detail).contains("[" + detail.getString(R.string.vip_free) + "]"), 15000);
        detail.findViewById(R.id.btn_purchase).performClick();
        BuyVipActivity vip = Drive.next(detail);
        // buy_vip_months formatted with 3 is the three-month plan's title; seeing it means the
        // goods list is filled.
        String three = vip.getString(R.string.buy_vip_months, 3);
        assertTrue(Drive.texts(vip), Drive.until(() -> Drive.texts(vip).contains("[" + three + "]"), 15000));

        RecyclerView goods = vip.findViewById(R.id.listView);
        // Buys through the operation area of the goods list's second row.
        goods.getChildAt(1).findViewById(R.id.rl_operation).performClick();
        String failed = vip.getString(R.string.synchronize_order_failed);
        assertTrue(Drive.until(() -> ShadowDialog.getLatestDialog() != null
                && Drive.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), failed) != null, 15000));
        Map<String, Object> order = WalletEndpoints.ORDERS.get(WalletEndpoints.ORDERS.size() - 1);
        assertEquals("vip", order.get("product_type"));
        // product_id is compared with the Integer 2, so the order map holds a number there, not a
        // string.
        assertEquals(2, order.get("product_id"));
        assertEquals("googlepay", order.get("pay_type"));
    }

    /** The VIP helper's order and then the home-page helper's reach the server. */
    @Test
    public void vipAndHomePageHelpersOrderThroughPlay() throws Exception {
        MainActivity main = Drive.startMain();
        VipBean bean = new VipBean();
        bean.id = 2;
        bean.iapId = "vip_3";
        bean.price = "78";
        List<String> results = new ArrayList<>();
        // The callback joins result and pay type into one string, so a result of 1 with pay type 2
        // is recorded as "12".
        BuyVipUtil.getInstance().buyVip(main, bean, (result, payType, reason) -> results.add(result + payType));
        // Play's flow ends paid: the helper reports success with pay type "2"
        assertTrue(Drive.until(() -> results.contains("12"), 15000));
        // Product id 2 and type homepage come from this constructor, as the expected order line
        // shows.
        BuyItemBean item = new BuyItemBean(2, "homepage", "6");
        item.iapId = "com.belvivo.product.unlock.homepage.count.3";
        new HomePageBuyHelper().buy(main, item, (state, payType) -> results.add(state + payType));
        List<String> orders = new ArrayList<>();
        // The list is rebuilt on each check, so it holds only this user's orders in the order they
        // were recorded. The wait ends when exactly two have arrived.
        assertTrue(Drive.until(() -> {
            orders.clear();
            WalletEndpoints.ORDERS.stream().filter(o -> o.get("userId").equals(Drive.user.id)).forEach(o -> orders.add(
                    o.get("product_type") + " " + o.get("product_id") + " " + o.get("iap_id") + " " + o.get("pay_type")));
            return orders.size() == 2;
        }, 15000));
        // Each line holds product type, product id, Play id and pay type, separated by spaces.
        // Both helpers record pay type 2.
        assertEquals("vip 2 vip_3 2", orders.get(0));
        // the helper buys the 3-page item under its ".new" Play id
        assertEquals("homepage 2 com.belvivo.product.unlock.homepage.count.3.new 2", orders.get(1));
    }
}
