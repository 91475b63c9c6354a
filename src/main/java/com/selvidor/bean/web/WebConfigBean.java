/*
 * Holds a list of URL strings; toString prints the whole list.
 */
package com.selvidor.bean.web;

import java.util.List;

/**
 * 文件名：WebConfigBean
 * 文件描述：url配置文件bean
 */
public class WebConfigBean{
	public List<String> urls;

	@Override
	public String toString() {
		return "WebConfigBean{" +
				"urls=" + urls +
				'}';
	}
}
