/*
 * Lets the user pick a dialing code from the countries string array by tapping a row, by filtering
 * the list through a search box, or by typing a code into a dialog. Each path sets the name and
 * code fields and then calls finish. finish is overridden to return both as extras with RESULT_OK,
 * so the back button also returns whatever they hold, which is null if nothing was chosen. The
 * search compares PinyinUtils.cn2Spell forms, and CountryAdapter copies whichever list it is
 * given.
 */
package com.selvidor.modules.select_country;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvidor.R;
import com.selvidor.base.BaseActivity;
import com.selvidor.utils.PinyinUtils;
import com.selvidor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手机验证，选择国家码界面
 */
public class SMSSelectCountryActivity extends BaseActivity implements TextWatcher {
    /**
     * This is the raw resource array, and its length bounds the position check in the item click
     * handler even while the list is filtered.
     */
    private String[] arr_countries;
    private String name;
    private String code;
    private List<String> list_countries = new ArrayList<>();
    /**
     * This list is reused on every keystroke and handed to the adapter, which copies it.
     */
    private List<String> filterList = new ArrayList<>();
    private CountryAdapter adapter;

    @OnClick(R.id.txt_write)
    void showWrityDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.write_country_code_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();

        final EditText et_code_input = view.findViewById(R.id.et_code_input);
        View cancel = view.findViewById(R.id.txt_cancel);
        View ok = view.findViewById(R.id.txt_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.hideSoftInput(SMSSelectCountryActivity.this, et_code_input);
                if (dialog == null && !dialog.isShowing()) {
                    return;
                }
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null || dialog.isShowing()) {
                    dialog.dismiss();
                }
                String input_code = et_code_input.getText().toString().trim();
                setCode(input_code);
                finish();
            }
        });
        // 弹出软键盘
        et_code_input.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    ViewUtils.showSoftInput(SMSSelectCountryActivity.this, et_code_input);
                }
            }
        }, 300);
    }

    /**
     * Looks up the typed code in the full list, and on a match takes both the name and the code
     * from that entry, so "33" with an entry "France+33" gives the name France. With no match, the
     * typed code is kept and name becomes an empty string rather than null.
     */
    private void setCode(String input_code) {
        for (String str : list_countries) {
            String[] countryNameArr = str.split("\\+");
            String countryName = countryNameArr[0];
            String countryCode = countryNameArr[1];
            if (input_code.equals(countryCode)) {
                name = countryName;
                code = countryCode;
                return;
            }
        }
        code = input_code;
        name = "";
    }

    @BindView(R.id.clCountry)
    ListView listView;
    @BindView(R.id.et_put_identify)
    EditText etSearch;
    @BindView(R.id.llTitle)
    RelativeLayout llTitle;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.txt_write)
    View txt_write;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smsselect_country);
        ButterKnife.bind(this);

        getWindow().setSoftInputMode(242);
        // The activity is its own watcher, so afterTextChanged drives the filtering.
        etSearch.addTextChangedListener(this);

        initList();
    }

    private void initList() {
        arr_countries = getResources().getStringArray(R.array.countries);
        list_countries.addAll(Arrays.asList(arr_countries));

        // The adapter copies list_countries, so filtering never changes the full list used here
        // and in setCode.
        adapter = new CountryAdapter(this, list_countries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < arr_countries.length) {
                    // The values come from the tags CountryAdapter set on the tapped row, not from
                    // the position, so this works for filtered rows too.
                    name = (String) view.getTag(R.id.txt_country_name);
                    code = (String) view.getTag(R.id.txt_country_code);
                    finish();
                }
            }
        });
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.ivSearch)
    void updateUi() {
        // Swaps the title bar for the search bar and clears any earlier query; the clear fires
        // afterTextChanged, which restores the full list.
        llTitle.setVisibility(View.GONE);
        llSearch.setVisibility(View.VISIBLE);
        etSearch.getText().clear();
        etSearch.requestFocus();
    }

    @OnClick(R.id.iv_clear)
    void clearEdit() {
        etSearch.getText().clear();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The reused list is emptied first so that matches don't pile up across keystrokes.
        filterList.clear();
        if (TextUtils.isEmpty(s.toString().trim())) {
            adapter.refreshAdapter(list_countries);
        } else {
            for (String str : list_countries) {
                // This is a substring test on the cn2Spell forms of the whole name+code entry and
                // the trimmed query.
                if (PinyinUtils.cn2Spell(str).contains(PinyinUtils.cn2Spell(s.toString().trim()))) {
                    filterList.add(str);
                }
            }
            adapter.refreshAdapter(filterList);
        }
        // This call is needed because refreshAdapter only replaces the data and does not redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes through the result of an activity started from this screen and calls super.finish
        // directly, which skips the override so the incoming data is not replaced by name and
        // code.
        if (resultCode == RESULT_OK && requestCode == 1019) {
            setResult(RESULT_OK, data);
            super.finish();
        }
    }

    @Override
    public void finish() {
        // Every exit path goes through here, including back and the dialog's OK, so the caller
        // always gets RESULT_OK with name and code extras, which may be null.
        ViewUtils.hideSoftInput(this, etSearch);
        Intent intent   = new Intent();
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
