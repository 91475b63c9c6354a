/*
 * Decides where the app goes once a sign-in response arrives. Both callbacks return on a null
 * result and show the response's errdesc when it carries no data; otherwise they save the user
 * data through ShareFileUtils. loginCallback then opens profile setup for a new user, or, for a
 * returning user, marks the login done and notifies the bridge. emailLoginCallback marks the login
 * done, then opens either the phone step or the main screen, as noBindPhone decides from the
 * stored cell number.
 */
package com.selvidor.modules.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selvidor.R;
import com.selvidor.flutter.bridge.RfSBridgeHandlerFactory;
import com.selvidor.modules.login.init_info.InitUserInfoActivity;
import com.selvidor.modules.login.login_register.LoginRegisterActivity;
import com.selvidor.modules.main.MainActivity;
import com.selvidor.network.api.loginapi.bean.SignInBean;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.SharedPrefUtils;
import com.selvidor.utils.UserUtils;

import me.rela.rf_s_bridge.RfSBridgePlugin;

/**
 * 登录方式，如果用户新建点击登录，没有验证手机号，就进行手机号注册
 */
public class LoginEventManager {
    /**
     * 第三方登录返回的结果
     */
    public static void loginCallback(Context context, SignInBean result) {
        if (result == null || context == null) {
            return;
        }
        if (result.data == null) {
            Toast.makeText(context, result.errdesc, Toast.LENGTH_SHORT).show();
            return;
        }

        // A new user gets their data saved and a zero stored under the per-user init_circle_page
        // key, but has_logged is not set. The whole SignInBean is passed to InitUserInfoActivity
        // as the user_bean extra.
        if (result.data.user.isNewUser()) {
            ShareFileUtils.saveUserData(result);
            SharedPrefUtils.setInt("thel_cache", "init_circle_page_" + result.data.user.id, 0);
            //新用户
            Intent intent = new Intent(context, InitUserInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_bean", result);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            ShareFileUtils.saveUserData(result);
            ShareFileUtils.setBoolean("has_logged", true);//表示完成登录
            //老用户登录成功
            Toast.makeText(context, context.getString(R.string.login_activity_success), Toast.LENGTH_SHORT).show();
            // After the data is stored, the user info, user id and sort type are pushed over the
            // bridge. Then an EventLogin call carries the stored user id.
            RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushUserInfo();
            RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushMyUserId();
            RfSBridgeHandlerFactory.getInstance().getFlutterPushImpl().pushCustomSortType();
            RfSBridgePlugin.getInstance().activeRpc("EventLogin",UserUtils.getMyUserId(), null);
        }
    }

    public static void emailLoginCallback(Context context, SignInBean result) {
        if (result == null) {
            return;
        }
        if (result.data == null) {
            Toast.makeText(context, result.errdesc, Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("wxlogin", result.data.user.toString());
        ShareFileUtils.setBoolean("has_logged", true);


        ShareFileUtils.saveUserData(result);

        Toast.makeText(context, context.getString(R.string.login_activity_success), Toast.LENGTH_SHORT).show();
        if (noBindPhone()) {//如果从未绑定过手机，就进行手机号登录
            LoginRegisterActivity.startActivity(context, 3, false);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            // CLEAR_TASK together with NEW_TASK drops every activity in the current task, so
            // pressing back from MainActivity does not return to the login screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("where_to_go", "ONE");
            context.startActivity(intent);
        }
    }

    public static boolean noBindPhone() {
        String phoneNumber = ShareFileUtils.getString("cell", "");
        return TextUtils.isEmpty(phoneNumber) || "null".equals(phoneNumber);
    }
}
