/*
 * Parses an album page: a total count and a MyImageBean list read from the imagesList key.
 */
package com.selvidor.bean.user;

import com.google.gson.annotations.SerializedName;
import com.selvidor.base.BaseDataBean;

import java.util.List;

public class MyImagesListBean extends BaseDataBean {

    public MyImagesListDataBean data;

    public static class MyImagesListDataBean {
        public int total;
        /**
         * Names the JSON key explicitly, so renaming the field keeps the mapping.
         */
        @SerializedName("imagesList")
        public List<MyImageBean> imagesList;

        @Override
        public String toString() {
            return "MyImagesListDataBean{" +
                    "totalX=" + total +
                    ", imagesListX=" + imagesList +
                    '}';
        }
    }
}
