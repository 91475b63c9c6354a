// Part of the API server stand-in (see StubServer): accounts, sign-in keys and SMS codes in memory.
package com.selvidor.stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<Long, Account> BY_ID = new HashMap<>();
    private static final Map<String, String[]> SMS = new HashMap<>(); // zone+cell -> {code, requestId}
    private static long nextId = 100001;

    private Accounts() {
    }

    /** "+86 " -> "86". */
    public static String zone(String zone) {
        return zone == null ? "" : zone.replace("+", "").trim();
    }

    /** Issues a new 6-digit code for the number and returns its request id. */
    public static synchronized String sendCode(String zone, String cell) {
        String requestId = UUID.randomUUID().toString();
        SMS.put(zone(zone) + " " + cell, new String[]{String.format("%06d", RANDOM.nextInt(1000000)), requestId});
        return requestId;
    }

    /** The last code sent to the number and not used yet (what the user reads on the phone), or null. */
    public static synchronized String smsCode(String zone, String cell) {
        String[] sms = SMS.get(zone(zone) + " " + cell);
        return sms == null ? null : sms[0];
    }

    /** Uses up the code when it matches (and the request id, if given, is the code's). */
    static synchronized boolean useCode(String zone, String cell, String code, String requestId) {
        String[] sms = SMS.get(zone(zone) + " " + cell);
        if (sms == null || !sms[0].equals(code) || (requestId != null && !requestId.isEmpty() && !sms[1].equals(requestId))) {
            return false;
        }
        SMS.remove(zone(zone) + " " + cell);
        return true;
    }

    public static synchronized Account byCell(String zone, String cell) {
        for (Account a : BY_ID.values()) {
            if (a.zone.equals(zone(zone)) && a.cell.equals(cell)) {
                return a;
            }
        }
        return null;
    }

    public static synchronized Account byId(long id) {
        return BY_ID.get(id);
    }

    public static synchronized Account byKey(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        for (Account a : BY_ID.values()) {
            if (key.equals(a.key)) {
                return a;
            }
        }
        return null;
    }

    public static synchronized List<Account> all() {
        return new ArrayList<>(BY_ID.values());
    }

    public static synchronized Account create(String zone, String cell) {
        Account a = new Account(nextId++, zone(zone), cell);
        BY_ID.put(a.id, a);
        return a;
    }

    /** A new key for the account; the key it had before (another device) stops working. */
    public static synchronized String signIn(Account account) {
        account.key = UUID.randomUUID().toString().replace("-", "");
        return account.key;
    }

    public static synchronized void signOut(Account account) {
        account.key = null;
    }

    static synchronized void reset() {
        BY_ID.clear();
        SMS.clear();
        nextId = 100001;
    }
}
