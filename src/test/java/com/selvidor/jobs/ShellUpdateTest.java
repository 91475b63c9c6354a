/*
 * Robolectric tests cover three app-update steps. The update screen is built from the release that
 * the stub server publishes. The download service finds an APK that is already in place and offers
 * to install it. The installer screen asks for the install permission, then launches the system
 * installer. The helper apk writes a small file named after the version, and the tests pass its
 * path on through intent extras.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.VersionBean;
import com.selvidor.constants.TheLConstants;
import com.selvidor.modules.update.ApkInstallActivity;
import com.selvidor.modules.update.VersionUpdateActivity;
import com.selvidor.network.RequestBusiness;
import com.selvidor.service.DownloadApkService;
import com.selvidor.stub.server.StartEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The app update, from its own starts (nothing in the tree starts them; the global build never checks). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ShellApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShellUpdateTest {

    /**
     * The path is built by plain concatenation, so dir must end with a separator; "99.2.0" gives
     * "<dir>99.2.0_Rela.apk". The file is overwritten if it exists.
     */
    static File apk(String dir, String version) throws Exception {
        File f = new File(dir + version + "_Rela.apk");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes only the four ZIP signature bytes. The file starts like an archive but is not
            // an installable package.
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        return f;
    }

    /** The update screen shows the server's release; "update now" in the global build opens the store. */
    @Test
    public void updateScreenShowsTheReleaseAndOpensTheStore() {
        StartEndpoints.publishRelease("99.1.0", "http://127.0.0.1/rela.apk", "Faster start", "31 MB");
        // blockingFirst waits on the calling thread for the first value that checkUpdate emits, so
        // the bean holds the release just published.
        VersionBean bean = RequestBusiness.getInstance().checkUpdate().blockingFirst();
        // setup runs the activity up to resume, so the views hold the bean's version, size and
        // notes before the text is read.
        VersionUpdateActivity screen = Robolectric.buildActivity(VersionUpdateActivity.class,
                new Intent(TheLApp.getContext(), VersionUpdateActivity.class).putExtra("versionbean", bean)).setup().get();
        String texts = Drive.texts(screen);
        assertTrue(texts, texts.contains("99.1.0") && texts.contains("31 MB") && texts.contains("Faster start"));
        screen.findViewById(R.id.txt_update_now).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        // The global build's store link, for the com.selvidor.global package.
        assertEquals("market://details?id=com.selvidor.global", store.getDataString());
        assertTrue(screen.isFinishing());
    }

    /** The download service finds the APK of that version ready and offers its install in a notification. */
    @Test
    public void downloadServiceOffersTheReadyApk() throws Exception {
        File f = apk(TheLConstants.F_DOWNLOAD_ROOTPATH, "99.2.0");
        // The version extra matches the file name written above, so the service finds that file
        // and raises notification 1 instead of downloading.
        Robolectric.buildService(DownloadApkService.class, new Intent(DownloadApkService.DOWNLOAD_START)
                .putExtra("apk_version", "99.2.0").putExtra("download_url", "http://127.0.0.1/rela.apk")).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) TheLApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        assertNotNull(n);
        assertEquals(TheLApp.getContext().getString(R.string.downloaded), shadowOf(n).getContentTitle().toString());
        // getSavedIntent returns the intent inside the notification's PendingIntent, whose extra
        // carries the path of the ready file.
        Intent install = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ApkInstallActivity.class.getName(), install.getComponent().getClassName());
        assertEquals(f.getPath(), install.getStringExtra("extra_apk_path"));
    }

    /** The installer screen first asks for the install permission, then hands the APK to the system installer. */
    @Test
    public void installerAsksPermissionThenInstalls() throws Exception {
        // in this test's own files folder (Robolectric gives each test new folders; the app's root is made once)
        File f = apk(TheLApp.getContext().getFilesDir() + "/download/", "99.3.0");
        Activity screen = Robolectric.buildActivity(ApkInstallActivity.class, new Intent(TheLApp.getContext(), ApkInstallActivity.class)
                .putExtra("extra_apk_path", f.getPath())).setup().get();
        // The first launch has no install permission, so the screen shows a toast and opens the
        // unknown-sources settings.
        assertEquals(TheLApp.getContext().getString(R.string.start_install_permission), ShadowToast.getTextOfLatestToast());
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        // Grants the permission before the result is delivered, so the screen's recheck passes and
        // it goes on to install.
        shadowOf(screen.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, null);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", view.getType());
        // The package is handed over as a content URI under the app's install provider authority,
        // not as a file path.
        assertTrue(view.getDataString(), view.getDataString().startsWith("content://com.selvidor.global.install/"));
        assertTrue(screen.isFinishing());
    }
}
