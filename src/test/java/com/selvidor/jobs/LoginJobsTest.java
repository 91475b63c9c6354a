package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.app.TestRelaApplication;
import com.selvidor.constants.QueueConstants;
import com.selvidor.modules.login.LoginEventManager;
import com.selvidor.modules.login.init_info.InitUserInfoActivity;
import com.selvidor.modules.login.login_register.LoginRegisterActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.select_country.SMSSelectCountryActivity;
import com.selvidor.network.api.loginapi.bean.SignInBean;
import com.selvidor.stub.server.Account;
import com.selvidor.stub.server.Accounts;
import com.selvidor.stub.server.Answer;
import com.selvidor.ui.imageviewer.cropiwa.image.CropIwaResultReceiver;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.ShareFileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Signing in from a signed-out start with a phone number: the phone screen, its country picker, the new user's profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestRelaApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LoginJobsTest {

    @After
    public void freshProcess() throws Exception {
        SettingsViews.freshProcess();
    }

    /** The phone login screen: nothing in the tree starts types 0/1, so its own start (the static starter). */
    private static LoginRegisterActivity phoneLogin() throws Exception {
        MainActivity main = Drive.startMain();
        LoginRegisterActivity.startActivity(main, 0, false);
        return Drive.next(main);
    }

    /** A new number gets an SMS code, signs in, and the new account goes on to profile set-up. */
    @Test
    public void phoneNumberRegistersNewAccount() throws Exception {
        LoginRegisterActivity phone = phoneLogin();
        String cell = "137" + (10000000 + (int) (Math.random() * 89999999));
        ((EditText) phone.findViewById(R.id.et_phone_num)).setText(cell);
        // before any code was sent the button offers to send one
        Drive.tap(phone, phone.getString(R.string.login_send_code));
        assertTrue(Drive.until(() -> Accounts.smsCode("86", cell) != null, 15000));
        ((EditText) phone.findViewById(R.id.et_code_input)).setText(Accounts.smsCode("86", cell));
        phone.findViewById(R.id.txt_register).performClick();
        assertTrue(Drive.until(phone::isFinishing, 15000));

        Account created = Accounts.byCell("86", cell);
        assertNotNull(created);
        Intent next = shadowOf(phone).getNextStartedActivity();
        assertEquals(InitUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(created.id), ShareFileUtils.getString("id", ""));
    }

    /** Searching the country list and picking one sets the phone screen's calling code. */
    @Test
    public void pickCountryCode() throws Exception {
        LoginRegisterActivity phone = phoneLogin();
        phone.findViewById(R.id.rl_country).performClick();
        Intent pick = shadowOf(phone).peekNextStartedActivityForResult().intent;
        SMSSelectCountryActivity countries = Drive.next(phone);
        countries.findViewById(R.id.ivSearch).performClick();
        ((EditText) countries.findViewById(R.id.et_put_identify)).setText("Hong");
        ListView list = countries.findViewById(R.id.clCountry);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        assertTrue(countries.isFinishing());

        shadowOf(phone).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertTrue(Drive.texts(phone), Drive.texts(phone).contains("[Hong Kong (+852)]"));
    }

    /** A new account (the phone login's hand-off, LoginEventManager.loginCallback) fills in its profile (its role tags show whole); the server keeps it. */
    @Test
    public void newUserCompletesProfile() throws Exception {
        MainActivity main = Drive.startMain();
        Account account = Accounts.create("86", "136" + (10000000 + (int) (Math.random() * 89999999)));
        String data = GsonUtils.createJsonString(Answer.map("isFirstSignIn", true, "key", Accounts.signIn(account),
                "auth", Answer.map("cell", account.authCell()), "user", account.toUserJson(),
                "deregInfo", Answer.map("effectiveAt", "2026-01-01 00:00:00", "remainingSeconds", 0)));
        LoginEventManager.loginCallback(main, GsonUtils.getObject("{\"data\":" + data + "}", SignInBean.class));
        // the hand-off's extras, deregistration info included, parcel as the system carries them
        shadowOf(main).peekNextStartedActivity().writeToParcel(Parcel.obtain(), 0);
        InitUserInfoActivity profile = Drive.next(main);

        // the crop screen hands back the picked avatar
        File avatar = new File(profile.getCacheDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropIwaResultReceiver.onCropCompleted(profile, Uri.fromFile(avatar));
        Drive.settle();
        ((EditText) profile.findViewById(R.id.edit_name)).setText("Mia");
        ((EditText) profile.findViewById(R.id.edit_user_name)).setText("Mia_2026");
        // each role tag shows whole: inside its box, its word on one line
        ViewGroup tags = profile.findViewById(R.id.flowLayout);
        for (int i = 0; i < tags.getChildCount(); i++) {
            ViewGroup box = (ViewGroup) tags.getChildAt(i);
            TextView tag = (TextView) box.getChildAt(0);
            assertTrue(tag.getText() + " cut off", tag.getLeft() >= 0 && tag.getTop() >= 0
                    && tag.getRight() <= box.getWidth() && tag.getBottom() <= box.getHeight() && tag.getLineCount() == 1);
        }
        tags.getChildAt(0).performClick();
        profile.findViewById(R.id.button_login).performClick();

        assertTrue(Drive.until(() -> "Mia".equals(account.nickName), 10000));
        assertEquals("mia_2026", account.userName);
        assertEquals(String.valueOf(QueueConstants.roleList.get(0).listPoi), account.roleName);
        assertTrue(account.avatar, account.avatar.endsWith(".jpg"));
        assertTrue(Drive.until(() -> ShareFileUtils.getBoolean("has_logged", false), 15000));
        Intent home = shadowOf(profile).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
