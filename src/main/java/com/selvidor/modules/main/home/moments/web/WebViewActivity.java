package com.selvidor.modules.main.home.moments.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.selvidor.network.QiniuUploadManager;
import com.belvivo.pay.OnPayStatusListener;
import com.belvivo.pay.PayProxyImpl;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvidor.R;
import com.selvidor.analytics.kafka.KafkaAnalytics;
import com.selvidor.android.pay.GooglePayClient;
import com.selvidor.android.pay.GooglePayWrapper;
import com.selvidor.android.pay.SkuDetails;
import com.selvidor.app.EnvConfig;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.PayOrderNewBean;
import com.selvidor.bean.RecommendedModel;
import com.selvidor.bean.ResultBean;
import com.selvidor.bean.analytics.AnalyticsBean;
import com.selvidor.bean.user.UploadTokenBean;
import com.selvidor.config.AbConfigManager;
import com.selvidor.constants.TheLConstants;
import com.selvidor.flutter.bridge.BridgeUtils;
import com.selvidor.flutter.bridge.BridgeValueCallBack;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.flutter.bridge.ReportType;
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.imp.collect.CollectStatusBean;
import com.selvidor.imp.collect.CollectStatusNetBean;
import com.selvidor.log.NativeLog;
import com.selvidor.manager.ActivityManager;
import com.selvidor.manager.permission.ComplianceDialogDelegate;
import com.selvidor.manager.permission.ComplianceDialogManager;
import com.selvidor.modules.live.LiveUtils;
import com.selvidor.modules.login.login_register.LoginRegisterActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.me.aboutMe.MySoftMoneyActivity;
import com.selvidor.modules.main.me.aboutMe.StickerPackDetailActivity;
import com.selvidor.modules.main.me.help.HelpActivity;
import com.selvidor.modules.web.WebCacheManager;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.RequestConstants;
import com.selvidor.network.api.commonapi.CommonApiBusiness;
import com.selvidor.network.httpdns.RelaDnsDiagnostics;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.ui.adapter.ShareGridAdapter;
import com.selvidor.ui.dialog.ActionSheetDialog;
import com.selvidor.ui.widget.LollipopFixedWebView;
import com.selvidor.utils.ActivityNavigationUtils;
import com.selvidor.utils.AndroidBug5497Workaround;
import com.selvidor.utils.AppUsageCheckListUtils;
import com.selvidor.utils.BusinessUtils;
import com.selvidor.utils.DateUtils;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.ExecutorServiceUtils;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.InstallUtils;
import com.selvidor.utils.JsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.PermissionUtil;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ToastUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;
import com.selvidor.utils.fileChooser.FileChooserLauncher;
import com.selvidor.utils.location.LocationHelper;
import com.selvidor.web.PackWebViewClient;
import com.selvidor.web.WebDataPreLoader;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;

import me.rela.rf_s_bridge.RfSBridgePlugin;
import me.rela.rf_s_bridge.new_router.NewUniversalRouter;
import me.rela.rf_s_bridge.new_router.interfaces.OnFragmentListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnFragmentListener through onAddFragment and onRemoveFragment, which place a Flutter
 * fragment in flutter_container_fl over the page and take it out again.
 */
public class WebViewActivity extends BaseActivity implements OnFragmentListener {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Intent extra key. When the extra is absent, getDataFromPrepage and loadOtherUrl both treat
     * it as true, which wraps the start URL in security_check and limits which non-web schemes
     * processUrl will launch.
     */
    public static final String NEED_SECURITY_CHECK = "needSecurityCheck";
    private boolean extraSecurityCheck = true;


    /**
     * SITE selects one of the fixed start pages in onCreate; URL is the extra read for the ad and
     * thelSite sites.
     */
    public static final String SITE = "site";
    public static final String URL = "url";
    /**
     * Message code for mHandler. It has the same value 1 as REQUEST_REPORT_USER, but one is used
     * as Message.what and the other as an activity request code, so they never meet.
     */
    private static final int WRITE_VIDEO_MOMENT = 1;

    private String site = "";
    private String uid;
    /**
     * Start URL from the "url" extra. getJsShareContent may replace it with the url field of the
     * page's share meta, and that changes the back handling, which compares this field against the
     * url_fake_* addresses.
     */
    private String url = null;

    /**
     * Link prefixes that processUrl matches with String.contains, so each is found anywhere in a
     * navigation URL, query included; where one prefix contains another, the order of the branches
     * decides which one wins.
     */
    private String url_getInfo = "thel://com.user/getInfo";
    private String url_follow = "thel://com.user/follow";
    private String url_unfollow = "thel://com.user/unfollow";
    public static String url_user = "thel://com.user/path";
    public static String url_edit_user_info = "thel://com.user/edit_info";//编辑用户资料
    public static String url_user_live_list = "thel://com.user/live_list";//底部导航栏直播列表
    public static String url_user_message_list = "thel://com.user/message_list";//底部导航栏信息列表
    public static String url_user_setting = "thel://com.user/setting_info";
    private String url_request = "thel-gap://request";
    private String url_alert = "thel-gap://alert";
    public static String url_tag = "thel://com.tag/path";
    public static String url_sticker_store = "thel://com.emojiShop/path";
    public static String url_sticker_pack = "thel://com.emoji_config/path";
    private String url_share = "thel://com.share/shareByClient";
    private String url_write_video = "thel://com.video/publish";
    public static String url_video = "thel://com.video/path";
    private String url_audio = "thel://com.audio/path";
    public static String url_walkman = "thel://com.relafm/path";
    public static String url_live_horizontal = "thel://com.livehorizontal/path";
    public static String url_live_room = "thel://com.live/path";
    public String url_test_network = "thel://com.testnetwork/path";
    /**
     * Matched with its query part, so only a link whose query starts with callback=getPicData
     * right after the host reaches the save-picture branch.
     */
    private String url_getPicData = "thel://com.savepic?callback=getPicData";
    private String url_recording_start = "thel://com.audio/start";
    private String url_recording_end = "thel://com.audio/end";
    private String url_sharepic = "thel://com.sharepic";
    private String url_bind_phone = "thel://com.bindPhone/path";
    private String url_set_collect = "thel://com.collect/setCollect";//收藏web页面
    private String url_discount_buy_vip = "thel://com.purchase/vip";//购买优惠VIP
    private String url_goto_discover = "thelweb://com.discover/";
    public static String url_feedback = "thel://com.support/path";
    private String url_close_page = "thel://closePage";//关闭当前web页面
    private String url_topic_relpay_page = "thel://com.topicreply/path";//跳转话题回复页面
    public static String url_moment = "thel://com.moment/path";//跳转Moment页面
    public static String url_theme = "thel://com.topic/path";//跳转话题页面
    public static String url_release_moment = "thel://moment/releaseMoment";//跳转发布页面
    public static String url_my_follow_tag = "thel://com.user/follow_tag";//我的关注
    private String url_payment = "thel://com.purchase/common";//内购
    public static String url_vip_config = "thel://path.vipServiceView/path";//内购，非支持第三方登录用户使用
    public static String url_h5_vip_config = "thelweb://com.vip/path";//内购
    public static String url_cusomerService = "thel://com.customerService/path";//联系客服
    public static String url_buy_vip = "thel://com.buy.vip/path";//购买VIP
    public static String url_setting_more_config = "thel://com.setting/more_config";//设置右上角更多按钮
    /**
     * When true, findViewById hides the recommend bar and the back button, but only when a url
     * extra is present.
     */
    public static final String HIDDEN_TOOLBAR = "hidden_toolbar";//是否隐藏导航条
    private boolean isHiddenToolBar;
    private String url_set_title = "thel://com.title/setTitleByClient";//设置标题
    private String url_show_commentComponent = "thel://com.comment/showCommentComponent";//打开评论组件页面
    /**
     * Set by the showCommentComponent link and read later by WebViewReceiver when the
     * comment_complete broadcast arrives, so the link must come before the broadcast.
     */
    private String mCallBackFunc; //回调方法名称
    private String url_agreement_live = "thel://com.agreement/live";//协议倒计时返回app
    private String url_live_publish = "thel://com.live/publish";//打开直播间
    /**
     * isFromLive and isLiveOnSeat together block the user-profile link in processUrl; both default
     * to false when the extras are absent.
     */
    private boolean isFromAnchorView;//从主播页过来
    private boolean isFromLive;//从直播HostFragment过来
    private boolean isLiveOnSeat;//主播是否上麦
    private String url_navigation = "thel://com.config/h5/navigation";//配置导航模式
    private String url_web_cache = "thel://com.web/cache";//获取h5图片base64
    /**
     * getDataFromPrepage replaces this with a value that depends on the environment. The close
     * button, the back key and onBackPressed compare url against these three addresses to decide
     * whether to ask the page through the rela_define_back meta before closing.
     */
    public String url_fake_lover = "https://s.primary.example/c/1Gf4Gf";

    public String url_fake_nearBy = "https://s.primary.example/c/3fXFbN";
    public String url_fake_index = "https://s.primary.example/c/2S5crP";

    /**
     * Values of the type query parameter in the share link: image selects the base64 download
     * sheet, common the Flutter recommend dialog; web is the content type passed by the toShare
     * link.
     */
    public static final String SHARE_TYPE_IMAGE = "image";//图片样式
    public static final String SHARE_TYPE_COMMON = "common";//默认样式
    public static final String SHARE_TYPE_WEB = "web";


    private WebViewReceiver webViewReceiver;
    private ProgressBar progressBar;
    private LollipopFixedWebView webView;
    private View mContentView;
    private RelativeLayout rel_title;
    private TextView txt_title;
    private LinearLayout lin_back;
    private LinearLayout lin_previous;
    private ImageView img_more;
    private RelativeLayout rel_dialog;
    private LinearLayout rel_bottom;
    private ImageView bottom_back;
    private ImageView bottom_next;
    private ImageView bottom_refresh;
    private View bottom_copy;
    private View bottom_cancel;
    private GridView gridView;
    private TextView bottom_title;
    private View img_recommend;
    private LinearLayout ll_recommend;
    /**
     * At most one page camera request waits for the user at a time.
     * completeWebCameraPermissionRequest answers only the request stored here and clears it, and
     * onDestroy denies it if it is still waiting.
     */
    private PermissionRequest pendingWebCameraPermissionRequest;
    /**
     * Fixed JS function name that shareResult calls after a share result broadcast.
     */
    private String shareSucceedCallback = "relaClientShareSuccess"; //分享成功回调
    /**
     * Callback names copied from the callback parameter of the last matching link. The follow
     * response reads followOrUnfollow, set to "1" for follow and "0" for unfollow, to choose
     * between followCallback and unfollowCallback.
     */
    private String getMyInfoCallback;
    private String followCallback;
    private String unfollowCallback;
    private String reportUserCallBack;
    private String followOrUnfollow;

    /**
     * Message.what codes for mHandler; each share message carries a DialogBean in obj.
     */
    private final static int SHOW_DIALOG = 0;//单独的分享接口
    private final static int SHOW_IMAGE_SHARE_DIALOG = 2;//图片分享
    private final static int SHOW_COMMON_SHARE_DIALOG = 3;//默认分享

    private MediaRecorder mRecorder;
    private long mRecorderStartTime;
    private long mRecorderEndTime;
    /**
     * Both are built once when the activity is created, so every recording made by one activity
     * instance is written to the same file path in the current user's voice folder.
     */
    private String mFileName = Calendar.getInstance().getTimeInMillis() + ".aac";
    private String recordingPath = TheLConstants.F_MSG_VOICE_ROOTPATH + UserUtils.getMyUserId() + File.separator + mFileName;
    /**
     * Set by the audio end link before stopRecording, and called by uploadFile with the file URL
     * and duration, or with an empty string on failure.
     */
    private String recordingCallback;
    /**
     * Request code checked in onActivityResult before running reportUserCallBack.
     */
    private static final int REQUEST_REPORT_USER = 1;
    private boolean isH5BackEnable = true;//是否点击手机返回键能退出
    /**
     * Filled by getCollectStaus after a setCollect link and refreshed after each successful
     * collect or cancel. The value 1 makes collectWebPage cancel instead of collect, and makes
     * shareOnClickV1 label the item as cancel.
     */
    private int collectStatus = 0;
    private String collectId;
    /**
     * Share text and image filled from the page, either by the local_obj.showSource bridge or by
     * getJsShareContent from the share meta. The text is chosen for zh_CN, for zh_TW, or en_US for
     * every other language.
     */
    private String shareTitle;
    private String shareContent;
    private String shareLogo;
    /**
     * Title from the Intent; while it stays null or empty, onReceivedTitle shows the page's own
     * title instead.
     */
    private String title;
    /**
     * Start URL for the ad and thelSite sites; showSource also overwrites it when the page passes
     * a non-empty url.
     */
    private String dumpUrl;
    public static String url_scan_qr_code = "thel://com.user/scan_qrcoode";
    public static String url_release_theme = "thel://com.writetopic/path";
    /**
     * JS function named by the finish parameter of the save-picture link. stringtoBitmapAndSave
     * calls it with '0' after saving or '1' when any step fails.
     */
    private String finishCallback;
    public static String url_common_jsb = "thel://com.common/jsb";
    /**
     * Redirect prefix; the real target follows it URL-encoded after url=. loadUrl,
     * tryRetryInitialTopLevel, decodedSecurityCheckTarget and wrappedSecurityCheckUrl unwrap and
     * rewrap it so that domain failover works on the inner URL, not on the wrapper.
     */
    public static String security_check = "https://security.primary.example/safe_redirect?url=";
    /**
     * Meta-data key that getSplashScreenFromManifest reads from this activity's manifest entry.
     */
    private static String SPLASH_SCREEN_META_DATA_KEY = "io.flutter.embedding.android.SplashScreenDrawable";
    /**
     * Container for the Flutter fragment. onRemoveFragment shrinks it to 1 by 1 pixel, and
     * onAddFragment stretches it to full size 500 ms after adding the fragment.
     */
    private FrameLayout flutter_container_fl;
    /**
     * Kept in a field so loadTopLevelRequest can give it to each new WebDataPreLoader.
     */
    private PackWebViewClient webViewClient;
    private String pst = "^https?://([^/\\?]*)/?.*";
    private Pattern pattern = Pattern.compile("^https?://([^/\\?]*)/?.*", Pattern.CASE_INSENSITIVE);

    /**
     * Receives the three actions registered in registerReceiver and reports the results either to
     * the page through JavaScript or to the Flutter notice page.
     */
    private class WebViewReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null Intent is ignored, so every branch below can read extras without checking.
            if (intent == null) {
                return;
            }
            // Share result: only the exact value "succeed" counts as success; any other value,
            // including a missing extra, reports failure to the page.
            if ("com.selvidor.wx.share".equals(intent.getAction())) {
                String result = intent.getStringExtra("result");
                if ("succeed".equals(result)) {
                    shareResult(1);
                } else {
                    shareResult(0);
                }
            } else if ("com.selvidor.comment_complete".equals(intent.getAction())) {
                // Wraps the comment data as {code:1, message:"", data:...}, calls the page
                // function stored in mCallBackFunc, then shows a level-0 notice with the posted
                // text through the Flutter notify route.
                String msg = intent.getStringExtra("comment_data");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", 1);
                    jsonObject.put("message", "");
                    jsonObject.put("data", msg);

                    // Escapes the JSON so it can sit inside a single-quoted JS string: backslashes
                    // are doubled first, then newlines dropped and quotes escaped, so it's becomes
                    // it\'s. Doubling after the quote step would turn that added backslash into an
                    // escaped backslash and let the quote end the string.
                    String dataByStr = jsonObject.toString()
                            .replaceAll("\\\\", "\\\\\\\\")
                            .replaceAll("\n", "")
                            .replaceAll("'", "\\\\'");
                    // The result is run as a javascript: URL, so the string built above is the
                    // only quoting between the data and the page script.
                    webView.loadUrl("javascript:" + mCallBackFunc + "('" + dataByStr + "')");
                    Map map = new HashMap();
                    map.put("info",getString(R.string.post_moment_posted));
                    map.put("level",0);
                    String data = GsonUtils.createJsonString(map);
                    NewUniversalRouter.sharedInstance.displayFlutterViewByRoute("/tools/notifyComponentPage", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if ("com.selvidor.comment_failed".equals(intent.getAction())) {
                // On failure the message itself becomes the notice text, shown at level 1 instead
                // of 0.
                String msg = intent.getStringExtra("comment_data");
                Map map = new HashMap();
                map.put("info",msg);
                map.put("level",1);
                String data = GsonUtils.createJsonString(map);
                NewUniversalRouter.sharedInstance.displayFlutterViewByRoute("/tools/notifyComponentPage", data);
            }
        }
    }

    /**
     * Copies Intent extras into fields. It must run before findViewById, which reads url and
     * isHiddenToolBar to decide which bars to hide.
     */
    private void getDataFromPrepage() {
        final Intent intent = getIntent();
        site = intent.getStringExtra(SITE);
        uid = intent.getStringExtra("uid");
        extraSecurityCheck = intent.getBooleanExtra(NEED_SECURITY_CHECK, true);
        isFromAnchorView = intent.getBooleanExtra("is_from_anchor", false);
        isFromLive = intent.getBooleanExtra("is_from_live", false);
        isLiveOnSeat = intent.getBooleanExtra("is_live_onseat", false);
        isHiddenToolBar = intent.getBooleanExtra(HIDDEN_TOOLBAR, false);
        // url comes from the extras Bundle, so it stays null when the Intent carries no extras at
        // all.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            url = bundle.getString("url", null);
        }
        L.d(TAG,"intent " + extraSecurityCheck + " uid:" + uid + " url:" + url);
        // Chooses url_fake_lover by comparing the environment name case-insensitively; any
        // environment other than PREPROD and TEST gets the production address.
        if(EnvConfig.get(TheLApp.getContext()).getEnvironmentName().equalsIgnoreCase(EnvConfig.Env.PREPROD.name)){
            url_fake_lover = "https://s.primary.example/c/1YgNcX";
        }else if (EnvConfig.get(TheLApp.getContext()).getEnvironmentName().equalsIgnoreCase(EnvConfig.Env.TEST.name)){
            url_fake_lover = "https://test-s.primary.example/c/2Kb6H5";
        }else{
            url_fake_lover = "https://s.primary.example/c/1Gf4Gf";
        }
    }


    /**
     * Domain rules for filterUrl: the dot-prefixed values match any subdomain by suffix, the bare
     * values match only that exact host.
     */
    private final String HOST_1 = ".primary.example";
    private final String HOST_2 = ".secondary.example";
    private final String HOST_3 = "primary.example";
    private final String HOST_4 = "secondary.example";


    /**
     * Returns true only when the URL's host is one of the two bare domains or ends with one of the
     * dot-prefixed ones. For example a.primary.example passes, while notprimary.example fails
     * because it ends with primary.example but not with .primary.example. A null or host-less URL
     * gives a null host, endsWith then throws, and the catch returns false.
     */
    private boolean filterUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (host.endsWith(HOST_1) || host.endsWith(HOST_2) || host.equals(HOST_3) || host.equals(HOST_4)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets up the page in a fixed order: layout, Intent data, views, listeners and receiver, then
     * the chrome and page clients and the WebView settings, and finally the start URL. The start
     * URL comes from the site extra; an unknown site or no site at all falls through to
     * loadOtherUrl.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A thelweb link opened while no user key is stored goes to MainActivity and returns here,
        // before the receiver is registered and before the WebView is looked up, so onDestroy has
        // to cope with both being missing.
        if (getIntent() != null && "thelweb".equals(getIntent().getScheme())) {
            //用户已退出登录,在native页面点击的跳转
            if (TextUtils.isEmpty(UserUtils.getUserKey())) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                return;
            }
        }
        // Layout, then extras, then views: findViewById reads url, which getDataFromPrepage fills,
        // so the two calls cannot be swapped.
        setLayout();
        //获取native页面上传数据
        getDataFromPrepage();
        findViewById();
        //处理点击事件
        setListener();
        registerReceiver();

        // Handles permission prompts, console logging, titles, progress and file choosing for the
        // page.
        WebChromeClient webChromeClient = new WebChromeClient() {
            private View myView = null;
            private CustomViewCallback myCallback = null;

            // Only video capture can ever be granted, and only after the camera compliance dialog.
            // The first video-capture resource found starts the dialog and returns, leaving the
            // answer to completeWebCameraPermissionRequest. A request without video capture, such
            // as audio only, or one that arrives while another is pending or while the activity is
            // closing, is denied at once.
            @Override

            public void onPermissionRequest(PermissionRequest request) {


                //当有权限请求时

                for (String resource : request.getResources()) {

                    if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                //当请求的是摄像头权限时，判断是否允许

                        if (!WebViewActivity.this.isFinishing() && !WebViewActivity.this.isDestroyed()
                                && pendingWebCameraPermissionRequest == null) {
                            pendingWebCameraPermissionRequest = request;
                            // Every outcome of the dialog except onConfirm ends in
                            // completeWebCameraPermissionRequest; a refusal, a trip to settings or
                            // a cancel all deny the page's request.
                            ComplianceDialogDelegate.getInstance().showDialog(ComplianceDialogDelegate.PermissionEnum.CAMERA, WebViewActivity.this, new PermissionUtil.PermissionCallback() {
                                @Override
                                public void granted() {
                                    //允许后，同意请求

                                    completeWebCameraPermissionRequest(request, true);

                                }

                                @Override
                                public void denied() {
                    //拒绝后，就拒绝请求

                                    completeWebCameraPermissionRequest(request, false);
                                }
                                @Override
                                public void gotoSetting() {
                                    completeWebCameraPermissionRequest(request, false);
                                }
                            }, new ComplianceDialogManager.ComplianceDialogListener() {
                                @Override
                                public void onCancel() {
                                    completeWebCameraPermissionRequest(request, false);
                                }

                                @Override
                                public void onConfirm() {
                                }
                            });
                            return;
                        }
                        // A video-capture request that cannot show the dialog stops the loop and
                        // is denied below.
                        break;
                    }
                }
                request.deny();

            }

            // The WebView withdrew the request. Dropping the reference lets a later request show
            // the dialog, and a late dialog answer for the withdrawn one then finds a different
            // pending value and is ignored.
            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                if (pendingWebCameraPermissionRequest == request) {
                    pendingWebCameraPermissionRequest = null;
                }
            }

            // Only warnings and errors are written to NativeLog, with level, line number and
            // source; plain log messages and other levels hit no logging case.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (consoleMessage != null) {
                    switch (consoleMessage.messageLevel()) {
                        case LOG:
                            break;
                        case WARNING:
                        case ERROR:
                            NativeLog.log(TheLApp.getContext(), TAG, "onConsoleMessage " + consoleMessage.messageLevel() + " " + consoleMessage.lineNumber() + " " + consoleMessage.sourceId() + " msg:" + consoleMessage.message());
                            break;
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }

            // The page title is used only while no title came with the Intent; the terms and
            // conditions page always gets the user-agreement string instead of its own title.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (WebViewActivity.this.title == null || WebViewActivity.this.title.length() == 0) {//当标题为空是获取网页的标题

                    if (!TextUtils.isEmpty(url) && url.equals("https://www.primary.example/termandconditions")) {
                        txt_title.setText(R.string.default_activity_info_user_agreement);
                        return;
                    }

                    if (title != null) {
                        txt_title.setText(title); //可能是默认的网页标题/主页的标题
                    }
                }
            }

            // Progress 100 hides the bar; any lower value shows it again if hidden, so a new load
            // after a finished one brings the bar back.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // if a view already exists then immediately terminate the new one

                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                    return;
                }

                long tid = Thread.currentThread().getId(); // the UI thread
                myCallback = callback;

            }

            // Returning true tells the WebView this code now owns filePathCallback. After the
            // camera compliance dialog grants, FileChooserLauncher takes the callback and offers
            // image files; a denial sends null, which the WebView reads as a cancelled choice.
            @Override
            public boolean onShowFileChooser(
                    WebView mWebView,
                    ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {

                ComplianceDialogDelegate.getInstance().showDialog(ComplianceDialogDelegate.PermissionEnum.CAMERA, WebViewActivity.this, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void granted() {
                        // 开始 FileChooserActivity
                        final FileChooserLauncher chooser = new FileChooserLauncher(WebViewActivity.this, "Choose a file", "image/*", true, filePathCallback);
                        chooser.start();
                    }

                    @Override
                    public void denied() {
                        // 取消上传文件
                        filePathCallback.onReceiveValue(null);
                    }

                    @Override
                    public void gotoSetting() {
                    }
                });

                return true;
            }


            @Override
            public void onHideCustomView() {
                long tid = Thread.currentThread().getId(); // the UI thread

            }
        };

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The second call appends to the agent the first call already extended, so the final user
        // agent ends with both theL/<version> and theL/<version>_gp.
        webView.getSettings()
                .setUserAgentString(webView.getSettings()
                        .getUserAgentString() + " theL/" + DeviceUtils.getVersionName(this));
        webView.getSettings()
                .setUserAgentString(webView.getSettings()
                        .getUserAgentString() + " theL/" + DeviceUtils.getVersionName(this) + "_gp");
        //限制和规范页面

        webView.getSettings()
                .setUseWideViewPort(true);
        webView.getSettings()
                .setLoadsImagesAutomatically(true);
        webView.getSettings()
                .setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings()
                .setJavaScriptEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setFocusableInTouchMode(true);
        // DOM storage gives the page localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings()
                .setLoadWithOverviewMode(true);
        // Pinch zoom is allowed but the on-screen zoom buttons are hidden.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings()
                .setSavePassword(false);
        // Pages reach InJavaScriptLocalObj as window.local_obj and InJavaScriptRecomendWeb as
        // window.getDefaultImage; both objects stay attached for the WebView's lifetime.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.addJavascriptInterface(new InJavaScriptRecomendWeb(), "getDefaultImage");

        // Removes the searchBoxJavaBridge_ object so the page cannot reach it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        // chrome://inspect/#devices
        webView.setWebContentsDebuggingEnabled(true);

        webView.getSettings().setMixedContentMode(0);

        webView.getSettings()
                .setSupportZoom(true);
        webView.getSettings()
                .setTextSize(WebSettings.TextSize.NORMAL);
        webView.setWebChromeClient(webChromeClient);
        // Extends PackWebViewClient. Errors on the main frame may trigger a reload on a fallback
        // domain through initialDomainFailover, and every error reported here is also logged as a
        // webview error analytics event.
        webViewClient = new PackWebViewClient() {

            // Three outcomes. A failing top-level URL that the failover can retry is cancelled and
            // reloaded elsewhere. In production a URL on a configured failover route is cancelled
            // without logging. Anything else goes to the parent class, is logged, and is cancelled
            // so the load does not continue.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                           SslError error) {
                String failingUrl = error == null ? null : error.getUrl();
                if (initialDomainFailover.matchesActiveTopLevelUrl(failingUrl)
                        && tryRetryInitialTopLevel(failingUrl, "tls")) {
                    handler.cancel();
                    return;
                }
                if (EnvConfig.isProd() && NativeWebViewDomainFailover.isConfiguredRouteUrl(failingUrl)) {
                    handler.cancel();
                    return;
                }
                super.onReceivedSslError(view, handler, error);
                try {
                    String pointEventName = "webview error";
                    AnalyticsBean analyticsBean = new AnalyticsBean(pointEventName, TAG, "webview onReceivedSslError! error: " + error.toString());
                    LiveUtils.pushLivePointLog(analyticsBean);
                    // 证书校验失败时不继续加载
                    handler.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                L.d(TAG,"onReceivedSslError " + error);
            }


            // Navigations that reach this overload go to processUrl, which returns true on every
            // path, so the WebView does not follow them itself; processUrl loads web URLs
            // explicitly when it wants them.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return processUrl(url);
            }

            // Records the URL being loaded so the JS bridge methods, which run off the UI thread,
            // can check its host with filterUrl.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentPageUrl = url;
            }

            // Reports the finished URL to the failover, injects the debug console when the
            // environment's WebView debug flag is on, and updates the back and forward button
            // alphas.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                initialDomainFailover.reportFinished(url);
                String pageTitle = view.getTitle();
                if (EnvConfig.get(TheLApp.getContext()).getWebViewDebugEnv()) {
                    injectDebugJs();
                }
                refreshBtns();
            }

            // Only a main-frame GET answered with status 500 or above is offered for retry, with
            // reason server; client errors and subresource errors are just logged.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request != null && request.isForMainFrame() && "GET".equalsIgnoreCase(request.getMethod())
                        && errorResponse != null && errorResponse.getStatusCode() >= 500) {
                    tryRetryInitialTopLevel(request.getUrl().toString(), "server");
                }
                String pointEventName = "webview error";
                AnalyticsBean analyticsBean = new AnalyticsBean(pointEventName, TAG, "webview onReceivedHttpError!   ;" + "errorResponse: " + errorResponse.getStatusCode());
                LiveUtils.pushLivePointLog(analyticsBean);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                String pointEventName = "webview error";
                AnalyticsBean analyticsBean = new AnalyticsBean(pointEventName, TAG, "webview onRenderProcessGone!   ;" + "failingUrl: " + view.getUrl());
                LiveUtils.pushLivePointLog(analyticsBean);
                return super.onRenderProcessGone(view, detail);
            }

            // Main-frame GET failures with a code listed in isRecoverableWebViewError may retry
            // with the reason from webViewFailureReason; for example ERROR_TIMEOUT retries as
            // timeout, while ERROR_BAD_URL is only logged.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                if (request != null && request.isForMainFrame() && "GET".equalsIgnoreCase(request.getMethod())
                        && error != null && isRecoverableWebViewError(error.getErrorCode())) {
                    tryRetryInitialTopLevel(request.getUrl().toString(), webViewFailureReason(error.getErrorCode()));
                }
                String pointEventName = "webview error";
                AnalyticsBean analyticsBean = new AnalyticsBean(pointEventName, TAG, "webview onReceivedError!  " + "errcode: " + error.getErrorCode()
                        + "; error: " + error.getDescription() + ";failingUrl: " + view.getUrl());
                LiveUtils.pushLivePointLog(analyticsBean);
            }

            // Older callback form with an integer error code; it only logs and never retries.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                String pointEventName = "webview error";
                AnalyticsBean analyticsBean = new AnalyticsBean(pointEventName, TAG, "webview onReceivedError!  " + "errcode: " + errorCode
                        + "; error: " + description + ";failingUrl: " + failingUrl);
                LiveUtils.pushLivePointLog(analyticsBean);
            }
        };

        webView.setWebViewClient(webViewClient);

        // Fixed sites load a known page and set a fixed title. ad and thelSite use the url extra,
        // and preHandleUrl may open app links and finish instead of loading anything.
        if (site != null) {
            if (site.equals("sina")) {
                loadUrl("http://weibo.com/exampleapp");
                txt_title.setText(TheLApp.getContext().getString(R.string.webview_activity_sina));
            } else if (site.equals("instagram")) {
                loadUrl("http://instagram.com/exampleapp ");
                txt_title.setText("Instagram");
            } else if (site.equals("help")) {
                ll_recommend.setVisibility(View.GONE);
                loadUrl("https://www.primary.example/mobile/support_new.html");
            } else if (site.equals("douban_cooperator")) {
                loadUrl("http://site.douban.com/100000/room/1000000/");
                txt_title.setText(TheLApp.getContext().getString(R.string.webview_activity_cooperater));
            } else if (site.equals("sina_user")) {

                String url = "http://m.weibo.cn/u/" + uid;
                loadUrl(url);
                txt_title.setText(TheLApp.getContext().getString(R.string.webview_activity_sina));
            } else if (site.equals("ad") || site.equals("thelSite")) {

                // For ad and thelSite the URL comes straight from the extra and is not wrapped in
                // security_check, unlike the path through loadOtherUrl.
                dumpUrl = getIntent().getStringExtra(URL);
                if (!preHandleUrl(dumpUrl, null)) {
                    loadUrl(dumpUrl);
                }
                title = getIntent().getStringExtra("title");
                txt_title.setText(title);
                adUrl = dumpUrl;
            } else {
                loadOtherUrl();
            }
        } else {
            loadOtherUrl();
        }
        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * Answers a page camera request at most once: a call for any request other than the pending
     * one returns without effect. A grant also needs the activity alive and the camera permission
     * actually held; otherwise the request is denied.
     */
    private void completeWebCameraPermissionRequest(PermissionRequest request, boolean granted) {
        if (pendingWebCameraPermissionRequest != request) {
            return;
        }
        pendingWebCameraPermissionRequest = null;
        if (granted && !isFinishing() && !isDestroyed()
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
            return;
        }
        request.deny();
    }

    /**
     * Listens for the share result and the two comment outcomes; onDestroy unregisters it. On API
     * 26 and later the overload that takes a flags argument is used.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvidor.wx.share");
        filter.addAction("com.selvidor.comment_complete");
        filter.addAction("com.selvidor.comment_failed");
        webViewReceiver = new WebViewReceiver();
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(webViewReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(webViewReceiver, filter);
        }
    }

    /**
     * Adds a script tag that loads the vConsole script and creates a console instance when it has
     * loaded; called from onPageFinished only when the environment's WebView debug flag is set.
     */
    private void injectDebugJs() {
        String jsF = "javascript:(function() { " +
                " var script=document.createElement('script'); " +
                " script.setAttribute('type','text/javascript'); " +
                " script.setAttribute('src', 'https://unpkg.com/vconsole@latest/dist/vconsole.min.js'); " +
                " script.onload = function(){ " +
                "  var vConsole = new window.VConsole(); " +
                " }; " +
                " document.getElementsByTagName('head')[0].appendChild(script); " +
                "})()";
        webView.loadUrl(jsF);
    }

    /**
     * Builds the final top-level URL. For a security_check URL the inner target is decoded, passed
     * through the failover resolver and rewrapped, and the theme and language parameters then go
     * on the wrapper; e.g. the wrapper already has url=..., so &language=<lang> is appended. Any
     * other URL gets the parameters first and is then resolved as a whole. The flag set here tells
     * tryRetryInitialTopLevel whether a retry must be rewrapped.
     */
    private void loadUrl(String url) {
        initialTopLevelUsesSecurityCheck = url != null && url.startsWith(security_check);
        String targetUrl = url;
        if (initialTopLevelUsesSecurityCheck) {
            String decoded = decodedSecurityCheckTarget(url);
            // If decoding fails or gives nothing, the original wrapper is kept and its inner URL
            // is not resolved.
            if (!TextUtils.isEmpty(decoded)) {
                targetUrl = wrappedSecurityCheckUrl(initialDomainFailover.resolveInitialUrl(decoded, EnvConfig.isProd()));
            }
        }
        targetUrl = appendBNWTheme(this, targetUrl);
        targetUrl = appendLanguageParaams(this, targetUrl);
        if (!initialTopLevelUsesSecurityCheck) {
            targetUrl = initialDomainFailover.resolveInitialUrl(targetUrl, EnvConfig.isProd());
        }
        L.d("WebViewActivity", "loadUrl url=" + targetUrl);
        NativeLog.log(this, TAG, "loadUrl " + targetUrl);
        loadTopLevelRequest(targetUrl);
    }

    /**
     * Each top-level load replaces the previous WebDataPreLoader, destroying the old one first,
     * and sends an Accept-Language header from DeviceUtils. Nothing happens when the WebView is
     * already gone or the URL is empty.
     */
    private void loadTopLevelRequest(String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (webDataPreLoader != null) {
            webDataPreLoader.destroy();
        }
        webDataPreLoader = new WebDataPreLoader(webView, webViewClient, url);
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Accept-Language", DeviceUtils.getWebLanguageStr());
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Asks the failover for a URL to retry after a failure; an empty answer means no retry, and
     * false lets the caller carry on with its normal handling. On a retry the current load is
     * stopped first. A security-check load gets the retry URL wrapped again plus the theme and
     * language parameters; any other load uses the failover's URL as returned.
     */
    private boolean tryRetryInitialTopLevel(String failedUrl, String reason) {
        String retryUrl = initialDomainFailover.retryAfterFailure(failedUrl, reason);
        if (TextUtils.isEmpty(retryUrl)) {
            return false;
        }
        if (webView != null) {
            webView.stopLoading();
        }
        if (initialTopLevelUsesSecurityCheck) {
            retryUrl = wrappedSecurityCheckUrl(retryUrl);
            retryUrl = appendBNWTheme(this, retryUrl);
            retryUrl = appendLanguageParaams(this, retryUrl);
        }
        loadTopLevelRequest(retryUrl);
        return true;
    }

    private static String decodedSecurityCheckTarget(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(security_check)) {
            return url;
        }
        try {
            return URLDecoder.decode(url.substring(security_check.length()), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static String wrappedSecurityCheckUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            return security_check + URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Maps WebView error codes to the reason names given to the failover: host lookup is dns,
     * timeout is timeout, SSL handshake is tls, and every other code, including ERROR_CONNECT and
     * ERROR_IO, is connect.
     */
    private static String webViewFailureReason(int errorCode) {
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            return "dns";
        }
        if (errorCode == WebViewClient.ERROR_TIMEOUT) {
            return "timeout";
        }
        if (errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) {
            return "tls";
        }
        return "connect";
    }

    /**
     * Dispatches a navigation by testing the known link prefixes with contains, in the order
     * written, and returns true on every path so the WebView drops the original navigation. Most
     * native actions first check with filterUrl that the page currently shown is on an allowed
     * domain; some branches, such as the message, payment and title links, do not. Anything
     * unmatched is loaded as a web page or handed to another app.
     */
    private boolean processUrl(String url) {
        try {
            // Any navigation may carry isHiddenClose: true, in any letter case, hides the close
            // button, and any other non-empty value shows it. Parsing errors are swallowed so the
            // dispatch below still runs.
            String is_hidden_close = Uri.parse(url).getQueryParameter("isHiddenClose");
            if (!TextUtils.isEmpty(is_hidden_close)) {
                lin_back.setVisibility(is_hidden_close.equalsIgnoreCase("true") ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
        }
        L.d(TAG,"processUrl url=" + url);
        // An empty URL is consumed with no action; returning true stops the navigation.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (url.contains("xiami://song/") || url.contains("www.xiami.com")
                || url.startsWith("alipays://") || url.startsWith("weixin://wap/pay")) {
            if (url.startsWith("alipays://") && !InstallUtils.isAliPayAppInstalled(WebViewActivity.this)) {
                Toast.makeText(WebViewActivity.this, R.string.alipay_not_install, Toast.LENGTH_LONG).show();
                return true;
            }

            if (url.startsWith("weixin://wap/pay") && !InstallUtils.isWXAppInstalled(WebViewActivity.this)) {
                Toast.makeText(WebViewActivity.this, R.string.weixin_not_install, Toast.LENGTH_LONG).show();
                return true;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.contains("wx.tenpay.com")) {
            // Links containing wx.tenpay.com are loaded in this WebView with a fixed Referer
            // header.
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "https://pay-referer.example");
            webView.loadUrl(url, extraHeaders);
        } else if (url.contains(url_getInfo)) {//获取用户信息
            // Replies to the page's callback with the current user's id, name, avatar, a newly
            // generated JS key and the language, all encoded by buildCallbackParam.
            if (filterUrl(webView.getUrl())) {
                try {
                    Uri uri = Uri.parse(url);
                    getMyInfoCallback = uri.getQueryParameter("callback");
                    String myId = ShareFileUtils.getString("id", "");
                    String nickname = ShareFileUtils.getString("name", "");
                    String avatar = ShareFileUtils.getString("avatar", "");
                    String jsKey = BusinessUtils.generateJsKey();
                    String language = DeviceUtils.getLanguage();
                    String jsonValue = buildCallbackParam(myId, nickname, avatar, jsKey, language);

                    webView.loadUrl("javascript:" + getMyInfoCallback + "('" + jsonValue + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (url.contains(url_follow) && !url.contains(url_my_follow_tag)) {//关注用户
            // Shows loading and sends a follow request with followOrUnfollow set to "1"; the
            // response runs followCallback with {code:"1", data:{userId,...}} and shows a toast. A
            // missing userId does nothing, and an error only closes the loading view.
            if (filterUrl(webView.getUrl())) {
                try {
                    Uri uri = Uri.parse(url);
                    final String userId = uri.getQueryParameter("userId");
                    final String nickname = uri.getQueryParameter("nickName");
                    final String avatar = uri.getQueryParameter("avatar");
                    followCallback = uri.getQueryParameter("callback");

                    if (!TextUtils.isEmpty(userId)) {
                        showLoading();
                        followOrUnfollow = "1";
                        RequestBusiness.getInstance().followUser(userId, followOrUnfollow).onBackpressureDrop().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new InterceptorSubscribe<ResultBean>() {
                                    @Override
                                    public void onNext(ResultBean bean) {
                                        super.onNext(bean);
                                        // The callback is chosen by the shared followOrUnfollow
                                        // field as it stands when the response arrives, not when
                                        // the request was sent.
                                        if ("1".equals(followOrUnfollow)) {
                                            String jsonValue = buildCallbackParam(userId, null, null, null, null);
                                            String jsF = "javascript:" + followCallback + "('" + jsonValue + "')";
                                            webView.loadUrl(jsF);
                                            DialogUtil.showToastShort(WebViewActivity.this, getThelString(R.string.userinfo_activity_followed));
                                        } else {
                                            String jsonValue = buildCallbackParam(userId, null, null, null, null);
                                            String jsF = "javascript:" + unfollowCallback + "('" + jsonValue + "')";
                                            webView.loadUrl(jsF);
                                        }
                                        closeLoading();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        super.onError(t);
                                        closeLoading();
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (url.contains(url_unfollow)) {//取消关注
            // Same flow as follow with followOrUnfollow "0"; the response calls unfollowCallback
            // and shows no toast.
            if (filterUrl(webView.getUrl())) {
                try {
                    Uri uri = Uri.parse(url);
                    unfollowCallback = uri.getQueryParameter("callback");
                    final String userId = uri.getQueryParameter("userId");
                    if (!TextUtils.isEmpty(userId)) {
                        showLoading();
                        followOrUnfollow = "0";
                        RequestBusiness.getInstance().followUser(uri.getQueryParameter("userId"), followOrUnfollow).onBackpressureDrop().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new InterceptorSubscribe<ResultBean>() {
                                    @Override
                                    public void onNext(ResultBean bean) {
                                        super.onNext(bean);
                                        if ("1".equals(followOrUnfollow)) {
                                            String jsonValue = buildCallbackParam(userId, null, null, null, null);
                                            String jsF = "javascript:" + followCallback + "('" + jsonValue + "')";
                                            webView.loadUrl(jsF);
                                            DialogUtil.showToastShort(WebViewActivity.this, getThelString(R.string.userinfo_activity_followed));
                                        } else {
                                            String jsonValue = buildCallbackParam(userId, null, null, null, null);
                                            String jsF = "javascript:" + unfollowCallback + "('" + jsonValue + "')";
                                            webView.loadUrl(jsF);
                                        }
                                        closeLoading();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        super.onError(t);
                                        closeLoading();
                                    }
                                });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (url.contains(url_user)) {// 个人页面
            // 性取向弹框
            if (filterUrl(webView.getUrl()) && !(isFromLive && isLiveOnSeat)) {
                // Opens the user's Flutter profile unless the activity was opened from a live room
                // with the anchor on seat, in which case the link is ignored.
                try {
                    // When the identity dialog is shown, the link stops here and the profile is
                    // not opened; a non-numeric config value thrown inside that check is caught
                    // below, also without navigation.
                    if (shouldShowMaleReviewDialog()) return true;

                    Uri uri = Uri.parse(url);
                    final String userId = uri.getQueryParameter("userId");
                    if (!TextUtils.isEmpty(userId)) {
                        FlutterRouterConfig.Companion.gotoUserInfo(uri.getQueryParameter("userId"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (url.contains(url_user_live_list)) {
            // Switches the Flutter tab, pops Flutter to its root and closes this page: tab 1 for
            // the live list, tab 3 for the message list.
            NewUniversalRouter.sharedInstance.switchTo("1", "{\"type\": \"tabSwitch\", \"tabIndex\":\"1\"}");
            NewUniversalRouter.sharedInstance.flutterPopToRoot(false);
            finish();
        } else if (url.contains(url_user_message_list)) {
            NewUniversalRouter.sharedInstance.switchTo("3", "{\"type\": \"tabSwitch\", \"tabIndex\":\"3\"}");
            NewUniversalRouter.sharedInstance.flutterPopToRoot(false);
            finish();
        } else if (url.contains(url_my_follow_tag)) {//我关注的标签
            FlutterRouterConfig.Companion.gotoMyTagPage();
        } else if (url.contains(url_user_setting)) {
            BridgeUtils.gotoSettingActivity(this);
        } else if (url.contains(url_edit_user_info)) {
            FlutterRouterConfig.Companion.gotoEditUserinfoPage();
        } else if (url.contains(url_moment)) {//moment详情页面
            // Opens the moment detail only when momentId is present and the current page is on an
            // allowed domain.
            if (filterUrl(webView.getUrl())) {
                try {
                    Uri uri = Uri.parse(url);
                    final String momentId = uri.getQueryParameter("momentId");
                    if (!TextUtils.isEmpty(momentId)) {
                        FlutterRouterConfig.Companion.gotoMomentDetails(uri.getQueryParameter("momentId"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (url.contains(url_theme)) {//话题标签帖子页面
            // Uses the momentId parameter as the id for the theme page.
            if (filterUrl(webView.getUrl())) {
                try {
                    Uri uri = Uri.parse(url);
                    final String momentId = uri.getQueryParameter("momentId");
                    if (!TextUtils.isEmpty(momentId)) {
                        FlutterRouterConfig.Companion.gotoThemeDetails(uri.getQueryParameter("momentId"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (url.contains(url_release_theme)) {

            if (filterUrl(webView.getUrl())) {

            }

        } else if (url.contains(url_setting_more_config)) {
            // Shows or hides the more button, with both flags true when absent, and stores
            // support_share in this activity's Intent so that isSupportShare reads the new value
            // when the menu opens.
            try {
                Uri uri = Uri.parse(url);
                boolean isShow = uri.getBooleanQueryParameter("isShow", true);
                boolean support_share = uri.getBooleanQueryParameter("support_share", true);
                img_more.setVisibility(isShow ? View.VISIBLE : View.GONE);
                getIntent().putExtra("is_support_share", support_share);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.contains(url_release_moment)) {//跳转到发布页面
            // tagId and tagName may be null; they are passed on as they are.
            try {
                Uri uri = Uri.parse(url);
                String tagId = uri.getQueryParameter("tagId");
                String tagName = uri.getQueryParameter("tagName");
                FlutterRouterConfig.Companion.gotoReleaseMoment(tagId, tagName, "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.contains(url_tag)) { // 标签页面
            if (filterUrl(webView.getUrl())) {
                try {
                    Uri uri = Uri.parse(url);
                    final String tagName = uri.getQueryParameter("tagName");
                    if (!TextUtils.isEmpty(tagName)) {
                        // tagName is required; tagId defaults to 0 when absent, and a non-numeric
                        // tagId makes parseInt throw, which the catch turns into no navigation.
                        String strTagId = uri.getQueryParameter("tagId");
                        int tagId = 0;
                        if (!TextUtils.isEmpty(strTagId)) {
                            tagId = Integer.parseInt(strTagId);
                        }
                        FlutterRouterConfig.Companion.gotoTagDetails(tagId, uri.getQueryParameter("tagName"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (url.contains(url_sticker_pack)) {//跳转到表情包页面
            if (filterUrl(webView.getUrl())) {
                try {
                    Uri uri = Uri.parse(url);
                    final String emojiId = uri.getQueryParameter("emojiId");
                    if (!TextUtils.isEmpty(emojiId)) {
                        Intent intent = new Intent(this, StickerPackDetailActivity.class);
                        // A non-numeric emojiId makes Long.valueOf throw, and no page opens.
                        intent.putExtra("id", Long.valueOf(uri.getQueryParameter("emojiId")));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (url.contains(url_buy_vip)) {//购买VIP
            if (filterUrl(webView.getUrl())) {
                // from and landingMode default to empty strings when the link omits them.
                Uri uri = Uri.parse(url);
                String fromParam = uri.getQueryParameter("from");
                if (fromParam == null) {
                    fromParam = "";
                }
                String landingModeParam = uri.getQueryParameter("landingMode");
                if (landingModeParam == null) landingModeParam = "";
                FlutterRouterConfig.Companion.gotoVipConfig(fromParam, landingModeParam);
            }

        } else if (url.contains(url_discount_buy_vip)) {
            // Runs only with a productId; pays through buyDiscountVip with the wxpay type and
            // vipType 5, which later calls the named callback with '1' or '0'.
            if (filterUrl(webView.getUrl())) {
                try {
                    Uri uri = Uri.parse(url);
                    String productId = uri.getQueryParameter("productId");
                    if (!TextUtils.isEmpty(productId)) {
                        String callbackFunc = uri.getQueryParameter("callback");//productId，callback需要webView传进来
                        String price = uri.getQueryParameter("price");//productId，callback需要webView传进来
                        buyDiscountVip("vip", "wxpay", 5, productId, callbackFunc, price);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else if (url.contains("thel://com.money/path")) {//跳转到余额页面
            if (filterUrl(webView.getUrl())) {

                Intent intent = new Intent(this, MySoftMoneyActivity.class);
                startActivity(intent);
            }

        } else if (url.contains("thel://com.report/path")) {//举报用户
            // The report parameter becomes the content type, with chat used when it is empty.
            if (filterUrl(webView.getUrl())) {
                Uri uri = Uri.parse(url);
                String reportParams = uri.getQueryParameter("report");
                handleReportUser(url, reportParams);
            }

        } else if (url.contains(url_vip_config)) {//推荐使用url_h5_vip_config,内购，非支持第三方登录用户使用，前端使用，native无需管理
            if (filterUrl(webView.getUrl())) {
                FlutterRouterConfig.Companion.gotoVipConfig("");
            }

        } else if (url.contains("com.message") || url.contains("com.message/detail")) { //处理私聊功能
            // Any URL containing com.message lands here, ahead of the branches further down, and
            // no domain check is made; a missing avatar is sent as an empty string.
            Uri uri = Uri.parse(url);
            String userId = uri.getQueryParameter("userId");
            String chatTitle = uri.getQueryParameter("userName");
            String chatIcon = uri.getQueryParameter("userAvatar");
            FlutterRouterConfig.Companion.gotoChatPage(userId,
                    chatTitle,TextUtils.isEmpty(chatIcon)?"":chatIcon);


        } else if (url.contains(url_h5_vip_config)) { //内购
            if (filterUrl(webView.getUrl())) {
                FlutterRouterConfig.Companion.gotoVipConfig("");
            }

        } else if (url.contains(url_cusomerService)) { //联系客服
            if (filterUrl(webView.getUrl())) {
                Utils.gotoUDesk();
            }
        } else if (url.contains("com.share/toShare")) { //使用Flutter的弹窗

            // Opens the Flutter share dialog with content type web after reading the page's share
            // meta.
            recommendWeb(SHARE_TYPE_WEB);

        } else if (url.contains(url_video)) {

            L.d("WebViewActivity", " url_video : "+url);

        } else if (url.contains(url_feedback)) {  //friend feedback bottom
            if (filterUrl(webView.getUrl())) {
                    Utils.gotoUDesk();
            }
        } else if (url.contains(url_request)) { //通用网络请求处理
            // Runs an HTTP request for the page through the app's web request service. The path
            // gets a leading slash if missing, and params must be a JSON object whose values
            // become strings in a map that also always holds isWeb=1; e.g. path=api/x with params
            // {"page":2} gives /api/x and {isWeb:"1", page:"2"}. A missing path or method, or
            // invalid params, throws and the link is dropped.
            if (filterUrl(webView.getUrl())) {
                try {
                    Uri uri = Uri.parse(url);
                    String callbackFunc = uri.getQueryParameter("callbackFunc");
                    String path = uri.getQueryParameter("path");
                    L.d("WebViewActivity"," path : "+path);
                    if (!path.startsWith("/")) {
                        path = "/" + path;
                    }
                    String method = uri.getQueryParameter("method");
                    JSONObject jsonObject = new JSONObject(uri.getQueryParameter("params"));
                    Iterator<String> iterator = jsonObject.keys();
                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put("isWeb", "1");
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = jsonObject.getString(key);
                        dataMap.put(key, value);
                    }
                    // The comparison is case-sensitive: only get sends a GET, and any other value,
                    // including GET, sends a POST.
                    if (method.equals("get")) {
                        DefaultRequestService.createWebViewRequestService()
                                .getWebView(Uri.decode(path), dataMap)
                                .onBackpressureDrop()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new InterceptorSubscribe<String>() {
                                    @Override
                                    public void onNext(String userBean) {
                                        super.onNext(userBean);
                                        String data = null;
                                        L.d("WebView"," data : "+userBean);
                                        // The raw response is wrapped as {statusCode:200,
                                        // message:"", data:...} and escaped for a single-quoted JS
                                        // string before callbackFunc is called.
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("statusCode", 200);
                                            jsonObject.put("message", "");
                                            jsonObject.put("data", userBean);
                                            data = jsonObject.toString().replaceAll("\\\\", "\\\\\\\\").replaceAll("\n", "").replaceAll("'", "\\\\" + "'");
                                            L.d("WebView"," web : "+data);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String jsF = "javascript:" + callbackFunc + "('" + data + "')";
                                        webView.loadUrl(jsF);
                                        closeLoading();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        super.onError(t);
                                        L.d("WebViewActivity",t.getMessage());
                                        DialogUtil.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_wrong));
                                        closeLoading();
                                    }
                                });
                    } else {
                        // The POST body is the map after MD5Utils.generateSignatureForMap, isWeb
                        // included.
                        DefaultRequestService.createWebViewRequestService()
                                .postWebView(Uri.decode(path), MD5Utils.generateSignatureForMap(dataMap))
                                .onBackpressureDrop()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new InterceptorSubscribe<String>() {
                                    @Override
                                    public void onNext(String userBean) {
                                        super.onNext(userBean);
                                        String data = null;
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("statusCode", 200);
                                            jsonObject.put("message", "");
                                            jsonObject.put("data", userBean);
                                            data = jsonObject.toString().replaceAll("\\\\", "\\\\\\\\").replaceAll("\n", "").replaceAll("'", "\\\\" + "'");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String jsF = "javascript:" + callbackFunc + "('" + data + "')";
                                        webView.loadUrl(jsF);
                                        closeLoading();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        super.onError(t);
                                        DialogUtil.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.info_wrong));
                                        closeLoading();
                                    }
                                });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (url.contains(url_alert)) {//通用alert弹窗
            // Shows a dialog with one button per label in the arr JSON array; a press dismisses it
            // and calls callbackFunc with that button's index as a string. Buttons are keyed by
            // label in a HashMap, so duplicate labels leave one button carrying the later index.
            if (filterUrl(webView.getUrl())) {
                try {
                    Uri uri = Uri.parse(url);
                    final String callbackFunc = uri.getQueryParameter("callbackFunc");
                    String alertContent = uri.getQueryParameter("content");
                    String alertTitle = uri.getQueryParameter("title");

                    JSONArray jsonArray = new JSONArray(uri.getQueryParameter("arr"));
                    HashMap<String, DialogInterface.OnClickListener> buttons = new HashMap<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final int buttonIndex = i;
                        buttons.put(jsonArray.getString(i), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                String jsF = "javascript:" + callbackFunc + "('" + buttonIndex + "')";
                                webView.loadUrl(jsF);
                            }
                        });
                    }

                    DialogUtil.showMultiButtonAlert(this, alertTitle, alertContent, buttons);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (url.contains(url_live_room)) {

        } else if (url.contains(url_bind_phone)) {//绑定手机
            // Starts the phone-binding login screen and saves whatever redirectURL holds under
            // bindedPhoneUrl in shared prefs.
            if (filterUrl(webView.getUrl())) {
                LoginRegisterActivity.startActivity(TheLApp.getContext(), 3, true);
                try {
                    Uri uri = Uri.parse(url);
                    String redirectURL = uri.getQueryParameter("redirectURL");
                    ShareFileUtils.setString("bindedPhoneUrl", redirectURL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (url.contains(url_share)) {//分享功能
            // From an allowed domain, type image, common and anything else pick the image sheet,
            // the Flutter dialog and the browser sheet through mHandler.
            if (filterUrl(webView.getUrl())) {
                try {
                    Uri uri = Uri.parse(url);
                    String title = uri.getQueryParameter("title");
                    String content = uri.getQueryParameter("desc");
                    String urlStr = uri.getQueryParameter("url");
                    String logo = uri.getQueryParameter("imgUrl");
                    String shareFormat = uri.getQueryParameter("type");

                    if (SHARE_TYPE_IMAGE.equals(shareFormat)) {
                        Message msg = Message.obtain();
                        msg.what = SHOW_IMAGE_SHARE_DIALOG;
                        msg.obj = new DialogBean(title, content, urlStr, logo);
                        mHandler.sendMessage(msg);
                    } else if (SHARE_TYPE_COMMON.equals(shareFormat)) {
                        Message msg = Message.obtain();
                        msg.what = SHOW_COMMON_SHARE_DIALOG;
                        msg.obj = new DialogBean(title, content, urlStr, logo);
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = SHOW_DIALOG;
                        msg.obj = new DialogBean(title, content, urlStr, logo);
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // From a page outside the allowed domains only the image type is acted on; other
                // share types do nothing.
                try {
                    Uri uri = Uri.parse(url);
                    String title = uri.getQueryParameter("title");
                    String content = uri.getQueryParameter("desc");
                    String urlStr = uri.getQueryParameter("url");
                    String logo = uri.getQueryParameter("imgUrl");
                    String shareFormat = uri.getQueryParameter("type");
                    DialogBean newDialogBean = new DialogBean(title, content, urlStr, logo);
                    if (SHARE_TYPE_IMAGE.equals(shareFormat)) {
                        Message msg = Message.obtain();
                        msg.what = SHOW_IMAGE_SHARE_DIALOG;
                        msg.obj = new DialogBean(title, content, urlStr, logo);
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (url.contains(url_write_video)) {//上传小视频
            if (filterUrl(webView.getUrl())) {
                mHandler.sendEmptyMessage(WRITE_VIDEO_MOMENT);
            }
        }
        else if (url.contains(url_audio)) {//FM
            // Opens MainActivity with where_to_go TWO and page voice.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("where_to_go", "TWO");
            intent.putExtra("page", "voice");
            startActivity(intent);

        } else if (url.contains(url_test_network)) {
            startActivity(new Intent(this, HelpActivity.class));

        } else if (url.contains(url_walkman)) {//小程序跳转

            // Launches the release build of the configured WeChat mini program at the path
            // parameter through the WeChat SDK; without WeChat installed only a toast is shown.
            final IWXAPI api = WXAPIFactory.createWXAPI(this, TheLConstants.WX_APP_ID);
            if (api.isWXAppInstalled()) {
                Uri uri = Uri.parse(url);
                final String path = uri.getQueryParameter("path");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = TheLConstants.WX_MINIPROGRAM_RELA_WALKMAN_ID; // 填小程序原始Id
                req.path = path;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            } else {
                ToastUtils.showToastShort(this, "wechat not install");
            }

        } else if (url.contains(url_live_horizontal)) {

        } else if (url.contains(url_getPicData)) {
            // After storage permission, runs the page function named by callback and saves its
            // return value as an image with stringtoBitmapAndSave; finish names the JS function
            // that is told the outcome.
            try {
                PermissionUtil.requestStoragePermission(this, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void granted() {
                        // The executor hop ends in webView.post because evaluateJavascript has to
                        // run on the UI thread.
                        ExecutorServiceUtils.getInstatnce().exec(() -> webView.post(()-> {
                            Uri uri = Uri.parse(url);
                            String callback = uri.getQueryParameter("callback");
                            finishCallback = uri.getQueryParameter("finish");
                            webView.evaluateJavascript("javascript:" + callback + "()", value -> stringtoBitmapAndSave(value, ""));
                        }));
                    }

                    @Override
                    public void denied() {
                    }
                    @Override
                    public void gotoSetting() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains(url_sharepic)) {
            // Same flow as the save-picture link, but no finish parameter is read, so the outcome
            // goes to whatever finishCallback an earlier save link stored.
            try {
                PermissionUtil.requestStoragePermission(this, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void granted() {
                        ExecutorServiceUtils.getInstatnce().exec(() -> webView.post(()-> {
                            Uri uri = Uri.parse(url);
                            String type = uri.getQueryParameter("type");
                            String callback = uri.getQueryParameter("callback");
                            webView.evaluateJavascript("javascript:" + callback + "()", value -> stringtoBitmapAndSave(value, type));
                        }));
                    }

                    @Override
                    public void denied() {
                    }
                    @Override
                    public void gotoSetting() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains(url_recording_start)) { //录音 开始

            // Recording starts only when microphone and storage permission are both held already.
            // Otherwise the permissions are requested one after the other and nothing is recorded
            // for this link; the page has to send the start link again.
            if (ContextCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || !PermissionUtil.isStoragePermissionGranted(this)) {
                PermissionUtil.requestRecordPermission(this, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void granted() {
                        PermissionUtil.requestStoragePermission(WebViewActivity.this, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void granted() {
                                // do nothing
                            }

                            @Override
                            public void denied() {
                                // do nothing
                            }

                            @Override
                            public void gotoSetting() {

                            }
                        });
                    }

                    @Override
                    public void denied() {
                    }
                    @Override
                    public void gotoSetting() {

                    }
                });
            } else {
                startRecording();
            }

        } else if (url.contains(url_recording_end)) {
            try {
                Uri uri = Uri.parse(url);
                // The callback is saved before stopping because uploadFile reports through
                // recordingCallback.
                recordingCallback = uri.getQueryParameter("callback");
                stopRecording();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.contains("thel://path.topicDetail") || url.contains("thel://path.topicdetail")) {
            // Both letter cases of the topic detail link are accepted; an empty topicId does
            // nothing.
            try {
                Uri uri = Uri.parse(url);
                String topicId = uri.getQueryParameter("topicId");

                if (!TextUtils.isEmpty(topicId)) {
                    FlutterRouterConfig.Companion.gotoTopicDetails(topicId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains(url_topic_relpay_page)) {//话题回复页落地页,native页面没做安全校验，前端负责

            try {
                Uri uri = Uri.parse(url);
                String momentId = uri.getQueryParameter("momentId");
                FlutterRouterConfig.Companion.gotoTopicReplyDetail(momentId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.contains(url_close_page)) {
            ActivityNavigationUtils.finishOrOpenMain(this);

        } else if (url.contains(url_payment)) {
            // Needs productId. Source alipay or weixin creates an order and pays through
            // PayProxyImpl with the matching pay type, googlepay goes through GooglePayClient, and
            // any other source does nothing; with no source the branch below chooses the path.
            Uri uri = Uri.parse(url);
            String productId = uri.getQueryParameter("productId");
            if (!TextUtils.isEmpty(productId)) {
                String productType = uri.getQueryParameter("productType");
                String callbackFunc = uri.getQueryParameter("callback");
                String iapId = uri.getQueryParameter("iapId");
                String source = uri.getQueryParameter("source");
                String price = uri.getQueryParameter("price");
                if (source != null) {
                    switch (source) {
                        case "alipay":
                            buyVip(productType, "alipay", 3, productId, callbackFunc, price, iapId);
                            break;
                        case "weixin":
                            buyVip(productType, "wxpay", 5, productId, callbackFunc, price, iapId);
                            break;
                        case "googlepay":
                            buyVipInGooglePay(productId, callbackFunc, price, iapId, productType);
                            break;
                    }
                } else {
                    if ("com.selvidor.global".equals("com.selvidor")) {
                        showChargeDialog(productType, productId, callbackFunc, price, iapId);
                    } else {
                        buyVipInGooglePay(productId, callbackFunc, price, iapId, productType);
                    }
                }


            }

        } else if (url.contains(url_set_title)) {
            // Sets the title bar from the title parameter, null included.
            try {
                Uri uri = Uri.parse(url);
                String title = uri.getQueryParameter("title");
                txt_title.setText(title);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.contains(url_show_commentComponent)) {
            // Passes every query parameter as a JSON map to the Flutter comment page and keeps
            // callbackFunc for WebViewReceiver. A parameter repeated in the query keeps only its
            // first value.
            try {
                Uri uri = Uri.parse(url);
                mCallBackFunc = uri.getQueryParameter("callbackFunc");
                Map<String, String> params = new HashMap<>();
                Set<String> set = uri.getQueryParameterNames();
                for (String key : set) {
                    params.put(key, uri.getQueryParameter(key));
                }
                String content = GsonUtils.createJsonString(params);
                NewUniversalRouter.sharedInstance.displayFlutterViewByRoute("/tools/commentComponentPage", content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.contains(url_set_collect)) {
            // Stores collectId and fetches its status into collectStatus, which the more menu and
            // collectWebPage use.
            try {
                Uri uri = Uri.parse(url);
                collectId = uri.getQueryParameter("collectId");
                getCollectStaus(collectId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.contains(url_agreement_live)) {
            // Only action=accept returns RESULT_OK and closes the page; other actions are ignored.
            try {
                Uri uri = Uri.parse(url);
                String action = uri.getQueryParameter("action");
                if ("accept".equals(action)) {
                    // 同意协议
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (url.contains(url_live_publish )) {
            FlutterRouterConfig.Companion.displayFlutterStartLive(true);
        }
        else if(url.contains(url_navigation)){
            // back is read with Boolean.parseBoolean, so any value other than true, ignoring case,
            // sets isH5BackEnable to false; an absent back leaves it unchanged.
            try {
                Uri uri = Uri.parse(url);
                String back = uri.getQueryParameter("back");
                if(back != null){
                    isH5BackEnable = Boolean.parseBoolean(back);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(url.contains(url_web_cache)){
            // Hands the cache key and callback to handleWebCache, which answers on the UI thread
            // later.
            try {
                Uri uri = Uri.parse(url);
                String key = uri.getQueryParameter("key");
                String callback = uri.getQueryParameter("callback");
                handleWebCache(key,callback);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if(url.contains(url_common_jsb) ){
            // Only path /native/advert is handled, and only from an allowed domain: it opens a new
            // WebViewActivity for dumpURL with the security check turned off.
            try {
                Uri uri = Uri.parse(url);
                String path = uri.getQueryParameter("path");
                if(!TextUtils.isEmpty(path) && filterUrl(webView.getUrl())){
                    if(path.equals("/native/advert")){
                        String dumpUrl = uri.getQueryParameter("dumpURL");
                        Intent intent = new Intent(this, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", dumpUrl);
                        bundle.putBoolean(WebViewActivity.NEED_SECURITY_CHECK, false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // Fallback for links that no branch above matched.
            NativeLog.log(this, TAG, "processUrl else " + extraSecurityCheck + " url:" + url);
            if (url.matches("((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)")) {
                webView.loadUrl(appendBNWTheme(this, url));
            } else {
                // With extraSecurityCheck on, only thel, taobao, tmall, tbopen, openapp and jd
                // prefixes are launched and other schemes are dropped; with it off, every scheme
                // is tried.
                if (extraSecurityCheck) {
                    if (url.startsWith("thel") ||
                            url.startsWith("taobao") || url.startsWith("tmall") || url.startsWith("tbopen") || url.startsWith("openapp") || url.startsWith("jd")) {
                        startThirdOrSchema(url);
                    }
                } else {
                    startThirdOrSchema(url);
                }
            }
        }
        return true;
    }

    /**
     * Opens the link with ACTION_VIEW in whichever app handles it; when none does, the exception
     * is logged and nothing else happens.
     */
    private void startThirdOrSchema(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ex) {
            ex.printStackTrace();
            NativeLog.log(this, TAG, "startThirdOrSchema", ex);
        }
    }

    /**
     * Needs userId; without it a toast names the missing parameter. Stores the callback that
     * onActivityResult runs on RESULT_OK for REQUEST_REPORT_USER, then opens the Flutter report
     * page for the user.
     */
    private void handleReportUser(String url, String reportParams) {
        try {
            Uri uri = Uri.parse(url);
            String userId = uri.getQueryParameter("userId");
            if (TextUtils.isEmpty(userId)) {
                ToastUtils.showToastShort(TheLApp.getContext(), "缺少参数userId");
                return;
            }

            reportUserCallBack = uri.getQueryParameter("callback");
            String contentType = TextUtils.isEmpty(reportParams) ? "chat" : reportParams;
            FlutterRouterConfig.Companion.gotoReportPage(userId, ReportType.USER, contentType);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds {"code":"1","data":{...}} for page callbacks. userId and countryCode are always put;
     * the other fields only when non-empty. With Android's org.json a null value removes the key,
     * so a null userId leaves no userId field.
     */
    public static String buildCallbackParam(String userId, String nickName, String avatarUrl, String jsKey, String language) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "1");
            JSONObject userInfoJson = new JSONObject();
            userInfoJson.put("userId", userId);
            if (!TextUtils.isEmpty(nickName)) {
                userInfoJson.put("nickName", nickName);
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                userInfoJson.put("avatar", avatarUrl);
            }
            if (!TextUtils.isEmpty(jsKey)) {
                userInfoJson.put("jskey", jsKey);
            }
            if (!TextUtils.isEmpty(language)) {
                userInfoJson.put("language", language);
            }
            userInfoJson.put("countryCode", BusinessUtils.getAppRegion());

            jsonObject.put("data", userInfoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Escapes the result for a single-quoted JS literal: backslashes are doubled, newlines
        // removed and quotes escaped, so a name O'Neil arrives in the page as O\'Neil.
        return jsonObject.toString().replaceAll("\\\\", "\\\\\\\\").replaceAll("\n", "").replaceAll("'", "\\\\" + "'");
    }

    /**
     * Dims the bottom back and forward buttons to 0.3 alpha when the history has nowhere to go in
     * that direction, and restores 1.0 otherwise.
     */
    private void refreshBtns() {
        if (webView.canGoBack()) {
            bottom_back.setAlpha(1.0f);
        } else {
            bottom_back.setAlpha(0.3f);
        }
        if (webView.canGoForward()) {
            bottom_next.setAlpha(1.0f);
        } else {
            bottom_next.setAlpha(0.3f);
        }
    }


    /**
     * Wires the title bar and bottom sheet buttons.
     */
    protected void setListener() {
        // The close button asks the page through a meta tag before closing: rela_define_back for
        // the url_fake_* start pages, rela_define_close for everything else. Repeated taps within
        // 2000 ms are ignored.
        lin_back.setOnClickListener((v) -> {
            ViewUtils.preventViewMultipleClick(v, 2000);

            if (!TextUtils.isEmpty(url)) {
                if (url.equals(url_fake_lover) || url.equals(url_fake_nearBy) ||url.equals(url_fake_index)) {
                    closedIfJsNonHandle("rela_define_back");
                } else {
                    closedIfJsNonHandle("rela_define_close");
                }
            } else {
                closedIfJsNonHandle("rela_define_close");
            }
        });

        // Goes back in history, and only when there is none asks the page through
        // rela_define_back.
        lin_previous.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                closedIfJsNonHandle("rela_define_back");
            }
        });
        bottom_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        bottom_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        // Reload hides the bottom sheet, as copy, cancel and the shade do.
        bottom_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                rel_dialog.setVisibility(View.GONE);
            }
        });
        bottom_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(webView.getUrl())) {
                    DeviceUtils.copyToClipboard(WebViewActivity.this, webView.getUrl());
                    DialogUtil.showToastShort(WebViewActivity.this, getThelString(R.string.info_copied));
                }
                rel_dialog.setVisibility(View.GONE);
            }
        });
        bottom_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_dialog.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.bottom_shade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_dialog.setVisibility(View.GONE);
            }
        });
        // An empty listener makes the sheet consume taps so they do not reach the views behind it.
        rel_dialog.setOnClickListener(v -> {

        });

        img_more.setOnClickListener((view) -> {
            ViewUtils.preventViewMultipleClick(view, 2000);
            shareOnClickV2();
        });

        // Checked once here from the Intent; the setting_more_config link can change the button's
        // visibility later.
        if (!isSupportShare()) {
            img_more.setVisibility(View.GONE);
        }
    }

    /**
     * Every result is forwarded to the bridge handler factory first; then reportUserCallBack runs
     * for a successful report result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d(TAG,"onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        RfSBridgeHandlerFactory.getInstance().onActivityResult(requestCode, resultCode, data);
        if (REQUEST_REPORT_USER == requestCode && !TextUtils.isEmpty(reportUserCallBack)) {
            if (resultCode == Activity.RESULT_OK) {
                webView.loadUrl("javascript:" + reportUserCallBack + "()");
            }
        }

    }

    /**
     * Separate so the content view is set before findViewById looks up the views.
     */
    protected void setLayout() {
        setContentView(R.layout.fragment_web);
    }

    /**
     * Looks up views and hides bars for special start pages; it reads url, so getDataFromPrepage
     * must already have run.
     */
    protected void findViewById() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mContentView = findViewById(R.id.ll_content);
        webView = (LollipopFixedWebView) findViewById(R.id.weibview);
        rel_title = (RelativeLayout) findViewById(R.id.rel_title);
        txt_title = (TextView) findViewById(R.id.txt_title);
        lin_back = (LinearLayout) findViewById(R.id.lin_back);
        lin_previous = (LinearLayout) findViewById(R.id.lin_previous);
        img_more = (ImageView) findViewById(R.id.img_more);
        rel_dialog = (RelativeLayout) findViewById(R.id.rel_dialog);
        rel_bottom = (LinearLayout) findViewById(R.id.rel_bottom);
        bottom_back = (ImageView) findViewById(R.id.bottom_back);
        bottom_next = (ImageView) findViewById(R.id.bottom_next);
        bottom_refresh = (ImageView) findViewById(R.id.bottom_refresh);
        bottom_copy = findViewById(R.id.bottom_copy);
        bottom_cancel = findViewById(R.id.bottom_cancel);
        gridView = (GridView) findViewById(R.id.gridView);
        bottom_title = (TextView) findViewById(R.id.bottom_title);
        rel_dialog.setVisibility(View.GONE);
        img_recommend = findViewById(R.id.img_recommend);
        ll_recommend = (LinearLayout) findViewById(R.id.ll_recommend);

        // The terms page hides the recommend bar and back button; the support, policy and hot-fast
        // detail pages hide only the recommend bar; HIDDEN_TOOLBAR hides both for other pages. The
        // hot-fast check matches when url is contained in the constant.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("https://www.primary.example/termandconditions")) {
                ll_recommend.setVisibility(View.INVISIBLE);
                lin_back.setVisibility(View.INVISIBLE);
            } else if (url.equals("https://www.primary.example/support/phone") || url.equals("https://www.primary.example/h5/pages/policy/") || TheLConstants.HOT_FAST_DETAIL_URL.contains(url)) {
                ll_recommend.setVisibility(View.INVISIBLE);
            } else if (isHiddenToolBar) {
                ll_recommend.setVisibility(View.INVISIBLE);
                lin_back.setVisibility(View.INVISIBLE);
            }
        }

            img_recommend.setEnabled(false);
        flutter_container_fl = findViewById(R.id.flutter_container_fl);
        fitContentLayout();
    }

    /**
     * Posted so it runs after the first layout pass; pushes the content below the status bar by
     * setting its top margin to the status bar height.
     */
    private void fitContentLayout() {
        rel_title.post(() -> {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            params.setMargins(0, getStatusBarHeight(), 0, 0);
            mContentView.setLayoutParams(params);
        });
    }

    /**
     * Resumes the WebView with the activity, matching the pause in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();


        if (webView != null)
            webView.onResume();

    }

    /**
     * Pauses the WebView with the activity so it stops page processing while hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (webView != null)
            webView.onPause();
    }

    /**
     * Denies a pending camera request before super.onDestroy, then clears the handler, recorder,
     * preloader and receiver, and tears the WebView down last.
     */
    @Override
    protected void onDestroy() {
        if (pendingWebCameraPermissionRequest != null) {
            completeWebCameraPermissionRequest(pendingWebCameraPermissionRequest, false);
        }
        super.onDestroy();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mRecorder != null) {
            try {
                // stop throws if the recorder was never started or has no data, so it is caught
                // and release still runs.
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
        if (webDataPreLoader != null) {
            webDataPreLoader.destroy();
        }
        // unregisterReceiver throws IllegalArgumentException when onCreate ended early for a
        // logged-out thelweb link, because the receiver was never registered.
        try {
            unregisterReceiver(webViewReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (null != webView) {
            webView.stopLoading();

            // The WebView is stopped, detached, emptied and destroyed, then set to null so posted
            // callbacks that test for null skip it.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Fetches the collect status for collectId and stores it in collectStatus on the main thread;
     * there is no onError override here.
     */
    public void getCollectStaus(String collectId) {
        DefaultRequestService.createCommonRequestService().getCollectStatus(collectId).onBackpressureDrop().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<CollectStatusNetBean>() {

                    @Override
                    public void onNext(CollectStatusNetBean data) {
                        CollectStatusBean bean = data.data;
                        collectStatus = bean.status;
                    }

                });

    }

    /**
     * Toggles the page's collected state. It logs a click event with isCancel, reads the share
     * meta for title, text and logo, then cancels when collectStatus is 1 or collects otherwise,
     * using the original url extra.
     */
    private void collectWebPage() {
        Bundle bundle = getIntent().getExtras();
        final String h5Url;
        if (bundle != null) {
            h5Url = bundle.getString("url", null);
        } else {
            h5Url = "";
        }

        Map<String, Object> map = new HashMap<>();
        map.put("isCancel", collectStatus == 1);
        map.put("url", h5Url);
        KafkaAnalytics.getInstance().addLog("dealpop_h5", "click_collect", map);

        //获取dom内容
        getJsShareContent(new Function0() {
            // Runs after the share meta is read, so the collect request carries the latest
            // shareTitle, shareContent and shareLogo.
            @Override
            public Object invoke() {

                (collectStatus == 1
                        ? CommonApiBusiness.cancelCollectWebPage(collectId)
                        : CommonApiBusiness.collectWebPage(collectId, h5Url, shareTitle, shareContent, shareLogo))
                        .onBackpressureDrop().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new InterceptorSubscribe<BaseDataBean>() {
                            @Override
                            public void onNext(BaseDataBean data) {
                                super.onNext(data);
                                // On success a Flutter notice is shown and collectStatus is
                                // fetched again; any other code shows the server message as a
                                // toast.
                                if(!this.hasErrorCode && data.code == 0){
                                    if (collectStatus == 1) {
                                        Map map = new HashMap();
                                        map.put("info",getString(R.string.collection_canceled));
                                        map.put("level",0);
                                        String json = GsonUtils.createJsonString(map);
                                        NewUniversalRouter.sharedInstance.displayFlutterViewByRoute("/tools/notifyComponentPage", json);
                                    } else {
                                        Map map = new HashMap();
                                        map.put("info",getString(R.string.collection_success));
                                        map.put("level",0);
                                        String json = GsonUtils.createJsonString(map);
                                        NewUniversalRouter.sharedInstance.displayFlutterViewByRoute("/tools/notifyComponentPage", json);
                                    }

                                    getCollectStaus(collectId);
                                }else{
                                    ToastUtils.showToastShort(TheLApp.getContext(), data.message);
                                }
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }
                        });
                return null;
            }
        });


    }

    /**
     * Methods exposed to the page as local_obj. The WebView calls them on its own background
     * thread, so the host checks read the volatile currentPageUrl, because WebView methods such as
     * getUrl must be called on the UI thread.
     */
    final class InJavaScriptLocalObj {

        /**
         * Parses the page's JSON and fills the share fields the same way getJsShareContent does; a
         * non-empty url replaces dumpUrl. Invalid JSON is logged and nothing is changed.
         */
        @JavascriptInterface
        public void showSource(String html) {
            if (!TextUtils.isEmpty(html)) {
                try {
                    L.d("WebViewActivity"," html : "+html);
                    JSONObject jsonObject = new JSONObject(html);
                    shareLogo = JsonUtils.getString(jsonObject, "img", "");
                    String language = DeviceUtils.getLanguage();
                    if ("zh_CN".equals(language)) {
                        shareTitle = JsonUtils.getString(jsonObject, "title_zh_CN", "");
                        shareContent = JsonUtils.getString(jsonObject, "content_zh_CN", "");
                    } else if ("zh_TW".equals(language)) {
                        shareTitle = JsonUtils.getString(jsonObject, "title_zh_TW", "");
                        shareContent = JsonUtils.getString(jsonObject, "content_zh_TW", "");
                    } else {
                        shareTitle = JsonUtils.getString(jsonObject, "title_en_US", "");
                        shareContent = JsonUtils.getString(jsonObject, "content_en_US", "");
                    }


                    String urlStr = JsonUtils.getString(jsonObject, "url", "");
                    if (!TextUtils.isEmpty(urlStr)) {
                        dumpUrl = urlStr;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Only for pages on allowed domains; answers later through requestLocation, which calls
         * the page's setLocation.
         */
        @JavascriptInterface
        public void getLocation(String callback) {
            if (!filterUrl(currentPageUrl)) {
                return;
            }
            NativeLog.log(TheLApp.getContext(), TAG, "getLocation " + callback);
            requestLocation(callback);
        }

        /**
         * Returns the permission info as JSON, or null for pages outside the allowed domains.
         */
        @JavascriptInterface
        public String getPermissionsInfo() {
            if (!filterUrl(currentPageUrl)) {
                return null;
            }
            String permissionInfo = GsonUtils.createJsonString(AppUsageCheckListUtils.getPermissionInfo());
            NativeLog.log(TheLApp.getContext(), TAG, "getPermissionsInfo ----------" + permissionInfo);

            return permissionInfo;
        }

        /**
         * Returns the device check-list info, or null for pages outside the allowed domains.
         */
        @JavascriptInterface
        public String getDeviceInfo() {
            if (!filterUrl(currentPageUrl)) {
                return null;
            }

            NativeLog.log(TheLApp.getContext(), TAG, "getDeviceInfo ----------");

            return AppUsageCheckListUtils.getCheckListDeviceInfo();
        }
    }

    //WebView中推荐功能的js注入

    private class InJavaScriptRecomendWeb {
        @JavascriptInterface
        public void recommendImage(String imageString) {


        }
    }

    private String recommendWebJs = "function getDefaultImg(width, height) { \n" +
            "var reg = /(http[s]?|ftp):\\/\\/[^\\/.]+?..+\\w$/g \n" +
            "var imgs = document.getElementsByTagName('img'); \n" +
            "for (var i = 0; i < imgs.length; i++) { \n" +
            "var img = imgs[i]; \n" +
            "var w = img.width; \n" +
            "var h = img.height; \n" +
            "if (w >= width && h >= height) { \n" +
            "var src = img.src; \n" +
            "if (reg.test(src)) return src; \n" +
            "} \n" +
            "} \n" +
            "return ''; \n" +
            "}";

    /**
     * Script that inSertGetImageJs runs. It defines getDefaultImg(minWidth, minHeight), which
     * returns the src of the first img at least that large whose src passes the URL pattern, or an
     * empty string; getJsImage calls it with 300 by 300.
     */
    private String recommendWebJs2 = "function getDefaultImg(b,k){var c=/(http[s]?|ftp):\\/\\/[^\\/\\.]+?\\..+\\w$/g;var g=document.getElementsByTagName(\"img\");for(var e=0;e<g.length;e++){var d=g[e];var j=d.width;var f=d.height;if(j>=b&&f>=k){var a=d.src;if(c.test(a)){return a}}}return\"\"};";


    /**
     * While no Flutter fragment is attached, the back key walks the web history, then asks the
     * page through rela_define_back for the url_fake_* pages or finishes, and the event is
     * consumed. With the fragment attached the key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment flutterFragment = getSupportFragmentManager().findFragmentByTag("webview_NewFlutterFragment");
            if(flutterFragment == null){
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if(!TextUtils.isEmpty(url) && (url.contains(url_fake_lover) || url.equals(url_fake_nearBy)|| url.equals(url_fake_index)) ){
                        closedIfJsNonHandle("rela_define_back");
                    }else{
                        finish();
                    }
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void webBussinessIfJsNonHandle(BridgeValueCallBack<String> callBack){

    }

    /**
     * 处理js分享内容分享
     */
    private void recommendWeb(String contentType) {
        // Logs the share click for two analytics events, injects getDefaultImg, reads the share
        // meta, then opens the Flutter share dialog through getJsImage. The injection is issued
        // first, ahead of the asynchronous hops that lead to getJsImage.
        Map<String, Object> map = new HashMap<>();
        map.put("url", getLoadUrl());
        map.put("element_name", "navigate");
        KafkaAnalytics.getInstance().addLog("dealpop_h5", "click_share", map);
        KafkaAnalytics.getInstance().addLog("shortplay_h5", "click_element", map);
        inSertGetImageJs();
        getJsShareContent(new Function0() {
            @Override
            public Object invoke() {
                getJsImage(shareTitle, shareContent, shareLogo, url,contentType);
                return null;
            }
        });
    }

    /**
     * 处理js返回异步关闭操作
     */
    private void closedIfJsNonHandle(final String defineName) {

        // Reads the content of the meta tag named defineName; the executor hop ends in
        // webView.post because evaluateJavascript has to run on the UI thread.
        ExecutorServiceUtils.getInstatnce().exec(() -> {

            webView.post(()->{
                webView.evaluateJavascript("document.querySelectorAll('meta[name=\"" + defineName + "\"]')[0].content", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // 处理原始获取的content内容
                        L.d(TAG,"getJsCloseDefine onReceiveValue:" + value);
                        // evaluateJavascript returns JSON, so a found name arrives quoted and is
                        // stripped before it is called, e.g. "\"goBack\"" calls goBack(). A
                        // missing tag yields "null" and an empty content yields "\"\"", and both
                        // close the page with finishOrOpenMain.
                        if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value) && !"\"\"".equals(value)) {
                            final String methodName = value.replace("\"", "");
                            webView.evaluateJavascript("javascript:" + methodName + "()",  new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    L.d(TAG,"getJsCloseDefine onReceiveValue methodName:" +  methodName + " response:" + value);
                                }
                            });
                        } else {
                            ActivityNavigationUtils.finishOrOpenMain(WebViewActivity.this);
                        }

                    }
                });
            });

        });
    }

    /**
     * Reads the share meta and fills shareLogo, shareTitle, shareContent and, when present, url,
     * then runs callable. With no meta, callable runs with the fields unchanged; a parse failure
     * is logged and callable is not run.
     */
    private void getJsShareContent(Function0 callable) {

        ExecutorServiceUtils.getInstatnce().exec(() -> {
            webView.post(()->{
                webView.evaluateJavascript("document.querySelectorAll('meta[name=\"share\"]')[0].content", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // 处理原始获取的content内容
                        if (value == null || "null".equals(value)) {
                            if (callable != null) {
                                callable.invoke();
                            }
                            return;
                        }
                        try {
                            L.d(TAG,"onReceiveValue " + value);
                            // The value arrives as a quoted JSON string: Html.fromHtml undoes HTML
                            // entities, the literal \n and \t sequences are removed, \" becomes a
                            // plain quote, and the outer quotes are cut off before parsing.
                            String fixHtml = Html.fromHtml(value).toString().replace("\\n", "").replace("\\t", "").replace("\\\"", "\"");
                            String json = fixHtml.substring(1, fixHtml.length() - 1);
                            L.d(TAG,"onReceiveValue fixHtml:" + json);
                            JSONObject jsonObject = new JSONObject(json);
                            shareLogo = JsonUtils.getString(jsonObject, "img", "");

                            String language = DeviceUtils.getLanguage();
                            if ("zh_CN".equals(language)) {
                                shareTitle = JsonUtils.getString(jsonObject, "title_zh_CN", "");
                                shareContent = JsonUtils.getString(jsonObject, "content_zh_CN", "");
                            } else if ("zh_TW".equals(language)) {
                                shareTitle = JsonUtils.getString(jsonObject, "title_zh_TW", "");
                                shareContent = JsonUtils.getString(jsonObject, "content_zh_TW", "");
                            } else {
                                shareTitle = JsonUtils.getString(jsonObject, "title_en_US", "");
                                shareContent = JsonUtils.getString(jsonObject, "content_en_US", "");
                            }
                            if(jsonObject.has("url")){
                                // Overwrites the url field, which the back handling and getJsImage
                                // read later.
                                url = JsonUtils.getString(jsonObject, "url", "");
                            }
                            L.d(TAG,"getJsShareContent shareTitle:" +  shareTitle + " shareContent:" + shareContent);

                            if(callable != null){
                                callable.invoke();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            });

        });
    }

    /**
     * Calls the injected getDefaultImg(300, 300); its result is used only when no share logo was
     * set, and the link falls back to the WebView's current URL when url is empty.
     */
    private void getJsImage(final String title, final String content, final String logo, final String url, final String contentType) {
        ExecutorServiceUtils.getInstatnce().exec(() -> {
            webView.post(()->{

                webView.evaluateJavascript("getDefaultImg(300, 300)", new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                        L.d(TAG,"getJsImage:value=" + value);
                        value = getUrlByValue(value);
                        L.d(TAG,"getJsImage:value=" + value);
                        showFlutterRecommendDialog(TextUtils.isEmpty(logo)?value:logo, title, content, TextUtils.isEmpty(url)?webView.getUrl():url,contentType);

                    }
                });
            });
        });

    }

    /**
     * Packs the share data as a web RecommendedModel and sends its JSON to the Flutter recommend
     * dialog; an empty contentType becomes nav.
     */
    private void showFlutterRecommendDialog(String logo, String title, String content, String url,String contentType) {
        RecommendedModel recommendedModel = new RecommendedModel();
        recommendedModel.recommendedType = "web";
        recommendedModel.momentsType = "web";
        recommendedModel.imageUrl = logo;
        recommendedModel.title = title;
        recommendedModel.contentType = TextUtils.isEmpty(contentType)?"nav":contentType;
        recommendedModel.momentsText = content;
        recommendedModel.url = url;
        String data = GsonUtils.createJsonString(recommendedModel);
        L.d(TAG,"getJsImage flutter:" + data);

        FlutterRouterConfig.Companion.nativeShowRecommendDialog(data);
    }

    private String getUrlByValue(String value) {
        if (value.startsWith("\"")) {
            value = value.substring(1);
        }

        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    /**
     * Defines getDefaultImg in the current page by running recommendWebJs2 as a javascript: URL.
     */
    private void inSertGetImageJs() {
        webView.loadUrl("javascript:" + recommendWebJs2);
    }

    private String getImageWithParma() {
        return "getDefaultImg('300,300')";
    }


    /**
     * Share data passed from processUrl to mHandler in Message.obj; any field may be null when the
     * link omits it.
     */
    public static class DialogBean {

        public DialogBean(String title, String content, String url, String logo) {
            this.content = content;
            this.logo = logo;
            this.title = title;
            this.url = url;
        }

        public String title;
        public String content;
        public String url;
        public String logo;


        @Override
        public String toString() {
            return "DialogBean{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", url='" + url + '\'' +
                    ", logo='" + logo + '\'' +
                    '}';
        }
    }


    /**
     * Created with the activity on the main thread, so messages are handled there; processUrl
     * posts share dialogs to it and onDestroy clears its queue.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:

                    DialogBean dialogBean = (DialogBean) msg.obj;
                    showDialog(dialogBean);
                    break;

                case WRITE_VIDEO_MOMENT:

                    break;

                case SHOW_IMAGE_SHARE_DIALOG://图片分享
                    DialogBean imageDialogBean = (DialogBean) msg.obj;
                    showShareImageDialog(imageDialogBean);
                    break;

                case SHOW_COMMON_SHARE_DIALOG://打开Flutter页面使用分享弹窗
                    DialogBean commonShareDialogBean = (DialogBean) msg.obj;
                    // Common shares open the Flutter dialog with content type nav.
                    showFlutterRecommendDialog(commonShareDialogBean.logo, commonShareDialogBean.title, commonShareDialogBean.content, commonShareDialogBean.url,"nav");

                    break;
            }
        }
    };


    /**
     * Calls the fixed relaClientShareSuccess function with {code:"1" or "0", msg}; posted to the
     * UI thread because it touches the WebView.
     */
    private void shareResult(final int isSuccess) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", isSuccess + "");
                    if (isSuccess == 1) {
                        jsonObject.put("msg", "分享成功");
                    } else {
                        jsonObject.put("msg", "分享失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsF = "javascript:" + shareSucceedCallback + "('" + jsonObject.toString() + "')";
                webView.loadUrl(jsF);
            }
        });
    }

    private String adUrl;


    private boolean preHandleUrl(String dumpUrl, String dumpUlr2) {
        boolean isStartAppSuccess = false;
        if (dumpUrl.startsWith("taobao://") || dumpUrl.startsWith("tmall://") || dumpUrl.startsWith("tbopen://")) {//判断是否是淘宝和天猫链接
            //Flutter/其他地方点击url跳转所用

            NativeLog.log(this, TAG, "loadOtherUrl " + dumpUrl);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dumpUrl)));
                finish();
                isStartAppSuccess = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                if (!TextUtils.isEmpty(dumpUlr2)) {
                    webView.loadUrl(dumpUlr2);
                } else { // 不能使用taobao链接打开
                    finish();
                }
                isStartAppSuccess = true;
            }
        } else if (dumpUrl.startsWith("thel://")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dumpUrl)));
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this, R.string.info_system_error, Toast.LENGTH_LONG).show();
            }
            finish();
            isStartAppSuccess = true;
        }
        return isStartAppSuccess;
    }

    /**
     * True unless the Intent's extras carry is_support_share false; an Intent with no extras
     * counts as true.
     */
    private boolean isSupportShare() {
        Bundle bundle = getIntent().getExtras();
        return bundle == null || bundle.getBoolean("is_support_share", true);
    }

    /**
     * Start URL for the general case: the url extra, or else the addUrl parameter of the Intent's
     * data URI.
     */
    private void loadOtherUrl() {
        Bundle bundle = getIntent().getExtras();
        String dumpUrl = null;
        if (bundle != null) {
            dumpUrl = bundle.getString("url", null);
        }
        if (TextUtils.isEmpty(dumpUrl)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                dumpUrl = uri.getQueryParameter("addUrl");
            }
        }

        try {
            // Uri.parse throws on a null URL, and the catch then leaves the close button as it is.
            String is_hidden_close_str = Uri.parse(dumpUrl).getQueryParameter("isHiddenClose");
            if (!TextUtils.isEmpty(is_hidden_close_str)) {
                lin_back.setVisibility(is_hidden_close_str.equalsIgnoreCase("true") ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(dumpUrl)) {

            if (dumpUrl.startsWith("www.")) {
                dumpUrl = "http://" + dumpUrl;
            }

            L.d(TAG," dumpUrl : "+dumpUrl);
            if (!preHandleUrl(dumpUrl, getIntent().getStringExtra("url2"))) {
                try {
                    if (getIntent().getBooleanExtra(NEED_SECURITY_CHECK, true)) {
                        dumpUrl = security_check + URLEncoder.encode(dumpUrl, "UTF-8");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                L.d(TAG," dumpUrl : "+dumpUrl);
                loadUrl(dumpUrl);
            }

            // The Intent title is applied only when it is non-empty and a start URL was found.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                title = getIntent().getStringExtra("title");
                txt_title.setText(title);
            }
        }
    }

    /**
     * Shows the bottom sheet with one item that opens the share URL in a browser; tapping any item
     * hides the sheet.
     */
    private void showDialog(final DialogBean dialogBean) {
        rel_dialog.setVisibility(View.VISIBLE);
        String bottomTitle = getString(R.string.share_title_event);
        String title = bottomTitle;
        if (!TextUtils.isEmpty(dialogBean.title)) {
            title = dialogBean.title;
        }
        String content = TextUtils.isEmpty(dialogBean.content) ? getString(R.string.share_content_event) : dialogBean.content;
        content = TextUtils.isEmpty(dialogBean.title) ? getString(R.string.share_content_event) : dialogBean.title;
        final String url = dialogBean.url;
        String logo = null;
        if (!TextUtils.isEmpty(dialogBean.logo)) {
            logo = dialogBean.logo;
        }


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (position == 0) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        // The Intent is started from the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TheLApp.getContext().startActivity(intent);
                    }
                    rel_dialog.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bottom_title.setText(bottomTitle);

        List<Integer> listIcons = new ArrayList<>();
        List<String> listNames = new ArrayList<>();
        listIcons.add(R.drawable.btn_share_browser_s);
        listNames.add(TheLApp.getContext().getString(R.string.webview_activity_open_in_browser));


        gridView.setAdapter(new ShareGridAdapter(listIcons, listNames, gridView));

    }


    /**
     * Hands the base64 image string to Utils.savePicFromBase64.
     */
    private void downloadPic(String url) {
        Utils.savePicFromBase64(url);
    }


    /**
     * Appends rela_webview_share with the content type, using & when the URL already has a ?; e.g.
     * a/b?x=1 with web gives a/b?x=1&rela_webview_share=web.
     */
    private String getnewurl(String cutStr, String contentType) {
        if (cutStr.contains("?")) {
            return cutStr + "&rela_webview_share=" + contentType;
        } else {
            return cutStr + "?rela_webview_share=" + contentType;

        }
    }


    /**
     * Lets the page handle the more button first by calling window.settingShare() on the UI
     * thread.
     */
    private void shareOnClickV2() {
        L.d(TAG,"shareOnClickV2 onClick");
        ExecutorServiceUtils.getInstatnce().exec(() -> {
            webView.post(()->{
                //先查询是否有配置分享
                webView.evaluateJavascript("window.settingShare()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        L.d(TAG,"shareOnClickV2 onReceiveValue:" + value);
                        // Only a null result, as a missing function or one with no return value
                        // gives, or the string null falls back to the native menu in
                        // shareOnClickV1.
                        if(value == null || "null".equals(value) || "\"null\"".equals(value)){
                            shareOnClickV1();
                        }
                    }
                });
            });

        });
    }

    /**
     * Native more menu, shown after an exposure event is logged.
     */
    private void shareOnClickV1() {
        Map<String, Object> map = new HashMap<>();
        map.put("url", getLoadUrl());
        KafkaAnalytics.getInstance().addLog("dealpop_h5", "exposure", map);

        String collectString = getString(collectStatus == 1 ? R.string.collection_cancel : R.string.collection);
        // With a collectId the menu holds collect or cancel, chosen by collectStatus, plus share
        // when sharing is supported; without a collectId it holds only share, when supported.
        if (!TextUtils.isEmpty(collectId)) {//获取配置的collectId
            if (isSupportShare()) {//h5主动分享
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getString(R.string.post_moment_share_to),
                                ActionSheetDialog.SheetItemColor.BLACK, which -> {
                                    NativeLog.log(TheLApp.getContext(), TAG, "webview_share_btn_click");
                                    recommendWeb("nav");
                                })
                        .addSheetItem(collectString, ActionSheetDialog.SheetItemColor.BLACK, which -> {
                            NativeLog.log(TheLApp.getContext(), TAG, "webview_collect_btn_click");
                            collectWebPage();
                        })
                        .show();
            } else {//非主动分享
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(collectString,
                                ActionSheetDialog.SheetItemColor.BLACK, which -> {
                                    NativeLog.log(TheLApp.getContext(), TAG, "webview_collect_btn_click");
                                    collectWebPage();
                                })
                        .show();
            }

        } else {//未收藏或分享可分享
            if (isSupportShare()) {//h5主动分享
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getString(R.string.post_moment_share_to),
                                ActionSheetDialog.SheetItemColor.BLACK, which -> {
                                    NativeLog.log(TheLApp.getContext(), TAG, "webview_share_btn_click");
                                    recommendWeb("nav");
                                })
                        .show();
            } else {//非主动分享
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .show();
            }

        }
    }

    /**
     * Returns the url extra the activity was started with: null if the extras lack it, empty when
     * there are no extras. Unlike the url field, the share meta never changes it.
     */
    private String getLoadUrl() {
        Bundle bundle = getIntent().getExtras();
        String url;
        if (bundle != null) {
            url = bundle.getString("url", null);
        } else {
            url = "";
        }
        return url;
    }


    /**
     * Asks LocationHelper for a quick fix and calls the page's setLocation(lat, lng, callback); a
     * failure passes the strings null for both coordinates.
     */
    private void requestLocation(final String callback) {

        LocationHelper.requestLocationFast(new LocationHelper.LocationCallBack() {
            @Override
            public void onLocation(final double latitude, final double longitude, String s) {

                L.d(TAG,"getLocation onLocation lat:" + latitude + " lng:" + longitude);
                // The runnable checks for a null WebView because the answer may arrive after
                // onDestroy has cleared it.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.loadUrl("javascript:setLocation('" + latitude + "','" + longitude + "','" + callback + "')");
                        }
                    }
                });
            }

            @Override
            public void onFailed() {
                L.d(TAG,"getLocation onFailed");
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.loadUrl("javascript:setLocation('null','null','" + callback + "')");
                        }
                    }
                });
            }
        });
    }

    /**
     * logo carries the image as base64. If it decodes, the sheet offers one item that saves that
     * image; a decode error or an empty logo shows nothing.
     */
    private void showShareImageDialog(final DialogBean dialogBean) {
        if (!TextUtils.isEmpty(dialogBean.logo)) {
            byte[] bitmapArray;
            try {
                bitmapArray = Base64.decode(dialogBean.logo, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (bitmapArray != null) {
                rel_dialog.setVisibility(View.VISIBLE);
                String title = getString(R.string.share_title_event);
                final String url = dialogBean.url;
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if (position == 0) {
                                downloadPic(dialogBean.logo);
                            }
                            rel_dialog.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                    }
                });
                bottom_title.setText(title);
                List<Integer> listIcons = new ArrayList<>();
                List<String> listNames = new ArrayList<>();
                listNames.add(TheLApp.getContext().getString(R.string.download_pic));
                listIcons.add(R.mipmap.btn_sharesocial_download);
                gridView.setAdapter(new ShareGridAdapter(listIcons, listNames, gridView));
            }
        }
    }

    /**
     * Creates the voice folder if needed, reuses the recorder after reset, and records from the
     * microphone as AAC in a 3GP container to recordingPath. Any failure is only logged, and
     * mRecorderStartTime is then left unchanged.
     */
    private void startRecording() {
        try {
            AppUsageCheckListUtils.setRecordPermissionInfo(1);
            File recordingFolder = new File(TheLConstants.F_MSG_VOICE_ROOTPATH + UserUtils.getMyUserId());
            if (!recordingFolder.exists()) {
                recordingFolder.mkdirs();
            }

            if (mRecorder == null) {
                mRecorder = new MediaRecorder();
            } else {
                mRecorder.reset();
            }

            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs source, then output format, then encoder, then output file,
            // before prepare and start.
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            mRecorder.setOutputFile(recordingPath);

            mRecorder.prepare();
            mRecorder.start();
            mRecorderStartTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and frees the recorder, then uploads the file; an exception anywhere here skips the
     * remaining steps.
     */
    private void stopRecording() {
        if (mRecorder != null) {
            try {
                mRecorderEndTime = System.currentTimeMillis();
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
                uploadFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the upload key from the voice root, the user id and the MD5 of the file, as
     * <root><id>/<md5>.mp3, then fetches an upload token for it.
     */
    private void uploadFile() {
        final String uploadPath = RequestConstants.UPLOAD_FILE_ROOT_PATH_VOICE + ShareFileUtils.getString("id", "") + "/" +
                MD5Utils.calculateMD5(new File(recordingPath)) + ".mp3";
        RequestBusiness.getInstance().getUploadToken("" + System.currentTimeMillis(), "", uploadPath)
                .onBackpressureDrop().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<UploadTokenBean>() {
                    @Override
                    public void onNext(UploadTokenBean uploadTokenBean) {
                        super.onNext(uploadTokenBean);
                        if (!TextUtils.isEmpty(uploadTokenBean.data.uploadToken)) {
                            UploadManager uploadManager = QiniuUploadManager.create();
                            File imageFile = new File(recordingPath);
                            if (!imageFile.exists()) {
                                L.d("file path not exists");
                            }

                            uploadManager.put(imageFile, uploadPath, uploadTokenBean.data.uploadToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    // Success needs status 200 and the returned key equal to the
                                    // requested path. The page then gets the file URL and the
                                    // duration in ms, e.g. start 1000 and end 4500 give '3500'; an
                                    // upload failure or a token request error calls the callback
                                    // with an empty string, and an empty token calls nothing.
                                    if (info != null && info.statusCode == 200 && uploadPath.equals(key)) {
                                        String fileUrl = RequestConstants.FILE_BUCKET + key;
                                        long recordingTime = mRecorderEndTime - mRecorderStartTime;
                                        Log.d("uploadFile", "url: " + fileUrl + "---time: " + recordingTime);
                                        webView.loadUrl("javascript:" + recordingCallback + "('" + fileUrl + "','" + recordingTime + "')");
                                    } else {
                                        webView.loadUrl("javascript:" + recordingCallback + "('')");
                                    }
                                }
                            }, null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        webView.loadUrl("javascript:" + recordingCallback + "('')");
                    }
                });
    }

    /**
     * Runs on a new thread: decodes the base64 string, inserts the bitmap into the media store,
     * looks up the stored file's path, and broadcasts a media scan for it. finishCallback then
     * gets '0' on the UI thread, or '1' if any step throws.
     */
    private void stringtoBitmapAndSave(String string, String type) {
        new Thread(() -> {
            try {
                //将Base64编码的图片进行解码并保存
                byte[] bitmapArray;
                bitmapArray = Base64.decode(string, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                //将bitmap保存到本地
                Date date = new Date(System.currentTimeMillis());
                // The quoted IMG is literal text, so titles come out as IMG_ followed by the date
                // and time digits.
                SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
                // insertImage returns null when it fails, Uri.parse then throws, and the catch
                // reports '1'.
                String insertUrl = android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, dateFormat.format(date), null);
                File saveFile = new File(getRealPathFromURI(Uri.parse(insertUrl), this));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(saveFile);
                intent.setData(uri);
                sendBroadcast(intent);
                runOnUiThread(() -> {
                    if (webView != null)
                        webView.loadUrl("javascript:" + finishCallback + "('0')");
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    if (webView != null)
                        webView.loadUrl("javascript:" + finishCallback + "('1')");

                });
            }
        }).start();
    }

    /**
     * Looks up the DATA column of a media content URI; returns null when the query gives no row,
     * and the finally block closes the cursor on every path.
     */
    public static String getRealPathFromURI(Uri contentUri, Context context) {
        Cursor cursor = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        try {
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(column_index);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds the Flutter fragment, built on the cached engine global_flutter with a transparent
     * surface, into flutter_container_fl. A fragment already found by its tag is reused.
     */
    @Override
    public void onAddFragment() {
        // Blocks repeated adds until onRemoveFragment resets the flag.
        if(isFlutterFragmentAdd){
            return;
        }
        isFlutterFragmentAdd = true;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("webview_NewFlutterFragment");
        if(fragment == null){
            fragment = FlutterFragment.withCachedEngine("global_flutter")
                    .transparencyMode(TransparencyMode.transparent)
                    .renderMode(RenderMode.surface)
                    .build();
        }
        if(!fragment.isAdded()){
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flutter_container_fl, fragment, "webview_NewFlutterFragment")
                    .commit();
        }
        // After 500 ms the container, kept at 1 by 1 pixel while hidden, is stretched to fill its
        // parent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flutter_container_fl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }, 500);

    }
    private boolean isFlutterFragmentAdd;
    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    /**
     * Removes the tagged fragment and shrinks the container back to 1 by 1; the flag is reset even
     * when no fragment was found, so the next add can run.
     */
    @Override
    public void onRemoveFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("webview_NewFlutterFragment");
        if(fragment != null){
            getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
            flutter_container_fl.setLayoutParams(new RelativeLayout.LayoutParams( 1 , 1 ));
        }
        isFlutterFragmentAdd = false;
    }

    /**
     * Mirrors onKeyDown's back handling; with a Flutter fragment attached it does nothing, so the
     * activity neither goes back nor finishes.
     */
    @Override
    public void onBackPressed() {
        Fragment flutterFragment = getSupportFragmentManager().findFragmentByTag("webview_NewFlutterFragment");
        if(flutterFragment == null){
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if(!TextUtils.isEmpty(url) && (url.contains(url_fake_lover) || url.equals(url_fake_nearBy) ||url.equals(url_fake_index) )){
                    closedIfJsNonHandle("rela_define_back");
                }else{
                    finish();
                }
            }
        }
    }

    /**
     * Reads the Flutter splash drawable id from this activity's manifest meta-data; returns null
     * when the activity info cannot be found.
     */
    private Drawable getSplashScreenFromManifest() {
        Drawable drawable = null;
        try {
            Bundle metadata = getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES)
                    .metaData;
            Integer splashScreenId = metadata != null ? metadata.getInt(SPLASH_SCREEN_META_DATA_KEY) : null;
            if (splashScreenId != null) {
                drawable = getResources().getDrawable(splashScreenId, getTheme());
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return drawable;
    }


    /**
     * Creates an order on the server, then passes its data as JSON to PayProxyImpl with the given
     * pay type. The page callback gets '1' when the pay status is 1 and '0' for any other status.
     */
    private void buyDiscountVip(String orderType, final String paytype, int vipType, final String productId, final String callbackFunc, String price) {
        RequestBusiness.getInstance().
                createOrder(orderType, productId, vipType + "", price,null,null)
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .subscribe(new InterceptorSubscribe<PayOrderNewBean>() {
                    @Override
                    public void onNext(PayOrderNewBean bean) {
                        super.onNext(bean);
                        PayProxyImpl.getInstance().pay(paytype, WebViewActivity.this, GsonUtils.createJsonString(bean.getData()), new OnPayStatusListener() {
                            @Override
                            public void onPayStatus(int status, String message) {
                                String jsF;
                                if (status == 1) {
                                    jsF = "javascript:" + callbackFunc + "('" + "1" + "')";
                                } else {
                                    jsF = "javascript:" + callbackFunc + "('" + "0" + "')";
                                }
                                webView.loadUrl(jsF);
                            }
                        });
                    }
                });
    }

    /**
     * Same order-then-pay flow as buyDiscountVip, with iapId sent along and the order logged.
     */
    private void buyVip(String orderType, final String paytype, int vipType, final String productId, final String callbackFunc, String price, String iapId) {
        NativeLog.log(this, TAG, "buyVip " + paytype + " " + productId);
        RequestBusiness.getInstance().createOrder(orderType, productId, vipType + "", price,iapId,null)
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .subscribe(new InterceptorSubscribe<PayOrderNewBean>() {
                    @Override
                    public void onNext(PayOrderNewBean bean) {
                        super.onNext(bean);
                        NativeLog.log(TheLApp.getContext(), TAG, "buyVip order " + bean);
                        L.d("buyVip", "----------onNext--------" + bean.getData().getOrder_id());
                        PayProxyImpl.getInstance().pay(paytype, WebViewActivity.this, GsonUtils.createJsonString(bean.getData()), new OnPayStatusListener() {
                            @Override
                            public void onPayStatus(int status, String message) {
                                String jsF;
                                if (status == 1) {
                                    jsF = "javascript:" + callbackFunc + "('" + "1" + "')";
                                } else {
                                    jsF = "javascript:" + callbackFunc + "('" + "0" + "')";
                                }
                                webView.loadUrl(jsF);
                            }
                        });
                    }
                });
    }

    /**
     * Looks up the store product iapId first; only when its details come back does
     * GooglePayWrapper start the purchase. If the product is not found, no callback is made.
     */
    private void buyVipInGooglePay(final String productId, final String callbackFunc, String price, String iapId, final String productType) {
        final GooglePayWrapper googlePayWrapper = new GooglePayWrapper(this);
        List<String> inAppSkuList = new ArrayList<>();
        inAppSkuList.add(iapId);
        final String iapIdPay = iapId;
        GooglePayClient.getInstance().querySkuDetailsAsync(inAppSkuList, new GooglePayClient.OnSkuDetailsCallback() {
            @Override
            public void onSkuDetails(Map<String, SkuDetails> skuDetailsMap, int resultCode) {
                SkuDetails skuDetails = skuDetailsMap.get(iapIdPay);
                if (skuDetails != null) {

                    googlePayWrapper.pay(iapIdPay, String.valueOf(productId), price, productType, new GooglePayWrapper.OnPayStatusListener() {
                        @Override
                        public void onPayStatus(int status) {

                        }
                    }, new GooglePayWrapper.OnIapNotifyListener() {
                        @Override
                        public void onIapNotify(int status) {
                            String jsF;
                            // The page callback is driven by the IAP notify listener: '1' for
                            // status 1 and '0' for anything else.
                            if (status == 1) {
                                jsF = "javascript:" + callbackFunc + "('" + "1" + "')";
                            } else {
                                jsF = "javascript:" + callbackFunc + "('" + "0" + "')";
                            }
                            webView.loadUrl(jsF);
                        }
                    });

                }
            }
        });
    }

    /**
     * Offers the two payment choices: position 0 pays with alipay and 3, position 1 with wxpay and
     * 5, the same values the source parameter selects in processUrl.
     */
    private void showChargeDialog(final String productType, final String productId, final String callbackFunc, String price, String iapId) {
        String payAliText = getString(R.string.pay_alipay);
        String payWxText = getString(R.string.pay_wx);

        String[] strings = new String[]{payAliText, payWxText};
        int[] drawables = new int[]{R.mipmap.icon_zhifubao, R.mipmap.icon_wechat};
        DialogUtil.getInstance().showSelectionDialogWithIcon(this, getString(R.string.pay_options), strings, drawables, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DialogUtil.getInstance().closeDialog();
                switch (position) {
                    case 0:
                        buyVip(productType, "alipay", 3, productId, callbackFunc, price, iapId);
                        break;
                    case 1:
                        buyVip(productType, "wxpay", 5, productId, callbackFunc, price, iapId);
                        break;
                }
            }
        }, false, null);
    }


    /**
     * Reads the cached file for key as base64 on a new thread and passes it to the page's callback
     * on the UI thread, skipping the call if the WebView is already gone.
     */
    private void handleWebCache(String key, String callback){
        L.d(TAG, "handleWebCache key:" + key + " callback:" + callback);
        new Thread(() -> {
            String base64 = WebCacheManager.get(this).getFileBase64(key);
            L.d(TAG, "handleWebCache base64:" + base64);
            String jsF = "javascript:" + callback + "('" + base64 + "')";
            this.runOnUiThread(() ->{
                if (webView != null) {
                    webView.loadUrl(jsF);
                }
            });
        }).start();
    }

    /**
     * Constructing a WebView makes the platform load its WebView implementation in this process;
     * the instance is destroyed at once and never shown.
     */
    public static void preloadWebView() {
        WebView webView = new WebView(TheLApp.getContext());
        webView.destroy();
    }

    /**
     * Network-level failures that let initialDomainFailover consider a retry: host lookup,
     * connect, timeout, I/O and SSL handshake. Other codes, such as a bad URL or an unsupported
     * scheme, are never retried.
     */
    private static boolean isRecoverableWebViewError(int errorCode) {
        return errorCode == WebViewClient.ERROR_HOST_LOOKUP
                || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_IO
                || errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE;
    }

    public static String appendLanguageParaams(Context context, String url) {
        String s;
        try {
            Uri u = Uri.parse(url);
            Set<String> sets = u.getQueryParameterNames();
            if (sets.size() > 0) {
                s = url + "&language=" + DeviceUtils.getWebLanguageStr();
            } else {
                s = url + "?language=" + DeviceUtils.getWebLanguageStr();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return url; //应该正常不会走到这里
        }
        return s;
    }

    /**
     * Adds isGray=true only when the A/B config value is_bnw_theme is "1", with the same ? or &
     * rule as appendLanguageParaams; any other value returns the URL as it is.
     */
    public static String appendBNWTheme(Context context, String url) {
        String s;
        try {
            String is_bnw_theme = AbConfigManager.get(context).getValue("is_bnw_theme", "0");
            if (is_bnw_theme.equals("1")) {
                Uri u = Uri.parse(url);
                Set<String> sets = u.getQueryParameterNames();
                if (sets.size() > 0) {
                    s = url + "&isGray=true";
                } else {
                    s = url + "?isGray=true";
                }
            } else {
                return url;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return url; //应该正常不会走到这里
        }
        return s;
    }

    /**
     * True for every IDENTITY_STATUS other than 2, with 0 used when the value is unset.
     */
    public boolean shouldBlockActionWhitNotMaleReview() {
        int userSexualIdentity = ShareFileUtils.getInt("IDENTITY_STATUS", 0);
        return userSexualIdentity != 2;//没有分几步弹窗,有的话也统一都提示完善
    }

    /**
     * Shows the identity dialog and returns true when IDENTITY_STATUS is not 2, and false for
     * status 2. Status 0 shows it when user_identity_time is before now, and otherwise at most
     * once a day; any other status shows it every time. Each show stores the time in
     * showIdentityTime and sends it over the bridge.
     */
    private boolean shouldShowMaleReviewDialog() {
        boolean isShow = false;
        int userSexualIdentity = ShareFileUtils.getInt("IDENTITY_STATUS", 0);
        // Seconds since the epoch as int, the same unit that showIdentityTime stores and
        // user_identity_time is compared in.
        int curTime = (int) (System.currentTimeMillis() / 1000);
        if (userSexualIdentity != 2) {
            List<Activity> activityList = ActivityManager.getInstance().getActivitys();
            Activity lastActivity = null;
            if (activityList != null && activityList.size() > 1) {
                lastActivity = activityList.get(activityList.size() - 2);//获取上一层页面
            }

            if (userSexualIdentity == 0) {//从未做过审核
                // The config default "0" is always before now, so without the config the dialog
                // shows on each call; a non-numeric value throws, and the caller's catch then
                // skips the profile link.
                int showTime = Integer.parseInt(AbConfigManager.get(this).getValue("user_identity_time", "0"));
                if (showTime < curTime) {
                    //弹窗
                    showMaleReviewDialog();
                    ShareFileUtils.setString("showIdentityTime", "" + curTime);
                    RfSBridgePlugin.getInstance().activeRpc("showIdentityTime", "" + curTime, null);
                    return true;
                } else {
                    //每天弹窗一次
                    String lastShowString = ShareFileUtils.getString("showIdentityTime", "");
                    // A missing stored time shows the dialog at once.
                    if (!TextUtils.isEmpty(lastShowString)) {
                        try {
                            // Only the day of month is compared: last shown on the 5th and now the
                            // 6th shows again, while the same day returns false. A stored value
                            // that is not a number is logged and the method returns false.
                            int lastShowTime = Integer.parseInt(lastShowString);
                            int lastDay = DateUtils.getDayOfMonth(lastShowTime);
                            int currentDay = DateUtils.getDayOfMonth(curTime);
                            if (lastDay != currentDay) {
                                showMaleReviewDialog();
                                ShareFileUtils.setString("showIdentityTime", "" + curTime);
                                RfSBridgePlugin.getInstance().activeRpc("showIdentityTime", "" + curTime, null);
                                return true;
                            } else {
                                return isShow;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //弹窗
                        showMaleReviewDialog();
                        ShareFileUtils.setString("showIdentityTime", "" + curTime);
                        RfSBridgePlugin.getInstance().activeRpc("showIdentityTime", "" + curTime, null);
                        return true;
                    }
                }
            } else {//如果是role，post过没通过，则每次进入都弹窗显示
                showMaleReviewDialog();
                ShareFileUtils.setString("showIdentityTime", "" + curTime);
                RfSBridgePlugin.getInstance().activeRpc("showIdentityTime", "" + curTime, null);
                return true;
            }
        }

        return isShow;
    }


    /**
     * Without a stored phone number the user goes to login and register with mode 2; with one, the
     * Flutter certification dialog opens.
     */
    private void showMaleReviewDialog() {
        String phone = ShareFileUtils.getString("cell", "");
        if (TextUtils.isEmpty(phone)) {
            LoginRegisterActivity.startActivity(WebViewActivity.this, 2, false);
        } else {
            FlutterRouterConfig.Companion.nativeShowMaleCertification("0");
        }
    }

    /**
     * Set by loadUrl for each start URL; true when it begins with security_check, so retries are
     * rewrapped.
     */
    private boolean initialTopLevelUsesSecurityCheck;
    /**
     * Used by loadUrl, tryRetryInitialTopLevel, the SSL handler and onPageFinished to resolve,
     * retry and report the top-level URL; every event it emits is passed field by field to
     * RelaDnsDiagnostics.recordEndpointFailover.
     */
    private final NativeWebViewDomainFailover initialDomainFailover =
            new NativeWebViewDomainFailover(event -> RelaDnsDiagnostics.recordEndpointFailover(event.eventType,
                    event.outcome,
                    event.primaryHost,
                    event.fallbackHost,
                    event.selectedHost,
                    event.reason,
                    event.failureCount,
                    event.backoffMs));
    /**
     * Replaced by each loadTopLevelRequest and destroyed in onDestroy.
     */
    private WebDataPreLoader webDataPreLoader;
    /**
     * Written on the UI thread in onPageStarted and read by local_obj methods on the WebView's
     * bridge thread, so it is volatile for cross-thread visibility.
     */
    private volatile String currentPageUrl;
}
