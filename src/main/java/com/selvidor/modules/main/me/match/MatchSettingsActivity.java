/*
 * Shows and edits the user's match preferences: the relationship filter (any or single), the
 * user's own role and the roles they are looking for. onCreate binds the views and reads local
 * context (role arrays, location, page ids). Each onResume fetches the profile from the server,
 * and refreshData renders it into labels and fields. Every change is posted through
 * submitMatchSettings, which sends all three fields together, so fields must be updated before it
 * runs. Taps are logged as LogInfoBean entries to MatchLogUtils with the page ids and location.
 * Leaving the game goes through a confirm dialog, a server call and a return to MainActivity.
 */
package com.selvidor.modules.main.me.match;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.base.BaseDataBean;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.adapter.UpdataUserInfoDialogAdapter;
import com.selvidor.modules.main.me.adapter.UpdataUserInfoMultiDialogAdapter;
import com.selvidor.modules.main.me.bean.LogInfoBean;
import com.selvidor.modules.main.me.bean.MatchSettingsBean;
import com.selvidor.modules.main.me.bean.RoleBean;
import com.selvidor.modules.main.me.match.eventcollect.collect.MatchLogUtils;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MatchSettingsActivity extends BaseActivity {

    @BindView(R.id.edit_lookingfor_role)
    TextView edit_lookingfor_role;

    @BindView(R.id.edit_role)
    TextView edit_role;

    @BindView(R.id.edit_lookingfor_role_invisible_iv)
    ImageView edit_lookingfor_role_invisible_iv;

    @BindView(R.id.edit_role_invisible_iv)
    ImageView edit_role_invisible_iv;

    @BindView(R.id.rel_role)
    RelativeLayout rel_role;

    @BindView(R.id.rel_lookingfor_role)
    RelativeLayout rel_lookingfor_role;

    @BindView(R.id.tx_option_any)
    TextView tx_option_any;

    @BindView(R.id.tx_option_single)
    TextView tx_option_single;

    @BindView(R.id.role_ll)
    LinearLayout role_ll;
    @BindView(R.id.rel_setting_my_info)
    RelativeLayout rel_setting_my_info;

    /**
     * Read once from ShareFileUtils with a default of "0.0" and attached as strings to every log
     * entry.
     */
    private String latitude;
    private String longitude;
    /**
     * These values are both the selected tab and the value sent as wantAffection, so 0 means any
     * and 1 means single.
     */
    private final int TAB_ANY = 0;
    private final int TAB_SINGLE = 1;
    /**
     * Overwritten by the server's wantAffection in refreshData and sent as wantAffection on every
     * submit.
     */
    private int current_tab = TAB_ANY;

    /**
     * Copied from the starting intent's extras and attached to every log entry as the source page.
     */
    private String from_page_id;
    private String from_page;
    /**
     * pageId is generated once per creation. roleName and wantRole keep the last server strings
     * and serve as the "before" values in logs; they stay null until the profile has loaded.
     */
    private String pageId, roleName, wantRole;

    /**
     * 我的角色
     */
    private ArrayList<String> role_list = new ArrayList<>();
    /**
     * Parallel to role_list: the entry at each list position is the numeric role code, as a
     * string, for that label.
     */
    private ArrayList<String> role_list_index = new ArrayList<>();
    /**
     * List positions of the wanted roles, rebuilt by refreshData. The temp list is the working
     * copy that the multi-choice dialog edits until its confirm button commits it.
     */
    private ArrayList<Integer> lookingForRoleSelectPositions = new ArrayList<>();
    private ArrayList<Integer> lookingForRoleTemplist = new ArrayList<>();

    /**
     * Comma-separated role codes such as "1,5,3", sent as wantRole.
     */
    private StringBuilder lookingForRoleSB = new StringBuilder();

    /**
     * role_cur_pos holds the role code sent as roleName, not a list position. role_posiotn is the
     * list position into role_list, and pendingPosition is the single-choice dialog's uncommitted
     * pick.
     */
    private int role_cur_pos = 0;
    private int role_posiotn = 0;
    private int pendingPosition = 0;

    /**
     * Set to 5 by the role row and 7 by the looking-for row. The single-choice dialog and
     * afterChoised act only when it is 5.
     */
    private int editWhich = 0;

    @OnClick(R.id.img_back)
    void finishThisPage() {
        finish();
    }

    /**
     * The positive button dismisses, shows loading and starts exitMatch. Loading is closed by
     * exitMatch's callbacks on success and on error.
     */
    @OnClick(R.id.rel_eixt_match)
    void exitMatchGame() {
        DialogUtil.showConfirmDialog(MatchSettingsActivity.this, null, getString(R.string.remind_exit_rule), getString(R.string.info_quit), getString(R.string.info_no), (dialog, which) -> {
            dialog.dismiss();
            showLoading();
            exitMatch();
            traceMatchSettings("match.set", "exit");
        });
    }

    /**
     * Builds a log entry carrying this page's context (ids, source page, location) with no
     * before/after data.
     */
    private void traceMatchSettings(String page, String activity) {
        LogInfoBean bean = new LogInfoBean();
        bean.page = page;
        bean.page_id = pageId;
        bean.activity = activity;
        bean.from_page = from_page;
        bean.from_page_id = from_page_id;
        bean.lat = latitude;
        bean.lng = longitude;
        MatchLogUtils.getInstance().addLog(bean);
    }

    /**
     * Same entry as traceMatchSettings plus a before/after pair. For example, setSingle with
     * current_tab 0 logs before "0" and after "1".
     */
    private void traceMatchDataSettings(String page, String activity, String before, String after) {
        LogInfoBean bean = new LogInfoBean();
        bean.page = page;
        bean.page_id = pageId;
        bean.activity = activity;
        bean.from_page = from_page;
        bean.from_page_id = from_page_id;
        bean.lat = latitude;
        bean.lng = longitude;
        LogInfoBean.LogsDataBean logsDataBean = new LogInfoBean.LogsDataBean();
        logsDataBean.before = before;
        logsDataBean.after = after;
        bean.data = logsDataBean;
        MatchLogUtils.getInstance().addLog(bean);
    }


    /**
     * Sends the current field values, so callers update them first. For example, current_tab 1,
     * lookingForRoleSB "2,5" and role_cur_pos 3 send wantAffection "1", wantRole "2,5" and
     * roleName "3". The map is signed by MD5Utils before the call. Only onNext closes loading;
     * onError just logs.
     */
    private void submitMatchSettings() {
        Map<String, String> map = new HashMap<>();
        map.put("wantAffection", current_tab + "");
        map.put("wantRole", lookingForRoleSB.toString());
        map.put("roleName", role_cur_pos + "");

        Flowable<BaseDataBean> flowable = DefaultRequestService.createAllRequestService().uploadMatchProfile(MD5Utils.generateSignatureForMap(map));
        // Work runs on the io scheduler and results are observed on the main thread, so the
        // callbacks can touch views and the loading indicator.
        flowable.onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<BaseDataBean>() {
            @Override
            public void onNext(BaseDataBean bean) {
                super.onNext(bean);
                Log.d("MatchSettingsPrint", "success" + bean.toString());
                closeLoading();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                Log.d("MatchSettingsPrint", "error" + t.getMessage());
            }
        });
    }

    /**
     * On success it stores the EXITMATCH flag as true, closes loading and returns to MainActivity.
     * On failure it only closes loading, so the user stays on this screen.
     */
    private void exitMatch() {
        Map<String, String> map = MD5Utils.getDefaultHashMap();
        Flowable<BaseDataBean> flowable = DefaultRequestService.createAllRequestService().exitMatch(MD5Utils.generateSignatureForMap(map));
        flowable.onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<BaseDataBean>() {
            @Override
            public void onNext(BaseDataBean bean) {
                super.onNext(bean);
                Log.d("MatchSettingsPrint", bean.toString());
                ShareFileUtils.setBoolean("EXITMATCH", true);
                closeLoading();
                backToMe();
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                Log.d("MatchSettingsPrint", t.getMessage());
                closeLoading();
            }
        });
    }


    private void backToMe() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("where_to_go", "FIVE");
        // NEW_TASK with CLEAR_TOP brings an existing MainActivity to the front and clears
        // activities above it. The "where_to_go" extra selects its destination, and finish removes
        // this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Opens the detail page in self mode and passes this page's id and "match.set" as its source,
     * under the same keys that initLocalData reads.
     */
    @OnClick(R.id.rel_setting_my_info)
    void gotoMyMatchInfo() {
        Intent intent = new Intent(this, DetailedMatchUserinfoActivity.class);
        intent.putExtra("isMyself", true);
        Bundle bundle = new Bundle();
        bundle.putString("match_from_page_id", pageId);
        bundle.putString("match_from_page", "match.set");
        intent.putExtras(bundle);
        startActivity(intent);
        traceMatchSettings("match.set", "info");
    }


    @OnClick(R.id.tx_option_any)
    void setAny() {
        // The log uses the old current_tab as "before", so it must run before the assignment;
        // otherwise before would equal after. The repaint and submit then use the new value.
        traceMatchDataSettings("match.set", "affection", current_tab + "", "0");
        current_tab = TAB_ANY;
        refreshWantAffection(TAB_ANY);
        submitMatchSettings();
    }

    @OnClick(R.id.tx_option_single)
    void setSingle() {
        traceMatchDataSettings("match.set", "affection", current_tab + "", "1");
        current_tab = TAB_SINGLE;
        refreshWantAffection(TAB_SINGLE);
        submitMatchSettings();
    }

    @OnClick(R.id.rel_push)
    void pushSetting(View view) {
        // Disables the view for 2000 ms so repeated taps do not open the Flutter page twice.
        ViewUtils.preventViewMultipleClick(view, 2000);
        FlutterRouterConfig.Companion.gotoSettingsSwitchPage();
        traceMatchSettings("match.set", "push");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the listeners are set. The profile is loaded in onResume
        // instead, so it refreshes on first show and after returning from the Flutter edit page.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_settings_layout);
        ButterKnife.bind(this);
        initLocalData();
        setListener();
    }

    private void setListener() {
        // Both rows open the same Flutter edit page with precisePosition "lookingFor". They differ
        // only in the editWhich value and the before/after values logged, which are the current
        // values at the moment of the tap.
        rel_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.preventViewMultipleClick(view, 1000);
                editWhich = 5;
                traceMatchDataSettings("match.set", "role", roleName, role_cur_pos + "");
                HashMap<String, String> map = new HashMap<>();
                map.put("precisePosition", "lookingFor");
                FlutterRouterConfig.Companion.gotoEditUserinfoPage(map);
            }
        });
        rel_lookingfor_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.preventViewMultipleClick(view, 1000);
                editWhich = 7;
                traceMatchDataSettings("match.set", "wantrole", wantRole, lookingForRoleSB.toString());
                HashMap<String, String> map = new HashMap<>();
                map.put("precisePosition", "lookingFor");
                FlutterRouterConfig.Companion.gotoEditUserinfoPage(map);
            }
        });
    }

    /**
     * 角色复选dialog
     */
    private void displayMultiRoleChoiseDialog(ArrayList<String> list, ArrayList<Integer> listPos, ArrayList<Integer> templist, final StringBuilder sb, final TextView txtRole) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogBottom);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        View view = LayoutInflater.from(this).inflate(R.layout.single_choice_dialog, null);
        dialog.setContentView(view);
        final LinearLayout btn = view.findViewById(R.id.lin_next);
        ListView listView = view.findViewById(R.id.listview);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        txtTitle.setText(TheLApp.getContext().getString(R.string.updatauserinfo_activity_dialog_title_multichoice));
        // Working on a copy means closing the dialog by touching outside leaves listPos unchanged.
        templist.clear();
        templist.addAll(listPos);
        final UpdataUserInfoMultiDialogAdapter adapter = new UpdataUserInfoMultiDialogAdapter(list, listPos);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // "无"在最后，一旦选择"无",就把其他选中的item,全部清除
            if (list == role_list && position == role_list.size() - 1) {
                templist.clear();
                templist.add(role_list.size() - 1);
            } else {
                if (list == role_list) {// 如果选中了"无"，需要去掉
                    // Boxed as Integer so remove(Object) removes that value rather than the
                    // element at that index.
                    Integer remove = role_list.size() - 1;
                    templist.remove(remove);
                }
                boolean isAdd = true;
                // Toggle: if the position is already selected it is removed, otherwise it is
                // appended.
                for (int i = 0; i < templist.size(); i++) {
                    if (templist.get(i) == position) {
                        isAdd = false;
                        templist.remove(i);
                        break;
                    }
                }
                if (isAdd) {
                    templist.add(position);
                }
            }
            adapter.refreshList(templist);
            adapter.notifyDataSetChanged();
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                try {
                    dialog.dismiss();
                    // listPos is sorted so codes and labels follow list order. For example,
                    // positions [3,1] become [1,3], and with role_list_index entries "2" and "4"
                    // at those positions sb becomes "2,4". The label joins each RoleBean's
                    // contentRes with commas.
                    listPos.clear();
                    listPos.addAll(templist);
                    sb.delete(0, sb.length());
                    if (!listPos.isEmpty()) {
                        Collections.sort(listPos);
                        String roleStr = "";
                        for (int i = 0; i < listPos.size(); i++) {
                            Integer cur = listPos.get(i);
                            // An exception anywhere in this block is caught with no action after
                            // the dialog is already dismissed, so no submit happens.
                            int va = Integer.parseInt(role_list_index.get(cur));
                            sb.append(va);
                            RoleBean roleBean = ShareFileUtils.getRoleBean(va);
                            String role = roleBean.contentRes;
                            if (role != null) {
                                roleStr += role;
                            }
                            if (i != listPos.size() - 1) {
                                roleStr = roleStr + ",";
                                sb.append(",");
                            }
                        }
                        txtRole.setText(roleStr);
                        txtRole.setTextColor(ContextCompat.getColor(MatchSettingsActivity.this, R.color.update_have_edited_text));
                    } else {
                        txtRole.setText("");
                    }
                    submitMatchSettings();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Single-choice bottom sheet that preselects and scrolls to lastCurrent. Taps only move
     * pendingPosition, and confirm commits it only when editWhich is 5.
     */
    private void displayChoiseRoleDialog(ArrayList<String> list, int lastCurrent) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialogBottom);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        View view = LayoutInflater.from(this).inflate(R.layout.single_choice_dialog, null);
        dialog.setContentView(view);
        final LinearLayout btn = view.findViewById(R.id.lin_next);
        ListView listView = view.findViewById(R.id.listview);
        final UpdataUserInfoDialogAdapter adapter = new UpdataUserInfoDialogAdapter(list, lastCurrent);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.smoothScrollByOffset(lastCurrent);
        pendingPosition = lastCurrent;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> view, View arg1, int position, long arg3) {
                pendingPosition = position;
                adapter.refreshList(position);
                adapter.notifyDataSetChanged();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                dialog.dismiss();
                if (editWhich == 5) {
                    try {
                        role_posiotn = pendingPosition;
                        // pendingPosition is a list position. role_list_index turns it into the
                        // numeric code sent as roleName.
                        String va = role_list_index.get(role_posiotn);
                        role_cur_pos = Integer.parseInt(va);
                        submitMatchSettings();
                    } catch (Exception e) {
                    }
                }
                // Runs whether or not the commit above succeeded; afterChoised checks editWhich
                // itself.
                afterChoised();
            }
        });
    }

    /**
     * Shows the role_list label at role_posiotn. The non-negative check skips a position that
     * refreshData left unset or negative.
     */
    private void afterChoised() {
        if (editWhich == 5) {
            if (0 <= role_posiotn) {
                edit_role.setText(role_list.get(role_posiotn) + "");
                edit_role.setTextColor(ContextCompat.getColor(MatchSettingsActivity.this, R.color.update_have_edited_text));
            }
        }
    }

    /**
     * The two role arrays must have the same length and order, because positions in one index the
     * other. The starting intent is expected to carry extras.
     */
    private void initLocalData() {
        String[] tempRole = getResources().getStringArray(R.array.userinfo_role);
        String[] tempRoleIndex = getResources().getStringArray(R.array.userinfo_role_index);
        role_list = new ArrayList<>(Arrays.asList(tempRole));
        role_list_index = new ArrayList<>(Arrays.asList(tempRoleIndex));
        latitude = ShareFileUtils.getString("latitude", "0.0");
        longitude = ShareFileUtils.getString("longitude", "0.0");
        pageId = Utils.getPageId();
        Bundle extras = getIntent().getExtras();
        from_page_id = extras.getString("match_from_page_id", "");
        from_page = extras.getString("match_from_page", "");
    }

    private void initData() {
        loadMatchProfileData();
    }

    /**
     * Passes each result to refreshData. Errors go only to the base subscriber.
     */
    private void loadMatchProfileData() {
        Flowable<MatchSettingsBean> flowable = DefaultRequestService.createAllRequestService().getMatchProfile();
        flowable.onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<MatchSettingsBean>() {
            @Override
            public void onNext(MatchSettingsBean bean) {
                super.onNext(bean);
                refreshData(bean);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * A null bean or null data leaves the screen as it is. An unparsable roleName keeps the
     * previous role_cur_pos. If a RoleBean exists for the code, its list position and label
     * replace whatever was set above.
     */
    private void refreshData(MatchSettingsBean bean) {
        if (bean == null || bean.data == null) return;
        if (!TextUtils.isEmpty(bean.data.roleName)) {
            roleName = bean.data.roleName;
            try {
                role_cur_pos = Integer.parseInt(bean.data.roleName);
                if (role_cur_pos < 0) {
                    edit_role.setText(TheLApp.context.getString(R.string.your_lable));
                    edit_role.setTextColor(ContextCompat.getColor(this, R.color.tab_normal));
                } else {
                    // Codes 6 and 7 are folded into 5, matching the wantRole loop below, where 5,
                    // 6 and 7 count as one unrestricted entry.
                    if (role_cur_pos == 7 || role_cur_pos == 6) {
                        role_cur_pos = 5;
                    }
                    edit_role.setTextColor(ContextCompat.getColor(this, R.color.update_have_edited_text));
                }
            } catch (Exception e) {

            }
            RoleBean roleBean = ShareFileUtils.getRoleBean(role_cur_pos);
            if (roleBean != null) {
                role_posiotn = roleBean.listPoi;
                edit_role.setText(roleBean.contentRes);
            }
        } else {
            edit_role.setText(TheLApp.context.getString(R.string.your_lable));
            edit_role.setTextColor(ContextCompat.getColor(this, R.color.tab_normal));
        }

        if (!TextUtils.isEmpty(bean.data.wantRole)) {
            wantRole = bean.data.wantRole;
            edit_lookingfor_role.setTextColor(ContextCompat.getColor(this, R.color.update_have_edited_text));

            try {
                StringBuilder roleBuilder = new StringBuilder();
                lookingForRoleSB = new StringBuilder();
                lookingForRoleSelectPositions.clear();
                // For example, "1,6,7,3" keeps 1, turns 6 into 5 (the first unrestricted entry),
                // skips 7 and keeps 3, giving "1,5,3" if beans exist for each. The order follows
                // the server string, not the list order.
                String array[] = bean.data.wantRole.split(",");
                int mLength = array.length;
                String role = "";
                int unLimit4_7 = 0;
                ArrayList<Integer> arrayList = new ArrayList<>();
                for (int i = 0; i < mLength; i++) {
                    int type = Integer.parseInt(array[i]);
                    int mType = type;
                    if ((type == 6 || type == 7) || type == 5) { // 无限制
                        if (unLimit4_7 >= 1) {// 此轮之外，全部过滤
                            continue;
                        } else {
                            unLimit4_7++;
                            mType = 5; // 该项以后多次过滤，防（6/7）与无综合在一起的情况
                        }
                    }
                    RoleBean roleBean = ShareFileUtils.getRoleBean(mType);
                    if (roleBean != null) {
                        int pos = roleBean.listPoi;
                        if (pos == 5) {
                            arrayList.add(pos);
                        }
                        // The label comes from role_list at the bean's list position, so that
                        // position must be a valid index.
                        role = role_list.get(pos);
                        roleBuilder.append(role);
                        lookingForRoleSB.append(mType);
                        lookingForRoleSelectPositions.add(pos);
                    }
                    // The comma follows an appended entry unless it is the last index. So a
                    // skipped or unknown last entry can leave a trailing comma, which is trimmed
                    // from the code string and the label text below.
                    if (roleBean != null && i != mLength - 1) {// 多个角色之间用“,”逗号分开保存
                        roleBuilder.append(",");
                        lookingForRoleSB.append(",");
                    }
                }
                if (lookingForRoleSB.length() > 0 && lookingForRoleSB.charAt(lookingForRoleSB.length() - 1) == ',') {
                    lookingForRoleSB.deleteCharAt(lookingForRoleSB.length() - 1);
                }
                String role1 = roleBuilder.toString();
                if (role1 != null && role1.length() > 0) {
                    // 过滤UI显示时的最后逗号
                    if (role1.endsWith(",")) {
                        role1 = role1.substring(0, role1.length() - 1);
                    }
                    edit_lookingfor_role.setText(role1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            edit_lookingfor_role.setText(TheLApp.context.getString(R.string.your_faborat_label));
            edit_lookingfor_role.setTextColor(ContextCompat.getColor(this, R.color.tab_normal));
        }
        // Applied whether or not the role fields were present. hideRole 1 hides the role block,
        // and hide flags equal to 2 show the invisible icons.
        current_tab = bean.data.wantAffection;
        refreshWantAffection(current_tab);
        role_ll.setVisibility(bean.data.hideRole == 1 ? View.GONE : View.VISIBLE);
        edit_lookingfor_role_invisible_iv.setVisibility(bean.data.hideWantRole == 2 ? View.VISIBLE : View.GONE);
        edit_role_invisible_iv.setVisibility(bean.data.hideRoleName == 2 ? View.VISIBLE : View.GONE);
    }

    // 刷新感情状态选项的选中样式
    private void refreshWantAffection(int type) {
        // Any value other than TAB_ANY is drawn as single selected.
        if (type == TAB_ANY) {
            tx_option_any.setTextColor(ContextCompat.getColor(TheLApp.context, R.color.white));
            tx_option_any.setBackgroundResource(R.drawable.bg_border_corner_button_match_perference_checked_shape);
            tx_option_single.setTextColor(ContextCompat.getColor(TheLApp.context, R.color.tab_normal));
            tx_option_single.setBackgroundResource(R.drawable.bg_border_corner_button_match_perference_uncheck_shape);
        } else {
            tx_option_any.setTextColor(ContextCompat.getColor(TheLApp.context, R.color.tab_normal));
            tx_option_any.setBackgroundResource(R.drawable.bg_border_corner_button_match_perference_uncheck_shape);
            tx_option_single.setTextColor(ContextCompat.getColor(TheLApp.context, R.color.white));
            tx_option_single.setBackgroundResource(R.drawable.bg_border_corner_button_match_perference_checked_shape);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return true;
    }
}
