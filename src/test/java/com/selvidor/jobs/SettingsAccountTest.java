/*
 * Tests the account settings screens. A screen is reached either through Flutter's rpcActions item
 * call (item) or by clicking a row on SettingActivity opened through the me actions
 * (fromSettings). Each test then drives the opened screen through its views. It checks the effect
 * on shared preferences, on what was sent to Dart, on the stub server's account data or on the
 * next started activity. SettingsViews.freshProcess runs after every test.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selvidor.R;
import com.selvidor.bean.me.MyPrivateMessageSettingBean;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.settings.LanguageSettingActivity;
import com.selvidor.modules.main.settings.ModifyPasswordActivity;
import com.selvidor.modules.main.settings.PrivateMessageSettingActivity;
import com.selvidor.modules.main.settings.SettingActivity;
import com.selvidor.modules.settings.DataManageActivity;
import com.selvidor.modules.settings.PrivacyPermissionActivity;
import com.selvidor.stub.server.SettingsEndpoints;
import com.selvidor.utils.ShareFileUtils;

import me.rela.rf_s_bridge.proto3.RfSRpcMe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Language, password, privacy and data management, as the settings page and Flutter's settings items open them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsAccountTest {

    @After
    public void freshProcess() throws Exception {
        SettingsViews.freshProcess();
    }

    /** Flutter's settings page item (rpcActions) on the started app; the screen it opens. */
    private static <T extends Activity> T item(String method) throws Exception {
        // Every call starts MainActivity itself before it asks for the screen and returns the
        // activity that was started next.
        MainActivity main = Drive.startMain();
        Drive.call("rpcActions", Drive.rpc(method, ""));
        return Drive.next(main);
    }

    private static <T extends Activity> T fromSettings(int row) throws Exception {
        // Opens SettingActivity through the SETTING me action, clicks the given row id and returns
        // the screen that row starts.
        SettingActivity settings = Drive.me(RfSRpcMe.RfS_ActionsMe.Actions.SETTING);
        settings.findViewById(row).performClick();
        return Drive.next(settings);
    }

    /** Choosing English stores the locale, tells Flutter and restarts MainActivity. */
    @Test
    public void switchLanguageToEnglish() throws Exception {
        LanguageSettingActivity language = item("languageSetting");
        assertTrue(Drive.texts(language), Drive.texts(language).contains("[English]"));
        // Row 2 is the one expected to be English, as the stored en-US below confirms; nothing is
        // applied until save is clicked.
        SettingsViews.clickRow(language.findViewById(R.id.recycleview), 2);
        language.findViewById(R.id.btn_save).performClick();
        // Lets the save's posted work finish before the stored locale and the messages to Dart are
        // checked.
        Drive.settle();
        assertEquals("en-US", ShareFileUtils.getString("localLanguage", ""));
        assertTrue(Drive.rpcsToDart().contains("EventChangeLanguage"));
        assertEquals(MainActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new password replaces the old one on the server. */
    @Test
    public void changePassword() throws Exception {
        // The server's current password is set first so that the old-password field can match it.
        SettingsEndpoints.setPassword(Drive.user, "old-secret");
        ModifyPasswordActivity page = item("accountAndPasswordSetting");
        ((EditText) page.findViewById(R.id.edit_old)).setText("old-secret");
        ((EditText) page.findViewById(R.id.edit_new)).setText("new-secret");
        ((EditText) page.findViewById(R.id.edit_new_again)).setText("new-secret");
        page.findViewById(R.id.button_ok).performClick();
        assertTrue(Drive.until(() -> SettingsEndpoints.passwordMatches(Drive.user, "new-secret"), 15000));
        // The page closes only after the asynchronous request, so its finishing is polled as well.
        assertTrue(Drive.until(page::isFinishing, 15000));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
    }

    /** The privacy hub shows who may message the user, as the server holds it, and names its rows. */
    @Test
    public void privacyHubShowsMessageSetting() throws Exception {
        // A stored imReceiveStatus of 1 on the server must show on the hub as "Mutual follows".
        Drive.user.data.put("settings.imReceiveStatus", 1);
        PrivacyPermissionActivity privacy = fromSettings(R.id.rel_my_setting);
        assertTrue(Drive.until(() -> Drive.texts(privacy).contains("[Mutual follows]"), 15000));
        for (String row : new String[]{"Private messages", "Blocked users", "Camera", "Personalized recommendations"}) {
            assertTrue(Drive.texts(privacy), Drive.texts(privacy).contains("[" + row + "]"));
        }
        // the private account row shows its own state
        assertTrue(Drive.texts(privacy.findViewById(R.id.private_account)).contains("[" + privacy.getString(R.string.open_setting) + "]"));
    }

    /** The page names option 3 as the privacy hub does; choosing it and saving reaches the server. */
    @Test
    public void privateMessageSetting() throws Exception {
        PrivacyPermissionActivity privacy = fromSettings(R.id.rel_my_setting);
        privacy.findViewById(R.id.rel_own_message).performClick();
        PrivateMessageSettingActivity page = Drive.next(privacy);
        // getSelectStatus gives the label for status 3 in the page's own strings, so the check
        // does not hard-code a language.
        String third = MyPrivateMessageSettingBean.getSelectStatus(3, page);
        // The label is shown with a count in parentheses, which is "(0)" here.
        assertTrue(Drive.texts(page), Drive.until(() -> Drive.texts(page).contains("[" + third + "(0)]"), 15000));
        // Clicking row 3 picks status 3, which the server must store as the Integer 3.
        SettingsViews.clickRow(page.findViewById(R.id.recycleview), 3);
        page.findViewById(R.id.btn_save).performClick();
        assertTrue(Drive.until(() -> Integer.valueOf(3).equals(Drive.user.data.get("settings.imReceiveStatus")), 15000));
        assertTrue(Drive.until(page::isFinishing, 15000));
    }

    /** Data management names its rows and opens the follow list. */
    @Test
    public void dataManagement() throws Exception {
        DataManageActivity data = fromSettings(R.id.data_setting);
        assertTrue(Drive.texts(data), Drive.texts(data).contains("[Edit profile]"));
        data.findViewById(R.id.relation_layout).performClick();
        Intent follow = shadowOf(data).getNextStartedActivity();
        // The follow list opens with type 0 on an activity whose class name ends in
        // RelationshipActivity.
        assertEquals(0, follow.getIntExtra("type", -1));
        assertTrue(follow.getComponent().getClassName().endsWith("RelationshipActivity"));
    }
}
