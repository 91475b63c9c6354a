/*
 * Shows a debug screen with user, build and IM details, a WebView debug switch, and actions for
 * ads, a test crash, cache clearing, proxy hand-off and environment switching. onCreateView
 * inflates the layout, then onViewCreated runs initView to bind the views before initData fills
 * them and wires listeners, so initData depends on initView having run first. Extra rows come from
 * every DebugInfoInvoke registered in DebugPool. Switching environment logs out any signed-in user
 * and restarts the process after a delay, while proxy settings are sent to the Flutter side as a
 * map.
 */
package com.selvidor.apm;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.tencent.imsdk.v2.V2TIMManager;
import com.selvidor.R;
import com.selvidor.app.EnvConfig;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDialogFragment;
import com.selvidor.base.BaseFragment;
import com.selvidor.bean.DebugItemInfo;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.ui.LoadingDialogImpl;
import com.selvidor.ui.dialog.ActionSheetDialog;
import com.selvidor.ui.widget.DebugInfoItemView;
import com.selvidor.utils.BusinessUtils;
import com.selvidor.utils.CacheCleanUtils;
import com.selvidor.utils.DateUtils;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.IPMatcher;
import com.selvidor.utils.L;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.UrlConstants;
import com.selvidor.utils.UserUtils;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.rela.rf_s_bridge.RfSBridgePlugin;

public class RelaInfoFragment extends BaseFragment {

    private TextView mEnvIdTxt;
    private TextView mRelaIdTxt;
    private TextView mUserIdTxt;
    private TextView mUserKey;
    private TextView mBuildTime;
    private TextView mRelaVersionInfo;
    private TextView mUserImVersion;
    private SwitchCompat mWebViewSwitch;

    private LinearLayout mLlCustomDebugInfo;

    private LoadingDialogImpl loadingDialog;

    private RelativeLayout mUserJump;
    private RelativeLayout mRewardAd;
    private RelativeLayout mInsertAd;
    private RelativeLayout mDeleteCacheLog;
    private RelativeLayout mPushTest;


    private TextView mProxtTV;
    private EditText mProxyET;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once here so handleEnvChanged can show and close it around the restart delay.
        loadingDialog = LoadingDialogImpl.LoadingDialogInstance.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception while binding or filling is only printed, which can leave the screen
        // partly wired instead of crashing it.
        try {
            initView(view);
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView(View view) {
        mLlCustomDebugInfo = (LinearLayout) view.findViewById(R.id.ll_custom_info);
        mEnvIdTxt = (TextView) view.findViewById(R.id.env_id);
        mRelaIdTxt = (TextView) view.findViewById(R.id.rela_id);
        mUserIdTxt = (TextView) view.findViewById(R.id.user_id);
        mRewardAd = (RelativeLayout) view.findViewById(R.id.rl_rewardAd);
        mInsertAd = (RelativeLayout) view.findViewById(R.id.rl_insertAd);
        mUserJump = (RelativeLayout) view.findViewById(R.id.rl_userInfo_jump);
        mDeleteCacheLog = (RelativeLayout) view.findViewById(R.id.rl_delete_log);
        mUserImVersion = (TextView) view.findViewById(R.id.rela_im_version);
        mUserKey = (TextView) view.findViewById(R.id.rela_user_key);
        mRelaVersionInfo = (TextView) view.findViewById(R.id.rela_version_info);
        mBuildTime = (TextView) view.findViewById(R.id.build_time);
        mWebViewSwitch = (SwitchCompat) view.findViewById(R.id.rela_webview_switch);
        mPushTest = view.findViewById(R.id.rl_push);
        mProxtTV = view.findViewById(R.id.proxy_tv);
        mProxyET = view.findViewById(R.id.proxy_et);
    }


    private void initData() {

        /**
         * 动态需要根据配置结果动态添加View
         * */
        mLlCustomDebugInfo.removeAllViews();

        // Each registered source adds one DebugInfoItemView per item it reports, in list order;
        // clearing the container first stops rows from doubling when the view is created again.
        List<DebugInfoInvoke> list = DebugPool.getInstance().getDebugInvokeList();
        DebugItemInfo itemInfo = null;
        if (list != null) {
            for (DebugInfoInvoke debugInfoInvoke : list) {
                List<DebugItemInfo> debugItemInfoList = debugInfoInvoke.getDebugListInfo();

                for (int i = 0; i < debugItemInfoList.size(); i++) {
                    itemInfo = debugItemInfoList.get(i);
                    DebugInfoItemView view = new DebugInfoItemView(getContext());
                    view.initData(itemInfo);
                    mLlCustomDebugInfo.addView(view);
                }
            }
        }

        // The switch state is set before its listener is attached below, so this initial
        // setChecked does not write back to EnvConfig; later toggles are saved straight to it.
        mWebViewSwitch.setChecked(EnvConfig.get(getContext()).getWebViewDebugEnv());

        mUserIdTxt.setText(UserUtils.getMyUserId());
        mRelaIdTxt.setText(UserUtils.getUserName());
        mUserKey.setText(UserUtils.getUserKey());
        mBuildTime.setText(DateUtils.getFormatTimeFromMillis(0));
        mRelaVersionInfo.setText(DeviceUtils.getVersionName(getContext()) + " | " + DeviceUtils.getVersionCode(getContext()));
        mUserImVersion.setText(V2TIMManager.getInstance().getLoginUser());
        mWebViewSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> EnvConfig.get(getContext()).setWebViewDebugEnv(isChecked));

        mInsertAd.setOnClickListener(v -> {
            showMeishuInsertAd();
        });

        // Label shows the current environment's title; tapping it opens the environment picker.
        mEnvIdTxt.setText(EnvConfig.get(requireContext()).getEnv().title + ">>>");


        mEnvIdTxt.setOnClickListener(this::onEnvViewClicked);

        mUserJump.setOnClickListener(v -> {
            // The click throws an uncaught RuntimeException, ending the process with a test crash.
            throw new RuntimeException("Test Crash");
        });

        mRewardAd.setOnClickListener(v -> {
            // The activity is finished before the showChuckerScreen RPC is sent over the Flutter
            // bridge.
            getActivity().finish();
            RfSBridgePlugin.getInstance().activeRpc("showChuckerScreen", "", null);
        });

        mDeleteCacheLog.setOnClickListener(v -> {
            // Deletes the byte_resource folder under the app's external assets files directory;
            // requireNonNull throws when getExternalFilesDir returns null because external storage
            // is unavailable.
            CacheCleanUtils.deleteFolderFile(
                    Objects.requireNonNull(TheLApp.getContext().getExternalFilesDir("assets")).getPath() + "/byte_resource/"
                    , true);
            ToastUtils.showToastShort(TheLApp.getContext(), "delete success");
        });


        mPushTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        initProxy();
    }

    private void initProxy() {
        // The field is prefilled with the proxy entry, which already carries the :8888 suffix.
        Map<String, String> map = getProxyMap();
        String ip = map.get("proxy");
        if (ip != null) {
            mProxyET.setText(ip);
        }
        mProxtTV.setOnClickListener(v -> {

            // getProxyMap is called again at click time so text typed into the field since the
            // screen opened is included.
            if (getProxyMap() != null) {
                RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushUpdateEnvironment(getProxyMap());
            }
        });
    }

    /**
     * Builds the map sent to Flutter: api_endpoint is always BASE_URL, and proxy is the first IPv4
     * address of the system proxy for BASE_URL, or else the typed text, in both cases on port
     * 8888.
     */
    private Map<String, String> getProxyMap() {
        Proxy proxy = null;
        List<Proxy> proxies;
        String proxyAddress = "";
        // Uses the first proxy the default ProxySelector picks for BASE_URL. A DIRECT or empty
        // result leaves proxyAddress empty, so no IP is found.
        if (!TextUtils.isEmpty(UrlConstants.BASE_URL) && (proxies = ProxySelector.getDefault().select(URI.create(UrlConstants.BASE_URL))) != null &&
                proxies.size() > 0 && (proxy = proxies.get(0)).type() != Proxy.Type.DIRECT) {
            proxyAddress = proxy.address().toString();
        }

        // The address text may hold a host name, IP and port; only the first IPv4 address found in
        // it is kept, and its port is replaced by 8888 below.
        List<String> ipList = IPMatcher.findIPv4Addresses(proxyAddress);

        String ip = "";
        if (ipList.size() > 0) ip = ipList.get(0);

        Map<String, String> map = new HashMap<>();
        L.d("getProxyMap", " isProd : " + EnvConfig.isProd() + " BASE_URL : " + UrlConstants.BASE_URL);

        // The proxy entry is left out when the build is prod and BASE_URL uses https, or when no
        // proxy is found and the field is empty.
        if (!(EnvConfig.isProd() && UrlConstants.BASE_URL.contains("https://"))) {
            if (!TextUtils.isEmpty(ip)) {
                map.put("proxy", ip + ":8888");
            } else if (!TextUtils.isEmpty(mProxyET.getText())) {
                String proxyText = mProxyET.getText().toString();
                if (proxyText.contains(":8888")) {
                    map.put("proxy", proxyText);
                } else {
                    map.put("proxy", mProxyET.getText() + ":8888");
                }
            }
        }

        // Added even when no proxy entry is set, so the map always holds at least this key.
        map.put("api_endpoint", UrlConstants.BASE_URL);

        L.d("getProxyMap", " map : " + map);
        return map;
    }

    private void showMeishuInsertAd() {
        // The interstitial RPC is sent before the activity finishes.
        RfSBridgePlugin.getInstance().activeRpc("showInterstitialAdvertisement", "", null);
        getActivity().finish();
    }


    /**
     * Dialog for entering a user id; the positive button opens that user's profile through Flutter
     * routing with surrounding whitespace trimmed, then closes the dialog and the hosting
     * activity.
     */
    public static class InputUidDialogFragment extends BaseDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            final LayoutInflater inflater = requireActivity().getLayoutInflater();
            View contentView = inflater.inflate(R.layout.dialog_debug_uid, null);
            EditText jumpUserIdEt = contentView.findViewById(R.id.jump_user_id);

            builder.setView(contentView)
                    .setPositiveButton("跳转", (dialog, id) -> {
                        FlutterRouterConfig.Companion.gotoUserInfo(jumpUserIdEt.getText().toString().trim());
                        getDialog().cancel();
                        getActivity().finish();
                    })
                    .setNegativeButton(R.string.info_no, (dialog, id) -> getDialog().cancel());

            return builder.create();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; onViewCreated then binds its views.
        return inflater.inflate(R.layout.dk_fragment_rela_info, container, false);
    }

    private void onEnvViewClicked(View view) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(requireContext()).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setTitle("切环境");
        // Offered in this fixed order, each row labeled by the environment's title.
        EnvConfig.Env[] envs = new EnvConfig.Env[]{
                EnvConfig.Env.TEST,
                EnvConfig.Env.PREPROD,
                EnvConfig.Env.IDC,
                EnvConfig.Env.PROD
        };
        for (EnvConfig.Env env: envs) {
            actionSheetDialog.addSheetItem(env.title, ActionSheetDialog.SheetItemColor.BLACK,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Each listener captures its own env from the loop together with the
                        // clicked label view, which later hosts the delayed restart.
                        handleEnvChanged(view, env);
                    }
                });
        }
        actionSheetDialog.show();
    }

    private void handleEnvChanged(View v, EnvConfig.Env env) {
        // Picking the current environment does nothing, so no logout or restart happens.
        if (env.equals(EnvConfig.get(TheLApp.getContext()).getEnv())) {
            return;
        }
        EnvConfig.get(TheLApp.getContext()).changeEnvironment(env);
        // Only a signed-in user, one with a non-empty id, is logged out and the Flutter side told
        // through the EventLogout RPC before the switch takes effect.
        if (!TextUtils.isEmpty(UserUtils.getMyUserId())) {
            BusinessUtils.logoutAndClearUserData();
            RfSBridgePlugin.getInstance().activeRpc("EventLogout", "", null);
        }
        loadingDialog.showLoading();
        // After 3000 ms the loading dialog closes and ProcessPhoenix restarts the app with its
        // launch intent, so the changed environment is read by a fresh process.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.closeDialog();
                Intent mStartActivity = TheLApp.getContext().getPackageManager().getLaunchIntentForPackage(TheLApp.getContext().getPackageName());
                ProcessPhoenix.triggerRebirth(TheLApp.getContext(), mStartActivity);
            }
        }, 3000);
    }
}
