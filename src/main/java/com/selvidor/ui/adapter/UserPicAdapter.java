/*
 * Shows a user's pictures as square thumbnails in a RecyclerView. The cell size is computed once
 * in the constructor from the screen width. addData replaces the whole list and redraws it.
 * onBindViewHolder loads each thumbnail at the cell size and forwards taps to the base class's
 * item click listener.
 */
package com.selvidor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseAdapter;
import com.selvidor.bean.user.UserInfoPicBean;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class UserPicAdapter extends BaseAdapter<UserPicAdapter.UserPicViewHolder,UserInfoPicBean> {

    private List<UserInfoPicBean> picList=new ArrayList<UserInfoPicBean>();
    private int size;
    public UserPicAdapter(Context context) {
        super(context);
        // Screen width less two photo margins, split into three with integer division. For
        // example, width 1080 and margin 15 give (1080 - 30) / 3 = 350 pixels per cell.
        size= (AppInit.displayMetrics.widthPixels-2*TheLApp.getContext().getResources().getDimensionPixelSize(R.dimen.moment_list_photo_margin))/3;
    }

    @Override
    public void addData(List<UserInfoPicBean> datas) {
        picList.clear();
        this.picList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public List<UserInfoPicBean> getData() {
        return picList;
    }

    @Override
    public UserPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserPicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_info_pic_item, null));
    }

    @Override
    public void onBindViewHolder(final UserPicViewHolder holder, final int position) {
        final UserInfoPicBean userInfoPicBean = picList.get(position);

        holder.simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(
                        Uri.parse(ImageUtils.buildNetPictureUrl(userInfoPicBean.longThumbnailUrl, size,
                                size))).build())
                .setAutoPlayAnimations(true)
                .build());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener captures the bean and position at bind time. The item click
                // listener is optional, and when it is null a tap does nothing.
                if(mOnItemClickListener!=null)mOnItemClickListener.onItemClick(holder.itemView,userInfoPicBean,position);

            }
        });



    }



    @Override
    public int getItemCount() {
        return picList.size();
    }

    public class UserPicViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView simpleDraweeView;

        public UserPicViewHolder(View view) {
            super(view);
            simpleDraweeView = (SimpleDraweeView)view.findViewById(R.id.img_thumb);

        }
    }

}
