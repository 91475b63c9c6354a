/*
 * Shows a user's moments as RecyclerView rows from layout match_item_moments, plus static helpers
 * that strip out moments from hidden or blacklisted users. The base adapter creates each holder
 * through onCreateDefViewHolder, which rewraps the row view as MomentsViewHolder. It then calls
 * convert per item, which resets the row, fills the time and text, shows sections by momentsType
 * and routes clicks to the listener given to setOnItemClickListener. filterMoments and filterBlack
 * edit the list they are given in place and use no adapter state.
 */
package com.selvidor.modules.main.me.match;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseAdapter;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.imp.black.BlackUtils;
import com.selvidor.ui.widget.MatchMultiImageViewGroup;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.utils.L;
import com.selvidor.utils.MomentUtils;
import com.selvidor.utils.SharedPrefUtils;
import com.selvidor.utils.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public class MatchMomentsAdapter extends BaseRecyclerViewAdapter<MomentsBean> {

    private static final String TAG = "MatchMomentsAdapter";

    final BaseRecyclerViewAdapter<MomentsBean>.OnItemChildClickListener mChildListener = new OnItemChildClickListener();

    private BaseAdapter.OnItemClickListener mOnItemClickListener;

    public MatchMomentsAdapter(List<MomentsBean> datas) {
        super(R.layout.match_item_moments, datas);
    }

    /**
     * The cast in convert relies on this: every holder the base creates is rewrapped as a
     * MomentsViewHolder over the same convertView, which binds its fields.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        return new MomentsViewHolder(holder.convertView);
    }

    @Override
    protected void convert(BaseViewHolder tholder, final MomentsBean momentsBean) {
        L.d("MomentsAdapter", " momentsBean.momentsType : " + momentsBean.momentsType);
        final MomentsViewHolder holder = (MomentsViewHolder) tholder;
        holder.getConvertView().getContext();
        // Rows are reused, so both image sections are hidden and the time style is reset before
        // anything is shown. Without this, a text-only row could keep the photos of an earlier
        // image row.
        holder.center_layout.setVisibility(View.GONE);
        holder.layout_multi_image.setVisibility(View.GONE);
        holder.moment_release_time.setTypeface(null, Typeface.NORMAL);
        holder.moment_release_time.setBackgroundResource(R.color.white);
        holder.moment_release_time.setTextColor(TheLApp.context.getResources().getColor(R.color.theme_class_title_tab));

        // 时间显示
        holder.moment_release_time.setText(MomentUtils.getReleaseTimeShow(momentsBean.momentsTime));
        // Whether momentsText has content decides the text section first. The type switch below
        // only turns sections on, never off.
        if (momentsBean.momentsText != null && momentsBean.momentsText.length() > 0) {
            holder.layout_moment_text.setVisibility(View.VISIBLE);
            MomentUtils.setMatchMomentContent(holder.moment_content_text, momentsBean.momentsText);
        } else {
            holder.layout_moment_text.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(momentsBean.momentsType)) {
            switch (momentsBean.momentsType) {
                // For example, a "text" moment with empty momentsText still shows the text layout.
                // An "image" moment that has text keeps the text layout visible from the check
                // above. Unknown or empty types show only what that check allowed.
                case "text":
                    holder.layout_moment_text.setVisibility(View.VISIBLE);
                    break;
                case "image":
                    holder.center_layout.setVisibility(View.VISIBLE);
                    holder.layout_multi_image.setVisibility(View.VISIBLE);
                    holder.layout_multi_image.initMatchNotShareUI(momentsBean.imageUrl, momentsBean.userName, Utils.getImageShareBean(momentsBean));
                    break;
                case "text_image":
                    holder.layout_moment_text.setVisibility(View.VISIBLE);
                    holder.center_layout.setVisibility(View.VISIBLE);
                    holder.layout_multi_image.setVisibility(View.VISIBLE);
                    holder.layout_multi_image.initMatchNotShareUI(momentsBean.imageUrl, momentsBean.userName, Utils.getImageShareBean(momentsBean));
                    break;
                default:
                    break;
            }
        }
        // 各点击事件相应地区分开来。

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, not bind time, so it reflects any moves
                    // of the row since it was bound.
                    mOnItemClickListener.onItemClick(holder.itemView, momentsBean, holder.getAdapterPosition());
                }
            }
        });
        holder.layout_moment_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwarding through performClick makes a tap on the text area run the row handler
                // above, with the same callback and position.
                holder.itemView.performClick();
            }
        });
    }

    public void setOnItemClickListener(BaseAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class MomentsViewHolder extends BaseViewHolder {

        @BindView(R.id.layout_moment_text)
        View layout_moment_text;//文字内容布局
        @BindView(R.id.center_layout)
        RelativeLayout center_layout;
        @BindView(R.id.layout_multi_image)
        MatchMultiImageViewGroup layout_multi_image;
        @BindView(R.id.moment_release_time)
        TextView moment_release_time;
        @BindView(R.id.moment_content_text)
        TextView moment_content_text;

        public MomentsViewHolder(View baseView) {
            super(baseView);
            ButterKnife.bind(this, baseView);
        }
    }

    /**
     * Reads a comma-separated id list from key hideMomentsUserList in block_file. It removes, in
     * place, each moment whose userId as a string equals one of those ids. For example, stored
     * "12,40" removes moments with userId 12 or 40. Removal goes through the ListIterator, so the
     * list can change while it is walked. A null list is left untouched.
     */
    public static void filterMoments(List<MomentsBean> datas) {
        if (datas != null) {
            String blockUserIdStr = SharedPrefUtils.getString("block_file", "hideMomentsUserList", "");
            List<String> blockUserIdList = Arrays.asList(blockUserIdStr.split(","));
            // 筛选被不看的人的动态
            ListIterator<MomentsBean> it = datas.listIterator();
            while (it.hasNext()) {
                MomentsBean bean = it.next();
                for (int i = 0; i < blockUserIdList.size(); i++) {
                    String blockId = blockUserIdList.get(i);
                    // 找到就移除
                    if (String.valueOf(bean.userId).equals(blockId)) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Same in-place removal as filterMoments, but the ids come from BlackUtils.getBlackList().
     * There is no null check on datas here, so the caller must pass a list.
     */
    public static void filterBlack(List<MomentsBean> datas) {
        List<String> blackList = BlackUtils.getBlackList();
        ListIterator<MomentsBean> it = datas.listIterator();
        while (it.hasNext()) {
            MomentsBean bean = it.next();
            for (int i = 0; i < blackList.size(); i++) {
                String blackId = blackList.get(i);
                // 找到就移除
                if (String.valueOf(bean.userId).equals(blackId)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * @param momentId 根据id获取动态在列表中的位置
     */
    private int getPositionByMomentId(String momentId) {
        // Scans in data order and returns the index of the first moment whose momentsId equals
        // momentId. Returns -1 for a null or empty data list or when nothing matches.
        List<MomentsBean> datas = getData();
        if (datas == null || datas.size() == 0) {
            return -1;
        }
        for (int i = 0; i < datas.size(); i++) {
            MomentsBean item = datas.get(i);
            if (item.momentsId.equals(momentId)) {
                return i;
            }
        }
        return -1;
    }
}
