/*
 * Shows local ImageBean entries in a ViewPager, one page each. Names ending in .mp4 become a
 * looping VideoView; any other name is loaded into a zoomable PhotoView through
 * ImageLoaderManager, under dirPath when one is given. setPrimaryItem tracks the current page
 * object and, when it changes, starts that page's video and pauses the visible videos on other
 * pages. instantiateItem and the prepared listener check the same mPrimaryItem, so a video whose
 * page is already primary when it is built or prepared also starts playing.
 */
package com.selvidor.modules.preview_image;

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
import com.selvidor.modules.select_image.ImageBean;
import com.selvidor.utils.L;

import java.io.File;
import java.util.ArrayList;

public class LocalPhotoSimplePagerAdapter extends PagerAdapter {

    private ArrayList<ImageBean> picUrls = new ArrayList<>();
    private int mCurrentPos;
    private Object mPrimaryItem;
    private String dirPath;
    private LayoutInflater mInflater = null;// LayoutInflater对象.

    /**
     * 预览本地图片
     *
     * @param dirPath 图片所在的文件夹，null为图片名包括绝对路径
     */
    public LocalPhotoSimplePagerAdapter(String dirPath, ArrayList<ImageBean> imageURls) {
        this.dirPath = dirPath;
        // The caller's list is kept by reference, so changes the caller makes to it show after
        // notifyDataSetChanged.
        picUrls = imageURls;
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public LocalPhotoSimplePagerAdapter(ArrayList<ImageBean> imageURls) {
        // With no directory, each imageName must already be a full path.
        dirPath = null;
        picUrls = imageURls;
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        if (picUrls == null)
            return 0;
        return picUrls.size();

    }

    // 对于ViewPager的每一个画面，我们如何知道哪一个画面是主画面呢？我们可以通过setPrimaryItem(),
    // 这个函数可以记录“catched（被抓取的）画面”，只是在PagerAdapter里面做标记，不是必须的,
    // View.getVisibility( ) or View.isShown( ) 是标准的获得View认识自己是否显示的方法了 , 和PagerAdapter无关。
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentPos = position;
        // Pages are compared as objects, so the loop runs only when the primary page changes.
        // Picture pages have their VideoView set to GONE, so only video pages are started or
        // paused.
        if (object != mPrimaryItem) {
            mPrimaryItem = object;
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                VideoView video = child.findViewById(R.id.video_preview);
                if (video != null && video.getVisibility() == View.VISIBLE) {
                    // This identity check works because instantiateItem returns the root view
                    // itself as the page object.
                    if (child == object) {
                        video.start();
                    } else {
                        video.pause();
                    }
                }
            }
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View convertView = mInflater.inflate(R.layout.local_photo_pager_item, container, false);
        PhotoView imgProduct = (PhotoView) convertView.findViewById(R.id.img_thumb);
        VideoView videoView = convertView.findViewById(R.id.video_preview);
        String picUrl = picUrls.get(position).imageName;

        // The check is case-sensitive. A video name is passed to setVideoPath as it is, without
        // dirPath.
        if (picUrl.endsWith(".mp4")) {
            videoView.setVisibility(View.VISIBLE);
            imgProduct.setVisibility(View.GONE);
            videoView.setVideoPath(picUrl);
            // Starts at once only if this view is already the primary item. Otherwise
            // setPrimaryItem starts it when the page becomes primary.
            if (convertView == mPrimaryItem) videoView.start();
            //设置视频无限循环播放
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Preparation finishes later, so the primary check is repeated here to start a
                    // page that became primary while its video was still preparing.
                    mp.setLooping(true);
                    if (convertView == mPrimaryItem) mp.start();
                }
            });
        } else {
            videoView.setVisibility(View.GONE);
            imgProduct.setVisibility(View.VISIBLE);
            L.d("LocalPhotoSimple", "picUrl: " + picUrl);
            if (dirPath != null) {
                ImageLoaderManager.imageLoader(imgProduct, dirPath + File.separator + picUrl);
            } else {
                ImageLoaderManager.imageLoader(imgProduct, picUrl);
            }
        }
        container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every page rebuild on notifyDataSetChanged, so a changed list is
        // shown in full.
        return POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
