/*
 * Implemented as an eager singleton. Each handle method resolves the current activity from
 * NewFlutterBoost, parses the rpc's JSON and starts a screen or helper. It then answers the
 * RfSResultCallback either at once with "" or later from a screen result. Calls that need a result
 * register a pending reply under a request code through expect. onActivityResult, fed by the host
 * activities, passes each result through resultRouter to that reply once. Avatar picks are
 * answered by the crop listener instead. flutterReady hands MAP_INTENTS to the router and pushes
 * the user's state to Dart.
 */
package com.selvidor.flutter.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import com.selvidor.analytics.kafka.KafkaAnalytics;
import com.selvidor.analytics.kafka.KafkaItem;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.ContactBean;
import com.selvidor.bean.SharePosterBean;
import com.selvidor.bean.moments.MomentsCheckBean;
import com.selvidor.flutter.FlutterRouterPathConstants;
import com.selvidor.flutter.IFlutterPush;
import com.selvidor.flutter.NewRelaBoostFlutterActivity;
import com.selvidor.flutter.OnActivityResultCallback;
import com.selvidor.flutter.bean.CurrentRouteBean;
import com.selvidor.flutter.deletage.SettingsDelegate;
import com.selvidor.flutter.model.AtUserModel;
import com.selvidor.flutter.model.AtUsersModel;
import com.selvidor.flutter.model.MeModel;
import com.selvidor.imp.follow.FollowStatusChangedImpl;
import com.selvidor.log.NativeLog;
import com.selvidor.modules.login.login_register.WeChatLogin;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.main.settings.LanguageSettingActivity;
import com.selvidor.modules.main.settings.SettingsActivity;
import com.selvidor.modules.settings.CommonSettingActivity;
import com.selvidor.modules.select_image.ImageBean;
import com.selvidor.modules.select_image.SelectLocalImagesActivity;
import com.selvidor.modules.settings.DataManageActivity;
import com.selvidor.ui.imageviewer.cropiwa.image.CropIwaResultReceiver;
import com.selvidor.utils.DeviceUtils;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.rela.rf_s_bridge.RfSBridgeHandler;
import me.rela.rf_s_bridge.RfSResultCallback;
import me.rela.rf_s_bridge.new_router.NewFlutterBoost;
import me.rela.rf_s_bridge.new_router.NewUniversalRouter;
import me.rela.rf_s_bridge.proto3.RfSRpc;
import me.rela.rf_s_bridge.proto3.RfSRpcCommonWidget;
import me.rela.rf_s_bridge.proto3.RfSRpcDiscover;
import me.rela.rf_s_bridge.proto3.RfSRpcIndex;
import me.rela.rf_s_bridge.proto3.RfSRpcLogin;
import me.rela.rf_s_bridge.proto3.RfSRpcMe;
import me.rela.rf_s_bridge.proto3.RfSRpcRecommend;
import me.rela.rf_s_bridge.proto3.RfSRpcRelease;
import me.rela.rf_s_bridge.router.interfaces.IIntentInitializer;

import org.json.JSONObject;

/**
 * The app's bridge handler: answers every Dart call of RfSBridgePlugin on the current activity
 * through BridgeUtils, SettingsDelegate, WeChatLogin and the router, and holds the native route
 * table and the current Flutter route.
 */
public class RfSBridgeHandlerFactory implements RfSBridgeHandler {

    private static final String TAG = "RfSBridgeHandlerFactory";

    /** The route Flutter shows now, as last reported by the "currentRoute" rpc. */
    public static CurrentRouteBean CURRENT_ROUTER_NAME = new CurrentRouteBean("", "");

    /** Native routes Flutter may open, each with the intent its FlutterRouterConfig builder makes. */
    public static final Map<String, IIntentInitializer> MAP_INTENTS = new HashMap<>();

    /**
     * Lets a route's builder throw checked exceptions; route turns them into unchecked ones.
     */
    private interface Builder {
        Intent build(String args) throws Exception;
    }

    /**
     * Wraps builder as the route's IIntentInitializer. A null args becomes "", and runtime
     * exceptions pass through unchanged. Checked ones become an IllegalArgumentException whose
     * message is the path, a space and the raw args, so a null args reads as "path null".
     */
    private static void route(String path, Builder builder) {
        MAP_INTENTS.put(path, (context, args) -> {
            try {
                return builder.build(args == null ? "" : args);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalArgumentException(path + " " + args, e);
            }
        });
    }

    static {
        // Each builder either ignores its args or passes them to the FlutterRouterConfig method
        // named. The table reaches the router only in flutterReady.
        FlutterRouterConfig.Companion c = FlutterRouterConfig.Companion;
        route(FlutterRouterPathConstants.ROUTER_FLUTTER_CONTAINER, a -> c.getFlutterCommonIntent());
        route(FlutterRouterPathConstants.ROUTER_NATIVE_MAIN, a -> c.getMainIntent());
        route(FlutterRouterPathConstants.ROUTER_NATIVE_ADVERT, c::getAdvertIntent);
        route(FlutterRouterPathConstants.ROUTER_FLUTTER_HOST_FOLLOW, a -> c.getHostFollowIntent());
        route(FlutterRouterPathConstants.ROUTER_FLUTTER_SECRET_FOLLOW, a -> c.getSecretFollowIntent());
        route(FlutterRouterPathConstants.ROUTER_NATIVE_WINK_LIST, c::getUserWinkListIntent);
        route(FlutterRouterPathConstants.ROUTER_NATIVE_MY_WINK_LIST, c::getMyWinkListIntent);
        route(FlutterRouterPathConstants.ROUTER_NATIVE_HELP_ACTIVITY, a -> c.getHelpActivityIntent());
        route(FlutterRouterPathConstants.ROUTER_NATIVE_RECHARGE, a -> c.getRechargeIntent());
        // /native/vipService and /native/openMember stay out: their intents name VipConfigActivity,
        // which holds constants only (the VIP page is the Flutter route /me/vipConfig).
        route(FlutterRouterPathConstants.ROUTER_NATIVE_MATCH, c::getMatchIntent);
        route(FlutterRouterPathConstants.ROUTER_NATIVE_WHOLIKESME, c::getDetailedMatchIntent);
        route(FlutterRouterPathConstants.ROUTER_NATIVE_EXPECTLIST, c::getExpectListIntent);
        route(FlutterRouterPathConstants.ROUTER_NATIVE_MOMENTATUSER, c::getMomentAtUserIntent);
        route(FlutterRouterPathConstants.ROUTER_NATIVE_STICKER_PACK_DETAIL, c::getStickerPackDetailIntent);
        route(FlutterRouterPathConstants.ROUTER_FLUTTER_PERSONALIZEDSETTING, a -> c.getPersonalizedSettingIntent());
        route(FlutterRouterPathConstants.ROUTER_NATIVE_SETTING_INFO, a -> c.getSettingInfoActivityIntent());
        route(FlutterRouterPathConstants.ROUTER_NATIVE_REBIND_PHONE_PAGE, a -> c.getLoginOrRegisterActivityIntent());
    }

    // request codes BridgeUtils starts its screens with
    private static final int REQ_SELECT_PHOTOS = 1011, REQ_BG_PHOTO = 1024, REQ_SHARE_PERMISSION = 1032,
            REQ_AT_USERS = 10004, REQ_NEARBY_COVER = 10135, REQ_LOCATION_SETTING = 10136, REQ_GPS = 10137,
            REQ_BIND_CELL = 1018, REQ_AVATAR = 1003, RESULT_IMAGES = 10005;

    /**
     * Created when the class loads, so the constructor's router setup runs before the first
     * getInstance returns.
     */
    private static final RfSBridgeHandlerFactory instance = new RfSBridgeHandlerFactory();

    public static RfSBridgeHandlerFactory getInstance() {
        return instance;
    }

    private final IFlutterPush flutterPush = new FlutterPushImpl();
    /**
     * Replies waiting for a screen result, keyed by request code. A second expect with the same
     * code replaces the earlier reply, and that earlier reply then gets no answer.
     */
    private final Map<Integer, OnActivityResultCallback> pendingResults = new HashMap<>();
    /** Given to BridgeUtils as the host's result callback; hands each result to its pending reply once. */
    private final OnActivityResultCallback resultRouter = (requestCode, resultCode, data) -> {
        // remove, not get, so a result reaches its reply once, and a repeated result for the same
        // code finds nothing and is dropped.
        OnActivityResultCallback pending = pendingResults.remove(requestCode);
        if (pending != null) {
            pending.onActivityResult(requestCode, resultCode, data);
        }
    };
    /**
     * Reply of the avatar pick in progress. It is cleared by whichever comes first: the crop
     * listener, the picker's own result or clean.
     */
    private RfSResultCallback avatarCallback;
    /**
     * The activity on which SettingsDelegate's WeChat receiver was last registered, so registering
     * happens again only when the current activity changes.
     */
    private Activity wxReceiverHost;

    private RfSBridgeHandlerFactory() {
        NewUniversalRouter.sharedInstance.setActivityClass(NewRelaBoostFlutterActivity.class);
    }

    public IFlutterPush getFlutterPushImpl() {
        return flutterPush;
    }

    /** Results of every host activity (MainActivity, the Flutter container, WebViewActivity). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The rebind result goes to SettingsDelegate, which answers the changePhoneNumber call. It
        // still goes on to resultRouter, which does nothing unless a reply was expected under
        // REQ_BIND_CELL.
        if (requestCode == REQ_BIND_CELL) {
            SettingsDelegate.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        resultRouter.onActivityResult(requestCode, resultCode, data);
    }

    /** Crop results of the avatar picker: the image is uploaded and its url answered. */
    public CropIwaResultReceiver.Listener getListener() {
        return new CropIwaResultReceiver.Listener() {
            @Override
            public void onCropSuccess(Uri croppedUri) {
                // The reply is taken and cleared before any work, so a second crop result finds
                // null and returns.
                RfSResultCallback callback = avatarCallback;
                avatarCallback = null;
                if (callback == null || croppedUri == null) {
                    return;
                }
                String path = DeviceUtils.getFilePathFromUri(TheLApp.getContext(), croppedUri);
                if (path == null) {
                    // No file path for the cropped image: answer "" so the call does not stay
                    // open.
                    callback.onResult("");
                } else {
                    upload(path, UploadFileManager.TYPE_AVATAR, callback);
                }
            }

            @Override
            public void onCropFailed(Throwable e) {
                // reply ignores a null callback, so a failure with no pick in progress does
                // nothing.
                reply(avatarCallback, "");
                avatarCallback = null;
            }
        };
    }

    /** On logout: drops the replies still waiting and the unread counts of the old account. */
    public void clean() {
        // Replies dropped here get no answer after logout.
        pendingResults.clear();
        avatarCallback = null;
        FlutterPushImpl.Companion.setMomentsCheckBean(new MomentsCheckBean());
    }

    @Override
    public RfSRpc.RfS_Rpc handle(RfSRpc.RfS_Rpc rpc) {
        L.d(TAG, "handle " + rpc.getMethod() + " " + rpc.getJsonString());
        // Only "currentRoute" has an effect. Every rpc is answered with an rpc carrying the same
        // method name and no JSON.
        if ("currentRoute".equals(rpc.getMethod())) {
            JSONObject json = json(rpc.getJsonString());
            // Missing keys read as "", so an empty or malformed body yields a route with empty
            // path and type.
            CURRENT_ROUTER_NAME = new CurrentRouteBean(json.optString("path"), json.optString("type"));
            // The main screen is told only while sRef is set and still holds it.
            MainActivity main = MainActivity.sRef == null ? null : MainActivity.sRef.get();
            if (main != null) {
                main.onFlutterRouteReady();
            }
        }
        return RfSRpc.RfS_Rpc.newBuilder().setMethod(rpc.getMethod()).build();
    }

    /** Generic actions: the settings page's items (SettingsDelegate answers the ones with results). */
    @Override
    public void handleAction(RfSRpc.RfS_Rpc rpc, RfSResultCallback callback) {
        String method = rpc.getMethod();
        NativeLog.log(TheLApp.getContext(), TAG, "handleAction " + method);
        SettingsDelegate settings = SettingsDelegate.getInstance();
        // SettingsDelegate receives the callback and method before the switch. Cases that return
        // early are answered through it; cases that break are answered here with "" at the end.
        settings.call(callback, method);
        Activity activity = activity();
        switch (method) {
            case "getShowMaskStatus":
                settings.getShowMaskStatus();
                return;
            case "accountAndPasswordSetting":
                settings.gotoModifyPasswordActivity();
                break;
            case "changePhoneNumber":
                settings.bindCell(); // answered by SettingsDelegate.onActivityResult
                return;
            case "wxBinding":
                // Compared by identity. A receiver is registered when the current activity differs
                // from the last one, including the first call with a non-null activity.
                if (wxReceiverHost != activity) {
                    settings.registerReceiver(); // on the current activity
                    wxReceiverHost = activity;
                }
                settings.bindWx(); // answered by SettingsDelegate.linkWx
                return;
            case "cleanCacheSetting":
                settings.cleanCache();
                break;
            case "logout":
                settings.displayConfirmDialog();
                break;
            case "languageSetting":
                start(activity, new Intent(activity, LanguageSettingActivity.class));
                break;
            case "commonSetting":
                start(activity, new Intent(activity, CommonSettingActivity.class));
                break;
            case "dataManagerSetting":
                start(activity, new Intent(activity, DataManageActivity.class));
                break;
            case "redDotSetting":
                start(activity, new Intent(activity, SettingsActivity.class)
                        .putExtra(SettingsActivity.PAGE_TYPE_TAG, SettingsActivity.PAGE_TYPE_RED_POINT));
                break;
            // A timestamp is appended as ts, so each opening requests a distinct url.
            case "informationCollectSetting":
                start(activity, new Intent(activity, WebViewActivity.class).putExtra("needSecurityCheck", false)
                        .putExtra("url", "https://s.app.example/c/3EI350?ts=" + System.currentTimeMillis()));
                break;
            case "pushSetting":
                FlutterRouterConfig.Companion.gotoSettingsSwitchPage();
                break;
            case "teenModeSetting":
                NewUniversalRouter.sharedInstance.navigateTo("/teenager/intro", "{\"isTeenagerModeOn\":false}", false);
                break;
            default:
                // fbBinding / appleIDBinding: no such sign-in in this app
                break;
        }
        // Every case that breaks, unknown methods included, answers "" right after starting its
        // screen, not when that screen closes.
        reply(callback, "");
    }

    /** "relaTrace" events go to the app's analytics; there is no other tracing service. */
    @Override
    public void handleTracing(RfSRpc.RfS_Rpc rpc, String method, RfSResultCallback callback) {
        // The rpc JSON is read as a KafkaItem. When GsonUtils yields null nothing is queued, but
        // the call is still answered.
        if ("relaTrace".equals(method)) {
            KafkaItem item = GsonUtils.getObject(rpc.getJsonString(), KafkaItem.class);
            if (item != null) {
                KafkaAnalytics.getInstance().addLog(item);
            }
        } else {
            NativeLog.log(TheLApp.getContext(), TAG, method + " " + rpc.getMethod() + " " + rpc.getJsonString());
        }
        reply(callback, "");
    }

    @Override
    public RfSRpc.RfS_Rpc requestField() {
        // Answers with MD5Utils' default parameter map as JSON, under the method
        // "httpRequestField".
        return RfSRpc.RfS_Rpc.newBuilder().setMethod("httpRequestField")
                .setJsonString(GsonUtils.createJsonString(MD5Utils.getDefaultHashMap())).build();
    }

    /** Dart listens now: tell it the native routes and the signed-in user. */
    @Override
    public void flutterReady() {
        NativeLog.log(TheLApp.getContext(), TAG, "flutterReady");
        // Routes are registered here, once Dart listens, not when the class loads; a repeated
        // flutterReady registers the same paths again.
        for (Map.Entry<String, IIntentInitializer> e : MAP_INTENTS.entrySet()) {
            NewUniversalRouter.sharedInstance.registerRoute(e.getKey(), e.getValue());
        }
        flutterPush.pushUserInfo();
        flutterPush.pushMyUserId();
        flutterPush.pushCustomSortType();
    }

    @Override
    public void handleLoginAction(RfSRpcLogin.RfS_ActionsLogin actions, RfSResultCallback callback) {
        Activity activity = activity();
        String json = actions.getRpc().getJsonString();
        // WECHAT_LOGIN and TAKE_AVATAR return without replying here. WeChatLogin gets the callback
        // itself, and the avatar pick is answered later by the crop listener or the picker's
        // result.
        switch (actions.getAction()) {
            case WECHAT_LOGIN:
                WeChatLogin.getInstance().login(activity, callback);
                return;
            case TAKE_AVATAR:
                pickAvatar(activity, callback);
                return;
            case EMAIL_LOGIN:
                BridgeUtils.goToEmailActivity(activity);
                break;
            case LOGIN_SUCCESS:
                BridgeUtils.loginSuccess(activity, json);
                break;
            case USER_AGREEMENT:
                BridgeUtils.gotoAgreementActivity(activity);
                break;
            case NO_VERIFY_CODE:
                BridgeUtils.gotoHelpWebViewActivity(activity);
                break;
            case INIT_USER_INFO_SUCCESS:
                BridgeUtils.gotoMainActivity(activity, json);
                break;
            default:
                break;
        }
        reply(callback, "");
    }

    @Override
    public void handleMeAction(RfSRpcMe.RfS_ActionsMe actions, RfSResultCallback callback) {
        Activity activity = activity();
        String json = actions.getRpc().getJsonString();
        // A null parse falls back to an empty MeModel, so WINK and EDIT_INTRO can read its fields
        // without a null check.
        MeModel me = GsonUtils.getObject(json, MeModel.class);
        if (me == null) {
            me = new MeModel();
        }
        switch (actions.getAction()) {
            case CHANGE_AVATAR:
                pickAvatar(activity, callback);
                return;
            case CHANGE_BG_IMAGE:
                BridgeUtils.gotoUserBgPhotoActivity(activity, expect(REQ_BG_PHOTO, (rq, rs, data) -> {
                    // Only RESULT_IMAGES with a local_image_path uploads that file as the
                    // background and answers its url. Any other result, or an empty path, answers
                    // "".
                    String path = rs == RESULT_IMAGES && data != null ? data.getStringExtra("local_image_path") : null;
                    if (TextUtils.isEmpty(path)) {
                        reply(callback, "");
                    } else {
                        upload(path, UploadFileManager.TYPE_BG, callback);
                    }
                }));
                return;
            case VIP:
                // json never throws, so a missing or malformed body gives "" for both action and
                // action_msg.
                JSONObject vip = json(json);
                BridgeUtils.gotoVipActivity(activity, vip.optString("action"), vip.optString("action_msg"));
                break;
            case LEVEL:
                BridgeUtils.gotoLevelActivity(activity);
                break;
            case FANS:
                BridgeUtils.gotoFansActivity(activity);
                break;
            case FOLLOW:
                BridgeUtils.gotoFollowActivity(activity);
                break;
            case WINK:
                BridgeUtils.gotoWinkActivity(activity, me.userId);
                break;
            case SCAN_QR:
                BridgeUtils.gotoScanQRActivity(activity);
                break;
            case EDIT_INTRO:
                // Given resultRouter without an expect, so the editor's result is dropped unless
                // some reply is pending under the same request code.
                BridgeUtils.gotoEditIntroActivity(activity, me.selfintroduction, json(json).optString("introType"), resultRouter);
                break;
            case MY_RELATIONSHIP:
                BridgeUtils.gotoMyRelationshipActivity(activity);
                break;
            case RECHARGE_GOLD:
                BridgeUtils.gotoRechargeGoldActivity(activity);
                break;
            case MY_WALLET:
                BridgeUtils.gotoMyWalletActivity(activity);
                break;
            case SETTING:
                BridgeUtils.gotoSettingActivity(activity);
                break;
            case CUSTOMER_SERVICE:
                BridgeUtils.gotoCustomerServiceActivity(activity);
                break;
            case RATE_APP:
                BridgeUtils.gotoDirectToAppActivity(activity);
                break;
            case PUSH_SETTING:
                BridgeUtils.gotoPushSettingsActivity(activity);
                break;
            default:
                break;
        }
        reply(callback, "");
    }

    @Override
    public void handleReleaseAction(RfSRpcRelease.RfS_ActionsRelease actions, RfSResultCallback callback) {
        Activity activity = activity();
        String json = actions.getRpc().getJsonString();
        // SELECT_PHOTOS, AT_USERS, SHARE_PERMISSION, RECORD_VIDEO and IMAGE_PREVIEW answer from
        // their screen's result. IS_BIND_PHONE hands the callback to BridgeUtils. The rest answer
        // "" below.
        switch (actions.getAction()) {
            case SELECT_PHOTOS: {
                // {"count": n, "images": [ImageBean...]} -> the chosen images as a JSON list
                JSONObject args = json(json);
                // count defaults to 9 when absent. imageList is null when the JSON has no images
                // array, and otherwise holds the preselected ImageBeans.
                BridgeUtils.gotoSelectMultiPhotoActivity(activity, args.optInt("count", 9), imageList(args), expect(REQ_SELECT_PHOTOS, (rq, rs, data) -> {
                    // Only RESULT_IMAGES with extras counts. The image_output_info extra is
                    // serialized as it is, and anything else answers "".
                    Object images = rs == RESULT_IMAGES && data != null && data.getExtras() != null ? data.getExtras().get("image_output_info") : null;
                    reply(callback, images == null ? "" : GsonUtils.createJsonString(images));
                }));
                return;
            }
            case AT_USERS:
                pickAtUsers(activity, json, callback);
                return;
            case SHARE_PERMISSION:
                // On RESULT_OK the reply is every extra of the returned intent as JSON; any other
                // result answers "".
                BridgeUtils.gotoSharePermissionActivity(activity, json(json).optInt("where"), expect(REQ_SHARE_PERMISSION,
                        (rq, rs, data) -> reply(callback, rs == Activity.RESULT_OK ? extrasJson(data) : "")));
                return;
            case IS_BIND_PHONE:
                BridgeUtils.isBindPhone(activity, callback);
                return;
            // The recording helper calls back with a result intent or null. Null answers "", and
            // otherwise every extra is sent as JSON.
            case RECORD_VIDEO:
                // the picked and cut video: path, duration, size, thumbnail, main colour; "" when the cut is cancelled
                BridgeUtils.gotoRecordingActivity(activity, data -> reply(callback, data == null ? "" : extrasJson(data)));
                return;
            case RELEASE_LOVE:
                // The callback is passed on, yet the case also breaks to the "" reply below, which
                // is sent right after the screen starts.
                BridgeUtils.gotoReleaseLoveActivity(activity, callback);
                break;
            case IMAGE_PREVIEW:
                BridgeUtils.gotoImagePreviewActivity(activity, json, expect(SelectLocalImagesActivity.REQUEST_CODE_PREVIEW,
                        (rq, rs, data) -> reply(callback, extrasJson(data))));
                return;
            default:
                break;
        }
        reply(callback, "");
    }

    @Override
    public void handleCommonWidgetAction(RfSRpcCommonWidget.RfS_ActionsCommonWidget actions, RfSResultCallback callback) {
        Activity activity = activity();
        String json = actions.getRpc().getJsonString();
        // Parsed once for the cases that read single fields, while the raw text still goes to the
        // at-user picker and image preview.
        JSONObject args = json(json);
        NativeLog.log(TheLApp.getContext(), TAG, "commonWidget " + actions.getAction() + " " + json);
        switch (actions.getAction()) {
            case GET_COMMENTS_AT_USERS:
                pickAtUsers(activity, json, callback);
                return;
            case MOMENT_REPORT:
                FlutterRouterConfig.Companion.gotoReportPage(args.optString("momentsId"), ReportType.MOMENT);
                break;
            case FOLLOW_SUCCESS:
                // native screens showing this user refresh their follow state
                FollowStatusChangedImpl.sendFollowUserBroadCast(args.optString("userId"), 1,
                        args.optString("nickName"), args.optString("avatar"), null);
                break;
            case SHOW_IMAGE_BROWSE:
                BridgeUtils.gotoImagePreviewActivity(activity, json, expect(SelectLocalImagesActivity.REQUEST_CODE_PREVIEW,
                        (rq, rs, data) -> reply(callback, extrasJson(data))));
                return;
            // Unlisted actions echo the request JSON back instead of answering "".
            default:
                // MOMENT_BLOCK, MOMENT_BLOCK_ALL: the moments are Flutter's; native keeps no copy
                reply(callback, json);
                return;
        }
        reply(callback, "");
    }

    @Override
    public void handleDiscoverAction(RfSRpcDiscover.RfS_ActionsDiscover actions, RfSResultCallback callback) {
        Activity activity = activity();
        JSONObject args = json(actions.getRpc().getJsonString());
        // Shared by OPEN_GPS and LOCATION_SETTING. Whatever the user did in the system screen, the
        // location state is pushed to Dart before the call is answered with "".
        OnActivityResultCallback locationChecked = (rq, rs, data) -> {
            flutterPush.pushLocationState();
            reply(callback, "");
        };
        switch (actions.getAction()) {
            case NEARBY_COVER:
                // The new cover is answered only on RESULT_OK with a BUNDLE_KEY_COVER extra; the
                // current cover from the args goes in as the screen's last argument.
                BridgeUtils.gotoNearbyBgPhotoActivity(activity, expect(REQ_NEARBY_COVER, (rq, rs, data) ->
                        reply(callback, rs == Activity.RESULT_OK && data != null && data.getStringExtra("BUNDLE_KEY_COVER") != null
                                ? data.getStringExtra("BUNDLE_KEY_COVER") : "")), args.optString("cover"));
                return;
            case OPEN_GPS:
                BridgeUtils.openGPSSetting(activity, expect(REQ_GPS, locationChecked));
                return;
            case LOCATION_SETTING:
                BridgeUtils.gotoSystemLocationSetting(activity, expect(REQ_LOCATION_SETTING, locationChecked));
                return;
            case VIP_FILTER:
                BridgeUtils.gotoVipActivity(activity, "filter", "");
                break;
            case LIVE_CP_RULES:
                BridgeUtils.gotoLiveCPRulesWebViewActivity(activity);
                break;
            case LIVE_CP_PAY:
                BridgeUtils.gotoLiveCPPayWebViewActivity(activity);
                break;
            case LIVE_WEB:
                BridgeUtils.gotoLiveWebViewActivity(activity, args.optString("url"));
                break;
            default:
                break;
        }
        reply(callback, "");
    }

    @Override
    public void handleIndexAction(RfSRpcIndex.RfS_ActionsIndex actions, RfSResultCallback callback) {
        // Index actions all answer "" once their work is started. Only SAVE_PICTURE needs the
        // current activity.
        JSONObject args = json(actions.getRpc().getJsonString());
        switch (actions.getAction()) {
            case SAVE_PICTURE:
                // imageUrl defaults to null, not "", so BridgeUtils receives null when the url is
                // absent.
                BridgeUtils.downloadPic(activity(), args.optString("relaId"), args.optString("imageUrl", null));
                break;
            case CLEAR_COMMENT_NOT_READ:
                FlutterPushImpl.Companion.clearMomentNotNum();
                break;
            case CLEAR_REQUEST_NOT_READ:
                FlutterPushImpl.Companion.clearRequestNotNum();
                break;
            default:
                break;
        }
        reply(callback, "");
    }

    /** The share sheet of a recommended item (RecommendedModel JSON) or an invitation poster. */
    @Override
    public void handleRecommendAction(RfSRpcRecommend.RfS_ActionsRecommend actions, RfSResultCallback callback) {
        Activity activity = activity();
        String json = actions.getRpc().getJsonString();
        switch (actions.getAction()) {
            case WECHAT_SESSION:
            case WECHAT_TIMELINE:
                // The share's result goes through resultRouter with no reply expected here, so
                // Dart gets "" at once whatever the share does.
                BridgeUtils.shareToChannel(activity, actions.getAction(), json, resultRouter);
                break;
            case POSTER:
                BridgeUtils.gotoPosterActivity(activity, json, resultRouter);
                break;
            case INVITE_FRIEND:
                BridgeUtils.gotoInviteFriendActivity(activity, GsonUtils.getObject(json, SharePosterBean.class));
                break;
            default:
                break;
        }
        reply(callback, "");
    }

    /**
     * Starting a pick replaces any earlier avatar reply still pending, and that earlier call gets
     * no answer.
     */
    private void pickAvatar(Activity activity, RfSResultCallback callback) {
        avatarCallback = callback; // answered by getListener() once the crop is done
        // the picker closed without a crop (its 666): the call ends with "" and takes no later crop
        expect(REQ_AVATAR, (rq, rs, data) -> {
            // A result code other than 666 ends the call with "", unless the crop listener or a
            // newer pick has already taken avatarCallback. On 666 the reply stays with the crop
            // listener.
            if (rs != 666 && avatarCallback == callback) {
                avatarCallback = null;
                reply(callback, "");
            }
        });
        // The pending reply is registered before the picker starts, so the picker's result always
        // finds it.
        BridgeUtils.gotoTakePhotoActivity(activity);
    }

    /** {"selectLimit": n, "atUsers": [...]} -> the chosen users in the same shape. */
    private void pickAtUsers(Activity activity, String json, RfSResultCallback callback) {
        AtUsersModel given = GsonUtils.getObject(json, AtUsersModel.class);
        ArrayList<ContactBean> friends = new ArrayList<>();
        if (given != null && given.atUsers != null) {
            for (AtUserModel u : given.atUsers) {
                ContactBean contact = new ContactBean();
                // Dart's numeric ids become strings for the picker. The reply parses them back and
                // skips any id that is not an int; for example, "12345678901" overflows int and is
                // left out.
                contact.userId = String.valueOf(u.userId);
                contact.nickName = u.nickname;
                contact.avatar = u.avatar;
                friends.add(contact);
            }
        }
        // selectLimit defaults to 10 when absent, and the picker gets the preselected users built
        // above.
        BridgeUtils.gotoAtUsersActivity(activity, expect(REQ_AT_USERS, (rq, rs, data) -> {
            // Only RESULT_OK with a friends_list that is a List yields users. Otherwise the call
            // answers "", not an empty list.
            Serializable chosen = rs == Activity.RESULT_OK && data != null ? data.getSerializableExtra("friends_list") : null;
            if (!(chosen instanceof List)) {
                reply(callback, "");
                return;
            }
            AtUsersModel result = new AtUsersModel();
            for (Object o : (List<?>) chosen) {
                ContactBean contact = (ContactBean) o;
                AtUserModel u = new AtUserModel();
                try {
                    u.userId = Integer.parseInt(contact.userId);
                } catch (NumberFormatException e) {
                    continue;
                }
                u.nickname = contact.nickName;
                u.avatar = contact.avatar;
                result.atUsers.add(u);
            }
            reply(callback, GsonUtils.createJsonString(result));
        }), friends, json(json).optInt("selectLimit", 10));
    }

    /**
     * Answers with the uploaded url on success and "" on failure; onStart does nothing.
     */
    private void upload(String path, int type, RfSResultCallback callback) {
        new UploadFileManager(path, new UploadFileManager.OnImageUpdateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String url) {
                reply(callback, url);
            }

            @Override
            public void onFailed() {
                reply(callback, "");
            }
        }, type);
    }

    /**
     * Stores then under requestCode and returns the shared resultRouter for BridgeUtils to call
     * back. The reply fires only when a result arrives with that same code.
     */
    private OnActivityResultCallback expect(int requestCode, OnActivityResultCallback then) {
        pendingResults.put(requestCode, then);
        return resultRouter;
    }

    /**
     * Null when "images" is missing or not an array; otherwise Gson maps the array's text to
     * ImageBeans.
     */
    private static ArrayList<ImageBean> imageList(JSONObject args) {
        return args.optJSONArray("images") == null ? null : GsonUtils.getGson().fromJson(
                args.optJSONArray("images").toString(), new TypeToken<ArrayList<ImageBean>>() {
                }.getType());
    }

    /**
     * Copies every extra into a map and lets GsonUtils write it. A null intent, or one without
     * extras, gives the JSON of an empty map.
     */
    private static String extrasJson(Intent data) {
        Map<String, Object> map = new HashMap<>();
        if (data != null && data.getExtras() != null) {
            for (String key : data.getExtras().keySet()) {
                map.put(key, data.getExtras().get(key));
            }
        }
        return GsonUtils.mapToJson(map);
    }

    /**
     * Null when the router tracks no activity; start then does nothing, while the BridgeUtils
     * calls receive the null.
     */
    private static Activity activity() {
        return NewFlutterBoost.instance().currentActivity();
    }

    private static void start(Activity activity, Intent intent) {
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Never throws. Null or empty text reads as {}, and malformed text becomes an empty object, so
     * every opt call falls back to its default.
     */
    private static JSONObject json(String text) {
        try {
            return new JSONObject(TextUtils.isEmpty(text) ? "{}" : text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * A null callback is ignored, so answering a reply that was already taken or never given does
     * nothing.
     */
    private static void reply(RfSResultCallback callback, String json) {
        if (callback != null) {
            callback.onResult(json);
        }
    }
}
