/*
 * Shows a user's album photos in a grid where each tile's height is one third of the usable screen
 * width. A flagged item acts as the camera button and hands its clicks to the hosting context.
 * Tapping a photo opens UserInfoPhotoActivity with the photos (without the camera item) and the
 * tapped position. A long press on any tile is passed to the drag listener set on the base
 * adapter.
 */
package com.selvidor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseAdapter;
import com.selvidor.bean.user.MyImageBean;
import com.selvidor.manager.ImageLoaderManager;
import com.selvidor.modules.preview_image.UserInfoPhotoActivity;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 个人相册展示图片
 */
public class MyImageAdapter extends BaseAdapter<MyImageAdapter.MyImageViewHolder, MyImageBean> {

    public MyImageAdapter(Context context) {
        super(context);
    }

    @Override
    public MyImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so the size of the tile is set later in
        // onBindViewHolder.
        View inflate = mLayoutInflater.inflate(R.layout.uploadimage_griditem, null);
        return new MyImageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final MyImageViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final MyImageBean myImageBean = getData().get(position);
        // Takes 30dp of margin off the screen width and splits the rest into three; for example
        // 1080px minus 90px at density 3 leaves 990px, giving 330px tiles.
        int screenWidth = AppInit.displayMetrics.widthPixels - Utils.dip2px(TheLApp.getContext(), 30.0F);
        final int pictureWidth = screenWidth / 3;
        if (myImageBean.isCameraBtnFlag) {//是否是最后一位
            //相机按钮项，显示相机图标
            ImageLoaderManager.imageLoader(holder.img_thumb, R.drawable.stroke_gray_bg);
            holder.camera_iv.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.VISIBLE);
            // The context must implement View.OnClickListener, since it is cast to that type here
            // to handle camera clicks.
            holder.img_thumb.setOnClickListener((View.OnClickListener) mContext);
            holder.img_private.setVisibility(View.GONE);
        } else {
            holder.text.setVisibility(View.GONE);
            holder.camera_iv.setVisibility(View.GONE);
            // Any non-zero isPrivate shows the lock icon; every branch sets all views' visibility
            // because the holders are reused.
            if (0 != myImageBean.isPrivate) {
                holder.img_private.setImageResource(R.mipmap.icn_locked);
                holder.img_private.setVisibility(View.VISIBLE);
            } else {
                holder.img_private.setVisibility(View.GONE);
            }
            ImageLoaderManager.imageLoader(holder.img_thumb, R.color.pic_placeholder_color, myImageBean.longThumbnailUrl);
            holder.img_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.preventViewMultipleClick(v, 2000);
                    Intent intent = new Intent(mContext, UserInfoPhotoActivity.class);
                    intent.putExtra("fromPage", "UploadImageActivity");
                    ArrayList<MyImageBean> tempArrayList = new ArrayList<>();
                    // The camera item is assumed to be last unless the album is full: with 9 items
                    // the last one is dropped only if it is the camera, and otherwise the last
                    // item is always dropped, so 5 photos plus the camera pass the first 5.
                    if (getData().size() == 9) {
                        if (getData().get(8).isCameraBtnFlag) {
                            tempArrayList.addAll(getData().subList(0, getData().size() - 1));
                        } else {
                            tempArrayList.addAll(getData());
                        }
                    } else {
                        tempArrayList.addAll(getData().subList(0, getData().size() - 1));
                    }

                    intent.putExtra("userinfo", tempArrayList);
                    // position is both the adapter index and the index into the passed list, which
                    // holds because the camera item is never before a photo.
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });
        }
        //图片长按
        holder.img_thumb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnDragItemClickListener != null) {
                    mOnDragItemClickListener.OnDragItemClick(holder);
                }
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
        // The width fills the cell and the height equals the computed tile width, which keeps
        // tiles about square.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pictureWidth);
        holder.img_thumb.setLayoutParams(layoutParams);

    }

    public class MyImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_thumb)
        ImageView img_thumb;
        @BindView(R.id.img_private)
        ImageView img_private;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.camera_iv)
        ImageView camera_iv;
        public MyImageViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields through the generated
            // MyImageAdapter$MyImageViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
