/*
 * Robolectric tests cover the sticker-pack flows. A VIP user opens pack 2, sees it marked VIP-free
 * with its eight stickers, and gets it through purchase. The server then records the pack and the
 * local sticker list gains it. The my-packs screen, started on its own, lists the packs the server
 * says the user owns and downloads one when its button is tapped. External storage is set as
 * mounted before each test and the process state is cleared after each one.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.bean.StickerBean;
import com.selvidor.bean.discover.BuyItemBean;
import com.selvidor.imp.vip.VipUtils;
import com.selvidor.modules.main.me.bean.VipBean;
import com.selvidor.payment.HomePageBuyHelper;
import com.selvidor.utils.BuyVipUtil;
import com.selvidor.utils.ImageUtils;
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

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Sticker-pack jobs: pack detail (Flutter route), my packs (its own start). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class VipStickerJobsTest {

    /** The phone's shared storage is there (the sticker files live on it). */
    @Before
    public void storage() {
        // Runs before each test, because the sticker files are written to shared storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void forget() {
        // Clears the process state after each test, as the other job tests do.
        MatchJobsTest.freshProcess();
    }

    @Test
    public void vipUserGetsAVipFreePack() throws Exception {
        // a VIP user, as the server tells the app at the start
        Drive.user.vipType = 1;
        // Level 1 goes with vipType 1 and must be set before startMain, which reads the user's
        // state from the server.
        Drive.user.level = 1;
        MainActivity main = Drive.startMain();
        StickerPackDetailActivity detail = (StickerPackDetailActivity) Drive.openNative(main, "/native/stickerPackDetail", "{\"id\":2}");
        String vipFree = detail.getString(R.string.vip_free);
        // The string is read once before the poll, so the lambda uses a final local.
        assertTrue(Drive.until(() -> Drive.texts(detail).contains("[" + vipFree + "]"), 15000));
        // the pack's description and its eight stickers; each cell asks for an image the server serves (the pack's
        // red square), which Fresco fetches but can't draw on this host (its native memory library is Android-only)
        assertTrue(Drive.texts(detail), Drive.texts(detail).contains("[8 Party stickers, free for VIP members]"));
        GridView stickers = detail.findViewById(R.id.gridView);
        assertEquals(8, stickers.getAdapter().getCount());
        // Child 7 is the eighth cell, and its image view's tag holds that cell's StickerBean.
        // Children exist only once the grid is laid out.
        StickerBean last = (StickerBean) stickers.getChildAt(7).findViewById(R.id.img).getTag();
        // The test fetches the thumbnail URL directly and decodes it with BitmapFactory, because
        // Fresco cannot draw here. 0xFFDB4437 is the opaque ARGB colour of the first pixel.
        try (InputStream image = new URL(ImageUtils.buildNetPictureUrl(last.thumbnail)).openStream()) {
            assertEquals(0xFFDB4437, BitmapFactory.decodeStream(image).getPixel(0, 0));
        }
        // the page opens at its top: the banner and the author line show, not the stickers' grid under the title bar
        Drive.settle();
        // A scrollY of 0 means the page opened at its top.
        assertEquals(0, detail.findViewById(R.id.scroll_main).getScrollY());
        detail.findViewById(R.id.btn_purchase).performClick();
        Drive.settle();
        // The server stores pack ids as Long values, so 2L is checked. The local list holds
        // strings, so "2" is checked next.
        assertTrue(Drive.until(() -> RelationEndpoints.ids(Drive.user, WalletEndpoints.STICKERS).contains(2L), 15000));
        assertTrue(Drive.until(() -> StickerUtils.getMyStickerIdList().contains("2"), 15000));
        // The result intent sent back to the caller carries type "download".
        assertEquals("download", shadowOf(detail).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void myPacksListTheOwnedOnesAndDownloadThem() throws Exception {
        // Ownership of packs 1 and 3 is set on the server before startMain, so the list loaded by
        // the screen includes them.
        RelationEndpoints.ids(Drive.user, WalletEndpoints.STICKERS).add(1L);
        RelationEndpoints.ids(Drive.user, WalletEndpoints.STICKERS).add(3L);
        Drive.startMain();
        MyPurchasedStickerPacksActivity packs = Robolectric.buildActivity(MyPurchasedStickerPacksActivity.class).setup().get();
        assertTrue(Drive.until(() -> Drive.texts(packs).contains("[Hello]") && Drive.texts(packs).contains("[Cats]"), 15000));
        ListView list = packs.findViewById(R.id.listView);
        // Taps the operation button in the second row, which the test expects to be pack 3
        // ("Cats").
        list.getChildAt(1).findViewById(R.id.txt_operation).performClick();
        assertTrue(Drive.until(() -> StickerUtils.getMyStickerIdList().contains("3"), 15000));
        // Once the download finishes, the row's button text becomes the "downloaded" string.
        assertTrue(Drive.texts(packs).contains("[" + packs.getString(R.string.downloaded) + "]"));
    }
}
