/*
 * Response wrapper for match settings: wantAffection as an int, the user's own and wanted role
 * strings, and four int hide fields.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

public class MatchSettingsBean extends BaseDataBean {
    public MatchSettingsDataBean data;

    public static class MatchSettingsDataBean {
        public int wantAffection;
        public String roleName;
        public String wantRole;
        public int hideWantRole;
        public int hideRole;
        public int hideRoleName;
        public int hideAffection;

        @Override
        public String toString() {
            // Leaves out the four hide fields.
            return "MatchSettingsDataBean{" +
                    "wantAffection=" + wantAffection +
                    ", roleName='" + roleName + '\'' +
                    ", wantRole='" + wantRole + '\'' +
                    '}';
        }
    }
}
