/*
 * Robolectric tests of the gold and payment screens against the in-process server endpoints, run
 * signed in through Drive.SignedInApp on a 360x640 dp xhdpi screen. Each test seeds the user's
 * gold through WalletEndpoints.changeGold and starts the main activity with Drive.startMain. It
 * then reaches a screen, either by sending an RPC through Drive.call or by showing a dialog
 * fragment directly. Finally it checks texts, toasts, view positions, listener answers or the
 * orders held in WalletEndpoints.ORDERS. Play billing and the pay proxy answer unpaid in this
 * configuration, so the purchase paths are checked for the failure they report and for the orders
 * they do not create.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.belvivo.pay.OnPayStatusListener;
import com.belvivo.pay.PayConstants;
import com.belvivo.pay.PayProxyImpl;
import com.selvidor.R;
import com.selvidor.android.pay.GooglePayClient;
import com.selvidor.modules.live.SoftGold;
import com.selvidor.modules.live.recharge.RechargeAdapter;
import com.selvidor.modules.live.recharge.RechargeDialogFragment;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.aboutMe.MySoftMoneyActivity;
import com.selvidor.modules.main.me.aboutMe.RechargeRecordActivity;
import com.selvidor.stub.server.WalletEndpoints;
import com.selvidor.ui.dialog.FreeGoldDialogFragment;

import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Gold and payment jobs: recharge, records, live recharge sheet, Play billing, pay proxy, free gold. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WalletPayJobsTest {

    /**
     * Runs after every test, so the tests in this class use the same reset as MatchJobsTest and do
     * not rely on one another's order.
     */
    @After
    public void forget() {
        MatchJobsTest.freshProcess();
    }

    /**
     * Opens the recharge screen the way the Dart side asks for it: a meAction RPC with the
     * RECHARGE_GOLD action and an empty JSON body, after which Drive.next gives the activity
     * started from main.
     */
    private static MySoftMoneyActivity openRecharge(MainActivity main) throws Exception {
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(RfSRpcMe.RfS_ActionsMe.Actions.RECHARGE_GOLD)
                .setRpc(Drive.rpc("meAction", "{}")).build());
        MySoftMoneyActivity gold = Drive.next(main);
        // Waits for a balance of 120, so callers must seed ledger entries that net to 120 first;
        // the tests that call this add +150 and -30.
        Drive.until(() -> Drive.texts(gold).contains("[120]"), 15000);
        return gold;
    }

    @Test
    public void rechargeShowsBalanceAndPacksAndPlayAnswersUnpaid() throws Exception {
        // Two entries, +150 and -30, leave 150 - 30 = 120, the balance openRecharge waits for; the
        // same two entries show up again as rows of the records screen.
        WalletEndpoints.changeGold(Drive.user, 150, "Recharge");
        WalletEndpoints.changeGold(Drive.user, -30, "Gift to Bea");
        MySoftMoneyActivity gold = openRecharge(Drive.startMain());
        String texts = Drive.texts(gold);
        // The balance and two pack labels must all be on screen; the full screen text is the
        // failure message, so a miss shows what was there.
        assertTrue(texts, texts.contains("[120]") && texts.contains("[300 gold]") && texts.contains("[980 gold]"));
        // no Play Store here: the price query fails and the code says so
        String error = gold.getString(R.string.google_play_connect_error);
        // Compared by prefix only, so any detail shown after the resource text still passes.
        assertTrue(Drive.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(error), 15000));

        GridView packs = gold.findViewById(R.id.gridView);
        // each pack's price (or its loading box) sits below the pack's label, covering none of it
        for (int i = 0; i < packs.getChildCount(); i++) {
            TextView label = packs.getChildAt(i).findViewById(R.id.txt_summary);
            int[] at = new int[2];
            int[] price = new int[2];
            label.getLocationInWindow(at);
            packs.getChildAt(i).findViewById(R.id.bottom).getLocationInWindow(price);
            assertTrue(label.getText() + " covered", price[1] >= at[1] + label.getHeight());
        }
        // ORDERS is counted just before the click, so the check below sees only orders this click
        // would add, not those from earlier tests.
        int orders = WalletEndpoints.ORDERS.size();
        // Clicks the second pack (position 1, id 1).
        packs.performItemClick(packs.getChildAt(1), 1, 1);
        // Lets the click's follow-up work run before the order count is read again.
        Drive.settle();
        assertEquals("an unknown Play product makes no order", orders, WalletEndpoints.ORDERS.size());
        gold.finish();
        // After finish, Robolectric's shadow of the activity reports the result code the screen
        // set.
        assertEquals(10018, org.robolectric.Shadows.shadowOf(gold).getResultCode());
    }

    @Test
    public void recordsListRechargesAndSpending() throws Exception {
        WalletEndpoints.changeGold(Drive.user, 150, "Recharge");
        WalletEndpoints.changeGold(Drive.user, -30, "Gift to Bea");
        MySoftMoneyActivity gold = openRecharge(Drive.startMain());
        // The records screen opens from the recharge screen's link and shows the recharge entry
        // first; clicking rel_new switches to the list that holds the spending entry.
        gold.findViewById(R.id.txt_recharge_record).performClick();
        RechargeRecordActivity records = Drive.next(gold);
        // Amounts are shown with a sign and one decimal, so the +150 entry reads +150.0.
        assertTrue(Drive.until(() -> Drive.texts(records).contains(" Recharge] [+150.0]"), 15000));
        records.findViewById(R.id.rel_new).performClick();
        assertTrue(Drive.until(() -> Drive.texts(records).contains(" Gift to Bea] [-30.0]"), 15000));
    }

    @Test
    public void liveRechargeSheetShowsTheGoldPacks() throws Exception {
        WalletEndpoints.changeGold(Drive.user, 80, "Recharge");
        MainActivity main = Drive.startMain();
        RechargeDialogFragment sheet = new RechargeDialogFragment();
        sheet.show(main.getSupportFragmentManager(), "recharge");
        // The expected text is the balance label followed by soft_money formatted with 80 as a
        // long.
        String balance = main.getString(R.string.balance) + main.getString(R.string.soft_money, 80L);
        // getView is also checked because show commits the fragment asynchronously, and the view
        // is null until the fragment has been created.
        assertTrue(Drive.until(() -> sheet.getView() != null && Drive.texts(sheet.getView()).contains(balance), 15000));
        String packs = Drive.texts(sheet.getView());
        assertTrue(packs, packs.contains("[300 gold]") && packs.contains("[980 gold]"));
        // setting the packs from the second on keeps the first
        RechargeAdapter adapter = (RechargeAdapter) ((ConcatAdapter) ((RecyclerView) sheet.getView().findViewById(R.id.recharge_rv)).getAdapter()).getAdapters().get(0);
        List<SoftGold> golds = new ArrayList<>(adapter.getData());
        // Gives setData, at position 1, the packs from index 2 on. The checks expect the first
        // pack kept and one pack fewer. For example, 5 packs become the first one plus 3 from the
        // sublist, which is 4, or 5 - 1.
        adapter.setData(1, new ArrayList<>(golds.subList(2, golds.size())));
        assertEquals(golds.get(0), adapter.getData().get(0));
        assertEquals(golds.size() - 1, adapter.getItemCount());
    }

    @Test
    public void playBillingAnswersUnpaidHere() throws Exception {
        Drive.startMain();
        List<Object> answers = new ArrayList<>();
        // Each answer is recorded as size:code. The price query for gold_600 must return an empty
        // map together with a code other than OK.
        GooglePayClient.getInstance().querySkuDetailsAsync(Collections.singletonList("gold_600"), (map, code) -> answers.add(map.size() + ":" + code));
        assertTrue(Drive.until(() -> answers.size() == 1, 15000));
        assertTrue(answers.toString(), answers.get(0).toString().startsWith("0:") && !answers.get(0).equals("0:" + BillingClient.BillingResponseCode.OK));
        // The purchase callback is recorded as code:purchase; a null purchase marks a flow that
        // ended unpaid.
        GooglePayClient.getInstance().launchBillingFlow("gold_600", "o1", (code, purchase) -> answers.add(code + ":" + purchase));
        assertTrue(Drive.until(() -> answers.size() == 2, 15000));
        assertTrue(answers.toString(), answers.get(1).toString().endsWith(":null"));
    }

    @Test
    public void payProxyAnswersUnpaid() throws Exception {
        MainActivity main = Drive.startMain();
        List<Integer> paid = new ArrayList<>();
        OnPayStatusListener listener = (code, msg) -> paid.add(code);
        // Pays through alipay with a minimal order JSON. The listener must be kept on the proxy's
        // mOnPayStatusListener field and be called exactly once, with PAY_STATUS_FAILED.
        PayProxyImpl.getInstance().pay("alipay", main, "{\"order_id\":\"o1\"}", listener);
        assertTrue(Drive.until(() -> !paid.isEmpty(), 15000));
        assertEquals(listener, PayProxyImpl.getInstance().mOnPayStatusListener);
        assertEquals(Collections.singletonList(PayConstants.PAY_STATUS_FAILED), paid);
    }

    @Test
    public void freeGoldOfferShowsTheAmountAndReportsAccept() throws Exception {
        MainActivity main = Drive.startMain();
        List<String> said = new ArrayList<>();
        FreeGoldDialogFragment offer = new FreeGoldDialogFragment();
        // The amount given to setGold must reach the text: free_gold2 formatted with 50 is looked
        // for as one bracketed entry.
        offer.setGold(50);
        offer.setOnAcceptListener(new FreeGoldDialogFragment.OnAcceptListener() {
            @Override
            public void onAccept() {
                said.add("accept");
            }

            @Override
            public void onClose() {
                said.add("close");
            }
        });
        offer.show(main.getSupportFragmentManager(), "free_gold");
        Drive.settle();
        assertTrue(Drive.texts(offer.getView()).contains("[" + main.getString(R.string.free_gold2, 50) + "]"));
        // Tapping get_it_right_now_tv must call onAccept only, never onClose, and must dismiss the
        // dialog, so its tag no longer finds a fragment.
        offer.getView().findViewById(R.id.get_it_right_now_tv).performClick();
        Drive.settle();
        assertEquals(Collections.singletonList("accept"), said);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("free_gold"));
    }
}
