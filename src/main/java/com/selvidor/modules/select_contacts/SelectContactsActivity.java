/*
 * Lets the user pick contacts from the server's contact list. A normal multi-pick returns its
 * selection to the caller, while the circle-request and give_vip modes allow only one pick.
 * onCreate reads the mode and any preselected friends from the intent, and initList builds the
 * adapters. initData then loads the contacts, drops people already in the circle and swaps the
 * preselected ContactBean objects into the list so their isSelected flag shows. selectedArr,
 * selectedNum and listPlus are shared by the item click, the header remove, the search watcher and
 * the done button. Done returns selectedArr with RESULT_OK, and every other way out finishes with
 * RESULT_CANCELED.
 */
package com.selvidor.modules.select_contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.ContactBean;
import com.selvidor.bean.ContactsListBean;
import com.selvidor.log.NativeLog;
import com.selvidor.modules.main.me.aboutMe.SendCircleRequestActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.ui.widget.recyclerview.BaseRecyclerViewAdapter;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.PinyinUtils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectContactsActivity extends BaseActivity implements TextWatcher {

    private static final String TAG = "SelectContactsActivity";

    @BindView(R.id.selected_num)
    TextView selected_num;//已选联系人个数
    @BindView(R.id.lin_done)
    LinearLayout lin_done;//完成按钮
    @BindView(R.id.bg_friends_default)
    TextView bg_friends_default;//背景提示文案
    @BindView(R.id.listview)
    ListView listView;//联系人列表
    @BindView(R.id.recyclerview_head)
    RecyclerView recyclerview_head;//已选联系人列表
    @BindView(R.id.no_match_tip)
    TextView no_match_tip;//无匹配联系人提示文案
    @BindView(R.id.ll_search)
    RelativeLayout ll_search;
    @BindView(R.id.edit_search)
    EditText edit_search;


    /**
     * When non-null, switches on circle-request mode, with the limit forced to 1 and done hidden.
     * It also holds the comma-separated ids that filterData removes from the list.
     */
    private String circleFriendIds = null;
    private boolean give_vip = false;

    private int selectLimit = 10;

    private String requestType = null;

    private ContactBean friend;
    private SelectContactsAdapter adapter;
    private ArrayList<ContactBean> filterArr = new ArrayList<>();//过滤后的数据源
    private ArrayList<ContactBean> selectedArr = new ArrayList<>();//选中的的数据源
    /**
     * Kept in step with selectedArr by hand: onCreate, item clicks and clickRemove adjust it. The
     * limit check and the "(n/limit)" counter read it.
     */
    private int selectedNum = 0;//选中的数量
    private ArrayList<ContactBean> selectedArrTemp = new ArrayList<>();//传入的选中的数据
    /**
     * Full contact list shown when the search box is empty. After unifyListObject, entries for
     * preselected users are the same objects as in selectedArr.
     */
    private ArrayList<ContactBean> listPlus = new ArrayList<>();//返回的数据源
    private SelectUserinfoAdapter selectUserinfoAdapter;
    /**
     * Read by finish() to decide whether to overwrite the result with RESULT_CANCELED.
     */
    private boolean isComplete = false;//是否点击完成 true: 点击完成 false: 点击返回
    private CloseActivityReceiver closeReceiver;

    /**
     * Finishes this screen when a broadcast on the action registered in registerReceiver carries a
     * true "colse_before_activity" extra. Other broadcasts on that action are ignored.
     */
    class CloseActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean isClose = intent.getBooleanExtra("colse_before_activity", false);
                if (isClose) {
                    SelectContactsActivity.this.finish();
                }
            }
        }

    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_contacts);
        ButterKnife.bind(this);
        registerReceiver();

        Intent intent = getIntent();
        if (intent != null) {
            // circleFriendIds is checked first, so give_vip is read only when it is absent. Both
            // single-pick modes override the passed limit with 1.
            selectLimit = intent.getIntExtra("selectLimit", 10);
            circleFriendIds = intent.getStringExtra("circleFriendIds");
            if (circleFriendIds != null) {
                selectLimit = 1;
                // requestType is read only here, so request mode needs both extras. filterData and
                // initList test requestType, not circleFriendIds.
                requestType = intent.getStringExtra("requestType");
                lin_done.setVisibility(View.GONE);
            } else {
                give_vip = intent.getBooleanExtra("give_vip", false);
                if (give_vip) {
                    selectLimit = 1;
                    lin_done.setVisibility(View.GONE);
                }
            }

            selectedArr.clear();
            selectedNum = 0;
            // Preselected friends arrive as a serializable ArrayList. They fill selectedArr and
            // the counter, and any preselection shows the header row at once.
            if (intent.getSerializableExtra("friends_list") != null) {
                selectedArrTemp.addAll((ArrayList<ContactBean>) intent.getSerializableExtra("friends_list"));
                selectedArr.addAll(selectedArrTemp);
                selectedNum = selectedArr.size();
                if (selectedNum > 0) {
                    setDoneText();
                    ll_search.setVisibility(View.VISIBLE);
                }
            }

        }
        // listPlus is still empty at this point. So filterData below removes nothing, and
        // unifyListObject only sets isSelected on each preselected bean. Both run again once
        // initData receives the contacts.
        NativeLog.log(TheLApp.context, TAG, " circleFriendIds : " + circleFriendIds);
        //过滤掉已在筛选圈子的人
        filterData();

        // 统一数据格式
        unifyListObject(listPlus, selectedArr, true);

        edit_search.addTextChangedListener(this);

        // initList runs before the asynchronous load so the adapters exist when the response
        // arrives.
        initList();
        initData();
    }

    private void initList() {
        if (adapter == null) {
            // In request mode rows are not selectable, and a tap opens the request screen instead.
            // The header adapter is still built over selectedArr.
            if (requestType != null) {//发送请求到筛选圈请求
                adapter = new SelectContactsAdapter(listPlus, true);
                adapter.setIsCanSelected(false);
                selectUserinfoAdapter = new SelectUserinfoAdapter(this, selectedArr);
            } else if (give_vip) {//赠送会员 只能选1个好友
                adapter = new SelectContactsAdapter(listPlus, true);
                adapter.setIsCanSelected(false);
            } else {
                adapter = new SelectContactsAdapter(listPlus, false);
                adapter.setIsCanSelected(true);
                if (selectUserinfoAdapter == null) {
                    selectUserinfoAdapter = new SelectUserinfoAdapter(this, selectedArr);
                }
            }
            listView.setAdapter(adapter);
            recyclerview_head.setAdapter(selectUserinfoAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TheLApp.getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerview_head.setLayoutManager(linearLayoutManager);
            recyclerview_head.setHasFixedSize(true);
        } else {
            adapter.notifyDataSetChanged();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped contact is read from the row view's friend_bean_tag, not looked up by
                // position.
                friend = (ContactBean) view.getTag(R.id.friend_bean_tag);
                if (requestType != null) {//发送邀请请求
                    // In request mode nothing is toggled. The contact and requestType go to
                    // SendCircleRequestActivity, and finish() records RESULT_CANCELED.
                    Intent intent = new Intent(SelectContactsActivity.this, SendCircleRequestActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("contact", friend);
                    bundle.putString("requestType", requestType);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    return;
                }

                boolean isLegal = friend.isSelected;
                // The limit only blocks adding. With limit 10 and 10 selected, tapping an
                // unselected contact shows the toast, while tapping a selected one still deselects
                // it.
                if (!isLegal && selectedNum == selectLimit) {
                    DialogUtil.showToastShort(SelectContactsActivity.this,
                            String.format(getString(R.string.select_contacts_activity_tip), selectLimit));
                    return;
                }
                friend.isSelected = !friend.isSelected;

                if (!friend.isSelected) {//减
                    selectedNum--;
                    int index = 0;
                    // Matches by userId. The break right after remove ends the for-each before its
                    // iterator advances, which would otherwise throw
                    // ConcurrentModificationException.
                    for (ContactBean bean : selectedArr) {
                        if (bean.userId.equals(friend.userId)) {
                            selectedArr.remove(index);
                            if (selectUserinfoAdapter != null) {
                                selectUserinfoAdapter.notifyItemRemoved(index);
                            }
                            break;
                        }
                        index++;
                    }
                } else {//添加
                    selectedNum++;
                    selectedArr.add(friend);
                    ll_search.setVisibility(View.VISIBLE);
                    if (selectUserinfoAdapter != null) {
                        selectUserinfoAdapter.notifyDataSetChanged();
                        // Scrolls the header to its end so the newly added avatar is visible.
                        recyclerview_head.smoothScrollToPosition(selectUserinfoAdapter.getItemCount());
                    }
                }
                if (selectedArr.isEmpty()) {
                    ll_search.setVisibility(View.GONE);
                } else {
                    ll_search.setVisibility(View.VISIBLE);
                }
                // Redraws the list so the toggled check state shows, then refreshes the counter.
                adapter.notifyDataSetChanged();
                setDoneText();
            }
        });

        if (selectUserinfoAdapter != null) {
            // Tapping a header avatar deselects that contact. This listener exists only when the
            // header adapter does, so clickRemove can use that adapter without a null check.
            selectUserinfoAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    clickRemove(postion);
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // Removes the receiver registered in onCreate from the local broadcast manager before
            // the activity is torn down.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initData() {

        // The request runs on the io scheduler and results arrive on the main thread, so onNext
        // can touch views and the shared lists directly. onBackpressureDrop discards items that
        // arrive faster than they are consumed.
        RequestBusiness.getInstance().getContactsList()
                .observeOn(AndroidSchedulers.mainThread()).onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .subscribe(new InterceptorSubscribe<ContactsListBean>() {
            @Override
            public void onNext(ContactsListBean o) {
                super.onNext(o);
                // A null response, missing data or empty user list shows the empty-state text and
                // leaves listPlus unchanged.
                if (o != null && o.data != null && o.data.users != null && o.data.users.size() != 0) {
                    try {
                        NativeLog.log(TheLApp.context, TAG, " getContactsList : " + GsonUtils.createJsonString(o));
                    } catch (Exception e) {
                        NativeLog.log(TheLApp.context, TAG, " getContactsList Exception : " + e.getMessage());
                    }
                    //联系人列表初始化
                    listPlus.clear();
                    // listPlus is rebuilt from scratch. Each nickname is converted to pinyin for
                    // the search, and each numeric userId becomes a string, the form every id
                    // comparison here uses.
                    ContactBean contactBean = null;
                    for (int i = 0; i < o.data.users.size(); i++) {
                        contactBean = new ContactBean();
                        contactBean.avatar = o.data.users.get(i).avatar;
                        contactBean.bgImage = o.data.users.get(i).bgImage;
                        contactBean.nickName = o.data.users.get(i).nickName;
                        contactBean.nickNamePinYin = PinyinUtils.cn2Spell(contactBean.nickName);
                        contactBean.userId = String.valueOf(o.data.users.get(i).userId);
                        listPlus.add(contactBean);
                    }

                    //过滤掉已在筛选圈子的人
                    filterData();

                    // 统一数据格式
                    unifyListObject(listPlus, selectedArr, false);

                    // With listPlus now full, the filter above drops circle members. The unify
                    // call, passed false, swaps each preselected bean into listPlus without
                    // changing selectedNum, which already counts them.
                    bg_friends_default.setVisibility(View.GONE);
                    setDoneText();

                    if (adapter == null) {
                        if (requestType != null) {
                            adapter = new SelectContactsAdapter(listPlus, true);
                        } else if (give_vip) {
                            adapter = new SelectContactsAdapter(listPlus, true);
                        } else {
                            adapter = new SelectContactsAdapter(listPlus, false);
                        }
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    bg_friends_default.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    // 注册关闭页面的广播
    private void registerReceiver() {
        // Registered through LocalBroadcastManager, so only broadcasts sent on this action within
        // the app process reach CloseActivityReceiver.
        closeReceiver = new CloseActivityReceiver();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(
                        closeReceiver,
                        new IntentFilter(
                                "com.selvidor.ui.activity.BuyVipActivity.closeBeforeActivity()."));
    }

    // 单个清除
    private void clickRemove(final int position) {
        // position is the header row index. It equals the selectedArr index because the header
        // adapter is built over that list. Clearing isSelected on the shared bean unchecks it in
        // the main list wherever the same object is listed there.
        selectedNum--;
        setDoneText();
        ContactBean bean = selectedArr.get(position);
        selectedArr.remove(position);
        selectUserinfoAdapter.notifyItemRemoved(position);
        bean.isSelected = false;
        adapter.notifyDataSetChanged();
        if (selectedArr.size() == 0) {
            ll_search.setVisibility(View.GONE);
        }
    }

    // 显示选择联系人标题
    private void setDoneText() {
        // For example, 3 picked with limit 10 shows "(3/10)", and zero hides the counter.
        if (selectedNum == 0) {
            selected_num.setVisibility(View.GONE);
        } else {
            selected_num.setVisibility(View.VISIBLE);
            selected_num.setText("(" + selectedNum + "/" + selectLimit + ")");
        }
    }

    //过滤掉已在筛选圈子的人
    private void filterData() {
        // Only runs in the circle request mode. An id matches only as a whole entry, e.g. "5,9,"
        // drops users 5 and 9 but not 15.
        if (TextUtils.isEmpty(circleFriendIds) || requestType == null) {
            return;
        }
        NativeLog.log(TheLApp.context, TAG, " filterData : ");
        try {
            NativeLog.log(TheLApp.context, TAG, " filterData 1 listPlus.size() : " + listPlus.size());
            if (listPlus.size() > 0) {
                // Matches are gathered first and removed after the loop, since removing from
                // listPlus while iterating it would throw.
                List<ContactBean> list = new ArrayList<>();
                for (ContactBean bean : listPlus) {
                    if (("," + circleFriendIds).contains("," + bean.userId + ",")) {
                        list.add(bean);
                    }
                }
                listPlus.removeAll(list);
            }
            NativeLog.log(TheLApp.context, TAG, " filterData 2 listPlus.size() : " + listPlus.size());
        } catch (Exception e) {
            NativeLog.log(TheLApp.context, TAG, " filterData e : " + e.getMessage());
        }
    }

    // 统一数据格式
    private void unifyListObject(ArrayList<ContactBean> resList,
                                 ArrayList<ContactBean> destList, boolean isReturnSelectedNum) {
        // Each destList bean is marked selected. When resList has a bean with the same userId,
        // that slot is replaced by the destList bean, which takes the list's nickname, so both
        // lists share one object and a toggle shows in both. For example, preselected user "7"
        // with fetched ids [3,7,9] replaces index 1. With isReturnSelectedNum true, each match
        // also increments selectedNum.
        int iSize = destList.size();
        int size = resList.size();
        for (int i = 0; i < iSize; i++) {
            ContactBean bean = destList.get(i);
            bean.isSelected = true;
            for (int j = 0; j < size; j++) {
                if (resList.get(j).userId.equals(bean.userId)) {
                    bean.nickName = resList.get(j).nickName;
                    resList.set(j, bean);
                    if (isReturnSelectedNum) {
                        selectedNum++;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The filtered list is rebuilt on every edit. A contact is kept when its nickNamePinYin
        // contains the pinyin form of the trimmed query, and no-match shows the tip.
        filterArr.clear();
        if (adapter == null) {
            return;
        }
        if (!TextUtils.isEmpty(s.toString().trim())) {
            for (ContactBean bean : listPlus) {
                if (bean.nickNamePinYin != null && bean.nickNamePinYin.contains(PinyinUtils.cn2Spell(s.toString().trim()))) {
                    filterArr.add(bean);
                }
            }
            adapter.refreshAdapter(filterArr);

            if (filterArr.isEmpty()) {
                no_match_tip.setVisibility(View.VISIBLE);
            } else {
                no_match_tip.setVisibility(View.INVISIBLE);
            }
        } else {
            // An empty query points the adapter back at the full listPlus and hides the no-match
            // tip.
            adapter.refreshAdapter(listPlus);
            no_match_tip.setVisibility(View.INVISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.lin_done, R.id.tv_back})
    void click(View v) {
        switch (v.getId()) {
            case R.id.lin_done://完成
                isComplete = true;
                Intent intent = new Intent();
                // The selection goes back under the same "friends_list" key that onCreate reads
                // preselected friends from.
                intent.putExtra("friends_list", selectedArr);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_back://返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {

        // Every exit that is not the done button ends as RESULT_CANCELED, including back, a
        // request-mode tap and the close broadcast. Done sets isComplete first, so its RESULT_OK
        // is kept.
        ViewUtils.hideSoftInput(this);

        if (!isComplete) {//不是点击完成按钮
            setResult(RESULT_CANCELED);
        }

        super.finish();
    }
}
