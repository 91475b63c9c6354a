/*
 * Holds only the ip list of strings.
 */
package com.selvidor.bean;

import java.util.List;

public class BasiduIPsBean {
    public List<String> ip;//百度httpdns IP数据中心返回的ip列表
}
