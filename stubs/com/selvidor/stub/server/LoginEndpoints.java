// Part of the API server stand-in (see StubServer): login and onboarding endpoints (email and WeChat sign-in,
// password reset mail, phone and WeChat rebind, profile set-up, upload tokens).
package com.selvidor.stub.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class LoginEndpoints {
    /** Lower-case email -> account; password under data "email.password". */
    private static final Map<String, Account> BY_EMAIL = new ConcurrentHashMap<>();
    /** Lower-case email -> time the last reset mail went out. */
    private static final Map<String, Long> RESET_MAILS = new ConcurrentHashMap<>();
    private static final byte[] UPLOAD_SECRET = new byte[20];

    static {
        new SecureRandom().nextBytes(UPLOAD_SECRET);
    }

    private LoginEndpoints() {
    }

    public static void register(Router router) {
        router.onReset(() -> {
            BY_EMAIL.clear();
            RESET_MAILS.clear();
        });
        router.on("/interface/stay/appSystem!getBackPassword.do", LoginEndpoints::findBackPassword);
        router.onUser("/v1/auth/rebind-newformat", LoginEndpoints::rebind);
        router.onUser("/v2/users/userinfo/init", LoginEndpoints::initUserInfo);
        router.onUser("/v1/qiniu/upload-token", LoginEndpoints::uploadToken);
    }

    /** An account that signs in with email and password (the app can't create one; tests do). */
    public static Account addEmailAccount(String email, String password) {
        Account account = Accounts.create("", "");
        account.data.put("email.password", password);
        BY_EMAIL.put(email.trim().toLowerCase(), account);
        return account;
    }

    /** Sign-in of type "email" (AccountEndpoints's sign-in hands it here). */
    static Object emailSignIn(Call call) {
        String email = call.param("email", "").trim().toLowerCase();
        Account user = BY_EMAIL.get(email);
        if (user == null) {
            return Answer.error("no_such_user", "This email is not registered");
        }
        if (!call.param("password", "").equals(user.data.get("email.password"))) {
            return Answer.error("bad_password", "Wrong password");
        }
        String key = Accounts.signIn(user);
        return Answer.ok(Answer.map("isFirstSignIn", false, "key", key,
                "auth", Answer.map("cell", user.authCell(), "email", email), "user", user.toUserJson()));
    }

    /** The account bound to the WeChat id (SettingsEndpoints.BIND_WX), or null; snsId is "openid,unionid" or the openid. */
    static Account wxAccount(String snsId) {
        String openid = snsId == null ? "" : snsId.split(",")[0].trim();
        for (Account a : Accounts.all()) {
            if (!openid.isEmpty() && openid.equals(a.data.get(SettingsEndpoints.BIND_WX))) {
                return a;
            }
        }
        return null;
    }

    /** Sign-in of type "wx" (AccountEndpoints's sign-in hands it here): the bound account, or a new one bound to the WeChat id. */
    static Object wxSignIn(Call call) {
        String snsId = call.param("snsId", "");
        if (snsId.split(",")[0].trim().isEmpty() || call.param("snsToken", "").isEmpty()) {
            return Answer.error("invalid_sns", "WeChat sign-in failed, please try again");
        }
        Account user = wxAccount(snsId);
        boolean first = user == null;
        if (first) {
            user = Accounts.create("", "");
            user.data.put(SettingsEndpoints.BIND_WX, snsId.split(",")[0].trim());
            user.nickName = call.param("nickName", "");
            user.avatar = call.param("avatar", "");
        }
        String key = Accounts.signIn(user);
        return Answer.ok(Answer.map("isFirstSignIn", first, "key", key,
                "auth", Answer.map("cell", user.authCell(), "wx", user.data.get(SettingsEndpoints.BIND_WX)), "user", user.toUserJson()));
    }

    /** Mails a reset link; once a minute per address at most. */
    private static Object findBackPassword(Call call) {
        String email = call.param("email", "").trim().toLowerCase();
        if (!BY_EMAIL.containsKey(email)) {
            return Answer.error("no_such_user", "This email is not registered");
        }
        long now = System.currentTimeMillis();
        Long last = RESET_MAILS.get(email);
        if (last != null && now - last < 60_000) {
            return Answer.error("29", "The email has already been sent");
        }
        RESET_MAILS.put(email, now);
        return Answer.ok();
    }

    /** Binds a number (after checking its SMS code) or a WeChat id to the signed-in account. */
    private static Object rebind(Call call, Account user) {
        if ("wx".equals(call.param("type"))) {
            String openid = call.param("snsId", "").split(",")[0].trim();
            if (openid.isEmpty() || call.param("snsToken", "").isEmpty()) {
                return rebindError("invalid_sns", "WeChat binding failed, please try again");
            }
            Account owner = wxAccount(openid);
            if (owner != null && owner != user) {
                return rebindError("has_binded_by_others", "This WeChat account is bound to another account");
            }
            user.data.put(SettingsEndpoints.BIND_WX, openid);
            return Answer.ok(Answer.map("adultCheck", 0));
        }
        if (!"cell".equals(call.param("type"))) {
            return rebindError("login_type_unavailable", "This sign-in service is not available");
        }
        String zone = call.param("zone");
        String cell = call.param("cell", "");
        Account owner = Accounts.byCell(zone, cell);
        if (owner != null && owner != user) {
            return rebindError("has_binded_by_others", "This number is bound to another account");
        }
        if (!Accounts.useCode(zone, cell, call.param("code", ""), call.param("smsRequestId"))) {
            return rebindError("invalid_sms_code", "Wrong verification code");
        }
        user.zone = Accounts.zone(zone);
        user.cell = cell;
        // no age check is kept here, so none is asked for
        return Answer.ok(Answer.map("adultCheck", 0));
    }

    /** The app reads data.adultCheck before it looks at code 500 and message. */
    private static Object rebindError(String errcode, String desc) {
        Map<String, Object> m = Answer.error(errcode, desc);
        m.put("code", 500);
        m.put("error_code", errcode);
        m.put("message", desc);
        m.put("data", Answer.map("adultCheck", 0));
        return m;
    }

    /** Profile of a new account; ratio is the share (%) of the profile filled in. */
    private static Object initUserInfo(Call call, Account user) {
        String nickName = call.param("nickName", "").trim();
        String roleName = call.param("roleName", "").trim();
        String avatar = call.param("avatarURL", "").trim();
        String userName = call.param("userName", "").trim().toLowerCase();
        if (nickName.isEmpty() || nickName.length() > 12) {
            return Answer.error("invalid_nickname", "The nickname must have 1 to 12 characters");
        }
        if (roleName.isEmpty()) {
            return Answer.error("invalid_role", "Please choose a role");
        }
        if (userName.isEmpty()) {
            userName = "u" + user.id;
        }
        for (Account a : Accounts.all()) {
            if (a != user && userName.equals(a.userName)) {
                return Answer.error("username_exists", "This user name is taken");
            }
        }
        user.nickName = nickName;
        user.roleName = roleName;
        user.userName = userName;
        if (!avatar.isEmpty()) {
            user.avatar = avatar;
        }
        String[] fields = {user.nickName, user.avatar, user.userName, user.roleName, user.birthday};
        int filled = 0;
        for (String f : fields) {
            filled += f.isEmpty() ? 0 : 1;
        }
        return Answer.ok(Answer.map("ratio", filled * 100 / fields.length));
    }

    /** A one-hour upload token for bucket:path (the upload itself goes to the outside storage). */
    private static Object uploadToken(Call call, Account user) throws Exception {
        String path = call.param("path", "");
        if (path.isEmpty()) {
            return Answer.error("invalid_path", "No upload path");
        }
        String policy = "{\"scope\":\"" + call.param("bucket", "") + ":" + path + "\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return Answer.ok(Answer.map("uploadToken", "u" + user.id + ":" + sign(encoded) + ":" + encoded));
    }

    private static String sign(String encodedPolicy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(UPLOAD_SECRET, "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
    }

    /** The scope ("bucket:key") of an upload token this server signed and that has not expired; null otherwise. */
    static String uploadScope(String token) throws Exception {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !parts[1].equals(sign(parts[2]))) {
            return null;
        }
        Map<?, ?> policy = Answer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8), Map.class);
        return ((Number) policy.get("deadline")).longValue() * 1000 < System.currentTimeMillis() ? null : (String) policy.get("scope");
    }
}
