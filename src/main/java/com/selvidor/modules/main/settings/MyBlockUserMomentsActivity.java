/*
 * Shows the users whose moments the current user has blocked, and lets the user unblock one or
 * open that user's profile. onCreate binds the views, builds the adapter over listPlus, starts the
 * list request and hooks up the adapter callbacks; the adapter must exist before the response
 * handler or the listener setup touches it. Loading (savaCache) and unblocking (removeBlockData)
 * both rewrite listPlus on the main thread and hand it back to the adapter. Each time, the
 * empty-state layout is shown when the list is empty and hidden otherwise.
 */
package com.selvidor.modules.main.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.user.BlackBean;
import com.selvidor.bean.user.BlackMomentListBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.modules.main.me.adapter.MyBlockMomentAdapter;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.ui.widget.recyclerview.decoration.DefaultItemDivider;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.L;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MyBlockUserMomentsActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.lin_back)
    LinearLayout linBack;
    @BindView(R.id.rel_title)
    RelativeLayout relTitle;
    @BindView(R.id.block_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.default_tip)
    TextView defaultTip;
    @BindView(R.id.bg_myblock_default)
    LinearLayout bg_myblock_default;

    private MyBlockMomentAdapter myBlockAdapter;
    /**
     * Backing list for the rows; it is given to the adapter's constructor and passed again to
     * setNewData after each change.
     */
    private ArrayList<BlackBean> listPlus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myblock_activity);
        // Must run before initAdapter and the title setters, which read the bound view fields;
        // those fields are null until bind fills them.
        ButterKnife.bind(this);
        initAdapter();
        initData();
        setListener();
        txtTitle.setText(getResources().getString(R.string.my_block_user_moments_activity_title));
        defaultTip.setText(getResources().getString(R.string.default_info_myblockusermoments));
    }

    private void setListener() {
        myBlockAdapter.setRemoveFromBlackListener(new MyBlockMomentAdapter.BlackUserLitener() {
            @Override
            public void removeFromBlackList(int position, final BlackBean bean) {
                L.d("MyBlockUserMomentsActivity", " bean.userId : " + bean.userId);
                // The server unblocks first, and the row leaves the list only when onNext arrives,
                // so a failed request only logs and keeps the row.
                RequestBusiness.getInstance().cancelBlockUserMoments(bean.userId + "").onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<BaseDataBean>() {
                    @Override
                    public void onNext(BaseDataBean baseDataBean) {
                        super.onNext(baseDataBean);
                        L.d("MyBlockUserMomentsActivity", " onNext : " + baseDataBean.toString());
                        removeBlockData(bean);

                    }

                    @Override
                    public void onError(Throwable t) {
                        L.d("MyBlockUserMomentsActivity", " onError : " + t.getMessage());
                    }
                });
            }

            @Override
            public void goToUserInfo(int position, BlackBean bean) {
                // The id is turned into a string by concatenating it with an empty string, e.g.
                // userId 42 becomes "42".
                FlutterRouterConfig.Companion.gotoUserInfo("" + bean.userId);
            }
        });
    }

    private void removeBlockData(BlackBean bean) {
        if (bean != null) {
            // Removes the first element equal to bean by BlackBean's equals; if none matches, the
            // list stays as it was, yet the toast below still shows.
            listPlus.remove(bean);
            // Removing the one remaining entry makes size 0, so the empty-state layout becomes
            // VISIBLE; with entries left it is GONE.
            bg_myblock_default.setVisibility(listPlus.size() == 0 ? View.VISIBLE : View.GONE);
            myBlockAdapter.setNewData(listPlus);
            myBlockAdapter.notifyDataSetChanged();
            DialogUtil.showToastShort(MyBlockUserMomentsActivity.this, getString(R.string.my_circle_requests_act_canceled));
        }
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.addItemDecoration(new DefaultItemDivider(this, LinearLayoutManager.VERTICAL, R.color.gray, 1, true, true));
        mRecyclerview.setHasFixedSize(true);
        myBlockAdapter = new MyBlockMomentAdapter(listPlus);
        mRecyclerview.setAdapter(myBlockAdapter);
    }

    private void initData() {
        refreshData();
        // The request runs on the io scheduler and its result arrives on the main thread, which
        // savaCache needs because it touches views; onBackpressureDrop discards items the
        // subscriber is not ready for.
        RequestBusiness.getInstance().getBlockUserListForMoments().onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<BlackMomentListBean>() {
            @Override
            public void onNext(BlackMomentListBean blackMomentListBean) {
                super.onNext(blackMomentListBean);
                savaCache(blackMomentListBean);
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {

            }
        });
    }


    private void savaCache(BlackMomentListBean blackMomentListBean) {
        // A null response leaves the current rows and the empty-state view untouched.
        if (blackMomentListBean == null)
            return;
        // Clearing first makes a load replace the rows rather than append to them, so a repeated
        // response with 3 users shows 3 rows, not 6.
        listPlus.clear();
        listPlus.addAll(blackMomentListBean.blackListUsers);
        bg_myblock_default.setVisibility(listPlus.size() == 0 ? View.VISIBLE : View.GONE);
        myBlockAdapter.setNewData(listPlus);
        myBlockAdapter.notifyDataSetChanged();
    }


    @OnClick(R.id.lin_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    private void refreshData() {

    }
}
