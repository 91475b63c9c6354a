/*
 * These Robolectric tests drive the app's media flows end to end. Dart calls over the bridge
 * (release, me and discover actions) start pickers, crop screens and the video cut screen. The
 * test plays the user's taps and the system's results by hand, then checks the JSON reply Dart
 * receives, the files written and the stub server's state. Robolectric does not route activity
 * results, so each flow peeks the started intent before moving on with Drive.next and later passes
 * the finished screen's result back with receiveResult. setUp gives every test granted media
 * permissions, mounted shared storage over the app's folders, and a MediaStore that addImage
 * fills.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.VideoView;
import android.widget.TextView;

import android.provider.MediaStore;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.selvidor.constants.TheLConstants;
import com.selvidor.R;
import com.selvidor.modules.corp_image.CropImage2Activity;
import com.selvidor.modules.login.LoginEventManager;
import com.selvidor.modules.login.init_info.InitUserInfoActivity;
import com.selvidor.modules.select_image.SelectLocalImagesActivity;
import com.selvidor.network.api.loginapi.bean.SignInBean;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.Answer;
import com.selvidor.stub.server.QiniuStorage;
import com.selvidor.ui.dialog.LoadingActivity;
import com.selvidor.utils.ActivityDialogUtils;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.FileUtils;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.fileChooser.RequestCameraPermissionActivity;
import com.selvidor.modules.gallery.SelectImagesActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.userinfo.CoverPreviewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import io.flutter.embedding.engine.dart.DartExecutor;
import me.rela.rf_s_bridge.proto3.RfSRpcDiscover;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;
import video.com.relavideolibrary.Utils.FileManager;
import video.com.relavideolibrary.surface.CutActivity;
import me.rela.rf_s_bridge.proto3.RfSRpcRelease;

/** Media pickers, crop and video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = DebugFreshApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MediaJobsTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every storage, media and camera permission up front, the partial-access one as a
        // raw string, so pickers list the added images instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA,
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        // Reports shared storage as mounted, so code that checks the state treats it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a device, the app's external files (TheLConstants' folders, made once per JVM) lie
        // under the shared storage root
        java.nio.file.Path root = java.nio.file.Paths.get(app.getExternalFilesDir(null).getPath());
        // Climbs from the app's external files dir until it is an ancestor of F_ROOTPATH; e.g.
        // with files dir /s/Android/data/p/files and F_ROOTPATH /s/app, the loop stops at /s.
        while (!java.nio.file.Paths.get(TheLConstants.F_ROOTPATH).startsWith(root)) {
            root = root.getParent();
        }
        // That common ancestor becomes the external storage root, so the app's folders and the
        // media the fake store lists share one tree.
        ShadowEnvironment.setExternalStorageDirectory(root);
        MediaStoreOnDevice.install();
    }

    /**
     * Wraps a JSON payload in a release RPC and calls the native bridge as Dart would; the
     * returned reply completes later, once the native side answers.
     */
    private static DartExecutor.Reply release(RfSRpcRelease.RfS_ActionsRelease.Actions action, String json) {
        return Drive.dart().invokeNative(Drive.BRIDGE, "releaseAction", RfSRpcRelease.RfS_ActionsRelease.newBuilder()
                .setAction(action).setRpc(Drive.rpc("", json)).build().toByteArray());
    }

    /**
     * Breadth-first search of the window's views for the first TextView whose whole text equals
     * text, so the shallowest match wins; it returns null when none matches.
     */
    private static View withText(Activity a, String text) {
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(a.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    /**
     * populateItems makes the shadow grid build its child views; the child index is the position
     * minus the first visible one, and the adapter's id is passed on just as a real tap would pass
     * it.
     */
    private static void tap(GridView grid, int position) {
        shadowOf(grid).populateItems();
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
        Drive.settle();
    }

    /** Dart asks for photos; two picked in the gallery come back as the reply. */
    @Test
    public void galleryPickerRepliesWithThePickedImages() throws Exception {
        // Three images in two albums with different widths, so the widths in the reply show which
        // images came back.
        MediaStoreOnDevice.addImage("Camera", "a.jpg", 64, 48, Color.RED);
        MediaStoreOnDevice.addImage("Camera", "b.jpg", 40, 80, Color.BLUE);
        MediaStoreOnDevice.addImage("Screenshots", "c.jpg", 30, 30, Color.GREEN);
        MainActivity main = Drive.startMain();
        // A count of 2 sets how many images the picker accepts.
        DartExecutor.Reply reply = release(RfSRpcRelease.RfS_ActionsRelease.Actions.SELECT_PHOTOS, "{\"count\":2}");
        // Peeking leaves the intent queued for Drive.next; this same intent is needed later to
        // deliver the result to main.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        SelectImagesActivity picker = Drive.next(main);
        GridView grid = picker.findViewById(R.id.id_gridView);
        // The grid fills asynchronously, so the test waits until all three images are listed.
        assertTrue(Drive.until(() -> grid.getAdapter().getCount() == 3, 15000));
        tap(grid, 1);
        tap(grid, 0);
        // The reply's widths, 40 and 30, belong to b.jpg and c.jpg, so position 2 holds a.jpg, and
        // this third tap adds nothing.
        tap(grid, 2); // over the limit of 2: ignored
        String texts = Drive.texts(picker);
        // The picker's counter reads "(2)]" after two accepted picks.
        assertTrue(texts, texts.contains("(2)]"));
        picker.findViewById(R.id.complete).performClick();
        assertTrue(Drive.until(picker::isFinishing, 15000));
        assertEquals(10005, shadowOf(picker).getResultCode());
        // Hands the picker's result to main with the intent peeked earlier, which is what lets the
        // pending reply complete.
        shadowOf(main).receiveResult(started, 10005, shadowOf(picker).getResultIntent());
        assertTrue(Drive.until(reply::isDone, 15000));
        JSONArray images = new JSONArray(Drive.replyJson(reply));
        assertEquals(2, images.length());
        assertEquals(40, images.getJSONObject(0).getInt("width"));
        assertEquals(30, images.getJSONObject(1).getInt("width"));
        // a copy into a folder that isn't there fails, and says so
        File source = File.createTempFile("pic", ".jpg");
        // copyFile returns false when the target's parent folder was never created: source path
        // plus ".missing" is such a folder.
        assertFalse(FileUtils.copyFile(source, new File(source.getPath() + ".missing", "copy.jpg")));
    }

    /** Dart asks for photos; one taken with the camera (turned a quarter by its EXIF) comes back upright with its size. */
    @Test
    public void cameraPhotoRepliesWithItsSize() throws Exception {
        MainActivity main = Drive.startMain();
        DartExecutor.Reply reply = release(RfSRpcRelease.RfS_ActionsRelease.Actions.SELECT_PHOTOS, "{\"count\":1}");
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        SelectImagesActivity picker = Drive.next(main);
        GridView grid = picker.findViewById(R.id.id_gridView);
        grid.performItemClick(null, -1, 0); // the camera
        // The camera tile starts a capture intent; the test plays the camera app's part by writing
        // to its EXTRA_OUTPUT uri.
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = picker.getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The written bytes land under F_TAKE_PHOTO_ROOTPATH, named by the uri's last segment.
        File taken = new File(TheLConstants.F_TAKE_PHOTO_ROOTPATH, uri.getLastPathSegment());
        android.media.ExifInterface exif = new android.media.ExifInterface(taken.getPath());
        // EXIF orientation 6 marks a quarter turn, so the 64x48 shot reads upright as 48 wide and
        // 64 high.
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // A capture result alone finishes the picker with 10005, without any grid pick, and shows
        // no toast.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(10005, shadowOf(picker).getResultCode());
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(started, 10005, shadowOf(picker).getResultIntent());
        assertTrue(Drive.until(reply::isDone, 15000));
        JSONObject image = new JSONArray(Drive.replyJson(reply)).getJSONObject(0);
        assertEquals(48, image.getInt("width"));
        assertEquals(64, image.getInt("height"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // Decoding only the bounds of imageName shows the file itself was rewritten upright, not
        // just its reported size.
        BitmapFactory.decodeFile(image.getString("imageName"), o);
        assertEquals(48, o.outWidth);
    }

    /** Writes one PNG chunk: length, type, data, CRC. */
    private static void chunk(java.io.DataOutputStream png, String type, byte[] data) throws Exception {
        // The CRC covers the chunk type and data but not the length, as the PNG format defines.
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        png.writeInt(data.length);
        png.write(type.getBytes());
        png.write(data);
        // getValue returns a long; the cast keeps its low 32 bits, which writeInt writes
        // big-endian.
        png.writeInt((int) crc.getValue());
    }

    /** A picked image too big to keep (a 10000x10000 PNG cut off before its pixels) can't be shrunk: the loading closes, the picker says so and stays. */
    @Test
    public void unshrinkablePickLeavesThePickerUsable() throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream png = new java.io.DataOutputStream(bytes);
        // The eight-byte PNG signature.
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // Header data: width and height 10000, then bit depth 8, colour type 2 (RGB) and zero
        // compression, filter and interlace; decoded at four bytes a pixel that is 400,000,000
        // bytes.
        chunk(png, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(10000).putInt(10000).put(new byte[]{8, 2, 0, 0, 0}).array());
        // The data chunk holds only a two-byte zlib header, so no pixel data follows.
        chunk(png, "IDAT", new byte[]{0x78, (byte) 0x9c});
        chunk(png, "IEND", new byte[0]);
        // addImage registers an 8x8 image and returns its file; overwriting that file keeps the
        // store's entry but swaps in the huge truncated PNG.
        Files.write(MediaStoreOnDevice.addImage("Camera", "huge.png", 8, 8, Color.RED).toPath(), bytes.toByteArray());
        MainActivity main = Drive.startMain();
        // The reply is not kept: this test checks only the picker.
        release(RfSRpcRelease.RfS_ActionsRelease.Actions.SELECT_PHOTOS, "{\"count\":1}");
        SelectImagesActivity picker = Drive.next(main);
        GridView grid = picker.findViewById(R.id.id_gridView);
        assertTrue(Drive.until(() -> grid.getAdapter().getCount() == 1, 15000));
        tap(grid, 0);
        picker.findViewById(R.id.complete).performClick();
        // The loading dialog is up right after Complete and must close once the conversion fails.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Drive.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 15000));
        assertEquals("选择的图片转换失败", ShadowToast.getTextOfLatestToast());
        // The picker stays open for another pick.
        assertFalse(picker.isFinishing());
    }

    /** Dart's earlier selection holds an image of unknown size: the picker says so and still replies. */
    @Test
    public void earlierImageWithoutSizeIsStillReplied() throws Exception {
        MediaStoreOnDevice.addImage("Camera", "a.jpg", 64, 48, Color.RED);
        MainActivity main = Drive.startMain();
        // The earlier selection holds one image given only by path, with no width or height; with
        // the one new tap the reply holds two entries.
        DartExecutor.Reply reply = release(RfSRpcRelease.RfS_ActionsRelease.Actions.SELECT_PHOTOS, "{\"count\":2,\"images\":[{\"imageName\":\"/old.jpg\"}]}");
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        SelectImagesActivity picker = Drive.next(main);
        GridView grid = picker.findViewById(R.id.id_gridView);
        assertTrue(Drive.until(() -> grid.getAdapter().getCount() == 1, 15000));
        tap(grid, 0);
        picker.findViewById(R.id.complete).performClick();
        assertTrue(Drive.until(picker::isFinishing, 15000));
        // The failure toast appears, yet the picker still finishes and replies.
        assertEquals("选择的图片转换失败", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(started, 10005, shadowOf(picker).getResultIntent());
        assertTrue(Drive.until(reply::isDone, 15000));
        assertEquals(2, new JSONArray(Drive.replyJson(reply)).length());
    }

    /** A new user's profile screen picks an avatar in the local picker and crops it square. */
    @Test
    public void newUserPicksAndCropsAnAvatar() throws Exception {
        // A 120x80 image, so a square crop is 80x80, the shorter side.
        MediaStoreOnDevice.addImage("Camera", "me.jpg", 120, 80, Color.MAGENTA);
        MainActivity main = Drive.startMain();
        // the app's own sign-in end for a new account (no nickname yet)
        LoginEventManager.loginCallback(main, GsonUtils.getObject("{\"data\":" + GsonUtils.createJsonString(Answer.map(
                "isFirstSignIn", true, "key", Accounts.signIn(Drive.user), "auth", Answer.map("cell", Drive.user.authCell()),
                "user", Drive.user.toUserJson())) + "}", SignInBean.class));
        Activity profile = Drive.next(main);
        assertEquals(InitUserInfoActivity.class, profile.getClass());
        profile.findViewById(R.id.img_avatar).performClick();
        Intent toPicker = shadowOf(profile).peekNextStartedActivityForResult().intent;
        SelectLocalImagesActivity picker = Drive.next(profile);
        String texts = Drive.texts(picker);
        assertTrue(texts, texts.contains("[Albums]") && texts.contains("[Preview]"));
        GridView grid = picker.findViewById(R.id.id_gridView);
        // The camera tile takes position 0, so position 1 is the photo.
        assertTrue(Drive.until(() -> grid.getAdapter().getCount() == 2, 15000)); // camera tile + 1
        tap(grid, 1);
        Intent toCrop = shadowOf(picker).peekNextStartedActivityForResult().intent;
        CropImage2Activity crop = Drive.next(picker);
        crop.findViewById(R.id.sure).performClick();
        Drive.settle();
        // The crop's result is handed back to the picker by hand; the picker then finishes with
        // 666 and the cropped file's path.
        shadowOf(picker).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertEquals(666, shadowOf(picker).getResultCode());
        String path = shadowOf(picker).getResultIntent().getStringExtra("local_image_path");
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // 120x80 cropped square gives 80x80.
        assertEquals(80, o.outWidth);
        assertEquals(80, o.outHeight);
        // Delivers the picker's result to the profile screen so its handler runs with the path.
        shadowOf(profile).receiveResult(toPicker, 666, shadowOf(picker).getResultIntent());
    }

    /**
     * Sends CHANGE_AVATAR with an empty JSON object over the me bridge; the reply completes with
     * the uploaded url, or "" when the pick is cancelled.
     */
    private static DartExecutor.Reply changeAvatar() {
        return Drive.dart().invokeNative(Drive.BRIDGE, "meAction", RfSRpcMe.RfS_ActionsMe.newBuilder()
                .setAction(RfSRpcMe.RfS_ActionsMe.Actions.CHANGE_AVATAR).setRpc(Drive.rpc("", "{}")).build().toByteArray());
    }

    /** Taps the picker's only photo and the crop screen's "sure". */
    private static void pickAndCrop(SelectImagesActivity picker) throws Exception {
        // Expects exactly one listed photo, so each caller adds one image; it does not wait after
        // "sure", and callers wait on their own outcome.
        GridView grid = picker.findViewById(R.id.id_gridView);
        assertTrue(Drive.until(() -> grid.getAdapter().getCount() == 1, 15000));
        tap(grid, 0);
        CropImage2Activity crop = Drive.next(picker);
        crop.findViewById(R.id.sure).performClick();
    }

    /** Dart changes the avatar: picked, cropped, uploaded, and the url is the reply; a cancelled pick answers "". */
    @Test
    public void avatarCropIsUploadedAndReplied() throws Exception {
        MediaStoreOnDevice.addImage("Camera", "face.jpg", 90, 60, Color.CYAN);
        MainActivity main = Drive.startMain();
        DartExecutor.Reply reply = changeAvatar();
        pickAndCrop(Drive.next(main));
        assertTrue(Drive.until(reply::isDone, 10000));
        String url = Drive.replyJson(reply);
        // The stored object's key is the part of the url after PATH and its slash; e.g.
        // ".../PATH/k" gives "k".
        byte[] stored = QiniuStorage.file(url.substring(url.indexOf(QiniuStorage.PATH + "/") + QiniuStorage.PATH.length() + 1));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(stored, 0, stored.length, o);
        // 90x60 cropped square is 60x60.
        assertEquals(60, o.outWidth);
        assertEquals(60, o.outHeight);
        // The stub server's user record takes the new url asynchronously, so the test polls.
        assertTrue(Drive.until(() -> url.equals(Drive.user.avatar), 15000));
        Drive.backToMain();

        // the next pick is cancelled: Dart hears "", and a nearby cover cropped afterwards leaves the avatar alone
        DartExecutor.Reply cancelled = changeAvatar();
        Intent toPicker = shadowOf(main).peekNextStartedActivityForResult().intent;
        SelectImagesActivity picker = Drive.next(main);
        picker.findViewById(R.id.cancel).performClick();
        // Passes on the picker's own cancel code with no data, which should make the reply "".
        shadowOf(main).receiveResult(toPicker, shadowOf(picker).getResultCode(), null);
        assertTrue(Drive.until(cancelled::isDone, 10000));
        assertEquals("", Drive.replyJson(cancelled));
        Drive.backToMain();
        // NEARBY_COVER opens the cover preview; its Complete button and then the photo entry of
        // the dialog it shows lead to the same picker and crop.
        Drive.dart().invokeNative(Drive.BRIDGE, "discoverAction", RfSRpcDiscover.RfS_ActionsDiscover.newBuilder()
                .setAction(RfSRpcDiscover.RfS_ActionsDiscover.Actions.NEARBY_COVER).setRpc(Drive.rpc("", "{}")).build().toByteArray());
        CoverPreviewActivity cover = Drive.next(main);
        Drive.tap(cover, cover.getString(R.string.complete));
        Drive.tap(Drive.find(MeViews.dialog().getWindow().getDecorView(), cover.getString(R.string.chat_activity_photo)));
        pickAndCrop(Drive.next(cover));
        // The cover crop ends in the cover screen's result; the check below shows it left the
        // avatar as it was.
        assertTrue(Drive.until(() -> shadowOf(cover).getResultIntent() != null, 15000));
        assertEquals(url, Drive.user.avatar);
    }

    /** Plays the video gallery that Dart's RECORD_VIDEO opened: the clip is picked, and the cut screen it starts is returned. */
    private static CutActivity cutScreen(MainActivity main, File clip) throws Exception {
        // The video gallery asks the system for content with GET_CONTENT; the test answers with
        // the clip's file uri.
        Activity gallery = Drive.next(main);
        Intent pick = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Intent[] toCut = new Intent[1];
        // The gallery starts the cut screen asynchronously; the one-slot array lets the lambda
        // hand the intent out, since lambdas capture only effectively final locals.
        assertTrue(Drive.until(() -> (toCut[0] = shadowOf(gallery).getNextStartedActivity()) != null, 15000));
        assertEquals(CutActivity.class.getName(), toCut[0].getComponent().getClassName());
        // Robolectric does not launch started activities, so the cut screen is built from its
        // intent and set up here.
        return Robolectric.buildActivity(CutActivity.class, toCut[0]).setup().get();
    }

    /** Dart records a video: gallery, then the cut screen: Cancel answers "", Save trims the clip and answers the cut. */
    @Test
    public void videoGalleryAndCutReplyToDart() throws Exception {
        MainActivity main = Drive.startMain();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Eight bytes that start an MP4 ftyp box; the clip's playback data comes from the media
        // shadows below.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        DartExecutor.Reply cancelled = release(RfSRpcRelease.RfS_ActionsRelease.Actions.RECORD_VIDEO, "{}");
        withText(cutScreen(main, video), "Cancel").performClick();
        assertTrue(Drive.until(cancelled::isDone, 10000));
        assertEquals("", Drive.replyJson(cancelled));
        Drive.backToMain();

        DartExecutor.Reply reply = release(RfSRpcRelease.RfS_ActionsRelease.Actions.RECORD_VIDEO, "{}");
        CutActivity cut = cutScreen(main, video);
        // the clip's data as the media shadows read it: 5 s to play, one video track of samples to copy
        String copied = cut.getIntent().getStringExtra("cut video path");
        // A duration of 5000 ms, which the range label shows as 00:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copied), new ShadowMediaPlayer.MediaInfo(5000, 0));
        byte[] samples = "the clip's video samples".getBytes();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(copied), MediaFormat.createVideoFormat("video/avc", 640, 360), samples);
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(copied);
        player.prepare();
        ViewGroup trimmer = cut.findViewById(R.id.timeLine);
        // VideoView does not play under Robolectric, so the first child's prepared listener is
        // called by hand with a player prepared from the shadowed source.
        shadowOf((VideoView) trimmer.getChildAt(0)).getOnPreparedListener().onPrepared(player);
        Drive.settle();
        String texts = Drive.texts(cut);
        assertTrue(texts, texts.contains("00:00 – 00:05 (00:05)"));
        // a range under one second is refused with the screen's message
        SeekBar end = (SeekBar) trimmer.getChildAt(3);
        end.setProgress(600);
        withText(cut, "Save").performClick();
        assertEquals("Choose at least one second", ShadowToast.getTextOfLatestToast());
        end.setProgress(4000);
        withText(cut, "Save").performClick();
        // the trim runs on its own thread; the main looper stays still until the cut file's metadata
        // (the rotated 640x360 of the clip) and first frame are given, then CutActivity reads them
        File[] cuts = new File[0];
        // Polls up to 500 times at 20 ms, about 10 s, for a cut_ file at least as long as the
        // samples, since the trim writes it on its own thread.
        for (int i = 0; i < 500 && (cuts.length == 0 || cuts[0].length() < samples.length); i++) {
            Thread.sleep(20);
            cuts = new File(FileManager.getOtherFile("")).listFiles((dir, name) -> name.startsWith("cut_"));
        }
        String cutPath = cuts[0].getPath();
        // Duration 4000 ms, and 640x360 with rotation 90, so the width answered is 360.
        ShadowMediaMetadataRetriever.addMetadata(cutPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(cutPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(cutPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(cutPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFFE03830);
        // A frame in one colour, 0xFFE03830, which comes back as main colour "#e03830".
        ShadowMediaMetadataRetriever.addFrame(cutPath, 1, frame);
        assertTrue(Drive.until(reply::isDone, 15000));
        JSONObject result = new JSONObject(Drive.replyJson(reply));
        // The cut file holds exactly the bytes the extractor's track gave.
        assertArrayEquals(samples, Files.readAllBytes(new File(result.getString("final video path")).toPath()));
        assertEquals("360", result.getString("return width"));
        assertEquals("#e03830", result.getString("return main color"));
        assertNotNull(BitmapFactory.decodeFile(result.getString("return thumbnail")));
    }

    /** The camera permission screen asks, announces the answer and closes; the app's file provider serves its files. */
    @Test
    public void cameraPermissionAndFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup creates and resumes the screen, which asks for CAMERA at once.
        ActivityController<RequestCameraPermissionActivity> c = Robolectric.buildActivity(RequestCameraPermissionActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // Answers with 0, PERMISSION_GRANTED; the screen then finishes and sends the broadcast
        // checked first below.
        c.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertTrue(c.get().isFinishing());
        assertEquals("action_request_camera_permission_denied", shadowOf(app).getBroadcastIntents().get(0).getAction());

        // the camera writes the photo through the uri the app's provider gives it
        DeviceUtils.captureImage(c.get(), "shot.jpg");
        Intent capture = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", uri.getScheme());
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write("jpeg".getBytes());
        }
        // The bytes written through the content uri land in F_TAKE_PHOTO_ROOTPATH as shot.jpg.
        assertEquals("jpeg", new String(Files.readAllBytes(new File(TheLConstants.F_TAKE_PHOTO_ROOTPATH, "shot.jpg").toPath())));
    }

    /** The loading overlay opens without Back, and closing it closes it; closed before it shows, it never shows. */
    @Test
    public void loadingOverlayOpensAndCloses() throws Exception {
        MainActivity main = Drive.startMain();
        // Opens the loading overlay as its own activity.
        ActivityDialogUtils.showLoadingNoBack(main);
        LoadingActivity loading = Drive.next(main);
        assertNotNull(loading);
        // Back is ignored, so the overlay stays.
        loading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(loading.isFinishing());
        ActivityDialogUtils.closeLoading();
        assertTrue(loading.isFinishing());

        // Closing right after opening, before the overlay activity exists, makes that activity
        // finish as soon as it is created.
        ActivityDialogUtils.showLoading(main);
        ActivityDialogUtils.closeLoading();
        LoadingActivity late = Drive.next(main);
        assertTrue(late.isFinishing());
    }
}
