/*
 * One page of video results, with the cursor and flag used to ask for the next page.
 */
package com.selvidor.bean.video;

import java.util.List;

public class VideoListBean {

    public long cursor = 0; //游标，向后翻页时使用
    public int count = 0; //本次返回数组的大小
    public List<VideoBean> list; //返回的动态列表
    public boolean haveNextPage; // 是否有下一页

}
