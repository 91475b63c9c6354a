/*
 * Binds each recommended-user row: a grid of the user's moments, the nickname, a reason text
 * chosen by locale, a follow button and the avatar, with taps wired to navigation or to a host
 * listener. convert fills one row from an InitRecommendUserBean. For the moments it builds a new
 * inner RecommendUsersGridAdapter, which sizes its cells from the screen width and shows either a
 * text block or an image with a type icon for each moment. Follow and more taps go through
 * OnFollowClickListener with the item's data position, so they do nothing until
 * setOnFollowClickListener has been called.
 */
package com.selvidor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.InitRecommendUserBean;
import com.selvidor.bean.InitRecommendUserMomentBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.ui.widget.recyclerview.BaseViewHolder;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 推荐新人列表适配器
 */
public class RecommendUserRecyclerViewAdapter extends BaseRecyclerViewAdapter<InitRecommendUserBean> {
    private View.OnClickListener mOnclickListener;
    /**
     * Set through setOnFollowClickListener; while it is null, taps on follow and more are ignored.
     */
    private OnFollowClickListener onFollowClickListener;

    public RecommendUserRecyclerViewAdapter(View.OnClickListener listener, ArrayList<InitRecommendUserBean> data) {
        super(R.layout.recommend_user_listitem, data);
        this.mOnclickListener = listener;
    }


    /**
     * Rows are recycled, so the grid, texts, button style and all three listeners are set again
     * here, in both branches where there is a choice, and nothing from the previous user stays on
     * the row.
     */
    @Override
    public void convert(final BaseViewHolder holdView, final InitRecommendUserBean initRecommendUserBean) {
        // The photo grid is set up only when the user has moments, and is cleared otherwise.
        if (initRecommendUserBean.moments != null) {
            ((GridView) holdView.getView(R.id.grid_photos)).setAdapter(new RecommendUsersGridAdapter(initRecommendUserBean.moments));
            ((GridView) holdView.getView(R.id.grid_photos)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The position indexes the same moments list the grid adapter shows, so the tapped
                // cell maps to its moment.
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Any exception from the lookup or the navigation is printed, and the tap is
                    // otherwise ignored.
                    try {
                        FlutterRouterConfig.Companion.gotoMomentDetails(initRecommendUserBean.moments.get(position).momentsId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } else {
            ((GridView) holdView.getView(R.id.grid_photos)).setAdapter(null);
            ((GridView) holdView.getView(R.id.grid_photos)).setOnItemClickListener(null);
        }
        holdView.setText(R.id.txt_nickname, initRecommendUserBean.nickName);
        // The reason text follows the device locale: zh_CN uses recommendReason, zh_TW or zh_HK
        // uses twReason, and any other locale, such as en_US, falls back to enReason.
        if ("zh_CN".equals(DeviceUtils.getLanguage())) {
            holdView.setText(R.id.txt_desc, initRecommendUserBean.recommendReason);
        } else if ("zh_TW".equals(DeviceUtils.getLanguage()) || "zh_HK".equals(DeviceUtils.getLanguage())) {
            holdView.setText(R.id.txt_desc, initRecommendUserBean.twReason);
        } else {
            holdView.setText(R.id.txt_desc, initRecommendUserBean.enReason);
        }


        // Only followStatus 0 shows the blue follow button; any other value, such as 1, shows the
        // gray followed style.
        if (initRecommendUserBean.followStatus == 0) {// 未关注
            holdView.setText(R.id.txt_follow_user, TheLApp.getContext().getString(R.string.userinfo_activity_follow));
            holdView.setBackgroundRes(R.id.txt_follow_user, R.drawable.bg_follow_round_button_blue);
        } else {
            holdView.setText(R.id.txt_follow_user, TheLApp.getContext().getString(R.string.userinfo_activity_followed));
            holdView.setBackgroundRes(R.id.txt_follow_user, R.drawable.bg_followed_round_button_gray);
        }

        // The avatar is requested at 250 by 250.
        holdView.setImageUrl(R.id.img_avatar, initRecommendUserBean.avatar, 250.0F, 250.0F);

        holdView.setOnClickListener(R.id.img_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 1000);
                // userId is turned into a string by concatenating it with "".
                FlutterRouterConfig.Companion.gotoUserInfo(initRecommendUserBean.userId + "");
            }
        });
        holdView.setOnClickListener(R.id.txt_follow_user, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFollowClickListener != null) {
                    // The layout position counts header rows, so the header count is subtracted to
                    // get the data index; with one header, a row at layout position 3 is reported
                    // as 2.
                    onFollowClickListener.onFollowClick(initRecommendUserBean, holdView.getLayoutPosition() - (getHeaderLayoutCount()));
                }
            }
        });
        holdView.setOnClickListener(R.id.recommend_opts_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFollowClickListener != null) {
                    // Uses the same header-adjusted position as the follow tap.
                    onFollowClickListener.onMoreClick(initRecommendUserBean, holdView.getLayoutPosition() - (getHeaderLayoutCount()));
                }
            }
        });


    }

    /**
     * Replaces any earlier listener; passing null turns off follow and more handling.
     */
    public void setOnFollowClickListener(OnFollowClickListener l) {
        this.onFollowClickListener = l;
    }

    /**
     * Callback for row actions; position is the data index, already adjusted for headers.
     */
    public interface OnFollowClickListener {
        void onFollowClick(InitRecommendUserBean item, int position);

        void onMoreClick(InitRecommendUserBean item, int position);
    }


    /**
     * Grid adapter for one user's moments; it keeps the list it was given, so getCount and getView
     * reflect that list's size and contents.
     */
    public class RecommendUsersGridAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private int viewSize;
        private int photoSize;
        private ArrayList<InitRecommendUserMomentBean> moments;

        public RecommendUsersGridAdapter(ArrayList<InitRecommendUserMomentBean> moments) {
            mInflater = (LayoutInflater) TheLApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.moments = moments;
            int screenWidth = AppInit.displayMetrics.widthPixels;
            int featureItemMargin = TheLApp.getContext().getResources().getDimensionPixelSize(R.dimen.recommend_users_horizontal_margin);
            // The cell side fits three columns after four horizontal margins: with a 1080 px
            // screen and a 30 px margin, (1080 - 120) / 3 = 320 px.
            viewSize = (screenWidth - featureItemMargin * 4) / 3;
            // The requested photo size subtracts 46 dp before dividing by three; if 46 dp is 138
            // px on a 1080 px screen, (1080 - 138) / 3 gives 314 px after integer division.
            photoSize = (screenWidth - Utils.dip2px(TheLApp.getContext(), 46.0F)) / 3;
        }

        @Override
        public int getCount() {
            return moments.size();
        }

        @Override
        public Object getItem(int position) {
            return moments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView holdView = null;
            // Child views are inflated and cached only for a new cell. A recycled cell gets its
            // HoldView back from the tag and keeps the square layout params set here.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.init_recommend_user_moment, parent, false);
                holdView = new HoldView();
                holdView.image = convertView.findViewById(R.id.image);
                holdView.img_play = convertView.findViewById(R.id.img_play);
                holdView.lin_text = convertView.findViewById(R.id.lin_text);
                holdView.text = convertView.findViewById(R.id.text);
                convertView.setTag(holdView);
                convertView.setLayoutParams(new GridView.LayoutParams(viewSize, viewSize));
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            InitRecommendUserMomentBean item = moments.get(position);
            // Text, theme and themereply moments show only the text block; both image views are
            // hidden.
            if ("text".equals(item.momentsType) || "theme".equals(item.momentsType) || "themereply".equals(item.momentsType)) {
                holdView.lin_text.setVisibility(View.VISIBLE);
                holdView.img_play.setVisibility(View.GONE);
                holdView.image.setVisibility(View.GONE);
                holdView.text.setText(item.momentsText);
            } else {
                holdView.lin_text.setVisibility(View.GONE);
                // All other types show the image. Voice kinds, video and live each get their own
                // overlay icon, and any remaining type hides the overlay.
                if ("text_voice".equals(item.momentsType) || "voice".equals(item.momentsType)) {
                    holdView.img_play.setVisibility(View.VISIBLE);
                    holdView.img_play.setImageResource(R.mipmap.btn_feed_play_big);
                } else if ("video".equals(item.momentsType)) {
                    holdView.img_play.setVisibility(View.VISIBLE);
                    holdView.img_play.setImageResource(R.mipmap.btn_play_video);
                } else if ("live".equals(item.momentsType)) {
                    holdView.img_play.setVisibility(View.VISIBLE);
                    holdView.img_play.setImageResource(R.mipmap.btn_live_play);
                } else {
                    holdView.img_play.setVisibility(View.GONE);
                }
                holdView.image.setVisibility(View.VISIBLE);
                // imageUrl may hold several URLs separated by commas, and only the first is shown.
                // A string made only of commas, such as ",,", splits to an empty array, so no URI
                // is set.
                String[] images = item.imageUrl.split(",");
                if (images.length > 0) {
                    holdView.image.setImageURI(Uri.parse(ImageUtils.buildNetPictureUrl(images[0], photoSize, photoSize)));
                }
            }
            return convertView;
        }

        /**
         * Caches a cell's child views so getView skips findViewById on recycled cells.
         */
        class HoldView {
            SimpleDraweeView image;
            ImageView img_play;
            LinearLayout lin_text;
            TextView text;
        }
    }
}
