/*
 * Wraps the wallet response. data carries the gold and gem balances, income for all time, today
 * and this month, today's income rank, links for top fans, withdrawal and exchange, an
 * announcement text, the top-fans list and the monthly live time. Both levels are serializable,
 * and the list elements are too.
 */
package com.selvidor.modules.main.me.bean;

import com.selvidor.base.BaseDataBean;

import java.io.Serializable;
import java.util.List;

public class WalletBean extends BaseDataBean implements Serializable {

	/**
	 * code : 0
	 * msg : null
	 * data : {"gold":10.0144,"gemIncoming":0.0106,"topFansLink":"http://www.baidu.com","withdrawLink":"http://www.sina.com","withdrawListLink":null,"exchangeLink":"http://www.baidu.com","topFans":[{"id":10,"userId":2,"giftNumber":193,"avatar":"dsaf","nickName":"dasf","age":20,"createTime":1502871861000}]}
	 */

	public WalletDataBean data;

	public static class WalletDataBean implements Serializable {
		public double gold;    //用户当前金币
		public double gem;
		public double gemIncoming;    //累计收入
		public double gemIncomingToday;//今天收入
		public double gemIncomingMonth; // 当月收入
		/**
		 * Starts at -1 instead of 0, so a rank that was never set can be told apart from a rank of
		 * 0.
		 */
		public int gemIncomingTodayRank = -1;//今日收入排名
		public String topFansLink;
		public String withdrawLink;
		public String withdrawListLink;
		public String exchangeLink;
		public String announcement; //直播页面顶部的可关闭的通知内容
		public List<TopFansUserBean> topFans;
		public double monthLiveTime;// 月直播时长

		@Override
		public String toString() {
			// Omits today's rank, monthly income, the announcement and the monthly live time.
			return "WalletDataBean{" +
					"gold=" + gold +
					", gem=" + gem +
					", gemIncoming=" + gemIncoming +
					", gemIncomingToday=" + gemIncomingToday +
					", topFansLink='" + topFansLink + '\'' +
					", withdrawLink='" + withdrawLink + '\'' +
					", withdrawListLink='" + withdrawListLink + '\'' +
					", exchangeLink='" + exchangeLink + '\'' +
					", topFans=" + topFans +
					'}';
		}
	}
}
