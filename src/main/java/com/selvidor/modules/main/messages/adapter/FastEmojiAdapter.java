/*
 * RecyclerView adapter for quick-emoji text items. The type passed to the constructor picks which
 * constant string array fills the list, and each row shows one string in a TextView. A row click
 * passes the view, the string and its position to the listener inherited from BaseAdapter.
 */
package com.selvidor.modules.main.messages.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.R;
import com.selvidor.base.BaseAdapter;
import com.selvidor.constants.TheLConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 快捷表情adapter
 */
public class FastEmojiAdapter extends BaseAdapter<FastEmojiAdapter.FastEmojiViewHolder, String> {

    /**
     * Constructor type values: 1 loads IM_FAST_EMOJI and 2 loads LIVE_FAST_EMOJI.
     */
    public static final int MSG_TYPE_IM = 1;
    public static final int MSG_TYPE_LIVE = 2;

    private List<String> msgList = new ArrayList<>();

    public FastEmojiAdapter(Context context, int type) {
        super(context);
        // The two checks are independent; any other type, such as 0, leaves the list empty, so no
        // rows appear.
        if(type == MSG_TYPE_IM) {
            msgList.addAll(Arrays.asList(TheLConstants.IM_FAST_EMOJI));
        }
        if(type == MSG_TYPE_LIVE) {
            msgList.addAll(Arrays.asList(TheLConstants.LIVE_FAST_EMOJI));
        }
    }

    @Override
    public void onBindViewHolder(final FastEmojiViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final String msg = msgList.get(position);
        holder.textView.setText(msg);
        // The listener captures the text and position from this bind and checks for a null
        // listener only when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, msg, position);
                }
            }
        });

    }

    @Override
    public List<String> getData() {
        // Returns the live backing list, so edits through it change what is bound.
        return msgList;
    }


    @Override
    public FastEmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_fast_msg, parent, false);
        return new FastEmojiViewHolder(view);
    }


    public static class FastEmojiViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public FastEmojiViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.fast_msg_tv);
        }
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }


}
