/*
 * Shows recommended users, each row with an avatar, nickname, verification badge, intro line, a
 * summary of fans, age, role and affection, a follow toggle and up to three photo thumbnails.
 * setData copies the given list into the adapter's own list, and getData returns that internal
 * list. Tapping follow only flips isFollow in the bean and swaps the icon, then notifies the
 * OnFollowStatusListener. Tapping a thumbnail opens UserInfoPhotoActivity with the first three
 * photo URLs and the tapped index.
 */
package com.selvidor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvidor.R;
import com.selvidor.bean.RecommendListBean;
import com.selvidor.constants.QueueConstants;
import com.selvidor.manager.ImageLoaderManager;
import com.selvidor.modules.preview_image.UserInfoPhotoActivity;
import com.selvidor.ui.widget.GuideAvatarLayout;
import com.selvidor.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserAdapter extends RecyclerView.Adapter<RecommendUserAdapter.RecommendUserViewHolder> {
    /**
     * Owned by the adapter; setData clears it and copies entries in, so later changes to the
     * caller's list are not seen here.
     */
    private List<RecommendListBean.GuideDataBean> data = new ArrayList<>();
    public Context context;
    public OnFollowStatusListener mOnFollowStatusListener;
    /**
     * Thumbnail width and height: 50dp converted to pixels once in the constructor.
     */
    private int picWidth = 0;
    /**
     * Corner radius for thumbnails: 5dp converted to pixels.
     */
    private float cornerWidth = 0;

    /**
     * The callback has no arguments, so a listener that needs the follow states must read them
     * from getData().
     */
    public interface OnFollowStatusListener {
        void OnFollowStatus();
    }

    public RecommendUserAdapter(Context context) {
        this.context = context;
        picWidth = SizeUtils.dip2px(context, 50f);
        cornerWidth = SizeUtils.dip2px(context, 5f);
    }

    @Override
    public RecommendUserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend, viewGroup, false);
        return new RecommendUserViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The position captured here is reused by the follow and photo click handlers set at the end
     * of this method.
     */
    @Override
    public void onBindViewHolder(final RecommendUserViewHolder recommendUserViewHolder, final int position) {
        final RecommendListBean.GuideDataBean data = this.data.get(position);

        ImageLoaderManager.imageLoaderCircle(recommendUserViewHolder.avatar_iv, R.mipmap.icon_user, data.avatar);

        recommendUserViewHolder.nickname_tv.setText(data.nickName);

        // A verifyType of 0 hides the badge; any other value shows it.
        if (data.verifyType == 0) {
            recommendUserViewHolder.verify_person_iv.setVisibility(View.GONE);
        } else {//0没有认证 ，1是有认证
            recommendUserViewHolder.verify_person_iv.setVisibility(View.VISIBLE);
        }
        // 认证昵称
        if (!TextUtils.isEmpty(data.verifyIntro)) {
            // verifyIntro takes precedence over recommendReason. When neither is set, the line is
            // made INVISIBLE rather than GONE, so it still takes up space.
            recommendUserViewHolder.intro_tv.setVisibility(View.VISIBLE);
            recommendUserViewHolder.intro_tv.setText(data.verifyIntro);
        } else if (!TextUtils.isEmpty(data.recommendReason)) {
            // 推荐理由
            recommendUserViewHolder.intro_tv.setVisibility(View.VISIBLE);
            recommendUserViewHolder.intro_tv.setText(data.recommendReason);
        } else {
            recommendUserViewHolder.intro_tv.setVisibility(View.INVISIBLE);
        }

        if (data.isFollow) {
            recommendUserViewHolder.follow_iv.setImageResource(R.mipmap.login_follow_selected);
        } else {
            recommendUserViewHolder.follow_iv.setImageResource(R.mipmap.login_follow_normal);
        }

        // A null or empty list hides the whole gallery. Otherwise each slot is shown only if a
        // photo exists at its index. For example, two photos show pic1 and pic2 and make pic3
        // INVISIBLE.
        if (null == data.picList || data.picList.size() == 0) {
            recommendUserViewHolder.pic_gal.setVisibility(View.GONE);
        } else {
            recommendUserViewHolder.pic_gal.setVisibility(View.VISIBLE);
            if (data.picList.size() > 0)  {
                recommendUserViewHolder.pic1_iv.setVisibility(View.VISIBLE);
                // The "-w204" substring is removed from the thumbnail URL before loading. The
                // image is loaded at picWidth square with cornerWidth corners and a gray
                // placeholder.
                ImageLoaderManager.imageLoaderDefaultCorner(recommendUserViewHolder.pic1_iv, R.color.gray, data.picList.get(0).longThumbnailUrl.replace("-w204",""), picWidth, picWidth, cornerWidth);
            }else{
                recommendUserViewHolder.pic1_iv.setVisibility(View.INVISIBLE);

            }
            if (data.picList.size() > 1)  {
                recommendUserViewHolder.pic2_iv.setVisibility(View.VISIBLE);
                ImageLoaderManager.imageLoaderDefaultCorner(recommendUserViewHolder.pic2_iv, R.color.gray, data.picList.get(1).longThumbnailUrl.replace("-w204",""), picWidth, picWidth, cornerWidth);
            }else{
                recommendUserViewHolder.pic2_iv.setVisibility(View.INVISIBLE);
            }
            if (data.picList.size() > 2)  {
                recommendUserViewHolder.pic3_iv.setVisibility(View.VISIBLE);
                ImageLoaderManager.imageLoaderDefaultCorner(recommendUserViewHolder.pic3_iv, R.color.gray, data.picList.get(2).longThumbnailUrl.replace("-w204",""), picWidth, picWidth, cornerWidth);
            }else{
                recommendUserViewHolder.pic3_iv.setVisibility(View.INVISIBLE);
            }
        }

        // Joins the fan count, age, and the role and affection labels looked up in QueueConstants,
        // using fixed separator text.
        String fansNumPersonInfo = data.fansNum + "\u7c89\u4e1d," + data.age + "\u5c81,"
                + QueueConstants.roleMap.get(data.roleName) + ","
                + QueueConstants.affectionArr.get(data.affection);
        recommendUserViewHolder.fans_tv.setText(fansNumPersonInfo);
        recommendUserViewHolder.follow_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored bean, not a copy, so the new state survives rebinding and is
                // visible through getData().
                RecommendListBean.GuideDataBean d = RecommendUserAdapter.this.data.get(position);
                d.isFollow = !d.isFollow;
                if (d.isFollow) {
                    recommendUserViewHolder.follow_iv.setImageResource(R.mipmap.login_follow_selected);
                } else {
                    recommendUserViewHolder.follow_iv.setImageResource(R.mipmap.login_follow_normal);
                }
                if (mOnFollowStatusListener != null) {
                    mOnFollowStatusListener.OnFollowStatus();
                }
            }
        });
        // Each thumbnail gets its own index. picList may be null here; JumpToPic checks for that
        // before doing anything.
        recommendUserViewHolder.pic1_iv.setOnClickListener(new JumpToPic(data.picList, 0));
        recommendUserViewHolder.pic2_iv.setOnClickListener(new JumpToPic(data.picList, 1));
        recommendUserViewHolder.pic3_iv.setOnClickListener(new JumpToPic(data.picList, 2));
    }

    // 查看用户照片（最多前三张）
    class JumpToPic implements View.OnClickListener {

        /**
         * Photo list of the bound user and the index of the tapped thumbnail, 0 to 2.
         */
        List<RecommendListBean.PicBean> picList;
        int position;

        JumpToPic(List<RecommendListBean.PicBean> picList, int position) {
            this.picList = picList;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing on a null or empty list. At most the first three picUrl values are
            // sent under "photos", and the tapped index under "position". For example, with five
            // photos and a tap on the second thumbnail, three URLs are sent with position 1.
            if (picList != null && picList.size() != 0) {
                Intent intent = new Intent(v.getContext(), UserInfoPhotoActivity.class);
                ArrayList<String> imgArrayList = new ArrayList<>();
                int size = picList.size() > 3 ? 3 : picList.size();
                for (int i = 0; i < size; i++) {
                    imgArrayList.add(picList.get(i).picUrl);
                }
                intent.putStringArrayListExtra("photos", imgArrayList);
                Bundle bundle = new Bundle();
                intent.putExtra("position", position);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Replaces the contents, not the list object, and then rebinds every row with
     * notifyDataSetChanged.
     */
    public void setData(List<RecommendListBean.GuideDataBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, which includes any follow toggles made by taps.
     */
    public List<RecommendListBean.GuideDataBean> getData() {
        return data;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, through the matching generated
     * binding class.
     */
    public class RecommendUserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar_iv)
        ImageView avatar_iv;
        @BindView(R.id.nickname_tv)
        TextView nickname_tv;
        @BindView(R.id.verify_person_iv)
        ImageView verify_person_iv;
        @BindView(R.id.intro_tv)
        TextView intro_tv;
        @BindView(R.id.fans_tv)
        TextView fans_tv;
        @BindView(R.id.follow_iv)
        ImageView follow_iv;
        @BindView(R.id.pic_gal)
        GuideAvatarLayout pic_gal;
        @BindView(R.id.pic1_iv)
        ImageView pic1_iv;
        @BindView(R.id.pic2_iv)
        ImageView pic2_iv;
        @BindView(R.id.pic3_iv)
        ImageView pic3_iv;

        public RecommendUserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the follow notifications.
     */
    public void setOnFollowStatusListener(OnFollowStatusListener mFollowStatusListener) {
        this.mOnFollowStatusListener = mFollowStatusListener;
    }

}
