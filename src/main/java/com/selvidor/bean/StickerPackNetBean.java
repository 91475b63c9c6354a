/*
 * Serializable response wrapping one StickerPackBean under data.
 */
package com.selvidor.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;

public class StickerPackNetBean extends BaseDataBean implements Serializable {
    public StickerPackBean data;
}
