/*
 * Shows a prompt with up to five nearby users' avatars and an approximate distance, fetched once
 * from the nearby-list service. init inflates the layout into this view and binds the fields.
 * getData requests the list on an IO thread and passes the result to initUI on the main thread.
 * initUI makes the avatar row visible and sets the distance text through getMiles. A tap on
 * goto_nearby_tv is forwarded to the OnGotoNearbyListener, if one is set.
 */
package com.selvidor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.user.NearUserBean;
import com.selvidor.bean.user.NearUserListNetBean;
import com.selvidor.manager.ImageLoaderManager;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.service.DefaultRequestService;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 没有消息的时候展示
 */
public class MessageEmptyLayout extends LinearLayout {

    @BindView(R.id.image_rl)
    RelativeLayout image_rl;
    @BindView(R.id.user_avatar_1)
    ImageView user_avatar_1;
    @BindView(R.id.user_avatar_2)
    ImageView user_avatar_2;
    @BindView(R.id.user_avatar_3)
    ImageView user_avatar_3;
    @BindView(R.id.user_avatar_4)
    ImageView user_avatar_4;
    @BindView(R.id.user_avatar_5)
    ImageView user_avatar_5;
    @BindView(R.id.distance_tv)
    TextView distance_tv;
    @BindView(R.id.goto_nearby_tv)
    TextView goto_nearby_tv;
    @BindView(R.id.nearby_tips_view)
    LinearLayout nearby_tips_view;
    /**
     * Holds the last response that reached onNext; once it is set, getData returns at once.
     */
    private NearUserListNetBean nearUserListNetBean;

    public MessageEmptyLayout(Context context) {
        super(context);

        init();
    }

    public MessageEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public MessageEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot true puts the inflated content under this LinearLayout, so ButterKnife
        // finds every bound id inside it.
        View cardView = inflater.inflate(R.layout.layout_message_empty, this, true);
        ButterKnife.bind(this, cardView);
    }

    public void getData() {
        // The response is stored only after it arrives, so a call made while a request is in
        // flight starts another request.
        if (nearUserListNetBean != null) {
            return;
        }
        Map<String, String> mapData = new HashMap<>();
        mapData.put("position", "chat");
        Flowable<NearUserListNetBean> flowable = DefaultRequestService.createNearbyRequestService().getNearbySimpleList(mapData);
        // Items are dropped under backpressure. The network call runs on io and results arrive on
        // the main thread, where initUI touches views.
        flowable.onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<NearUserListNetBean>() {
                    @Override
                    public void onNext(NearUserListNetBean netBean) {
                        super.onNext(netBean);
                        initUI(netBean);
                        // This is stored after initUI, so an exception thrown in initUI leaves it
                        // null and a later getData tries again.
                        nearUserListNetBean = netBean;
                    }
                })
        ;
    }

    private void initUI(NearUserListNetBean netBean) {
        // A missing or empty list hides only the distance text. The tips view, avatar container
        // and avatars keep whatever visibility they already have.
        if (netBean == null || netBean.data == null || netBean.data.map_list == null || netBean.data.map_list.size() <= 0) {
            distance_tv.setVisibility(View.GONE);
            return;
        }
        nearby_tips_view.setVisibility(VISIBLE);
        image_rl.setVisibility(VISIBLE);
        user_avatar_5.setVisibility(VISIBLE);
        // Avatars fill from user_avatar_5 down: the first user goes to slot 5 and the fifth user
        // to slot 1. Users beyond five are not shown.
        List<NearUserBean> mapList = netBean.data.map_list;
        if (mapList.size() > 0) {
            ImageLoaderManager.imageLoaderCircle(user_avatar_5, R.mipmap.bg_head_frame, mapList.get(0).picUrl);
        }
        if (mapList.size() >= 2) {
            user_avatar_4.setVisibility(VISIBLE);
            ImageLoaderManager.imageLoaderCircle(user_avatar_4, R.mipmap.bg_head_frame, mapList.get(1).picUrl);
        }
        if (mapList.size() >= 3) {
            user_avatar_3.setVisibility(VISIBLE);
            ImageLoaderManager.imageLoaderCircle(user_avatar_3, R.mipmap.bg_head_frame, mapList.get(2).picUrl);
        }
        if (mapList.size() >= 4) {
            user_avatar_2.setVisibility(VISIBLE);
            ImageLoaderManager.imageLoaderCircle(user_avatar_2, R.mipmap.bg_head_frame, mapList.get(3).picUrl);
        }
        if (mapList.size() >= 5) {
            user_avatar_1.setVisibility(VISIBLE);
            ImageLoaderManager.imageLoaderCircle(user_avatar_1, R.mipmap.bg_head_frame, mapList.get(4).picUrl);
        }
        int maxDistance = 0;
        // size is the last index to check, at most 4. Three users give 2 and seven users give 4.
        int size = mapList.size() < 5 ? mapList.size() - 1 : 4;
        for (int i = 0; i <= size; i++) {
            try {
                NearUserBean userBean = mapList.get(i);
                // distance must parse as an integer. If any entry does not, maxDistance becomes
                // 100 and the loop stops, so the text reads "500m".
                maxDistance = Integer.valueOf(userBean.distance) > maxDistance ? Integer.valueOf(userBean.distance) : maxDistance;
            } catch (Exception e) {
                e.printStackTrace();
                maxDistance = 100;
                break;
            }
        }
        // Above 5000 the text is hidden, so getMiles only receives 0..5000 from here.
        if (maxDistance > 5000) {
            distance_tv.setVisibility(View.GONE);
        } else {
            String unit = getMiles(maxDistance);
            String distance = TheLApp.context.getString(R.string.distance_from_you, unit);
            distance_tv.setText(distance);
        }
    }

    /**
     * Buckets a distance taken as meters. Below 100 gives "100m" and 100 to 499 gives "500m". From
     * 500 up it divides by 1000 with truncation: 999 becomes 0 and is raised to "1km", and 3400
     * gives "3km".
     */
    private String getMiles(int distance) {
        try {
            if (distance < 500) {
                if (distance < 100) {
                    distance = 100;
                } else {
                    distance = 500;
                }
                return distance + "m";
            } else {
                distance = distance / 1000;
                if (distance == 0) {
                    distance = 1;
                }
                return distance + "km";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "null";
        }
    }

    @OnClick(R.id.goto_nearby_tv)
    void gotoNearby() {
        if (mOnGotoNearbyListener != null) {
            mOnGotoNearbyListener.gotoNearby();
        }
    }

    public interface OnGotoNearbyListener {
        void gotoNearby();
    }

    /**
     * Public and also set through setOnGotoNearbyListener. While it is null, taps are ignored.
     */
    public OnGotoNearbyListener mOnGotoNearbyListener;

    public void setOnGotoNearbyListener(OnGotoNearbyListener listener) {
        mOnGotoNearbyListener = listener;
    }
}
