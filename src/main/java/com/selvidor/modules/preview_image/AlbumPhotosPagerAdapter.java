/*
 * Feeds a ViewPager with full-screen pages for a list of pictures and .mp4 videos. refreshAdapter
 * flattens the input into imageUrllist; instantiateItem then inflates one page per position,
 * setting up Fresco loading for pictures or a video item otherwise. On video pages the root view's
 * tag holds the item view, and that view's tag holds its position. setSelectPage reads these tags
 * to activate only the selected page's video. setPrimaryItem calls it once per position change,
 * and notifyDataSetChanged resets the remembered position so the next setPrimaryItem reselects.
 */
package com.selvidor.modules.preview_image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.ImgShareBean;
import com.selvidor.bean.user.MyImageBean;
import com.selvidor.bean.user.UserInfoPicBean;
import com.selvidor.ui.widget.zoom.VideoAndPhotoItemView;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.Utils;

import java.util.ArrayList;

public class AlbumPhotosPagerAdapter extends PagerAdapter {

    //是否有透明背景，通过构造函数传入
    private final boolean backTransparent;
    private final ImgShareBean mImageShareBean;
    /**
     * Only the second constructor sets mUserinfoPicbean, fromPage and mUserId. With the first
     * constructor they stay null, so the video report option is never enabled.
     */
    private UserInfoPicBean mUserinfoPicbean;
    private String fromPage;
    private String mUserId;
    private ItemClickListener itemClickListener;

    /**
     * Called with the tapped item view and its page position.
     */
    public static interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Position last handed to setSelectPage. -1 matches no page, so the first setPrimaryItem call
     * always triggers a selection.
     */
    private int currentPosition = -1;
    /**
     * One entry per page: a remote URL, a local file path, or an .mp4 path.
     */
    private ArrayList<String> imageUrllist = new ArrayList<>();
    private final Context mContext;
    private final boolean mIs_watermark;
    private String mRela_id;
    private LayoutInflater mInflater;// LayoutInflater对象.
    private VideoAndPhotoItemView.DragListener dragListener;

    private boolean isFirst = true;

    /**
     * dragListener123 is varargs, so callers may omit it. Only the first element is used and any
     * extra ones are ignored.
     */
    public AlbumPhotosPagerAdapter(Context context, ArrayList<?> imageURls, String rela_id,
                                   boolean is_watermark, boolean backTransparent,
                                   ImgShareBean imageShareBean, VideoAndPhotoItemView.DragListener... dragListener123) {
        mContext = context;
        mRela_id = rela_id;
        mIs_watermark = is_watermark;
        // The inflater comes from the application context, while the background colors in
        // instantiateItem are resolved with the context passed in here.
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.backTransparent = backTransparent;
        mImageShareBean = imageShareBean;
        if (dragListener123.length > 0) {
            dragListener = dragListener123[0];
        }
        refreshAdapter(imageURls);
    }

    /**
     * Clears and rebuilds the list. MyImageBean entries contribute their picUrl, String entries
     * are added as they are, and any other element type is skipped. For example, [bean, 5,
     * "a.jpg"] gives two pages. This method does not call notifyDataSetChanged itself.
     */
    public void refreshAdapter(ArrayList<?> list) {
        imageUrllist.clear();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            if (list.get(i) instanceof MyImageBean) {
                imageUrllist.add(((MyImageBean) list.get(i)).picUrl);
            } else if (list.get(i) instanceof String) {
                imageUrllist.add(((String) list.get(i)));
            }
        }
    }

    @Override
    public int getCount() {
        return imageUrllist.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager destroy and recreate every live page on
        // notifyDataSetChanged, so refreshed URLs show up at once.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // A page is identified by its inflated root view, which is the object instantiateItem
        // returns.
        return arg0 == arg1;
    }

    /**
     * Does the same setup as the first constructor and also stores the source page, user id and
     * picture bean used for the video report option.
     */
    public AlbumPhotosPagerAdapter(Context context, String fromPage, ArrayList<?> imageURls, String rela_id,
                                   boolean is_watermark, boolean backTransparent,
                                   ImgShareBean imageShareBean, UserInfoPicBean bean, String userId,
                                   VideoAndPhotoItemView.DragListener... dragListener123) {
        mContext = context;
        mRela_id = rela_id;
        mIs_watermark = is_watermark;
        mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.backTransparent = backTransparent;
        mImageShareBean = imageShareBean;
        mUserinfoPicbean = bean;
        mUserId = userId;
        this.fromPage = fromPage;
        if (dragListener123.length > 0) {
            dragListener = dragListener123[0];
        }
        refreshAdapter(imageURls);
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView = mInflater.inflate(R.layout.album_photo_listitem, container, false);
        final View parentView = convertView.findViewById(R.id.lin_parent);
        // A transparent pager uses the shaded black color; otherwise the page gets a solid black
        // background.
        if (backTransparent) {
            parentView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black_shade_color));
        } else {
            parentView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
        }
        final VideoAndPhotoItemView imgProduct = (VideoAndPhotoItemView) convertView.findViewById(R.id.img_thumb);
        if (dragListener != null) {
            imgProduct.setDragListener(dragListener);
        }
        String url = imageUrllist.get(position);
        // Anything not ending in ".mp4" is shown as a picture, and the check is case-sensitive, so
        // ".MP4" counts as a picture. A null URL falls into the video branch.
        if (url != null && !url.endsWith(".mp4")) {
            imgProduct.initView(1, imageUrllist.get(position));
            Uri uri = null;
            if (url.contains("http")) {//网络图片
                uri = Uri.parse(ImageUtils.buildNetPictureUrl(imageUrllist.get(position)));
            } else {//本地图片
                uri = Uri.parse("file://" + imageUrllist.get(position));
            }

            final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
            // Auto-play lets animated images run; tap-to-retry lets a failed load restart when the
            // user taps it.
            final PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true);
            final DraweeController controller = controllerBuilder.setTapToRetryEnabled(true).build();
            final GenericDraweeHierarchyBuilder builder =
                    new GenericDraweeHierarchyBuilder(TheLApp.getContext().getResources());
           // FIT_CENTER shows the whole picture inside the page, with a progress bar drawn while
           // it loads.
           final GenericDraweeHierarchy hierarchy = builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setProgressBarImage(new ProgressBarDrawable())
                    .build();
            imgProduct.setController(controller);
            imgProduct.setHierarchy(hierarchy);
            imgProduct.enableDoubleTapZoom(mContext, mRela_id, mIs_watermark, mImageShareBean);
        } else {
            imgProduct.initView(2, imageUrllist.get(position));
            //记录位置，供setSelectPage使用
            imgProduct.setTag(position);
            // setSelectPage looks for this root tag. Picture pages never set either tag, so they
            // are never activated or deactivated.
            convertView.setTag(imgProduct);
            // Reporting is enabled only when fromPage is exactly "UserInfoActivity".
            if (!TextUtils.isEmpty(fromPage) && fromPage.equals("UserInfoActivity")) {//从个人主页进入时可举报
                imgProduct.enableDoubleTapZoomVideoReport(mContext, mRela_id, mUserId, mIs_watermark, mImageShareBean, mUserinfoPicbean);
            }
        }

        // The page must be added to the container before it is returned, so the ViewPager can
        // match it through isViewFromObject.
        container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // itemClickListener is read at tap time, so a listener set after pages already exist still
        // gets the taps. position is the value captured when this page was built.
        imgProduct.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(imgProduct, position);
                }
            }
        });

        return convertView;
    }

    /**
     * 设置选择的page
     *
     * @param container
     * @param selectedPosition
     */
    public void setSelectPage(ViewGroup container, int selectedPosition) {
        // Walks the pages currently attached to the container, activating the video whose stored
        // position equals selectedPosition and deactivating every other video. isVideoPlaying ends
        // true only if the selected page is a video, and the broadcast reports the result either
        // way.
        boolean isVideoPlaying = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) != null && container.getChildAt(i).getTag() != null && container.getChildAt(i).getTag() instanceof VideoAndPhotoItemView) {
                // The position tag is set alongside the root tag in the video branch of
                // instantiateItem, so it is present whenever this cast runs.
                if ((Integer) ((VideoAndPhotoItemView) container.getChildAt(i).getTag()).getTag() == selectedPosition) {
                    ((VideoAndPhotoItemView) container.getChildAt(i).getTag()).setActive(true);
                    isVideoPlaying = true;
                } else {
                    ((VideoAndPhotoItemView) container.getChildAt(i).getTag()).setActive(false);
                }
            }
        }
        Utils.sendVideoPlayingBroadcast(isVideoPlaying);
    }

    @Override
    public void notifyDataSetChanged() {
        // Resetting to -1 makes the next setPrimaryItem run setSelectPage again. The pages are
        // rebuilt as new views even when the selected position is unchanged.
        currentPosition = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem can be called many times for the same page, so selection work runs only
        // when the position actually changes.
        if (currentPosition != position) {
            this.currentPosition = position;
            setSelectPage(container, currentPosition);
        }
    }

}
