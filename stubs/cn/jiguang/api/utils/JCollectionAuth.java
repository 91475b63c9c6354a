// Stand-in for the JCore data-collection consent switch (cn.jiguang.api.utils.JCollectionAuth).
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static volatile boolean auth;

    /** Keeps the user's consent; nothing is collected here either way. */
    public static void setAuth(Context context, boolean granted) {
        auth = granted;
    }
}
