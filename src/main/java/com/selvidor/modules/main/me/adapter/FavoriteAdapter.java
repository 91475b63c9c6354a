/*
 * Shows saved moments in a recycler list. convert fills each row with the time, text, author and a
 * thumbnail strip. setImages fills the preview slots already present in the layout and hides the
 * unused ones. Tapping a preview image, or a whole row through onItemClick, goes to
 * gotoMomentsActivity, which uses the Flutter router. It opens theme details for "theme" moments
 * and moment details for all others. Deleted moments blank the author area, and anonymous ones
 * show a placeholder avatar and name with no profile link.
 */
package com.selvidor.modules.main.me.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.FavoriteBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

public class FavoriteAdapter extends BaseRecyclerViewAdapter<FavoriteBean> implements BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {

    public FavoriteAdapter(List<FavoriteBean> list) {
        super(R.layout.favorite_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FavoriteBean item) {
        helper.setText(R.id.txt_time, item.getReleaseTimeShow());
        //content
        if (item.isDelete) {
            helper.getView(R.id.txt_content).setVisibility(View.GONE);
            helper.getView(R.id.txt_deleted).setVisibility(View.VISIBLE);
            helper.setText(R.id.txt_deleted, StringUtils.getString(R.string.moments_deleted));
            helper.getView(R.id.img_thumb).setOnClickListener(null);
            helper.setImageUrl(R.id.img_thumb, "");
            helper.setText(R.id.txt_username, "");
        } else {
            helper.getView(R.id.txt_deleted).setVisibility(View.GONE);
            // Newlines become spaces before display, so "a\nb" shows as "a b".
            if (TextUtils.isEmpty(item.momentsText)) {
                helper.getView(R.id.txt_content).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.txt_content).setVisibility(View.VISIBLE);
                String txtContent = item.momentsText;
                if (txtContent.contains("\n")) {
                    txtContent = txtContent.replace("\n", " ");
                }
                helper.setText(R.id.txt_content, txtContent);
            }

            if (item.secret == 1) {
                helper.setImageUrl(R.id.img_thumb, "res:///" + R.mipmap.icon_user_anonymous);
                helper.setText(R.id.txt_username, TheLApp.getContext().getString(R.string.moments_msgs_notification_anonymous));
                helper.setOnClickListener(R.id.img_thumb, null);
            } else {
                helper.setImageUrl(R.id.img_thumb, item.avatar, 250f, 250f);
                helper.setText(R.id.txt_username, item.nickName);
                // A new listener per bind captures this row's item, so the tap opens the profile
                // of the user currently shown.
                helper.getView(R.id.img_thumb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FlutterRouterConfig.Companion.gotoUserInfo(item.userId);
                    }
                });
            }
        }
        //images
        HorizontalScrollView imgScrollView = (HorizontalScrollView) helper.getView(R.id.scrollview_imgs);
        String[] thumbImgs = null;
        // imageUrl is a comma-separated list. A missing or empty value leaves thumbImgs null and
        // hides the strip, and a value of only commas splits to an empty array and hides it too.
        if (!TextUtils.isEmpty(item.imageUrl)) {
            thumbImgs = item.imageUrl.split(",");
        }
        if (thumbImgs != null && thumbImgs.length > 0) {
            imgScrollView.setVisibility(View.VISIBLE);
            setImages((LinearLayout) imgScrollView.findViewById(R.id.lin_imgs), Arrays.asList(thumbImgs), item.momentsType, helper.getLayoutPosition(), item);
        } else {
            imgScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the layout's child slots, not the URL list. With 4 slots and 2 URLs, slots 0 and 1 are
     * shown and 2 and 3 hidden. URLs beyond the slot count are never displayed.
     */
    private void setImages(LinearLayout imgsLinearLayout, List<String> imgs, final String momentsType, final int position, final FavoriteBean bean) {
        for (int i = 0; i < imgsLinearLayout.getChildCount(); i++) {
            if (i >= imgs.size() || imgs.get(i) == null) {
                imgsLinearLayout.getChildAt(i).setVisibility(View.GONE);
            } else {
                imgsLinearLayout.getChildAt(i).setVisibility(View.VISIBLE);
                // Every visible slot opens the same moment, using the position captured when the
                // row was bound as the index into mData.
                imgsLinearLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoMomentsActivity(position);
                    }
                });
                final SimpleDraweeView imgPic = (SimpleDraweeView) imgsLinearLayout.getChildAt(i).findViewById(R.id.img_pic);
                final ImageView imgType = (ImageView) imgsLinearLayout.getChildAt(i).findViewById(R.id.img_type);
                final ImageView imgTheme = (ImageView) imgsLinearLayout.getChildAt(i).findViewById(R.id.img_theme);
                // Each thumbnail is requested at the small moment-thumbnail dimension in both
                // directions, and animated images play automatically.
                DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(
                                ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(imgs.get(i),
                                        mContext.getResources().getDimension(R.dimen.moment_pic_thumbnail_small),
                                        mContext.getResources().getDimension(R.dimen.moment_pic_thumbnail_small))))
                                        .build())
                        .setAutoPlayAnimations(true)
                        .build();
                imgPic.setController(mDraweeController);
                // Both overlays are reset first because slots are reused across rows. Then the
                // moment type turns on at most one of them.
                imgTheme.setVisibility(View.GONE);
                imgType.setVisibility(View.GONE);
                if (momentsType.equals("live")) {
                    imgType.setVisibility(View.VISIBLE);
                    imgType.setImageResource(R.mipmap.btn_live_play);
                } else if (momentsType.equals("theme")) {
                    imgTheme.setVisibility(View.VISIBLE);
                    imgTheme.setImageResource(R.mipmap.icn_topic_comma_01);
                } else if (momentsType.equals("video")) {
                    imgType.setVisibility(View.VISIBLE);
                    imgType.setImageResource(R.mipmap.btn_play_video);
                } else if ("voice".equals(momentsType) || "text_voice".equals(momentsType)) {
                    imgType.setVisibility(View.VISIBLE);
                    imgType.setImageResource(R.mipmap.btn_feed_play_big);
                } else if ("themereply".equals(momentsType)) {
                    // For theme replies the overlay follows themeReplyClass. Any other reply class
                    // shows no overlay.
                    if ("voice".equals(bean.themeReplyClass)) {
                        imgType.setVisibility(View.VISIBLE);
                        imgType.setImageResource(R.mipmap.btn_play_video);
                    } else if ("video".equals(bean.themeReplyClass)) {
                        imgType.setVisibility(View.VISIBLE);
                        imgType.setImageResource(R.mipmap.btn_feed_play_big);
                    }

                }
            }
        }

    }

    private void gotoMomentsActivity(int position) {
        FavoriteBean moment = mData.get(position);
        // A null entry at the position is ignored, and no navigation happens.
        if (moment == null) {
            return;
        }

        if ("theme".equals(moment.momentsType)) {
            FlutterRouterConfig.Companion.gotoThemeDetails(moment.momentsId);
        } else {
            FlutterRouterConfig.Companion.gotoMomentDetails(moment.momentsId);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        gotoMomentsActivity(position);

    }
}
