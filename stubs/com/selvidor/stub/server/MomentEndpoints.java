// Part of the API server stand-in (see StubServer): "moments and the in-app web page" endpoints
// (publishing a moment, its @-mentioned users, likes and their list, favorites, sticking, video play counts, the
// recommended users to follow and following them at once, collected web pages, a page's preload
// settings).
package com.selvidor.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class MomentEndpoints {
    /** Moments, newest first; each a map of MomentsBean fields plus "atUserIds" and "likes" (lists of Long). */
    static final List<Map<String, Object>> MOMENTS = new CopyOnWriteArrayList<>();
    /** Collected web pages of the user: collectId -> url, title, desc, image. */
    public static final String FAVORITE_H5 = "favorite.h5";
    static final String FAVORITE_MOMENTS = "favorite.moments";
    /** Web page path -> the urls its page preloads. */
    static final Map<String, List<String>> WEB_SETTINGS = new ConcurrentHashMap<>();
    static final List<Map<String, Object>> PLAY_LOGS = new CopyOnWriteArrayList<>();
    private static final AtomicLong IDS = new AtomicLong(500001);

    private MomentEndpoints() {
    }

    public static void register(Router r) {
        r.onReset(() -> {
            MOMENTS.clear();
            WEB_SETTINGS.clear();
            PLAY_LOGS.clear();
        });
        r.onUser("/v3/friend/stay/moments/add", MomentEndpoints::addMoment);
        r.onUser("/friend/stay/moments/atUserList", (call, user) -> {
            Map<String, Object> moment = visibleMoment(user, call.param("momentsId"));
            if (moment == null) {
                return Answer.error("invalid_moment", "This moment doesn't exist");
            }
            List<Map<String, Object>> users = new ArrayList<>();
            for (Long id : ids(moment, "atUserIds")) {
                Account a = Accounts.byId(id);
                if (a != null) {
                    users.add(RelationEndpoints.user(user, a));
                }
            }
            Map<String, Object> m = Answer.ok();
            m.put("userList", users);
            m.put("userTotalNum", users.size());
            m.put("userThisPageNum", users.size());
            return m;
        });
        shared(r, "/friend/stay/moments/wink", (call, user) -> like(call, user, true));
        shared(r, "/friend/stay/moments/unwink", (call, user) -> like(call, user, false));
        r.onUser("/v2/moments/like/list", (call, user) -> {
            Map<String, Object> moment = visibleMoment(user, call.param("id"));
            if (moment == null) {
                return Answer.error("invalid_moment", "This moment doesn't exist");
            }
            List<Long> likes = ids(moment, "likes");
            int from = Math.max(0, call.intParam("cursor", 0));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Long id : RelationEndpoints.slice(likes, from, Math.max(1, call.intParam("limit", 20)))) {
                Account a = Accounts.byId(id);
                if (a != null) {
                    list.add(RelationEndpoints.user(user, a));
                }
            }
            return Answer.ok(Answer.map("list", list, "num", likes.size(), "cursor", from + list.size(),
                    "haveNextPage", from + list.size() < likes.size()));
        });
        r.onUser("/v2/moments/video/play/upload", (call, user) -> {
            if (moment(call.param("id")) == null) {
                return Answer.error("invalid_moment", "This moment doesn't exist");
            }
            PLAY_LOGS.add(Answer.map("userId", user.id, "id", call.param("id"), "entry", call.param("entry", ""),
                    "count", call.param("count", ""), "playTime", call.param("playTime", "")));
            return Answer.ok();
        });
        r.onUser("/v2/moments/video/playCount/upload", (call, user) -> {
            Map<String, Object> moment = moment(call.param("id"));
            if (moment == null) {
                return Answer.error("invalid_moment", "This moment doesn't exist");
            }
            moment.merge("playCount", Math.max(0, call.intParam("count", 1)), (a, b) -> (int) a + (int) b);
            return Answer.ok();
        });
        r.onUser("/v2/favorite/create", (call, user) -> {
            if (!"mom".equals(call.param("type")) || visibleMoment(user, call.param("content")) == null) {
                return Answer.error("invalid_moment", "This moment doesn't exist");
            }
            List<String> favorites = favoriteMoments(user);
            if (!favorites.contains(call.param("content").trim())) {
                favorites.add(0, call.param("content").trim());
            }
            return Answer.ok();
        });
        r.onUser("/v2/favorite/delete", (call, user) -> favoriteMoments(user).remove(call.param("content", "").trim())
                ? Answer.ok() : Answer.error("not_collected", "This moment is not in your favorites"));
        r.onUser("/friend/stay/moments/stick", (call, user) -> stick(call, user, 1));
        r.onUser("/friend/stay/moments/unstick", (call, user) -> stick(call, user, 0));
        r.onUser("/v2/users/recommend/list_v2", MomentEndpoints::recommendList);
        r.onUser("/v2/users/follow/batch", (call, user) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : call.param("userIds", "").split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                Account other = Accounts.byId(parse(id));
                boolean ok = other != null && other != user && !RelationEndpoints.ids(other, RelationEndpoints.BLOCKS).contains(user.id);
                if (ok) {
                    RelationEndpoints.follow(user, other, true);
                }
                list.add(Answer.map("userId", parse(id), "status", ok ? "1" : "0"));
            }
            return list.isEmpty() ? Answer.error("invalid_users", "No user to follow") : Answer.ok(Answer.map("list", list));
        });
        r.onUser("/v3/favorite/h5/create", (call, user) -> {
            String collectId = call.param("collectId", "").trim();
            if (collectId.isEmpty()) {
                return codeError("invalid_collect", "This page can't be saved");
            }
            favorites(user).put(collectId, Answer.map("url", call.param("url", ""), "title", call.param("title", ""),
                    "desc", call.param("desc", ""), "image", call.param("image", ""), "time", System.currentTimeMillis()));
            return Answer.ok();
        });
        r.onUser("/v3/favorite/h5/del", (call, user) -> favorites(user).remove(call.param("collectId", "").trim()) == null
                ? codeError("not_collected", "This page is not saved") : Answer.ok());
        r.onUser("/v3/favorite/h5/info", (call, user) ->
                Answer.ok(Answer.map("status", favorites(user).containsKey(call.param("collectId", "").trim()) ? 1 : 0)));
        r.on("/v3/web/settings", call -> {
            String path = call.param("path", "").replaceAll("^/+|/+$", "");
            Map<String, Object> m = Answer.ok();
            m.put("path", path);
            m.put("urls", WEB_SETTINGS.getOrDefault(path, Collections.emptyList()));
            return m;
        });
    }

    /** The urls the web page at path (without surrounding slashes) preloads. */
    public static void setWebSettings(String path, List<String> urls) {
        WEB_SETTINGS.put(path.replaceAll("^/+|/+$", ""), new ArrayList<>(urls));
    }

    public static List<Map<String, Object>> playLogs() {
        return new ArrayList<>(PLAY_LOGS);
    }

    /** The moments of owner that viewer may see (public, friends-only to mutual follows, only-me to owner), newest first. */
    public static List<Map<String, Object>> momentsOf(Account viewer, Account owner) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : MOMENTS) {
            if (((Number) m.get("userId")).longValue() == owner.id && visible(viewer, m)) {
                out.add(json(viewer, m));
            }
        }
        return out;
    }

    private static Object addMoment(Call call, Account user) {
        String type = call.param("momentsType", "").trim();
        String text = call.param("momentsText", "");
        String images = call.param("imageUrlList", "");
        String video = call.param("videoUrl", "");
        if (type.isEmpty()) {
            return Answer.error("invalid_type", "Unknown moment type");
        }
        if (text.trim().isEmpty() && images.trim().isEmpty() && video.trim().isEmpty() && call.param("songId") == null) {
            return Answer.error("empty_moment", "The moment is empty");
        }
        int shareTo = call.intParam("shareTo", 1);
        if (shareTo < 1 || shareTo > 3) {
            return Answer.error("invalid_share_to", "Unknown audience");
        }
        List<Long> at = new CopyOnWriteArrayList<>();
        for (String id : call.param("atUserList", "").split(",")) {
            Account a = id.trim().isEmpty() ? null : Accounts.byId(parse(id));
            if (a != null && !at.contains(a.id)) {
                at.add(a.id);
            }
        }
        String id = String.valueOf(IDS.incrementAndGet());
        Map<String, Object> m = new ConcurrentHashMap<>(Answer.map("momentsId", id, "userId", user.id, "momentsType", type,
                "momentsText", text, "imageUrl", images, "videoUrl", video, "shareTo", shareTo, "secret", call.intParam("secret", 0),
                "themeTagName", call.param("themeTagName", ""), "playTime", call.intParam("playTime", 0),
                "pixelWidth", call.intParam("pixelWidth", 640), "pixelHeight", call.intParam("pixelHeight", 640),
                "songId", call.intParam("songId", 0), "songName", call.param("songName", ""), "releaseTime", System.currentTimeMillis(),
                "playCount", 0, "atUserIds", at, "likes", new CopyOnWriteArrayList<Long>()));
        MOMENTS.add(0, m);
        return Answer.ok(Answer.map("result", "1", "errcode", "", "momentsId", id, "id_str", id));
    }

    private static Object like(Call call, Account user, boolean on) {
        Map<String, Object> moment = visibleMoment(user, call.param("momentsId"));
        if (moment == null) {
            return Answer.error("invalid_moment", "This moment doesn't exist");
        }
        List<Long> likes = ids(moment, "likes");
        likes.remove(user.id);
        if (on) {
            likes.add(0, user.id);
        }
        return Answer.ok();
    }

    /** Sticks (1) or unsticks (0) one of the user's own moments; sticking one unsticks the others. */
    private static Object stick(Call call, Account user, int on) {
        Map<String, Object> moment = moment(call.param("momentsId"));
        if (moment == null || ((Number) moment.get("userId")).longValue() != user.id) {
            return Answer.error("invalid_moment", "This moment doesn't exist");
        }
        for (Map<String, Object> m : MOMENTS) {
            if (on == 1 && ((Number) m.get("userId")).longValue() == user.id) {
                m.put("stick", 0);
            }
        }
        moment.put("stick", on);
        return Answer.ok();
    }

    /** Users to follow: not the caller, not followed or blocked either way; most followed first. */
    private static Object recommendList(Call call, Account user) {
        List<Account> candidates = new ArrayList<>();
        for (Account a : Accounts.all()) {
            if (a != user && !a.isNew() && !RelationEndpoints.follows(user, a) && !RelationEndpoints.ids(user, RelationEndpoints.BLOCKS).contains(a.id)
                    && !RelationEndpoints.ids(a, RelationEndpoints.BLOCKS).contains(user.id)) {
                candidates.add(a);
            }
        }
        candidates.sort((a, b) -> RelationEndpoints.ids(b, SettingsEndpoints.FOLLOWERS).size() - RelationEndpoints.ids(a, SettingsEndpoints.FOLLOWERS).size());
        int from = Math.max(0, call.intParam("cursor", 0));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : RelationEndpoints.slice(candidates, from, Math.max(1, call.intParam("limit", 20)))) {
            Map<String, Object> u = RelationEndpoints.user(user, a);
            int fans = RelationEndpoints.ids(a, SettingsEndpoints.FOLLOWERS).size();
            u.put("isFollow", false);
            u.put("fansNum", fans);
            u.put("recommendReason", fans + " followers");
            List<Map<String, Object>> pics = new ArrayList<>();
            Object photos = a.data.get(RelationEndpoints.PHOTOS);
            if (photos instanceof List) {
                for (Object p : (List<?>) photos) {
                    if (p instanceof Map && Integer.valueOf(0).equals(((Map<?, ?>) p).get("isPrivate"))) {
                        pics.add(new ConcurrentHashMap<>((Map<String, Object>) p));
                    }
                }
            }
            u.put("picList", pics);
            list.add(u);
        }
        return Answer.ok(Answer.map("list", list, "cursor", from + list.size(), "haveNextPage", from + list.size() < candidates.size()));
    }

    private static Map<String, Object> json(Account viewer, Map<String, Object> m) {
        Map<String, Object> out = new java.util.HashMap<>(m);
        Account owner = Accounts.byId(((Number) m.get("userId")).longValue());
        List<Long> likes = ids(m, "likes");
        List<Map<String, Object>> at = new ArrayList<>();
        for (Long id : ids(m, "atUserIds")) {
            Account a = Accounts.byId(id);
            if (a != null) {
                at.add(Answer.map("userId", a.id, "nickname", a.nickName, "avatar", a.avatar, "momentsId", m.get("momentsId")));
            }
        }
        out.remove("atUserIds");
        out.remove("likes");
        out.put("atUserList", at);
        out.put("nickname", owner == null ? "" : owner.nickName);
        out.put("avatar", owner == null ? "" : owner.avatar);
        out.put("winkNum", likes.size());
        out.put("winkFlag", likes.contains(viewer.id) ? 1 : 0);
        out.put("myself", owner == viewer ? 1 : 0);
        out.put("momentsTime", String.valueOf(m.get("releaseTime")));
        out.put("timestamp", m.get("releaseTime"));
        return out;
    }

    private static boolean visible(Account viewer, Map<String, Object> m) {
        Account owner = Accounts.byId(((Number) m.get("userId")).longValue());
        if (owner == null || owner == viewer) {
            return owner != null;
        }
        if (RelationEndpoints.ids(owner, RelationEndpoints.BLOCKS).contains(viewer.id)) {
            return false;
        }
        int shareTo = (int) m.get("shareTo");
        return shareTo == 1 || shareTo == 2 && RelationEndpoints.followStatus(viewer, owner) == 3;
    }

    private static Map<String, Object> moment(String id) {
        for (Map<String, Object> m : MOMENTS) {
            if (m.get("momentsId").equals(id == null ? "" : id.trim())) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> visibleMoment(Account viewer, String id) {
        Map<String, Object> m = moment(id);
        return m != null && visible(viewer, m) ? m : null;
    }

    @SuppressWarnings("unchecked")
    private static List<Long> ids(Map<String, Object> moment, String key) {
        return (List<Long>) moment.get(key);
    }

    /** The ids of the moments the user saved to favorites, newest first. */
    @SuppressWarnings("unchecked")
    public static List<String> favoriteMoments(Account user) {
        return (List<String>) user.data.computeIfAbsent(FAVORITE_MOMENTS, k -> new CopyOnWriteArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> favorites(Account user) {
        return (Map<String, Object>) user.data.computeIfAbsent(FAVORITE_H5, k -> new ConcurrentHashMap<String, Object>());
    }

    /** The web page shows "message" when "code" is not 0. */
    private static Map<String, Object> codeError(String errcode, String desc) {
        Map<String, Object> m = Answer.error(errcode, desc);
        m.put("code", 400);
        m.put("message", desc);
        return m;
    }

    /** Registers a path that other parts of the app call too; the first registration wins. */
    private static void shared(Router r, String path, Router.UserHandler handler) {
        try {
            r.onUser(path, handler);
        } catch (IllegalStateException already) {
            // another endpoint class answers it
        }
    }

    private static long parse(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
