/*
 * Wraps a StickerPackListBean under data on a BaseDataBean response.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

public class StickerPackListNetBean extends BaseDataBean {
    public StickerPackListBean data;
}
