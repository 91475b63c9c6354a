/*
 * Binds each moment notification in the list to one row: it restores default visibility, stores
 * ids as view tags on the middle and right click areas, fills in the sender, activity icon and
 * comment text, and shows a text or image preview of the related moment. The steps run in a fixed
 * order, so later checks on type (above all "await") overwrite what earlier ones set. Clicks are
 * forwarded to two listeners set from outside. Each one gets the row's data position and the
 * clicked view, whose tags carry the ids.
 */
package com.selvidor.modules.main.me.adapter;

import android.text.TextUtils;
import android.view.View;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.moments.MomentsMsgBean;
import com.selvidor.constants.TheLConstants;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.utils.EmojiUtils;
import com.selvidor.utils.Utils;

import java.util.List;

public class MomentsMsgsListAdapter extends BaseRecyclerViewAdapter<MomentsMsgBean> {

    public MomentsMsgsListAdapter(List<MomentsMsgBean> data) {
        super(R.layout.moments_msgs_listitem, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MomentsMsgBean item) {
        // Restore the default layout before branching, with the moment preview hidden (an
        // unsupported moment shows none). Later branches only show or hide what they change.
        helper.setVisibility(R.id.moments_msgs_left_area, View.VISIBLE);
        helper.setVisibility(R.id.moments_msgs_middle_area, View.VISIBLE);
        helper.setVisibility(R.id.moments_msgs_right_area, View.VISIBLE);
        helper.setVisibility(R.id.img_sticker, View.GONE);
        helper.setVisibility(R.id.moments_msgs_commment_text, View.GONE);
        helper.setVisibility(R.id.txt_update_now, View.GONE);
        helper.setVisibility(R.id.rel_moments_msgs, View.VISIBLE);
        helper.setVisibility(R.id.my_moment_text, View.GONE);
        helper.setVisibility(R.id.my_moment_img, View.GONE);

        // Both id tags are cleared before they are set again, so a reused row cannot keep the
        // moment or comment id from the item it showed before.
        helper.setTag(R.id.moments_msgs_middle_area, R.id.moment_id_tag, null);
        helper.setTag(R.id.moments_msgs_right_area, R.id.moment_id_tag, null);
        helper.setTag(R.id.moments_msgs_middle_area, R.id.comment_id, null);
        helper.setTag(R.id.moments_msgs_right_area, R.id.comment_id, null);

        // For theme moments the commentId goes under moment_id_tag when the activity is "say" and
        // under theme_id_tag otherwise. For other moments the branch depends on type: reply and
        // default rows store momentsId as comment_id, and await rows store the sender's userId.
        if ("theme".equals(item.momentsType)) {
            if ("say".equals(item.activityType)) {
                helper.setTag(R.id.moments_msgs_middle_area, R.id.moment_id_tag, item.commentId);
                helper.setTag(R.id.moments_msgs_right_area, R.id.moment_id_tag, item.commentId);
            } else {
                helper.setTag(R.id.moments_msgs_middle_area, R.id.theme_id_tag, item.commentId);
                helper.setTag(R.id.moments_msgs_right_area, R.id.theme_id_tag, item.commentId);
            }
        } else {
            if ("com_reply".equals(item.type)) {
                helper.setTag(R.id.moments_msgs_middle_area, R.id.comment_id, item.momentsId);
                helper.setTag(R.id.moments_msgs_right_area, R.id.comment_id, item.momentsId);
            } else if ("await".equals(item.type)) {
                helper.setTag(R.id.moments_msgs_middle_area, R.id.await_user_id, item.userId);
                helper.setTag(R.id.moments_msgs_right_area, R.id.await_user_id, item.userId);
            } else if ("unsupported".equals(item.type)) {
                // The outdated-version text goes into the comment view, which the reset above has
                // hidden. It only shows if a later branch makes that view visible.
                helper.setVisibility(R.id.txt_update_now, View.VISIBLE);
                helper.setText(R.id.moments_msgs_commment_text, TheLApp.getContext().getString(R.string.info_version_outdate));
            } else {
                helper.setTag(R.id.moments_msgs_middle_area, R.id.comment_id, item.momentsId);
                helper.setTag(R.id.moments_msgs_right_area, R.id.comment_id, item.momentsId);
            }
        }

        // Anonymous senders (secret == 1) get a fixed icon and label, and no userid_tag is set on
        // the left area.
        if (item.secret == 1) {
            helper.setImageResource(R.id.moments_msgs_img_thumb, R.mipmap.icon_user_anonymous);
            helper.setText(R.id.moments_msgs_user_name, TheLApp.getContext().getString(R.string.moments_msgs_notification_anonymous));
        } else {
            helper.setText(R.id.moments_msgs_user_name, item.nickname);
            helper.setImageUrl(R.id.moments_msgs_img_thumb, item.avatar, 250, 250);
            helper.setTag(R.id.moments_msgs_left_area, R.id.userid_tag, item.userId);
        }

        // activityType is compared by calling equals on it, so the item must have a non-null
        // activityType. A value that matches none of the four branches leaves the icon and text
        // views as they already were.
        if (item.activityType.equals("wink")) {// wink
            // winkCommentType is 1-based, so a value of 3 picks emojiImagsSmall[2]. A value of 0
            // or less sets no image, but the icon view is still made visible below.
            if (item.winkCommentType > 0) {
                helper.setImageResource(R.id.moments_msgs_img_wink_type, TheLConstants.emojiImagsSmall[(item.winkCommentType - 1)]);
            }

            helper.setVisibility(R.id.moments_msgs_img_wink_type, View.VISIBLE);
            helper.setVisibility(R.id.rel_text, View.GONE);
        } else if (item.activityType.equals("say")) {// say
            // The icon is chosen in priority order: a theme moment wins over a "recommend"
            // comment, and everything else gets the plain comment icon.
            if ("theme".equals(item.momentsType)) {
                helper.setImageResource(R.id.moments_msgs_img_wink_type, R.mipmap.icn_activity_topic);

            } else if ("recommend".equals(item.commentType)) {
                helper.setImageResource(R.id.moments_msgs_img_wink_type, R.mipmap.icn_activity_recommend);
            } else {
                helper.setImageResource(R.id.moments_msgs_img_wink_type, R.mipmap.icn_activity_comment);
            }

            // For a sticker comment the sticker view is only made visible; no image is loaded into
            // it in this method.
            if ("sticker".equals(item.commentType)) {
                helper.setVisibility(R.id.img_sticker, View.VISIBLE);
            } else {
                helper.setText(R.id.moments_msgs_commment_text, EmojiUtils.getInstace(EmojiUtils.DEFAULT_SIZE).getExpressionString(TheLApp.getContext(), item.commentText));
                helper.setVisibility(R.id.moments_msgs_commment_text, View.VISIBLE);
            }
            helper.setVisibility(R.id.rel_text, View.VISIBLE);
        } else if (item.activityType.equals("to")) {// to
            helper.setImageResource(R.id.moments_msgs_img_wink_type, R.mipmap.icn_activity_comment);
            if ("sticker".equals(item.commentType)) {
                helper.setVisibility(R.id.img_sticker, View.VISIBLE);
            } else {
                helper.setText(R.id.moments_msgs_commment_text, EmojiUtils.getInstace(EmojiUtils.DEFAULT_SIZE).getExpressionString(TheLApp.getContext(), item.commentText));
                helper.setVisibility(R.id.moments_msgs_commment_text, View.VISIBLE);
            }
            helper.setVisibility(R.id.rel_text, View.VISIBLE);

        } else if (item.activityType.equals("at")) {// at
            helper.setImageResource(R.id.moments_msgs_img_wink_type, R.mipmap.icn_activity_emoji_at);
            // Only "at" and "atComment" set a mention string. Any other commentType still makes
            // the comment view visible, showing whatever text it already holds.
            if (item.commentType.equals("at")) {
                helper.setText(R.id.moments_msgs_commment_text, TheLApp.getContext().getString(R.string.moments_msgs_mention));
            } else if (item.commentType.equals("atComment")) {
                helper.setText(R.id.moments_msgs_commment_text, TheLApp.getContext().getString(R.string.moments_msgs_mention_comment));
            }
            helper.setVisibility(R.id.moments_msgs_commment_text, View.VISIBLE);
            helper.setVisibility(R.id.rel_text, View.VISIBLE);
        }

        helper.setText(R.id.moments_msgs_release_time, item.getReleaseTimeShow());

        // The play overlay is hidden by default, and only the voice and video preview branch shows
        // it again.
        helper.setVisibility(R.id.img_play, View.GONE);
        // A reply row previews the original comment. Non-sticker text is passed through EmojiUtils
        // here, while the plain moment-text branches below set momentsText unconverted.
        if ("com_reply".equals(item.type)) {
            // A sticker original shows its thumbnail in the image view.
            if ("sticker".equals(item.momentsType)) {// 原评论是表情评论
                helper.setVisibility(R.id.my_moment_text, View.GONE);
                helper.setVisibility(R.id.my_moment_img, View.VISIBLE);
                helper.setText(R.id.my_moment_text, "");
                helper.setImageUrl(R.id.my_moment_img, item.thumbnailUrl, 150, 150);
            } else {
                helper.setVisibility(R.id.my_moment_text, View.VISIBLE);
                helper.setVisibility(R.id.my_moment_img, View.GONE);
                helper.setText(R.id.my_moment_text, EmojiUtils.getInstace(EmojiUtils.DEFAULT_SIZE).getExpressionString(TheLApp.getContext(), item.momentsText));
            }
        } else {

            // Text, theme and recommend moments preview their raw text and hide the image.
            if ("text".equals(item.momentsType) || "theme".equals(item.momentsType) || "recommend"
                    .equals(item.momentsType)) {
                helper.setVisibility(R.id.my_moment_text, View.VISIBLE);
                helper.setVisibility(R.id.my_moment_img, View.GONE);
                helper.setText(R.id.my_moment_text, item.momentsText);
            } else if ("themereply".equals(item.momentsType)) {
                // A themereply preview prefers the thumbnail and falls back to the text only when
                // thumbnailUrl is null or empty.
                if (!TextUtils.isEmpty(item.thumbnailUrl)) {
                    helper.setVisibility(R.id.my_moment_text, View.GONE);
                    helper.setVisibility(R.id.my_moment_img, View.VISIBLE);
                    helper.setText(R.id.my_moment_text, "");
                    helper.setImageUrl(R.id.my_moment_img, item.thumbnailUrl, 150, 150);
                } else {
                    helper.setVisibility(R.id.my_moment_text, View.VISIBLE);
                    helper.setVisibility(R.id.my_moment_img, View.GONE);
                    helper.setText(R.id.my_moment_text, item.momentsText);
                }
            } else if (item.momentsType.equals("voice") || item.momentsType.equals("text_voice") || "video".equals(item
                    .momentsType)) {
                // Voice and video previews show an image plus a play overlay. Video uses
                // thumbnailUrl with the video button, and voice types use albumLogo100 with the
                // feed play button.
                helper.setVisibility(R.id.my_moment_text, View.GONE);
                helper.setVisibility(R.id.my_moment_img, View.VISIBLE);
                helper.setText(R.id.my_moment_text, "");
                helper.setVisibility(R.id.img_play, View.VISIBLE);

                if ("video".equals(item.momentsType)) {
                    helper.setImageResource(R.id.img_play, R.mipmap.btn_play_video);
                    helper.setImageUrl(R.id.my_moment_img, item.thumbnailUrl, 150, 150);
                } else {
                    helper.setImageResource(R.id.img_play, R.mipmap.btn_feed_play_big);
                    helper.setImageUrl(R.id.my_moment_img, item.albumLogo100, 150, 150);
                }
            } else if (!item.momentsType.equals("unsupported")) {
                // Any other moment type gets a thumbnail preview. "unsupported" keeps both preview
                // views hidden, as left by the reset at the top.
                helper.setVisibility(R.id.my_moment_text, View.GONE);
                helper.setVisibility(R.id.my_moment_img, View.VISIBLE);
                helper.setText(R.id.my_moment_text, "");
                helper.setImageUrl(R.id.my_moment_img, item.thumbnailUrl, 150, 150);
            }
        }
        // This runs after the activity branches, so an await row always ends with the live icon
        // and invitation text whatever activityType set. Its right area is hidden, leaving only
        // the middle area to click.
        if (item.type != null && item.type.equals("await")) {
            helper.setImageResource(R.id.moments_msgs_img_wink_type, R.mipmap.icn_push_live);
            helper.setText(R.id.moments_msgs_commment_text, mContext.getString(R.string.expect_your_live));
            helper.setVisibility(R.id.moments_msgs_commment_text, View.VISIBLE);
            helper.setVisibility(R.id.moments_msgs_right_area, View.GONE);
        }

        // Header rows are subtracted so the value indexes the data list; with one header, layout
        // position 3 becomes item 2. It is captured when the row is bound, not when the click
        // happens.
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        helper.setOnClickListener(R.id.moments_msgs_left_area, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpUserinfoListener != null) {
                    jumpUserinfoListener.jumpUserinfo(position, v);
                }
            }
        });
        // The update button is only visible for unsupported rows, but it gets a handler on every
        // bind.
        helper.setOnClickListener(R.id.txt_update_now, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.checkUpdate(v.getContext());
            }
        });
        // Both branches send middle and right area clicks to directTo. The receiver tells the row
        // kinds apart by the tags set earlier.
        if ("await".equals(item.type)) {
            helper.setOnClickListener(R.id.moments_msgs_middle_area, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (momentListener != null) {
                        momentListener.directTo(position, v);
                    }
                }
            });
            helper.setOnClickListener(R.id.moments_msgs_right_area, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (momentListener != null) {
                        momentListener.directTo(position, v);
                    }
                }
            });
        } else {
            helper.setOnClickListener(R.id.moments_msgs_middle_area, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (momentListener != null) {
                        momentListener.directTo(position, v);
                    }
                }
            });
            helper.setOnClickListener(R.id.moments_msgs_middle_area, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (momentListener != null) {
                        momentListener.directTo(position, v);
                    }
                }
            });
            helper.setOnClickListener(R.id.moments_msgs_right_area, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (momentListener != null) {
                        momentListener.directTo(position, v);
                    }
                }
            });
        }
    }

    /**
     * Both listeners are public and may stay null. Clicks are then ignored, because every handler
     * checks for null before forwarding.
     */
    public JumpUserinfoListener jumpUserinfoListener;
    public JumpMomentTypeListener momentListener;

    /**
     * The setters share their names with the interfaces and simply replace the current listener.
     */
    public void JumpUserinfoListener(JumpUserinfoListener jumpUserinfoListener) {
        this.jumpUserinfoListener = jumpUserinfoListener;
    }

    public void JumpMomentTypeListener(JumpMomentTypeListener jumpMomentTypeListener) {
        this.momentListener = jumpMomentTypeListener;
    }

    /**
     * Receives the data position and the clicked left area, which carries userid_tag for
     * non-anonymous senders.
     */
    public interface JumpUserinfoListener {
        void jumpUserinfo(int position, View v);
    }

    /**
     * Receives the data position and the clicked middle or right area, whose tags hold the moment,
     * theme, comment or await-user id.
     */
    public interface JumpMomentTypeListener {
        void directTo(int position, View v);
    }
}
