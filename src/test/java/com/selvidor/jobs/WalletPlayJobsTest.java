package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.R;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.aboutMe.BuyVipActivity;
import com.selvidor.modules.main.me.aboutMe.MySoftMoneyActivity;
import com.selvidor.modules.main.me.aboutMe.StickerPackDetailActivity;
import com.selvidor.stub.server.AreaG;

import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

/** Play purchases on a phone where Play answers paid (set by the tests only): each reaches the server's check (J72 gold, J70 VIP). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = PaidPlayBilling.class)
public class WalletPlayJobsTest {

    @After
    public void forget() {
        MatchJobsTest.freshProcess();
    }

    @Test
    public void j72_aPaidPlayPurchaseIsSentToTheServerWithItsOrder() throws Exception {
        AreaG.changeGold(Drive.user, 120, "Recharge");
        MainActivity main = Drive.startMain();
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(RfSRpcMe.RfS_ActionsMe.Actions.RECHARGE_GOLD)
                .setRpc(Drive.rpc("meAction", "{}")).build());
        MySoftMoneyActivity gold = Drive.next(main);
        // Play's own prices replace the server's
        assertTrue(Drive.texts(gold), Drive.until(() -> Drive.texts(gold).contains("[300 gold] [US$1.99]"), 15000));

        GridView packs = gold.findViewById(R.id.gridView);
        packs.performItemClick(packs.getChildAt(1), 1, 1);
        // the order is made for Google Play, paid there, and sent back with the order id: the server
        // knows the order but can't verify Play's signature here, so the app offers to sync again
        String failed = gold.getString(R.string.synchronize_order_failed);
        assertTrue(Drive.until(() -> ShadowDialog.getLatestDialog() != null
                && Drive.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), failed) != null, 15000));
        Map<String, Object> order = AreaG.ORDERS.get(AreaG.ORDERS.size() - 1);
        assertEquals(Drive.user.id, order.get("userId"));
        assertEquals("gold_300", order.get("iap_id"));
        assertEquals("2", order.get("pay_type"));
        assertEquals(120.0, AreaG.gold(Drive.user), 0);
    }

    @Test
    public void j70_aPaidVipPurchaseIsSentToTheServerWithItsOrder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Drive.startMain();
        StickerPackDetailActivity detail = (StickerPackDetailActivity) Drive.openNative(main, "/native/stickerPackDetail", "{\"id\":2}");
        Drive.until(() -> Drive.texts(detail).contains("[" + detail.getString(R.string.vip_free) + "]"), 15000);
        detail.findViewById(R.id.btn_purchase).performClick();
        BuyVipActivity vip = Drive.next(detail);
        String three = vip.getString(R.string.buy_vip_months, 3);
        assertTrue(Drive.texts(vip), Drive.until(() -> Drive.texts(vip).contains("[" + three + "]"), 15000));

        RecyclerView goods = vip.findViewById(R.id.listView);
        goods.getChildAt(1).findViewById(R.id.rl_operation).performClick();
        String failed = vip.getString(R.string.synchronize_order_failed);
        assertTrue(Drive.until(() -> ShadowDialog.getLatestDialog() != null
                && Drive.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), failed) != null, 15000));
        Map<String, Object> order = AreaG.ORDERS.get(AreaG.ORDERS.size() - 1);
        assertEquals("vip", order.get("product_type"));
        assertEquals(2, order.get("product_id"));
        assertEquals("googlepay", order.get("pay_type"));
    }
}
