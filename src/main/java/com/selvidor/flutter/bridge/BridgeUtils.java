/*
 * Static entry points that open native Android screens and run native actions for Flutter pages.
 * Most methods return early on a null activity. Many register an OnActivityResultCallback on the
 * hosting activity (NewRelaBoostFlutterActivity, BaseActivity or MainActivity) before starting a
 * screen with a fixed request code, so the result reaches that callback. Some screens are started
 * without waiting for a result. Permission-gated actions go through ComplianceDialogDelegate and
 * do their work only in the granted branch. The login helpers save user data through
 * ShareFileUtils, tag crash reporting and analytics with the user id, and push the user's info
 * back to Flutter through RfSBridgeHandlerFactory.
 */
package com.selvidor.flutter.bridge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseActivity;
import com.selvidor.bean.ContactBean;
import com.selvidor.bean.RecommendedModel;
import com.selvidor.bean.SharePosterBean;
import com.selvidor.bean.me.MyCircleActivity;
import com.selvidor.bean.me.MyCircleFriendListBean;
import com.selvidor.config.AbConfigManager;
import com.selvidor.data.local.FileHelper;
import com.selvidor.flutter.NewRelaBoostFlutterActivity;
import com.selvidor.flutter.OnActivityResultCallback;
import com.selvidor.log.NativeLog;
import com.selvidor.manager.permission.ComplianceDialogDelegate;
import com.selvidor.modules.gallery.SelectImagesActivity;
import com.selvidor.modules.login.email.EmailLoginActivity;
import com.selvidor.modules.login.login_register.LoginRegisterActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.modules.main.home.moments.MomentPermissionActivity;
import com.selvidor.modules.main.home.moments.web.WebViewActivity;
import com.selvidor.modules.main.me.aboutMe.MySoftMoneyActivity;
import com.selvidor.modules.main.me.aboutMe.MyWalletActivity;
import com.selvidor.modules.main.me.aboutMe.RelationshipActivity;
import com.selvidor.modules.main.settings.SettingActivity;
import com.selvidor.modules.main.settings.SettingsActivity;
import com.selvidor.modules.main.userinfo.CoverPreviewActivity;
import com.selvidor.modules.others.UserInfoWinksActivity;
import com.selvidor.modules.others.VipConfigActivity;
import com.selvidor.modules.preview_image.UserInfoPhotoActivity;
import com.selvidor.modules.qrcode.QRActivity;
import com.selvidor.modules.select_contacts.SelectContactsActivity;
import com.selvidor.modules.select_image.ImageBean;
import com.selvidor.modules.select_image.SelectLocalImagesActivity;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.api.loginapi.bean.SignInBean;
import com.selvidor.network.api.loginapi.bean.SignInUserBean;
import com.selvidor.ui.dialog.ActionSheetDialog;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.ImageUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.PermissionUtil;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.StringUtils;
import com.selvidor.utils.UserUtils;
import com.selvidor.utils.Utils;
import com.selvidor.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.rela.rf_s_bridge.RfSBridgePlugin;
import me.rela.rf_s_bridge.RfSResultCallback;
import me.rela.rf_s_bridge.new_router.NewFlutterBoost;
import me.rela.rf_s_bridge.new_router.NewUniversalRouter;
import me.rela.rf_s_bridge.proto3.RfSRpcRecommend;

import video.com.relavideolibrary.RelaVideoSDK;
import video.com.relavideolibrary.onRelaVideoActivityResultListener;

/**
 * Holds only static methods and one log tag, so every caller shares no state beyond the host
 * activity's registered callback and the values stored through ShareFileUtils.
 */
public class BridgeUtils {


    /**
     * Used as the log tag by the release flow's debug lines; other methods pass their own tag
     * strings.
     */
    private static final String TAG = "BridgeUtils";

    /**
     * 跳转到email登录页面的方法
     */
    public static void goToEmailActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, EmailLoginActivity.class);
            // No callback is registered here, so the login result comes back only through this
            // activity's own onActivityResult, under request code 10023.
            activity.startActivityForResult(intent, 10023);
        }
    }

    /**
     * Opens the image picker in avatar mode with a limit of one image; the result returns under
     * request code 1003. Unlike most methods here, it does not check activity for null before
     * using it.
     */
    public static void gotoTakePhotoActivity(Activity activity) {
        NativeLog.log(TheLApp.getContext(),"BridgeUtils", "gotoTakePhotoActivity: img_avatar click");
        Intent intent = new Intent(activity, SelectImagesActivity.class);
        intent.putExtra("isAvatar", true);
        intent.putExtra("selectAmount", 1);
        activity.startActivityForResult(intent, 1003);
    }

    /**
     * Opens the image picker with its default extras and request code 1024.
     */
    public static void gotoUserBgPhotoActivity(Activity activity, OnActivityResultCallback onActivityResultCallback) {
        if (activity != null) {
            Intent intent = new Intent(activity, SelectImagesActivity.class);
            activity.startActivityForResult(intent, 1024);
        }
    }

    /**
     * Opens the cover preview screen with request code 10135. The callback is attached only when
     * the host is a MainActivity; other hosts receive the result through their own
     * onActivityResult.
     */
    public static void gotoNearbyBgPhotoActivity(Activity activity, OnActivityResultCallback onActivityResultCallback, String cover) {
        if (activity != null) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).setOnActivityResultCallback(onActivityResultCallback);
            }
            Intent intent = new Intent(activity, CoverPreviewActivity.class);
            // The cover extra is added only for a non-empty string, so the preview starts without
            // BUNDLE_KEY_COVER when there is no current cover.
            if (cover != null && !TextUtils.isEmpty(cover)) {
                intent.putExtra("BUNDLE_KEY_COVER", cover);
            }
            activity.startActivityForResult(intent, 10135);
        }
    }

    /**
     * Opens the multi-select image picker with request code 1011, passing the selection limit and
     * the previous picks under oldSelectImages.
     */
    public static void gotoSelectMultiPhotoActivity(Activity activity, int count, ArrayList<ImageBean> oldImageBeans, OnActivityResultCallback onActivityResultCallback) {
        NativeLog.log(TheLApp.getContext(),"BridgeUtils", "gotoSelectMultiPhotoActivity count:" +count );
        if (activity != null) {
            // A host that is not a NewRelaBoostFlutterActivity is cast straight to BaseActivity,
            // so the host must be one of these two types or the cast throws ClassCastException.
            if(activity instanceof NewRelaBoostFlutterActivity) {
                ((NewRelaBoostFlutterActivity) activity).setOnActivityResultCallback(onActivityResultCallback);
            }
            else{
                ((BaseActivity) activity).setOnActivityResultCallback(onActivityResultCallback);
            }
            Intent intent = new Intent(activity, SelectImagesActivity.class);
            intent.putExtra("selectAmount", count);
            intent.putExtra("oldSelectImages", oldImageBeans);
            activity.startActivityForResult(intent, 1011);
        }
    }

    /**
     * Opens the photo viewer. The arguments carry its extras by name, e.g. {"photos": [urls],
     * "position": 1, "rela_id": "...", "is_watermark": true}, or the local preview's "fromPage",
     * "selected_imgs", "selectAmount"; lists of text become string lists. Its result (code 10001)
     * returns to the callback with request code 10003.
     */
    public static void gotoImagePreviewActivity(Activity activity, String args, OnActivityResultCallback onActivityResultCallback) {
        L.d("ImagePreview", " jsonString : " + args);
        if (activity != null) {
            // A host of any other type gets no callback; it still starts the viewer, and the
            // result goes to that host's own onActivityResult.
            if (activity instanceof NewRelaBoostFlutterActivity) {
                ((NewRelaBoostFlutterActivity) activity).setOnActivityResultCallback(onActivityResultCallback);
            } else if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setOnActivityResultCallback(onActivityResultCallback);
            }
            Intent intent = new Intent(activity, UserInfoPhotoActivity.class);
            try {
                // A null or empty string is parsed as "{}", so the viewer then starts with no
                // extras at all.
                JSONObject json = new JSONObject(TextUtils.isEmpty(args) ? "{}" : args);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = json.get(key);
                    // Every array element is read with getString, which turns non-string items
                    // into text; for example, [1, 2] becomes the list "1", "2".
                    if (value instanceof JSONArray) {
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < ((JSONArray) value).length(); i++) {
                            list.add(((JSONArray) value).getString(i));
                        }
                        intent.putStringArrayListExtra(key, list);
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, (Boolean) value);
                    } else if (value instanceof Integer) {
                        intent.putExtra(key, (Integer) value);
                    } else if (value != JSONObject.NULL) {
                        intent.putExtra(key, String.valueOf(value));
                    }
                }
            } catch (JSONException e) {
                L.d("ImagePreview", " bad arguments " + e.getMessage());
                return;
            }
            activity.startActivityForResult(intent, SelectLocalImagesActivity.REQUEST_CODE_PREVIEW);
        }
    }

    /**
     * Shows the storage compliance dialog first. Only on a grant does it open the video SDK's
     * gallery screen, which reports its outcome to the given listener rather than to an
     * OnActivityResultCallback.
     */
    public static void gotoRecordingActivity(Activity activity, onRelaVideoActivityResultListener onRelaVideoActivityResultListener) {
        if(activity != null) {
            ComplianceDialogDelegate.getInstance().showDialog(ComplianceDialogDelegate.PermissionEnum.STORAGE, activity, new PermissionUtil.PermissionCallback() {
                @Override
                public void granted() {
                    RelaVideoSDK.startVideoGalleryActivity(activity, onRelaVideoActivityResultListener);
                }

                // Denial and the settings path take no action in this flow.
                @Override
                public void denied() {

                }

                @Override
                public void gotoSetting() {

                }
            });

        }
    }

    /**
     * Opens the contact picker with the friends list and a selection cap, using request code
     * 10004. The callback is attached only for a NewRelaBoostFlutterActivity host.
     */
    public static void gotoAtUsersActivity(Activity activity, OnActivityResultCallback onActivityResultCallback, ArrayList<ContactBean> friendsList, int selectLimit) {
        if (activity != null) {
            if(activity instanceof NewRelaBoostFlutterActivity){
                ((NewRelaBoostFlutterActivity) activity).setOnActivityResultCallback(onActivityResultCallback);
            }
            Intent intent = new Intent(activity, SelectContactsActivity.class);
            intent.putExtra("friends_list", friendsList);
            intent.putExtra("selectLimit", selectLimit);
            activity.startActivityForResult(intent, 10004);
        }
    }

    /**
     * Turns the sign-in payload into a SignInBean and saves it. It then tags Crashlytics and
     * AppsFlyer with the user id, forces a config refresh and syncs Flutter. A returning user and
     * a new user take different sync paths.
     */
    public static void loginSuccess(Activity activity, String jsonStr) {
        if (activity != null && activity instanceof Activity) {
            // jsonStr must contain a user object, because data.user.id is read below outside any
            // try block.
            SignInBean.Data data = GsonUtils.getObject(jsonStr, SignInBean.Data.class);
            SignInBean signInBean = new SignInBean();
            signInBean.data = data;

            ShareFileUtils.saveUserData(signInBean);
            // A Crashlytics failure is only printed, so login handling continues past it.
            try {
                FirebaseCrashlytics.getInstance().setUserId(String.valueOf(signInBean.data.user.id));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ShareFileUtils.setBoolean("has_logged", true);

            // Forces a fresh fetch of the AB config now that a user is signed in, instead of
            // waiting for the normal fetch.
            AbConfigManager.get(TheLApp.getContext()).forceFetch();

            NativeLog.log(TheLApp.getContext(),"BridgeUtils", "loginSuccess " + signInBean.data.user.id);

            // The AppsFlyer customer user id is set before af_login is logged. The event also
            // carries the same id in af_customer_user_id.
            AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(signInBean.data.user.id));
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_customer_user_id", String.valueOf(signInBean.data.user.id));
            AppsFlyerLib.getInstance().logEvent(TheLApp.getContext(), "af_login", eventValue);

            // Returning user: clear isNewUser, pop Flutter to its root, push user info, user id
            // and sort type, fire the EventLogin RPC, and re-init a MainActivity host. New user:
            // only user info and id are pushed and isNewUser is set, so the Flutter stack is left
            // as it is.
            if (!signInBean.data.user.isNewUser()) {
                ShareFileUtils.setBoolean("isNewUser", false);

                // The Flutter stack is popped before the pushes below, so the pushed user data
                // reaches Flutter after the pop.
                NewUniversalRouter.sharedInstance.flutterPopToRoot(false);

                RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushUserInfo();
                RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushMyUserId();
                RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushCustomSortType();

                // The RPC reads the user id through UserUtils rather than from the parsed bean,
                // and passes no callback.
                RfSBridgePlugin.getInstance().activeRpc("EventLogin", UserUtils.getMyUserId(), null);

                // Only a MainActivity host is re-initialised; other hosts keep running with the
                // newly saved data.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).init();
                }

            } else {
                // New users get only user info and id. The sort-type push, the stack pop and the
                // EventLogin RPC are left out on this path.
                RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushUserInfo();
                RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushMyUserId();
                ShareFileUtils.setBoolean("isNewUser", true);
            }
        }
    }

    /**
     * Opens the fixed terms page in the in-app WebView with needSecurityCheck set to false. It
     * expects no result back.
     */
    public static void gotoAgreementActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://www.app.example/termandconditions");
            bundle.putBoolean("needSecurityCheck", false);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the fixed phone-support page in the WebView. Unlike the terms page, it sets no
     * needSecurityCheck extra.
     */
    public static void gotoHelpWebViewActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://www.app.example/support/phone");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens a fixed rules page in the WebView. Its setup matches the pay page below except for the
     * URL.
     */
    public static void gotoLiveCPRulesWebViewActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://s.app.example/c/33Lb5w?id=162");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens a fixed pay-information page in the WebView. No result is expected back.
     */
    public static void gotoLiveCPPayWebViewActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://s.app.example/c/33Lb5w?id=161");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Passes the caller's URL to the WebView as is, with no check; a null url becomes a null "url"
     * extra.
     */
    public static void gotoLiveWebViewActivity(Activity activity, String url) {
        if (activity != null) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Saves the profile fields and pops Flutter to its root. It then pushes user info, tears down
     * a MainActivity host's Flutter view, restarts MainActivity as the only task and finishes the
     * caller.
     */
    public static void gotoMainActivity(Activity activity, String json) {
        L.d("gotoMainActivity", " json : " + json);
        if (activity != null && activity instanceof Activity) {
            SignInUserBean user = GsonUtils.getObject(json, SignInUserBean.class);
            // A payload that fails to parse skips only the saved profile fields. The Flutter sync
            // and the restart still run.
            if (user != null) {
                ShareFileUtils.setString("name", user.nickName);
                ShareFileUtils.setString("thelID", user.userName);
                ShareFileUtils.setString("avatar", user.avatar);
                ShareFileUtils.setString("role_name", user.roleName);
            }

            NewUniversalRouter.sharedInstance.flutterPopToRoot(false);

            RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushUserInfo();
            RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushMyUserId();
            RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushCustomSortType();

            // removeFlutter runs only when the host is itself a MainActivity, before a new
            // MainActivity replaces it.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).removeFlutter();
            }

            Intent intent = new Intent(activity, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the whole back stack, so the new
            // MainActivity is the only activity left. finish() below also closes the caller right
            // away.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("isNew", true);
            intent.putExtra("where_to_go", "ONE");

            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * action must be non-null, since equals is called on it. "hiding" maps to SHOW_MSG_HIDING and
     * "filter" maps to SHOW_NEARBY_FILTER. Any other value opens the Flutter VIP config page with
     * an empty message.
     */
    public static void gotoVipActivity(Activity activity, String action, String action_msg) {
        if (activity != null) {

            Utils.getPageId();
            String showMsg = "";
            if (action.equals("hiding")) {
                showMsg = VipConfigActivity.SHOW_MSG_HIDING;
            } else if (action.equals("filter")) {
                showMsg = VipConfigActivity.SHOW_NEARBY_FILTER;
            }
            // Navigation goes through the Flutter router; the activity serves only as the null
            // guard.
            FlutterRouterConfig.Companion.gotoVipConfig(showMsg);
        }
    }

    /**
     * The activity only gates the call; the level page opens through the Flutter router.
     */
    public static void gotoLevelActivity(Activity activity) {
        if (activity != null) {
            FlutterRouterConfig.Companion.gotoMyLevelPage();
        }
    }

    /**
     * Opens RelationshipActivity with type 2 and tags the source as "my" with the current page id.
     */
    public static void gotoFansActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, RelationshipActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("from_page", "my");
            intent.putExtra("from_page_id", Utils.getPageId());
            activity.startActivity(intent);
        }
    }

    /**
     * Opens RelationshipActivity with type 0 and no source extras.
     */
    public static void gotoFollowActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, RelationshipActivity.class);
            intent.putExtra("type", 0);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the winks list for userId, tagged with the "my" source and the current page id.
     */
    public static void gotoWinkActivity(Activity activity, String userId) {
        if (activity != null && activity instanceof Activity) {
            Intent intent = new Intent(activity, UserInfoWinksActivity.class);
            intent.putExtra("from_page", "my");
            intent.putExtra("from_page_id", Utils.getPageId());
            intent.putExtra("userId", userId);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the QR scanner only after the camera compliance dialog reports a grant. Denial and the
     * settings path do nothing.
     */
    public static void gotoScanQRActivity(Activity activity) {
        if (activity != null) {
            ComplianceDialogDelegate.getInstance().showDialog(ComplianceDialogDelegate.PermissionEnum.CAMERA, activity, new PermissionUtil.PermissionCallback() {
                @Override
                public void granted() {
                    Intent intent = new Intent(activity, QRActivity.class);
                    activity.startActivity(intent);
                }

                @Override
                public void denied() {

                }

                @Override
                public void gotoSetting() {

                }
            });
        }
    }

    /**
     * Attaches the callback on a Flutter host, then opens the Flutter profile edit page through
     * the router. The intro text and type are not forwarded to it.
     */
    public static void gotoEditIntroActivity(Activity activity, String introText, String introType, OnActivityResultCallback onActivityResultCallback) {
        if (activity != null) {
            if(activity instanceof NewRelaBoostFlutterActivity) {
                ((NewRelaBoostFlutterActivity) activity).setOnActivityResultCallback(onActivityResultCallback);
            }
            FlutterRouterConfig.Companion.gotoEditUserinfoPage();
        }
    }

    public static void gotoMyRelationshipActivity(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, MyCircleActivity.class));
        }
    }

    /**
     * Opens the coin recharge screen with no extras and no result handling.
     */
    public static void gotoRechargeGoldActivity(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, MySoftMoneyActivity.class));
        }
    }

    /**
     * Opens the wallet screen tagged with the "my" source and the current page id.
     */
    public static void gotoMyWalletActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, MyWalletActivity.class);
            intent.putExtra("from_page", "my");
            intent.putExtra("from_page_id", Utils.getPageId());
            activity.startActivity(intent);
        }
    }

    public static void gotoSettingActivity(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, SettingActivity.class));
        }
    }

    /**
     * This WebView launch passes a "site" key of "help" instead of a "url" extra.
     */
    public static void gotoCustomerServiceActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("site", "help");
            activity.startActivity(intent);
        }
    }

    /**
     * Uses the application context for the store redirect; the activity is checked only for null.
     */
    public static void gotoDirectToAppActivity(Activity activity) {
        if (activity != null) {
            ViewUtils.directToAppStore(TheLApp.getContext());
        }
    }

    /**
     * Opens the system details page for this app's package with request code 10136, so a Flutter
     * host's callback can react when the user returns.
     */
    public static void gotoSystemLocationSetting(Activity activity, OnActivityResultCallback onActivityResultCallback) {
        if (activity != null) {
            if(activity instanceof NewRelaBoostFlutterActivity) {
                ((NewRelaBoostFlutterActivity) activity).setOnActivityResultCallback(onActivityResultCallback);
            }
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, 10136);
        }
    }

    /**
     * Reads the stored "cell" value. When a phone is present, it answers the callback with
     * {"binded":"1"}. Otherwise it opens LoginRegisterActivity with arguments 2 and false and
     * returns without calling the callback.
     */
    public static void isBindPhone(Activity activity, RfSResultCallback callback) {
        if (activity != null) {
            String binded;
            String cell = ShareFileUtils.getString("cell", "");
            // The literal text "null" counts as no phone, just like an empty string.
            if (!TextUtils.isEmpty(cell) && !"null".equals(cell)) {
                binded = "1";
            } else {
                LoginRegisterActivity.startActivity(activity, 2, false);
                binded = "0";
            }
            if(binded.equals("1")){
                callback.onResult("{\"binded\":\"" + binded + "\"}");
            }
        }
    }

    /**
     * Opens the moment permission screen at the given position, with request code 1032 and the
     * callback attached on a Flutter host.
     */
    public static void gotoSharePermissionActivity(Activity activity, int where, OnActivityResultCallback onActivityResultCallback) {
        if (activity != null) {
            if(activity instanceof NewRelaBoostFlutterActivity) {
                ((NewRelaBoostFlutterActivity) activity).setOnActivityResultCallback(onActivityResultCallback);
            }
            Intent intent = new Intent(activity, MomentPermissionActivity.class);
            intent.putExtra("position", where);
            activity.startActivityForResult(intent, 1032);
        }
    }

    /**
     * After a storage grant, it acts only when UserUtils reports a verified phone. It then marks
     * the per-user release flag and fetches circle data. If no partner request is in status 1, it
     * offers a dialog that leads to MyCircleActivity.
     */
    public static void gotoReleaseLoveActivity(Activity activity, RfSResultCallback callback) {
        L.d(TAG, " gotoReleaseLoveActivity ");
        if (activity != null) {
            ComplianceDialogDelegate.getInstance().showDialog(ComplianceDialogDelegate.PermissionEnum.STORAGE, activity, new PermissionUtil.PermissionCallback() {
                @Override
                public void granted() {
                    L.d(TAG, " gotoReleaseLoveActivity granted " + UserUtils.isVerifyCell());
                    if (UserUtils.isVerifyCell()) {
                        // The key is the user id followed by "_is_release_moment", so each account
                        // on the device has its own flag; for example, user 42 gets
                        // "42_is_release_moment".
                        ShareFileUtils.setBoolean(Utils.getMyUserId() + "_is_release_moment", true);
                        // The fetch runs on the IO scheduler, and results are observed on the main
                        // thread so the dialog can be shown directly in onNext. onBackpressureDrop
                        // discards items that arrive faster than they are consumed.
                        RequestBusiness.getInstance().getMyCircleData().onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new InterceptorSubscribe<MyCircleFriendListBean>() {
                                    @Override
                                    public void onNext(MyCircleFriendListBean bean) {
                                        super.onNext(bean);
                                        L.d(TAG, " gotoReleaseLoveActivity onNext " + bean);
                                        if (bean != null && bean.data != null && bean.data.paternerd != null) {
                                            // Only requestStatus 1 ends the flow silently. A
                                            // missing partner, missing data or any other status,
                                            // for example 0, falls through to the dialog.
                                            if (1 == bean.data.paternerd.requestStatus) {
                                                return;
                                            }
                                        }
                                        // The dialog is anchored to the activity that
                                        // NewFlutterBoost reports as current, not to the activity
                                        // passed in.
                                        DialogUtil.showConfirmDialog(NewFlutterBoost.instance().currentActivity(), "", TheLApp.getContext().getString(R.string.have_no_lover),
                                                TheLApp.getContext().getString(R.string.bind_lover), TheLApp.getContext().getString(R.string.info_no), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(TheLApp.getContext(), MyCircleActivity.class);
                                                        // The application context is not an Activity, so
                                                        // Android requires FLAG_ACTIVITY_NEW_TASK to start
                                                        // an activity from it.
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        TheLApp.getContext().startActivity(intent);
                                                        dialog.cancel();
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        // Failures are only logged after the base handling, so the
                                        // user sees no dialog when the fetch fails.
                                        super.onError(t);
                                        L.d(TAG, " gotoReleaseLoveActivity onError " + t.getMessage());
                                    }
                                });
                    }
                }

                @Override
                public void denied() {
                    L.d(TAG, " gotoReleaseLoveActivity denied ");
                }

                @Override
                public void gotoSetting() {
                    L.d(TAG, " gotoReleaseLoveActivity gotoSetting ");
                }
            });

        }
    }

    /**
     * Opens SettingsActivity with pageType 3.
     */
    public static void gotoPushSettingsActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, SettingsActivity.class);
            intent.putExtra("pageType", 3);
            activity.startActivity(intent);
        }
    }

    /**
     * Shows a cancelable action sheet with one item. Tapping it opens the system location settings
     * with request code 10137.
     */
    public static void openGPSSetting(Activity activity, OnActivityResultCallback onActivityResultCallback) {
        if (activity != null && activity instanceof MainActivity || activity instanceof NewRelaBoostFlutterActivity) {
            new ActionSheetDialog(activity).builder().setTitle(StringUtils.getString(R.string.open_gps))
                    .setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(StringUtils.getString(R.string.info_set), ActionSheetDialog.SheetItemColor.BLACK,
                    which -> {
                        try {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Both the direct path and the fallback use 10137, so the host sees
                            // the same request code whichever screen opened.
                            activity.startActivityForResult(intent, 10137);
                        } catch (Exception e) {
                            // Fall back to the app's details page when location settings can't be opened
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivityForResult(intent, 10137);
                        }
                    }).show();
        }
    }

    public static void shareToChannel(Activity activity, RfSRpcRecommend.RfS_ActionsRecommend.Actions channel, String json, OnActivityResultCallback onActivityResultCallback) {
        L.d("demo", "shareToChannel json:" + json + " action:" + channel);
        // Unlike most methods here, this one has no null check on activity before it registers the
        // callback.
        if(activity instanceof NewRelaBoostFlutterActivity) {
            ((NewRelaBoostFlutterActivity) activity).setOnActivityResultCallback(onActivityResultCallback);
        }
        // json must parse to a model whose recommendedType is set, because the log line
        // dereferences it straight away.
        RecommendedModel recommendedModel = GsonUtils.getObject(json, RecommendedModel.class);
        NativeLog.log(TheLApp.getContext(),"BridgeUtils", "shareToChannel " + channel + " type:" + recommendedModel.recommendedType);
        recommendedModel.recommendedType.equals("user");
    }

    /**
     * Appends rela_webview_share with "&" when the URL already has a query and with "?" otherwise.
     * For example, "/p?a=1" with "42" gives "/p?a=1&rela_webview_share=42", and "/p" gives
     * "/p?rela_webview_share=42". sourceUrl must be non-null, and userId is not encoded.
     */
    private static String getWebnewurl(String sourceUrl, String userId) {
        String url = "";
        if (sourceUrl.contains("?")) {
            url = sourceUrl + "&rela_webview_share=" + userId;
        } else {
            url = sourceUrl + "?rela_webview_share=" + userId;
        }
        return url;
    }

    /**
     * The shareUserId value already holds "&page_id=" and "&page=share_page", so one append adds
     * three parameters. With stored id "7" and page id X, "/p" becomes
     * "/p?shareUserId=7&page_id=X&page=share_page". A missing stored id leaves shareUserId empty.
     */
    private static String getNewUrl(String sourceUrl) {
        String newId = ShareFileUtils.getString("id", "") + "&page_id=" + Utils.getPageId() + "&page=share_page" + "";
        String url = "";
        if (sourceUrl.contains("?")) {
            url = sourceUrl + "&shareUserId=" + newId;
        } else {
            url = sourceUrl + "?shareUserId=" + newId;
        }
        return url;
    }

    public static void gotoPosterActivity(Activity activity, String json, OnActivityResultCallback onActivityResultCallback) {
        if (activity != null) {
            if(activity instanceof NewRelaBoostFlutterActivity) {
                ((NewRelaBoostFlutterActivity) activity).setOnActivityResultCallback(onActivityResultCallback);
            }
            // json must parse to a model with a recommendedType, since it is dereferenced on the
            // next line.
            RecommendedModel recommendedModel = GsonUtils.getObject(json, RecommendedModel.class);
            recommendedModel.recommendedType.equals("user");
        }
    }

    /**
     * A null URL returns before the permission prompt. Otherwise, after storage permission is
     * granted, the image is loaded as a bitmap and saved with an "ID:" watermark (none when rela_id
     * is null) into the camera directory. A toast reports the outcome.
     */
    public static void downloadPic(Activity activity, String rela_id, String imageUrl) {
        NativeLog.log(TheLApp.getContext(),"BridgeUtils","downloadPic " + rela_id + " " + imageUrl);

        if(imageUrl == null){
            return;
        }
        ComplianceDialogDelegate.getInstance().showDialog(ComplianceDialogDelegate.PermissionEnum.STORAGE, activity, new PermissionUtil.PermissionCallback() {
            @Override
            public void granted() {
                // Glide is bound to the application context, so the load follows the application's
                // lifecycle rather than any activity's. submit() starts the load without a view
                // target.
                Glide.with(TheLApp.getContext())
                        .asBitmap()
                        .load(imageUrl)
                        .addListener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                NativeLog.log(TheLApp.getContext(),"BridgeUtils", "downloadPic onFailureImpl" + imageUrl);
                                // Glide may report from a background thread, so the toast is
                                // posted to the main looper.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    // A failed load whose path contains "/storage/emulated/" is
                                    // treated as a file already on the device and gets its own
                                    // toast instead of the failure message.
                                    if (imageUrl.contains("/storage/emulated/")) {
                                        DialogUtil.showToastShort(TheLApp.getContext(), "本地图片，无需下载");
                                    } else {
                                        DialogUtil.showToastShort(TheLApp.getContext(),TheLApp.getContext().getString(R.string.download_pic_failed));
                                    }
                                });
                                // Returning false leaves Glide's normal failure handling in place.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                boolean result;
                                if (bitmap != null) {
                                    try {
                                        File cameraDir = new File(FileHelper.getInstance().getCameraDir());
                                        if (!cameraDir.exists()) {
                                            // mkdir creates only the last directory level, so the
                                            // parent of the camera directory must already exist.
                                            cameraDir.mkdir();
                                        }
                                        // The file name is the current time in milliseconds
                                        // followed by ".jpg", so saves made in different
                                        // milliseconds never share a name.
                                        String mFileName = System.currentTimeMillis() + ".jpg";
                                        File mediaFile = new File(cameraDir, mFileName);
                                        Bitmap.Config config = bitmap.getConfig();
                                        // The watermark is drawn on a mutable copy made with the
                                        // same config, rather than on the bitmap Glide handed
                                        // over.
                                        bitmap = bitmap.copy(config, true);
                                        if (rela_id != null) {
                                            bitmap = ImageUtils.createWatermark(TheLApp.getContext(), bitmap, "ID:" + rela_id, R.mipmap.app_logo_image_watermark);
                                        }
                                        // The image is written at quality 100.
                                        ImageUtils.savePic(bitmap, mediaFile.getPath(), 100);
                                        // The media-scan broadcast registers the new file, so
                                        // gallery apps can list it.
                                        Intent intent = new Intent(
                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        Uri uri = Uri.fromFile(mediaFile);
                                        intent.setData(uri);
                                        TheLApp.getContext().sendBroadcast(intent);
                                        result = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        NativeLog.log(TheLApp.getContext(),"BridgeUtils", "downloadPic onNewResultImpl error", e);
                                        result = false;
                                    }
                                } else {
                                    NativeLog.log(TheLApp.getContext(),"BridgeUtils", "downloadPic onNewResultImpl bitmap:" + bitmap);
                                    result = false;
                                }
                                // The result is copied to a final variable so the Runnable below
                                // can read it.
                                final boolean finalResult = result;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalResult) {
                                            DialogUtil.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.poster_download_success));
                                        } else {
                                            DialogUtil.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.download_pic_failed));
                                        }
                                    }
                                });
                                // Returning false lets Glide still deliver the bitmap to the
                                // target created by submit().
                                return false;
                            }


                        }).submit();
            }

            @Override
            public void denied() {

            }

            @Override
            public void gotoSetting() {

            }
        });

    }

    public static void gotoInviteFriendActivity(Activity activity, SharePosterBean bean) {
    }
}
