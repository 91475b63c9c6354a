/*
 * Once the host activity is created, the fragment fetches the account's basic settings, stores
 * them in preferences and takes the server's minimum and default follow counts. It then loads
 * recommended users into a list, with the first defaultFollowCount of them preselected. The start
 * button sends one follow request for the flagged users if at least minFollowCount are flagged;
 * otherwise it exits directly, and skip also exits. Exiting means removing this fragment and
 * broadcasting the moment-release action, and a follow request ends in that exit whether it
 * succeeds or fails.
 */
package com.selvidor.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseFragment;
import com.selvidor.bean.BasicInfoBean;
import com.selvidor.bean.BasicInfoNetBean;
import com.selvidor.bean.RecommendListBean;
import com.selvidor.bean.user.FollowUsersBean;
import com.selvidor.constants.TheLConstants;
import com.selvidor.modules.main.userinfo.MyLinearLayoutManager;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.ui.adapter.RecommendUserAdapter;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SharedPrefUtils;
import com.selvidor.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于在发动态成功后，提示引导用户关注其他用户
 */

public class GuideDialogFragment extends BaseFragment {
    private static final String TAG = "GuideDialogFragment";

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private RecommendUserAdapter mAdapter;
    @BindView(R.id.skip_tv)
    TextView skip_tv;
    @BindView(R.id.start_tv)
    TextView start_tv;

    /**
     * Set once followUsers starts and never reset, so repeated start taps send at most one follow
     * request per instance.
     */
    private boolean isFollowing = false;
    /**
     * If the basic-info request fails or returns no data, these stay 1 and 10, and start uses the
     * 1.
     */
    private int minFollowCount = 1;
    private int defaultFollowCount = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so mAdapter already exists when the list
        // response reaches getData's callback.
        getInitData();
    }

    private void getInitData() {
        RequestBusiness.getInstance().getBasicInfo()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new InterceptorSubscribe<BasicInfoNetBean>() {
                    // observeOn(Schedulers.io()) makes this onNext run on a background thread, so
                    // the preference writes below and the call to getData start there; getData
                    // moves its own callback back to the main thread.
                    @Override
                    public void onNext(BasicInfoNetBean o) {
                        super.onNext(o);
                        // Without data, nothing is saved and getData never runs, which leaves the
                        // list empty, so start then falls through to sendBroadcast.
                        if (null != o && null != o.data) {
                            BasicInfoBean resultBean = o.data;

                            //是否允许直播，保存本地
                            ShareFileUtils.setInt(TheLConstants.live_permit, resultBean.perm);
                            TheLConstants.applyLivePermitPage = resultBean.permApplyUrl;

                            UserUtils.setUserVipLevel(resultBean.level);


                            /* 保存直播连接参数 */
                            SharedPrefUtils.setInt("thel_live", "perm", resultBean.perm);
                            // Numeric values are stored as text through string concatenation,
                            // while perm and onlyText are stored as ints; perm ends up written
                            // under three keys in total.
                            SharedPrefUtils.setString("thel_live", "liveWidth", resultBean.liveWidth + "");
                            SharedPrefUtils.setString("thel_live", "liveHeight", resultBean.liveHeight + "");
                            SharedPrefUtils.setString("thel_live", "liveFps", resultBean.liveFps + "");
                            SharedPrefUtils.setString("thel_live", "lowestBps", resultBean.lowestBps + "");
                            SharedPrefUtils.setString("thel_live", "liveBps", resultBean.liveBps + "");
                            SharedPrefUtils.setString("thel_live", "file_top_link", resultBean.topLink + "");
                            SharedPrefUtils.setInt("thel_live", "onlyText", resultBean.onlyText);

                            ShareFileUtils.setInt("super_like", o.data.superLikeRetain);

                            TheLApp.enablePubLive = resultBean.enablePubLive;
                            ShareFileUtils.setInt("perm", resultBean.perm);

                            // Set before getData so that transformData and isMinFollowCountReached see
                            // the server values.
                            minFollowCount = resultBean.minFollowCount;
                            defaultFollowCount = resultBean.defaultFollowCount;

                            getData();
                        }
                    }
                });
    }

    private void initView() {
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new RecommendUserAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getData() {
        DefaultRequestService.createAllRequestService().getRecommendList("0", "40")
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<RecommendListBean>() {
                    @Override
                    public void onNext(RecommendListBean o) {
                        super.onNext(o);
                        if (null != o.data && null != o.data.list) {
                            // Preselection is applied to the beans before setData, so the adapter
                            // receives the list already marked.
                            transformData(o.data.list);
                            mAdapter.setData(o.data.list);
                        }
                    }
                });
    }

    private void followUsers() {
        L.d(TAG, "------followUsers------");

        if (isFollowing) {
            return;
        }

        isFollowing = true;

        String users = getUserString();

        Map<String, String> map = new HashMap<>();
        map.put("userIds", users);

        // The request sends the map returned by MD5Utils.generateSignatureForMap for the single
        // userIds entry, not the raw map.
        Map<String, String> jsonSign = MD5Utils.generateSignatureForMap(map);

        DefaultRequestService.createUserRequestService().followUsers(jsonSign)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<FollowUsersBean>() {
                    @Override
                    public void onNext(FollowUsersBean o) {
                        super.onNext(o);
                        sendBroadcast();
                    }

                    // An error is handled like success, so the guide still closes and broadcasts
                    // when the follow request fails.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        sendBroadcast();
                    }
                });
    }

    @OnClick(R.id.start_tv)
    void start() {
        // For example, with minFollowCount 1 and the first ten users preselected, start follows
        // all ten; if no bean is flagged, it only exits.
        if (isMinFollowCountReached()) {
            followUsers();
        } else {
            sendBroadcast();
        }

    }

    @OnClick(R.id.skip_tv)
    void onSkip() {
        //发广播
        sendBroadcast();
    }

    private void sendBroadcast() {
        // The fragment is removed before the broadcast, and nothing happens once getActivity() is
        // null. Any exception, such as commit() refusing to run after the activity has saved its
        // state, is printed and also skips the broadcast.
        try {
            if (null != getActivity()) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                Intent broadIntent = new Intent();
                broadIntent.setAction("com.selvidor.release.moment.succeed");
                getActivity().sendBroadcast(broadIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void transformData(List<RecommendListBean.GuideDataBean> list) {
        // Only the first defaultFollowCount entries are flagged, and entries past that keep the
        // isFollow value they arrived with. For example, 40 users with defaultFollowCount 10 flag
        // indices 0 to 9, a list of 6 flags all 6, and a count of 0 or less flags none.
        for (int i = 0; i < list.size(); i++) {
            RecommendListBean.GuideDataBean bean = list.get(i);
            if (i < defaultFollowCount) {
                bean.isFollow = true;
            }
        }
    }

    private String getUserString() {
        StringBuilder builder = new StringBuilder();

        List<RecommendListBean.GuideDataBean> data = mAdapter.getData();

        if (null != data) {
            for (int i = 0; i < data.size(); i++) {
                RecommendListBean.GuideDataBean bean = data.get(i);
                // Each flagged id is followed by a comma, and the trailing comma is cut
                // afterwards: ids 5 and 8 give "5,8," and return "5,8", while no flagged ids give
                // an empty result.
                if (bean.isFollow) {
                    String userId = String.valueOf(bean.userId);
                    builder.append(userId).append(",");
                }
            }
        }
        String userStrings = builder.toString();

        if (userStrings.endsWith(",")) {
            userStrings = userStrings.substring(0, userStrings.length() - 1);
        }
        return userStrings;
    }

    /**
     * Counts the selected entries against minFollowCount. With a value of 3 it returns true at the
     * third selected entry. With nothing selected it is always false.
     */
    private boolean isMinFollowCountReached() {
        // The loop stops at the first flagged entry that reaches the count, and a minFollowCount
        // of 0 or less makes one flagged entry enough.
        int followCount = 0;

        List<RecommendListBean.GuideDataBean> data = mAdapter.getData();

        for (RecommendListBean.GuideDataBean bean : data) {
            if (bean.isFollow) {
                followCount++;
                if (followCount >= minFollowCount) {
                    return true;
                }
            }
        }
        return false;
    }
}
