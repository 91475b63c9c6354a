/*
 * Robolectric tests cover uploading the user's pictures: background, avatar, the nearby cover and
 * the photo wall. Each flow starts from a Dart bridge action or from the photo wall delegate and
 * is given a picture made by picture(). It must end with the file in QiniuStorage, the URL set on
 * the stub server and, where Dart waits, the URL in the reply. Picker and crop results are fed in
 * by hand through receiveResult or CropIwaResultReceiver. The engine is reset after every test.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.selvidor.R;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.aboutMe.UpdatePhotoWallImagesDelegate;
import com.selvidor.modules.main.userinfo.CoverPreviewActivity;
import com.selvidor.modules.select_image.ImageBean;
import com.selvidor.network.RequestConstants;
import com.selvidor.stub.server.QiniuStorage;
import com.selvidor.stub.server.RelationEndpoints;
import com.selvidor.ui.imageviewer.cropiwa.image.CropIwaResultReceiver;

import io.flutter.embedding.engine.dart.DartExecutor;
import me.rela.rf_s_bridge.proto3.RfSRpcDiscover;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Pictures the user uploads (profile cover, photo wall, avatar and background). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MeUploadJobsTest {

    @After
    public void freshEngine() throws Exception {
        Drive.freshEngine();
    }

    /** A picked picture: a PNG of one colour (so each has its own content). */
    static String picture(int color) throws Exception {
        // The bitmap is 40x30 and filled with one colour, so different colours give different
        // files; its width of 40 is what the photo wall later records as picWidth.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /**
     * A stored URL is expected to begin with FILE_BUCKET; the rest is the key looked up in
     * storage, and the tests require a non-null result.
     */
    static byte[] stored(String url) {
        return QiniuStorage.file(url.substring(RequestConstants.FILE_BUCKET.length()));
    }

    /**
     * Sends a me action with an empty JSON body and settles, so the picker it opens has already
     * started when the pending Reply is returned.
     */
    static DartExecutor.Reply me(RfSRpcMe.RfS_ActionsMe.Actions action) {
        DartExecutor.Reply r = Drive.dart().invokeNative(Drive.BRIDGE, "meAction", RfSRpcMe.RfS_ActionsMe.newBuilder()
                .setAction(action).setRpc(Drive.rpc("meAction", "{}")).build().toByteArray());
        Drive.settle();
        return r;
    }

    /** Dart's "change background" and "change avatar": the picture is stored, set on the server, its URL answered. */
    @Test
    public void backgroundAndAvatarUploadAnswerDartWithTheirUrl() throws Exception {
        MainActivity main = Drive.startMain();
        DartExecutor.Reply bg = me(RfSRpcMe.RfS_ActionsMe.Actions.CHANGE_BG_IMAGE);
        // The background picker's result comes back with code 10005 and a local path under
        // local_image_path.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, 10005, new Intent().putExtra("local_image_path", picture(0xFF3366CC)));
        assertTrue(Drive.until(bg::isDone, 10000));
        String bgUrl = Drive.replyJson(bg);
        assertNotNull(bgUrl, stored(bgUrl));
        // The server update can come after the reply, so the BG_IMAGE value is polled.
        assertTrue(Drive.until(() -> bgUrl.equals(Drive.user.data.get(RelationEndpoints.BG_IMAGE)), 15000));

        DartExecutor.Reply avatar = me(RfSRpcMe.RfS_ActionsMe.Actions.CHANGE_AVATAR);
        // The avatar picker is started with isAvatar set. No result is fed back to main; the test
        // moves the flow on with the crop broadcast instead.
        assertTrue(shadowOf(main).getNextStartedActivityForResult().intent.getBooleanExtra("isAvatar", false));
        // the picker's crop screen ends with this broadcast
        CropIwaResultReceiver.onCropCompleted(main, Uri.fromFile(new File(picture(0xFFCC3366))));
        assertTrue(Drive.until(avatar::isDone, 10000));
        String avatarUrl = Drive.replyJson(avatar);
        assertNotNull(avatarUrl, stored(avatarUrl));
        assertTrue(Drive.until(() -> avatarUrl.equals(Drive.user.avatar), 15000));
    }

    /** Dart's nearby cover: a picked, cropped picture becomes the cover on the server and its URL goes back to Dart. */
    @Test
    public void coverChangeSetsCoverAndAnswersDart() throws Exception {
        MainActivity main = Drive.startMain();
        DartExecutor.Reply reply = Drive.dart().invokeNative(Drive.BRIDGE, "discoverAction", RfSRpcDiscover.RfS_ActionsDiscover.newBuilder()
                .setAction(RfSRpcDiscover.RfS_ActionsDiscover.Actions.NEARBY_COVER).setRpc(Drive.rpc("discoverAction", "{}")).build().toByteArray());
        Drive.settle();
        // The start is peeked and kept so the cover screen's result can be handed back to main at
        // the end.
        ShadowActivity.IntentForResult open = shadowOf(main).peekNextStartedActivityForResult();
        CoverPreviewActivity cover = Drive.next(main);
        // complete opens a dialog. Its chat_activity_photo option starts a pick with request code
        // 1003, after which the crop result is delivered to the cover screen.
        Drive.tap(cover, cover.getString(R.string.complete));
        Drive.tap(Drive.find(MeViews.dialog().getWindow().getDecorView(), cover.getString(R.string.chat_activity_photo)));
        assertEquals(1003, shadowOf(cover).getNextStartedActivityForResult().requestCode);
        CropIwaResultReceiver.onCropCompleted(cover, Uri.fromFile(new File(picture(0xFF33CC66))));
        // The cover screen sets its result once the upload is done. The URL under BUNDLE_KEY_COVER
        // must be stored and must equal the server's BG_IMAGE, the same key the background uses.
        assertTrue(Drive.until(() -> shadowOf(cover).getResultIntent() != null, 10000));
        String url = shadowOf(cover).getResultIntent().getStringExtra("BUNDLE_KEY_COVER");
        assertNotNull(url, stored(url));
        assertEquals(url, Drive.user.data.get(RelationEndpoints.BG_IMAGE));

        // Going back ends the cover screen, and its result is handed to main by hand; the Dart
        // reply must carry the same URL.
        Drive.tap(cover, cover.getString(R.string.cover_preview_back));
        shadowOf(main).receiveResult(open.intent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        assertTrue(Drive.until(reply::isDone, 15000));
        assertEquals(url, Drive.replyJson(reply));
    }

    /** Two pictures go onto the photo wall; a third replaces the first. */
    @Test
    @SuppressWarnings("unchecked")
    public void photoWallUploadsAndReplaces() throws Exception {
        Drive.startMain();
        List<String> answered = new CopyOnWriteArrayList<>();
        ArrayList<ImageBean> two = new ArrayList<>();
        for (int color : new int[]{0xFF112233, 0xFF445566}) {
            ImageBean b = new ImageBean();
            b.imageName = picture(color);
            two.add(b);
        }
        // Index -1 uploads both pictures as new entries; the callback is expected once for the
        // whole batch while the wall grows to two.
        new UpdatePhotoWallImagesDelegate(answered::add).updateImages(two, -1);
        // Reads the wall the stub server keeps for the user, creating the list if there is none
        // yet, so the wait can watch it grow.
        List<Map<String, Object>> wall = (List<Map<String, Object>>) Drive.user.data.computeIfAbsent(RelationEndpoints.PHOTOS, k -> new CopyOnWriteArrayList<>());
        assertTrue(Drive.until(() -> answered.size() == 1 && wall.size() == 2, 10000));
        for (Map<String, Object> p : wall) {
            assertNotNull(p.toString(), stored((String) p.get("picUrl")));
            assertEquals(40, p.get("picWidth"));
        }
        // Kept to prove that the later replacement changes only the first entry.
        Object second = wall.get(1).get("picUrl");

        ImageBean third = new ImageBean();
        third.imageName = picture(0xFF778899);
        ArrayList<ImageBean> one = new ArrayList<>();
        one.add(third);
        // Index 0 replaces the first entry: the second answer must be the new URL in wall[0],
        // while wall[1] keeps its old URL.
        new UpdatePhotoWallImagesDelegate(answered::add).updateImages(one, 0);
        assertTrue(Drive.until(() -> answered.size() == 2, 10000));
        assertEquals(answered.get(1), wall.get(0).get("picUrl"));
        assertEquals(second, wall.get(1).get("picUrl"));
    }
}
