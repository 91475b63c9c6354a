/*
 * Common paging fields: an id, the next cursor and a has-next-page flag.
 */
package com.selvidor.bean;

/**
 * 解析列表基类
 */
public class NormalListBean {
    public long id;
    public int cursor;
    public boolean haveNextPage;
}
