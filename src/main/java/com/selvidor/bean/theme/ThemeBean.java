/*
 * Serializable topic entry (id, text, image, join total) that also builds a localized
 * participation description from its join total.
 */
package com.selvidor.bean.theme;

import com.selvidor.R;
import com.selvidor.app.TheLApp;

import java.io.Serializable;

public class ThemeBean implements Serializable {
    public String id;
    public String text;
    public String image;
    public int joinTotal;

    @Override
    public String toString() {
        return "ThemeBean{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", image='" + image + '\'' +
                ", joinTotal=" + joinTotal +
                '}';
    }

    public String buildDesc() {
        String desc = null;
        // Counts above 1 select hot_themes_join_even, while 1, 0 and negatives select
        // hot_themes_join_odd; both format joinTotal into the string, e.g. 5 uses the first and 1
        // the second.
        if (joinTotal > 1) {
            desc = TheLApp.getContext().getString(R.string.hot_themes_join_even, joinTotal);
        } else {
            desc = TheLApp.getContext().getString(R.string.hot_themes_join_odd, joinTotal);
        }
        return desc;
    }
}
