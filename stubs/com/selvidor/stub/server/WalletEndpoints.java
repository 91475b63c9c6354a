// Part of the API server stand-in (see StubServer): wallet (gold and gem ledgers, withdraw settings),
// gold packs, VIP goods and settings, home-page items, sticker packs and their (placeholder) images, orders and
// the Play receipt check, event logs.
// No payment service can be reached here: orders are made and stay unpaid, and a Play receipt can't be
// verified, so the receipt check refuses every one and nothing is ever credited by a purchase.
package com.selvidor.stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class WalletEndpoints {
    /** Gold ledger, oldest first: maps id, createTime, description, goldDelta (Double). */
    public static final String GOLD = "wallet.gold";
    /** Gem (income) ledger, oldest first: maps id, createTime, description, gemDelta (Double), fromUserId. */
    public static final String GEM = "wallet.gem";
    /** Ids (Long) of the sticker packs the user owns. */
    public static final String STICKERS = "sticker.owned";
    /** Orders: order_id, userId, product_type, product_id, iap_id, price, status (0 unpaid). */
    public static final List<Map<String, Object>> ORDERS = new CopyOnWriteArrayList<>();
    /** Event logs the app reported (each the "logs" text of one report). */
    public static final List<String> LOGS = new CopyOnWriteArrayList<>();
    /** Gold packs: id, gold, price (cents). */
    static final long[][] GOLD_PACKS = {{1, 60, 600}, {2, 300, 3000}, {3, 980, 9800}, {4, 1980, 19800}};
    /** VIP goods: id, months, price (yuan). */
    static final int[][] VIP_GOODS = {{1, 1, 30}, {2, 3, 78}, {3, 12, 268}};
    /** Home-page items: id, home pages unlocked, price (cents); each is the Play product HOMEPAGE_IAP + count. */
    static final int[][] HOMEPAGE_ITEMS = {{1, 1, 300}, {2, 3, 600}, {3, 10, 1500}};
    static final String HOMEPAGE_IAP = "com.belvivo.product.unlock.homepage.count.";
    /** Sticker packs: id, price (cents, 0 free), vipFree; titles below. */
    static final int[][] STICKER_PACKS = {{1, 0, 0}, {2, 600, 1}, {3, 1200, 0}};
    static final String[] STICKER_TITLES = {"Hello", "Party", "Cats"};
    /** Each pack's colour: its cover and stickers are plain squares of it, served as PNG. */
    static final int[] STICKER_COLOURS = {0xFFF4B400, 0xFFDB4437, 0xFF4285F4};
    static final int STICKERS_PER_PACK = 8;
    private static final AtomicLong IDS = new AtomicLong(900001);

    private WalletEndpoints() {
    }

    public static void register(Router r) {
        r.onReset(() -> {
            ORDERS.clear();
            LOGS.clear();
        });
        r.onUser("/v1/wallet", WalletEndpoints::wallet);
        r.onUser("/v3/user/withdrawConf", (call, user) ->
                // no payout service here: hosts are told withdrawing is unavailable, others that only hosts may withdraw
                Answer.ok(Answer.map("isNewWithdraw", 0, "authUrl", page(call, user, "auth"), "withdrawUrl", page(call, user, "withdraw"),
                        "withdrawStatus", user.perm > 0 ? 102 : 104)));
        r.onUser("/v1/wallet/gem/history", (call, user) -> {
            boolean in = "incoming".equals(call.param("filter"));
            List<Map<String, Object>> page = page(ledger(user, GEM), m -> in == ((double) m.get("gemDelta") > 0), call);
            return Answer.ok(Answer.map("cursor", call.intParam("cursor", 0) + page.size(), "list", page));
        });
        r.onUser("/v1/wallet/gold/history", (call, user) -> {
            boolean in = "incoming".equals(call.param("filter"));
            List<Map<String, Object>> page = page(ledger(user, GOLD), m -> in == ((double) m.get("goldDelta") > 0), call);
            return Answer.ok(Answer.map("cursor", call.intParam("cursor", 0) + page.size(), "list", page));
        });
        r.onUser("/v1/gold/list", (call, user) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (long[] p : GOLD_PACKS) {
                list.add(Answer.map("id", p[0], "gold", p[1], "showGold", p[1], "price", (double) p[2], "icon", "",
                        "summary", p[1] + " gold", "iapId", "gold_" + p[1], "firstChargeDesc", "", "gemPrice", String.valueOf(p[2] / 100)));
            }
            boolean bought = ledger(user, GOLD).stream().anyMatch(m -> (double) m.get("goldDelta") > 0);
            return Answer.ok(Answer.map("gold", (long) gold(user), "gem", (float) sum(user, GEM, "gemDelta", m -> true),
                    "channel", call.param("channel", ""), "hasBuy", bought ? 1 : 0, "list", list));
        });
        r.onUser("/v3/vip/goods/list", (call, user) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int[] g : VIP_GOODS) {
                list.add(Answer.map("id", g[0], "title", g[1] + (g[1] == 1 ? " month" : " months"), "icon", "", "price", String.valueOf(g[2]),
                        "googlePrice", "", "isHot", g[1] == 3 ? 1 : 0, "sign", g[1] == 3 ? "1" : "", "summary", "", "description", "",
                        "months", g[1], "iapId", "vip_" + g[1], "status", 1, "rank", g[0], "goldPrice", g[2] * 10,
                        "groupDesc", "", "groupType", "", "itemType", 0));
            }
            return Answer.ok(Answer.map("gold", (int) gold(user), "buyUrl", "", "channel", call.param("channel", ""), "list", list));
        });
        r.onUser("/v3/payment/order/create", (call, user) -> {
            Map<String, Object> order = order(user, call.param("product_type", ""), call.param("product_id", ""), call.param("pay_type", ""));
            if (order == null) {
                return Answer.error("invalid_product", "No such product");
            }
            Map<String, Object> answer = Answer.ok(Answer.map("order_id", order.get("order_id"), "product_id", order.get("product_id"),
                    "iap_id", order.get("iap_id"), "subject", order.get("product_type"), "description", "", "price", order.get("price"),
                    "notify_url", "", "pre_pay_id", "", "nonce_str", String.valueOf(order.get("order_id")).substring(1), "status", 0,
                    "mch_id", "", "expire", Instant.now().plus(30, ChronoUnit.MINUTES).toString(), "external_agreement_no", ""));
            answer.put("code", 0);
            answer.put("message", "");
            return answer;
        });
        r.onUser("/v1/payment/order/create", (call, user) -> {
            Map<String, Object> order = order(user, call.param("productType", ""), call.param("productId", ""), call.param("payType", ""));
            return order == null ? Answer.error("invalid_product", "No such product") : Answer.ok(Answer.map(
                    "outTradeNo", order.get("order_id"), "iapId", order.get("iap_id"), "totalFee", order.get("price")));
        });
        r.onUser("/v1/payment/google-pay-notify", (call, user) -> {
            Map<String, Object> answer = Answer.error("iap_unverified", "The purchase could not be verified");
            answer.put("received", 0);
            return answer;
        });
        r.onUser("/v3/payment/google-pay-notify", (call, user) -> {
            boolean known = ORDERS.stream().anyMatch(o -> o.get("order_id").equals(call.param("merchantOrderId")) && o.get("userId").equals(user.id));
            Map<String, Object> answer = known ? Answer.error("iap_unverified", "The purchase could not be verified")
                    : Answer.error("order_not_found", "No such order");
            answer.put("data", Answer.map("received", known ? 0 : -1, "result", known ? "unverified" : "not_found"));
            return answer;
        });
        r.onUser("/v1/stickerpack/detail", (call, user) -> {
            int[] pack = stickerPack(call.param("id", ""));
            if (pack == null) {
                return Answer.error("invalid_sticker_pack", "No such sticker pack");
            }
            List<Long> owned = RelationEndpoints.ids(user, STICKERS);
            if (call.intParam("download", 0) == 1 && !owned.contains((long) pack[0])) {
                // a pack is had for free, free for VIP, or bought (never here)
                if (pack[1] != 0 && !(pack[2] == 1 && user.vipType > 0)) {
                    return Answer.error("not_purchased", "Buy this sticker pack first");
                }
                owned.add((long) pack[0]);
            }
            return Answer.ok(packJson(call, pack, owned.contains((long) pack[0]), true));
        });
        r.onUser("/v1/stickerpack/purchased", (call, user) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int[] pack : STICKER_PACKS) {
                if (RelationEndpoints.ids(user, STICKERS).contains((long) pack[0])) {
                    list.add(packJson(call, pack, true, false));
                }
            }
            return Answer.ok(Answer.map("list", list, "cursor", 0));
        });
        for (int[] pack : STICKER_PACKS) {
            // image 0 is the pack's cover, 1.. its stickers
            for (int n = 0; n <= STICKERS_PER_PACK; n++) {
                r.on("/stickerpack/" + pack[0] + "/" + n + ".png", call -> square(STICKER_COLOURS[pack[0] - 1]));
            }
        }
        Router.UserHandler vip = (call, user) -> {
            Map<String, Object> setting = Answer.map("userId", user.id, "level", user.vipType, "expireTime", "");
            for (String k : new String[]{"hiding", "incognito", "followRemind", "vipHiding", "msgHiding", "liveHiding",
                    "winkHiding", "distanceHiding", "onlineHiding", "nearMomentHiding", "fansHiding"}) {
                setting.put(k, RelationEndpoints.vipConfig(user).getOrDefault(k, 0));
            }
            return Answer.ok(Answer.map("vipSetting", setting));
        };
        MatchEndpoints.shared(r, "/v2/users/vip/config", vip);
        MatchEndpoints.shared(r, "/v2/users/vip/detail", vip);
        try {
            r.on("/v1/logs/report", call -> {
                LOGS.add(call.param("logs", call.body));
                return "ok";
            });
        } catch (IllegalStateException already) {
            // another endpoint class answers it
        }
    }

    /** Adds delta gold (negative: spent) to the ledger; false (and nothing kept) when the balance can't pay it. */
    public static synchronized boolean changeGold(Account user, long delta, String description) {
        if (gold(user) + delta < 0) {
            return false;
        }
        ledger(user, GOLD).add(Answer.map("id", String.valueOf(IDS.getAndIncrement()), "createTime", now(),
                "description", description, "goldDelta", (double) delta, "gold", (double) Math.max(delta, 0)));
        return true;
    }

    /** Adds delta gem (income from fromUserId, or negative for a withdrawal) to the ledger. */
    public static synchronized void changeGem(Account user, double delta, String description, long fromUserId) {
        ledger(user, GEM).add(Answer.map("id", String.valueOf(IDS.getAndIncrement()), "createTime", now(),
                "description", description, "gemDelta", delta, "gem", Math.max(delta, 0), "fromUserId", fromUserId));
    }

    public static double gold(Account user) {
        return sum(user, GOLD, "goldDelta", m -> true);
    }

    private static Object wallet(Call call, Account user) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        Map<Long, Double> fans = new HashMap<>();
        for (Map<String, Object> m : ledger(user, GEM)) {
            if ((double) m.get("gemDelta") > 0 && (long) m.get("fromUserId") > 0) {
                fans.merge((long) m.get("fromUserId"), (double) m.get("gemDelta"), Double::sum);
            }
        }
        // the app reads the top fans from the end of the list
        List<Map<String, Object>> topFans = new ArrayList<>();
        fans.entrySet().stream().sorted(Map.Entry.comparingByValue()).forEach(e -> {
            Account a = Accounts.byId(e.getKey());
            if (a != null) {
                topFans.add(Answer.map("id", a.id, "avatar", a.avatar, "nickName", a.nickName, "roleName", a.roleName, "perm", a.perm));
            }
        });
        return Answer.ok(Answer.map("gold", gold(user), "gem", sum(user, GEM, "gemDelta", m -> true),
                "gemIncoming", sum(user, GEM, "gemDelta", m -> (double) m.get("gemDelta") > 0),
                "gemIncomingToday", sum(user, GEM, "gemDelta", m -> (double) m.get("gemDelta") > 0 && day(m).equals(today)),
                "gemIncomingMonth", sum(user, GEM, "gemDelta", m -> (double) m.get("gemDelta") > 0
                        && day(m).withDayOfMonth(1).equals(today.withDayOfMonth(1))),
                "gemIncomingTodayRank", -1, "topFansLink", page(call, user, "topfans"), "withdrawLink", page(call, user, "withdraw"),
                "withdrawListLink", page(call, user, "withdrawlist"), "exchangeLink", page(call, user, "exchange"),
                "announcement", "", "topFans", topFans, "monthLiveTime", 0));
    }

    /** The wallet's web page of that name for the user, on the host the app asked (the TEST host). */
    private static String page(Call call, Account user, String name) {
        return "http://" + call.header("Host") + "/h5/pages/wallet/" + name + "/?userId=" + user.id;
    }

    /** A new unpaid order for a known product, priced from the catalogue; null for an unknown one. */
    private static Map<String, Object> order(Account user, String type, String productId, String payType) {
        long id;
        try {
            id = Long.parseLong(productId.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        Object price = null;
        String iapId = "";
        if (type.equals("gold")) {
            for (long[] p : GOLD_PACKS) {
                if (p[0] == id) {
                    price = p[2] / 100.0;
                    iapId = "gold_" + p[1];
                }
            }
        } else if (type.equals("vip")) {
            for (int[] g : VIP_GOODS) {
                if (g[0] == id) {
                    price = (double) g[2];
                    iapId = "vip_" + g[1];
                }
            }
        } else if (type.equals("superlike")) {
            for (Object[] p : MatchEndpoints.SUPERLIKE_PACKS) {
                if (((Integer) p[0]) == id) {
                    price = (Integer) p[3] / 100.0;
                    iapId = "superlike_" + p[1];
                }
            }
        } else if (type.equals("homepage")) {
            for (int[] h : HOMEPAGE_ITEMS) {
                if (h[0] == id) {
                    price = h[2] / 100.0;
                    // the 3-page item is on sale as its ".new" listing, the id HomePageBuyHelper buys it under
                    iapId = HOMEPAGE_IAP + h[1] + (h[1] == 3 ? ".new" : "");
                }
            }
        } else if (type.equals("stickerpack")) {
            int[] pack = stickerPack(productId);
            if (pack != null && pack[1] > 0 && !RelationEndpoints.ids(user, STICKERS).contains((long) pack[0])) {
                price = pack[1] / 100.0;
                iapId = "sticker_" + pack[0];
            }
        }
        if (price == null || payType.isEmpty()) {
            return null;
        }
        Map<String, Object> order = Answer.map("order_id", "o" + IDS.getAndIncrement(), "userId", user.id, "product_type", type,
                "product_id", (int) id, "iap_id", iapId, "price", price, "pay_type", payType, "status", 0);
        ORDERS.add(order);
        return order;
    }

    private static int[] stickerPack(String id) {
        for (int[] pack : STICKER_PACKS) {
            if (String.valueOf(pack[0]).equals(id.trim())) {
                return pack;
            }
        }
        return null;
    }

    /** StickerPackBean (detail, with its stickers) or SimpleStikerBean; status 1 when owned. */
    private static Map<String, Object> packJson(Call call, int[] pack, boolean owned, boolean detail) {
        String title = STICKER_TITLES[pack[0] - 1];
        String images = "http://" + call.header("Host") + "/stickerpack/" + pack[0] + "/";
        Map<String, Object> m = Answer.map("id", pack[0], "title", title, "thumbnail", images + "0.png", "bgImg", "", "summary", title + " stickers",
                "showTitle", 1, "isNew", 0, "status", owned ? 1 : 0, "purchased", owned ? 1 : 0, "vipFree", pack[2],
                "iapId", pack[1] > 0 ? "sticker_" + pack[0] : "");
        if (!detail) {
            m.put("price", pack[1]);
            return m;
        }
        List<Map<String, Object>> stickers = new ArrayList<>();
        for (int i = 1; i <= STICKERS_PER_PACK; i++) {
            stickers.add(Answer.map("id", pack[0] * 100 + i, "packId", pack[0], "label", title + " " + i,
                    "thumbnail", images + i + ".png", "img", images + i + ".png"));
        }
        m.put("price", String.valueOf(pack[1]));
        m.put("icon", "");
        m.put("cover", images + "0.png");
        m.put("description", STICKERS_PER_PACK + " " + title + " stickers" + (pack[1] == 0 ? ", free for everyone"
                : pack[2] == 1 ? ", free for VIP members" : ""));
        m.put("copyright", "");
        m.put("authorId", 0);
        m.put("authorName", "");
        m.put("authorAvatar", "");
        m.put("pack_version", 1);
        m.put("isAnimation", 0);
        m.put("sign", "");
        m.put("stickers", stickers);
        return m;
    }

    /** A PNG of a plain square in that colour. */
    private static byte[] square(int argb) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        int[] pixels = new int[96 * 96];
        Arrays.fill(pixels, argb);
        image.setRGB(0, 0, 96, 96, pixels, 0, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> ledger(Account a, String key) {
        return (List<Map<String, Object>>) a.data.computeIfAbsent(key, k -> new CopyOnWriteArrayList<Map<String, Object>>());
    }

    private static double sum(Account a, String key, String field, Predicate<Map<String, Object>> keep) {
        return ledger(a, key).stream().filter(keep).mapToDouble(m -> (double) m.get(field)).sum();
    }

    /** Newest first, from offset "cursor", "limit" rows (20 by default). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Predicate<Map<String, Object>> keep, Call call) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (keep.test(all.get(i))) {
                rows.add(all.get(i));
            }
        }
        int from = Math.min(rows.size(), Math.max(0, call.intParam("cursor", 0)));
        return rows.subList(from, Math.min(rows.size(), from + Math.max(1, call.intParam("limit", 20))));
    }

    private static LocalDate day(Map<String, Object> m) {
        return LocalDate.parse(((String) m.get("createTime")).substring(0, 10));
    }

    /** UTC time as the app parses it: yyyy-MM-dd'T'HH:mm:ss.SSS'Z'. */
    private static String now() {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(Instant.now());
    }
}
