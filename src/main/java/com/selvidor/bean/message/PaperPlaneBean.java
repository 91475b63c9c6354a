/*
 * Pairs message content with an official flag string; the constructor sets both.
 */
package com.selvidor.bean.message;

public class PaperPlaneBean {
    public String content;
    public String official;//0: 普通用户, 1: 官方用户

    public PaperPlaneBean(String content, String official) {
        this.content = content;
        this.official = official;
    }
}
