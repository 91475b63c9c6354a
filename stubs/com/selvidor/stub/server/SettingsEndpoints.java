// Part of the API server stand-in (see StubServer): the settings endpoints (push, sound and red-point
// switches, who may send private messages, password change, users whose moments are hidden, unbinding
// WeChat). The state of each user sits in Account.data under the names below.
package com.selvidor.stub.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SettingsEndpoints {
    /** The push switches of PushSwitchTypeBean (1 on, 0 off; on until the user turns one off). */
    static final String[] PUSH_KEYS = {"live", "commentText", "commentReply", "view", "commentWink", "follower", "wink",
            "message", "video", "theme", "likeMe", "superLike", "perfectMatch", "await"};
    /** The profile-page switches, changed one at a time. */
    static final String[] HOME_PAGE_KEYS = {"aboutMe", "photoWall", "avatar", "profile", "followTag"};
    /** Red points: 1 shown, 2 hidden. */
    static final String[] RED_POINT_KEYS = {"viewMeRedpoint", "likeMeRedpoint"};
    /**
     * Who may send the user private messages (imReceiveStatus): everyone, mutual follows, people I follow, those or my
     * fans; 3 bears the app's name for it (MyPrivateMessageSettingBean.getSelectStatus).
     */
    static final String[] IM_RECEIVE_NAMES = {"Everyone", "Mutual follows", "People I follow", "Only me and my fans"};

    static final String SWITCHES = "settings.switches";
    static final String IM_RECEIVE = "settings.imReceiveStatus";
    /** Lower-case hex MD5 of the password, as ModifyPasswordActivity sends it. */
    public static final String PASSWORD_MD5 = "password.md5";
    /** LoginEndpoints's clear password of an email account. */
    static final String EMAIL_PASSWORD = "email.password";
    /** List of ids (Long) of the users whose moments the user hides. */
    public static final String MOMENTS_BLOCKED = "moments.blocked";
    /** WeChat id bound to the account. */
    public static final String BIND_WX = "bind.wx";
    /** Ids (Long) of the users the user follows / of the user's followers, kept by the follow endpoints. */
    public static final String FOLLOWING = "follow.following";
    public static final String FOLLOWERS = "follow.followers";

    private SettingsEndpoints() {
    }

    public static void register(Router router) {
        router.onUser("/v2/push/switch/list", (call, user) -> Answer.ok(new LinkedHashMap<>(switches(user))));
        router.onUser("/v2/redpoint/list", (call, user) -> Answer.ok(redPoints(user)));
        router.onUser("/v2/push/switch/update", (call, user) -> update(call, user, PUSH_KEYS, 0, 1));
        router.onUser("/v3/users/home/page/push/switch/update", (call, user) -> update(call, user, HOME_PAGE_KEYS, 0, 1));
        router.onUser("/v2/push/switch/sound/update", (call, user) -> update(call, user, new String[]{"pushSound"}, 0, 1));
        router.onUser("/v2/redpoint/update", (call, user) -> {
            Map<String, Object> answer = update(call, user, RED_POINT_KEYS, 1, 2);
            return "1".equals(answer.get("result")) ? Answer.ok(redPoints(user)) : answer;
        });
        router.onUser("/v3/users/imReceiveStatus", SettingsEndpoints::imReceiveStatus);
        router.onUser("/v3/users/imReceivedStatus/update", (call, user) -> {
            int status = call.intParam("imReceiveStatus", -1);
            if (status < 0 || status >= IM_RECEIVE_NAMES.length) {
                return Answer.error("invalid_status", "Unknown private message setting");
            }
            user.data.put(IM_RECEIVE, status);
            return Answer.ok();
        });
        router.onUser("/interface/stay/appUser!modifyPassword.do", SettingsEndpoints::modifyPassword);
        router.onUser("/friend/stay/moments/blackList", (call, user) -> {
            Map<String, Object> answer = Answer.ok();
            List<Map<String, Object>> users = new ArrayList<>();
            for (Long id : blockedMoments(user)) {
                Account other = Accounts.byId(id);
                if (other != null) {
                    users.add(Answer.map("id", other.id, "userId", other.id, "nickName", other.nickName,
                            "userName", other.userName, "avatar", other.avatar, "roleName", other.roleName, "level", other.level));
                }
            }
            answer.put("blackListUsers", users);
            return answer;
        });
        router.onUser("/friend/stay/moments/deleteFromBlackList", (call, user) -> {
            long id;
            try {
                id = Long.parseLong(call.param("userId", "").trim());
            } catch (NumberFormatException e) {
                return Answer.error("invalid_user", "No such user");
            }
            return blockedMoments(user).remove(id) ? Answer.ok() : Answer.error("not_blocked", "This user's moments are not hidden");
        });
        router.onUser("/auth/v2/unbind-v2", SettingsEndpoints::unbind);
    }

    /** Hides the other user's moments from the user (what the moment menu does on the Flutter side). */
    public static void blockMoments(Account user, Account other) {
        List<Long> list = blockedMoments(user);
        if (!list.contains(other.id)) {
            list.add(other.id);
        }
    }

    /** Sets the account's password (given in clear), e.g. for an email account. */
    public static void setPassword(Account user, String password) {
        user.data.put(PASSWORD_MD5, md5(password));
    }

    /** True when the clear password is the account's current one. */
    public static boolean passwordMatches(Account user, String password) {
        return password != null && md5(password).equals(passwordMd5(user));
    }

    /** MD5 of the current password: set here, or the clear one LoginEndpoints keeps for email accounts; null: none. */
    private static String passwordMd5(Account user) {
        Object clear = user.data.get(EMAIL_PASSWORD);
        return user.data.containsKey(PASSWORD_MD5) ? (String) user.data.get(PASSWORD_MD5)
                : clear instanceof String ? md5((String) clear) : null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Integer> switches(Account user) {
        return (Map<String, Integer>) user.data.computeIfAbsent(SWITCHES, k -> {
            Map<String, Integer> m = new ConcurrentHashMap<>();
            for (String[] keys : new String[][]{PUSH_KEYS, HOME_PAGE_KEYS, RED_POINT_KEYS, {"pushSound"}}) {
                for (String key : keys) {
                    m.put(key, 1);
                }
            }
            return m;
        });
    }

    private static Map<String, Object> redPoints(Account user) {
        Map<String, Integer> s = switches(user);
        return Answer.map(RED_POINT_KEYS[0], s.get(RED_POINT_KEYS[0]), RED_POINT_KEYS[1], s.get(RED_POINT_KEYS[1]));
    }

    /** Sets each given key of keys to its value (from..to); a call with none or a value out of range changes nothing. */
    private static Map<String, Object> update(Call call, Account user, String[] keys, int from, int to) {
        Map<String, Integer> values = new LinkedHashMap<>();
        for (String key : keys) {
            if (call.param(key) != null) {
                int v = call.intParam(key, Integer.MIN_VALUE);
                if (v < from || v > to) {
                    return Answer.error("invalid_param", "Invalid value of " + key);
                }
                values.put(key, v);
            }
        }
        if (values.isEmpty()) {
            return Answer.error("invalid_param", "No setting given");
        }
        switches(user).putAll(values);
        return Answer.ok();
    }

    private static Object imReceiveStatus(Call call, Account user) {
        Set<Long> following = ids(user, FOLLOWING);
        Set<Long> followers = ids(user, FOLLOWERS);
        Set<Long> mutual = new HashSet<>(following);
        mutual.retainAll(followers);
        Set<Long> either = new HashSet<>(following);
        either.addAll(followers);
        int[] counts = {Math.max(0, Accounts.all().size() - 1), mutual.size(), following.size(), either.size()};
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < IM_RECEIVE_NAMES.length; i++) {
            list.add(Answer.map("name", IM_RECEIVE_NAMES[i], "val", String.valueOf(i), "num", String.valueOf(counts[i])));
        }
        return Answer.ok(Answer.map("status", user.data.getOrDefault(IM_RECEIVE, 0), "list", list));
    }

    private static Object modifyPassword(Call call, Account user) {
        String oldMd5 = call.param("oldPassword", "");
        String newMd5 = call.param("newPassword", "").toLowerCase();
        String current = passwordMd5(user);
        if (current == null) {
            return Answer.error("no_password", "This account has no password");
        }
        if (!oldMd5.equalsIgnoreCase(current)) {
            return Answer.error("wrong_password", "The old password is wrong");
        }
        if (!newMd5.matches("[0-9a-f]{32}")) {
            return Answer.error("invalid_password", "Invalid new password");
        }
        user.data.put(PASSWORD_MD5, newMd5);
        user.data.remove(EMAIL_PASSWORD); // the clear one is no longer the password
        return Answer.ok();
    }

    /** Unbinds WeChat, unless it is the account's only way to sign in (no number, no password). */
    private static Object unbind(Call call, Account user) {
        if (!"wx".equals(call.param("type"))) {
            return unbindError("invalid_type", "This account type can't be unbound");
        }
        if (!user.data.containsKey(BIND_WX)) {
            return unbindError("not_bound", "No WeChat account is bound");
        }
        if ((user.cell == null || user.cell.isEmpty()) && passwordMd5(user) == null) {
            return unbindError("last_login_method", "Bind a phone number before unbinding WeChat");
        }
        user.data.remove(BIND_WX);
        return Answer.ok();
    }

    /** The app counts an unbind as done when code is 0, so a failure carries a code too. */
    private static Object unbindError(String errcode, String desc) {
        Map<String, Object> m = Answer.error(errcode, desc);
        m.put("code", 500);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Long> blockedMoments(Account user) {
        return (List<Long>) user.data.computeIfAbsent(MOMENTS_BLOCKED, k -> new CopyOnWriteArrayList<Long>());
    }

    private static Set<Long> ids(Account user, String name) {
        Set<Long> ids = new HashSet<>();
        Object value = user.data.get(name);
        if (value instanceof Collection) {
            for (Object o : (Collection<?>) value) {
                ids.add(((Number) o).longValue());
            }
        }
        return ids;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
