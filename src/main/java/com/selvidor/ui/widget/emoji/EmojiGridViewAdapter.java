/*
 * Feeds a grid with sticker thumbnails. It keeps its own copy of a StickerBean list and, for each
 * cell, loads that sticker's thumbnail URL through Fresco into a SimpleDraweeView, with animations
 * playing on their own. Cells are recycled through a holder stored in each cell view's tag.
 */
package com.selvidor.ui.widget.emoji;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.StickerBean;
import com.selvidor.utils.ImageUtils;

import java.util.ArrayList;

public class EmojiGridViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private ArrayList<StickerBean> stickerList = new ArrayList<>();

    public EmojiGridViewAdapter(ArrayList<StickerBean> stickers) {
        // The inflater comes from the application context held by TheLApp, not from a context
        // passed in by the caller.
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        refreshAdapter(stickers);
    }

    /**
     * Clears and refills the adapter's own list, so later changes to the caller's list are not
     * seen here. A null list throws from addAll after the old items have already been cleared.
     */
    public void refreshAdapter(ArrayList<StickerBean> arrayList) {
        stickerList.clear();
        stickerList.addAll(arrayList);
    }

    public int getCount() {
        return stickerList.size();
    }

    public Object getItem(int position) {
        return stickerList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;

        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.emoji_grid_item, parent, false);
            holdView = new HoldView();
            holdView.img = (SimpleDraweeView) convertView.findViewById(R.id.img);

            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }

        StickerBean stickerBean = stickerList.get(position);

        holdView.img.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(
                        ImageRequestBuilder.newBuilderWithSource(
                                Uri.parse(ImageUtils.buildNetPictureUrl(stickerBean.thumbnail)))
                                .build())
                .setAutoPlayAnimations(true)
                .build());

        // The image view's tag holds the sticker while the cell view's tag holds the holder, so
        // the two tags do not overwrite each other.
        holdView.img.setTag(stickerBean);

        return convertView;
    }

    class HoldView {
        SimpleDraweeView img;
    }

}
