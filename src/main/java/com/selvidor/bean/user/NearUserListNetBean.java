/*
 * Parses a nearby-user page under data: the user list, paging cursor and total, plus page-level
 * role, age and image fields. filterBlock then prunes users that the blacklist helper reports.
 */
package com.selvidor.bean.user;

import com.selvidor.base.BaseDataBean;
import com.selvidor.imp.black.BlackUtils;

import java.util.ArrayList;
import java.util.List;

public class NearUserListNetBean extends BaseDataBean {

    public class NearUserListBean {
        public List<NearUserBean> map_list = new ArrayList<>();
        public boolean guide;
        public String rank_id = "";
        public String role_name;
        public HsImagesBean hs_images;
        public int age;
        public int total;
        public int cursor;

        // 过滤黑名单用户
        public void filterBlock() {
            // Stepping i back after remove re-checks the element that slid into slot i; without
            // it, the next user would be skipped.
            for (int i = 0; i < map_list.size(); i++) {
                if (BlackUtils.isBlack("" + map_list.get(i).userId)) {
                    map_list.remove(i);
                    -- i;
                }
            }
        }
    }

    public class HsImagesBean {
        public String star_image;
        public String hit_image;
    }

    public NearUserListBean data;
}
