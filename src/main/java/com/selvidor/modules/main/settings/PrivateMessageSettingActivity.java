/*
 * Lets the user choose who may send them private messages, and saves that choice. onCreate builds
 * the adapter over the empty list, then requests the current setting; refreshUI fills the list and
 * marks the position the server reports. The adapter reports each new pick through
 * itemBeanChanged, which updates mCheckedPostion. save sends the value of the item at that
 * position and closes the screen only after the server accepts it.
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
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.me.MyPrivateMessageSettingBean;
import com.selvidor.modules.main.settings.adapter.ItemBeanSettingAdapter;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateMessageSettingActivity extends BaseActivity implements ItemBeanSettingAdapter.ItemChangedListener {

    private static final String TAG = "PrivateMessageSettingActivity";
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.lin_back)
    LinearLayout linBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_save)
    TextView btnSave;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    /**
     * This is the list object given to the adapter's constructor; refreshUI adds to it and then
     * asks the adapter to redraw.
     */
    private List<MyPrivateMessageSettingBean.SettingBean> list = new ArrayList<>();
    private ItemBeanSettingAdapter mAdapter;
    /**
     * Index of the chosen row in the adapter's data; -1 means no selection is known yet, and save
     * then closes without a request.
     */
    private int mCheckedPostion = -1;
    private int currentLanguage = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_message_setting);
        ButterKnife.bind(this);
        initDataAdapter();
        initList();
        setListener();
    }

    private void initDataAdapter() {
        txtTitle.setText(getString(R.string.setting_activity_private_message));
        mAdapter = new ItemBeanSettingAdapter(PrivateMessageSettingActivity.this, list, mCheckedPostion);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PrivateMessageSettingActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleview.setHasFixedSize(true);
        recycleview.setLayoutManager(layoutManager);
        recycleview.setAdapter(mAdapter);
    }

    private void initList() {
        getRequestData();
    }

    private void setListener() {
        mAdapter.setItemChangedListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The redraw is posted, so it runs after the current click dispatch returns rather
                // than inside it.
                recycleview.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged(position);
                    }
                });
            }
        });
    }

    @OnClick(R.id.lin_back)
    public void onImgBackClicked() {
        this.finish();
    }

    @OnClick(R.id.btn_save)
    public void onBtnSaveClicked() {
        save();
    }

    private void save() {
        // With no known selection there is nothing to send, so the screen just closes.
        if (mCheckedPostion < 0) {
            this.finish();
            return;
        }
        // Example: if the server reported status 2 and the user picked nothing, the item at index
        // 2 is sent unchanged.
        updateSetting(mAdapter.getData().get(mCheckedPostion));
    }

    private void updateSetting(final MyPrivateMessageSettingBean.SettingBean settingBean) {
        if (settingBean != null) {
            Map<String, String> params = new HashMap<>();
            // The server receives the item's val string, not its position, under the key
            // imReceiveStatus.
            params.put("imReceiveStatus", settingBean.val);
            RequestBusiness.getInstance().updateMyPrivateMessageSetting(params).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<BaseDataBean>() {
                @Override
                public void onNext(BaseDataBean baseDataBean) {
                    super.onNext(baseDataBean);
                    // The screen closes only on success; an error leaves it open so the user can
                    // save again.
                    ToastUtils.showToastShort(TheLApp.getContext(), getString(R.string.save_success));
                    finish();
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                }
            });
        }
    }

    @Override
    public void itemBeanChanged(int mCheckedPostion) {
        // The parameter shadows the field, so the assignment needs this.
        this.mCheckedPostion = mCheckedPostion;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    private void getRequestData() {
        RequestBusiness.getInstance().getMyPrivateMessageSetting().onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<MyPrivateMessageSettingBean>() {
            @Override
            public void onNext(MyPrivateMessageSettingBean bean) {
                super.onNext(bean);
                refreshUI(bean);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });

    }

    private void refreshUI(MyPrivateMessageSettingBean bean) {
        // Each item is appended to the list the adapter was built with.
        for (MyPrivateMessageSettingBean.SettingBean settingBean : bean.data.list) {
            list.add(settingBean);
        }
        // The status value is used as a row index, both here and in save, so status 1 marks the
        // second item and later sends it.
        mCheckedPostion = bean.data.status;
        mAdapter.notifyDataSetChanged(mCheckedPostion);
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
