/*
 * Holds stateless helpers: resolve checks the scheme while ignoring case, then switches on the
 * host, where case counts, to pick a route and build its arguments. Depending on the host, it
 * copies every query parameter, picks out optional named ones, or requires one id, and the link
 * resolves to null when that id is missing. The returned Destination wraps the argument map
 * read-only.
 */
package com.selvidor.modules.main;

import android.text.TextUtils;

import com.selvidor.flutter.FlutterRouterPathConstants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps a thel:// link (host + query) that MainActivity receives to the Flutter route it opens and
 * the route's arguments.
 */
final class MainActivitySchemeRouteResolver {
    private static final String SCHEME = "thel";

    private MainActivitySchemeRouteResolver() {
    }

    static boolean isSupportedScheme(String scheme) {
        // "THEL" matches as well; a null scheme gives false.
        return SCHEME.equalsIgnoreCase(scheme);
    }

    /** Null for another scheme, an unknown host, or a link without the id its page needs. */
    static Destination resolve(String scheme, String host, Map<String, String> params) {
        // params is read without a null check, so callers must pass a map, which may be empty.
        if (!isSupportedScheme(scheme) || host == null) {
            return null;
        }
        Map<String, Object> args = new HashMap<>();
        // Host matching is exact: "com.Match" reaches default and gives null, which is why both
        // spellings of the topic-detail host are listed.
        switch (host) {
            case "com.match":
                // Every query parameter passes through unchanged, under its own name.
                return new Destination(FlutterRouterPathConstants.ROUTER_NATIVE_MATCH, copy(params, args));
            case "com.roamWorld":
                return new Destination(FlutterRouterPathConstants.ROUTER_NATIVE_WORLD_MAP, copy(params, args));
            case "com.nearbyPeople":
                // These keys are optional: a missing or empty value is left out, not stored as an
                // empty string.
                put(args, "addressTitle", params.get("addressTitle"));
                put(args, "secondLng", params.get("secondLng"));
                put(args, "secondLat", params.get("secondLat"));
                return new Destination(FlutterRouterPathConstants.ROUTER_FLUTTER_NEARBY_PEOPLE, args);
            case "com.bindPhone":
                // MainActivity adds the current user's id, avatar and nickname
                return new Destination(FlutterRouterPathConstants.ROUTE_CELL_BIND, args);
            case "com.user":
                return required(FlutterRouterPathConstants.ROUTER_FLUTTER_USERINFO, "userId", params.get("userId"), args);
            case "com.moment":
                // The link's momentId is stored as momentsId; com.topic stores the same parameter
                // as themeId.
                return required(FlutterRouterPathConstants.ROUTER_FLUTTER_MOMENT_DETAILS, "momentsId", params.get("momentId"), args);
            case "com.topic":
                return required(FlutterRouterPathConstants.ROUTER_FLUTTER_THEME_DETAILS, "themeId", params.get("momentId"), args);
            case "com.topicreply":
                return required(FlutterRouterPathConstants.ROUTER_FLUTTER_THEME_PARTAKE_DETAILS, "momentsId", params.get("momentId"), args);
            case "com.tag":
                put(args, "tagId", params.get("tagId"));
                return required(FlutterRouterPathConstants.ROUTER_FLUTTER_TAG_DETAILS, "tagName", params.get("tagName"), args);
            case "path.topicDetail":
            case "path.topicdetail":
                // Same route as com.tag, but the id comes from the topicId parameter and is stored
                // as tagId.
                return required(FlutterRouterPathConstants.ROUTER_FLUTTER_TAG_DETAILS, "tagId", params.get("topicId"), args);
            case "com.vip":
            case "path.vipServiceView":
                return new Destination(FlutterRouterPathConstants.ROUTER_FLUTTER_VIP_CONFIG, args);
            default:
                return null;
        }
    }

    /**
     * Writes into args and returns it, so the map created in resolve becomes the Destination's
     * map.
     */
    private static Map<String, Object> copy(Map<String, String> params, Map<String, Object> args) {
        args.putAll(params);
        return args;
    }

    private static void put(Map<String, Object> args, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            args.put(key, value);
        }
    }

    /**
     * A null or empty id gives null, so the link is treated as unsupported instead of opening a
     * page without the id it needs.
     */
    private static Destination required(String route, String key, String value, Map<String, Object> args) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        args.put(key, value);
        return new Destination(route, args);
    }

    static final class Destination {
        private final String route;
        private final Map<String, Object> arguments;

        Destination(String route, Map<String, Object> arguments) {
            this.route = route;
            // A read-only view of the map built in resolve, which keeps no other reference to it
            // once this object is made.
            this.arguments = Collections.unmodifiableMap(arguments);
        }

        String getRoute() {
            return route;
        }

        Map<String, Object> getArguments() {
            return arguments;
        }
    }
}
