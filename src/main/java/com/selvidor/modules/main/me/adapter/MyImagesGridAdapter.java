/*
 * Fills a three-column grid with the user's photos. An entry flagged isCameraBtnFlag is drawn as a
 * camera tile showing a count out of 9, and every other entry loads its thumbnail through Fresco
 * with a lock or cover badge. Each cell's height is computed from the screen width on every bind.
 * Tapping a photo opens UserInfoPhotoActivity with a copy of the list minus a leading camera
 * entry, and the passed position is shifted to match. The constructor's context is both the camera
 * tile's click listener and the context that starts the activity.
 */
package com.selvidor.modules.main.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.user.MyImageBean;
import com.selvidor.modules.preview_image.UserInfoPhotoActivity;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import java.util.ArrayList;

public class MyImagesGridAdapter extends BaseAdapter {
    /**
     * Only the reference is held. freshAdapter swaps it without calling notifyDataSetChanged, so
     * the grid redraws only after its owner notifies.
     */
    private ArrayList<MyImageBean> myImageslist = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;

    public MyImagesGridAdapter(ArrayList<MyImageBean> myImageslist, Context context) {
        this.context = context;
        // The inflater comes from the application context. The constructor's context is kept
        // separately for click handling and starting activities.
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        freshAdapter(myImageslist);
    }

    public void freshAdapter(ArrayList<MyImageBean> myImageslist) {
        this.myImageslist = myImageslist;
    }

    @Override
    public int getCount() {
        return myImageslist.size();
    }

    @Override
    public Object getItem(int position) {
        return myImageslist.get(position);
    }

    class HoldView {
        SimpleDraweeView img_thumb;
        ImageView img_private;
        TextView text;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView hold;
        // Recycled cells carry their HoldView in the tag, so each branch below must reset every
        // view it changes.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.uploadimage_griditem, parent, false);
            hold = new HoldView();
            hold.img_thumb = convertView.findViewById(R.id.img_thumb);
            hold.img_private = convertView.findViewById(R.id.img_private);
            hold.text = convertView.findViewById(R.id.text);
            convertView.setTag(hold);
        } else {
            hold = (HoldView) convertView.getTag();
        }
        RelativeLayout.LayoutParams lp;
        // Three cells share the screen width less the dip2px margin. With widthPixels 1080 and 90
        // returned by dip2px, (1080 - 90) / 3 = 330 px, which becomes the thumbnail height after
        // both branches.
        int itemW = (AppInit.displayMetrics.widthPixels - Utils.dip2px(TheLApp.getContext(), 30f)) / 3;
        if (myImageslist.get(position).isCameraBtnFlag) {// 如果是第一个
            hold.img_thumb.getHierarchy().setPlaceholderImage(R.mipmap.btn_post_album_camera, ScalingUtils.ScaleType.FIT_CENTER);
            // Clearing the controller drops any photo a recycled cell was showing, so the camera
            // placeholder appears.
            hold.img_thumb.setController(null);
            // The cast requires the constructor's context to implement View.OnClickListener;
            // otherwise binding this tile throws ClassCastException.
            hold.img_thumb.setOnClickListener((android.view.View.OnClickListener) context);
            hold.text.setVisibility(View.VISIBLE);
            // The count leaves out the camera entry itself: a camera tile plus 3 photos shows
            // "3/9".
            hold.text.setText((myImageslist.size() - 1) + "/9");
            hold.img_private.setVisibility(View.GONE);
        } else {
            hold.text.setVisibility(View.GONE);

            // A non-zero isPrivate shows the lock badge whatever coverFlag holds. A public photo
            // with a non-zero coverFlag shows the cover badge; otherwise the badge is hidden.
            if (0 == myImageslist.get(position).isPrivate) {
                if (0 == myImageslist.get(position).coverFlag) {
                    hold.img_private.setVisibility(View.GONE);
                } else {// 公开且是封面
                    hold.img_private.setImageResource(R.mipmap.icn_photos_cover);
                    hold.img_private.setVisibility(View.VISIBLE);
                }
            } else {// 私密
                hold.img_private.setImageResource(R.mipmap.icn_locked);
                hold.img_private.setVisibility(View.VISIBLE);
            }

            hold.img_thumb.getHierarchy().setPlaceholderImage(R.drawable.bg_waterfull_item_shape);
            // Each bind sets a new controller for the current photo, replacing whatever the
            // recycled cell loaded; auto-play lets animated images run in the cell.
            hold.img_thumb.setController(Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(myImageslist.get(position).longThumbnailUrl, 700, 700))).build()).setAutoPlayAnimations(true).build());
            hold.img_thumb.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewUtils.preventViewMultipleClick(v, 2000);
                    Intent intent = new Intent(context, UserInfoPhotoActivity.class);
                    intent.putExtra("fromPage", "UploadImageActivity");// 页面标识
                    ArrayList<MyImageBean> userinfo = new ArrayList<>();
                    // Only index 0 is checked for the camera entry. With the camera tile first and
                    // a tap on position 3, the activity receives the photos from index 1 onward
                    // and position 2, which is the same photo.
                    if (myImageslist.get(0).isCameraBtnFlag) {
                        userinfo.addAll(myImageslist.subList(1, myImageslist.size()));
                        intent.putExtra("userinfo", userinfo);
                        intent.putExtra("position", position - 1);
                    } else {
                        userinfo.addAll(myImageslist.subList(0, myImageslist.size()));
                        intent.putExtra("userinfo", userinfo);
                        intent.putExtra("position", position);
                    }

                    context.startActivity(intent);
                }
            });
        }
        // Only the height is fixed to itemW; the width fills the cell.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemW);// 画图片的大小
        hold.img_thumb.setLayoutParams(lp);
        return convertView;
    }
}
