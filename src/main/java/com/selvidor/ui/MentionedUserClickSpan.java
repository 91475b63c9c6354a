/*
 * A span drawn in the app's green text color without an underline. A click opens a list screen for
 * the stored moment id when userId is -1, and otherwise asks the Flutter router to show that
 * user's profile.
 */
package com.selvidor.ui;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.modules.main.home.moments.mention.MomentMentionedListActivity;

public class MentionedUserClickSpan extends ClickableSpan {

    private int userId;
    private String momensId;

    public MentionedUserClickSpan(int userId, String momensId) {
        this.userId = userId;
        this.momensId = momensId;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        //设置文字颜色
        ds.setColor(ContextCompat.getColor(TheLApp.getContext(), R.color.text_color_green));
        // 去掉下划线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (userId == -1) { // 点击了@全体成员
            // Starting an activity from the application context instead of an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(TheLApp.getContext().getApplicationContext(), MomentMentionedListActivity.class);
            intent.putExtra("moment_id", momensId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TheLApp.getContext().getApplicationContext().startActivity(intent);
        } else {
            // Any id other than -1 is passed as its decimal string; for example, 123 becomes
            // "123".
            FlutterRouterConfig.Companion.gotoUserInfo(userId + "");
        }
    }
}
