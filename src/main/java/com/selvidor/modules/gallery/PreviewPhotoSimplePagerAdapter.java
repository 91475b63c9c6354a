/*
 * Pages through a list of media Items for full-screen preview, inflating one page per position. A
 * video plays muted and looping in a VideoView; an image is shown in a PhotoView. Each page is
 * added to the pager container when it is created and removed when it is destroyed, and the page
 * view itself is the key the pager tracks. Every item reports POSITION_NONE, so any data change
 * rebuilds all pages, and mCurrentPos follows whichever page the pager marks as primary.
 */
package com.selvidor.modules.gallery;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.manager.ImageLoaderManager;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;

class PreviewPhotoSimplePagerAdapter extends PagerAdapter {
    private String dirPath;
    private ArrayList<Item> picUrls;
    private int mCurrentPos;
    /**
     * The inflater comes from the application context, not from an activity.
     */
    private LayoutInflater mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    public PreviewPhotoSimplePagerAdapter(String dirPath, ArrayList<Item> picUrls) {
        this.dirPath = dirPath;
        this.picUrls = picUrls;
    }

    public PreviewPhotoSimplePagerAdapter(ArrayList<Item> picUrls) {
        this.dirPath = null;
        this.picUrls = picUrls;
    }

    @Override
    public int getCount() {
        return picUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page layout as its key, so identity comparison is enough
        // here.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentPos = position;
    }

    // 视频显示VideoView，图片显示PhotoView
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = mInflater.inflate(R.layout.local_photo_pager_item, container, false);
        final PhotoView photoView = (PhotoView) layout.findViewById(R.id.img_thumb);
        final VideoView videoView = (VideoView) layout.findViewById(R.id.video_preview);
        final Item item = picUrls.get(position);
        if (item.isVideo()) {
            videoView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            videoView.setVideoURI(item.uri);
            videoView.start();
            // Once the player is prepared, the volume is set to zero and playback starts and
            // loops; the earlier start call comes before preparation finishes.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0, 0);// 声音关掉
                    mp.start(); // 开始播放
                    mp.setLooping(true);// 循环播放
                }
            });
        } else {
            videoView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            if (dirPath != null) {
                ImageLoaderManager.imageLoader(photoView, item.uri);
            } else {
                ImageLoaderManager.imageLoader(photoView, item.uri);
            }
        }

        // The pager expects instantiateItem to attach the page itself, filling the container in
        // both directions.
        container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return layout;
    }

    @Override
    public int getItemPosition(Object object) {
        // 返回POSITION_NONE，刷新时重新创建所有item
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the layout returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }
}
