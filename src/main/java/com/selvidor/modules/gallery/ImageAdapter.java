/*
 * Fills a gallery grid from a media cursor, turning each row into an Item and drawing either a
 * camera-capture tile or a rounded thumbnail with a selection badge. Selection state is read on
 * every bind from the selected list of the hosting SelectImagesActivity, so the context passed to
 * bindView must be that activity. The badge shows the item's 1-based place in that list. Once the
 * list size equals the limit, unselected tiles are dimmed and disabled, while selected ones stay
 * enabled so they can be deselected.
 */
package com.selvidor.modules.gallery;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selvidor.R;
import com.selvidor.utils.L;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;

import video.com.relavideolibrary.Utils.DensityUtils;

public class ImageAdapter extends CursorAdapter {
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_NORMAL = 1;
    private LayoutInflater mInflater;

    private int selectAmountLimit;// 可选图片的数量

    public ImageAdapter(Context context, int selectAmountLimit) {
        // The adapter starts with no cursor and auto-requery off, so getCount is zero until a
        // cursor is supplied.
        super(context, null, false);
        this.selectAmountLimit = selectAmountLimit;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public Item getItem(int position) {
        // CursorAdapter returns its cursor moved to this position, or null when it holds no valid
        // data; that null passes through unchanged.
        Object object = super.getItem(position);
        if (object != null) {
            return Item.valueOf((Cursor) object);
        }
        return null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View itemview = mInflater.inflate(R.layout.select_local_images_grid_item, viewGroup, false);
        itemview.setTag(new HoldView(itemview));
        return itemview;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final int position = cursor.getPosition();
        final HoldView holdView = (HoldView) view.getTag();
        final Item item = Item.valueOf(cursor);
        L.d("ImageAdapter", "bindView id:" + item.id + " position:" + position);
        // Recycled views may carry the dimmed or disabled state of an earlier image row, so the
        // capture tile resets alpha and enabled before returning early.
        if (item.isCapture()) {
            RequestOptions options = new RequestOptions().transform(new FitCenter(), new RoundedCorners(DensityUtils.dp2px(4)));
            Glide.with(context).load(R.mipmap.release_addpage_btn_shoot_photo).apply(options).into(holdView.id_item_image);
            holdView.id_item_select.setVisibility(View.GONE);
            holdView.itemview.setAlpha(1);
            holdView.itemview.setEnabled(true);
            return;
        }

        holdView.id_item_select.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.pictures_no).transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(4)));
        Glide.with(context).load(item.uri).apply(options).into(holdView.id_item_image);
        ArrayList<Item> mImages = ((SelectImagesActivity) context).getmSelectedImgs();
        // selectIndex has meaning only when selected is set; matching uses Item.equals over the
        // whole selected list.
        int selectIndex = 0;
        boolean selected = false;
        for (int i = 0; i < mImages.size(); i++) {
            Item arrayItem = mImages.get(i);
            if (arrayItem.equals(item)) {
                selectIndex = i;
                selected = true;
                break;
            }
        }
        //已达到用户设置的图片数量，不可以在选择，但可以取消
        if (selectAmountLimit == mImages.size()) {
            if (selected) {
                holdView.itemview.setAlpha(1);
                holdView.itemview.setEnabled(true);
            } else {
                holdView.itemview.setAlpha((float) 0.5);
                holdView.itemview.setEnabled(false);
            }
        } else {
            holdView.itemview.setAlpha(1);
            holdView.itemview.setEnabled(true);
        }

        if (selected) {
            holdView.id_item_select.setBackgroundResource(R.drawable.circle_main_color);
            // The badge number is the list index plus one, so the third selected image, at index
            // 2, reads "3".
            holdView.id_item_select.setText(String.valueOf(selectIndex + 1));
        } else {
            holdView.id_item_select.setBackgroundResource(R.mipmap.release_addpage_check_nor);
            holdView.id_item_select.setText("");
        }
    }

    /**
     * Holds the three child views of a grid cell so that bindView avoids repeated lookups; the
     * constructor also stores itself as the cell's tag.
     */
    class HoldView {
        RelativeLayout itemview;
        ImageView id_item_image;
        TextView id_item_select;

        HoldView(View view) {
            itemview = (RelativeLayout) view.findViewById(R.id.itemView);
            id_item_image = (ImageView) view.findViewById(R.id.id_item_image);
            id_item_select = (TextView) view.findViewById(R.id.id_item_select);
            view.setTag(this);
        }
    }

}
