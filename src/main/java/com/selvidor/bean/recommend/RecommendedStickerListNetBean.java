/*
 * Response envelope whose data field carries the recommended sticker list.
 */
package com.selvidor.bean.recommend;

import com.selvidor.base.BaseDataBean;

public class RecommendedStickerListNetBean extends BaseDataBean {

    public RecommendedStickerListBean data;

}
