/*
 * RecyclerView adapter for animated emoji. Each row loads its item's path into an ImageView as a
 * network GIF through ImageLoaderManager. The constructor copies the given beans into the
 * adapter's own list, and that list backs binding, getItemCount and getData. A row click passes
 * the view, the bean and the bound position to the listener inherited from BaseAdapter.
 */
package com.selvidor.modules.main.messages.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.R;
import com.selvidor.base.BaseAdapter;
import com.selvidor.bean.EmojiListDataBean;
import com.selvidor.manager.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class FastAnimationEmojiAdapter extends BaseAdapter<FastAnimationEmojiAdapter.FastEmojiViewHolder, EmojiListDataBean> {

    /**
     * The adapter's own list, so later edits to the constructor's list do not reach it.
     */
    private List<EmojiListDataBean> msgList = new ArrayList<>();

    public FastAnimationEmojiAdapter(Context context, final List<EmojiListDataBean> list) {
        super(context);
        // list must not be null, because addAll throws on null.
        msgList.addAll(list);
    }

    @Override
    public void onBindViewHolder(final FastEmojiViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final EmojiListDataBean msg = msgList.get(position);
        String path = msg.getPath();
        ImageLoaderManager.imageLoaderGifNetWork(holder.fastEmojiIV, path);
        // Each bind installs a new listener that captures this bean and position, so a click
        // reports the values from the row's latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be set after binding, so it is checked at click time.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, msg, position);
                }
            }
        });

    }

    @Override
    public List<EmojiListDataBean> getData() {
        // Returns the live backing list, so changes made through it alter what gets bound.
        return msgList;
    }


    @Override
    public FastEmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_fast_animation_emoji, parent, false);
        return new FastEmojiViewHolder(view);
    }


    public static class FastEmojiViewHolder extends RecyclerView.ViewHolder {
        ImageView fastEmojiIV;

        public FastEmojiViewHolder(View itemView) {
            super(itemView);
            fastEmojiIV = itemView.findViewById(R.id.fast_emoji_iv);
        }
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }


}
