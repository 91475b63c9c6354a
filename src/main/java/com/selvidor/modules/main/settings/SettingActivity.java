/*
 * Settings screen that shows and changes account bindings, clears caches, logs out, and opens
 * other settings and policy pages. onCreate binds the views first, then creates the WX API,
 * attaches click handlers, fills the phone and WX binding labels and the cache size, and registers
 * a receiver for WX link results. Phone binding goes through LoginRegisterActivity and comes back
 * in onActivityResult. WX binding sends an auth request whose result arrives as a broadcast, which
 * LinkWxReceiver hands to linkWx. The stored keys "cell", "wx" and "is_first_show_mask" are shared
 * by these paths and decide the labels and whether the mask overlay shows.
 */
package com.selvidor.modules.main.settings;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvidor.R;
import com.selvidor.analytics.kafka.KafkaAnalytics;
import com.selvidor.app.EnvConfig;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.me.MyCircleActivity;
import com.selvidor.constants.TheLConstants;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.manager.ActivityManager;
import com.selvidor.modules.login.login_register.LoginRegisterActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.settings.CommonSettingActivity;
import com.selvidor.modules.settings.DataManageActivity;
import com.selvidor.modules.settings.PrivacyPermissionActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.BusinessUtils;
import com.selvidor.utils.CacheCleanUtils;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SharedPrefUtils;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.rela.rf_s_bridge.RfSBridgePlugin;
import me.rela.rf_s_bridge.new_router.NewUniversalRouter;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    public static final String TAG_SETTINGS = "settingsPrint";
    /**
     * Set to 2 by linkWx before its request and checked in that request's onNext; apart from the
     * initial 0, no other value is assigned in this class.
     */
    private int rebindType = 0;


    public static boolean needRefreshMyRatio = false;

    private IWXAPI wxApi;
    /**
     * Openid from the latest link broadcast. It is kept in a field because linkWx reads it,
     * possibly after a confirm dialog, and stores it under "wx" on success.
     */
    private String wxId;
    private String ratio;

    private LinearLayout lin_back;

    private RelativeLayout rel_push_setting, rel_mask, rel_video_setting, rel_sound_setting, rel_cleardata, rel_circle;
    private RelativeLayout rel_password, rel_my_setting,rel_language_setting,rel_delete_account, rel_red_point_prompt;

    private TextView txt_quit, txt_bindstatus_phone, txt_bindstatus_wx;
    private TextView txt_beian_number;
    private TextView txt_phone_number;
    private RelativeLayout rel_help;
    private RelativeLayout rel_goto_udesk;
    private TextView clearDataTxt;
    private RelativeLayout rel_license_info;
    private RelativeLayout auto_subscript_layout;

    /**
     * Bound to the main looper so that updateCacheSize's worker thread can post the size label
     * update back to the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * page and pageId are passed as context with each KafkaAnalytics click log on this screen;
     * pageId is fetched once per activity instance.
     */
    private String page = "setting.my";
    private String pageId = Utils.getPageId();

    /**
     * Kept in a field so that onDestroy can unregister the same instance.
     */
    private LinkWxReceiver linkWxReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_layout);

        // findViewById must run first, because initData, setLinstener and progressBusiness all
        // dereference the view fields it fills and would throw NullPointerException if run
        // earlier.
        findViewById();
        initData();
        setLinstener();
        progressBusiness();

        // Registered last and undone in onDestroy, so WX link results are handled only while this
        // activity is alive.
        registerReceiver();
    }

    private void initData() {
        // Creates and registers the WX API with the app id; wxApi is used later to check
        // installation and to send the auth request in bindWx.
        wxApi = WXAPIFactory.createWXAPI(TheLApp.getContext(), TheLConstants.WX_APP_ID, true);
        wxApi.registerApp(TheLConstants.WX_APP_ID);
        // Once the user has tapped the mask, which stores true, it stays hidden on every later
        // visit; the default of false keeps it visible the first time.
        if (ShareFileUtils.getBoolean("is_first_show_mask", false)) {
            rel_mask.setVisibility(View.GONE);
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.selvidor.link.wx.succeed");

        linkWxReceiver = new LinkWxReceiver();
        // On O and above the receiver is registered with the RECEIVER_NOT_EXPORTED flag; older
        // versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(linkWxReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(linkWxReceiver, intentFilter);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing "localLanguage" counts as "zh-CN", so the teenager entry shows by default. Any
        // other language hides it, and nothing here makes it visible again in the same instance.
        if (!ShareFileUtils.getString("localLanguage", "zh-CN").equals("zh-CN")) {
            findViewById(R.id.tennager_setting).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // it is caught and ignored so destruction continues.
        try {
            unregisterReceiver(linkWxReceiver);
        } catch (IllegalArgumentException e) {
        }

    }

    /**
     * Handles "com.selvidor.link.wx.succeed" broadcasts carrying openid, access_token and sex, and
     * passes the token on to linkWx.
     */
    private class LinkWxReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The openid goes straight into the wxId field; linkWx requires both it and the token
            // to be non-empty.
            wxId = intent.getStringExtra("openid");
            final String access_token = intent.getStringExtra("access_token");
            // A missing sex extra defaults to 2, which takes the else branch and links at once;
            // only a value of 1 asks for confirmation first.
            final int sex = intent.getIntExtra("sex", 2);

            // When sex is 1, a confirm dialog is shown. Its confirm button links with the token.
            // Its cancel button only dismisses, leaving the account unlinked while wxId still
            // holds the received openid.
            if (sex == 1) {
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };

                DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        linkWx(access_token);
                    }
                };

                // The dialog is created through runOnUiThread so that it is built on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().showConfirmDialog(SettingActivity.this, "", getString(R.string.register_activity_test_hint)
                                , getString(R.string.i_am_a_lady), getString(R.string.info_quit), confirmListener, cancelListener);
                    }
                });
            } else {
                linkWx(access_token);
            }

        }
    }

    /**
     * Sends a rebind request of type "wx" with the openid and token and empty values for the other
     * credential fields. It does nothing when either value is empty, so no loading dialog appears
     * in that case.
     */
    private void linkWx(String access_token) {
        L.d(TAG, " linkWx access_token : " + access_token);
        if (!TextUtils.isEmpty(wxId) && !TextUtils.isEmpty(access_token)) {
            //网络连接
            showLoadingNoBack();
            rebindType = 2;
            // The network work runs on the io scheduler and results return on the main thread,
            // where the views are updated; onBackpressureDrop drops emissions the subscriber
            // cannot take yet.
            RequestBusiness.getInstance().rebind("wx", "", "", "", wxId, access_token, null)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                        @Override
                        public void onNext(BaseDataBean data) {
                            super.onNext(data);
                            L.d(TAG, " linkWx data : " + GsonUtils.createJsonString(data));
                            // Success is judged from the response fields. Unless errcode is
                            // "has_binded_by_others" or error_code is "has_wx_binded_by_others",
                            // the openid is stored under "wx", the label switches to the bound
                            // text and style, and refreshNeedCompleteUserInfo broadcasts.
                            if (rebindType == 2) {
                                closeLoading();
                                // Both fields are compared with equals, so each must be non-null
                                // in the response. If either conflict value matches, only the
                                // loading dialog is closed and nothing is stored.
                                if (!data.errcode.equals("has_binded_by_others") && !data.error_code.equals("has_wx_binded_by_others")) {
                                    DialogUtil.showToastShort(SettingActivity.this, getString(R.string.snsaccess_activity_binding));
                                    // 修改客户端数据
                                    ShareFileUtils.setString("wx", wxId);
                                    txt_bindstatus_wx.setText(TheLApp.getContext().getString(R.string.snsaccess_activity_binding));
                                    txt_bindstatus_wx.setTextColor(getResources().getColor(R.color.gray_939999));
                                    txt_bindstatus_wx.setBackgroundResource(R.drawable.bg_border_shape_transparent);
                                    refreshNeedCompleteUserInfo();

                                    // RESULT_OK is set so that an activity that started this one
                                    // for a result sees a successful change when this one
                                    // finishes.
                                    SettingActivity.this.setResult(Activity.RESULT_OK);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // On a network error the loading dialog closes, and the stored binding
                            // and labels stay as they were.
                            closeLoading();
                        }
                    });
        }
    }

    private void progressBusiness() {
        // Labels come from stored values right away; the cache size fills in later from a worker
        // thread.
        setBindStateUi();
        updateCacheSize();
    }

    /**
     * Sums the byte sizes of the external and internal cache directories on a new thread and shows
     * whole megabytes, truncated: 5,500,000 bytes gives 5,500,000 / 1,048,576 = 5 and the label "5
     * M".
     */
    private void updateCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception, such as getExternalCacheDir returning null when external storage
                // is unavailable, is caught and leaves the label unchanged.
                try {
                    final long m = CacheCleanUtils.getTotalSizeOfFilesInDir(new File(getExternalCacheDir().getPath()))
                            + CacheCleanUtils.getTotalSizeOfFilesInDir(new File(getCacheDir().getPath()));
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            clearDataTxt.setText(m / (1024 * 1024) + " M");
                        }
                    });
                } catch (Exception e1) {
                }
            }
        }).start();
    }

    private void setBindStateUi() {
        // An empty value and the literal string "null" both count as no phone bound;
        // onActivityResult and bindCell apply the same test.
        String cell = ShareFileUtils.getString("cell", "");
        if (!TextUtils.isEmpty(cell) && !"null".equals(cell)) {
            txt_bindstatus_phone.setText(TheLApp.getContext().getString(R.string.snsaccess_activity_change));
            txt_bindstatus_phone.setTextColor(0xff14cccc);
            txt_bindstatus_phone.setBackgroundResource(R.drawable.bg_border_shape_transparent);
            // Numbers are shown with a leading plus: stored "1 5550100" displays as "+1 5550100",
            // while "+1 5550100" displays unchanged.
            if (cell.startsWith("+")) {
                txt_phone_number.setText(cell);
            } else {
                txt_phone_number.setText("+" + cell);
            }

            // Any existing binding, phone or WX, hides the mask overlay; no code in this class
            // makes it visible again.
            rel_mask.setVisibility(View.GONE);
        }
        String wx = ShareFileUtils.getString("wx", "");
        // Unlike "cell", a stored "wx" of "null" would count as bound, since only emptiness is
        // checked here.
        if (!TextUtils.isEmpty(wx)) {
            txt_bindstatus_wx.setText(TheLApp.getContext().getString(R.string.snsaccess_activity_binding));
            txt_bindstatus_wx.setTextColor(getResources().getColor(R.color.gray_939999));
            txt_bindstatus_wx.setBackgroundResource(R.drawable.bg_border_shape_transparent);

            rel_mask.setVisibility(View.GONE);
        }
    }

    /**
     * Only looks up views. It shares its name with Activity.findViewById but takes no arguments,
     * so the one-argument calls inside resolve to the framework method.
     */
    private void findViewById() {
        txt_quit = (TextView) findViewById(R.id.txt_logout);
        rel_delete_account = (RelativeLayout)findViewById(R.id.rel_delete_account);
        txt_bindstatus_phone = (TextView) findViewById(R.id.txt_bindstatus_phone);
        txt_phone_number = (TextView) findViewById(R.id.txt_phone_number);
        txt_beian_number = (TextView) findViewById(R.id.txt_beian);
        txt_bindstatus_wx = (TextView) findViewById(R.id.txt_bindstatus_wx);
        rel_push_setting = (RelativeLayout) findViewById(R.id.rel_push_setting);
        rel_video_setting = (RelativeLayout) findViewById(R.id.rel_video_setting);
        rel_sound_setting = (RelativeLayout) findViewById(R.id.rel_sound_setting);
        rel_my_setting = (RelativeLayout) findViewById(R.id.rel_my_setting);
        rel_password = (RelativeLayout) findViewById(R.id.rel_password);
        rel_cleardata = (RelativeLayout) findViewById(R.id.rel_cleardata);
        clearDataTxt = (TextView) findViewById(R.id.clear_data_txt);
        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        rel_mask = (RelativeLayout) findViewById(R.id.rel_mask);
        rel_circle = findViewById(R.id.rel_circle);
        rel_language_setting = (RelativeLayout) findViewById(R.id.rel_language_setting);
        rel_red_point_prompt = (RelativeLayout) findViewById(R.id.rel_red_point_prompt);
        rel_license_info = findViewById(R.id.info_extras_licence);
        // In the global version the WX row is hidden, and the mask gets full-size layout params
        // with a 180dp top margin, replacing the params from the layout file.
        if (ShareFileUtils.isGlobalVersion()) {
            findViewById(R.id.rel_wx).setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = Utils.dip2px(this, 180f);
            rel_mask.setLayoutParams(layoutParams);
        }
        auto_subscript_layout = findViewById(R.id.auto_subscript_layout);
    }

    private void setLinstener() {
        txt_quit.setOnClickListener(v -> {
            ViewUtils.preventViewMultipleClick(v, 2000);
            displayConfirmDialog();
        });

        // Opens the account deletion page in WebViewActivity, using the URL that EnvConfig gives
        // for the current environment.
        rel_delete_account.setOnClickListener(v -> {
            ViewUtils.preventViewMultipleClick(v, 2000);
            EnvConfig envConfig = EnvConfig.get(TheLApp.getContext());
            String deleteUrl = envConfig.getDeleteAccount();
            Log.d("rel_delete_account", " url : " + deleteUrl);
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", deleteUrl);
            startActivity(intent);
        });

        rel_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, MyCircleActivity.class);
                startActivity(intent);
            }
        });

        // Tapping the mask hides it and persists is_first_show_mask, which initData reads to keep
        // it hidden next time.
        rel_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_mask.setVisibility(View.GONE);
                ShareFileUtils.setBoolean("is_first_show_mask", true);
            }
        });

        // Logs the click_prvpol event before opening a fixed page in WebViewActivity.
        this.findViewById(R.id.police_layout).setOnClickListener(v -> {
            KafkaAnalytics.getInstance().addLog(page, pageId, "click_prvpol", null);
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("url", "https://s.app.example/c/1hOL0R");
            startActivity(intent);
        });

        rel_license_info.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("url", "https://s.app.example/c/2vbBfy");
            intent.putExtra("title", getString(R.string.personal_extras_licence));
            startActivity(intent);
        });
        // 返回
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                // If needShowUpdateView is set, MainActivity is started with where_to_go "FIVE"
                // and the flag is cleared so this happens only once. This activity finishes either
                // way.
                boolean needShowUpdateView = ShareFileUtils.getBoolean("needShowUpdateView", false);
                if (needShowUpdateView) {
                    Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                    intent.putExtra("where_to_go", "FIVE");
                    startActivity(intent);
                    ShareFileUtils.setBoolean("needShowUpdateView", false);
                }
                finish();
            }
        });

        // 绑定手机号
        txt_bindstatus_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                rel_mask.setVisibility(View.GONE);
                // The label text decides the path. When it already reads the change text, set by
                // setBindStateUi or onActivityResult, the user confirms first; otherwise bindCell
                // starts directly.
                if (getString(R.string.snsaccess_activity_change).equals(txt_bindstatus_phone.getText().toString())) {
                    DialogUtil.showConfirmDialog(SettingActivity.this, "", getString(R.string.setting_activity_confirm_cell), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            bindCell();
                        }
                    });
                } else {
                    bindCell();
                }
            }
        });

        // 绑定微信
        txt_bindstatus_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                rel_mask.setVisibility(View.GONE);
                // Without the WX app installed, a toast is shown and neither unbinding nor binding
                // runs.
                if (!wxApi.isWXAppInstalled()) {
                    DialogUtil.showToastShort(SettingActivity.this, getString(R.string.default_activity_wx_uninstalled));
                    return;
                }
                // A stored "wx" value means bound, so the tap offers unbinding after confirmation;
                // an empty value starts the auth request in bindWx.
                if (!TextUtils.isEmpty(ShareFileUtils.getString("wx", ""))) {
                    DialogUtil.showConfirmDialog(SettingActivity.this, "", getString(R.string.after_you_confirm_unbound), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            unBind("wx");
                        }
                    });

                } else {
                    bindWx();
                }
            }
        });

        rel_language_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                startActivity(new Intent(SettingActivity.this, LanguageSettingActivity.class));
            }
        });

        rel_video_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                // SettingsActivity serves several pages chosen by the pageType extra: 0 here, and
                // 4 for the red point prompt row.
                Intent intent = new Intent(SettingActivity.this, SettingsActivity.class);
                intent.putExtra("pageType", 0);
                startActivity(intent);
            }
        });

        rel_sound_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                Intent intent = new Intent(SettingActivity.this, CommonSettingActivity.class);
                startActivity(intent);
            }
        });

        rel_my_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                startActivity(new Intent(SettingActivity.this, PrivacyPermissionActivity.class));
                KafkaAnalytics.getInstance().addLog(page, pageId, "click_privacysetting", null);
            }
        });

        findViewById(R.id.data_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                startActivity(new Intent(SettingActivity.this, DataManageActivity.class));
                KafkaAnalytics.getInstance().addLog(page, pageId, "click_datamanage", null);
            }
        });

        findViewById(R.id.tennager_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to the teenager intro page with JSON parameters that mark teenager mode
                // as off; onResume hides this row for languages other than "zh-CN".
                NewUniversalRouter.sharedInstance.navigateTo("/teenager/intro", "{\"isTeenagerModeOn\":false}", false);
            }
        });

        findViewById(R.id.info_collect_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                // The current time is appended as the ts query parameter, so each open requests a
                // distinct URL; needSecurityCheck is passed as false.
                intent.putExtra("url", "https://s.app.example/c/3EI350?ts=" + System.currentTimeMillis());
                intent.putExtra("needSecurityCheck", false);
                startActivity(intent);
            }
        });
        findViewById(R.id.info_extras_checklist).setOnClickListener(v -> {
            ViewUtils.preventViewMultipleClick(v, 2000);
            Intent intent = new Intent(v.getContext(), WebViewActivity.class);
            intent.putExtra("url", "https://s.app.example/c/2kk3sP?ts=" + System.currentTimeMillis());
            intent.putExtra("needSecurityCheck", false);
            startActivity(intent);
            KafkaAnalytics.getInstance().addLog(page, pageId, "click_veninfolist", null);
        });

        rel_push_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The push page, like the auto subscription page below, is opened through
                // FlutterRouterConfig rather than an Intent.
                FlutterRouterConfig.Companion.gotoSettingsSwitchPage();
            }
        });

        // 清空数据
        rel_cleardata.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                // On confirm, the welcome ad image key is reset and several caches are cleared:
                // the app's external and internal caches, the photo, music, video, voice and
                // message voice directories, and Fresco's memory and disk caches. All of this runs
                // on the UI thread between showing and closing the loading dialog.
                DialogUtil.showConfirmDialog(SettingActivity.this, getString(R.string.setting_activity_cleardata), getString(R.string.clear_cache_confirm)
                        , getString(R.string.clear_cache_clear), getString(R.string.info_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showLoadingNoBack();
                                SharedPrefUtils.setString("thel_ad", "welcome_page_ad_img", "");
                                CacheCleanUtils.cleanExternalCache(SettingActivity.this);
                                CacheCleanUtils.cleanInternalCache(SettingActivity.this);
                                CacheCleanUtils.deleteFilesByDirectory(TheLConstants.F_TAKE_PHOTO_ROOTPATH);
                                CacheCleanUtils.deleteFilesByDirectory(TheLConstants.F_MUSIC_ROOTPATH);
                                CacheCleanUtils.deleteFilesByDirectory(TheLConstants.F_VIDEO_ROOTPATH);
                                CacheCleanUtils.deleteFilesByDirectory(TheLConstants.F_VOICE_ROOTPATH);
                                CacheCleanUtils.deleteFilesByDirectory(TheLConstants.F_MSG_VOICE_ROOTPATH);
                                Fresco.getImagePipeline().clearCaches();
                                Toast.makeText(SettingActivity.this, TheLApp.getContext().getString(R.string.setting_activity_clear_success), Toast.LENGTH_SHORT).show();
                                // Recomputes the size after deletion; the new size arrives
                                // asynchronously, after closeLoading has already run.
                                updateCacheSize();
                                closeLoading();
                            }
                        });
            }
        });

        // 修改密码
        rel_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                Intent intent = new Intent(SettingActivity.this, ModifyPasswordActivity.class);
                startActivity(intent);
            }
        });

        rel_red_point_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.preventViewMultipleClick(v, 2000);
                Intent intent = new Intent(SettingActivity.this, SettingsActivity.class);
                intent.putExtra("pageType", 4);
                startActivity(intent);
            }
        });

        txt_beian_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the Intent with the application context and passes the URL through a
                // Bundle, which arrives as the same "url" extra the other entries use.
                Intent intent2 = new Intent(TheLApp.context, WebViewActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", "https://s.app.example/c/39oe3S");
                intent2.putExtras(bundle2);
                startActivity(intent2);
            }
        });
        auto_subscript_layout.setOnClickListener(v -> {
            FlutterRouterConfig.Companion.gotoAutoSubscriptPage();
        });
    }

    /**
     * 解绑账号
     *
     * @param type 需要解绑的类型
     */
    private void unBind(final String type) {
        // The single "type" entry is signed by MD5Utils.generateSignatureForMap, and the signed
        // map is sent to unRebind.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        DefaultRequestService.createCommonRequestService().unRebind(MD5Utils.generateSignatureForMap(map))
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                    @Override
                    public void onNext(BaseDataBean data) {
                        super.onNext(data);
                        // Only code 0 counts as success. For "wx" the label then returns to the
                        // unlinked text and colour and the stored "wx" is cleared, so the next tap
                        // on that label starts bindWx instead of unbinding. The toast shows for
                        // any type on success; other codes change nothing here.
                        if (data.code == 0) {
                            if (type.equals("wx")) {
                                txt_bindstatus_wx.setText(getString(R.string.unlinked));
                                txt_bindstatus_wx.setTextColor(getResources().getColor(R.color.rela_color_new));
                                txt_bindstatus_wx.setBackgroundResource(R.drawable.bg_border_shape_transparent);
                                ShareFileUtils.setString("wx", "");
                            }
                            ToastUtils.showToastLong(SettingActivity.this, getString(R.string.unbound));
                        }
                    }
                });
    }


    /**
     * Sends an app-wide broadcast with this action after a phone or WX binding succeeds; nothing
     * in this class listens for it.
     */
    private void refreshNeedCompleteUserInfo() {
        Intent intent = new Intent();
        intent.setAction("com.selvidor.refresh.need.complete_user_info");
        TheLApp.getContext().sendBroadcast(intent);
    }

    /**
     * 微信绑定
     */
    private void bindWx() {
        // Auth request with scope "snsapi_userinfo" and state "thel_link". No result comes back
        // here; this activity learns of a link only through the "com.selvidor.link.wx.succeed"
        // broadcast its receiver listens for.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "thel_link";
        wxApi.sendReq(req);
    }


    /**
     * 手机号绑定
     */
    private void bindCell() {
        Intent intent = new Intent(SettingActivity.this, LoginRegisterActivity.class);
        String cell = ShareFileUtils.getString("cell", "");
        intent.putExtra("fromPage", "SettingActivity");
        // Type 4 is sent when a phone is already stored and type 2 when none is; request code 1018
        // is not checked in onActivityResult.
        if (!TextUtils.isEmpty(cell) && !"null".equals(cell)) {
            intent.putExtra("type", 4);
        } else {
            intent.putExtra("type", 2);
        }
        startActivityForResult(intent, 1018);
    }


    /**
     * 退出登录
     */
    private void displayConfirmDialog() {
        DialogUtil.showConfirmDialog(SettingActivity.this, "", TheLApp.getContext().getString(R.string.setting_activity_logout_dialog), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The logout request is fire-and-forget: its subscriber handles no result, and
                // local user data is cleared right afterwards without waiting for the server.
                RequestBusiness.getInstance().loadUserLogout()
                        .onBackpressureDrop()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new InterceptorSubscribe());

                BusinessUtils.logoutAndClearUserData();

                // Tells the bridge plugin about the logout through the "EventLogout" RPC with an
                // empty argument.
                RfSBridgePlugin.getInstance().activeRpc("EventLogout", "", null);

                /** 退出登录时注销MainActivity的裁剪结果广播*/
                List<Activity> activities = ActivityManager.getInstance().getActivitys();
                // Every tracked MainActivity instance unregisters its crop result receiver before
                // a new MainActivity is started.
                for (int i = 0; i < activities.size(); i++) {
                    Activity activity = activities.get(i);
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).unregisterCropResultReceiver();
                    }
                }

                Intent intent = new Intent(TheLApp.context, MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the start uses the application
                // context rather than an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TheLApp.context.startActivity(intent);
                // Cancels every notification this app has posted; exceptions from the system
                // service are printed and ignored.
                removeNotification();
            }
        });
    }

    private void removeNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data is handled, whatever the request code; phone and country must
        // both be non-empty and not "null".
        if (resultCode == RESULT_OK && data != null) {
            String phone = data.getStringExtra("phone");
            String country = data.getStringExtra("country");
            // 把用户的绑定手机号码赋值
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(country) && !"null".equals(phone) && !"null".equals(country)) {
                // The stored format is "+country phone": country "1" and phone "5550100" become
                // "+1 5550100", which setBindStateUi later shows unchanged because it starts with
                // a plus.
                String cell = "+" + country + " " + phone;
                ShareFileUtils.setString("cell", cell);
                txt_bindstatus_phone.setText(TheLApp.getContext().getString(R.string.snsaccess_activity_change));
                txt_bindstatus_phone.setTextColor(0xff4bbabc);
                txt_bindstatus_phone.setBackgroundResource(R.drawable.bg_border_shape_transparent);
                // Because cell was built with a leading plus, it is shown exactly as stored.
                if (!TextUtils.isEmpty(cell)) {
                    if (cell.startsWith("+")) {
                        txt_phone_number.setText(cell);
                    } else {
                        txt_phone_number.setText("+" + cell);
                    }
                }

                refreshNeedCompleteUserInfo();
            }
        }
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }
}
