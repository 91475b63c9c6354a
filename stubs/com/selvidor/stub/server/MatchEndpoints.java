// Part of the API server stand-in (see StubServer): the match endpoints (card list, like / pass /
// super like / rollback, match profile and questions, leaving the match game, super-like packs).
// Each user's state sits in Account.data under the names below.
package com.selvidor.stub.server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MatchEndpoints {
    /** The user's choices, oldest first: maps userId (Long), type (like/dislike/superlike), day (epoch day), note. */
    public static final String RATINGS = "match.ratings";
    /** Match profile: wantAffection (Integer 0 any, 1 single), wantRole (role codes "1,3"). */
    public static final String PROFILE = "match.profile";
    /** Match questions: question1..3, matchAgeBegin, matchAgeEnd (100: no limit), matchRole, sameCity. */
    public static final String QUESTIONS = "match.questions";
    /** Boolean: the user left the match game (comes back with the next card list). */
    public static final String EXITED = "match.exited";
    /** Epoch day (Long) the user last used the day's free super like. */
    public static final String SUPERLIKE_DAY = "match.superlike.day";
    /** Cards a user without VIP may answer a day. */
    public static final int DAILY_MATCHES = 20;
    private static final int PAGE = 10;

    private MatchEndpoints() {
    }

    public static void register(Router r) {
        r.onUser("/interface/stay/match/matchList", MatchEndpoints::matchList);
        r.onUser("/interface/stay/match/like", (call, user) -> {
            Account other = other(call);
            String type = call.param("likeType", "");
            if (other == null) {
                return Answer.error("invalid_user", "No such user");
            }
            if (!type.equals("like") && !type.equals("dislike")) {
                return Answer.error("invalid_param", "Unknown likeType");
            }
            String refused = rate(user, other, type, "");
            if (refused != null) {
                return refused.equals("match_used_out") ? Answer.error(refused, "No more matches today")
                        : Answer.error(refused, "You already answered this card");
            }
            boolean both = type.equals("like") && likes(other, user);
            return Answer.ok(Answer.map("likeSuccess", both ? "1" : "0", "avatar", other.avatar, "userId", other.id));
        });
        r.onUser("/v2/mate/superlike", (call, user) -> {
            Account other = other(call);
            String note = call.param("note", "");
            if (other == null) {
                return Answer.error("invalid_user", "No such user");
            }
            if (note.length() > 50) {
                return Answer.error("invalid_note", "At most 50 characters");
            }
            long today = LocalDate.now().toEpochDay();
            Map<String, Object> answer = Answer.map("userId", other.id, "nickname", other.nickName, "avatar", other.avatar,
                    "superLikeSuccess", 0, "superlikeRetain", 0, "success", 0);
            synchronized (user) {
                // one free super like a day; bought ones would need a paid order, and none gets paid here
                if (Long.valueOf(today).equals(user.data.get(SUPERLIKE_DAY))) {
                    return Answer.ok(answer);
                }
                String refused = rate(user, other, "superlike", note);
                if (refused != null) {
                    return Answer.error(refused, refused.equals("match_used_out") ? "No more matches today" : "You already answered this card");
                }
                user.data.put(SUPERLIKE_DAY, today);
            }
            answer.put("success", 1);
            answer.put("superLikeSuccess", likes(other, user) ? 1 : 0);
            return Answer.ok(answer);
        });
        r.onUser("/interface/stay/match/rollback", (call, user) -> {
            Account other = other(call);
            List<Map<String, Object>> ratings = ratings(user);
            synchronized (user) {
                Map<String, Object> last = ratings.isEmpty() ? null : ratings.get(ratings.size() - 1);
                if (other == null || last == null || !last.get("userId").equals(other.id) || "superlike".equals(last.get("type"))) {
                    return Answer.error("cannot_rollback", "This card can't be taken back");
                }
                if (user.vipType <= 0) {
                    return Answer.error("vip_only", "Undo is a VIP feature");
                }
                ratings.remove(last);
            }
            return Answer.ok();
        });
        r.onUser("/v1/superlike/list", (call, user) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] p : SUPERLIKE_PACKS) {
                list.add(Answer.map("id", p[0], "rank", p[0], "count", p[1], "status", 1, "price", p[2], "realPrice", p[3],
                        "iapId", "superlike_" + p[1], "googlePrice", ""));
            }
            return Answer.ok(Answer.map("list", list));
        });
        r.onUser("/v2/mate/matchProfile", (call, user) -> {
            Map<String, Object> p = profile(user);
            return Answer.ok(Answer.map("wantAffection", p.getOrDefault("wantAffection", 0), "roleName", user.roleName,
                    "wantRole", p.getOrDefault("wantRole", ""), "hideWantRole", 0, "hideRole", 0, "hideRoleName", 0, "hideAffection", 0));
        });
        r.onUser("/v2/mate/updateMatchProfile", (call, user) -> {
            int affection = call.intParam("wantAffection", -1);
            String wantRole = call.param("wantRole", "");
            String roleName = call.param("roleName", "").trim();
            if (affection != 0 && affection != 1 || !roleCodes(wantRole) || !roleName.isEmpty() && !roleCodes(roleName)) {
                return Answer.error("invalid_param", "Invalid match profile");
            }
            Map<String, Object> p = profile(user);
            p.put("wantAffection", affection);
            p.put("wantRole", wantRole);
            if (!roleName.isEmpty()) {
                user.roleName = roleName;
            }
            return Answer.ok();
        });
        r.onUser("/v2/mate/exitMatch", (call, user) -> {
            user.data.put(EXITED, true);
            return Answer.ok();
        });
        r.onUser("/interface/stay/match/userQuestion", (call, user) -> {
            Map<String, Object> q = questions(user);
            return Answer.ok(Answer.map("question", Answer.map("userId", user.id, "autoSend", 0,
                    "questions", Answer.map("question1", q.get("question1"), "question2", q.get("question2"), "question3", q.get("question3")),
                    "matchAgeBegin", q.get("matchAgeBegin"), "matchAgeEnd", q.get("matchAgeEnd"),
                    "matchRole", q.get("matchRole"), "sameCity", q.get("sameCity"))));
        });
        r.onUser("/interface/stay/match/setQuestion", (call, user) -> {
            int begin = call.intParam("matchAgeBegin", -1);
            int end = call.intParam("matchAgeEnd", -1);
            int sameCity = call.intParam("sameCity", -1);
            String role = call.param("matchRole", "");
            if (begin < 18 || end <= begin || end > 100 || sameCity != 0 && sameCity != 1 || !roleCodes(role)) {
                return Answer.error("invalid_param", "Invalid match settings");
            }
            Map<String, Object> q = questions(user);
            for (String k : new String[]{"question1", "question2", "question3"}) {
                q.put(k, call.param(k, ""));
            }
            q.put("matchAgeBegin", begin);
            q.put("matchAgeEnd", end);
            q.put("matchRole", role);
            q.put("sameCity", sameCity);
            return Answer.ok();
        });
        shared(r, "/v3/users/vip/activity", (call, user) -> Answer.ok(Answer.map("exist", false, "vipType", 0)));
    }

    /** Super-like packs: id, count, list price and price now (cents). */
    static final Object[][] SUPERLIKE_PACKS = {{1, 5, 3000, 3000}, {2, 15, 9000, 6800}, {3, 30, 18000, 11800}};

    /**
     * The next cards: users who answered the user's card first, then the others, leaving out
     * the user, those already answered, those who left the game, blocks and those outside the
     * user's age and role settings. As many as the day's matches still allow (VIP: no limit).
     */
    private static Object matchList(Call call, Account user) {
        boolean back = Boolean.TRUE.equals(user.data.remove(EXITED));
        Map<String, Object> q = questions(user);
        int begin = (int) q.get("matchAgeBegin");
        int end = (int) q.get("matchAgeEnd");
        List<String> roles = codes((String) q.get("matchRole"));
        List<Account> first = new ArrayList<>();
        List<Account> rest = new ArrayList<>();
        for (Account a : Accounts.all()) {
            int age = age(a);
            if (a == user || a.nickName.isEmpty() || rating(user, a.id) != null || Boolean.TRUE.equals(a.data.get(EXITED))
                    || RelationEndpoints.ids(user, RelationEndpoints.BLOCKS).contains(a.id) || RelationEndpoints.ids(a, RelationEndpoints.BLOCKS).contains(user.id)
                    || age > 0 && (age < begin || end < 100 && age > end) || !roles.isEmpty() && !roles.contains(a.roleName)) {
                continue;
            }
            (rating(a, user.id) != null ? first : rest).add(a);
        }
        first.sort((a, b) -> Long.compare(a.id, b.id));
        rest.sort((a, b) -> Long.compare(a.id, b.id));
        first.addAll(rest);
        int left = user.vipType > 0 ? Integer.MAX_VALUE : Math.max(0, DAILY_MATCHES - today(user));
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Account a : first.subList(0, Math.min(first.size(), Math.min(left, PAGE)))) {
            cards.add(card(user, a));
        }
        int newLikes = 0;
        int notReplied = 0;
        for (Account a : Accounts.all()) {
            if (a != user && likes(a, user) && rating(user, a.id) == null) {
                newLikes++;
            }
            if (a != user && likes(user, a) && rating(a, user.id) == null) {
                notReplied++;
            }
        }
        Object photos = user.data.get(RelationEndpoints.PHOTOS);
        int images = !user.avatar.isEmpty() || photos instanceof List && !((List<?>) photos).isEmpty() ? 1 : 0;
        return Answer.ok(Answer.map("matchList", cards, "countdown", 0, "cursor", String.valueOf(cards.size()),
                "rankId", "rank-" + user.id + "-" + LocalDate.now().toEpochDay(), "haveNextPage", first.size() > cards.size() && left > cards.size(),
                "newLikeCount", newLikes, "notReplyMeCount", notReplied, "reuseMatch", back ? 1 : 0, "hasValidImages", images,
                "usedOutToday", left <= cards.size() ? 1 : 0, "filterTotal", 0));
    }

    /** a's card as viewer sees it (MatchBean). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> card(Account viewer, Account a) {
        List<Map<String, Object>> pics = new ArrayList<>();
        for (Object o : (List<Object>) a.data.getOrDefault(RelationEndpoints.PHOTOS, new ArrayList<>())) {
            Map<String, Object> p = (Map<String, Object>) o;
            if (!Integer.valueOf(1).equals(p.get("isPrivate"))) {
                pics.add(Answer.map("picUrl", p.get("picUrl"), "picWidth", p.get("picWidth"), "picHeight", p.get("picHeight")));
            }
        }
        Map<String, Object> theirs = rating(a, viewer.id);
        boolean superlike = theirs != null && "superlike".equals(theirs.get("type"));
        int likeMe = 0;
        for (Account b : Accounts.all()) {
            likeMe += likes(b, a) ? 1 : 0;
        }
        return Answer.map("userId", a.id, "nickName", a.nickName, "avatar", a.avatar, "age", age(a), "birthday", a.birthday,
                "roleName", a.roleName, "wantRole", profile(a).getOrDefault("wantRole", ""), "intro", "", "picList", pics,
                "isRollback", viewer.vipType > 0 ? 1 : 0, "isSuperLike", superlike ? 1 : 0,
                "superLikeNote", superlike ? theirs.get("note") : "", "isNewLike", theirs != null && likes(a, viewer) ? 1 : 0,
                "likeMeTotal", likeMe, "distance", "", "location", "", "distanceHiding", 0, "vipType", a.vipType);
    }

    /** Records the user's answer to other's card; the reason it's refused, or null. */
    private static synchronized String rate(Account user, Account other, String type, String note) {
        if (rating(user, other.id) != null) {
            return "already_answered";
        }
        if (user.vipType <= 0 && today(user) >= DAILY_MATCHES) {
            return "match_used_out";
        }
        ratings(user).add(Answer.map("userId", other.id, "type", type, "day", LocalDate.now().toEpochDay(), "note", note));
        return null;
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> ratings(Account a) {
        return (List<Map<String, Object>>) a.data.computeIfAbsent(RATINGS, k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    static Map<String, Object> rating(Account a, long userId) {
        for (Map<String, Object> m : ratings(a)) {
            if (m.get("userId").equals(userId)) {
                return m;
            }
        }
        return null;
    }

    /** a liked or super-liked b. */
    static boolean likes(Account a, Account b) {
        Map<String, Object> m = rating(a, b.id);
        return m != null && !"dislike".equals(m.get("type"));
    }

    private static int today(Account a) {
        long day = LocalDate.now().toEpochDay();
        return (int) ratings(a).stream().filter(m -> m.get("day").equals(day)).count();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> profile(Account a) {
        return (Map<String, Object>) a.data.computeIfAbsent(PROFILE, k -> new ConcurrentHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> questions(Account a) {
        return (Map<String, Object>) a.data.computeIfAbsent(QUESTIONS, k -> new ConcurrentHashMap<>(Answer.map(
                "question1", "", "question2", "", "question3", "", "matchAgeBegin", 18, "matchAgeEnd", 100, "matchRole", "", "sameCity", 0)));
    }

    private static Account other(Call call) {
        try {
            return Accounts.byId(Long.parseLong(call.param("userId", "").trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<String> codes(String s) {
        List<String> list = new ArrayList<>();
        for (String c : s.split(",")) {
            if (!c.trim().isEmpty()) {
                list.add(c.trim());
            }
        }
        return list;
    }

    /** "" or role codes 0..7 joined by commas. */
    private static boolean roleCodes(String s) {
        return codes(s).stream().allMatch(c -> Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7").contains(c));
    }

    private static int age(Account u) {
        try {
            return (int) ChronoUnit.YEARS.between(LocalDate.parse(u.birthday.trim()), LocalDate.now());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Registers a path another endpoint class answers too; the first registration wins. */
    static void shared(Router r, String path, Router.UserHandler handler) {
        try {
            r.onUser(path, handler);
        } catch (IllegalStateException already) {
            // another endpoint class answers it
        }
    }
}
