/*
 * Binds each MatchBean in a like-me list to a card: its two caption texts, the new-like and
 * super-like markers, the caption background and the thumbnail. The user's VIP level is read from
 * UserUtils on each bind, and it decides each of these choices. Level 0 sees teaser captions built
 * from the online, nearby and like-count flags and a blurred photo. Other levels see distance,
 * last-active time and the clear photo. Every branch sets each view it touches, so a recycled
 * holder never keeps a previous item's values.
 */
package com.selvidor.modules.main.me.match;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.modules.main.me.bean.MatchBean;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.MomentUtils;
import com.selvidor.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class LikeMeListRecyclerViewAdapter extends BaseRecyclerViewAdapter<MatchBean> {

    /**
     * Read from dimens once per adapter and reused for every thumbnail's corner rounding.
     */
    private float radius = TheLApp.getContext().getResources().getDimension(R.dimen.nearby_user_view_radius);
    private RelativeLayout.LayoutParams layoutParams;

    public LikeMeListRecyclerViewAdapter(List<MatchBean> data) {
        super(R.layout.adapter_match_user_recyclerview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchBean item) {
        // Non-VIP captions: up to three teaser strings are collected in a fixed order (online,
        // close to you, like count), and at most the first two are shown.
        if (UserUtils.getUserVipLevel() == 0) {
            List<String> strList = new ArrayList<>();
            if (item.isActive == 1) {
                strList.add(TheLApp.context.getString(R.string.user_is_online));
            }
            if (item.isCloseToYou == 1) {
                strList.add(TheLApp.context.getString(R.string.close_to_you));
            }
            // Strictly above 50: a count of 51 adds the like-count text, while 50 adds nothing.
            if (item.likeMeTotal > 50) {
                strList.add(TheLApp.context.getString(R.string.like_me_count, item.likeMeTotal));
            }
            // With one string it goes in the big title and the small one is cleared. With two or
            // more, the first goes big and the second small. For example, online, nearby and 60
            // likes shows online big and close-to-you small, and the count is dropped.
            if (strList.size() == 0) {
                helper.setText(R.id.txt_small_title, "");
                helper.setText(R.id.txt_big_title, "");
            } else if (strList.size() == 1) {
                helper.setText(R.id.txt_small_title, "");
                helper.setText(R.id.txt_big_title, strList.get(0));
            } else {
                helper.setText(R.id.txt_small_title, strList.get(1));
                helper.setText(R.id.txt_big_title, strList.get(0));
            }
        } else {
            // VIP captions put the distance in the big title and the last-active time in the small
            // one.
            if (TextUtils.isEmpty(item.distance)) {
                helper.setText(R.id.txt_big_title, "");
            } else {
                helper.setText(R.id.txt_big_title, item.distance);
            }
            // Blanked when the time is missing or when MomentUtils treats it as long ago.
            // Otherwise its display form is followed by the active suffix string.
            if (TextUtils.isEmpty(item.activeTime) || MomentUtils.isActiveTimeLongLongAgo(item.activeTime)) {
                helper.setText(R.id.txt_small_title, "");
            } else {
                String activeTime = MomentUtils.getReleaseTimeShow(item.activeTime) + TheLApp.context.getString(R.string.topic_followers_act_active);
                helper.setText(R.id.txt_small_title, activeTime);
            }
        }

        // Any value other than 1 hides the marker, including an unset 0.
        if (item.isNewLike == 1) {
            helper.setVisibility(R.id.img_new_like, View.VISIBLE);
        } else {
            helper.setVisibility(R.id.img_new_like, View.GONE);
        }
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.img_thumb);
        // Level 0 gets a background only when the item is online or close by, so a caption showing
        // only the like count gets none. Other levels get one when distance or active time is
        // non-empty. Super likes and normal likes differ only in which drawable is used.
        if (item.isSuperLike == 1) {
            helper.setImageResource(R.id.img_like_tag, R.mipmap.btn_list_superlike);
            helper.setVisibility(R.id.img_like_tag, View.VISIBLE);
            if (UserUtils.getUserVipLevel() == 0) {
                if (item.isCloseToYou == 1 || item.isActive == 1) {
                    helper.setBackgroundRes(R.id.ll_bg_info, R.drawable.bg_match_new_like_bg);
                } else {
                    helper.setBackgroundRes(R.id.ll_bg_info, 0);
                }
            } else {
                if (TextUtils.isEmpty(item.distance) && TextUtils.isEmpty(item.activeTime)) {
                    helper.setBackgroundRes(R.id.ll_bg_info, 0);
                } else {
                    helper.setBackgroundRes(R.id.ll_bg_info, R.drawable.bg_match_new_like_bg);
                }
            }
        } else {
            helper.setVisibility(R.id.img_like_tag, View.GONE);
            if (UserUtils.getUserVipLevel() == 0) {
                if (item.isCloseToYou == 1 || item.isActive == 1) {
                    helper.setBackgroundRes(R.id.ll_bg_info, R.drawable.bg_match_default_new_like_bg);
                } else {
                    helper.setBackgroundRes(R.id.ll_bg_info, 0);
                }
            } else {
                if (TextUtils.isEmpty(item.distance) && TextUtils.isEmpty(item.activeTime)) {
                    helper.setBackgroundRes(R.id.ll_bg_info, 0);
                } else {
                    helper.setBackgroundRes(R.id.ll_bg_info, R.drawable.bg_match_default_new_like_bg);
                }
            }
        }
        // picList must not be null. An empty list shows the tab_normal color.
        if (item.picList.size() > 0) {
            // Only the first picture's long thumbnail is used, and an empty URL falls back to the
            // same placeholder color as an empty list.
            String url = item.picList.get(0).longThumbnailUrl;
            if (!TextUtils.isEmpty(url)) {
                if (UserUtils.getUserVipLevel() == 0) {
                    // non-VIP users only see a blurred thumbnail
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(url)))
                            .setPostprocessor(new IterativeBoxBlurPostProcessor(150, 4))
                            .build();
                    simpleDraweeView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build());
                } else {
                    // Same URL building but with no postprocessor, so VIP users get the unblurred
                    // image.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUtils.buildNetPictureUrl(url))).build();
                    simpleDraweeView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build());
                }
            } else {
                simpleDraweeView.setImageResource(R.color.tab_normal);
            }
        } else {
            simpleDraweeView.setImageResource(R.color.tab_normal);
        }
        // Rounding is reapplied on every bind. OVERLAY_COLOR paints white over the area outside
        // the corner radius instead of clipping the image.
        simpleDraweeView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius).setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR).setOverlayColor(ContextCompat.getColor(TheLApp.getContext(), R.color.white)));
    }
}
