// Part of the API server stand-in (see StubServer): the account endpoints (SMS code, sign-in, basic info, logout).
package com.selvidor.stub.server;

/**
 * Registers the account routes on a Router: sending an SMS code, checking a number, first-sign-in
 * checks, sign-in, init parameters and logout. Phone sign-in uses up the matching code through
 * Accounts, creates the account on first use and issues a fresh key, which stops any earlier key
 * from working.
 */
public final class AccountEndpoints {
    private AccountEndpoints() {
    }

    public static void register(Router router) {
        Router.Handler sendCode = call -> {
            String cell = call.param("cell", "");
            if (!cell.matches("\\d{5,15}") || Accounts.zone(call.param("zone")).isEmpty()) {
                return Answer.error("invalid_cell", "Please enter a valid phone number");
            }
            return Answer.ok(Answer.map("smsRequestId", Accounts.sendCode(call.param("zone"), cell)));
        };
        router.on("/v1/sms/sendcode", sendCode);
        router.on("/v1/auth/check-cell", call ->
                Answer.ok(Answer.map("exists", Accounts.byCell(call.param("zone"), call.param("cell", "")) != null)));
        // Phone numbers and WeChat ids have accounts here, so any other id signs in for the first time.
        router.on("/v1/auth/isFirstSignIn", call -> Answer.ok(Answer.map("isFirstSignIn", "wx".equals(call.param("type"))
                ? LoginEndpoints.wxAccount(call.param("snsId")) == null
                : !"cell".equals(call.param("type")) || Accounts.all().stream().noneMatch(a -> a.cell.equals(call.param("snsId"))))));
        router.on("/v1/auth/signin-newformat", AccountEndpoints::signIn);
        router.onUser("/v3/params/init", (call, user) -> Answer.ok(Answer.map("level", user.level,
                "vipType", user.vipType, "perm", user.perm, "countryCode", user.zone, "enablePubLive", user.perm > 0 ? 1 : 0)));
        router.onUser("/interface/stay/appUser!logout.do", (call, user) -> {
            Accounts.signOut(user);
            return Answer.ok();
        });
    }

    /** Phone number + SMS code, or email / WeChat (LoginEndpoints); other third-party sign-in services can't be reached, so they answer absent. */
    private static Object signIn(Call call) {
        if ("email".equals(call.param("type"))) {
            return LoginEndpoints.emailSignIn(call);
        }
        if ("wx".equals(call.param("type"))) {
            return LoginEndpoints.wxSignIn(call);
        }
        if (!"cell".equals(call.param("type"))) {
            return Answer.error("login_type_unavailable", "This sign-in service is not available");
        }
        String zone = call.param("zone");
        String cell = call.param("cell", "");
        if (!Accounts.useCode(zone, cell, call.param("code", ""), call.param("smsRequestId"))) {
            return Answer.error("invalid_sms_code", "Wrong verification code");
        }
        Account user = Accounts.byCell(zone, cell);
        boolean first = user == null;
        if (first) {
            user = Accounts.create(zone, cell);
        }
        String key = Accounts.signIn(user);
        return Answer.ok(Answer.map("isFirstSignIn", first, "key", key,
                "auth", Answer.map("cell", user.authCell()), "user", user.toUserJson()));
    }
}
