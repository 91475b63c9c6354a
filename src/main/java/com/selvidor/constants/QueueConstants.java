package com.selvidor.constants;

import android.content.res.Resources;
import android.util.SparseArray;

import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.theme.ThemeClassBean;
import com.selvidor.modules.main.me.bean.RoleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lookup tables built once from the app's resources.
 */
public class QueueConstants {

    /** Roles offered when a profile is set up: listPoi is the role code sent to the server. */
    public static final List<RoleBean> roleList = new ArrayList<>();
    /** Role code (a user's roleName) to its display name. */
    public static final Map<String, String> roleMap = new HashMap<>();
    /** Relationship status (a user's affection) to its display name. */
    public static final SparseArray<String> affectionArr = new SparseArray<>();
    /** Level flag image of each user level 0..35. */
    public static final List<Integer> levelArray = new ArrayList<>();
    /** Topic classes by position, filled by whoever loads them. */
    public static final Map<Integer, ThemeClassBean> themeClassBeanMap = new HashMap<>();

    private static final int MAX_LEVEL = 35;
    /** Roles shown in the setup list: the first six of userinfo_role. */
    private static final int SETUP_ROLE_COUNT = 6;

    static {
        Resources res = TheLApp.context.getResources();
        String[] roles = res.getStringArray(R.array.userinfo_role);
        String[] codes = res.getStringArray(R.array.userinfo_role_index);
        for (int i = 0; i < Math.min(roles.length, codes.length); i++) {
            roleMap.put(codes[i], roles[i]);
            if (i < SETUP_ROLE_COUNT) {
                roleList.add(new RoleBean(Integer.parseInt(codes[i]), roles[i]));
            }
        }
        String[] relationships = res.getStringArray(R.array.userinfo_relationship);
        for (int i = 0; i < relationships.length; i++) {
            affectionArr.put(i, relationships[i]);
        }
        // one flag per level band: 0, 1-25, 26-29, 30 and up
        for (int level = 0; level <= MAX_LEVEL; level++) {
            levelArray.add(level == 0 ? R.drawable.utils_level_flag_0 : level < 26 ? R.drawable.utils_level_flag_1
                    : level < 30 ? R.drawable.utils_level_flag_26 : R.drawable.utils_level_flag_30);
        }
    }
}
