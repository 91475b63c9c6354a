/*
 * Robolectric tests cover the wallet reached from the Me page's wallet action. The helper
 * openWallet sets up the server side first: two fan accounts send gifts, and the A/B flag
 * isDivideGem is set. It then starts MainActivity, waits for the flag, sends the wallet action and
 * waits for the 42.5 total. One test checks the figures and the pages that the wallet's rows open,
 * including the refusal shown on withdraw. The other test opens the income details and reads the
 * two gift lines.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selvidor.R;
import com.selvidor.app.EnvConfig;
import com.selvidor.config.AbConfigManager;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.main.me.aboutMe.MyWalletActivity;
import com.selvidor.modules.main.me.aboutMe.RevenueDetailsActivity;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.StartEndpoints;
import com.selvidor.stub.server.StubServer;
import com.selvidor.stub.server.WalletEndpoints;

import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Wallet jobs (wallet, income details) from the Me page's wallet action. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WalletJobsTest {

    @After
    public void forget() {
        // Clears the process state after each test, so the accounts and gems created here do not
        // carry over.
        MatchJobsTest.freshProcess();
    }

    /** Two fans sent gifts worth 12.5 and 30 gems; the A/B config turns the income button on. */
    private static MyWalletActivity openWallet() throws Exception {
        // Each fan is a new account made from a country code and a phone number. The nickname
        // gives the gift lines a readable name.
        Account fan1 = Accounts.create("86", "13911110001");
        fan1.nickName = "Fan1";
        Account fan2 = Accounts.create("86", "13911110002");
        fan2.nickName = "Fan2";
        // The two gifts sum to 12.5 + 30 = 42.5, the figure that both the wallet and the helper's
        // last wait look for.
        WalletEndpoints.changeGem(Drive.user, 12.5, "Gift from Fan1", fan1.id);
        WalletEndpoints.changeGem(Drive.user, 30, "Gift from Fan2", fan2.id);
        // With isDivideGem set to 1, the wallet shows its income button (lin_more).
        StartEndpoints.setAbConfig("", "isDivideGem", "1");
        MainActivity main = Drive.startMain();
        // Waits until the config is fetched, so the wallet built next reads the flag as 1.
        Drive.until(() -> AbConfigManager.get(main).getFixIntValue("isDivideGem", 0) == 1, 15000);
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(RfSRpcMe.RfS_ActionsMe.Actions.MY_WALLET)
                .setRpc(Drive.rpc("meAction", "{}")).build());
        MyWalletActivity wallet = Drive.next(main);
        Drive.until(() -> Drive.texts(wallet).contains("[42.5]"), 15000);
        return wallet;
    }

    @Test
    public void walletShowsTheServersFiguresAndOpensItsPages() throws Exception {
        MyWalletActivity wallet = openWallet();
        String texts = Drive.texts(wallet);
        // Both gifts were given on the same day, so the total and today's figure are both 42.5.
        assertTrue(texts, texts.contains("[" + wallet.getString(R.string.matchpay_wallet_total) + "] [42.5]"));
        assertTrue(texts, texts.contains("[" + wallet.getString(R.string.matchpay_wallet_today) + "] [42.5]"));
        assertTrue(Drive.shows(wallet.findViewById(R.id.lin_more)));
        Drive.tap(wallet.findViewById(R.id.lin_more));
        // The income page URL is WALLET_URL from the environment config, followed by a language
        // query. Only the prefix is compared, because the language varies.
        String income = EnvConfig.get(wallet).getString("WALLET_URL") + "?language=";
        assertTrue(shadowOf(wallet).getNextStartedActivity().getStringExtra("url").startsWith(income));

        wallet.findViewById(R.id.rel_fans_contribute).performClick();
        Intent web = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The top-fans page URL is the stub server's base URL, then the h5 path, then the
        // signed-in user's id.
        assertEquals(StubServer.baseUrl() + "h5/pages/wallet/topfans/?userId=" + Drive.user.id, web.getStringExtra("url"));

        // only hosts may withdraw: the server says so and the app shows its message
        Drive.until(() -> false, 1600);
        // The tap comes after the fixed 1.6-second wait just above, a poll whose condition is
        // never true.
        wallet.findViewById(R.id.txt_withdraw).performClick();
        String only = wallet.getString(R.string.only_broadcasters);
        // The refusal shows in a dialog, so the message is searched for in the latest dialog's
        // view tree.
        assertTrue(Drive.until(() -> ShadowDialog.getLatestDialog() != null
                && Drive.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), only) != null, 15000));
    }

    @Test
    public void incomeDetailsListTheGifts() throws Exception {
        MyWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.rel_income_detail).performClick();
        RevenueDetailsActivity details = Drive.next(wallet);
        assertNotNull(details);
        assertTrue(Drive.until(() -> Drive.texts(details).contains("Gift from Fan1") && Drive.texts(details).contains("Gift from Fan2"), 15000));
        String texts = Drive.texts(details);
        // Each amount shows with a plus sign and two decimals: 30 becomes "+30.00" and 12.5
        // becomes "+12.50".
        assertTrue(texts, texts.contains("[+30.00]") && texts.contains("[+12.50]"));
    }
}
