/*
 * Draws each PicBean in a grid cell whose root view is a SimpleDraweeView. The select-button item
 * shows the add-picture background with no image, and every other item loads its local file behind
 * a colour placeholder.
 */
package com.selvidor.modules.main.home.moments;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;

import java.util.List;

/**
 * 选图的适配器
 */
public class SelectPicsRecyclerViewAdapter extends BaseRecyclerViewAdapter<PicBean> {

    public SelectPicsRecyclerViewAdapter(List<PicBean> data) {
        super(R.layout.simpledraweeview_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PicBean item) {
        // The row's root view is cast directly, so the layout's root must be a SimpleDraweeView.
        SimpleDraweeView view = (SimpleDraweeView) holder.getConvertView();
        if (item.isSelectBtn) {
            view.setBackgroundResource(R.mipmap.bg_feed_addpic);
            // Both branches reset the background, placeholder and image, because a reused cell may
            // still carry the other kind of item.
            view.getHierarchy().setPlaceholderImage(null);
            view.setImageURI("");
        } else {
            view.setBackgroundResource(0);
            view.getHierarchy().setPlaceholderImage(R.color.pic_placeholder_color);
            view.setImageURI("file://" + item.localUrl);
        }
    }
}
