/*
 * Pairs a URL with an integer version; toString shows both.
 */
package com.selvidor.bean.web;

public class WebResourceBean {

	public int version;
	public String url;

	@Override
	public String toString() {
		return "WebResourceBean{" +
				"version=" + version +
				", url='" + url + '\'' +
				'}';
	}
}
