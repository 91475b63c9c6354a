/*
 * Shows the current user's profile QR code and, in the other mode, reads QR codes from the camera
 * or from a picture picked in the gallery. onCreate builds the code bitmap from the share URL plus
 * the stored user id, loads the avatar, and calls switchUI, which flips scanType from its initial
 * 1 to 0, so the screen opens in scan mode. The camera starts in setListener and onResume and
 * stops in onPause. Decoded text from onQRCodeRead or from a picked picture goes to
 * jumpToUserInfoPage, which opens a user profile, a web page, or re-enables scanning. scanEnable
 * blocks repeat handling until onResume or an unrecognised result sets it again.
 */
package com.selvidor.modules.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.modules.gallery.SelectImagesActivity;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.utils.AppUsageCheckListUtils;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.QRUtils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

public class QRActivity extends BaseActivity implements View.OnClickListener, QRCodeReaderView.OnQRCodeReadListener {

    /**
     * The encoded code is this URL plus a userId query; jumpToUserInfoPage recognises a scan as a
     * profile link by matching this URL's host and path.
     */
    public static final String URL = "http://www.app.example/mobile/share/user.html";
    private String event_id_qr_scan_count = "qr_scan_count";
    private TextView btn_photo;
    private LinearLayout switch_container;
    private ImageView img_qr;
    private LinearLayout lin_avatar;
    private ImageView img_avatar;
    private TextView txt_tip;
    private ImageView img_switch_scan;
    private SimpleDraweeView img_switch_avatar;
    private RelativeLayout rl_img_qr;

    /**
     * Camera reads are ignored while this is false; it becomes true in onResume and is cleared
     * once a result is routed, so a code that stays in view does not open screens repeatedly.
     */
    private boolean scanEnable = false;
    private int scanType = 1;//0 扫描二维码 1 显示二维码
    private QRCodeReaderView qrCodeReaderView;
    private Bitmap bitmapQr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_activity);
        // Must run before setListener and switchUI, which use the view fields it fills.
        findViewById();
        setListener();

        // The code is 290 dp square, converted to pixels for the current screen density; the id
        // stored under "id" becomes the userId parameter.
        bitmapQr = QRUtils.createQRImage(URL + "?userId=" + ShareFileUtils.getString("id", ""), Utils.dip2px(QRActivity.this, 290), Utils.dip2px(QRActivity.this, 290));
        img_qr.setImageBitmap(bitmapQr);
        // Both avatar views request the same 250 by 250 sized picture URL.
        img_avatar.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(ShareFileUtils.getString("avatar", ""), 250f, 250f)));
        img_switch_avatar.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(ShareFileUtils.getString("avatar", ""), 250f, 250f)));
        // Starting from scanType 1 this takes the else branch, hiding the code and setting
        // scanType to 0.
        switchUI();

        AppUsageCheckListUtils.setCameraPermissionInfo(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabled here so scanning works again after returning from a profile or web page
        // opened by an earlier scan.
        scanEnable = true;
        try {
            qrCodeReaderView.startCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The camera is released whenever the activity leaves the foreground and restarted in
            // onResume.
            qrCodeReaderView.stopCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixel memory when the activity is destroyed.
        if (bitmapQr != null && !bitmapQr.isRecycled()) {
            bitmapQr.recycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked: any result returning 10005 is taken as a picked picture
        // whose path is in the local_image_path extra.
        if (resultCode == 10005) {
            String photoPath = data.getStringExtra("local_image_path");
            Log.d("onActivityResult", "photoPath :" + photoPath);
            if (!TextUtils.isEmpty(photoPath)) {
                // A picture with no readable code yields null, which jumpToUserInfoPage ignores,
                // so no message is shown in that case.
                String result = scanLocalQRCode(photoPath);
                jumpToUserInfoPage(result);
            } else {
                Toast.makeText(this, getString(R.string.info_rechoise_photo), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 解析本地二维码
     */
    private String scanLocalQRCode(String photoPath) {
        Result result = null;
        Bitmap bitmap;
        // decodeFile returns null for an unreadable file; result then stays null and the method
        // returns null.
        bitmap = BitmapFactory.decodeFile(photoPath);
        if (bitmap != null) {
            QRCodeReader reader = new QRCodeReader();
            Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap);
            // One ARGB int per pixel, so a 1080 by 1920 picture needs 2,073,600 ints, about 8.3
            // MB, on top of the bitmap itself.
            int[] pixels = new int[bitmap2.getWidth() * bitmap2.getHeight()];
            bitmap2.getPixels(pixels, 0, bitmap2.getWidth(), 0, 0, bitmap2.getWidth(), bitmap2.getHeight());
            // ZXing turns the ARGB pixels into luminance, and HybridBinarizer turns that into
            // black and white using local thresholds before the QR reader decodes it.
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap2.getWidth(), bitmap2.getHeight(), pixels);
            BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
            // No code found, a failed checksum and a malformed code all end the method with null.
            try {
                result = reader.decode(bitmap1, hints);
            } catch (NotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (ChecksumException e) {
                e.printStackTrace();
                return null;
            } catch (FormatException e) {
                e.printStackTrace();
                return null;
            }
        }
        String tempStr = "";
        if (result != null) {
            try {
                // Text that fits in ISO-8859-1 has its bytes re-read as GB2312, turning text
                // decoded byte for byte as Latin-1 back into Chinese characters; an ASCII URL
                // comes out unchanged because GB2312 keeps ASCII bytes as they are.
                if (Charset.forName("ISO-8859-1").newEncoder().canEncode(result.toString())) {
                    tempStr = new String(result.toString().getBytes(StandardCharsets.ISO_8859_1), "GB2312");
                } else {
                    tempStr = result.toString();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        // An empty decode is reported as null, the same as a failure.
        if (!TextUtils.isEmpty(tempStr)) {
            return tempStr;
        }
        return null;
    }

    private void setListener() {
        findViewById(R.id.lin_back).setOnClickListener(this);
        qrCodeReaderView.setOnQRCodeReadListener(this);
        try {
            qrCodeReaderView.startCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The camera may keep running in both modes; onQRCodeRead drops reads unless scanType is
        // 0.
        switch_container.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
    }

    private void findViewById() {
        lin_avatar = (LinearLayout) findViewById(R.id.lin_avatar);
        img_qr = (ImageView) findViewById(R.id.img_qr);
        img_avatar = (ImageView) findViewById(R.id.img_avatar);
        img_switch_scan = (ImageView) findViewById(R.id.img_switch_scan);
        txt_tip = (TextView) findViewById(R.id.txt_tip);
        img_switch_avatar = (SimpleDraweeView) findViewById(R.id.img_switch_avatar);
        qrCodeReaderView = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        switch_container = (LinearLayout) findViewById(R.id.switch_container);
        btn_photo = (TextView) findViewById(R.id.btn_photo);
        rl_img_qr = (RelativeLayout) findViewById(R.id.rl_img_qr);
    }

    @Override
    public void onClick(View v) {
        ViewUtils.preventViewMultipleClick(v, 1000);
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.switch_container:
                switchUI();
                break;
            case R.id.btn_photo:
                // Limits the picker to one picture; its answer arrives in onActivityResult.
                Intent intent = new Intent(this, SelectImagesActivity.class);
                intent.putExtra("selectAmount", 1);
                startActivityForResult(intent, 1011);
                break;
        }
    }

    /**
     * 切换二维码和扫描界面
     */
    private void switchUI() {
        // In scan mode (0) this shows the user's code, avatar and scan icon and switches to show
        // mode (1); otherwise it does the reverse.
        if (scanType == 0) {
            rl_img_qr.setVisibility(View.VISIBLE);
            lin_avatar.setVisibility(View.VISIBLE);
            img_switch_avatar.setVisibility(View.GONE);
            img_switch_scan.setVisibility(View.VISIBLE);
            txt_tip.setText(getString(R.string.qr_activity_tip_scan));
            scanType = 1;
        } else {
            // INVISIBLE rather than GONE keeps the code's space in the layout, so the screen does
            // not shift when the modes switch.
            rl_img_qr.setVisibility(View.INVISIBLE);
            lin_avatar.setVisibility(View.INVISIBLE);
            img_switch_avatar.setVisibility(View.VISIBLE);
            img_switch_scan.setVisibility(View.GONE);
            txt_tip.setText(getString(R.string.qr_activity_tip_show));
            scanType = 0;
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Reads are handled only in scan mode and only while scanEnable is set.
        if (scanEnable && scanType == 0) {
            jumpToUserInfoPage(text);
        }
    }

    private void jumpToUserInfoPage(String result) {
        // Null or empty text returns at once and leaves scanEnable unchanged.
        if (!TextUtils.isEmpty(result)) {
            // Cleared before routing so further camera reads of the same code are ignored.
            scanEnable = false;
            Uri uri = Uri.parse(result);
            // The scheme is not checked here, so http and https share links both match; for
            // example a link ending in user.html?userId=42 opens the profile for "42", and a link
            // with no userId opens nothing and keeps scanning off until onResume.
            if ("www.app.example".equals(uri.getHost()) &&
                    "/mobile/share/user.html".equals(uri.getPath())) {
                String userId = uri.getQueryParameter("userId");
                if (!TextUtils.isEmpty(userId)) {
                    FlutterRouterConfig.Companion.gotoUserInfo(userId);
                }
            } else if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                // Any other http or https text opens in the web view, passed whole under the "url"
                // key.
                Intent intent = new Intent(this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", result);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                // Text that is not a web link (plain text or another scheme) re-enables scanning
                // so the camera can keep reading.
                scanEnable = true;
            }
        }
    }
}
