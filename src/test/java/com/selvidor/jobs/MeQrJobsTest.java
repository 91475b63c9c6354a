/*
 * A Robolectric test of the QR screen with a simulated back camera: a code read by the camera is
 * handed to the screen, and a picture chosen from the album is decoded. A scanned share link for a
 * user is checked through the Dart router call it produces. A picture holding a web link is
 * checked through the WebViewActivity it starts. qrPicture builds such a picture with ZXing and
 * saves it as a PNG file for the album result. The engine is reset after the test.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;


import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvidor.R;
import com.selvidor.modules.gallery.SelectImagesActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.qrcode.QRActivity;

import io.flutter.plugin.common.MethodCall;
import me.rela.rf_s_bridge.proto3.RfSNavigation;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;

/** The QR screen on a host with a camera: a scanned user card opens the profile, an album picture with a web QR the web page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MeQrJobsTest {

    @After
    public void freshEngine() throws Exception {
        Drive.freshEngine();
    }

    /** A QR picture of `text`, saved as a PNG file (what the album gives back). */
    static String qrPicture(String text) throws Exception {
        // ZXing encodes the text into a 300x300 matrix, which is copied pixel by pixel into a
        // bitmap of the same size, set bits black and all others white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // A temp file with a .png suffix; its path is what the album result carries under
        // local_image_path.
        File f = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void scanOpensUserCardAndAlbumPictureOpensWebPage() throws Exception {
        // A back-facing camera at id 0, the camera feature and the camera permission are all set
        // before the screen opens.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Drive.startMain();
        Drive.call("meAction", RfSRpcMe.RfS_ActionsMe.newBuilder().setAction(RfSRpcMe.RfS_ActionsMe.Actions.SCAN_QR)
                .setRpc(Drive.rpc("meAction", "{}")).build());
        QRActivity qr = Drive.next(main);
        assertTrue(Drive.texts(qr), Drive.texts(qr).contains(qr.getString(R.string.qr_activity_tip_show)));
        assertTrue(Drive.shows(qr.findViewById(R.id.lin_back)));

        // the camera view hands each code it reads to its listener, the screen
        qr.onQRCodeRead("https://www.app.example/mobile/share/user.html?userId=4242", null);
        Drive.settle();
        boolean profile = false;
        // Every call sent to Dart on the router channel is parsed as navigation parameters. The
        // check passes if any one of them goes to /me/userInfo with 4242 in its arguments.
        for (MethodCall c : Drive.dart().getCallsToDart("dart.rela.me/rf_s_bridge/router")) {
            RfSNavigation.RfS_NavigationParameter p = RfSNavigation.RfS_NavigationParameter.parseFrom((byte[]) c.arguments);
            profile |= "/me/userInfo".equals(p.getRouteUri()) && p.getArgs().contains("4242");
        }
        assertTrue(profile);

        Drive.tap(qr, qr.getString(R.string.qr_activity_album));
        ShadowActivity.IntentForResult pick = shadowOf(qr).getNextStartedActivityForResult();
        assertEquals(SelectImagesActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The album result comes back with code 10005 and the path of a fresh QR picture of a web
        // link. Decoding it must start WebViewActivity with that exact link as its url extra.
        shadowOf(qr).receiveResult(pick.intent, 10005,
                new Intent().putExtra("local_image_path", qrPicture("https://www.example.org/event?id=7")));
        Intent web = shadowOf(qr).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.org/event?id=7", web.getStringExtra("url"));
    }
}
