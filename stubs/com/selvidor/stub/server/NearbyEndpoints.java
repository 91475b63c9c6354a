// Part of the API server stand-in (see StubServer): the messages tab's endpoint, the users near the
// caller (nearbySimpleList), from the location each user's requests carry (lat/lng).
package com.selvidor.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class NearbyEndpoints {
    /** Last known location of the user, double[]{lat, lng}. */
    public static final String LOCATION = "location";
    private static final double EARTH_RADIUS_M = 6371000;

    private NearbyEndpoints() {
    }

    public static void register(Router router) {
        router.onUser("/interface/stay/appUser!nearbySimpleList.do", NearbyEndpoints::nearbySimpleList);
    }

    /** Other users with a known location (no block either way), nearest first, a page of pageSize (default 20) from curPage (1..). */
    private static Object nearbySimpleList(Call call, Account user) {
        double[] here = location(call);
        if (here != null) {
            user.data.put(LOCATION, here);
        } else if (user.data.get(LOCATION) instanceof double[]) {
            here = (double[]) user.data.get(LOCATION);
        } else {
            return Answer.error("no_location", "Your location is unknown");
        }
        List<Object[]> near = new ArrayList<>(); // {account, metres}
        for (Account other : Accounts.all()) {
            Object where = other.data.get(LOCATION);
            if (other != user && where instanceof double[] && !RelationEndpoints.ids(user, RelationEndpoints.BLOCKS).contains(other.id)
                    && !RelationEndpoints.ids(other, RelationEndpoints.BLOCKS).contains(user.id)) {
                near.add(new Object[]{other, distance(here, (double[]) where)});
            }
        }
        near.sort((a, b) -> Long.compare((long) a[1], (long) b[1]));
        int pageSize = Math.max(1, call.intParam("pageSize", 20));
        int from = Math.max(0, call.intParam("curPage", 1) - 1) * pageSize;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = from; i < Math.min(near.size(), from + pageSize); i++) {
            Account other = (Account) near.get(i)[0];
            list.add(Answer.map("userId", other.id, "nickname", other.nickName, "avatar", other.avatar,
                    "picUrl", other.avatar, "roleName", other.roleName, "level", other.level,
                    "distance", String.valueOf(near.get(i)[1]), "unit", "m"));
        }
        return Answer.ok(Answer.map("map_list", list, "total", near.size(), "cursor", from + list.size()));
    }

    /** lat/lng of the request; null when absent or 0,0 (the app's "unknown"). */
    private static double[] location(Call call) {
        try {
            double lat = Double.parseDouble(call.param("lat", "0"));
            double lng = Double.parseDouble(call.param("lng", "0"));
            return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in whole metres. */
    static long distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h)));
    }
}
