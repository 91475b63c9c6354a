/*
 * Loads the user's three match questions, same-city flag, age range and wanted roles from the
 * server, lets the user edit them, and posts them back on save. onCreate binds views, then
 * initData selects every role by default and calls processBusiness, whose reply in getMyQuestions
 * overwrites the fields and their init* snapshots. The age picker and the role multi-choice dialog
 * write their results into ageStart/ageEnd and lookingForRoleSB. Save calls postMyQuestions, and
 * on success setMyQuestions compares the current state with the snapshots, sets result 1 if
 * anything differs, and finishes.
 */
package com.selvidor.modules.main.me.aboutMe;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.user.MatchQuestionBean;
import com.selvidor.modules.main.me.adapter.UpdataUserInfoMultiDialogAdapter;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.L;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * 配置匹配问题
 */
public class MatchConfigActivity extends BaseActivity {
    private TextView txt_save;// 保存
    private EditText edit_q1;// 问题1
    private EditText edit_q2;// 问题2
    private EditText edit_q3;// 问题3
    private ImageView img_match_same_city;// 同地区匹配
    private RelativeLayout rel_lookingfor_role;// 寻找对象
    private TextView edit_lookingfor_role;
    private RelativeLayout rel_match_age_range;
    private TextView txt_match_age_range;

    /**
     * Toggles between 0 and 1; 0 shows the left check image and 1 the right.
     */
    private int matchCity = 0;
    private int ageStart = 18;
    /**
     * An end age of 55 stands for "55+": it is shown with a trailing "+" and sent to the server as
     * 100.
     */
    private int ageEnd = 55;
    private ArrayList<String> role_list = new ArrayList<>();// 可选角色
    /**
     * Committed selection as zero-based indices into role_list; the role dialog only replaces it
     * on confirm.
     */
    private ArrayList<Integer> lookingForRoleSelectPositions = new ArrayList<>();
    /**
     * Working copy the role dialog edits, so taps are dropped if the dialog is closed without
     * confirming.
     */
    private ArrayList<Integer> lookingForRoleTemplist = new ArrayList<>();
    /**
     * Comma-joined zero-based role indices, e.g. "0,2"; encodeRoles converts it for saving and
     * setMyQuestions compares it with initLookingForRole.
     */
    private StringBuilder lookingForRoleSB = new StringBuilder();

    /**
     * Snapshots of the loaded values; getMyQuestions overwrites them with the server's values. If
     * the server sends no roles, initLookingForRole stays empty while lookingForRoleSB holds every
     * index, so setMyQuestions counts the roles as changed.
     */
    private int initAgeStart = ageStart;
    private int initAgeEnd = ageEnd;
    private int initMatchCity = matchCity;
    private String initLookingForRole = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_config_dialog);

        // Views must be bound first, because initData writes into edit_lookingfor_role and the
        // listeners reference the bound fields.
        findViewById();
        initData();
        setListener();
    }

    private void findViewById() {
        ((TextView) findViewById(R.id.txt_title)).setText(getString(R.string.match_config_title));
        txt_save = (TextView) findViewById(R.id.txt_save);
        edit_q1 = (EditText) findViewById(R.id.edit_q1);
        edit_q2 = (EditText) findViewById(R.id.edit_q2);
        edit_q3 = (EditText) findViewById(R.id.edit_q3);
        img_match_same_city = (ImageView) findViewById(R.id.img_match_same_city);
        rel_lookingfor_role = (RelativeLayout) findViewById(R.id.rel_lookingfor_role);
        edit_lookingfor_role = (TextView) findViewById(R.id.edit_lookingfor_role);
        rel_match_age_range = (RelativeLayout) findViewById(R.id.rel_match_age_range);
        txt_match_age_range = (TextView) findViewById(R.id.txt_match_age_range);
        findViewById(R.id.lin_more).setVisibility(View.GONE);
        // Shows the default range "18 - 55+" until the server reply replaces it.
        setAgeRange();
    }

    private void initData() {
        // Every role starts selected; with three roles, lookingForRoleSB becomes "0,1,2" and the
        // text lists all three names.
        String[] role = getResources().getStringArray(R.array.role);
        role_list = new ArrayList<>(Arrays.asList(role));
        StringBuilder interestSB = new StringBuilder();
        for (int i = 0; i < role_list.size(); i++) {
            lookingForRoleSelectPositions.add(i);
            lookingForRoleSB.append(i);
            interestSB.append(role_list.get(i));
            if (i != role_list.size() - 1) {
                lookingForRoleSB.append(",");
                interestSB.append(",");
            }
        }
        edit_lookingfor_role.setText(interestSB.toString());
        processBusiness();
    }

    private void setListener() {

        txt_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores repeat taps for 2000 ms so the save request is not sent twice.
                ViewUtils.preventViewMultipleClick(v, 2000);

                showLoading();
                // ageEnd 55 ("55+") is sent as 100, and encodeRoles shifts indices to one-based,
                // e.g. "0,2" becomes "1,3".
                postMyQuestions(edit_q1.getText().toString(), edit_q2.getText().toString(), edit_q3.getText().toString(), ageStart, ageEnd == 55 ? 100 : ageEnd, encodeRoles(lookingForRoleSB), matchCity);

            }
        });

        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_match_same_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 1 - matchCity flips 0 to 1 and 1 to 0.
                matchCity = 1 - matchCity;
                img_match_same_city.setImageResource(matchCity == 0 ? R.mipmap.btn_check_left : R.mipmap.btn_check_right);
            }
        });

        rel_match_age_range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 1000);
                displayMatchAgeRangePicker();
            }

        });

        rel_lookingfor_role.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 1000);
                // The lists and builder are passed by reference, so the dialog's confirm step
                // updates this activity's fields directly.
                displayMultiChoiseDialog(role_list, lookingForRoleSelectPositions, lookingForRoleTemplist, lookingForRoleSB, edit_lookingfor_role);
            }
        });

    }

    private void postMyQuestions(String matchQuestion1, String matchQuestion2, String matchQuestion3, int minAge, int maxAge, String matchRole, int matchSameCity) {

        // The request runs on the io scheduler and the callbacks run on the main thread. An error
        // only closes the loading indicator, so the screen stays open for another attempt.
        RequestBusiness.getInstance().setMyQuestions(matchQuestion1, matchQuestion2, matchQuestion3, minAge, maxAge, matchRole, matchSameCity).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<BaseDataBean>() {
            @Override
            public void onError(Throwable e) {
                L.d(" onError : " + e.getMessage());
                closeLoading();
            }

            @Override
            public void onNext(BaseDataBean baseDataBean) {
                super.onNext(baseDataBean);
                setMyQuestions();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void setMyQuestions() {
        // A change in any of age, same-city or roles sets result 1 so the caller can react; the
        // question texts are not compared.
        if (ageStart != initAgeStart || ageEnd != initAgeEnd || initMatchCity != matchCity || !initLookingForRole.equals(lookingForRoleSB.toString())) {
            setResult(1);
        }
        finish();
    }

    /**
     * 选择年龄范围
     */
    public void displayMatchAgeRangePicker() {
        final Dialog mDialog = new Dialog(MatchConfigActivity.this, R.style.CustomDialogBottom);

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show(); // 显示dialog
        WindowManager.LayoutParams lay = mDialog.getWindow().getAttributes();

        lay.gravity = Gravity.BOTTOM;
        lay.width = AppInit.displayMetrics.widthPixels;
        mDialog.getWindow().setAttributes(lay);
        View view = LayoutInflater.from(MatchConfigActivity.this).inflate(R.layout.number_range_picker_dialog, null);
        mDialog.setContentView(view);

        // Stay -1 if the current age is not found among the labels.
        int startIndex = -1;
        int endIndex = -1;
        int initStartAge = ageStart;
        int initEndAge = ageEnd;

        // 37 start labels cover ages 18 to 54, so index = age - 18; e.g. ageStart 30 gives index
        // 12.
        String[] startAgeArr = new String[37];
        for (int i = 0; i < startAgeArr.length; i++) {
            int age = i + 18;
            startAgeArr[i] = age + "";
            if (startAgeArr[i].equals(initStartAge + "")) {
                startIndex = i;
            }
        }
        // End labels run from ageStart+1 to 55, and the last one is "55+"; e.g. ageStart 50 gives
        // 51, 52, 53, 54, 55+.
        String[] endAgeArr = new String[55 - ageStart];
        for (int i = 0; i < 55 - ageStart; i++) {
            if (i != 54 - ageStart) {
                endAgeArr[i] = (i + ageStart + 1) + "";
            } else {
                endAgeArr[i] = (i + ageStart + 1) + "+";
            }
            // ageEnd 55 matches the "55+" slot because its numeric value is also 55.
            if ((i + ageStart + 1) == initEndAge) {
                endIndex = i;
            }
        }
        final NumberPicker numberPickerStart = (NumberPicker) view.findViewById(R.id.np_start);
        numberPickerStart.setDisplayedValues(startAgeArr);
        numberPickerStart.setMinValue(0);
        numberPickerStart.setMaxValue(36);
        numberPickerStart.setValue(startIndex);

        final NumberPicker numberPickerEnd = (NumberPicker) view.findViewById(R.id.np_end);
        numberPickerEnd.setDisplayedValues(endAgeArr);
        numberPickerEnd.setMinValue(0);
        numberPickerEnd.setMaxValue(54 - ageStart);
        numberPickerEnd.setValue(endIndex);

        final LinearLayout btnSure = (LinearLayout) view.findViewById(R.id.lin_done);

        numberPickerStart.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker numberPicker, int old, int now) {
                try {
                    // The end label currently shown is kept so the same end age can be selected
                    // again after the list is rebuilt.
                    String initEndDisplay = numberPickerEnd.getDisplayedValues()[numberPickerEnd.getValue()];
                    // now is the start index, so the start age is now+18 and the end labels run
                    // from that age + 1 to 55; e.g. now 30 (age 48) gives 49 to 54 and then 55+.
                    String[] endAgeArr = new String[37 - now];
                    int indexForEndSet = -1;
                    for (int i = 0; i < 37 - now; i++) {
                        if (i != 37 - now - 1) {
                            endAgeArr[i] = (i + now + 1 + 18) + "";
                        } else {
                            endAgeArr[i] = (i + now + 1 + 18) + "+";
                        }
                        if (endAgeArr[i].equals(initEndDisplay)) {
                            indexForEndSet = i;
                        }
                    }
                    // Clearing the displayed values before changing the range stops NumberPicker
                    // from checking the old array against the new bounds.
                    numberPickerEnd.setDisplayedValues(null);
                    numberPickerEnd.setMinValue(0);
                    numberPickerEnd.setMaxValue(36 - now);
                    numberPickerEnd.setDisplayedValues(endAgeArr);
    
                    // If the previous end age is no longer offered, because it is not above the
                    // new start, the first end entry is chosen.
                    if (indexForEndSet != -1)
                        numberPickerEnd.setValue(indexForEndSet);
                    else 
                        numberPickerEnd.setValue(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The chosen labels are parsed back into ages, with "55+" mapped to 55. If
                    // parsing fails, the ages stay unchanged but the dialog still closes.
                    String beginDisplay = numberPickerStart.getDisplayedValues()[numberPickerStart.getValue()];
                    String endDisplay = numberPickerEnd.getDisplayedValues()[numberPickerEnd.getValue()];
                    ageStart = Integer.valueOf(beginDisplay.equals("55+") ? "55" : beginDisplay);
                    ageEnd = Integer.valueOf((endDisplay.equals("55+") ? "55" : endDisplay));
                    setAgeRange();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDialog.dismiss();
            }
        });
    }

    private void setAgeRange() {
        // ageEnd 55 is shown as "55<unit>+"; any other end age is shown plainly.
        txt_match_age_range.setText(
                ageStart + getString(R.string.updatauserinfo_activity_age_unit) +
                        " - " + (ageEnd == 55 ? ("55" + getString(R.string.updatauserinfo_activity_age_unit) + "+") : (ageEnd + getString(R.string.updatauserinfo_activity_age_unit))));
    }

    /**
     * roles下标从0开始，提交时每项+1
     */
    private String encodeRoles(StringBuilder sb) {
        // Turns zero-based indices into the server's one-based codes, e.g. "0,2" gives "1,3". An
        // empty builder splits into one empty string, parseInt throws, and "" is returned.
        StringBuilder encodeRolesSb = new StringBuilder();
        try {
            String[] roleIndexs = sb.toString().split(",");
            int len = roleIndexs.length;
            for (int i = 0; i < len; i++) {
                encodeRolesSb.append((Integer.parseInt(roleIndexs[i]) + 1));
                encodeRolesSb.append(",");
            }
            if (encodeRolesSb.length() > 0)
                encodeRolesSb.deleteCharAt(encodeRolesSb.length() - 1);
        } catch (Exception e) {
            return "";
        }
        return encodeRolesSb.toString();
    }

    /**
     * 信息多选框
     */
    private void displayMultiChoiseDialog(final ArrayList<String> infos, final ArrayList<Integer> selectPositions, final ArrayList<Integer> tempList, final StringBuilder targetSB, final TextView targetTextView) {
        final Dialog mDialog = new Dialog(this, R.style.CustomDialogBottom);

        mDialog.setCanceledOnTouchOutside(true);

        mDialog.show(); // 显示dialog
        WindowManager.LayoutParams lay = mDialog.getWindow().getAttributes();

        lay.gravity = Gravity.BOTTOM;
        lay.width = AppInit.displayMetrics.widthPixels;
        mDialog.getWindow().setAttributes(lay);
        View view = LayoutInflater.from(this).inflate(R.layout.single_choice_dialog, null);
        mDialog.setContentView(view);

        LinearLayout llNext = (LinearLayout) view.findViewById(R.id.lin_next);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        TextView title = (TextView) view.findViewById(R.id.txt_title);
        title.setText(TheLApp.getContext().getString(R.string.updatauserinfo_activity_dialog_title_multichoice));
        // Edits go into tempList, a copy of the committed selection, so they only take effect when
        // the confirm button copies them back.
        tempList.clear();
        tempList.addAll(selectPositions);
        final UpdataUserInfoMultiDialogAdapter adapter = new UpdataUserInfoMultiDialogAdapter(infos, selectPositions);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the tapped position in tempList. Tapping the only remaining
                // selection does nothing, so at least one role always stays selected.
                boolean hasFind = false;
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i) == position) {
                        if (tempList.size() == 1) {
                            return;
                        }
                        tempList.remove(i);
                        hasFind = true;
                        break;
                    }
                }
                if (!hasFind) {
                    tempList.add(position);
                }
                adapter.refreshList(tempList);
                adapter.notifyDataSetChanged();
            }
        });

        llNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                mDialog.dismiss();
                // On confirm, the working list becomes the committed one, and the builder and text
                // view are rebuilt from it.
                selectPositions.clear();
                selectPositions.addAll(tempList);
                targetSB.delete(0, targetSB.length());
                String targetText = "";
                if (!selectPositions.isEmpty()) {
                    // Sorting makes the stored string independent of tap order, so "0,2" compares
                    // equal to the loaded value regardless of how it was picked.
                    Collections.sort(selectPositions);
                    for (int i = 0; i < selectPositions.size(); i++) {
                        int selected = selectPositions.get(i);
                        targetSB.append(selected);
                        targetText += infos.get(selected);
                        if (i != selectPositions.size() - 1) {
                            targetText += ",";
                            targetSB.append(",");
                        }
                    }
                    targetTextView.setText(targetText);
                } else {
                    targetTextView.setText("");
                }
            }
        });
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * 后台网络处理
     */
    private void processBusiness() {
        showLoading();
        // Fetches the saved questions; the reply is handled on the main thread in getMyQuestions.
        RequestBusiness.getInstance().getMyQuestions().onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<MatchQuestionBean>() {
                    @Override
                    public void onError(Throwable e) {
                        L.d(" onError : " + e.getMessage());
                        closeLoading();
                    }

                    @Override
                    public void onNext(MatchQuestionBean matchQuestionBean) {
                        super.onNext(matchQuestionBean);
                        getMyQuestions(matchQuestionBean);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void getMyQuestions(MatchQuestionBean question) {
        // Fields are filled only when the whole nested question object is present; otherwise the
        // defaults from initData stay.
        if (question.data != null && question.data.question != null && question.data.question.questions != null) {
            closeLoading();
            edit_q1.setText(question.data.question.questions.question1);
            edit_q2.setText(question.data.question.questions.question2);
            edit_q3.setText(question.data.question.questions.question3);
            matchCity = question.data.question.sameCity;
            // The snapshot is taken together with the value so that setMyQuestions sees no change
            // unless the user toggles it.
            initMatchCity = matchCity;
            img_match_same_city.setImageResource(matchCity == 0 ? R.mipmap.btn_check_left : R.mipmap.btn_check_right);
            try {
                // The age range is applied only when begin < end. Begin is kept if it lies in
                // 18..54, and end is capped at 55, e.g. a saved 100 shows as "55+".
                if (question.data.question.matchAgeBegin < question.data.question.matchAgeEnd) {
                    if (question.data.question.matchAgeBegin < 55 && question.data.question.matchAgeBegin >= 18) {
                        ageStart = question.data.question.matchAgeBegin;
                        initAgeStart = ageStart;
                    }

                    if (question.data.question.matchAgeEnd > 18) {
                        ageEnd = question.data.question.matchAgeEnd >= 55 ? 55 : question.data.question.matchAgeEnd;
                        initAgeEnd = ageEnd;
                    }
                    txt_match_age_range.setText(
                            ageStart + getString(R.string.updatauserinfo_activity_age_unit) +
                                    " - " + (ageEnd == 55 ? ("55" + getString(R.string.updatauserinfo_activity_age_unit) + "+") : (ageEnd + getString(R.string.updatauserinfo_activity_age_unit))));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Server codes are one-based: "1,3" becomes indices 0 and 2, builder "0,2", plus those
            // role names. Codes below 1 are skipped, and a code past the role list throws into the
            // empty catch, leaving the defaults.
            if (!TextUtils.isEmpty(question.data.question.matchRole)) {
                try {
                    String[] roleCodes = question.data.question.matchRole.split(",");
                    StringBuilder sb = new StringBuilder();
                    StringBuilder roleSB = new StringBuilder();
                    ArrayList<Integer> positions = new ArrayList<>();// 对应选择框的位置
                    int roleCodesLength = roleCodes.length;

                    for (int i = 0; i < roleCodesLength; i++) {
                        int role_index = Integer.parseInt(roleCodes[i]) - 1;
                        // role_index小于0时跳过
                        if (role_index < 0) {
                            continue;
                        }
                        sb.append(role_list.get(role_index));
                        roleSB.append(role_index);
                        positions.add(role_index);
                        if (i != roleCodesLength - 1) {
                            sb.append(",");
                            roleSB.append(",");
                        }
                    }
                    // The field now points to a new builder; the role dialog reads the field at
                    // click time, so it edits this one.
                    lookingForRoleSB = roleSB;
                    lookingForRoleSelectPositions.clear();
                    lookingForRoleSelectPositions.addAll(positions);
                    // The loaded roles become the baseline that setMyQuestions compares against.
                    initLookingForRole = lookingForRoleSB.toString();
                    edit_lookingfor_role.setText(sb.toString());
                } catch (Exception e) {
                }

            }
        }
    }

    @Override
    public void finish() {
        // 结束时隐藏软键盘
        ViewUtils.hideSoftInput(this);

        super.finish();
    }
}
