// Part of the API server stand-in (see StubServer): one user account held in memory.
package com.selvidor.stub.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Account {
    public final long id;
    /** Calling code without "+", e.g. "86"; both change when the account binds another number. */
    public volatile String zone;
    public volatile String cell;
    public final long createdAt = System.currentTimeMillis();
    /** Current sign-in key; null when signed out. */
    volatile String key;
    // Profile, filled by the profile set-up endpoints; empty means not set yet.
    public volatile String nickName = "";
    public volatile String avatar = "";
    public volatile String userName = "";
    public volatile String roleName = "";
    public volatile String birthday = "";
    public volatile int level;
    public volatile int vipType;
    public volatile int perm;
    /** Other endpoint classes' per-user state, by a name of their choice. */
    public final Map<String, Object> data = new ConcurrentHashMap<>();

    Account(long id, String zone, String cell) {
        this.id = id;
        this.zone = zone;
        this.cell = cell;
    }

    public String key() {
        return key;
    }

    /** The number as the sign-in answer's auth.cell gives it: calling code, a space, the number ("86 13800005910"); "" without one. */
    public String authCell() {
        return cell.isEmpty() ? "" : zone + " " + cell;
    }

    /** True until nick name, avatar, user name and role are all set. */
    public boolean isNew() {
        return nickName.isEmpty() || avatar.isEmpty() || userName.isEmpty() || roleName.isEmpty();
    }

    /** The user as the sign-in answer carries it (SignInUserBean). */
    public Map<String, Object> toUserJson() {
        return Answer.map("id", id, "nickName", nickName, "avatar", avatar, "userName", userName,
                "roleName", roleName, "birthday", birthday, "cell", cell, "isNew", isNew() ? 1 : 0,
                "isInit", isNew() ? 0 : 1, "perm", perm);
    }
}
