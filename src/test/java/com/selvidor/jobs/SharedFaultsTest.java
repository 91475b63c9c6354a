package com.selvidor.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.style.ImageSpan;

import com.selvidor.app.TestRelaApplication;
import com.selvidor.app.TheLApp;
import com.selvidor.imp.follow.FollowStatusChangedImpl;
import com.selvidor.modules.gallery.SelectImagesActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.AreaE;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.Answer;
import com.selvidor.stub.server.QiniuStorage;
import com.selvidor.utils.EmojiUtils;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.ShareFileUtils;

import io.flutter.embedding.engine.dart.DartExecutor;
import me.rela.rf_s_bridge.proto3.RfSRpcLogin;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Faults that stopped many jobs at once: Firebase at run time, uploads, relation sync, emoji. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedFaultsTest {

    @Test
    @Config(application = TestRelaApplication.class)
    public void flutterLoginHandOffCompletes() throws Exception {
        Drive.startMain();
        Account u = Accounts.create("86", "13911112222");
        u.nickName = u.userName = u.roleName = "Ann";
        u.avatar = "http://127.0.0.1:18733/qiniu/a.jpg";
        String data = GsonUtils.createJsonString(Answer.map("isFirstSignIn", false, "key", Accounts.signIn(u),
                "auth", Answer.map("cell", u.cell), "user", u.toUserJson()));

        Drive.call("loginAction", RfSRpcLogin.RfS_ActionsLogin.newBuilder()
                .setAction(RfSRpcLogin.RfS_ActionsLogin.Actions.LOGIN_SUCCESS).setRpc(Drive.rpc("loginAction", data)).build());

        assertTrue(ShareFileUtils.getBoolean("has_logged", false));
        assertTrue(Drive.rpcsToDart().toString(), Drive.rpcsToDart().contains("EventLogin"));
    }

    @Test
    @Config(application = Drive.SignedInApp.class)
    public void backgroundImageUploadsToStorageAndIsSetOnTheServer() throws Exception {
        MainActivity main = Drive.startMain();
        DartExecutor.Reply reply = Drive.dart().invokeNative(Drive.BRIDGE, "meAction", RfSRpcMe.RfS_ActionsMe.newBuilder()
                .setAction(RfSRpcMe.RfS_ActionsMe.Actions.CHANGE_BG_IMAGE).setRpc(Drive.rpc("meAction", "{}")).build().toByteArray());
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SelectImagesActivity.class.getName(), picker.getComponent().getClassName());

        File picture = new File(TheLApp.getContext().getCacheDir(), "bg.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(picker, 10005, new Intent().putExtra("local_image_path", picture.getPath()));
        assertTrue(Drive.until(reply::isDone, 10000));

        String url = Drive.replyJson(reply);
        assertTrue(url, url.startsWith("http://127.0.0.1:18733/qiniu/app/bgimage/" + Drive.user.id + "/"));
        assertTrue(Drive.until(() -> url.equals(Drive.user.data.get(AreaE.BG_IMAGE)), 15000));
        byte[] stored = QiniuStorage.file(url.substring("http://127.0.0.1:18733/qiniu/".length()));
        assertArrayEquals(java.nio.file.Files.readAllBytes(picture.toPath()), stored);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(stored, in.readAllBytes());
        }
    }

    @Test
    @Config(application = Drive.SignedInApp.class)
    public void relationSyncSavesAMutualFollowAsFriend() {
        Drive.startMain();
        Account other = Accounts.create("86", "13922223333");
        AreaE.follow(Drive.user, other, true);
        AreaE.follow(other, Drive.user, true);

        FollowStatusChangedImpl.getSingeUserRelation(String.valueOf(other.id), "other", "");

        assertTrue(Drive.until(() -> FollowStatusChangedImpl.isRelationFriend(String.valueOf(other.id)), 15000));
    }

    @Test
    @Config(application = Drive.SignedInApp.class)
    public void emojiKeysShowAsImagesAfterStart() {
        Drive.startMain();
        EmojiUtils emoji = EmojiUtils.getInstace(EmojiUtils.DEFAULT_SIZE);
        assertEquals(9, emoji.getEmojis().size());

        CharSequence text = emoji.getExpressionString(TheLApp.getContext(), "hi [smile] and [unknown]");
        ImageSpan[] spans = ((android.text.Spanned) text).getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, ((android.text.Spanned) text).getSpanStart(spans[0]));
    }
}
