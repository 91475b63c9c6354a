// Part of the API server stand-in (see StubServer): "me, profile and relations" endpoints (follow,
// secret follow, fans, friends, relation to one user, followed hosts, blocks, winks, wink campaign, moods, awaited lives, circle requests,
// contacts, photo wall, cover, avatar, background, reports, hidden love, another user's profile and moments).
// Follows sit in Account.data under SettingsEndpoints.FOLLOWING / SettingsEndpoints.FOLLOWERS (lists of Long ids).
package com.selvidor.stub.server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class RelationEndpoints {
    public static final String SECRET = "follow.secret";
    public static final String BLOCKS = "block.users";
    /** Winks the user got: maps fromId, type, day (epoch day). */
    public static final String WINKS = "wink.received";
    public static final String AWAITS = "live.await";
    /** Photo wall: maps picId, picUrl, picWidth, picHeight, isPrivate. */
    public static final String PHOTOS = "photos";
    public static final String BG_IMAGE = "bgImage";
    /** VIP switches (winkHiding, fansHiding, ...) as Integer. */
    public static final String VIP_CONFIG = "vip.config";
    /** Boolean: the host is live now. */
    public static final String LIVE_NOW = "live.now";
    /**
     * The user's mood: maps id, text, desc, textColor, imgColor, imgUrl, textStatus, updatedTime and
     * expiresAt (epoch seconds); shown until it expires.
     */
    public static final String MOOD = "mood";
    /** The running wink campaign (startTime, endTime, text, animation, audio, mainPage, livePage, chatPage), or null. */
    public static volatile Map<String, Object> winkCampaign;
    /** String: the account is an AI role of that name. */
    public static final String AI_ROLE = "ai.role";
    /** Circle requests: requestId, requestType (0 partner, else best friend), userId (sender), receivedId, status 0/1/2. */
    static final List<Map<String, Object>> CIRCLE = new CopyOnWriteArrayList<>();
    static final List<Map<String, Object>> REPORTS = new CopyOnWriteArrayList<>();
    /** "from>to" of each hidden love sent. */
    static final List<String> HIDDEN_LOVES = new CopyOnWriteArrayList<>();
    private static final AtomicLong IDS = new AtomicLong(700001);

    private RelationEndpoints() {
    }

    public static void register(Router r) {
        r.onReset(() -> {
            CIRCLE.clear();
            REPORTS.clear();
            HIDDEN_LOVES.clear();
            winkCampaign = null;
        });
        MatchEndpoints.shared(r, "/interface/stay/appUserFollower!followUser.do", (call, user) -> {
            Account other = other(call, "receivedId");
            if (other == null || other == user) {
                return Answer.error("invalid_user", "No such user");
            }
            boolean on = !"0".equals(call.param("actionType"));
            if (on && (ids(other, BLOCKS).contains(user.id) || ids(user, BLOCKS).contains(other.id))) {
                return Answer.error("blocked", "You can't follow this user");
            }
            follow(user, other, on);
            Map<String, Object> m = Answer.ok();
            m.put("followUserId", String.valueOf(other.id));
            m.put("successUserIdList", String.valueOf(other.id));
            m.put("successNum", 1);
            return m;
        });
        MatchEndpoints.shared(r, "/interface/stay/appUserFollower!secretlyFollow.do", (call, user) -> {
            Account other = other(call, "receivedId");
            if (other == null || other == user) {
                return Answer.error("invalid_user", "No such user");
            }
            List<Long> secret = ids(user, SECRET);
            secret.remove(other.id);
            if (!"0".equals(call.param("actionType"))) {
                secret.add(0, other.id);
            }
            return Answer.ok();
        });
        r.onUser("/interface/stay/appUserFollower!getNewFollowUser.do", (call, user) ->
                friendsList(call, user, accounts(ids(user, SettingsEndpoints.FOLLOWING), true)));
        r.onUser("/interface/stay/appUserFollower!getNewFansUser.do", (call, user) ->
                friendsList(call, user, accounts(ids(user, SettingsEndpoints.FOLLOWERS), true)));
        r.onUser("/interface/stay/appUserFollower!getNewFriendUser.do", (call, user) ->
                friendsList(call, user, friends(user)));
        r.onUser("/v2/users/follow/anchors", (call, user) -> {
            List<Account> hosts = accounts(ids(user, SettingsEndpoints.FOLLOWING), true);
            hosts.removeIf(a -> a.perm <= 0);
            hosts.sort((a, b) -> Boolean.compare(live(b), live(a)));
            int from = Math.max(0, call.intParam("cursor", 0));
            List<Map<String, Object>> users = new ArrayList<>();
            for (Account a : slice(hosts, from, 20)) {
                Map<String, Object> u = user(user, a);
                u.put("liveInfo", Answer.map("live", live(a) ? 1 : 0, "liveId", live(a) ? "live" + a.id : "", "imageUrl", a.avatar));
                users.add(u);
            }
            return Answer.ok(Answer.map("users", users, "cursor", from + users.size(),
                    "haveNextPage", from + users.size() < hosts.size(), "followersTotal", hosts.size()));
        });
        r.onUser("/v2/users/fans/remove", (call, user) -> {
            Account other = other(call, "userId");
            if (other == null || !ids(user, SettingsEndpoints.FOLLOWERS).contains(other.id)) {
                return Answer.error("not_fan", "This user doesn't follow you");
            }
            follow(other, user, false);
            return Answer.ok();
        });
        r.onUser("/interface/stay/appUserFollowerSecretly", (call, user) -> {
            Map<String, Object> list = friendsList(call, user, accounts(ids(user, SECRET), false));
            return Answer.ok(Answer.map("data", list.get("data")));
        });
        r.onUser("/interface/stay/appUser!getUserBlackList.do", (call, user) -> {
            List<Account> blocked = accounts(ids(user, BLOCKS), true);
            List<Map<String, Object>> users = new ArrayList<>();
            for (Account a : page(blocked, call)) {
                Map<String, Object> u = user(user, a);
                u.put("myUserId", user.id);
                users.add(u);
            }
            return Answer.ok(Answer.map("blackListUsers", users, "total", blocked.size()));
        });
        MatchEndpoints.shared(r, "/interface/stay/appUser!pullUserIntoBlackList.do", (call, user) -> {
            Account other = other(call, "userId");
            if (other == null || other == user) {
                return Answer.error("invalid_user", "No such user");
            }
            block(user, other);
            Map<String, Object> u = user(user, other);
            u.put("myUserId", user.id);
            return Answer.ok(u);
        });
        MatchEndpoints.shared(r, "/interface/stay/appUser!removeFromBlackList.do", (call, user) -> {
            List<Long> blocks = ids(user, BLOCKS);
            for (String id : call.param("userId", "").split(",")) {
                blocks.remove(parse(id));
            }
            return Answer.ok(Answer.map("blacklist", join(blocks)));
        });
        r.onUser("/v2/users/relation/single", (call, user) -> {
            Account other = other(call, "userId");
            return other == null ? Answer.error("invalid_user", "No such user") : Answer.ok(Answer.map("status", followStatus(user, other)));
        });
        r.onUser("/v2/users/avatar/set", (call, user) -> {
            String url = call.param("url", "").trim();
            if (url.isEmpty()) {
                return Answer.error("invalid_avatar", "No avatar given");
            }
            user.avatar = url;
            return Answer.ok();
        });
        r.onUser("/v2/users/bgimage/set", (call, user) -> {
            String url = call.param("content", "").trim();
            if (url.isEmpty()) {
                return Answer.error("invalid_bgimage", "No background given");
            }
            user.data.put(BG_IMAGE, url);
            return Answer.ok();
        });
        r.onUser("/v3/user/mood/info", (call, user) -> {
            long now = System.currentTimeMillis() / 1000;
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : call.param("userIds", "").split(",")) {
                Account a = Accounts.byId(parse(id));
                @SuppressWarnings("unchecked")
                Map<String, Object> mood = a == null ? null : (Map<String, Object>) a.data.get(MOOD);
                long expires = mood == null ? 0 : ((Number) mood.get("expiresAt")).longValue();
                if (expires > now) {
                    Map<String, Object> m = new HashMap<>(mood);
                    m.remove("expiresAt");
                    m.put("remainTime", expires - now);
                    list.add(m);
                }
            }
            return Answer.ok(Answer.map("list", list));
        });
        r.onUser("/v3/wink/config", (call, user) -> Answer.ok(winkCampaign));
        r.onUser("/v1/wink/popularity", RelationEndpoints::winkList);
        r.onUser("/v1/wink/create", (call, user) -> {
            Account other = other(call, "userId");
            if (other == null || other == user) {
                return Answer.error("invalid_user", "No such user");
            }
            long today = LocalDate.now().toEpochDay();
            List<Map<String, Object>> winks = winks(other);
            for (Map<String, Object> w : winks) {
                if (w.get("fromId").equals(user.id) && w.get("day").equals(today)) {
                    return Answer.error("10102", "You have winked at this user today");
                }
            }
            winks.add(Answer.map("fromId", user.id, "type", call.param("type", "wink"), "day", today));
            return Answer.ok();
        });
        r.onUser("/v2/users/vip/config/update", (call, user) -> {
            Map<String, Integer> config = vipConfig(user);
            for (Map.Entry<String, String> p : call.params.entrySet()) {
                if (p.getKey().endsWith("Hiding") || p.getKey().equals("incognito") || p.getKey().equals("followRemind")) {
                    int v = call.intParam(p.getKey(), -1);
                    if (v != 0 && v != 1) {
                        return Answer.error("invalid_param", "Invalid value of " + p.getKey());
                    }
                    config.put(p.getKey(), v);
                }
            }
            return Answer.ok();
        });
        // VIP promotions are an ad service: none is on offer here.
        MatchEndpoints.shared(r, "/v3/users/vip/activity", (call, user) -> Answer.ok(Answer.map("exist", false, "vipType", 0)));
        r.onUser("/ai/v1/ai-role/list", (call, user) -> {
            List<Map<String, Object>> roles = new ArrayList<>();
            for (Account a : Accounts.all()) {
                if (a.data.get(AI_ROLE) instanceof String) {
                    roles.add(Answer.map("userId", a.id, "value", String.valueOf(a.id), "name", a.data.get(AI_ROLE)));
                }
            }
            return Answer.ok(roles);
        });
        r.onUser("/v2/live/await_list", (call, user) -> {
            Account owner = other(call, "userId");
            List<Account> hosts = accounts(ids(owner == null ? user : owner, AWAITS), true);
            int from = Math.max(0, call.intParam("cursor", 0));
            List<Map<String, Object>> users = new ArrayList<>();
            for (Account a : slice(hosts, from, Math.max(1, call.intParam("limit", 20)))) {
                Map<String, Object> u = user(user, a);
                u.put("awaitStatus", true);
                users.add(u);
            }
            return Answer.ok(Answer.map("users", users, "cursor", from + users.size(),
                    "haveNextPage", from + users.size() < hosts.size(), "result", "1", "errcode", ""));
        });
        MatchEndpoints.shared(r, "/interface/stay/binding/getBindingList", RelationEndpoints::bindingList);
        r.onUser("/interface/stay/request/sendRequest", RelationEndpoints::sendCircleRequest);
        r.onUser("/interface/stay/request/cancelRequest", (call, user) -> {
            Map<String, Object> req = request(call.param("requestId"));
            if (req == null || !is(req.get("userId"), user) || (int) req.get("requestStatus") == 1) {
                return Answer.error("invalid_request", "No such request");
            }
            CIRCLE.remove(req);
            return Answer.ok();
        });
        r.onUser("/interface/stay/binding/removeBinding", (call, user) -> {
            Map<String, Object> req = request(call.param("requestId"));
            if (req == null || (int) req.get("requestStatus") != 1 || !involves(req, user)) {
                return Answer.error("invalid_request", "No such binding");
            }
            CIRCLE.remove(req);
            return Answer.ok();
        });
        r.onUser("/interface/stay/appUserFollower!getAtFriendUser.do", (call, user) -> {
            List<Map<String, Object>> users = new ArrayList<>();
            for (Account a : accounts(ids(user, SettingsEndpoints.FOLLOWING), true)) {
                users.add(Answer.map("userId", String.valueOf(a.id), "nickName", a.nickName, "nickNamePinYin", a.nickName.toLowerCase(),
                        "avatar", a.avatar, "bgImage", a.data.getOrDefault(BG_IMAGE, "")));
            }
            return Answer.ok(Answer.map("users", users));
        });
        r.onUser("/interface/stay/search!searchFollowUser.do", (call, user) -> {
            String key = call.param("keyword", "").trim().toLowerCase();
            if (key.isEmpty()) {
                return Answer.error("invalid_keyword", "Please enter a name");
            }
            List<Account> found = accounts(ids(user, SettingsEndpoints.FOLLOWING), true);
            found.removeIf(a -> !a.nickName.toLowerCase().contains(key) && !a.userName.toLowerCase().contains(key));
            return friendsList(call, user, found);
        });
        r.onUser("/v2/users/coverimage/set", (call, user) -> {
            String url = call.param("videoUrl", call.param("imageUrlList", "")).split(",")[0].trim();
            if (url.isEmpty()) {
                return Answer.error("invalid_cover", "No cover given");
            }
            user.data.put(BG_IMAGE, url);
            Map<String, Object> m = Answer.ok();
            m.put("momentsId", String.valueOf(IDS.incrementAndGet()));
            return m;
        });
        r.onUser("/interface/stay/appUserImage!setCoverImage.do", (call, user) -> photoOp(call, user, (photos, p) -> {
            photos.remove(p);
            photos.add(0, p);
        }));
        r.onUser("/interface/stay/appUserImage!setPrivateStatusPlus.do", (call, user) ->
                photoOp(call, user, (photos, p) -> p.put("isPrivate", 1 - (int) p.get("isPrivate"))));
        r.onUser("/interface/stay/appUserImage!deleteImagePlus.do", (call, user) -> photoOp(call, user, List::remove));
        r.onUser("/v3/users/photo/wall/upload", (call, user) -> addPhoto(call, user, -1));
        r.onUser("/v3/users/photo/wall/again/upload", (call, user) -> addPhoto(call, user, Math.max(0, call.intParam("pos", 0))));
        r.onUser("/v2/users/picture/report", (call, user) -> {
            Account other = other(call, "userId");
            if (other == null) {
                return Answer.error("invalid_user", "No such user");
            }
            REPORTS.add(Answer.map("from", user.id, "userId", other.id, "type", call.param("type", ""), "id", call.param("id", "")));
            return Answer.ok();
        });
        r.onUser("/interface/stay/appUser!sendHiddenLove.do", (call, user) -> {
            Account other = other(call, "userId");
            if (other == null || other == user) {
                return Answer.error("invalid_user", "No such user");
            }
            if (!HIDDEN_LOVES.contains(user.id + ">" + other.id)) {
                HIDDEN_LOVES.add(user.id + ">" + other.id);
            }
            boolean both = HIDDEN_LOVES.contains(other.id + ">" + user.id);
            return Answer.ok(Answer.map("userId", String.valueOf(user.id), "receivedId", String.valueOf(other.id), "HiddenLoveSuccess", both ? "1" : "0"));
        });
        r.onUser("/interface/stay/appUser!newUserInfoForFriend.do", RelationEndpoints::userInfo);
        r.onUser("/friend/stay/moments/listWithMusicMultiImg", (call, user) -> {
            Account owner = other(call, "userId");
            if (owner == null) {
                return Answer.error("invalid_user", "No such user");
            }
            List<Map<String, Object>> visible = MomentEndpoints.momentsOf(user, owner);
            Map<String, Object> m = Answer.ok();
            List<Map<String, Object>> onPage = page(visible, call);
            m.put("momentsList", onPage);
            m.put("momentsTotalNum", visible.size());
            m.put("momentsNum", visible.size());
            int pageSize = Math.max(1, call.intParam("pageSize", 20));
            m.put("haveNextPage", Math.max(1, call.intParam("curPage", 1)) * pageSize < visible.size());
            m.put("cursor", Math.max(1, call.intParam("curPage", 1)) + 1);
            return m;
        });
    }

    // ---- state helpers other endpoint classes and tests may use ----

    @SuppressWarnings("unchecked")
    public static List<Long> ids(Account a, String key) {
        return (List<Long>) a.data.computeIfAbsent(key, k -> new CopyOnWriteArrayList<Long>());
    }

    public static boolean follows(Account a, Account b) {
        return ids(a, SettingsEndpoints.FOLLOWING).contains(b.id);
    }

    /** a follows (on) or unfollows b; the newest follow comes first. */
    public static synchronized void follow(Account a, Account b, boolean on) {
        ids(a, SettingsEndpoints.FOLLOWING).remove(b.id);
        ids(b, SettingsEndpoints.FOLLOWERS).remove(a.id);
        if (on) {
            ids(a, SettingsEndpoints.FOLLOWING).add(0, b.id);
            ids(b, SettingsEndpoints.FOLLOWERS).add(0, a.id);
        } else {
            ids(a, SECRET).remove(b.id);
        }
    }

    /** a blocks b: neither follows the other any more. */
    public static void block(Account a, Account b) {
        follow(a, b, false);
        follow(b, a, false);
        List<Long> blocks = ids(a, BLOCKS);
        if (!blocks.contains(b.id)) {
            blocks.add(0, b.id);
        }
    }

    /** 0 none, 1 me follows other, 2 other follows me, 3 both. */
    public static int followStatus(Account me, Account other) {
        return (follows(me, other) ? 1 : 0) + (follows(other, me) ? 2 : 0);
    }

    /** The user awaits the host's next live (the live calendar). */
    public static void awaitLive(Account user, Account host) {
        if (!ids(user, AWAITS).contains(host.id)) {
            ids(user, AWAITS).add(host.id);
        }
    }

    /** The receiver accepts (status 1) a circle request. */
    public static void acceptCircleRequest(long requestId) {
        Map<String, Object> req = request(String.valueOf(requestId));
        if (req != null) {
            req.put("requestStatus", 1);
            req.put("handleTime", System.currentTimeMillis());
        }
    }

    public static List<Map<String, Object>> reports() {
        return new ArrayList<>(REPORTS);
    }

    public static List<Map<String, Object>> circleRequests() {
        return new ArrayList<>(CIRCLE);
    }

    /** Fields of a user the relation lists share (FriendsBean, BlockBean, CommentWinkUserBean...). */
    public static Map<String, Object> user(Account viewer, Account u) {
        int status = viewer == null ? 0 : followStatus(viewer, u);
        return Answer.map("userId", u.id, "id", u.id, "nickName", u.nickName, "nickname", u.nickName, "userName", u.userName,
                "avatar", u.avatar, "Avatar", u.avatar, "roleName", u.roleName, "age", age(u), "level", u.level,
                "vipType", u.vipType, "online", u.key() != null ? 1 : 0, "distance", "", "unit", "m", "intro", "",
                "userIntro", "", "verifyType", 0, "verifyIntro", "", "hiding", 0, "affection", 0, "loginTime", "",
                "followStatus", status, "isFollow", status % 2, "secretly", viewer != null && ids(viewer, SECRET).contains(u.id) ? 1 : 0,
                "bgImage", u.data.getOrDefault(BG_IMAGE, ""));
    }

    static int age(Account u) {
        try {
            return (int) ChronoUnit.YEARS.between(LocalDate.parse(u.birthday.trim()), LocalDate.now());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- handlers ----

    /** FriendsListBean: a page (curPage, pageSize) of users with the totals of the three lists. */
    private static Map<String, Object> friendsList(Call call, Account user, List<Account> all) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Account a : page(all, call)) {
            Map<String, Object> u = user(user, a);
            int s = followStatus(user, a);
            u.put("friendType", s == 3 ? 0 : s == 1 ? 1 : 2);
            users.add(u);
        }
        int page = Math.max(1, call.intParam("curPage", 1));
        int pageSize = Math.max(1, call.intParam("pageSize", 20));
        return Answer.ok(Answer.map("users", users, "followersTotal", ids(user, SettingsEndpoints.FOLLOWING).size(),
                "fansTotal", ids(user, SettingsEndpoints.FOLLOWERS).size(), "friendTotal", friends(user).size(), "likeTotal", 0,
                "cursor", page + 1, "haveNextPage", page * pageSize < all.size(),
                "fansHiding", vipConfig(user).getOrDefault("fansHiding", 0)));
    }

    private static Object winkList(Call call, Account user) {
        Account owner = other(call, "userId");
        if (owner == null) {
            owner = user;
        }
        // one row per sender, most winks first
        Map<Long, Integer> times = new ConcurrentHashMap<>();
        List<Long> order = new ArrayList<>();
        for (Map<String, Object> w : winks(owner)) {
            Long from = (Long) w.get("fromId");
            if (times.merge(from, 1, Integer::sum) == 1) {
                order.add(from);
            }
        }
        order.sort((a, b) -> times.get(b) - times.get(a));
        int hiding = vipConfig(owner).getOrDefault("winkHiding", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        int from = Math.max(0, call.intParam("cursor", 0));
        int pageSize = Math.max(1, call.intParam("pageSize", 20));
        // a hidden list shows only to its owner
        List<Long> shown = hiding == 1 && owner != user ? Collections.emptyList() : order;
        for (Long id : slice(shown, from, pageSize)) {
            Account a = Accounts.byId(id);
            if (a != null) {
                rows.add(Answer.map("userId", a.id, "nickName", a.nickName, "userName", a.userName, "avatar", a.avatar,
                        "roleName", a.roleName, "vipType", a.vipType, "vipLevel", a.level, "times", times.get(id),
                        "popularity", times.get(id), "intro", "", "verifyIntro", "", "verified", 0, "distanceHiding", 0));
            }
        }
        return Answer.ok(Answer.map("totalPopularity", winks(owner).size(), "winkList", rows, "winkHiding", hiding,
                "cursor", from + rows.size(), "haveNextPage", from + rows.size() < shown.size()));
    }

    private static Object bindingList(Call call, Account user) {
        Map<String, Object> partner = null;
        List<Map<String, Object>> bffs = new ArrayList<>();
        for (Map<String, Object> req : CIRCLE) {
            if (!involves(req, user)) {
                continue;
            }
            Account other = Accounts.byId(is(req.get("userId"), user) ? (Long) req.get("receivedId") : (Long) req.get("userId"));
            if (other == null) {
                continue;
            }
            if ((int) req.get("requestType") == 0) {
                partner = Answer.map("requestId", req.get("requestId"), "requestStatus", req.get("requestStatus"),
                        "userId", user.id, "paternerId", other.id, "bgImage", other.data.getOrDefault(BG_IMAGE, ""),
                        "userNickName", user.nickName, "paternerNickName", other.nickName, "userAvatar", user.avatar,
                        "paternerAvatar", other.avatar, "days", days(req), "reminday", daysToBirthday(other),
                        "paternerBirthday", other.birthday, "online", other.key() != null ? "1" : "0", "distance", "", "distanceHiding", 0);
            } else {
                bffs.add(Answer.map("requestId", req.get("requestId"), "requestStatus", req.get("requestStatus"), "userId", other.id,
                        "nickName", other.nickName, "avatar", other.avatar, "reminday", daysToBirthday(other),
                        "birthday", other.birthday, "online", other.key() != null ? "1" : "0", "distance", "", "distanceHiding", 0));
            }
        }
        Map<String, Object> data = Answer.map("bffs", bffs);
        if (partner != null) {
            data.put("paternerd", partner);
        }
        return Answer.ok(data);
    }

    private static Object sendCircleRequest(Call call, Account user) {
        Account other = other(call, "receivedId");
        if (other == null || other == user) {
            return Answer.error("invalid_user", "No such user");
        }
        int type = "0".equals(call.param("requestType")) ? 0 : 1;
        int bffs = 0;
        for (Map<String, Object> req : CIRCLE) {
            if (!involves(req, user)) {
                continue;
            }
            if (involves(req, other)) {
                return Answer.error("request_exists", "You have already asked this user");
            }
            if (type == 0 && (int) req.get("requestType") == 0) {
                return Answer.error("partner_exists", "You already have a partner request");
            }
            bffs += (int) req.get("requestType") == 0 ? 0 : 1;
        }
        if (type == 1 && bffs >= (user.vipType > 0 ? 12 : 6)) {
            return Answer.error("bff_limit", "You can't add more best friends");
        }
        Map<String, Object> req = new ConcurrentHashMap<>(Answer.map("requestId", IDS.incrementAndGet(), "requestType", type,
                "userId", user.id, "receivedId", other.id, "requestStatus", 0, "createTime", System.currentTimeMillis(),
                "handleTime", 0L, "anniversaryDate", call.param("anniversaryDate", ""), "requestComent", call.param("requestComent", "")));
        CIRCLE.add(req);
        Map<String, Object> out = new java.util.HashMap<>(req);
        out.put("nickName", other.nickName);
        out.put("avatar", other.avatar);
        return Answer.ok(Answer.map("requests", Collections.singletonList(out)));
    }

    private interface PhotoOp {
        void apply(List<Map<String, Object>> photos, Map<String, Object> photo);
    }

    private static Object photoOp(Call call, Account user, PhotoOp op) {
        List<Map<String, Object>> photos = photos(user);
        for (Map<String, Object> p : photos) {
            if (String.valueOf(p.get("picId")).equals(call.param("picId", "").trim())) {
                op.apply(photos, p);
                return Answer.ok(Answer.map("ratio", ratio(user)));
            }
        }
        return Answer.error("invalid_picture", "No such picture");
    }

    /** Adds a picture to the wall, or replaces the one at pos (>= 0). */
    private static Object addPhoto(Call call, Account user, int pos) {
        String url = call.param("picUrl", "").trim();
        if (url.isEmpty()) {
            return Answer.error("invalid_picture", "No picture given");
        }
        Map<String, Object> p = new ConcurrentHashMap<>(Answer.map("picId", IDS.incrementAndGet(), "picUrl", url,
                "longThumbnailUrl", url, "picWidth", call.intParam("picWidth", 0), "picHeight", call.intParam("picHeight", 0),
                "isPrivate", 0, "isBlack", 0));
        List<Map<String, Object>> photos = photos(user);
        if (pos >= 0 && pos < photos.size()) {
            photos.set(pos, p);
        } else {
            photos.add(p);
        }
        return Answer.ok(Answer.map("ratio", ratio(user)));
    }

    private static Object userInfo(Call call, Account user) {
        Account u = other(call, "userId");
        if (u == null) {
            return Answer.error("invalid_user", "No such user");
        }
        if (ids(u, BLOCKS).contains(user.id)) {
            return Answer.error("blocked", "This user is not available");
        }
        Map<String, Object> m = user(user, u);
        m.put("id", String.valueOf(u.id));
        m.put("isFollow", String.valueOf(followStatus(user, u) % 2));
        m.put("isBlack", ids(user, BLOCKS).contains(u.id) ? "1" : "0");
        m.put("followerNum", ids(u, SettingsEndpoints.FOLLOWERS).size());
        m.put("winkNum", String.valueOf(winks(u).size()));
        m.put("birthday", u.birthday);
        m.put("picList", u == user ? photos(u) : filter(photos(u), p -> (int) p.get("isPrivate") == 0));
        m.put("isHiddenLove", HIDDEN_LOVES.contains(user.id + ">" + u.id) ? "1" : "0");
        m.put("loveSuccess", HIDDEN_LOVES.contains(user.id + ">" + u.id) && HIDDEN_LOVES.contains(u.id + ">" + user.id) ? "1" : "0");
        m.put("ratio", ratio(u));
        m.put("videosTotalNum", 0);
        return Answer.ok(m);
    }

    // ---- small helpers ----

    private static Account other(Call call, String param) {
        return Accounts.byId(parse(call.param(param, "")));
    }

    private static long parse(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The accounts of the ids, in that order (newest first unless reversed). */
    private static List<Account> accounts(List<Long> ids, boolean newestFirst) {
        List<Account> out = new ArrayList<>();
        for (Long id : ids) {
            Account a = Accounts.byId(id);
            if (a != null) {
                out.add(a);
            }
        }
        if (!newestFirst) {
            Collections.reverse(out);
        }
        return out;
    }

    private static List<Account> friends(Account user) {
        List<Account> out = accounts(ids(user, SettingsEndpoints.FOLLOWING), true);
        out.removeIf(a -> !follows(a, user));
        return out;
    }

    private static boolean live(Account a) {
        return Boolean.TRUE.equals(a.data.get(LIVE_NOW));
    }

    /** Page curPage (from 1) of pageSize (default 20). */
    static <T> List<T> page(List<T> all, Call call) {
        int size = Math.max(1, call.intParam("pageSize", 20));
        return slice(all, (Math.max(1, call.intParam("curPage", 1)) - 1) * size, size);
    }

    static <T> List<T> slice(List<T> all, int from, int size) {
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static <T> List<T> filter(List<T> all, Predicate<T> keep) {
        List<T> out = new ArrayList<>(all);
        out.removeIf(keep.negate());
        return out;
    }

    private static String join(List<Long> ids) {
        StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> winks(Account a) {
        return (List<Map<String, Object>>) a.data.computeIfAbsent(WINKS, k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> photos(Account a) {
        return (List<Map<String, Object>>) a.data.computeIfAbsent(PHOTOS, k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Integer> vipConfig(Account a) {
        return (Map<String, Integer>) a.data.computeIfAbsent(VIP_CONFIG, k -> new ConcurrentHashMap<String, Integer>());
    }

    /** Share (%) of the profile filled in: nick name, avatar, user name, role, birthday, a photo, a cover. */
    private static int ratio(Account u) {
        Object[] fields = {u.nickName, u.avatar, u.userName, u.roleName, u.birthday,
                photos(u).isEmpty() ? "" : "x", u.data.getOrDefault(BG_IMAGE, "")};
        int filled = 0;
        for (Object f : fields) {
            filled += String.valueOf(f).isEmpty() ? 0 : 1;
        }
        return filled * 100 / fields.length;
    }

    private static Map<String, Object> request(String requestId) {
        for (Map<String, Object> req : CIRCLE) {
            if (String.valueOf(req.get("requestId")).equals(requestId == null ? "" : requestId.trim())) {
                return req;
            }
        }
        return null;
    }

    private static boolean involves(Map<String, Object> req, Account a) {
        return is(req.get("userId"), a) || is(req.get("receivedId"), a);
    }

    private static boolean is(Object id, Account a) {
        return id instanceof Number && ((Number) id).longValue() == a.id;
    }

    /** Days together since the anniversary, once matched ("" before). */
    private static String days(Map<String, Object> req) {
        try {
            return (int) req.get("requestStatus") != 1 ? "" : String.valueOf(Math.max(0,
                    ChronoUnit.DAYS.between(LocalDate.parse((String) req.get("anniversaryDate")), LocalDate.now())));
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /** Days until the next birthday ("" when unknown). */
    private static String daysToBirthday(Account u) {
        try {
            LocalDate b = LocalDate.parse(u.birthday.trim());
            LocalDate today = LocalDate.now();
            LocalDate next = b.withYear(today.getYear());
            if (next.isBefore(today)) {
                next = next.plusYears(1);
            }
            return String.valueOf(ChronoUnit.DAYS.between(today, next));
        } catch (RuntimeException e) {
            return "";
        }
    }
}
