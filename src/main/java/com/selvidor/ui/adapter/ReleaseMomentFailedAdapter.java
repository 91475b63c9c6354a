/*
 * Shows moments whose posting failed as placeholder rows, each with a preview and with resend,
 * delete and rewrite actions. initData reads the failed list as JSON from ShareFileUtils under the
 * key "release content", parses it with Gson and hands it to the base adapter. Resend starts
 * ReleaseMomentsService and drops the row from display only. Delete, after a confirm dialog,
 * broadcasts the moment's releaseTime, then removes the moment from storage by momentsId and from
 * display. Rewrite removes it from storage and display with no dialog or broadcast.
 */
package com.selvidor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseAdapter;
import com.selvidor.bean.ReleaseMomentListBean;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.service.ReleaseMomentsService;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ViewUtils;

import java.util.ListIterator;

import javax.annotation.Nullable;

/**
 * 发表动态失败后在个人动态列表上添加占位条目
 */
public class ReleaseMomentFailedAdapter extends BaseAdapter<ReleaseMomentFailedAdapter.ReleaseMomentFailedViewHolder, MomentsBean> {

    /**
     * Starts with no rows; call initData to load the stored failures.
     */
    public ReleaseMomentFailedAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@Nullable ReleaseMomentFailedViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final MomentsBean moment = getData().get(position);
        holder.img_play.setVisibility(View.GONE);
        holder.resend.setVisibility(View.VISIBLE);
        holder.delete.setVisibility(View.VISIBLE);

        if ("image".equals(moment.momentsType) || "text_image".equals(moment.momentsType)
                || "video".equals(moment.momentsType)) {//发送的是视频或图片
            // The preview is shown only when a local path exists.
            holder.preview_img.setVisibility(View.GONE);
            holder.preview_txt.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(moment.imageUrl)) {
                String[] imgUrls = moment.imageUrl.split(",");
                if (imgUrls.length > 0) {
                    holder.preview_img.setVisibility(View.VISIBLE);
                    holder.preview_txt.setVisibility(View.GONE);
                    holder.preview_img.setImageURI(Uri.parse("file://" + imgUrls[0]));
                }
            }

            if ("video".equals(moment.momentsType)) {
                holder.img_play.setVisibility(View.VISIBLE);
                holder.img_play.setImageResource(R.mipmap.btn_play_video);
            }
        } else if ("voice".equals(moment.momentsType) || "text_voice".equals(moment.momentsType)) {//发送的是语音
            holder.preview_img.setVisibility(View.VISIBLE);
            holder.preview_txt.setVisibility(View.GONE);
            // Voice moments use albumLogo100 as the preview URI, unchanged.
            holder.preview_img.setImageURI(Uri.parse(moment.albumLogo100));
            holder.img_play.setVisibility(View.VISIBLE);
            holder.img_play.setImageResource(R.mipmap.btn_feed_play_big);
        } else {
            holder.preview_txt.setVisibility(View.VISIBLE);
            holder.preview_img.setVisibility(View.GONE);
            holder.preview_txt.setText(moment.momentsText);
        }

        holder.text.setText(TheLApp.getContext().getString(R.string.post_moment_failed));

        //补发
        holder.resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 1000);
                // Starts the service with no extras, then removes this row; the stored failed list
                // is not changed here.
                Intent intent = new Intent(TheLApp.getContext(), ReleaseMomentsService.class);
                TheLApp.getContext().startService(intent);
                getData().remove(moment);
                notifyDataSetChanged();
            }
        });
        //删除
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 1000);
                // The tapped view's context is cast to Activity, so the list must be hosted in an
                // Activity.
                DialogUtil.showConfirmDialog((Activity) v.getContext(), "", TheLApp.getContext().getString(R.string.post_moment_failed_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction("com.selvidor.release.moment.delete_failed");
                        intent.putExtra("releaseTime", moment.releaseTime);
                        TheLApp.getContext().sendBroadcast(intent);//刷新已经保存在缓存中的失败动态
                        // Removal from storage matches by momentsId, while the broadcast
                        // identifies the moment by releaseTime.
                        deleteMomentsBean(moment);//删除缓存中失败的动态
                        getData().remove(moment);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        holder.rewrite_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rewrite clears the failed moment from storage and from the list with no
                // confirmation or broadcast.
                deleteMomentsBean(moment);//删除缓存中失败的动态
                getData().remove(moment);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public ReleaseMomentFailedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.send_failed_moments_listitem, null);
        return new ReleaseMomentFailedViewHolder(view);
    }

    /**
     * Keeps the current rows when nothing is stored or the stored list is empty; otherwise it
     * replaces them with the stored list.
     */
    public void initData() {
        ReleaseMomentListBean bean = getReleaseFailedMoment();
        if (bean != null && bean.list != null && bean.list.size() > 0) {
            setData(bean.list);
        }
    }

    /**
     * 删除缓存中的动态
     */
    private void deleteMomentsBean(MomentsBean b) {
        // Works on a freshly parsed copy from storage. It removes every entry whose momentsId
        // equals the given one, duplicates included, and writes the result back; nothing is
        // written when storage holds no entries.
        ReleaseMomentListBean bean = getReleaseFailedMoment();
        if (bean != null && bean.list != null && bean.list.size() > 0) {
            ListIterator<MomentsBean> listIterator = bean.list.listIterator();
            while (listIterator.hasNext()) {
                MomentsBean moment = listIterator.next();
                if (moment.momentsId.equals(b.momentsId)) {
                    listIterator.remove();
                }
            }
            saveReleaseFailedMoment(bean);
        }
    }

    /**
     * 获取缓存在本地的失败动态
     */
    private ReleaseMomentListBean getReleaseFailedMoment() {
        // A missing key gives null, which callers treat as no failed moments.
        String content = ShareFileUtils.getString("release content", null);
        L.subLog("ReleaseMomentFailedAdapter", " content : " + content);
        if (content != null) {
            return GsonUtils.getObject(content, ReleaseMomentListBean.class);
        } else {
            return null;
        }
    }

    /**
     * 保存本地失败的动态
     */
    public void saveReleaseFailedMoment(ReleaseMomentListBean bean) {
        // Overwrites the whole stored list with the bean's JSON.
        ShareFileUtils.setString("release content", GsonUtils.createJsonString(bean));
    }

    /**
     * ButterKnife.bind in the constructor fills these fields, so they are ready before
     * onBindViewHolder uses them.
     */
    public class ReleaseMomentFailedViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.preview)
        RelativeLayout preview;
        @BindView(R.id.preview_img)
        SimpleDraweeView preview_img;
        @BindView(R.id.img_play)
        ImageView img_play;
        @BindView(R.id.preview_txt)
        TextView preview_txt;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.delete)
        ImageView delete;
        @BindView(R.id.resend)
        ImageView resend;

        @BindView(R.id.rewrite_iv)
        ImageView rewrite_iv;


        public ReleaseMomentFailedViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
