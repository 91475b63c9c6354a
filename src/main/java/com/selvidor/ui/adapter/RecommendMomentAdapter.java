/*
 * Binds each MomentsBean to an item_recommend_moment row, filling in the avatar, nickname, release
 * time, follow button, expandable text, like and comment counts, and a preview of the latest
 * comments. The avatar, follow, like, more and comment views all share one external click
 * listener. The adapter stores the data that listener needs as view tags (user id, data index,
 * moment id or the whole bean), so one handler can tell which row and which button was tapped.
 * Text expansion is handled here and kept in the bean's contentStatus and textLines, so a recycled
 * row is redrawn in the same state. likeMomentOrNot lets a caller refresh only the like state of
 * one visible row after its bean has changed.
 */
package com.selvidor.ui.adapter;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.ui.widget.ExpandTextView;
import com.selvidor.ui.widget.LikeButtonView;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.utils.EmojiUtils;
import com.selvidor.utils.MomentUtils;
import com.selvidor.utils.ShareFileUtils;

import java.util.List;

public class RecommendMomentAdapter extends BaseRecyclerViewAdapter<MomentsBean> {
    /**
     * Shared handler for the avatar, follow, like, more and comment views; it stays null when the
     * one-argument constructor is used.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * Overwrites the context field inherited from the base adapter.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    public RecommendMomentAdapter(List<MomentsBean> data) {
        super(R.layout.item_recommend_moment, data);
    }

    public RecommendMomentAdapter(List<MomentsBean> data, View.OnClickListener onClickListener) {
        this(data);
        this.mOnClickListener = onClickListener;
    }

    /**
     * Runs for every bind, including recycled rows, so each branch below sets visibility both ways
     * instead of only showing views.
     */
    @Override
    protected void convert(BaseViewHolder helper, final MomentsBean commentBean) {

        LikeButtonView likeBtn = helper.getView(R.id.moment_opts_like);
        // Hands the row's separate img_like_anim view to the like button, which uses it for its
        // animation.
        likeBtn.setLikeAnimImage(helper.getView(R.id.img_like_anim));

        helper.setImageUrl(R.id.img_thumb, commentBean.avatar, 175.0F, 175.0F);
        // The avatar carries the poster's user id as an Integer tag, which the shared listener can
        // read.
        helper.setTag(R.id.img_thumb, Integer.valueOf(commentBean.userId));
        helper.setOnClickListener(R.id.img_thumb, mOnClickListener);


        MomentUtils.setNicknameWithMomentType((TextView) helper.getView(R.id.moment_user_name), commentBean);
        helper.setText(R.id.moment_release_time, MomentUtils.getReleaseTimeShow(commentBean.momentsTime));

        //关注
        if (commentBean.followerStatus == 0 && !ShareFileUtils.getString("id", "").equals(commentBean.userId + "")) {
            //0：未关注
            helper.setVisibility(R.id.txt_follow, View.VISIBLE);
        } else {
            //已关注
            helper.setVisibility(R.id.txt_follow, View.GONE);
        }

        // The follow button is visible only when followerStatus is 0 and the poster is not the
        // user whose id is stored under "id". It is tagged with the item's index in the data list,
        // which is the adapter position minus the header count. For example, adapter position 3
        // with one header gives index 2.
        helper.setTag(R.id.txt_follow, R.id.comment_tag, helper.getAdapterPosition() - getHeaderLayoutCount());
        helper.setOnClickListener(R.id.txt_follow, mOnClickListener);


        // 设置text
        if (!TextUtils.isEmpty(commentBean.momentsText)) {
            final ExpandTextView txt_content = (ExpandTextView) helper.getView(R.id.moment_content_text);
            txt_content.setVisibility(View.VISIBLE);

            // The raw text is converted by EmojiUtils before display, so expression codes in
            // momentsText are rendered at DEFAULT_SIZE.
            txt_content.setText(EmojiUtils.getInstace(EmojiUtils.DEFAULT_SIZE).getExpressionString(TheLApp.getContext(), commentBean.momentsText));

            final TextView txt_whole = (TextView) helper.getView(R.id.txt_whole);

            // A contentStatus of 1 means collapsed: at most five lines, with the whole_content
            // label. Any other value means expanded, with unlimited lines and the pack_up label.
            if (commentBean.contentStatus == 1) {
                txt_whole.setText(TheLApp.getContext().getString(R.string.whole_content));
                txt_content.setMaxLines(5);
            } else {
                txt_whole.setText(TheLApp.getContext().getString(R.string.pack_up));
                txt_content.setMaxLines(Integer.MAX_VALUE);
            }

            txt_content.setTextChangedListener(new ExpandTextView.TextChangedListener() {
                @Override
                public void textChanged(TextView textView) {
                    if (txt_content.getVisibility() == View.VISIBLE) {
                        Layout layout = txt_content.getLayout();
                        int line = layout.getLineCount();
                        // The line count is saved in the bean so the click handler below can pick
                        // between opening the detail page and toggling in place.
                        commentBean.textLines = line;
                        int lines = 0;
                        if (line >= 5) {
                            lines = layout.getEllipsisCount(4);
                        }
                        if (lines > 0 || line > 5) {
                            txt_whole.setVisibility(View.VISIBLE);
                        } else {
                            txt_whole.setVisibility(View.GONE);
                        }
                    } else {
                        txt_whole.setVisibility(View.GONE);
                    }
                }
            });

            txt_whole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Texts longer than 30 lines open the moment's detail page instead of
                    // expanding inline. For example, 40 lines calls gotoMomentDetails, while 12
                    // lines toggles between collapsed and expanded. The toggle writes
                    // contentStatus back to the bean so the next bind restores it.
                    if (commentBean.textLines > 30) {
                        FlutterRouterConfig.Companion.gotoMomentDetails(commentBean.momentsId);
                    } else {
                        if (commentBean.contentStatus == 1) {
                            commentBean.contentStatus = 0;
                            txt_content.setMaxLines(Integer.MAX_VALUE);
                            txt_whole.setText(TheLApp.getContext().getString(R.string.pack_up));
                        } else {
                            commentBean.contentStatus = 1;
                            txt_content.setMaxLines(5);
                            txt_whole.setText(TheLApp.getContext().getString(R.string.whole_content));
                        }
                    }
                }
            });
        } else {
            // Both views are hidden so a recycled row does not keep text from another moment.
            helper.setVisibility(R.id.moment_content_text, View.GONE);
            helper.setVisibility(R.id.txt_whole, View.GONE);
        }

        // These two helpers are shared with likeMomentOrNot, so a refresh of one row and a full
        // bind produce the same like display.
        updateLikeStatus(commentBean, helper);
        updateCommentNum(commentBean, helper);

        helper.setOnClickListener(R.id.moment_opts_like, mOnClickListener);
        // The like and comment buttons carry the moment id under moment_id_tag. The more button
        // carries the whole bean under comment_tag.
        helper.setTag(R.id.moment_opts_like, R.id.moment_id_tag, commentBean.momentsId);

        helper.setOnClickListener(R.id.moment_opts_more, mOnClickListener);
        helper.setTag(R.id.moment_opts_more, R.id.comment_tag, commentBean);

        helper.setOnClickListener(R.id.moment_opts_comment, mOnClickListener);
        helper.setTag(R.id.moment_opts_comment, R.id.moment_id_tag, commentBean.momentsId);

        // add comments
        LinearLayout linLatestComments = (LinearLayout) helper.getView(R.id.lin_latest_comments);
        // Fills the row's latest-comments container from commentList, passing the moment's id and
        // type along.
        MomentUtils.addComments(linLatestComments.getContext(), linLatestComments, commentBean.commentList,
                commentBean.momentsId, commentBean.momentsType);

    }

    /**
     * position is a data index; adding the header count turns it into the layout position used to
     * find the on-screen row. Any exception during the lookup or update is caught and printed, and
     * the row is left as it was.
     */
    public void likeMomentOrNot(RecyclerView recyclerView, int position) {
        try {
            MomentsBean momentsBean = getItem(position);
            BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(recyclerView.getLayoutManager().findViewByPosition(position + getHeaderLayoutCount()));
            updateLikeStatus(momentsBean, holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The like button is checked for any nonzero winkFlag, and that flag is stored as a tag for
     * the click handler. The count text is hidden at zero or below. Otherwise it uses the singular
     * string for exactly 1 and the plural string for anything else, so winkNum 3 formats
     * like_count_even with 3.
     */
    private void updateLikeStatus(MomentsBean commentBean, BaseViewHolder viewHolder) {
        if (commentBean.winkFlag != 0) {
            ((LikeButtonView) viewHolder.getView(R.id.moment_opts_like)).setChecked(true);
        } else {
            ((LikeButtonView) viewHolder.getView(R.id.moment_opts_like)).setChecked(false);
        }
        viewHolder.setTag(R.id.moment_opts_like, R.id.moment_like_tag, commentBean.winkFlag);

        if (commentBean.winkNum <= 0) {
            viewHolder.setVisibility(R.id.moment_opts_emoji_txt, View.GONE);
        } else {
            viewHolder.setVisibility(R.id.moment_opts_emoji_txt, View.VISIBLE);
            viewHolder.setTag(R.id.moment_opts_emoji_txt, R.id.moment_id_tag, commentBean.momentsId);
            viewHolder.setText(R.id.moment_opts_emoji_txt, TheLApp.getContext().getString(commentBean.winkNum == 1 ? R.string.like_count_odd : R.string.like_count_even,
                    commentBean.winkNum));
        }
    }

    /**
     * The plain number set first remains only while the view is hidden. For counts above zero it
     * is replaced by a formatted string, singular for 1 and plural for 2 or more.
     */
    private void updateCommentNum(MomentsBean commentBean, BaseViewHolder viewHolder) {
        viewHolder.setText(R.id.moment_opts_comment_txt, commentBean.commentNum + "");

        if (commentBean.commentNum <= 0) {
            viewHolder.setVisibility(R.id.moment_opts_comment_txt, View.GONE);
        } else {
            viewHolder.setVisibility(R.id.moment_opts_comment_txt, View.VISIBLE);
            viewHolder.setText(R.id.moment_opts_comment_txt, TheLApp.getContext().getString(commentBean.commentNum <= 1 ? R.string.comment_count_odd : R.string.comment_count_even, commentBean.commentNum));
        }
    }
}
