/*
 * Jump payload for a message, with fields for a plain link and for a card with title, body and
 * button text. Helpers choose which identifier to report and tell the two layouts apart.
 */
package com.selvidor.bean.message;

import android.text.TextUtils;

public class JumpGeneralBean {

    public String content;
    public String text;
    public String protocol;
    public String id;
    public String image;
    public String title;

    public String body;
    public String button;
    public String link;

    public String tagId;
    public String tagName;
    
    //从 promotion_list 推送消息协议中增加的参数
    public String getParamId() {
        return id;
    }
    
    //推广消息中 id 可能为空,后台使用 tagId 来进行区分来源
    public String getTagId() {
        // Falls back to id when tagId is null or empty. For example, tagId "" and id "12" returns
        // "12", and tagId "5" returns "5".
        if(TextUtils.isEmpty(tagId)) return id;
        else return tagId;
    }

    public boolean isCardType() {
        // Any non-empty body makes the message a card; a null or empty body means it is not one.
        return !TextUtils.isEmpty(body);
    }
    
    @Override
    public String toString() {
        return "JumpGeneralBean{" +
                "content='" + content + '\'' +
                ", text='" + text + '\'' +
                ", protocol='" + protocol + '\'' +
                ", id='" + id + '\'' +
                ", image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", button='" + button + '\'' +
                ", link='" + link + '\'' +
                ", tagId='" + tagId + '\'' +
                ", tagName='" + tagName + '\'' +
                '}';
    }
}
