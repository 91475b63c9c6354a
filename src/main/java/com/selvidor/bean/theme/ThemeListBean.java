/*
 * Response envelope for a page of featured topics; the nested Data carries the rank id, paging
 * cursor, next-page flag and a ThemeBean list.
 */
package com.selvidor.bean.theme;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 精选话题数据
 */
public class ThemeListBean extends BaseDataBean implements Serializable {

    public Data data;


    public class Data implements Serializable {
        public String rankId;       //标记是否更新过
        public boolean haveNextPage;    //时候有下一页数据,默认是没有
        public int cursor;
        public List<ThemeBean> list;

    }

}
