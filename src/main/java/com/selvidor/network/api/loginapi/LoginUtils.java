/*
 * Static login helpers. One decides whether a signed-in account still lacks profile data. The
 * others build the form-parameter maps for sign-in and for binding a phone number after a
 * third-party login. Both builders always add mobid "20" and store every required argument even
 * when it is null, while optional values are added only when non-empty.
 */
package com.selvidor.network.api.loginapi;

import android.text.TextUtils;

import com.selvidor.network.api.loginapi.bean.SignInUserBean;

import java.util.HashMap;

public class LoginUtils {
    /**
     * Returns true for a null bean, or when any of nickName, avatar or userName is null or empty.
     * A bean with all three set, for example userName "a", gives false.
     */
    public static boolean isNewUser(SignInUserBean signInUserBean) {
        if (signInUserBean == null) {
            return true;
        } else if (TextUtils.isEmpty(signInUserBean.nickName) || TextUtils.isEmpty(signInUserBean.avatar) || TextUtils.isEmpty(signInUserBean.userName)) {
            return true;
        } else {
            return false;
        }
    }

    public static HashMap<String, String> getSignInParameterMap(String type, String email, String password, String cell, String zone, String code, String nonce,
            String smsRequestId, String avatar, String nickName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("email", email);
        params.put("password", password);
        params.put("cell", cell);
        params.put("zone", zone);
        params.put("code", code);
        // nonce is sent as snsId and smsRequestId as snsToken, so the parameter names do not match
        // the keys.
        params.put("snsId", nonce);
        params.put("snsToken", smsRequestId);
        params.put("mobid", "20");
        // 第三方登陆时
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickName", nickName);
        }
        return params;
    }

    public static HashMap<String, String> rebindMap(String type, String cell, String zone, String code, String nonce,
                                                    String key, String smsRequestId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("cell", cell);
        params.put("zone", zone);
        params.put("code", code);
        params.put("snsId", nonce);
        params.put("mobid", "20");
        // Here key, not smsRequestId, fills snsToken, and smsRequestId gets its own key.
        params.put("snsToken", key);
        if(!TextUtils.isEmpty(smsRequestId))
            params.put("smsRequestId", smsRequestId);
        return params;
    }
}
