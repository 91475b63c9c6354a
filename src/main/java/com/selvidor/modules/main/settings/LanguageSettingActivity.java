/*
 * Shows a picker of three app languages and applies the chosen one. onCreate fills the display
 * list from the languages table and works out the current selection from the saved preference or
 * the system language. It then builds the adapter and its listeners; the adapter reports taps
 * through languageChanged, which records the picked position. On save, a changed choice is stored,
 * turned into a Locale, passed to Flutter and applied to the resources, and MainActivity is
 * relaunched; otherwise the screen just closes. List positions, adapter positions and indexes into
 * languages all refer to the same entries.
 */
package com.selvidor.modules.main.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.settings.adapter.LanguageSettingAdapter;
import com.selvidor.ui.widget.recyclerview.decoration.DefaultItemDivider;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.MultiLanguageUtils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语种选择
 */

public class LanguageSettingActivity extends BaseActivity implements LanguageSettingAdapter.LanguageChangedListener {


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

    private static final String TAG = "LanguageSettingActivity";

    /**
     * Display names are copied from languages in the same order, so a list position is also an
     * index into languages.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Position the user has picked, or -1 until a language is resolved or tapped; save compares it
     * with currentLanguage.
     */
    private int mCheckedPostion = -1;
    /**
     * Position of the language in effect when the screen opened, or -1 when neither the saved key
     * nor the system language matches an entry; it is passed to the adapter as the initial
     * selection.
     */
    private int currentLanguage = -1;
    private LanguageSettingAdapter mAdapter;

    /**
     * The order here fixes the list order and the meaning of every position index; the keys are
     * the values written to preferences.
     */
    public LanguageBean[] languages = {
            new LanguageBean("language_zh_CN", "简体中文"),
            new LanguageBean("language_zh_TW", "繁體中文"),
            new LanguageBean("language_en_US", "English")
    };

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_setting_activity_layout);
        ButterKnife.bind(this);
        // initList and getCurrentLanguage must run before initDataAdapter, because the adapter is
        // built from list and currentLanguage; setListener comes last because it needs mAdapter.
        initList();
        getCurrentLanguage();
        initDataAdapter();
        setListener();
    }

    private void initDataAdapter() {
        txtTitle.setText(getString(R.string.setting_activity_language));

        mAdapter = new LanguageSettingAdapter(this, list, currentLanguage);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview.setHasFixedSize(true);
        recycleview.addItemDecoration(new DefaultItemDivider(this, LinearLayoutManager.VERTICAL, R.color.gray, 1, true, true));
        recycleview.setLayoutManager(layout);
        recycleview.setAdapter(mAdapter);
    }

    private void initList() {
        // Cleared first so a repeated call does not duplicate entries.
        list.clear();
        for (LanguageBean mLanguage : languages) {
            list.add(mLanguage.value);
        }
    }

    private void setListener() {
        mAdapter.setLanguageChangedListener(this);
        // The refresh for the tapped position is posted to the RecyclerView's message queue, so it
        // runs after the current click handling returns.
        mAdapter.setOnRecyclerViewItemClickListener((v, position) -> recycleview.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged(position);
            }
        }));
    }

    /**
     * 保存
     */
    private void save() {

        // Only a real change is applied: when the position is the same as at start or nothing was
        // resolved (-1), the screen just finishes. Example: opened on English (2), the user taps
        // 简体中文 (0); 0 != 2, so the switch runs with key language_zh_CN.
        if (mCheckedPostion != currentLanguage && mCheckedPostion >= 0) {

            Configuration conf = getResources().getConfiguration();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            String mKey = languages[mCheckedPostion].key;
            updateLanguageShare(mKey);

            // Maps the key to a Locale, with zh_HK sharing Taiwan's locale; a key with no branch
            // leaves conf.locale as it was.
            if (mKey.equals("language_zh_CN")) {
                conf.locale = Locale.SIMPLIFIED_CHINESE;
            } else if (mKey.equals("language_zh_TW")) {
                conf.locale = Locale.TAIWAN;
            } else if (mKey.equals("language_zh_HK")) {
                conf.locale = Locale.TAIWAN;
            } else if (mKey.equals("language_en_US")) {
                conf.locale = Locale.US;
            } else if (mKey.equals("language_fr_rFR")) {
                conf.locale = Locale.FRANCE;
            } else if (mKey.equals("language_th_rTH")) {
                conf.locale = new Locale("th", "TH");
            } else if (mKey.equals("language_ES")) {
                conf.locale = new Locale("es");
            } else if (mKey.equals("language_JA_JP")) {
                conf.locale = Locale.JAPAN;
            }

            L.d(TAG, " conf.locale.getLanguage() : " + conf.locale.getLanguage());
            L.d(TAG, " conf.locale.getCountry() : " + conf.locale.getCountry());
            L.d(TAG, " conf.locale : " + conf.locale.toString());
            L.d(TAG, "  DeviceUtils.getLanguageStr() : " + DeviceUtils.getLanguageStr());
            // Builds a tag such as zh-CN or en-US from language and country; this is the form
            // stored for Flutter and pushed to it.
            String local = conf.locale.getLanguage() + "-" + conf.locale.getCountry();
            L.d(TAG, " local : " + local);

            //切换语言-设置flutter的本地语言
            ShareFileUtils.setString("localLanguage", local);
            //推送语言给flutter
            RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushLanguage(local);

            // The new locale reaches this activity's resources before the app language is set and
            // the main screen is relaunched.
            getResources().updateConfiguration(conf, dm);

            MultiLanguageUtils.getInstance().setAppLanguage(TheLApp.context, MultiLanguageUtils.getInstance().getCurrentLocal());
            // restartApp finishes this screen itself, so the return skips the finish below.
            restartApp();
            return;
        }
        finish();
    }

    /**
     * 保存语言设置
     */
    private void updateLanguageShare(String key) {
        // An empty key is ignored, so it never overwrites the stored language or sets the manual
        // flag.
        if (!TextUtils.isEmpty(key)) {
            SharedPrefUtils.setString("thel_cache", "language_setting", key);
            /**
             * 设置true，表示手动修改了语言
             */
            SharedPrefUtils.setBoolean("thel_cache", "language_setting_manual", true);
        }
    }


    /**
     * 这里优先从sp文件读，部分情况可能没来得及存到sp，再从系统获取
     */
    private void getCurrentLanguage() {
        // The empty default means no language has been saved yet.
        String mLanguageKey = SharedPrefUtils.getString("thel_cache", "language_setting", "");
        if (!TextUtils.isEmpty(mLanguageKey)) {
            getCurrentLanguagePosition(mLanguageKey);
        }

        // Still -1 when nothing was saved or the saved key is not in languages; the system
        // language decides then.
        if (currentLanguage == -1) {
            String mSyslanguage = DeviceUtils.getLanguage();
            // The checks run in order with contains, so the first match wins. The zh_HK key chosen
            // here has no entry in languages, so it leaves currentLanguage at -1, and an English
            // system also stays at -1.
            if (mSyslanguage.contains(getLanguageStr(Locale.SIMPLIFIED_CHINESE))) {
                mLanguageKey = "language_zh_CN";
            } else if (mSyslanguage.contains(getLanguageStr(Locale.TRADITIONAL_CHINESE))) {
                mLanguageKey = "language_zh_TW";
            } else if (mSyslanguage.contains(getLanguageStr(new Locale("zh", "HK")))) {
                mLanguageKey = "language_zh_HK";
            } else {
                mLanguageKey = "";
            }

            if (!TextUtils.isEmpty(mLanguageKey)) {
                getCurrentLanguagePosition(mLanguageKey);
            }
        }
    }

    protected String getLanguageStr(Locale locale) {
        return DeviceUtils.getLanguageStr(locale);
    }

    /**
     * 设置当前语种position
     */
    private void getCurrentLanguagePosition(String language) {
        // Sets both the initial and the picked position to the matching index, so save sees no
        // change until another entry is tapped; no match leaves both untouched.
        for (int i = 0; i < languages.length; i++) {
            if (language.equals(languages[i].key)) {
                currentLanguage = i;
                mCheckedPostion = i;
                break;
            }
        }
    }

    @Override
    public void languageChanged(int position) {
        // Called by the adapter when a row is chosen; it only records the position, and nothing is
        // applied until save.
        mCheckedPostion = position;
    }

    @OnClick(R.id.lin_back)
    public void onImgBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_save)
    public void onBtnSaveClicked() {
        save();
    }

    /**
     * Pairs the preference key that is stored with the label shown in the list;
     * LanguageSettingUtils builds its own table from it too.
     */
    static class LanguageBean {
        public String key;
        public String value;

        public LanguageBean(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Relaunches MainActivity with where_to_go set to FIVE; CLEAR_TOP removes activities stacked
     * above an existing MainActivity in the task.
     */
    private void restartApp() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("where_to_go", "FIVE");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


}
