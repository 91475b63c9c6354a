/*
 * Picks the fastest reachable CDN edge node for live pushing (RTMP) and for FLV playback, then
 * builds the stream URL aimed at that node. initData stores the configured push URLs and playback
 * host entries. For each one it fires an asynchronous HTTP lookup to that provider's IP service.
 * Each callback turns the returned IPs into speed beans, appends them to per-provider synchronized
 * lists (push beans also go into the merged rtmpCDNList), and schedules a ping that later writes
 * the measured time into the bean. The getFast* methods sort those lists by time and step through
 * candidates with index counters, so a call made right after initData or setNetworkChanged may see
 * empty lists or unmeasured times.
 */
package com.selvidor.manager;

import com.selvidor.app.EnvConfig;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.AliIPsBean;
import com.selvidor.bean.BasicInfoBean;
import com.selvidor.bean.BasiduIPsBean;
import com.selvidor.bean.CDNSpeedBean;
import com.selvidor.bean.PiliIPsBean;
import com.selvidor.log.NativeLog;
import com.selvidor.network.httpdns.RelaDnsDiagnostics;
import com.selvidor.network.httpdns.RelaHttpDns;
import com.selvidor.utils.ExecutorServiceUtils;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.PingUtils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.UserUtils;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CDNBalanceManager {

	/**
	 * Created eagerly at class load; every caller of getInstance shares the lists, indexes and
	 * tags below.
	 */
	private static final CDNBalanceManager ourInstance = new CDNBalanceManager();

	public static CDNBalanceManager getInstance() {
		return ourInstance;
	}

	private static final String TAG = "CDNBalanceManager";

	private static final String PLAY_PILI_URL = "pili-live-hdl.cdn.example";

	private static final String PLAY_BAIDU_URL = "flv.live-baidu.cdn.example";

	private static final String PLAY_WS_URL = "flv.live-ws.cdn.example";

	private static final String PLAY_ALI_URL = "flv.live-ali.cdn.example";

	private static final String PLAY_PILI_MULTI_URL = "flv.pili-pull-baidu.cdn.example";

	/**
	 * Holds the same string as PLAY_BAIDU_URL, just as PLAY_ALI_MULTI_URL matches PLAY_ALI_URL, so
	 * the multi and single checks for these two providers match the same host entries.
	 */
	private static final String PLAY_BAIDU_MULTI_URL = "flv.live-baidu.cdn.example";

	private static final String PLAY_WS_MULTI_URL = "flv.ws-pull-baidu.cdn.example";

	private static final String PLAY_ALI_MULTI_URL = "flv.live-ali.cdn.example";

	/**
	 * Lookup endpoints, one per provider; getBaiDuIps, getPiliIPs, getWsIPs and getAliIPs each
	 * send their request to one of these.
	 */
	private static final String BAIDU_IPS_URL = "http://180.76.76.112/v2/0016/";

	private static final String PILI_IPS_URL = "http://pili-ipswitch.qiniuapi.com/v1/query/";

	private static final String WS_IPS_URL = "http://sdkoptedge.chinanetcenter.com";

	private static final String ALI_IPS_URL = "http://httpdns.alicdn.com/dns_resolve_live";

	/**
	 * Push host markers. They are matched with contains against the configured push URLs and
	 * stored as the bean host, which getFastRtmpUrl uses to choose the URL builder.
	 */
	private static final String RTMP_PILI_URL = "pili-publish.cdn.example";

	private static final String RTMP_BAIDU_URL = "rtmp.push-baidu.cdn.example";

	private static final String RTMP_WS_URL = "rtmp.push-ws.cdn.example";

	private static final String RTMP_ALI_URL = "rtmp.push-ali.cdn.example";

	/**
	 * Number of echo requests per IP, passed to PingUtils.ping.
	 */
	private static final int PING_COUNT = 1;

	/**
	 * Inputs kept from initData so setNetworkChanged can repeat the lookups with the same
	 * configuration.
	 */
	private List<String> rtmpUrls;

	private List<BasicInfoBean.IpsInfoBean> flvInfos;

	private List<BasicInfoBean.IpsInfoBean> multiFlvInfos;

	/**
	 * Merged push candidates. Push lookup callbacks append here as well as to their provider list,
	 * and getFastRtmpUrl clears and rebuilds it on every call.
	 */
	private List<CDNSpeedBean> rtmpCDNList = Collections.synchronizedList(new ArrayList<>());

	private List<CDNSpeedBean> rtmpBaiduCDNList = Collections.synchronizedList(new ArrayList<>());

	private List<CDNSpeedBean> rtmpWSCDNList = Collections.synchronizedList(new ArrayList<>());

	private List<CDNSpeedBean> rtmpPiliCDNList = Collections.synchronizedList(new ArrayList<>());

	private List<CDNSpeedBean> rtmpAliCDNList = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Plain ArrayList, rebuilt from the four single-playback lists on each getFastPlayIp call and
	 * in the merged mode of getFastVideoUrl.
	 */
	private List<CDNSpeedBean> playCDNList = new ArrayList<>();

	private List<CDNSpeedBean> piliCDNList = Collections.synchronizedList(new ArrayList<>());

	private List<CDNSpeedBean> baiduCDNList = Collections.synchronizedList(new ArrayList<>());

	private List<CDNSpeedBean> wsCDNList = Collections.synchronizedList(new ArrayList<>());

	private List<CDNSpeedBean> aliCDNList = Collections.synchronizedList(new ArrayList<>());

	/**
	 * The four multi lists are filled only by lookups started from multiFlvInfos with
	 * isMultiLinkMic true.
	 */
	private List<CDNSpeedBean> piliMultiCDNList = Collections.synchronizedList(new ArrayList<>());

	private List<CDNSpeedBean> baiduMultiCDNList = Collections.synchronizedList(new ArrayList<>());

	private List<CDNSpeedBean> wsMultiCDNList = Collections.synchronizedList(new ArrayList<>());

	private List<CDNSpeedBean> aliMultiCDNList = Collections.synchronizedList(new ArrayList<>());

	//播放url的索引
	private int index = 0;

	/**
	 * Round-robin position into rtmpCDNList; post-incremented by getFastRtmpUrl and reset to 0
	 * once it reaches the list size.
	 */
	private int rtmpIndex = 0;

	/**
	 * Built lazily by getOkhttpClient and then reused for every lookup.
	 */
	private OkHttpClient okHttpClient;

	/**
	 * Tag of the provider chosen last for playback; the initial empty string maps to "other_out"
	 * in getCDNOut.
	 */
	private String playIn = "";

	private String playOut = "";

	/**
	 * 0 means merge all providers and sort by ping time; any other value means follow the
	 * configured URL order. Loaded in initData.
	 */
	private int rtmpUrlSort = 0;

	private int liveUrlSort = 0;

	private CDNBalanceManager() {

	}

	/**
	 * Must run before the getters have anything to return. It returns as soon as the lookups are
	 * queued, before any IP or ping result exists.
	 */
	public void initData(List<String> rtmpUrls, List<BasicInfoBean.IpsInfoBean> flvInfos, List<BasicInfoBean.IpsInfoBean> multiFlvInfos) {
		this.rtmpUrls = rtmpUrls;
		this.flvInfos = flvInfos;
		this.multiFlvInfos = multiFlvInfos;

		// Read from shared preferences under these keys, falling back to 0 (merged mode) when no
		// value is stored.
		rtmpUrlSort = ShareFileUtils.getInt("rtmpUrlSort", 0);
		liveUrlSort = ShareFileUtils.getInt("liveUrlSort", 0);
		initRtmpUrl(rtmpUrls);
		initPlayUrl(flvInfos);
	}

	/**
	 * 获取最快的可用的 rtmp url
	 */
	public String getFastRtmpUrl() {
		String userId = UserUtils.getMyUserId();
		// Rebuilt on each call so beans added by callbacks since the last call are included;
		// clearing first keeps the entries the callbacks appended directly from being doubled.
		rtmpCDNList.clear();

		if (rtmpUrlSort == 0) {
			rtmpCDNList.addAll(rtmpPiliCDNList);
			rtmpCDNList.addAll(rtmpBaiduCDNList);
			rtmpCDNList.addAll(rtmpWSCDNList);
			rtmpCDNList.addAll(rtmpAliCDNList);
			sortBySpeed(rtmpCDNList);
		} else {
			// Ordered mode: for each configured URL, in order, it takes the first bean of each
			// matching provider list, which is the first one added because those lists are not
			// sorted here.
			if (rtmpUrls != null) {
				for (String url : rtmpUrls) {
					if (url.contains(RTMP_PILI_URL)) {
						if (rtmpPiliCDNList != null && rtmpPiliCDNList.size() > 0) {
							rtmpCDNList.add(rtmpPiliCDNList.get(0));
						}
					}

					if (url.contains(RTMP_BAIDU_URL)) {
						if (rtmpBaiduCDNList != null && rtmpBaiduCDNList.size() > 0) {
							rtmpCDNList.add(rtmpBaiduCDNList.get(0));
						}
					}

					if (url.contains(RTMP_WS_URL)) {
						if (rtmpWSCDNList != null && rtmpWSCDNList.size() > 0) {
							rtmpCDNList.add(rtmpWSCDNList.get(0));
						}
					}

					if (url.contains(RTMP_ALI_URL)) {
						if (rtmpAliCDNList != null && rtmpAliCDNList.size() > 0) {
							rtmpCDNList.add(rtmpAliCDNList.get(0));
						}
					}
				}
			}
		}

		if (rtmpCDNList == null || rtmpCDNList.size() == 0) {
			return null;
		}

		// Repeated calls rotate through the candidates, e.g. with 3 entries and rtmpIndex 3 it
		// resets to 0, returns entry 0 and leaves rtmpIndex at 1.
		if (rtmpCDNList.size() <= rtmpIndex) {
			rtmpIndex = 0;
		}

		CDNSpeedBean speedBean = rtmpCDNList.get(rtmpIndex++);

		if (speedBean == null) {
			return null;
		}

		// The host was set by the lookup callback that created the bean; a host matching none of
		// the four markers yields null.
		if (RTMP_PILI_URL.equals(speedBean.host)) {
			return getPiliRtmpUrl(speedBean, userId);
		} else if (RTMP_BAIDU_URL.equals(speedBean.host)) {
			return getBaiduRtmpUrl(speedBean, userId);
		} else if (RTMP_WS_URL.equals(speedBean.host)) {
			return getWsRtmpUrl(speedBean);
		} else if (RTMP_ALI_URL.equals(speedBean.host)) {
			return getAliRtmpUrl(speedBean);
		}

		return null;
	}

	/**
	 * 百度云 rtmp推流地址
	 */
	public String getBaiduFastRtmpUrl() {
		String userId = UserUtils.getMyUserId();
		// The lock covers both the sort and the scan so no callback can add mid-iteration; after
		// sorting, the first baidu bean found is the fastest measured one.
		synchronized (rtmpCDNList) {
			Collections.sort(rtmpCDNList, sortComparator);
			for (CDNSpeedBean bean : rtmpCDNList) {
				if (bean.host.equals(RTMP_BAIDU_URL)) {
					return getBaiduRtmpUrl(bean, userId);
				}
			}
		}
		return null;
	}

	/**
	 * 获取最快的IP
	 */
	public String getFastPlayIp() {
		String fastIp = null;
		// Uses only the single-playback lists, not the multi ones; returns null when no lookup has
		// produced a bean yet.
		playCDNList.clear();
		playCDNList.addAll(piliCDNList);
		playCDNList.addAll(wsCDNList);
		playCDNList.addAll(baiduCDNList);
		playCDNList.addAll(aliCDNList);
		Collections.sort(playCDNList, sortComparator);
		if (playCDNList.size() > 0) {
			fastIp = playCDNList.get(0).ip;
		}
		return fastIp;
	}

	/**
	 * 获取最快的推流地址的ip
	 */
	public String getFastRtmpIp() {
		String fastIp = null;
		if (rtmpCDNList == null || rtmpCDNList.size() <= 0) {
			return fastIp;
		}

		sortBySpeed(rtmpCDNList);
		fastIp = rtmpCDNList.get(0).ip;
		// Keeps only the dotted-quad part of the stored value.
		fastIp = getIpFromUrl(fastIp);
		return fastIp;
	}

	/**
	 * 从播放地址列表中找出ping值最小并且可以进行播放的url
	 *
	 * @param pullStream
	 */
	public String getFastVideoUrl(String pullStream) {
		try {

			// Without playback configuration there is nothing to choose; the "other" tag is
			// recorded and null returned.
			if (flvInfos == null) {
				playOut = getCDNOut(playIn);
				playIn = "other_in";
				umenEventPlayIn("other_in", playOut);
				return null;
			}
			// Incremented before use, so each call moves one step forward in the rotation.
			index++;
			L.d(TAG, " index : " + index);
			L.d(TAG, " plat url size : " + playCDNList.size());

			for (CDNSpeedBean bean : playCDNList) {
				L.d(TAG, " plat url : " + bean.url);
			}

			if (liveUrlSort == 0) {
				// The bound check uses the list size from before the rebuild below; the modulo at
				// the pick keeps the index valid if the rebuilt list is shorter, e.g. old size 5
				// and index 4 stay, then a new size of 3 picks 4 % 3 = 1.
				if (index >= playCDNList.size()) {
					index = 0;
				}

				playCDNList.clear();
				playCDNList.addAll(piliCDNList);
				playCDNList.addAll(wsCDNList);
				playCDNList.addAll(baiduCDNList);
				playCDNList.addAll(aliCDNList);
				Collections.sort(playCDNList, sortComparator);
				if (playCDNList.size() <= 0) {
					return null;
				}

				CDNSpeedBean fastestCDNSpeedBean = playCDNList.get(index % playCDNList.size());
				NativeLog.log(TheLApp.getContext(), "CDNBalanceManager", "getFastVideoUrl " + fastestCDNSpeedBean);

				if (fastestCDNSpeedBean.host.contains(PLAY_PILI_URL)) {
					playOut = getCDNOut(playIn);
					playIn = "qiniu_in";
					umenEventPlayIn(playIn, playOut);
					// Bucket and suffix come from the configured entry whose host equals the
					// constant exactly; with no such entry the method returns null even though a
					// fast IP exists.
					BasicInfoBean.IpsInfoBean ipsInfoBean = getPlayDataByHost(PLAY_PILI_URL);
					if (ipsInfoBean == null) {
						return null;
					}

					return getPiliPlayUrl(fastestCDNSpeedBean.ip, ipsInfoBean.host, ipsInfoBean.bucket, ipsInfoBean.suffix, pullStream);
				} else if (fastestCDNSpeedBean.host.contains(PLAY_WS_URL)) {
					playOut = getCDNOut(playIn);
					playIn = "wangsu_in";
					umenEventPlayIn(playIn, playOut);
					// The ws bean url is a full playback URL returned by the lookup; getWsPlayUrl
					// only swaps the stream name in it.
					return getWsPlayUrl(fastestCDNSpeedBean.url, pullStream);
				} else if (fastestCDNSpeedBean.host.contains(PLAY_BAIDU_URL)) {
					playOut = getCDNOut(playIn);
					playIn = "baidu_in";
					umenEventPlayIn(playIn, playOut);
					BasicInfoBean.IpsInfoBean ipsInfoBean = getPlayDataByHost(PLAY_BAIDU_URL);
					if (ipsInfoBean == null) {
						return null;
					}
					return getBaiduPLayUrl(fastestCDNSpeedBean.ip, ipsInfoBean.host, ipsInfoBean.bucket, ipsInfoBean.suffix, pullStream);
				} else if (fastestCDNSpeedBean.host.contains(PLAY_ALI_URL)) {
					playOut = getCDNOut(playIn);
					playIn = "ali_in";
					umenEventPlayIn(playIn, playOut);
					BasicInfoBean.IpsInfoBean ipsInfoBean = getPlayDataByHost(PLAY_ALI_URL);
					if (ipsInfoBean == null) {
						return null;
					}
					return getAliPlayUrl(fastestCDNSpeedBean.ip, pullStream, ipsInfoBean.suffix);
				}

				playOut = getCDNOut(playIn);
				playIn = "other_in";
				umenEventPlayIn(playIn, playOut);
				return null;
			}

			// Ordered mode: one configured entry per call, in list order, and the fastest IP of
			// that entry's provider. If that provider list is empty it returns null and does not
			// fall back to another provider.
			if (index >= flvInfos.size()) {
				index = 0;
			}

			BasicInfoBean.IpsInfoBean bean = flvInfos.get(index);

			if (bean.host.equals(PLAY_PILI_URL)) { //七牛

				sortBySpeed(piliCDNList);
				if (piliCDNList.size() == 0) {
					return null;
				}
				CDNSpeedBean fastestCDNSpeedBean = piliCDNList.get(0);
				NativeLog.log(TheLApp.getContext(), "CDNBalanceManager", "getFastVideoUrl pili " + fastestCDNSpeedBean);
				playOut = getCDNOut(playIn);
				playIn = "qiniu_in";
				umenEventPlayIn(playIn, playOut);
				return getPiliPlayUrl(fastestCDNSpeedBean.ip, bean.host, bean.bucket, bean.suffix, pullStream);
			} else if (bean.host.equals(PLAY_WS_URL)) { //网宿

				sortBySpeed(wsCDNList);
				if (wsCDNList.size() == 0) {
					return null;
				}
				CDNSpeedBean fastestCDNSpeedBean = wsCDNList.get(0);
				playOut = getCDNOut(playIn);
				playIn = "wangsu_in";
				umenEventPlayIn(playIn, playOut);
				return getWsPlayUrl(fastestCDNSpeedBean.url, pullStream);
			} else if (bean.host.equals(PLAY_BAIDU_URL)) { //百度

				sortBySpeed(baiduCDNList);
				if (baiduCDNList.size() == 0) {
					return null;
				}
				CDNSpeedBean fastestCDNSpeedBean = baiduCDNList.get(0);
				NativeLog.log(TheLApp.getContext(), "CDNBalanceManager", "getFastVideoUrl baidu " + fastestCDNSpeedBean);
				playOut = getCDNOut(playIn);
				playIn = "baidu_in";
				umenEventPlayIn(playIn, playOut);
				return getBaiduPLayUrl(fastestCDNSpeedBean.ip, bean.host, bean.bucket, bean.suffix, pullStream);
			} else if (bean.host.equals(PLAY_ALI_URL)) { //阿里

				sortBySpeed(aliCDNList);
				if (aliCDNList.size() == 0) {
					return null;
				}
				CDNSpeedBean fastestCDNSpeedBean = aliCDNList.get(0);
				NativeLog.log(TheLApp.getContext(), "CDNBalanceManager", "getFastVideoUrl ali " + fastestCDNSpeedBean);
				playOut = getCDNOut(playIn);
				playIn = "baidu_in";
				umenEventPlayIn(playIn, playOut);
				return getAliPlayUrl(fastestCDNSpeedBean.ip, pullStream, bean.suffix);
			}

			playOut = getCDNOut(playIn);
			playIn = "other_in";
			umenEventPlayIn(playIn, playOut);

		} catch (Exception e) {
			L.d(TAG, " Exception : " + e.getMessage());
			e.printStackTrace();
			return null;
		}

		return null;
	}

	/**
	 * 获取多人连麦的播放url
	 */
	public String getFastMultiLinkMicVideoUrl(String pullStram) {

		// Shares index with getFastVideoUrl but never increments it, so the entry follows the
		// position last used for single playback; resetting it here, e.g. index 3 with 2 multi
		// entries going to 0, also resets that rotation.
		if (multiFlvInfos != null) {
			if (index >= multiFlvInfos.size()) {
				index = 0;
			}

			BasicInfoBean.IpsInfoBean bean = multiFlvInfos.get(index);
			if (bean.host.equals(PLAY_PILI_MULTI_URL)) { //七牛

				sortBySpeed(piliMultiCDNList);
				if (piliMultiCDNList.size() == 0) {
					return null;
				}
				CDNSpeedBean fastestCDNSpeedBean = piliMultiCDNList.get(0);
				NativeLog.log(TheLApp.getContext(), "CDNBalanceManager", "getFastMultiLinkMicVideoUrl pili " + fastestCDNSpeedBean);
				// Here playOut takes the previous in-tag itself, whereas getFastVideoUrl converts
				// it with getCDNOut.
				playOut = playIn;
				playIn = "qiniu_in";
				umenEventPlayIn(playIn, playOut);
				return getPiliPlayUrl(fastestCDNSpeedBean.ip, bean.host, bean.bucket, bean.suffix, pullStram);
			} else if (bean.host.equals(PLAY_WS_MULTI_URL)) { //网宿

				sortBySpeed(wsMultiCDNList);
				if (wsMultiCDNList.size() == 0) {
					return null;
				}
				CDNSpeedBean fastestCDNSpeedBean = wsMultiCDNList.get(0);
				playOut = playIn;
				playIn = "wangsu_in";
				umenEventPlayIn(playIn, playOut);
				return getWsPlayUrl(fastestCDNSpeedBean.url, pullStram);
			} else if (bean.host.equals(PLAY_BAIDU_MULTI_URL)) { //百度

				sortBySpeed(baiduMultiCDNList);
				if (baiduMultiCDNList.size() == 0) {
					return null;
				}
				CDNSpeedBean fastestCDNSpeedBean = baiduMultiCDNList.get(0);
				NativeLog.log(TheLApp.getContext(), "CDNBalanceManager", "getFastMultiLinkMicVideoUrl baidu " + fastestCDNSpeedBean);
				playOut = playIn;
				playIn = "baidu_in";
				umenEventPlayIn(playIn, playOut);
				return getBaiduPLayUrl(fastestCDNSpeedBean.ip, bean.host, bean.bucket, bean.suffix, pullStram);
			} else if (bean.host.equals(PLAY_ALI_MULTI_URL)) { //阿里

				sortBySpeed(aliMultiCDNList);
				if (aliMultiCDNList.size() == 0) {
					return null;
				}
				CDNSpeedBean fastestCDNSpeedBean = aliMultiCDNList.get(0);
				NativeLog.log(TheLApp.getContext(), "CDNBalanceManager", "getFastMultiLinkMicVideoUrl ali " + fastestCDNSpeedBean);
				playOut = playIn;
				playIn = "ali_in";
				umenEventPlayIn(playIn, playOut);
				return getAliPlayUrl(fastestCDNSpeedBean.ip, pullStram, bean.suffix);
			}
		}

		playOut = playIn;
		playIn = "other_in";
		umenEventPlayIn(playIn, playOut);

		return null;
	}

	/**
	 * 通知网络状态发生改变
	 */
	public void setNetworkChanged() {
		L.d(TAG, " ---------setNetworkChanged-------- ");
		// Does nothing until initData has supplied both lists. Otherwise it clears the candidate
		// lists and queries again, so old measurements are dropped until the new callbacks arrive.
		if (flvInfos != null && rtmpUrls != null) {
			initRtmpUrl(rtmpUrls);
			initPlayUrl(flvInfos);
		}
	}

	/**
	 * 通知改变rtmp url
	 */
	public String changeRtmpUrl() {
		// Advances the same rotation as getFastRtmpUrl, so each call returns the next candidate.
		return getFastRtmpUrl();
	}

	private OkHttpClient getOkhttpClient() {
		if (okHttpClient == null) {
			// Lookups resolve hosts through RelaHttpDns, and every request passes the diagnostics
			// interceptor tagged "cdn_probe".
			okHttpClient = new OkHttpClient.Builder().dns(RelaHttpDns.get()).addInterceptor(RelaDnsDiagnostics.interceptor("cdn_probe")).build();
		}
		return okHttpClient;
	}

	private String getBaiduRtmpUrl(CDNSpeedBean cdnSpeedBean, String userId) {
		String suffix = getSuffix();
		return "rtmp://" + cdnSpeedBean.ip + "/live/" + userId + suffix + "?wsHost=" + cdnSpeedBean.host;
	}

	private String getWsRtmpUrl(CDNSpeedBean cdnSpeedBean) {
		String userId = UserUtils.getMyUserId();
		String suffix = getSuffix();
		return "rtmp://" + cdnSpeedBean.ip + "/live1/" + userId + suffix + "?wsHost=" + cdnSpeedBean.host;
	}

	private String getPiliRtmpUrl(CDNSpeedBean cdnSpeedBean, String userId) {
		String suffix = getSuffix();
		return "rtmp://" + cdnSpeedBean.ip + "/rela-live/" + userId + suffix + "?domain=" + cdnSpeedBean.host;
	}

	private String getAliRtmpUrl(CDNSpeedBean cdnSpeedBean) {
		String userId = UserUtils.getMyUserId();
		String suffix = getSuffix();
		// Only the ali URL carries a port, taken from the lookup reply; vhost and domain are fixed
		// to the ali push host.
		return "rtmp://" + cdnSpeedBean.ip + ":" + cdnSpeedBean.port + "/live/" + userId + suffix + "?vhost=rtmp.push-ali.cdn.example&edge_push=on&domain=rtmp.push-ali.cdn.example";
	}

	/**
	 * 拿到公共后缀名，用于拼接用户id
	 */
	private String getSuffix() {
		// Appended right after the user id, so test-environment streams use a different stream
		// name.
		if (EnvConfig.get(TheLApp.getContext()).isTestEnvironment()) {
			return "test";
		} else {
			return "";
		}
	}

	/**
	 * 拿到rtmp的url并进行ping操作
	 */
	private void initRtmpUrl(List<String> rtmpUrls) {
		// A null list leaves the old candidates in place. With a list, the clears happen before
		// new lookups are queued so callbacks fill empty lists, though replies still pending from
		// an earlier round can also append.
		if (rtmpUrls != null) {
			if (rtmpCDNList != null) {
				rtmpCDNList.clear();
			}
			rtmpPiliCDNList.clear();
			rtmpBaiduCDNList.clear();
			rtmpWSCDNList.clear();
			rtmpAliCDNList.clear();
			for (String rtmpUrl : rtmpUrls) {
				L.d(TAG, " rtmpUrl : " + rtmpUrl);
				L.d(TAG, " is pili rtmp url : " + rtmpUrl.contains(RTMP_PILI_URL));
				if (rtmpUrl.contains(RTMP_PILI_URL)) {
					// The checks are independent, so a URL containing several push hosts starts
					// one lookup per match. Pili, ws and ali receive the whole push URL; baidu
					// receives only the fixed push host.
					getPiliIPs(PILI_IPS_URL, rtmpUrl, true, false);
				}

				L.d(TAG, " is baidu rtmp url : " + rtmpUrl.contains(RTMP_BAIDU_URL));
				if (rtmpUrl.contains(RTMP_BAIDU_URL)) {
					getBaiDuIps(BAIDU_IPS_URL, RTMP_BAIDU_URL, true, false);
				}

				L.d(TAG, " is ws rtmp url : " + rtmpUrl.contains(RTMP_WS_URL));
				if (rtmpUrl.contains(RTMP_WS_URL)) {
					getWsIPs(WS_IPS_URL, rtmpUrl, true, false);
				}

				L.d(TAG, " is ali rtmp url : " + rtmpUrl.contains(RTMP_ALI_URL));
				if (rtmpUrl.contains(RTMP_ALI_URL)) {
					getAliIPs(ALI_IPS_URL, rtmpUrl, true, false);
				}

			}
		}
	}

	/**
	 * 获取播放url并进行ping操作
	 *
	 * @param playInfos
	 */
	private void initPlayUrl(List<BasicInfoBean.IpsInfoBean> playInfos) {
		// Clears the multi lists too, even though they are refilled only when multiFlvInfos is
		// non-null.
		if (playInfos != null) {
			if (piliCDNList != null) {
				piliCDNList.clear();
			}
			if (wsCDNList != null) {
				wsCDNList.clear();
			}
			if (baiduCDNList != null) {
				baiduCDNList.clear();
			}
			if (aliCDNList != null) {
				aliCDNList.clear();
			}

			if (baiduMultiCDNList != null) {
				baiduMultiCDNList.clear();
			}
			if (wsMultiCDNList != null) {
				wsMultiCDNList.clear();
			}
			if (piliMultiCDNList != null) {
				piliMultiCDNList.clear();
			}
			if (aliMultiCDNList != null) {
				aliMultiCDNList.clear();
			}

			//开始去其他CDN拿播放url
			for (BasicInfoBean.IpsInfoBean bean : playInfos) {
				if (bean.host.equals(PLAY_WS_URL)) {
					// The ws playback lookup is sent with a URL built from the current user's own
					// id; getWsPlayUrl later swaps that id for the stream being pulled.
					getWsIPs(WS_IPS_URL, getWsRequestPlayerUrl(bean.host, bean.bucket, bean.suffix), false, false);
				}

				if (bean.host.equals(PLAY_BAIDU_URL)) {
					getBaiDuIps(BAIDU_IPS_URL, RTMP_BAIDU_URL, false, false);
				}

				if (bean.host.equals(PLAY_PILI_URL)) {
					String userId = UserUtils.getMyUserId();
					// The stream parameter is a playback URL built with the host in the IP slot
					// and the current user's id as the stream.
					getPiliIPs(PILI_IPS_URL, getPiliPlayUrl(bean.host, bean.host, bean.bucket, bean.suffix, userId), false, false);
				}

				if (bean.host.equals(PLAY_ALI_URL)) {
					// The forward stream is built with the ali host in the IP slot and the current
					// user's id.
					getAliIPs(ALI_IPS_URL, getAliPlayUrl(PLAY_ALI_URL, UserUtils.getMyUserId(), bean.suffix), false, false);
				}
			}

			// Returns after the single-playback lookups, so the multi lists stay empty when no
			// multi configuration was given.
			if (multiFlvInfos == null) {
				return;
			}
			for (BasicInfoBean.IpsInfoBean bean : multiFlvInfos) {
				if (bean.host.equals(PLAY_WS_MULTI_URL)) {
					getWsIPs(WS_IPS_URL, getWsRequestPlayerUrl(bean.host, bean.bucket, bean.suffix), false, true);
				}

				if (bean.host.equals(PLAY_BAIDU_MULTI_URL)) {
					getBaiDuIps(BAIDU_IPS_URL, RTMP_BAIDU_URL, false, true);
				}

				if (bean.host.equals(PLAY_PILI_MULTI_URL)) {
					String userId = UserUtils.getMyUserId();
					getPiliIPs(PILI_IPS_URL, getPiliPlayUrl(bean.host, bean.host, bean.bucket, bean.suffix, userId), false, true);
				}

				if (bean.host.equals(PLAY_ALI_MULTI_URL)) {
					getAliIPs(ALI_IPS_URL, getAliPlayUrl(PLAY_ALI_MULTI_URL, UserUtils.getMyUserId(), bean.suffix), false, true);
				}
			}
		}
	}

	/**
	 * 获取百度播放url
	 */
	private String getBaiduPLayUrl(String ip, String host, String bucket, String suffix, String pullStream) {
		return "http://" + ip + "/r/" + host + "/" + bucket + "/" + pullStream + suffix + ".flv";
	}

	/**
	 * 获取七牛播放url
	 */
	private String getPiliPlayUrl(String ip, String host, String bucket, String suffix, String pullStream) {
		return "http://" + ip + "/" + bucket + "/" + pullStream + suffix + ".flv?domain=" + host;
	}

	/**
	 * 获取网宿播放url
	 */
	private String getWsPlayUrl(String url, String pullStream) {
		if (url == null) {
			return null;
		}
		// Replaces every occurrence of the current user's id; a URL without that id comes back
		// unchanged.
		return url.replace(UserUtils.getMyUserId(), pullStream);
	}

	/**
	 * 获取阿里播放url
	 */
	private String getAliPlayUrl(String ip, String pullStream, String suffix) {
		// The ali playback host is always placed in the path, whichever configured entry asked for
		// the URL.
		return "http://" + ip + "/" + PLAY_ALI_URL + "/live/" + pullStream + suffix + ".flv";
	}

	/**
	 * 网宿获取IP使用的播放地址
	 *
	 * @param host
	 * @param bucket
	 * @param suffix
	 */
	private String getWsRequestPlayerUrl(String host, String bucket, String suffix) {
		String url = "http://" + host + "/" + bucket + "/" + UserUtils.getMyUserId() + suffix + ".flv";
		return url;
	}

	/**
	 * 去百度拿ip
	 *
	 * @param dn
	 * @param isRtmp 是推流地址，还是播放地址的ip
	 */
	private void getBaiDuIps(String url, String dn, boolean isRtmp, final boolean isMultiLinkMic) {
		Request request = new Request.Builder().url(url).get().build();
		HttpUrl httpurl = request.url();
		HttpUrl.Builder httpurlBuilder = httpurl.newBuilder();
		// The request is built once without the parameter, then rebuilt with dn attached to the
		// URL.
		httpurlBuilder.addEncodedQueryParameter("dn", dn);
		Request request1 = request.newBuilder().url(httpurlBuilder.build()).build();
		okhttp3.Call call = getOkhttpClient().newCall(request1);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				L.d(TAG, "onFailure: ");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The "data" field holds JSON as a string and is parsed a second time. The value
				// under the baidu push host key is then read by Gson into a bean with an ip array,
				// and a missing key becomes an empty string.
				String result = response.body().string();
				L.d(TAG, " 百度 result: " + result);
				try {
					JSONObject obj = new JSONObject(result);
					String data = obj.optString("data", "");
					JSONObject jsonObject = new JSONObject(data);
					String url = jsonObject.optString("rtmp.push-baidu.cdn.example", "");
					BasiduIPsBean ipsBean = GsonUtils.getObject(url, BasiduIPsBean.class);
					if (ipsBean != null) {
						if (ipsBean.ip == null) {
							return;
						}
						for (String ip : ipsBean.ip) {
							// An empty or null IP ends the callback, so later IPs in the reply are
							// neither stored nor pinged.
							if (ip == null || ip.length() == 0) {
								return;
							}
							CDNSpeedBean cdnSpeedBean = new CDNSpeedBean();
							cdnSpeedBean.ip = ip;
							// Push beans go into both the baidu push list and the merged list;
							// playback beans get the playback host, although the lookup was made
							// with the push host as dn.
							if (isRtmp) {
								cdnSpeedBean.host = RTMP_BAIDU_URL;
								rtmpBaiduCDNList.add(cdnSpeedBean);
								rtmpCDNList.add(cdnSpeedBean);
							} else {
								if (isMultiLinkMic) {
									cdnSpeedBean.host = PLAY_BAIDU_URL;
									baiduMultiCDNList.add(cdnSpeedBean);
								} else {
									cdnSpeedBean.host = PLAY_BAIDU_URL;
									baiduCDNList.add(cdnSpeedBean);
								}
							}

							ping(cdnSpeedBean);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 去网宿拿ip
	 *
	 * @param playUrl 推流地址或播放地址
	 */
	private void getWsIPs(String url, String playUrl, boolean isRtmp, final boolean isMultiLinkMic) {
		// The URL to resolve travels in request headers rather than in the query.
		Request request = new Request.Builder().headers(getWsHeaders(playUrl)).url(url).get().build();
		okhttp3.Call call = getOkhttpClient().newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				L.d(TAG, " getWsIPs onFailure: ");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String result = response.body().string();
				L.d(TAG, " 网宿 result: " + result);
				if (result.length() > 0) {
					String[] array = result.split("\n");
					for (String line : array) {
						String ip = getIpFromUrl(line);
						// A line without an IP, such as a blank trailing line, ends the whole loop
						// and skips any lines after it.
						if (ip == null || ip.length() == 0) {
							return;
						}
						CDNSpeedBean cdnSpeedBean = new CDNSpeedBean();
						cdnSpeedBean.ip = ip;
						if (isRtmp) {
							cdnSpeedBean.url = line;
							cdnSpeedBean.host = RTMP_WS_URL;
							rtmpWSCDNList.add(cdnSpeedBean);
							rtmpCDNList.add(cdnSpeedBean);
						} else {
							if (isMultiLinkMic) {
								cdnSpeedBean.url = line;
								cdnSpeedBean.host = PLAY_WS_MULTI_URL;
								wsMultiCDNList.add(cdnSpeedBean);
							} else {
								cdnSpeedBean.url = line;
								cdnSpeedBean.host = PLAY_WS_URL;
								wsCDNList.add(cdnSpeedBean);
							}
						}

						ping(cdnSpeedBean);

					}
				}
			}
		});
	}

	/**
	 * 去七牛拿ip
	 *
	 * @param stream
	 * @param isRtmp true:拿推流ip，false:拿播放ip
	 */
	private void getPiliIPs(String url, String stream, boolean isRtmp, final boolean isMultiLinkMic) {
		String urlString = "";

		// The same base endpoint serves both purposes; only the last path segment differs.
		if (isRtmp == true) {
			urlString = url + "publish";
		} else {
			urlString = url + "play";
		}
		Request request = new Request.Builder().url(urlString).get().build();
		HttpUrl httpurl = request.url();
		HttpUrl.Builder httpurlBuilder = httpurl.newBuilder();
		// Added as an already encoded value, so percent escapes in the stream URL pass through as
		// given.
		httpurlBuilder.addEncodedQueryParameter("stream", stream);
		Request request1 = request.newBuilder().url(httpurlBuilder.build()).build();
		okhttp3.Call call = getOkhttpClient().newCall(request1);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				L.d(TAG, "onFailure: ");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				String result = response.body().string();
				L.d(TAG, " 七牛的数据 : " + result);
				PiliIPsBean ipsBean = GsonUtils.getObject(result, PiliIPsBean.class);
				if (ipsBean != null) {

					// A reply without items adds nothing; an item with an empty IP stops the loop
					// like the other lookups.
					if (ipsBean.items == null) {
						return;
					}

					for (PiliIPsBean.PiliIPBean item : ipsBean.items) {
						if (item.ip == null || item.ip.length() == 0) {
							return;
						}
						CDNSpeedBean cdnSpeedBean = new CDNSpeedBean();
						cdnSpeedBean.ip = item.ip;
						if (isRtmp) {
							cdnSpeedBean.host = RTMP_PILI_URL;
							try {
								rtmpPiliCDNList.add(cdnSpeedBean);
								rtmpCDNList.add(cdnSpeedBean);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {

							try {
								if (isMultiLinkMic) {
									cdnSpeedBean.host = PLAY_PILI_MULTI_URL;
									piliMultiCDNList.add(cdnSpeedBean);
								} else {
									cdnSpeedBean.host = PLAY_PILI_URL;
									piliCDNList.add(cdnSpeedBean);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						ping(cdnSpeedBean);
					}
				}
			}
		});
	}

	/**
	 * 去阿里拿ip
	 *
	 * @param isRtmp
	 */
	private void getAliIPs(String url, String forward_stream, boolean isRtmp, final boolean isMultiLinkMic) {
		// The stream to resolve is sent in the Forward_stream header.
		Request request = new Request.Builder().headers(getAliHeaders(forward_stream)).url(url).get().build();
		okhttp3.Call call = getOkhttpClient().newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				L.d(TAG, " getAliIPs onFailure: ");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				// Guards the string call below against a missing body.
				if (response.body() == null) {
					return;
				}

				String result = response.body().string();
				L.d(TAG, " 阿里的数据 : " + result);
				if (result != null && result.length() > 0) {
					AliIPsBean ipsBean = GsonUtils.getObject(result, AliIPsBean.class);
					if (ipsBean == null || ipsBean.content == null || ipsBean.content.list == null) {
						return;
					}

					for (AliIPsBean.AliIPsItemBean item : ipsBean.content.list) {
						if (item.ip == null || item.ip.length() == 0) {
							return;
						}
						CDNSpeedBean cdnSpeedBean = new CDNSpeedBean();
						cdnSpeedBean.ip = item.ip;
						// The port is kept because getAliRtmpUrl puts it into the push URL.
						cdnSpeedBean.port = item.port;
						try {
							if (isRtmp) {
								// Here url is the lookup endpoint, not a stream URL, and multi
								// beans leave url unset.
								cdnSpeedBean.url = url;
								cdnSpeedBean.host = RTMP_ALI_URL;
								rtmpAliCDNList.add(cdnSpeedBean);
								rtmpCDNList.add(cdnSpeedBean);
							} else {
								if (isMultiLinkMic) {
									cdnSpeedBean.host = PLAY_ALI_URL;
									aliMultiCDNList.add(cdnSpeedBean);
								} else {
									cdnSpeedBean.url = url;
									cdnSpeedBean.host = PLAY_ALI_URL;
									aliCDNList.add(cdnSpeedBean);
								}
							}
						} catch (Exception e) {}

						ping(cdnSpeedBean);
					}
				}
			}
		});
	}

	/**
	 * 请求阿里的ip的时候，header中需要的一些参数
	 *
	 * @param forward_stream
	 */
	private Headers getAliHeaders(String forward_stream) {
		return new Headers.Builder().add("Forward_stream", forward_stream).build();
	}

	/**
	 * 请求网宿的ip的时候，header中需要的一些参数
	 *
	 * @param wsUrl 推流地址 播放地址
	 */
	private Headers getWsHeaders(String wsUrl) {
		// Fixed header values sent with every ws lookup; only WS_URL changes between calls.
		return new Headers.Builder().add("WS_URL", wsUrl).add("WS_RETIP_NUM", "2").add("WS_URL_TYPE", "2").build();
	}

	/**
	 * Pings are queued on the shared fixed executor from ExecutorServiceUtils instead of running
	 * on the HTTP callback thread.
	 */
	private Scheduler pingSchedulers = Schedulers.from(ExecutorServiceUtils.getInstatnce().getFixedExecutorService());

	/**
	 * 排序
	 */
	private Comparator<CDNSpeedBean> sortComparator = new Comparator<CDNSpeedBean>() {
		// Measured beans sort by ascending time and beans with time -1 go last, e.g. times 30, -1,
		// 12 sort to 12, 30, -1.
		@Override
		public int compare(CDNSpeedBean s, CDNSpeedBean t) {

			try {
				if (s.time != -1f && t.time != -1f) {
					if (s.time > t.time) {
						return 1;
					} else if (s.time < t.time) {
						return -1;
					} else {
						return 0;
					}
				} else {
					// Boolean.compare(false, true) is negative, so a measured bean comes before a
					// -1 bean, and two -1 beans compare equal.
					return Boolean.compare(s.time == -1f, t.time == -1f);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
	};

	/**
	 * Sorts a list that the lookup threads add to, holding its lock for the whole sort.
	 */
	private void sortBySpeed(List<CDNSpeedBean> list) {
		// Locking on the list works because Collections.synchronizedList uses the returned list as
		// its own mutex, so callback adds wait until the sort ends.
		synchronized (list) {
			Collections.sort(list, sortComparator);
		}
	}

	/**
	 * Asynchronous: the time is written later on a pool thread, so a sort run before then sees the
	 * bean's earlier value. A failed ping stores -1, which the comparator places last.
	 */
	private void ping(final CDNSpeedBean cdnSpeedBean) {
		Callable<Float> callable = new Callable<Float>() {
			@Override
			public Float call() throws Exception {
				try {
					return PingUtils.ping(PING_COUNT, cdnSpeedBean.ip);
				} catch (Exception e) {
					return -1f;
				}
			}
		};

		Flowable.fromCallable(callable).subscribeOn(pingSchedulers).subscribe(new Consumer<Float>() {
			@Override
			public void accept(Float aFloat) {
				cdnSpeedBean.time = aFloat;
			}
		});
	}

	//提取字符串中的ip地址
	public String getIpFromUrl(String ip) {
		Pattern p = Pattern.compile("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}");
		Matcher m = p.matcher(ip);
		boolean result = m.find();// 使用find()方法查找第一个匹配的对象
		if (result) {
			return m.group(0);//使用group()方法返回第一个匹配的对象
		} else {
			return null;
		}
	}

	/**
	 * Maps an in-tag to its out-tag, e.g. "baidu_in" to "baidu_out"; any unknown value, including
	 * the initial empty string, gives "other_out".
	 */
	public String getCDNOut(String cdnIn) {

		if (cdnIn.equals("qiniu_in")) {
			return "qiniu_out";
		} else if (cdnIn.equals("wangsu_in")) {
			return "wangsu_out";
		} else if (cdnIn.equals("baidu_in")) {
			return "baidu_out";
		} else if (cdnIn.equals("other_in")) {
			return "other_out";
		} else if (cdnIn.equals("ali_in")) {
			return "ali_out";
		} else {
			return "other_out";
		}
	}

	/**
	 * Logs each merged push candidate with its measured time.
	 */
	public void test() {

		for (int i = 0; i < rtmpCDNList.size(); i++) {
			CDNSpeedBean cdnSpeedBean = rtmpCDNList.get(i);
			L.d(TAG, "ip : " + cdnSpeedBean.ip + " ,time : " + cdnSpeedBean.time);
		}

	}

	private void umenEventPlayIn(String playIn, String playOut) {
	}

	/**
	 * True when the URL contains none of the four push hosts.
	 */
	public boolean isOtherCDN(String rtmpUrl) {
		if (rtmpUrl.contains(RTMP_PILI_URL)) {
			return false;
		} else if (rtmpUrl.contains(RTMP_BAIDU_URL)) {
			return false;
		} else if (rtmpUrl.contains(RTMP_WS_URL)) {
			return false;
		} else if (rtmpUrl.contains(RTMP_ALI_URL)) {
			return false;
		}
		return true;
	}

	/**
	 * Expects flvInfos to be set; returns the first entry whose host matches exactly, or null.
	 */
	public BasicInfoBean.IpsInfoBean getPlayDataByHost(String host) {
		for (BasicInfoBean.IpsInfoBean bean : flvInfos) {
			if (bean.host.equals(host)) {
				return bean;
			}
		}
		return null;
	}

}
