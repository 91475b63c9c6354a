/*
 * Response to an album upload, with picture id, size, urls and privacy flag all held as strings in
 * Data.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class UploadVideoAlbumBean extends BaseDataBean {

    public Data data;

    public class Data {
        public String picId;
        public String picWidth;
        public String picHeight;
        public String picUrl;
        public String longThumbnailUrl;
        public String isPrivate;
    }
}
