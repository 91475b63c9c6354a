/*
 * Immutable request parameter that pairs the fixed key appChannel with a channel name, taken from
 * ChannelManager through from or passed in directly through the package-private fromChannel.
 */
package com.selvidor.network;

import android.content.Context;

import com.selvidor.manager.ChannelManager;

public final class AppChannelRequestParam {
	
	private final String value;
	
	private AppChannelRequestParam(String value) {
		this.value = value;
	}
	
	public static AppChannelRequestParam from(Context context) {
		return fromChannel(ChannelManager.getChannel(context));
	}
	
	static AppChannelRequestParam fromChannel(String channel) {
		return new AppChannelRequestParam(channel);
	}
	
	public String key() {
		return "appChannel";
	}
	
	public String value() {
		return value;
	}
}
