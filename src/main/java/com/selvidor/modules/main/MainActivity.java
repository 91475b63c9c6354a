/*
 * Hosts the main screen. A Flutter fragment on a cached engine fills the screen, a native
 * MainFragment sits in a second container that is shown or hidden per tab, and a third container
 * holds a transparent Flutter fragment for dialogs. onCreate builds the views and registers
 * receivers, while the logged-in setup in init runs once credentials exist, either from onCreate
 * or from the first onResume after login. Deep links wait in pendingSchemeUri until the Flutter
 * router reports a current route, and are then resolved and switched to. Back presses go through a
 * fixed order of route checks before Flutter is asked for its route stack. The activity also
 * supplies filter, music category and music list data to the video SDK.
 */
package com.selvidor.modules.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.selvidor.R;
import com.selvidor.analytics.kafka.KafkaAnalytics;
import com.selvidor.android.pay.GooglePayClient;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.MusicListBean;
import com.selvidor.config.AbConfigManager;
import com.selvidor.flutter.RelaFlutterFragment;
import com.selvidor.flutter.bean.RouteBean;
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.flutter.deletage.SettingsDelegate;
import com.selvidor.imp.black.BlackUtils;
import com.selvidor.log.NativeLog;
import com.selvidor.manager.ActivityManager;
import com.selvidor.manager.PushNotificationManager;
import com.selvidor.modules.main.me.aboutMe.MatchActivity;
import com.selvidor.modules.main.messages.MessageCallbackDelegate;
import com.selvidor.modules.main.settings.SettingActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.receiver.NetworkReceiver;
import com.selvidor.udesk.UdeskUtils;
import com.selvidor.ui.CustomDialog;
import com.selvidor.ui.imageviewer.cropiwa.image.CropIwaResultReceiver;
import com.selvidor.utils.AppInit;
import com.selvidor.utils.BadgeUtil;
import com.selvidor.utils.BusinessUtils;
import com.selvidor.utils.EmojiUtils;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.RelaTimer;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.location.LocationHelper;
import com.selvidor.utils.location.LocationListener;
import com.selvidor.utils.location.LocationManager;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.rela.rf_s_bridge.RfSBridgePlugin;
import me.rela.rf_s_bridge.new_router.NewUniversalRouter;
import me.rela.rf_s_bridge.new_router.interfaces.OnFragmentListener;
import me.rela.rf_s_bridge.new_router.interfaces.OnRouteBackListener;

import video.com.relavideolibrary.RelaVideoSDK;
import video.com.relavideolibrary.interfaces.FilterDataCallback;
import video.com.relavideolibrary.interfaces.MusicCategoryCallback;
import video.com.relavideolibrary.interfaces.MusicListCallback;
import video.com.relavideolibrary.interfaces.MusicListSyncDataCallback;
import video.com.relavideolibrary.model.FilterBean;
import video.com.relavideolibrary.model.MusicCategoryBean;

/**
 * Acts as the video SDK's source for filters, music categories and music lists, and implements the
 * router's fragment callbacks that add and remove the dialog overlay.
 */
public class MainActivity extends BaseActivity implements FilterDataCallback, MusicCategoryCallback, MusicListCallback, OnFragmentListener {
    /**
     * Tab ids arrive as strings through containerSwitchToNative and fixedMainActivityTabIndex;
     * handleTabChanged switches on these constants together with the literals "1" and "3".
     */
    public static final String HOMETAB = "4";
    public static final String HOME_TAB = "0";
    public static final String JUMP_TYPE_SCHEME = "scheme";
    public static final String NEARBY_ETAB = "2";
    private static final String TAG = "MainActivity1";
    /**
     * Set from outside before init runs; init applies it after 800 ms and then clears it to an
     * empty string, so it takes effect once.
     */
    public static String fixedMainActivityTabIndex;
    /**
     * Becomes true in init and is not reset anywhere in this class.
     */
    public static boolean isMainActivityOpen;
    /**
     * Weak reference to the most recently created instance, replaced in each onCreate, so static
     * callers can reach it without keeping a finished activity alive.
     */
    public static WeakReference<MainActivity> sRef;
    /**
     * Last tab id passed to handleTabChanged, including ids that match no case.
     */
    public static String sSelectIndex;
    /**
     * Enabled from construction, so the dispatcher sends back presses to handleLegacyBackPressed;
     * the onBackPressed override reaches the same method.
     */
    private final OnBackPressedCallback legacyBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            handleLegacyBackPressed();
        }
    };
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    /**
     * Kept so onDestroy can tell whether the router still holds the listener this instance set.
     */
    private OnRouteBackListener routeBackListener;
    private CropIwaResultReceiver cropResultReceiver;
    private FlutterFragment flutterFragment;
    private FrameLayout flutter_dialog_fl;
    /**
     * Set by the first init call that passes the login check; it limits the badge clearing to once
     * and stops onResume from calling init again.
     */
    private boolean hasInit;
    /**
     * Guards onAddFragment against adding the dialog overlay twice; onRemoveFragment resets it.
     */
    private boolean isFlutterFragmentAdd;
    private MainFragment mainFragment;
    private FrameLayout native_container_fl;
    /**
     * Deep link waiting until the Flutter router has a current route; a newer accepted link
     * replaces one that has not been delivered.
     */
    private Uri pendingSchemeUri;
    /**
     * True after the main Flutter fragment was detached because a match or settings screen
     * started; onResume adds the fragment back and clears the flag.
     */
    boolean isRemoved = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The bridge handler sees every result first, then the optional callback field, then the
        // framework.
        RfSBridgeHandlerFactory.getInstance().onActivityResult(requestCode, resultCode, data);
        if (onActivityResultCallback != null) {
            onActivityResultCallback.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When the fragment manager has restored MainFragment under its class-name tag, this returns
     * null so onCreate does not add a second copy. In either case the instance is kept in
     * mainFragment for handleTabChanged. Otherwise it returns a new instance from
     * MainFragment.getInstance.
     */
    private Fragment getNativeFragment() {
        mainFragment = this.getMainFragment();
        if (mainFragment == null) {
            mainFragment = MainFragment.getInstance();
        }
        if (mainFragment.isAdded()) return null;
        return mainFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d(TAG, " --------onCreate-------- ");
        super.onCreate(savedInstanceState);
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // automatically when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, legacyBackPressedCallback);
        setContentView(R.layout.activity_main_new);
        native_container_fl = findView(R.id.native_container_fl);
        flutter_dialog_fl = findView(R.id.flutter_dialog_fl);
        // The fragment attaches to an engine that must already be cached under the id
        // global_flutter. The dialog overlay in onAddFragment uses the same engine, but with a
        // transparent surface instead of an opaque texture.
        flutterFragment = new FlutterFragment.CachedEngineFragmentBuilder(RelaFlutterFragment.class, "global_flutter")
                .renderMode(RenderMode.texture)
                .transparencyMode(TransparencyMode.opaque)
                .build();
        getSupportFragmentManager().beginTransaction().add(R.id.flutter_container_fl, flutterFragment, "main_NewFlutterFragment").commit();
        Fragment nativeFragment = getNativeFragment();
        if (nativeFragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.native_container_fl, nativeFragment, MainFragment.class.getName()).commit();
        }
        sRef = new WeakReference<>(this);
        // Runs before init, so a link from the launching intent is stored in pendingSchemeUri and
        // only dispatched once the router reports a route.
        handleSchemeIntent(getIntent());
        ButterKnife.bind(this);
        // Watches every activity in the process. Starting MatchActivity or SettingActivity
        // detaches the main Flutter fragment, and onResume re-attaches it.
        activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity instanceof MatchActivity || activity instanceof SettingActivity) {
                    removeMainFlutterFragmentIfNeeded();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        };
        // Unregistered and set to null in onDestroy, because the application outlives this
        // activity.
        getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        cropResultReceiver = new CropIwaResultReceiver();
        // Crop results go to the listener taken from the bridge handler factory; onDestroy and
        // unregisterCropResultReceiver undo this registration.
        cropResultReceiver.register(this);
        cropResultReceiver.setListener(RfSBridgeHandlerFactory.getInstance().getListener());
        // Keyed by TAG so onDestroy can unregister the same entry. Only a change to an enabled
        // network triggers a refresh.
        NetworkReceiver.getInstance().register(TAG, isEnable -> {
            if (isEnable) {
                networkChanged();
            }
        });
        // Without both a user key and a user id, setup is left to the first onResume after login.
        if (!TextUtils.isEmpty(UserUtils.getUserKey()) && !TextUtils.isEmpty(UserUtils.getMyUserId())) {
            init();
        }
    }

    /**
     * Reloads init data only when the connectivity service reports an active network; a null
     * NetworkInfo means no network is connected.
     */
    private void networkChanged() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(
                CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo == null) return;
        BusinessUtils.getInitData();
    }

    /**
     * Public and repeatable. Each call that passes the login check re-registers the SDK sources,
     * reloads data and replaces the router's route-back listener. hasInit only limits the badge
     * clearing and the retry from onResume.
     */
    public void init() {
        if (!TextUtils.isEmpty(UserUtils.getUserKey()) && !TextUtils.isEmpty(UserUtils.getMyUserId())) {
            L.d(TAG, "init");
            // The app badge is cleared once per instance, and only when privacy consent has been
            // given.
            if (Utils.isAgreePrivacy()) {
                if (!hasInit) {
                    NativeLog.log(TheLApp.context, "showShortBadger", " clearBadgeCount : ");
                    BadgeUtil.clearBadgeCount(TheLApp.context);
                }
            }
            hasInit = true;

            // Chained registration makes this activity the source for filters, music categories
            // and music lists; the SDK object itself is not kept.
            final RelaVideoSDK relaVideoSDK = new RelaVideoSDK();
            relaVideoSDK.addFilter(this).addMusicCategory(this).addMusicList(this);
            BusinessUtils.getInitData();
            BlackUtils.getNetBlackList();
            setNBSCrashMessage();
            loadEmoji();
            AppInit.getInstance().initMainActivity();
            RelaTimer.getInstance().init();
            UdeskUtils.setPushEnable(true);
            SettingsDelegate.getInstance().init();
            // The listener is also stored in routeBackListener, so onDestroy clears the router's
            // listener only while it is still this one.
            NewUniversalRouter.sharedInstance.setOnRouteBackListener(routeBackListener = new OnRouteBackListener() {
                @Override
                public void onRouteBack() {
                    L.d(TAG, " onRouteBack ");
                    // Posted to the UI thread. moveTaskToBack(true) sends the whole task to the
                    // background instead of finishing the activity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moveTaskToBack(true);
                        }
                    });
                }

                @Override
                public void popNative(String strCount) {
                    L.d(TAG, " popNative count : " + strCount);
                    // Finishes the top count activities of the manager's stack, newest first. For
                    // count 2 and a stack of 5, the loop visits indexes 4 and 3. A non-numeric
                    // count makes Integer.valueOf throw NumberFormatException, which the catch
                    // prints, as it does for any other failure in the loop.
                    if (!TextUtils.isEmpty(strCount)) {
                        try {
                            int count = Integer.valueOf(strCount);
                            int size = ActivityManager.getInstance().getStackActivityCount();
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = size - 1; i > size - count - 1; i--) {
                                final Activity activity = (Activity) ActivityManager.getInstance().getActivitys().get(i);
                                ActivityManager.getInstance().removeActivity(activity);
                                stringBuilder.append(activity.getClass().getSimpleName()).append(",");
                                activity.finish();
                            }
                            L.d(TAG, " activity stack : " + stringBuilder.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void containerSwitchToNative(String index) {
                    NativeLog.log(TheLApp.getContext(), TAG, " containerSwitchToNative uri:" + index);
                    handleTabChanged(index);
                }
            });

            // Applied after an 800 ms delay on the native container's message queue, then cleared
            // so a later init call does not apply it again.
            if (!TextUtils.isEmpty(fixedMainActivityTabIndex)) {
                native_container_fl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleTabChanged(fixedMainActivityTabIndex);
                        fixedMainActivityTabIndex = "";
                    }
                }, 800);
            }
            // Tells the Flutter side that the main screen is open. When a user id exists, it then
            // sends the login snapshot built by buildOpenedMainActivityPayload.
            RfSBridgePlugin.getInstance().activeRpc("openedMainActivity", "", null);
            if (!TextUtils.isEmpty(UserUtils.getMyUserId()))
                RfSBridgePlugin.getInstance().activeRpc("readNativeLoginData", buildOpenedMainActivityPayload(), null);
            MainActivity.isMainActivityOpen = true;
            sendPushStatusIfNeeded();
            GooglePayClient.getInstance().initialize(this);
            postIphoneARCH();
            PushNotificationManager.getInstance().initPush(this);
        }
    }

    /**
     * Reports the device's supported 32-bit and 64-bit ABIs as comma-joined strings, such as
     * armeabi-v7a,armeabi, to the native log and the analytics stream. Any failure is logged and
     * swallowed, so init continues.
     */
    private void postIphoneARCH() {
        try {
            String arch_32 = String.join(",", Build.SUPPORTED_32_BIT_ABIS);
            String arch_64 = String.join(",", Build.SUPPORTED_64_BIT_ABIS);
            Map<String, Object> logMap = new HashMap<>();
            logMap.put("arch_32", arch_32);
            logMap.put("arch_64", arch_64);
            NativeLog.log(this, "android_arch", logMap.toString());
            KafkaAnalytics.getInstance().addLog("root", "android_arch", logMap);
        } catch (Exception e) {
            e.printStackTrace();
            NativeLog.log(this, "android_arch", " Exception : " + e.getMessage());
        }
    }


    /**
     * Builds the JSON {key, user:{id, avatar, nickName, roleName, userName}, auth:{cell, wx},
     * userLevel}; the two auth values fall back to empty strings when nothing is stored.
     */
    private String buildOpenedMainActivityPayload() {
        Map<String, Object> modelMap = new HashMap<>();
        modelMap.put("key", UserUtils.getUserKey());

        Map<String, Object> userMap = new HashMap<>();
        // The id is sent as a number, so a user id that is not a decimal integer makes
        // Integer.valueOf throw out of init.
        userMap.put("id", Integer.valueOf(UserUtils.getMyUserId()));
        userMap.put("avatar", UserUtils.getUserAvatar());
        userMap.put("nickName", UserUtils.getNickName());
        userMap.put("roleName", UserUtils.getRoleName());
        userMap.put("userName", UserUtils.getUserName());
        modelMap.put("user", userMap);

        Map<String, Object> authMap = new HashMap<>();
        authMap.put("cell", ShareFileUtils.getString("cell", ""));
        authMap.put("wx", ShareFileUtils.getString("wx", ""));
        modelMap.put("auth", authMap);

        modelMap.put("userLevel", UserUtils.getUserLevel());
        return GsonUtils.mapToJson(modelMap);
    }

    private void handleTabChanged(String index) {
        L.d(TAG, " handleTabChanged uri : " + index);
        sSelectIndex = index;
        boolean indexFlag = true;
        // Only tab "3" keeps indexFlag true and shows the native container, so the message page is
        // requested for that tab alone. Tab "2" first requests location, then falls through into
        // the "0", "1" and "4" case, which hides the container and clears the flag. Unknown ids
        // clear the flag without changing visibility.
        switch (index) {
            case NEARBY_ETAB:
                indexFlag = true;
                LocationHelper.requestLocationIfPermitted(this);
            case HOME_TAB:
            case "1":
            case HOMETAB:
                native_container_fl.setVisibility(View.GONE);
                indexFlag = false;
                break;
            case "3":
                native_container_fl.setVisibility(View.VISIBLE);
                break;
            default:
                indexFlag = false;
                break;
        }
        // mainFragment is the instance found or created in getNativeFragment; when it is null,
        // only the container visibility changes.
        if (this.mainFragment != null) {
            this.mainFragment.showMessagePage(indexFlag);
        }
    }

    private void getLocation() {
        new LocationManager(new LocationListener() {
            @Override
            public void onLocation(double latitude, double longitude) {
                ShareFileUtils.setString("latitude", latitude + "");
                ShareFileUtils.setString("longitude", longitude + "");
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Covers a login that happens after onCreate: once credentials exist, the next resume runs
        // init.
        if (!hasInit) init();

        AbConfigManager.get(this).fetch();
        // A WeChat sign-in result arrives as an Intent nested under KEY_FLUWX_EXTRA. Its bundle
        // keys are renamed into the JSON fields type, country, lang, code, state, errCode and
        // errStr, then sent to Flutter as wx_auth_result. Missing int keys default to 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Intent fluxExtra = (Intent) getIntent().getExtras().get("KEY_FLUWX_EXTRA");
            L.d(TAG, " onResume KEY_FLUWX_EXTRA : " + getIntent().getExtras().get("KEY_FLUWX_EXTRA"));
            L.d(TAG, " onResume FLAG_PAYLOAD_FROM_WECHAT : " + getIntent().getExtras().get("FLAG_PAYLOAD_FROM_WECHAT"));
            L.d(TAG, " onResume fluwx_payload_from_fluwx : " + getIntent().getExtras().get("fluwx_payload_from_fluwx"));
            if (fluxExtra != null && fluxExtra.getExtras() != null) {
                Bundle bundle = fluxExtra.getExtras();
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    L.d(TAG, " onResume fluexExtra key : " + key + ", value : " + bundle.get(key));
                }
                Map<String, Object> wxAuthMap = new HashMap<>();
                wxAuthMap.put("type", bundle.getInt("_wxapi_command_type", 0));
                wxAuthMap.put("country", bundle.getString("_wxapi_sendauth_resp_country"));
                wxAuthMap.put("lang", bundle.getString("_wxapi_sendauth_resp_lang"));
                // The bundle's token key is sent to Flutter under the name code.
                wxAuthMap.put("code", bundle.getString("_wxapi_sendauth_resp_token"));
                wxAuthMap.put("state", bundle.getString("_wxapi_sendauth_resp_state"));
                wxAuthMap.put("errCode", bundle.getInt("_wxapi_baseresp_errcode", 0));
                wxAuthMap.put("errStr", bundle.getString("_wxapi_baseresp_errstr"));

                String wxAuthString = GsonUtils.createJsonString(wxAuthMap);
                L.d(TAG, " onResume fluexExtra wxAuthMap : " + wxAuthString);
                RfSBridgePlugin.getInstance().activeRpc("wx_auth_result", wxAuthString, null);
            }
        }
        // Re-attaches the main Flutter fragment that was detached when a match or settings screen
        // started.
        if (flutterFragment != null) {
            if (isRemoved) {
                getSupportFragmentManager().beginTransaction().add(R.id.flutter_container_fl, flutterFragment, "main_NewFlutterFragment").commit();
                isRemoved = false;
            }
        }
        LocationHelper.requestLocationIfPermitted(this);
    }

    /**
     * Called once the Flutter router can accept routes; posts to the UI thread and retries any
     * link stored in pendingSchemeUri.
     */
    public void onFlutterRouteReady() {
        runOnUiThread(this::dispatchPendingSchemeIfFlutterReady);
    }

    private void handleSchemeIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null && JUMP_TYPE_SCHEME.equals(intent.getStringExtra("type"))) {
            String authority = intent.getStringExtra("authority");
            String query = intent.getStringExtra("query");
            if (!TextUtils.isEmpty(authority)) {
                uri = new Uri.Builder()
                        .scheme("thel")
                        .authority(authority)
                        .path("/path")
                        .encodedQuery(query)
                        .build();
            }
        }
        // A scheme rejected by MainActivitySchemeRouteResolver leaves the intent extras and any
        // earlier pending link untouched.
        if (uri == null || !MainActivitySchemeRouteResolver.isSupportedScheme(uri.getScheme())) {
            return;
        }
        // The routing extras are stripped once the link is accepted, so the same intent object
        // cannot rebuild it from extras; a link in the intent data remains.
        intent.removeExtra("type");
        intent.removeExtra("authority");
        intent.removeExtra("query");
        pendingSchemeUri = uri;
        dispatchPendingSchemeIfFlutterReady();
    }

    private void dispatchPendingSchemeIfFlutterReady() {
        if (pendingSchemeUri == null) {
            return;
        }
        // Until the router reports a current route with a non-empty path, the link stays pending;
        // onFlutterRouteReady retries it later.
        if (RfSBridgeHandlerFactory.CURRENT_ROUTER_NAME == null
                || TextUtils.isEmpty(RfSBridgeHandlerFactory.CURRENT_ROUTER_NAME.getPath())) {
            return;
        }

        Uri uri = pendingSchemeUri;
        // Cleared before parsing, so a link that fails below is dropped rather than retried.
        pendingSchemeUri = null;
        Map<String, String> params = new HashMap<>();
        try {
            // getQueryParameterNames throws UnsupportedOperationException for opaque URIs, which
            // the catch handles. For a repeated key, getQueryParameter keeps only the first value.
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
        } catch (RuntimeException e) {
            NativeLog.log(this, TAG, "invalid scheme query host=" + uri.getHost());
            return;
        }

        MainActivitySchemeRouteResolver.Destination destination = MainActivitySchemeRouteResolver.resolve(
                uri.getScheme(),
                uri.getHost(),
                params);
        // A null destination means the resolver gives no route for this scheme, host and parameter
        // set; the link is logged and dropped.
        if (destination == null) {
            NativeLog.log(this, TAG, "unsupported or incomplete scheme host=" + uri.getHost());
            return;
        }

        Map<String, Object> paramMap = new HashMap<>(destination.getArguments());
        // The phone-number login route also receives code wechat and the current user's id, avatar
        // and nickname, overwriting any resolver arguments with the same names.
        if ("/login/phoneNumber".equals(destination.getRoute())) {
            paramMap.put("code", "wechat");
            paramMap.put("userId", UserUtils.getMyUserId());
            paramMap.put("avatar", UserUtils.getUserAvatar());
            paramMap.put("nickname", UserUtils.getNickName());
        }
        NativeLog.log(this, TAG, "dispatch scheme host=" + uri.getHost() + " route=" + destination.getRoute());
        NewUniversalRouter.sharedInstance.switchTo(destination.getRoute(), GsonUtils.createJsonString(paramMap));
    }

    private void loadEmoji() {
        // The single empty-string emission only serves to run the emoji file read on an io thread
        // instead of the main thread.
        Flowable.just("").onBackpressureDrop().subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                EmojiUtils.getInstace(EmojiUtils.DEFAULT_SIZE).getFileText(TheLApp.context);
            }
        });
    }

    private MainFragment getMainFragment() {
        // Uses the same class-name tag that onCreate uses when adding the native fragment.
        return (MainFragment) getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.d(TAG, " --------onNewIntent-------- ");
        // setIntent makes getIntent in onResume read this intent's extras, such as a WeChat
        // result.
        setIntent(intent);
        handleSchemeIntent(intent);
    }

    @Override
    public List<FilterBean> getFilterData() {
        // filterIds and filterNames are parallel arrays of 18 entries each. Entry i pairs
        // filterIds[i] with filterNames[i], and index 0 pairs id -1 with the localized
        // original-film name, so a new filter needs an entry at the same position in both arrays.
        int[] filterIds = new int[]{-1,
                R.raw.a1_chenguang,
                R.raw.a2_haiyang,
                R.raw.a3_qingcao,
                R.raw.b1_heibai,
                R.raw.b2_mingliang,
                R.raw.b3_chenmo,

                R.raw.f1_weifeng,
                R.raw.f2_lieri,
                R.raw.f3_nihong,
                R.raw.f4_anyong,
                R.raw.f5_huanghun,
                R.raw.f6_shiguang,
                R.raw.f7_qingcao,

                R.raw.y1_zaocan,
                R.raw.y2_yanmai,

                R.raw.s1_xuanlan,
                R.raw.s2_yexing
        };
        String[] filterNames = new String[]{getString(com.selvidor.global.R.string.original_film), "A1", "A2", "A3", "B1", "B2", "B3", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "Y1", "Y2", "S1", "S2"};
        List<FilterBean> list = new ArrayList<FilterBean>();
        for (int i = 0; i < filterNames.length; i++) {
            FilterBean bean = new FilterBean();
            bean.filterName = filterNames[i];
            bean.filterId = filterIds[i];
            list.add(bean);
        }
        return list;
    }

    @Override
    public List<MusicCategoryBean> getMusicCategoryData() {
        List<MusicCategoryBean> list = new ArrayList<MusicCategoryBean>();
        // Names from R.array.music_category are paired by index with these codes and the two icon
        // arrays. The loop runs over the names, so the resource array may hold at most nine
        // entries. Codes -2 and -1 select the newest and hot queries in getMusicList.
        int[] categoryCodes = {-2, -1, 0, 1, 2, 3, 4, 5, 6};
        String[] categoryNames = getResources().getStringArray(R.array.music_category);
        int[] selectImage = {R.mipmap.icn_new_selected, R.mipmap.icn_hot_selected, R.mipmap.icn_love_press, R.mipmap.icn_quiet_press, R.mipmap.icn_calssical_press, R.mipmap.icn_melancholy_press, R.mipmap.icn_exciting_press, R.mipmap.icn_cheerful_press, R.mipmap.icn_movie_press};
        int[] unSelectImage = {R.mipmap.ic_new, R.mipmap.ic_hot, R.mipmap.icn_love_normal, R.mipmap.icn_quiet_normal, R.mipmap.ic_classical, R.mipmap.ic_sad, R.mipmap.ic_exciting, R.mipmap.ic_happy, R.mipmap.ic_movie};

        for (int i = 0; i < categoryNames.length; i++) {
            MusicCategoryBean bean = new MusicCategoryBean();
            bean.categoryName = categoryNames[i];
            bean.selectImage = selectImage[i];
            bean.unSelectImage = unSelectImage[i];
            bean.categoryCode = categoryCodes[i];
            list.add(bean);
        }
        return list;
    }

    @Override
    public void getMusicList(int categoryCode, final MusicListSyncDataCallback musicListSyncDataCallback) {
        // Requests the first page for a category: -2 asks for the newest list, -1 for the hot
        // list, and any other code for that category. Work runs on io and results are delivered on
        // the main thread. onSuccess is only called when the bean, its data and the callback are
        // all non-null.
        if (categoryCode == -2) {
            RequestBusiness.getInstance().getNewest(1).onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new InterceptorSubscribe<MusicListBean>() {

                        @Override
                        public void onNext(MusicListBean bean) {
                            super.onNext(bean);
                            if (bean != null && bean.data != null) {
                                if (musicListSyncDataCallback != null) {
                                    musicListSyncDataCallback.onSuccess(bean.data);
                                }
                            }
                        }

                    });
        } else if (categoryCode == -1) {
            RequestBusiness.getInstance().getHot(1).onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new InterceptorSubscribe<MusicListBean>() {

                        @Override
                        public void onNext(MusicListBean bean) {
                            super.onNext(bean);
                            if (bean != null && bean.data != null) {
                                if (musicListSyncDataCallback != null) {
                                    musicListSyncDataCallback.onSuccess(bean.data);
                                }
                            }
                        }

                    });
        } else {
            RequestBusiness.getInstance().getByCategory(categoryCode, 1).onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new InterceptorSubscribe<MusicListBean>() {

                        @Override
                        public void onNext(MusicListBean bean) {
                            super.onNext(bean);
                            if (bean != null && bean.data != null) {
                                if (musicListSyncDataCallback != null) {
                                    musicListSyncDataCallback.onSuccess(bean.data);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // One try block covers all cleanup, so a failing step still lets super.onDestroy run,
        // though any steps after the failure are skipped.
        try {
            if (cropResultReceiver != null) {
                cropResultReceiver.unregister(this);
            }
            if (activityLifecycleCallbacks != null) {
                getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                activityLifecycleCallbacks = null;
            }
            MessageCallbackDelegate.getInstance().unregister();
            NetworkReceiver.getInstance().unregister(TAG);
            // The router's listener is cleared only if it is still the one this instance set, so a
            // listener installed by a newer MainActivity survives.
            if (routeBackListener != null && NewUniversalRouter.sharedInstance.mOnRouteBackListener == routeBackListener) {
                NewUniversalRouter.sharedInstance.setOnRouteBackListener(null);
            }
            routeBackListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Lets callers stop crop results before onDestroy, which unregisters the receiver again.
     */
    public void unregisterCropResultReceiver() {
        if (cropResultReceiver != null) {
            cropResultReceiver.unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        handleLegacyBackPressed();
    }

    private void handleLegacyBackPressed() {
        // Checks run in this order. A consumed route swallows the press, and the VIP page also
        // notifies Flutter. A layer-type route gets layer_back, and the teenager pincode route
        // gets pincode_back. Only after these checks is Flutter asked for its route stack.
        String currentRoutePath = RfSBridgeHandlerFactory.CURRENT_ROUTER_NAME.getPath();
        if (MainActivityBackPolicy.shouldConsumeBack(currentRoutePath)) {
            if ("/me/vipConfig".equals(currentRoutePath))
                RfSBridgePlugin.getInstance().activeRpc("vip_page_back", "", null);
            return;
        }
        String type = RfSBridgeHandlerFactory.CURRENT_ROUTER_NAME.getType();
        L.d(TAG, " CURRENT_ROUTER_NAME onBackPressed type : " + type + " currentRoutePath : " + currentRoutePath);
        if (MainActivityBackPolicy.shouldHandleLayerBack(type)) {
            RfSBridgePlugin.getInstance().activeRpc("layer_back", "", null);
            return;
        }
        if (MainActivityBackPolicy.shouldHandlePincodeBack(currentRoutePath)) {
            RfSBridgePlugin.getInstance().activeRpc("pincode_back", "", null);
            return;
        }
        long time = System.currentTimeMillis();
        // The stack arrives asynchronously as a JSON list of RouteBean; time is captured before
        // the call so the log shows how long the answer took.
        NewUniversalRouter.sharedInstance.getFlutterRouteStack(result -> {
            NativeLog.log(TheLApp.getContext(), TAG, "onRouteCount " + (System.currentTimeMillis() - time) + " " + result);
            if (!TextUtils.isEmpty(result)) {
                List<RouteBean> routeBeanList = GsonUtils.getGson().fromJson(result, new TypeToken<List<RouteBean>>() {
                }.getType());
                // With more than one route, the top route is checked against the ignore list;
                // otherwise the entry below it decides who pops. A native entry pops the native
                // side, and a Flutter entry asks Flutter to pop, so for a stack of [home, profile]
                // home decides. With a single route, the route-back listener runs, which init set
                // to move the task to the background. An empty result does nothing.
                if (routeBeanList.size() > 1) {
                    if (MainActivityBackPolicy.shouldIgnoreFlutterRouteOnBack(routeBeanList.get(routeBeanList.size() - 1).getRoute())) {
                        return;
                    }
                    RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushNotRead();
                    RouteBean routeBean = routeBeanList.get(routeBeanList.size() - 2);
                    if (routeBean.isNative()) {
                        NewUniversalRouter.sharedInstance.nativePop();
                    } else {
                        NewUniversalRouter.sharedInstance.nativeRequestFlutterPop();
                    }
                } else {
                    if (NewUniversalRouter.sharedInstance.mOnRouteBackListener != null) {
                        NewUniversalRouter.sharedInstance.mOnRouteBackListener.onRouteBack();
                    }
                }
            }
        });
    }

    /**
     * Fixed route tables for the back handler. shouldConsumeBack matches exact paths, but
     * shouldIgnoreFlutterRouteOnBack matches substrings.
     */
    static final class MainActivityBackPolicy {
        /**
         * Back presses on these exact paths are swallowed by handleLegacyBackPressed before any
         * other check.
         */
        private static final Set<String> CONSUMED_ROUTES = new HashSet<>(Arrays.asList(
                "/common/videoPreview",
                "/me/video_review_page",
                "/login/phoneNumber",
                "/login/areaCode",
                "/me/vipConfig",
                "/JiYouDetailsView",
                "/LiveConsumptionRecordsView",
                "/LiveRoomFeedView",
                "/LiveCreateView",
                "/AnchorLiveRoomView",
                "/my_friend",
                "/native/live",
                "/message/flashChatPage"
        ));

        private MainActivityBackPolicy() {
        }

        static boolean shouldConsumeBack(String currentRoutePath) {
            return CONSUMED_ROUTES.contains(currentRoutePath);
        }

        static boolean shouldHandleLayerBack(String type) {
            return "layer".equals(type);
        }

        static boolean shouldHandlePincodeBack(String currentRoutePath) {
            return "/teenager/pincode".equals(currentRoutePath);
        }

        static boolean shouldIgnoreFlutterRouteOnBack(String route) {
            // Any route containing dialog is ignored except one exact menu dialog path. For
            // example, /common/dialog/share is ignored, while the excepted path passes because no
            // other entry matches it.
            return (route.contains("dialog") && !"/common/dialog/tumblrMenu".equals(route))
                    || route.contains("/login/baseInfo") ||
                    route.contains("/common/videoPreview") ||
                    route.contains("/login/phoneNumber") ||
                    route.contains("/login/areaCode") ||
                    route.contains("/loginSelectRole") ||
                    route.contains("/dialog/me/worldRoamingPromotionPage") ||
                    route.contains("/index/webviewPage") ||
                    route.contains("/login/newcomerOnboard") ||
                    route.contains("/message/flashChatPage");
        }
    }

    private void removeMainFlutterFragmentIfNeeded() {
        // Runs from another activity's start callback, when this activity may already have saved
        // its state, hence commitAllowingStateLoss. isRemoved is set first so onResume adds the
        // fragment back.
        if (flutterFragment == null || !flutterFragment.isAdded()) {
            return;
        }
        isRemoved = true;
        getSupportFragmentManager()
                .beginTransaction()
                .remove(flutterFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Detaches the main Flutter fragment without setting isRemoved, so onResume does not add it
     * back.
     */
    public void removeFlutter() {
        if (flutterFragment != null)
            getSupportFragmentManager().beginTransaction().remove(flutterFragment).commit();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return true;
    }

    /**
     * Shows a one-time dialog before asking for the phone state permission.
     */
    public void showRequestDeviceIfNeeded() {
        if ("com.selvidor.global".equals("com.selvidor.global")) {
            return;
        }
        if (ShareFileUtils.getBoolean("FIRST_REQUEST_PHONE_STATE", true)) {
            ShareFileUtils.setBoolean("FIRST_REQUEST_PHONE_STATE", false);
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage(getString(R.string.device_permission_desc2));
            builder.setPositiveButtonColor(0xff939999);
            builder.setPositiveButton(getString(R.string.forbid),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(getString(R.string.allow),
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestPhoneStatePermission();
                        }
                    });
            builder.create().show();
        }
    }

    private void requestPhoneStatePermission() {
        RxPermissions rxPermissions = new RxPermissions(MainActivity.this);
        rxPermissions.request(
                Manifest.permission.READ_PHONE_STATE).subscribe(aBoolean -> {

        });
    }

    private void sendPushStatusIfNeeded() {
        // Logs whether notifications are enabled for the app as is_on under push/get_sysstatus,
        // once for each init call.
        Map<String, Object> params = new HashMap<>();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        boolean isOpen = notificationManagerCompat.areNotificationsEnabled();
        params.put("is_on", isOpen);
        KafkaAnalytics.getInstance().addLog("push", "get_sysstatus", params);
    }

    @Override
    public void onAddFragment() {
        // The overlay container is shrunk to 1x1 before the transparent fragment is added, and
        // grows to full size 500 ms later. A fragment already registered under the
        // MainActivity_Dialog_Fragment tag is reused, and it shares the global_flutter engine with
        // the main fragment.
        if (isFlutterFragmentAdd) {
            return;
        }
        isFlutterFragmentAdd = true;
        flutter_dialog_fl.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
        FlutterFragment tempFlutterFragment = (FlutterFragment) getSupportFragmentManager().findFragmentByTag("MainActivity_Dialog_Fragment");
        if (tempFlutterFragment == null) {
            tempFlutterFragment = new FlutterFragment.CachedEngineFragmentBuilder(RelaFlutterFragment.class, "global_flutter")
                    .transparencyMode(TransparencyMode.transparent)
                    .renderMode(RenderMode.surface)
                    .build();
        }
        if (!tempFlutterFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.flutter_dialog_fl, tempFlutterFragment, "MainActivity_Dialog_Fragment").commit();
        }
        flutter_dialog_fl.postDelayed(() -> flutter_dialog_fl.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)), 500);
    }

    @Override
    public void onRemoveFragment() {
        // Removes the overlay fragment if present and shrinks its container back to 1x1.
        // isFlutterFragmentAdd is reset even when nothing was found, so the next onAddFragment
        // proceeds.
        Fragment tempFlutterFragment = getSupportFragmentManager().findFragmentByTag("MainActivity_Dialog_Fragment");
        if (tempFlutterFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(tempFlutterFragment).commit();
            flutter_dialog_fl.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
        }
        isFlutterFragmentAdd = false;
    }

    private void setNBSCrashMessage() {
    }
}
