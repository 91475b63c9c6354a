/*
 * Entry screen for deep links. When it is launched with the extra type set to scheme, it parses
 * the query extra into a map and dispatches on the authority extra to a Flutter route, a native
 * activity, a tab switch or customer service. Most handled branches return right after navigating,
 * and only the tab switch also finishes this activity. Otherwise the activity stays open until
 * onResume finishes it on its second call, when the user comes back to it.
 */
package com.selvidor.modules.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvidor.base.BaseActivity;
import com.selvidor.flutter.bridge.FlutterRouterConfig;
import com.selvidor.modules.main.me.aboutMe.BuyVipActivity;
import com.selvidor.modules.main.me.aboutMe.MatchActivity;
import com.selvidor.modules.main.me.aboutMe.StickerPackDetailActivity;
import com.selvidor.utils.L;
import com.selvidor.utils.Utils;

import java.util.HashMap;

import me.rela.rf_s_bridge.new_router.NewUniversalRouter;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";

    /**
     * False until the first onResume; any later onResume means the user returned from the opened
     * page, so the activity closes.
     */
    private boolean isJumpToNextPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatusBar();

        final Intent data = getIntent();
        if (data != null) {
            String type = data.getStringExtra("type");
            // Intents without type scheme skip all routing, and only the resume logic applies.
            if (!TextUtils.isEmpty(type) && type.equals("scheme")) {

                String authority = data.getStringExtra("authority");
                // A missing query gives an empty map, so lookups below return null rather than
                // throwing.
                HashMap<String, String> resolvePathMap = resolvePath(data.getStringExtra("query"));

                L.d(TAG, "onCreate authority:" + authority + " params:" + resolvePathMap);

                if ("com.topic".equals(authority)) {
                    String moment_id = resolvePathMap.get("momentId");
                    // 跳转至帖子详情
                    FlutterRouterConfig.Companion.gotoThemeDetails(moment_id);
                    return;
                } else if ("com.topicreply".equals(authority)) {
                    // 跳转至帖子阅读页
                    FlutterRouterConfig.Companion.gotoTopicReply(resolvePathMap.get("momentId"));
                    return;
                } else if ("com.belvivo.main".equals(authority)) {
                    String tab = resolvePathMap.get("tab");
                    // A missing or empty tab defaults to 0.
                    if (TextUtils.isEmpty(tab)) {
                        tab = "0";
                    }
                    // Built by concatenation; for example, tab=2 gives {"type": "tabSwitch",
                    // "tabIndex":"2"}.
                    String params = "{\"type\": \"tabSwitch\", \"tabIndex\":\"" + tab + "\"}";
                    NewUniversalRouter.sharedInstance.switchTo(tab, params);
                    // The only branch that finishes the activity itself.
                    finish();
                    return;
                } else if ("com.user".equals(authority)) {
                    // 个人主页
                    if (!TextUtils.isEmpty(resolvePathMap.get("userId"))) {
                        // Without a userId, control falls to the end of onCreate without
                        // navigating, and the same holds for the other id checks below.
                        FlutterRouterConfig.Companion.gotoUserInfo(resolvePathMap.get("userId"));
                        return;
                    }
                } else if ("com.moment".equals(authority)) {
                    // 帖子详情
                    if (!TextUtils.isEmpty(resolvePathMap.get("momentId"))) {
                        FlutterRouterConfig.Companion.gotoMomentDetails(resolvePathMap.get("momentId"));
                        return;
                    }
                } else if ("com.writetopic".equals(authority)) {
                    //发帖
                } else if ("com.tag".equals(authority)) {
                    if (!TextUtils.isEmpty(resolvePathMap.get("tagName"))) {
                        FlutterRouterConfig.Companion.gotoTagDetails(-1, resolvePathMap.get("tagName"));
                        return;
                    }
                } else if ("path.topicDetail".equals(authority) || "path.topicdetail".equals(authority)) {// 兼容小写
                    // 话题详情
                    String topicId = resolvePathMap.get("topicId");
                    if (!TextUtils.isEmpty(topicId)) {
                        FlutterRouterConfig.Companion.gotoTopicDetails(topicId);
                        return;
                    }
                } else if ("com.emoji_config".equals(authority)) {
                    String emojiId = resolvePathMap.get("emojiId");
                    if (!TextUtils.isEmpty(emojiId)) {
                        Intent intent = new Intent(this, StickerPackDetailActivity.class);
                        // emojiId must be a decimal number; any other value is logged and the
                        // link is ignored.
                        try {
                            intent.putExtra("id", Long.valueOf(emojiId));
                        } catch (NumberFormatException e) {
                            L.d(TAG, "onCreate invalid emojiId:" + emojiId);
                            return;
                        }
                        startActivity(intent);
                        return;
                    }
                } else if ("com.buy.vip".equals(authority)) {
                    Intent intent = new Intent(this, BuyVipActivity.class);
                    startActivity(intent);
                    return;
                } else if ("path.vipServiceView".equals(authority) || "com.vip".equals(authority)) {
                    // Both authorities open the VIP config route with an empty argument.
                    FlutterRouterConfig.Companion.gotoVipConfig("");
                    return;
                } else if ("com.customerService".equals(authority)) {
                    // Same action as the com.support branch below.
                    Utils.gotoUDesk();
                    return;
                } else if ("com.video".equals(authority)) {
                    // 视频详情
                    return;
                } else if ("com.support".equals(authority)) {
                    Utils.gotoUDesk();
                    return;
                } else if ("com.live".equals(authority)) {
                    // 直播间
                } else if ("com.match".equals(authority)) {
                    Intent intent = new Intent(this, MatchActivity.class);
                    startActivity(intent);
                    return;
                } else if ("com.nearbyPeople".equals(authority)) {
                    final String addressTitle = resolvePathMap.get("addressTitle");
                    final String secondLng = resolvePathMap.get("secondLng");
                    final String secondLat = resolvePathMap.get("secondLat");
                    // Coordinates go on as the raw query strings; this branch has no return, but
                    // it is the last step of onCreate.
                    FlutterRouterConfig.Companion.gotoNearbyPeople(addressTitle, secondLng,secondLat);

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first onResume after creation only sets the flag, and the second one finishes.
        if (isJumpToNextPage) {
            L.d(TAG, " onResume finish activity");
            finish();
        }

        isJumpToNextPage = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isStatusBarTranslucent() {
        // Opts out of the translucent status bar, unlike WelcomeActivity.
        return false;
    }

    /**
     * 解析路径参数
     */
    private HashMap<String, String> resolvePath(String query) {
        // Splits on & and then on =. For example, a=1&b&c=x=y gives a=1 and c=x: b has no value
        // and is skipped, and anything after a second = is dropped. Values are not URL-decoded,
        // and a repeated key keeps its last value.
        HashMap<String, String> result = new HashMap<String, String>();
        if (!TextUtils.isEmpty(query)) {
            String[] pairs = query.split("&");

            for (int i = 0; i < pairs.length; i++) {
                String[] keyValue = pairs[i].split("=");
                // 跳过没有值的参数
                if (keyValue.length > 1) {
                    result.put(keyValue[0], keyValue[1]);
                }
            }
        }

        return result;
    }

}
