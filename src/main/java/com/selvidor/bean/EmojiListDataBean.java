package com.selvidor.bean;

/**
 * One animated emoji of EmojiListBean; its path is loaded as a GIF.
 */
public class EmojiListDataBean {
    private String path;

    public String getPath() {
        return path;
    }
}
