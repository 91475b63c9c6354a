/*
 * Defines sixteen public static string constants, each a short text tag such as "recall" or
 * "winkHiding". The class has no methods or instance state, so callers read these fields directly
 * and compare or pass along the values.
 */
package com.selvidor.modules.others;

public class VipConfigActivity {
    public static String SHOW_TYPE_RECALL = "recall";
    public static String SHOW_TYPE_LIKE = "like";
    public static String SHOW_UN_FOLLOW = "un_follow";
    public static String SHOW_CIRCLE_BFF = "circle_bff";
    public static String SHOW_MSG_SNEAK_UP = "msg_sneak_up";
    public static String SHOW_SECRETLY_FOLLOW = "secretly_follow";
    /**
     * The three hiding tags use camelCase while the other tags use lower case with underscores.
     * Comparisons on these values are case-sensitive, so the exact spelling matters.
     */
    public static String SHOW_WINKHIDING = "winkHiding";
    public static String SHOW_DISTANCEHIDING = "distanceHiding";
    public static String SHOW_FANSHIDING = "fansHiding";
    public static String SHOW_CHANGE_NICKNAME = "change_nickname";
    public static String SHOW_MSG_TIME_MACHINE = "time_machine";
    public static String SHOW_MSG_MATCH_REVERT = "match_revert";
    public static String SHOW_MSG_HIDING = "msg_hiding";
    public static String SHOW_NEARBY_FILTER = "nearby_filter";
    public static String SHOW_ROAM_WORLD = "roam_world";
    public static String SHOW_ANONYMOUS_BROWSING = "anonymous_browsing";
}
