/*
 * Reads the logged-in user's profile, VIP and permission values from ShareFileUtils preferences,
 * and derives login state, display strings and a JSON summary from them. Getters return "" or 0
 * when nothing is stored. It also formats height and weight by the stored unit setting, turns a
 * comma-separated role-id list into role names from a string array, and reads AB config flags. A
 * backpack marker is stored under a key equal to the user id.
 */
package com.selvidor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.config.AbConfigManager;
import com.selvidor.constants.TheLConstants;
import com.selvidor.modules.login.login_register.LoginRegisterActivity;
import com.selvidor.modules.main.me.bean.RoleBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 业务相关的用户信息
 */
public class UserUtils {

    /**
     * 验证用户是否已经登录
     *
     * @return
     */
    public static boolean isLogin() {
        // Both the key and the id must be non-empty, so a stored key without an id counts as
        // logged out.
        return !TextUtils.isEmpty(getUserKey()) && !TextUtils.isEmpty(getMyUserId());
    }

    public static boolean isAgreePrivacyPolice() {
        // Defaults to false when nothing was ever stored.
        return ShareFileUtils.getBoolean("is_agree_privacy_policy", false);
    }

    /**
     * @param features
     * @return true-隐藏；false-不隐藏
     */
    public static boolean isHiddenFeatures(String features) {
        // contains is a substring test, so a stored "live_gift" matches features "live". A null
        // features throws inside the try and ends as false.
        try {
            String hiddenFeatures = SharedPrefUtils.getString("thel_abconfig_cache", "hidden_features", "");
            if (!TextUtils.isEmpty(hiddenFeatures)) return hiddenFeatures.contains(features);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String toJsonString() {
        String userinfoStr = "";
        try {
            Map<String, String> map = new HashMap<>();
            // When logged out the map stays empty. relaId is filled from the "name" preference,
            // and livePerm is the permission number as a string.
            if (isLogin()) {
                map.put("userId", getMyUserId());
                map.put("relaId", getUserName());
                map.put("userAvatar", getUserAvatar());
                map.put("userLevel", getUserLevel());
                map.put("livePerm", getPerm() + "");
            }
            userinfoStr = GsonUtils.mapToJson(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userinfoStr;
    }

    /**
     * 验证用户是否已经验证手机号码
     */
    public static boolean isVerifyCell() {
        String phoneNum = ShareFileUtils.getString("cell", "");
        // Only the language is compared ("zh"), so any Chinese locale matches. An empty or literal
        // "null" phone opens LoginRegisterActivity in mode 3 and returns false. Every other locale
        // returns true without a check.
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) && (TextUtils.isEmpty(phoneNum) || "null".equals(phoneNum))) {// 简体中文环境下强制验证手机
            // 打开验证手机号页面
            LoginRegisterActivity.startActivity(TheLApp.getContext(), 3, false);
            return false;
        }
        return true;
    }

    /**
     * 返回当前登录用户的userId
     *
     * @return
     */
    public static String getMyUserId() {
        return ShareFileUtils.getString("id", "");
    }

    /**
     * 得到用户的key
     *
     * @return
     */
    public static String getUserKey() {
        return ShareFileUtils.getString("key", "");
    }

    /**
     * 得到用户的relaId
     *
     * @return
     */
    public static String getUserName() {
        return ShareFileUtils.getString("name", "");
    }

    /**
     * 得到用户的头像
     *
     * @return
     */
    public static String getUserAvatar() {
        return ShareFileUtils.getString("avatar", "");
    }

    /**
     * 得到用户等级
     *
     * @return
     */
    public static String getUserLevel() {
        return ShareFileUtils.getString("user_level", "");
    }

    public static int getUserVipLevel() {
        return ShareFileUtils.getInt("user_vip_level", 0);
    }

    public static int getVipType() {
        return ShareFileUtils.getInt("vipType", 0);
    }

    /**
     * vipType 1 is VIP only, while 2 or more is both VIP and SVIP, because isSVip needs a value
     * above 1.
     */
    public static boolean isVip() {
        return ShareFileUtils.getInt("vipType", 0) > 0;
    }

    public static boolean isSVip() {
        return ShareFileUtils.getInt("vipType", 0) > 1;
    }

    /**
     * This writes user_vip_level, not vipType, so isVip and isSVip do not change.
     */
    public static void setUserVipLevel(int userVipLevel) {
        ShareFileUtils.setInt("user_vip_level", userVipLevel);
    }

    /**
     * 得到用户昵称
     *
     * @return
     */
    public static String getNickName() {
        // Reads the same "name" key as getUserName.
        return ShareFileUtils.getString("name", "");
    }

    /**
     * 得到用户国家号码
     *
     * @return
     */
    public static String getUserCountryCode() {
        return ShareFileUtils.getString("user_country_code", "");
    }

    /**
     * @return TheL号码
     */
    public static String getTheLId() {
        return ShareFileUtils.getString("thelID", "");
    }

    //得到直播权限
    public static int getPerm() {
        return ShareFileUtils.getInt("perm", 0);
    }

    public static String getRoleName() {
        return ShareFileUtils.getString("role_name", "");
    }

    public static String getCustomSortType() {
        // An unset key counts as true and gives "ai". An explicit false gives "hot".
        boolean showPersonalizedRecommend = ShareFileUtils.getBoolean(TheLConstants.PERSONALIZED_KEY, true);
        if (showPersonalizedRecommend) {
            return "ai";
        } else {
            return "hot";
        }
    }

    public static boolean isNewUser() {
        // Any one of nickname, avatar or role name being empty makes the user count as new.
        if (TextUtils.isEmpty(getNickName()) || TextUtils.isEmpty(getUserAvatar()) || TextUtils.isEmpty(getRoleName())) {
            return true;
        }
        return false;
    }

    public static String getHandW(String weight) {
        // Unit 0 formats in kg and any other value converts with Utils.kgToLbs.
        int weightUnit = ShareFileUtils.getInt("weight_units", 0);

        try {
            if (weightUnit == 0) {
                // intValue truncates, so "65.9" becomes "65 kg". A null or non-numeric value lands
                // in the catch and returns "".
                return Float.valueOf(weight).intValue() + " kg";
            } else {
                return Utils.kgToLbs(weight) + " Lbs";
            }
        } catch (Exception e) {
            return "";
        }

    }

    public static String getHandH(String height) {
        int heightUnit = ShareFileUtils.getInt("height_units", 0);

        try {
            if (heightUnit == 0) {
                return Float.valueOf(height).intValue() + " cm";
            } else {
                return Utils.cmToInches(height) + " Inches";
            }
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Reassigned from resources on every setLookfor call.
     */
    private static ArrayList<String> role_list = new ArrayList<String>();

    public static String setLookfor(String lookfor) {

        Context context = TheLApp.context;
        String[] ans = null;
        // Names in R.array.userinfo_role are picked by RoleBean.listPoi, so listPoi must be a
        // valid index into this array.
        ans = context.getResources().getStringArray(R.array.userinfo_role);
        role_list = new ArrayList<String>(Arrays.asList(ans));

        String text = "";

        if (!TextUtils.isEmpty(lookfor)) {
            try {
                String[] roleStringList = lookfor.split(",");

                StringBuilder sb = new StringBuilder();

                int lookforSize = roleStringList.length;
                boolean isOkLgbt = true;
                ArrayList<Integer> searchPoiLst = new ArrayList<>();

                for (int i = 0; i < lookforSize; i++) {
                    // One non-numeric id throws NumberFormatException. It is caught below, before
                    // text is assigned, so the whole result is "".
                    int roleId = Integer.parseInt(roleStringList[i]);

                    // 角色5、6、7只显示一个，统一按5处理
                    if (roleId == 6 || roleId == 7 || roleId == 5) {
                        if (!isOkLgbt) {
                            continue;
                        } else {
                            isOkLgbt = false;
                            roleId = 5;
                        }
                    }

                    RoleBean bean = ShareFileUtils.getRoleBean(roleId);
                    if (bean != null) {
                        int listPoi = bean.listPoi;
                        if (listPoi == 5) {
                            searchPoiLst.add(listPoi);
                        }
                        // A listPoi outside the array throws, which is caught, and the result is
                        // "".
                        sb.append(role_list.get(listPoi));
                    }

                    if (i != lookforSize - 1) {
                        sb.append(", ");
                    }
                }

                // Removes the ", " left when the last ids were skipped. Example: "1,6,5" gives
                // "role1, role5, ", because 6 is shown as 5 and the final 5 is skipped, and this
                // trims it to "role1, role5".
                if (sb.length() >= 2 && ", ".equals(sb.substring(sb.length() - 2))) {
                    sb.setLength(sb.length() - 2);
                }

                for (int i = 0; i < sb.length(); i++) {
                    if (searchPoiLst.contains(sb.charAt(i))) {
                        sb.deleteCharAt(i);
                    }
                }

                text = sb.toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    public static boolean isSupportBatchForReport() {
        // AB flag that defaults to false when the config lacks it.
        return AbConfigManager.get(TheLApp.getContext()).getBoolValue("use_old_ai_report", false);
    }

    public static boolean isSupportNetWorkReport() {
        // AB flag that defaults to true when the config lacks it.
        return AbConfigManager.get(TheLApp.getContext()).getBoolValue("is_support_net_monitor", true);
    }

    /**
     * 设置背包新增物品是否展示红点
     */
    public static void setBackPackRedItemId(String value) {
        // The key is the user id itself, so each account keeps its own value.
        ShareFileUtils.setString(getMyUserId(), value);
    }

    public static String getBackPackRedItemId() {
        return ShareFileUtils.getString(getMyUserId(), "");
    }
}
