/*
 * Two match jobs run as a signed-in app. Each is reset after it ends by
 * MatchJobsTest.freshProcess. The questions test puts a questions map on the stub server and
 * builds MatchConfigActivity directly. It waits for the first question to load, checks the rows,
 * edits and saves, then reads the saved map back from the server. The reminder test sends the
 * match alarm broadcast and checks the posted notification and the screen its tap opens.
 */
package com.selvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.aboutMe.MatchConfigActivity;
import com.selvidor.stub.server.Answer;
import com.selvidor.stub.server.MatchEndpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Match jobs nothing in the tree starts (questions, reminder), each from its own start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Drive.SignedInApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MatchReminderJobsTest {

    @After
    public void forget() {
        MatchJobsTest.freshProcess();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> questions() {
        // Gives null until a test has put a map under QUESTIONS; the questions test puts one
        // before anything reads it.
        return (Map<String, Object>) Drive.user.data.get(MatchEndpoints.QUESTIONS);
    }

    @Test
    public void questionsComeFromTheServerAndAreSavedBack() throws Exception {
        // This is the state the screen loads: an age range of 20 to 40, roles "1,2" and sameCity
        // 0. It is held in a ConcurrentHashMap so the server side can update it while the test
        // thread reads it.
        Drive.user.data.put(MatchEndpoints.QUESTIONS, new ConcurrentHashMap<>(Answer.map("question1", "Coffee or tea?", "question2", "",
                "question3", "", "matchAgeBegin", 20, "matchAgeEnd", 40, "matchRole", "1,2", "sameCity", 0)));
        Drive.startMain();
        // The main screen is started first so the app is up before the config screen is built on
        // its own.
        MatchConfigActivity config = Robolectric.buildActivity(MatchConfigActivity.class).setup().get();
        // Question 1 appearing in edit_q1 shows that the server's answer has reached the screen.
        Drive.until(() -> "Coffee or tea?".equals(((EditText) config.findViewById(R.id.edit_q1)).getText().toString()), 15000);
        String unit = config.getString(R.string.updatauserinfo_activity_age_unit);
        assertEquals("20" + unit + " - 40" + unit, ((TextView) config.findViewById(R.id.txt_match_age_range)).getText().toString());
        String texts = Drive.texts(config);
        assertTrue(texts, texts.contains("[" + config.getString(R.string.match_row_age_range) + "] [20" + unit + " - 40" + unit + "]"));
        // The stored roles "1,2" show as "T,P" on the looking-for row.
        assertTrue(texts, texts.contains("[" + config.getString(R.string.match_row_looking_for) + "] [T,P]"));
        assertTrue(texts, texts.contains("[" + config.getString(R.string.match_row_same_city) + "]"));

        ((EditText) config.findViewById(R.id.edit_q2)).setText("Favourite city?");
        // Toggles same city; with sameCity loaded as 0, the save must send 1.
        config.findViewById(R.id.img_match_same_city).performClick();
        config.findViewById(R.id.txt_save).performClick();
        assertTrue(Drive.until(config::isFinishing, 15000));
        assertEquals("Favourite city?", questions().get("question2"));
        assertEquals(1, questions().get("sameCity"));
        // The age end was not touched, so the save must send back the loaded 40 unchanged.
        assertEquals(40, questions().get("matchAgeEnd"));
    }

    @Test
    public void matchAlarmPostsAReminderThatOpensTheApp() throws Exception {
        Drive.startMain();
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the alarm broadcast to the app's own package.
        app.sendBroadcast(new Intent("com.selvidor.alarm.match").setPackage(app.getPackageName()));
        Drive.settle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the reminder up by the id it is posted under and fails if nothing was posted.
        Notification n = shadowOf(nm).getNotification(1000004);
        assertNotNull("no reminder posted", n);
        assertEquals(app.getString(R.string.match_alarm), shadowOf(n).getContentText().toString());
        // getSavedIntent gives the Intent wrapped in the notification's PendingIntent, i.e. what a
        // tap would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Match", open.getStringExtra("where_to_go"));
    }
}
