/*
 * Renders a "nickname: comment" line with two tap targets: the nickname and colon open the
 * author's profile, and the rest opens the comment reply, theme or moment page chosen by type.
 * setText builds the text through EmojiUtils, attaches both ClickableSpan instances, and applies
 * fixed styling plus the MyLinkMovementMethod that dispatches span taps. A Boolean view tag acts
 * as a one-shot click guard. disableSpanClick sets it false, the next span tap only restores it to
 * true and navigates nowhere, and every setText call re-arms it to true.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.ui.MyLinkMovementMethod;
import com.selvidor.utils.EmojiUtils;

public class LatestCommentView extends AppCompatTextView {

    public LatestCommentView(Context context) {
        super(context);
    }

    public LatestCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LatestCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param comment 最新评论
     */
    public void setText(String nickname, String comment, final String userId, final String id, final String type) {
        EmojiUtils emojiUtils = EmojiUtils.getInstace(15);
        SpannableString spannableString = emojiUtils.getExpressionString(TheLApp.getContext(), nickname + ": " + comment);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(TheLApp.getContext(), R.color.text_color_green));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (widget.getTag() != null && !(Boolean) widget.getTag()) {
                    widget.setTag(true);
                    return;
                }
                FlutterRouterConfig.Companion.gotoUserInfo(userId);
            }
        };
        // The first span covers indexes 0 to nickname length plus one, so for nickname "Ann" it
        // spans "Ann:" (0–4) and the second span starts at the following space. Both offsets
        // assume the nickname's characters lead the returned text unchanged.
        spannableString.setSpan(clickableSpan, 0, nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan secondSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(TheLApp.getContext(), R.color.moment_item_comment_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Same guard as the nickname span, so one disableSpanClick swallows a single tap
                // on either part of the text.
                if (widget.getTag() != null && !(Boolean) widget.getTag()) {
                    widget.setTag(true);
                    return;
                }
                // A type other than the three listed leaves the tap with no navigation.
                if ("commentReply".equals(type)) {
                    FlutterRouterConfig.Companion.gotoCommentReply(id);
                } else if ("theme".equals(type)) {
                    FlutterRouterConfig.Companion.gotoThemeDetails(id);
                } else if ("moment".equals(type)) {
                    FlutterRouterConfig.Companion.gotoMomentDetails(id);
                }
            }
        };
        spannableString.setSpan(secondSpan, nickname.length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Re-arms the click guard so a disableSpanClick from an earlier binding does not swallow
        // the first tap on this text.
        setTag(true);
        super.setText(spannableString);
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        super.setMaxLines(5);
        super.setEllipsize(TextUtils.TruncateAt.END);
        super.setMovementMethod(MyLinkMovementMethod.getInstance());
    }

    /**
     * Makes the next span tap only reset the guard instead of navigating; later taps navigate
     * normally until this is called again.
     */
    public void disableSpanClick() {
        setTag(false);
    }
}
