/*
 * Runs the match screen. When the screen resumes with an empty card list, it asks for a quick
 * location fix, fetches the match list and hands the cards to the slide panel, or shows one of
 * several empty states chosen from flags in the response. The header buttons open match settings
 * or the who-likes-me flow, and both add a log entry through MatchLogUtils. That entry carries the
 * page id made in onCreate and the source page passed in the intent. The slide panel calls back
 * for more cards or when today's quota runs out, and router callbacks attach or detach a
 * transparent Flutter fragment.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.VipConfigBean;
import com.selvidor.flutter.OnActivityResultCallback;
import com.selvidor.flutter.bridge.BridgeUtils;
import com.selvidor.flutter.bridge.FlutterPushImpl;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.log.NativeLog;
import com.selvidor.manager.permission.ComplianceDialogDelegate;
import com.selvidor.modules.live.FlutterFrameLayout;
import com.selvidor.modules.main.me.bean.LogInfoBean;
import com.selvidor.modules.main.me.bean.MatchBean;
import com.selvidor.modules.main.me.bean.MatchListBean;
import com.selvidor.modules.main.me.match.MatchSettingsActivity;
import com.selvidor.modules.main.me.match.eventcollect.collect.MatchLogUtils;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.ui.slidecard.RevertCardSlidePanel;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.PermissionUtil;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.location.LocationHelper;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.rela.rf_s_bridge.new_router.interfaces.OnFragmentListener;

public class MatchActivity extends BaseActivity implements RevertCardSlidePanel.FlingCardListener,
        OnFragmentListener {
    /**
     * Manifest meta-data key that getSplashScreenFromManifest uses to look up a drawable resource
     * id.
     */
    private static String SPLASH_SCREEN_META_DATA_KEY = "io.flutter.embedding.android.SplashScreenDrawable";
    @BindView(R.id.match_loading_container)
    LinearLayout match_loading_container;
    // 空页面
    @BindView(R.id.match_empty_layout)
    LinearLayout match_empty_layout;
    @BindView(R.id.match_loading_anim)
    LottieAnimationView match_loading_anim;
    @BindView(R.id.fling_card_view)
    RevertCardSlidePanel fling_card_view;
    @BindView(R.id.empty_view_img)
    ImageView empty_view_img;
    @BindView(R.id.empty_view_txt)
    TextView empty_view_txt;
    @BindView(R.id.empty_view_btn)
    TextView empty_view_btn;
    @BindView(R.id.like_vip_tip)
    TextView like_vip_tip;
    @BindView(R.id.match_settings_tip)
    View match_settings_tip;
    @BindView(R.id.like_tip)
    View like_tip;
    @BindView(R.id.flutter_container_fl)
    FlutterFrameLayout flutter_container_fl;
    @BindView(R.id.no_permission_empty_layout)
    LinearLayout no_permission_empty_layout;
    @BindView(R.id.no_permission_view_btn)
    TextView no_permission_view_btn;
    /**
     * Page name sent as page in log entries and as match_from_page to the settings screen.
     */
    private String page = "match";
    /**
     * Made once in onCreate by Utils.getPageId and sent with both log builders and the settings
     * intent, so later screens can link back to this visit.
     */
    private String pageId;//日志
    private String userid;// 登陆的用户的id
    private int notReplyMeCount;// 还未回复我的消息数量
    private int recentLikeMeCount;// 未查看的喜欢我人数
    private long time;
    private List<MatchBean> preData = new ArrayList<>();
    /**
     * Cleared after a full first response is handled and set again by retryLoad. While it is true,
     * a response with no valid images, a used quota or an empty list switches to an empty layout.
     * While it is false, an empty page from loadMore leaves the current cards in place.
     */
    private boolean firstLoadData = true;// 是否第一次获取数据
    private int ratio;//匹配率
    private int sumLikeCount;//被喜欢人数

    /**
     * Guards onAddFragment so repeated calls add the Flutter fragment only once; onRemoveFragment
     * clears it.
     */
    private boolean isFlutterFragmentAdd = false;

    private String hasSeenCursor;
    //从哪个页面过来
    private String from_page;
    private String from_page_id;
    /**
     * Read in onCreate with a default of true, so the settings tip shows until goToMyInfoActivity
     * stores false.
     */
    private boolean match_settings_new;

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    /**
     * Passes this page's name and id to the settings screen as its source. It then stores false
     * under new_match_settings and hides the tip, so the tip stays hidden on later visits, and
     * logs a myinfo action.
     */
    @OnClick(R.id.iv_match_me)
    void goToMyInfoActivity() {
        Intent intent = new Intent(MatchActivity.this, MatchSettingsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("match_from_page_id", pageId);
        bundle.putString("match_from_page", page);
        intent.putExtras(bundle);
        startActivity(intent);
        ShareFileUtils.setBoolean("new_match_settings", false);
        match_settings_tip.setVisibility(View.GONE);
        traceMatchData(this.page, "myinfo");
    }

    /**
     * Marks like-me entries as seen: it broadcasts a clear action, stores the seen flag, copies
     * the stored old cursor into new_like_me_count, hides both badges and opens the Flutter
     * who-likes-me page. The log entry carries the unread count read in onCreate. After that the
     * shared like-me number is set to zero and pushNotRead is called.
     */
    @OnClick(R.id.iv_like_list)
    void goToLikeMeListActivity() {
        // 清除喜欢我的未读数
        Intent intent = new Intent();
        intent.setAction("com.selvidor.new.clear_like_me_check.action.broadcast");
        sendBroadcast(intent);
        ShareFileUtils.setBoolean("match_saw_like_me", true);
        ShareFileUtils.setString("new_like_me_count", ShareFileUtils.getString("match_like_me_old_cursor", ""));
        like_vip_tip.setVisibility(View.GONE);
        like_tip.setVisibility(View.GONE);
        FlutterRouterConfig.Companion.gotoWhoLikesMe();
        //如果recentLikeMeCount>0代表有新的未读的likeme
        String lat = ShareFileUtils.getString("latitude", "0.0");
        String lng = ShareFileUtils.getString("longitude", "0.0");
        LogInfoBean logInfoBean = new LogInfoBean();
        logInfoBean.page = page;
        logInfoBean.page_id = pageId;
        logInfoBean.activity = "who";
        logInfoBean.from_page = from_page;
        logInfoBean.from_page_id = from_page_id;
        logInfoBean.lat = lat;
        logInfoBean.lng = lng;
        LogInfoBean.LogsDataBean logsDataBean = new LogInfoBean.LogsDataBean();
        // msg stays unset when there are no unread likes; for example, a count of 3 logs "3" and a
        // count of 0 logs no msg.
        if (recentLikeMeCount > 0) {
            logsDataBean.msg = recentLikeMeCount + "";
        }
        logInfoBean.data = logsDataBean;
        MatchLogUtils.getInstance().addLog(logInfoBean);
        FlutterPushImpl.Companion.getMomentsCheckBean().likeMeNum = 0;
        RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushNotRead();
    }

    /**
     * Builds the same log entry as goToLikeMeListActivity but with no data payload, and takes the
     * page name as a parameter.
     */
    private void traceMatchData(String page, String activity) {
        String lat = ShareFileUtils.getString("latitude", "0.0");
        String lng = ShareFileUtils.getString("longitude", "0.0");
        LogInfoBean logInfoBean = new LogInfoBean();
        logInfoBean.page = page;
        logInfoBean.page_id = pageId;
        logInfoBean.activity = activity;
        logInfoBean.from_page = from_page;
        logInfoBean.from_page_id = from_page_id;
        logInfoBean.lat = lat;
        logInfoBean.lng = lng;
        MatchLogUtils.getInstance().addLog(logInfoBean);
    }

    /**
     * Binds the views, registers this activity as the card panel's listener, then reads counts and
     * the source page from shared preferences and the intent. No list request starts here;
     * onResume calls loadData when the panel's list is empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        // Must run before fling_card_view is used on the next line, because the bound fields are
        // null until then.
        ButterKnife.bind(this);
        fling_card_view.setFlingCardListener(this);
        recentLikeMeCount = ShareFileUtils.getInt("checkNewNum", 0);
        ratio = getIntent().getIntExtra("ratio", 0);
        sumLikeCount = getIntent().getIntExtra("sumLikeCount", 0);
        hasSeenCursor = getIntent().getStringExtra("hasSeenCursor");
        // from_page and from_page_id stay null when the intent carries no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from_page_id = bundle.getString("match_from_page_id", "");
            from_page = bundle.getString("match_from_page", "");
        }
        userid = ShareFileUtils.getString("id", "");
        notReplyMeCount = ShareFileUtils.getInt("notReplyMeCount", 0);
        time = System.currentTimeMillis();
        pageId = Utils.getPageId();
        match_settings_new = ShareFileUtils.getBoolean("new_match_settings", true);
        // Defaults to 1; a stored value of 2 hides the like-me badge even when there are unread
        // likes.
        int showLightCount = ShareFileUtils.getInt("message_redpoint_likeme", 1);
        if (recentLikeMeCount > 0 && showLightCount != 2) {
            like_vip_tip.setVisibility(View.VISIBLE);
            String likeMeCount = String.valueOf(recentLikeMeCount);
            // Counts above 99 show as 99+; for example, 150 shows as 99+ and 42 stays 42.
            if (recentLikeMeCount > 99) {
                likeMeCount = "99+";
            }
            like_vip_tip.setText(likeMeCount);
        }
        if (match_settings_new) {
            match_settings_tip.setVisibility(View.VISIBLE);
        }
        // The VIP config request runs on its own, independent of the match list request.
        showVipConfigPage();
        initListener();

    }

    /**
     * The button on the no-permission layout asks for location permission. When it is granted and
     * GPS is on, the list loads at once; otherwise GPS settings open and loading starts when that
     * screen returns, whatever its result. Denial leaves the layout as it is.
     */
    private void initListener() {
        no_permission_view_btn.setOnClickListener(v -> {
            ComplianceDialogDelegate.getInstance().showDialog(ComplianceDialogDelegate.PermissionEnum.LOCATION, this, new PermissionUtil.PermissionCallback() {
                @Override
                public void granted() {
                    if (PermissionUtil.isOpenGPS(MatchActivity.this)) {
                        loadData();
                    } else {
                        BridgeUtils.openGPSSetting(MatchActivity.this,  new OnActivityResultCallback() {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                loadData();
                            }
                        });
                    }

                }

                @Override
                public void denied() {
                }

                @Override
                public void gotoSetting() {

                }
            });
        });
    }

    /**
     * Hides the no-permission layout and shows loading before the location request. A fix then
     * starts the list fetch, and a failure brings the no-permission layout back. The coordinates
     * are only logged here and are not passed to loadMatchList.
     */
    private void loadData() {
        L.d(TAG, " onLocation loadData ");
        no_permission_empty_layout.setVisibility(View.GONE);
        match_loading_container.setVisibility(View.VISIBLE);

        LocationHelper.requestLocationFast(new LocationHelper.LocationCallBack() {
            @Override
            public void onLocation(double lat, double lng, String address) {
                L.d(TAG, " onLocation lat : " + lat + " lng : " + lng);
                no_permission_empty_layout.setVisibility(View.GONE);
                match_loading_container.setVisibility(View.VISIBLE);
                loadMatchList();
            }

            @Override
            public void onFailed() {
                L.d(TAG, " onLocation onFailed ");
                no_permission_empty_layout.setVisibility(View.VISIBLE);
                match_loading_container.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Returns early unless Utils.isOutOfTime reports true. Otherwise it fetches the VIP config for
     * match_page and opens the Flutter VIP ad page only when vipType is 1 or 2, setting match_page
     * as the route before the data is turned into JSON.
     */
    private void showVipConfigPage() {
        if (!Utils.isOutOfTime()) {
            return;
        }
        DefaultRequestService.createAllRequestService().getVipConfig("match_page")
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<VipConfigBean>() {
                    @Override
                    public void onNext(VipConfigBean vipConfigBean) {
                        super.onNext(vipConfigBean);
                        vipConfigBean.getData();
                        if (vipConfigBean.getData().getVipType() != 1 && vipConfigBean.getData().getVipType() != 2) {
                            return;
                        }
                        vipConfigBean.getData().setPageRoute("match_page");
                        FlutterRouterConfig.Companion.gotoVipADConfigPage(GsonUtils.createJsonString(vipConfigBean.getData()));
                    }

                });
    }

    /**
     * 获取匹配列表
     */
    private void loadMatchList() {
        // Shared by the first load, retryLoad and loadMore. On a first response the checks run in
        // this order: no valid images shows layout 4, a used quota shows 0 and an empty list shows
        // 1; the first two return at once. A non-empty list always goes to the panel, whether or
        // not this is the first response.
        RequestBusiness.getInstance().getMatchList()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<MatchListBean>() {

                    @Override
                    public void onNext(MatchListBean bean) {
                        super.onNext(bean);
                        // Loading is closed before any branch runs, so every response, empty or
                        // not, removes the spinner.
                        closeMatchLoading();
                        if (bean != null && bean.data != null) {
                            NativeLog.log(TheLApp.getContext(), TAG, "loadMatchList " + bean.data);

                            if (firstLoadData) {
                                if (bean.data.hasValidImages == 0) {
                                    setEmptyLayout(4);
                                    return;
                                }
                                if (bean.data.usedOutToday == 1) {
                                    setEmptyLayout(0);
                                    return;
                                }
                            }
                            // On later pages a null or empty list changes nothing on screen.
                            if (bean.data.matchList == null || bean.data.matchList.size() <= 0) {
                                if (firstLoadData) {
                                    setEmptyLayout(1);
                                }
                            } else {
                                fling_card_view.setData(bean, bean.data.matchList, bean.data.usedOutToday == 1, from_page, from_page_id);
                            }
                            // A reuseMatch of 1 shows a toast whether the list was empty or not.
                            if (bean.data.reuseMatch == 1) {
                                ToastUtils.showToastShort(MatchActivity.this, getString(R.string.rejoin_match));
                            }
                        } else {
                            if (firstLoadData) {
                                setEmptyLayout(1);
                            }
                        }
                        firstLoadData = false;
                    }

                    @Override
                    public void onError(Throwable t) {
                        closeMatchLoading();
                        setEmptyLayout(3);
                    }
                });
    }

    private void closeMatchLoading() {
        match_loading_anim.cancelAnimation();
        match_loading_container.setVisibility(View.GONE);
    }

    /**
     * Restarts the animation that closeMatchLoading cancelled and sets firstLoadData, so the new
     * response can again choose an empty layout.
     */
    private void retryLoad() {
        match_loading_container.setVisibility(View.VISIBLE);
        match_loading_anim.playAnimation();
        firstLoadData = true;
        loadMatchList();
    }

    /**
     * Codes 0 to 4 hide the card panel and fill the shared empty layout with an image and text;
     * any other code shows the cards again. Cases 0, 1 and 4 replace the button's click listener:
     * 0 finishes the screen, 1 retries and 4 opens profile editing. Case 3 hides the button.
     */
    private void setEmptyLayout(int i) {
        switch (i) {
            case 0:// 次数用完
                fling_card_view.setVisibility(View.GONE);
                match_empty_layout.setVisibility(View.VISIBLE);
                empty_view_img.setImageResource(R.mipmap.bg_default_seeu);
                empty_view_txt.setText(R.string.match_empty_tip1);
                empty_view_btn.setVisibility(View.VISIBLE);
                empty_view_btn.setText(R.string.match_empty_tip2);
                empty_view_btn.setOnClickListener(v -> finish());
                break;
            case 1:// 没有更多了
                fling_card_view.setVisibility(View.GONE);
                match_empty_layout.setVisibility(View.VISIBLE);
                empty_view_img.setImageResource(R.mipmap.bg_default_like);
                empty_view_txt.setText(R.string.match_empty_tip3);
                empty_view_btn.setVisibility(View.VISIBLE);
                empty_view_btn.setText(R.string.retry);
                empty_view_btn.setOnClickListener(v -> retryLoad());
                break;
            case 2:// 网络不好
                fling_card_view.setVisibility(View.GONE);
                match_empty_layout.setVisibility(View.VISIBLE);
                empty_view_img.setImageResource(R.mipmap.bg_default_poornetwork);
                empty_view_txt.setText(R.string.match_empty_tip4);
                empty_view_btn.setVisibility(View.VISIBLE);
                empty_view_btn.setText(R.string.match_empty_tip5);

                break;
            case 3:// 加载错误
                fling_card_view.setVisibility(View.GONE);
                match_empty_layout.setVisibility(View.VISIBLE);
                empty_view_img.setImageResource(R.mipmap.bg_default_server);
                empty_view_txt.setText(R.string.match_empty_tip6);
                empty_view_btn.setVisibility(View.GONE);
                break;
            case 4:// 没有有效图片
                fling_card_view.setVisibility(View.GONE);
                match_empty_layout.setVisibility(View.VISIBLE);
                empty_view_img.setImageResource(R.mipmap.bg_default_photo);
                empty_view_txt.setText(R.string.match_empty_tip7);
                empty_view_btn.setVisibility(View.VISIBLE);
                empty_view_btn.setText(R.string.match_empty_tip8);
                empty_view_btn.setOnClickListener(v -> FlutterRouterConfig.Companion.gotoEditUserinfoPage());
                break;
            default:
                fling_card_view.setVisibility(View.VISIBLE);
                match_empty_layout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Called by the card panel; firstLoadData is left unchanged, so an empty later page keeps the
     * screen as it is.
     */
    @Override
    public void loadMore() {
        loadMatchList();
    }

    /**
     * Called by the card panel when the quota ends during a session; it shows the same layout as a
     * first response that has usedOutToday set.
     */
    @Override
    public void usedOutToday() {
        setEmptyLayout(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 999 reloads the list from the start; every other result goes to the card
        // panel.
        if (requestCode == 999) {
            retryLoad();
        } else {
            if (fling_card_view != null) {
                fling_card_view.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the panel first. The load below runs only when the panel's list exists and is
        // empty, so returning to a screen that has cards keeps them.
        fling_card_view.resume();
        if (fling_card_view.dataList != null && fling_card_view.dataList.isEmpty()) {
            loadData();
        }

    }

    @Override
    public void onAddFragment() {
        L.d(TAG, "onAddFragment " + isFlutterFragmentAdd);
        if (isFlutterFragmentAdd) {
            return;
        }

        isFlutterFragmentAdd = true;
        flutter_container_fl.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
        FlutterFragment fragment = (FlutterFragment) getSupportFragmentManager().findFragmentByTag("NewFlutterFragment");
        if (fragment == null) {
            fragment = FlutterFragment.withCachedEngine("global_flutter")
                    .transparencyMode(TransparencyMode.transparent).renderMode(RenderMode.surface).build();
        }

        // Checking isAdded keeps a fragment found by tag from being added a second time.
        if (!fragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flutter_container_fl, fragment, "NewFlutterFragment")
                    .commit();
        }

        // 延迟后再铺满容器
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flutter_container_fl.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            }
        }, 500);
    }

    @Override
    public void onRemoveFragment() {
        L.d(TAG, "onRemoveFragment");
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("NewFlutterFragment");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            flutter_container_fl.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
        }
        isFlutterFragmentAdd = false;
    }

    /**
     * Reads this activity's meta-data and loads the drawable whose id is stored under
     * SPLASH_SCREEN_META_DATA_KEY, using the current theme. It returns null when there is no
     * meta-data or the activity info cannot be found.
     */
    private Drawable getSplashScreenFromManifest() {
        try {
            Bundle metaData = getPackageManager().getActivityInfo(getComponentName(),
                    PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES).metaData;
            Integer splashScreenId = metaData != null ? metaData.getInt(SPLASH_SCREEN_META_DATA_KEY) : null;
            return splashScreenId != null ? getResources().getDrawable(splashScreenId, getTheme()) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
