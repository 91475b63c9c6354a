/*
 * Receives WeChat SDK answers: onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp, and the screen closes when the intent is
 * not such an answer. onResp sorts auth answers from share answers and finishes right away. A
 * successful auth starts a background thread that makes two HTTP GETs, one exchanging the code for
 * a token and then a profile read, and sends the result as a broadcast. The only shared state is
 * the lazily created static OkHttpClient used by every request.
 */
package com.selvidor.global.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selvidor.constants.TheLConstants;
import com.selvidor.utils.L;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The screen WeChat answers to (<applicationId>.wxapi.WXEntryActivity). An auth answer with state
 * "thel_login" becomes the broadcast com.selvidor.wx.login.succeed (or .cancel), with "thel_link"
 * com.selvidor.link.wx.succeed; both carry openid, access_token, unionid, nickName, avatar and sex,
 * fetched from WeChat with the auth code. A share answer becomes com.selvidor.wx.share.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /** The secret WeChat issues together with TheLConstants.WX_APP_ID. */
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    private static final String WX_API = "https://api.weixin.qq.com/sns/";
    /**
     * Static, so one client serves every instance and thread; it is created on first use inside
     * get under the class lock.
     */
    private static OkHttpClient client;
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, TheLConstants.WX_APP_ID, false);
        // handleIntent returns false when the intent is not a WeChat answer, and this screen has
        // nothing else to show.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent returns the newest answer rather than the one
        // that started the screen.
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        L.d(TAG, "onResp type " + resp.getType() + " errCode " + resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // Any other state, null included, is treated as a login.
            boolean link = "thel_link".equals(auth.state);
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Passes the application context because the activity finishes right after this
                // call while the thread keeps running.
                fetchUser(getApplicationContext(), auth.code, link);
            } else if (!link) {
                send(this, new Intent("com.selvidor.wx.login.cancel"));
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            send(this, new Intent("com.selvidor.wx.share")
                    .putExtra("result", resp.errCode == BaseResp.ErrCode.ERR_OK ? "succeed" : "failed"));
        }
        // Finishes in every case; the screen never shows anything itself.
        finish();
    }

    /** Trades the auth code for a token, reads the WeChat profile and broadcasts it. */
    private static void fetchUser(Context context, String code, boolean link) {
        // The network work runs on its own thread because Android forbids network calls on the
        // main thread.
        new Thread(() -> {
            Intent result;
            try {
                JSONObject token = get(WX_API + "oauth2/access_token?appid=" + TheLConstants.WX_APP_ID
                        + "&secret=" + WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code");
                String accessToken = token.optString("access_token");
                String openid = token.optString("openid");
                // optString yields "" for a missing key, so an error reply without a token lands
                // in the catch, carrying the reply text.
                if (accessToken.isEmpty() || openid.isEmpty()) {
                    throw new IOException(token.toString());
                }
                JSONObject user = get(WX_API + "userinfo?access_token=" + accessToken + "&openid=" + openid);
                result = new Intent(link ? "com.selvidor.link.wx.succeed" : "com.selvidor.wx.login.succeed")
                        .putExtra("openid", openid)
                        .putExtra("access_token", accessToken)
                        .putExtra("unionid", user.optString("unionid", token.optString("unionid")))
                        .putExtra("nickName", user.optString("nickname"))
                        .putExtra("avatar", user.optString("headimgurl"))
                        .putExtra("sex", user.optInt("sex", 2));
            } catch (Exception e) {
                // Any failure here (network error, a body that is not JSON, or no token) is
                // logged. A login then gets the cancel broadcast, and a link sends nothing.
                L.d(TAG, "wechat token failed " + e);
                if (link) {
                    return;
                }
                result = new Intent("com.selvidor.wx.login.cancel");
            }
            send(context, result);
        }, TAG).start();
    }

    private static JSONObject get(String url) throws Exception {
        // The lock only guards creating the client; the calls themselves run outside it.
        synchronized (WXEntryActivity.class) {
            if (client == null) {
                client = new OkHttpClient();
            }
        }
        // try-with-resources closes the response, which frees its connection even when parsing
        // throws.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    private static void send(Context context, Intent intent) {
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
