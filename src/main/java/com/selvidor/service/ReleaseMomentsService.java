/*
 * Publishes one queued moment in the background. onStartCommand reloads the pending list stored
 * under "release content" and picks the entry at the intent's index. It then branches on
 * momentsType: text-like types post at once, and voice types post with a song record. Image,
 * theme-with-image and video types first fetch an upload token per local file, upload each file,
 * and count down; when the count reaches zero, releaseImageAndVideoMoment posts with the remote
 * URLs. releaseMomentConsumer handles the post response, and every publish step reads the shared
 * list, index, counter and URL map that each start command resets or overwrites.
 */
package com.selvidor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.selvidor.network.QiniuUploadManager;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.bean.LiveInfoLogBean;
import com.selvidor.bean.MentionedUserBean;
import com.selvidor.bean.MomentSongBean;
import com.selvidor.bean.ReleaseMomentListBean;
import com.selvidor.bean.ReleaseMomentSucceedBean2;
import com.selvidor.bean.analytics.AnalyticsBean;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.bean.user.UploadTokenBean;
import com.selvidor.modules.live.LiveUtils;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.RequestBusiness;
import com.selvidor.network.RequestConstants;
import com.selvidor.utils.DialogUtil;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.MD5Utils;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.rela.rf_s_bridge.RfSBridgePlugin;

import org.json.JSONObject;

/**
 * 后台发布动态服务
 */
public class ReleaseMomentsService extends Service {
	/**
	 * Intent extra key holding the position of the moment to publish in the stored pending list; a
	 * missing extra means position 0.
	 */
	public static final String MOMENT_INDEX = "moment index";
	/**
	 * Deserialized fresh on every start command; a successful post removes its entry and writes
	 * the shortened list back to the same preference key.
	 */
	private ReleaseMomentListBean releaseMomentListBean;
	/**
	 * Index of the entry being published, read by the upload callbacks and the response handler
	 * long after onStartCommand returns.
	 */
	private int releaseMomentIndex;
	public static final String TAG = "ReleaseMomentsService";

	// 上传图片的集合
	private Map<String, String> mUploadImgsUrlsMap = new HashMap<>();
	/**
	 * Uploads still outstanding for the current moment. It starts at the number of comma-separated
	 * paths and drops by one per successful upload; for "a.jpg,b.jpg" it goes 2, 1, 0, and only
	 * the step that reaches 0 triggers the post.
	 */
	private int qiniuUploadNumber;

	@Override
	public IBinder onBind(Intent intent) {
		// No binding is offered; the service is only used through start intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without an intent there is no index to publish, so the service stops itself at once.
		if (intent == null) {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

		releaseMomentListBean = GsonUtils.getObject(ShareFileUtils.getString("release content", ""), ReleaseMomentListBean.class);
		L.d(TAG, "releaseMomentListBean :" + releaseMomentListBean);
		// The submit broadcast goes out before any parsing of the entry or network work, so
		// listeners hear that publishing began even if the lookup below fails.
		Intent intent2 = new Intent();
		intent2.setAction("com.selvidor.release.moment.submit");
		TheLApp.getContext().sendBroadcast(intent2);

		releaseMomentIndex = intent.getIntExtra(MOMENT_INDEX, 0);
		try {
			// An index outside the list, or any other exception in this block, is only printed,
			// and nothing is posted for this start.
			MomentsBean momentsBean = releaseMomentListBean.list.get(releaseMomentIndex);
			L.d(TAG, "onStartCommand :" + momentsBean.toString());
			// 发布文本/回复/广播
			if ("text".equals(momentsBean.momentsType) || ("theme".equals(momentsBean.momentsType) && TextUtils.isEmpty(momentsBean.imageUrl))
					|| "recommend".equals(momentsBean.momentsType) || "web".equals(momentsBean.momentsType) || "live_user".equals(momentsBean.momentsType)) {
				// Text, recommend, web, live_user and image-less theme moments post with empty
				// media fields and zero size, time and dimensions; only this branch sends the
				// moment's userId.
				RequestBusiness.getInstance()
						.releaseMoment(momentsBean.momentsType, momentsBean.momentsText, null, momentsBean.shareTo, momentsBean.secret, buildMentionUserIds(momentsBean), "", "",
								momentsBean.themeTagName, "", 0, 0, 0, 0, "", momentsBean.themeClass, momentsBean.parentId, momentsBean.userId + "", momentsBean.videoWebp, momentsBean.newTagList)
						.onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(releaseMomentConsumer);
				// 发布图片和文字
			} else if ("image".equals(momentsBean.momentsType) || "text_image".equals(momentsBean.momentsType)
					|| ("theme".equals(momentsBean.momentsType) && !TextUtils.isEmpty(momentsBean.imageUrl)) || "video".equals(momentsBean.momentsType)) {
				// When imageUrl is empty there is nothing to upload, so the post goes straight out
				// with no image list.
				if (!TextUtils.isEmpty(momentsBean.imageUrl)) {
					// 获取本地图片的集合
					String[] mUploadImgsPathsArray = momentsBean.imageUrl.split(",");

					// The counter is set before any token request is issued, so every callback
					// decrements from the full total.
					qiniuUploadNumber = mUploadImgsPathsArray.length;
					for (int i = 0; i < mUploadImgsPathsArray.length; i++) {
						// 上传到七牛的地址
						String suffix = mUploadImgsPathsArray[i].substring(mUploadImgsPathsArray[i].lastIndexOf("."));
						// The remote key is the timeline root, the current user's stored id, a
						// slash, the MD5 of the file contents, then the original suffix. For
						// "/x/pic.jpg" that gives root + id + "/" + md5 + ".jpg". A path with no
						// dot makes lastIndexOf return -1, and the substring above throws into the
						// outer catch.
						String mUploadPath = RequestConstants.UPLOAD_FILE_ROOT_PATH_TIMELINE + ShareFileUtils.getString("id", "") + "/" + MD5Utils.calculateMD5(new File(mUploadImgsPathsArray[i])) + suffix;
						// For ".mp4" files the request names the video bucket and passes true as
						// the last flag; other files pass an empty bucket. Each file gets its own
						// MyConsumer carrying both of its paths.
						RequestBusiness.getInstance()
								// 获取上传七牛的token封装成Observable
								.getUploadToken(System.currentTimeMillis() + "", ".mp4".equals(suffix) ? RequestConstants.QINIU_BUCKET_VIDEO : "", mUploadPath, ".mp4".equals(suffix)).onBackpressureDrop()
								// 在一个线程发送数据
								.subscribeOn(Schedulers.io())
								// 在另一个指定线程接收数据
								.observeOn(AndroidSchedulers.mainThread())
								// 处理你想处理的数据
								.subscribe(new MyConsumer(mUploadPath, mUploadImgsPathsArray[i]));
					}
				} else {
					releaseImageAndVideoMoment();
				}
				// 发布音乐和音乐+文字
			} else if ("voice".equals(momentsBean.momentsType) || "text_voice".equals(momentsBean.momentsType)) {
				// Voice moments send the song's identity, names, logos, location and link as a
				// MomentSongBean instead of media URLs.
				MomentSongBean momentSongBean = new MomentSongBean();
				momentSongBean.songId = momentsBean.songId;
				momentSongBean.songName = momentsBean.songName;
				momentSongBean.artistName = momentsBean.artistName;
				momentSongBean.albumName = momentsBean.albumName;
				momentSongBean.albumLogo100 = momentsBean.albumLogo100;
				momentSongBean.albumLogo444 = momentsBean.albumLogo444;
				momentSongBean.songLocation = momentsBean.songLocation;
				momentSongBean.toURL = momentsBean.toURL;
				RequestBusiness.getInstance()
						.releaseMoment(momentsBean.momentsType, momentsBean.momentsText, momentSongBean, momentsBean.shareTo, momentsBean.secret, buildMentionUserIds(momentsBean), "", "",
								momentsBean.themeTagName, "", 0, 0, 0, 0, "", momentsBean.themeClass, momentsBean.parentId, "", momentsBean.videoWebp, momentsBean.newTagList)
						.onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(releaseMomentConsumer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Shared by every publish path. The hasErrorCode flag is read only after super.onNext has
	 * handled the response.
	 */
	private InterceptorSubscribe<ReleaseMomentSucceedBean2> releaseMomentConsumer = new InterceptorSubscribe<ReleaseMomentSucceedBean2>() {

		@Override
		public void onNext(ReleaseMomentSucceedBean2 releaseMomentSucceedBean) {
			super.onNext(releaseMomentSucceedBean);

			L.d(TAG, " onNext ");
			try {
				L.d(TAG, " hasErrorCode : " + hasErrorCode);
				// On an error code the entry stays in the stored list, and the server's errcode,
				// if a data object came back, is appended to the failure analytics reason.
				if (hasErrorCode) {
					Intent intent = new Intent();
					intent.setAction("com.selvidor.release.moment.fail");
					TheLApp.getContext().sendBroadcast(intent);

					AnalyticsBean analyticBean = LiveInfoLogBean.getInstance().getReleaseMomentFailedAnalytics();
					analyticBean.reason += "\n 发布日志失败 hasErrorCode=" + (releaseMomentSucceedBean.data != null ? releaseMomentSucceedBean.data.errcode : null);
					LiveUtils.pushLivePointLog(LiveInfoLogBean.getInstance().getReleaseMomentFailedAnalytics());
				} else {
					DialogUtil.showToastShort(TheLApp.getContext(), getString(R.string.post_moment_posted));
					// The entry is read before it is removed because the success broadcast needs
					// its local ids and media fields.
					MomentsBean momentsBean = releaseMomentListBean.list.get(releaseMomentIndex);

					// Persisting the shortened list right away means a later start does not post
					// this entry again.
					releaseMomentListBean.list.remove(releaseMomentIndex);
					ShareFileUtils.setString("release content", GsonUtils.createJsonString(releaseMomentListBean));

					Intent intent = new Intent();
					intent.setAction("com.selvidor.release.moment.succeed");
					intent.putExtra("moment_id", releaseMomentSucceedBean.data.momentsId);
					intent.putExtra("bundle_key_moment_send_id", momentsBean.momentsId);
					intent.putExtra("video_url", momentsBean.videoUrl);
					intent.putExtra("bundle_key_video_webp", momentsBean.videoWebp);
					intent.putExtra("imageUrl", momentsBean.imageUrl);
					TheLApp.getContext().sendBroadcast(intent);

					L.d(TAG, " momentsId : " + releaseMomentSucceedBean.data.momentsId);
					RfSBridgePlugin.getInstance().activeRpc("addMoment", releaseMomentSucceedBean.data.momentsId, null);

					// 这一帖子发布成功了，发广播通知检查发布失败的动态
					Intent tempIntent = new Intent();
					tempIntent.setAction("com.selvidor.failed.moments.check.action.broadcast");
					TheLApp.getContext().sendBroadcast(tempIntent);

					// The service stays alive while other pending moments remain, and stops only
					// once the stored list is empty.
					if (releaseMomentListBean.list.size() == 0)
						stopSelf();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Throwable t) {
			super.onError(t);
			L.d(TAG, " onError " + t.getMessage());
			// Unlike releaseFailed, a failed post request shows no toast and does not stop the
			// service.
			Intent intent = new Intent();
			intent.setAction("com.selvidor.release.moment.fail");
			TheLApp.getContext().sendBroadcast(intent);

			try {
				AnalyticsBean analyticBean = LiveInfoLogBean.getInstance().getReleaseMomentFailedAnalytics();
				analyticBean.reason += "\n 发布日志失败 onError message=" + ((t != null)?t.getMessage():"未获取到Throwable");
				LiveUtils.pushLivePointLog(LiveInfoLogBean.getInstance().getReleaseMomentFailedAnalytics());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Common failure path for upload problems: it shows a toast, announces the failure, asks
	 * listeners to recheck failed moments, then stops the service.
	 */
	private void releaseFailed() {
		DialogUtil.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.post_moment_failed));
		Intent intent = new Intent();
		intent.setAction("com.selvidor.release.moment.fail");
		TheLApp.getContext().sendBroadcast(intent);
		Intent tempIntent = new Intent();
		tempIntent.setAction("com.selvidor.failed.moments.check.action.broadcast");
		TheLApp.getContext().sendBroadcast(tempIntent);
		stopSelf();
	}

	/**
	 * Joins mentioned user ids with commas, so users 12 and 34 give "12,34". A null moment or a
	 * null or empty mention list gives an empty string.
	 */
	private String buildMentionUserIds(MomentsBean momentsBean) {
		StringBuilder sb = new StringBuilder();
		if (momentsBean != null && momentsBean.atUserList != null && !momentsBean.atUserList.isEmpty()) {
			for (MentionedUserBean bean : momentsBean.atUserList) {
				sb.append(bean.userId).append(",");
			}

			// Drops the trailing comma left by the loop.
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		return sb.toString();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Token subscriber for one file. When the token arrives it uploads that file and records where
	 * it landed on the moment or in the URL map.
	 */
	public class MyConsumer extends InterceptorSubscribe<UploadTokenBean> {

		// 上传到七牛的路径
		String picUploadPath;
		// 图片路径
		String picLocalPath;

		public MyConsumer(String picUploadPath, String picLocalPath) {
			super();
			this.picUploadPath = picUploadPath;
			this.picLocalPath = picLocalPath;
		}

		@Override
		public void onNext(UploadTokenBean data) {
			super.onNext(data);
			// 获取七牛的token
			String uploadToken = data.data.uploadToken;

			if (!TextUtils.isEmpty(uploadToken)) {
				if (!TextUtils.isEmpty(picLocalPath) && !TextUtils.isEmpty(picUploadPath)) {
					// The completion handler receives the key actually stored, which is compared
					// with the requested path below.
					QiniuUploadManager.create().put(new File(picLocalPath), picUploadPath, uploadToken, new UpCompletionHandler() {

						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {
							try {
								// An upload counts as done only with status 200 and a returned key
								// equal to the requested path; anything else logs the status and
								// key and fails the whole publish.
								if (info != null && info.statusCode == 200 && picUploadPath.equals(key)) {
									// 某一张图片传完成了，就减一，当该值为0的时候，证明上传图片都已成功，可以传接口了
									qiniuUploadNumber--;

									// The entry is looked up inside the callback, so the index
									// must still point at the same moment when the upload
									// finishes.
									MomentsBean momentsBean = releaseMomentListBean.list.get(releaseMomentIndex);
									if ("video".equals(momentsBean.momentsType)) {
										// 视频动态同时上传视频文件和封面图片
										if (key.endsWith(".mp4")) {
											// For video moments the ".mp4" upload sets videoUrl
											// and a webp preview URL derived from the same key.
											// Any other file is the cover, and its remote URL
											// replaces the local path in imageUrl.
											momentsBean.videoUrl = RequestConstants.VIDEO_BUCKET + key;
											momentsBean.videoWebp = RequestConstants.FILE_BUCKET + Utils.getWebpPathByVideoPath(key);
											L.d(TAG, "上传视频 momentsBean.videoUrl :" + momentsBean.videoUrl);
										} else {
											momentsBean.imageUrl = RequestConstants.FILE_BUCKET + key;
											L.d(TAG, "上传视频 momentsBean.imageUrl :" + momentsBean.imageUrl);
										}
									} else {
										// 如果不是发布视频，所有的图片都在一个list里，所以要放到list里
										L.d(TAG, "上传图片 picLocalPath :" + picLocalPath + "\nuploadPath :" + RequestConstants.FILE_BUCKET + key);
										// For image moments the remote URL is stored against the
										// local path for the join in releaseImageAndVideoMoment.
										mUploadImgsUrlsMap.put(picLocalPath, RequestConstants.FILE_BUCKET + key);
									}

									// A failed upload never decrements, so the count cannot reach
									// zero and no post follows it.
									if (qiniuUploadNumber == 0) {
										releaseImageAndVideoMoment();
									}
								} else {
									try {
										String log = (info != null) ? "info statusCode=" + info.statusCode : "info消息为空";
										AnalyticsBean analyticBean = LiveInfoLogBean.getInstance().getReleaseMomentFailedAnalytics();
										analyticBean.reason += "\n 发布日志失败" + log + " picUploadPath=" + picUploadPath + " , key=" + key;
										LiveUtils.pushLivePointLog(LiveInfoLogBean.getInstance().getReleaseMomentFailedAnalytics());
									} catch (Exception e) {
										e.printStackTrace();
									}

									releaseFailed();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, null);
				} else {
					try {
						AnalyticsBean analyticBean = LiveInfoLogBean.getInstance().getReleaseMomentFailedAnalytics();
						analyticBean.reason += "\n 发布日志失败,本地图片地址或上传七牛的地址为空 picLocalPath="+picLocalPath+" picUploadPath="+picUploadPath;
						LiveUtils.pushLivePointLog(LiveInfoLogBean.getInstance().getReleaseMomentFailedAnalytics());
					} catch (Exception e) {
						e.printStackTrace();
					}
					releaseFailed();
				}
			} else {
				try {
					AnalyticsBean analyticBean = LiveInfoLogBean.getInstance().getReleaseMomentFailedAnalytics();
					analyticBean.reason += "\n 没有获取到七牛的token";
					LiveUtils.pushLivePointLog(LiveInfoLogBean.getInstance().getReleaseMomentFailedAnalytics());
				} catch (Exception e) {
					e.printStackTrace();
				}

				releaseFailed();
			}
		}

		@Override
		public void onError(Throwable t) {
			// A failed token request announces the failure and logs it, but shows no toast and
			// leaves the service running.
			super.onError(t);
			Intent intent = new Intent();
			intent.setAction("com.selvidor.release.moment.fail");
			TheLApp.getContext().sendBroadcast(intent);

			try {
				AnalyticsBean analyticBean = LiveInfoLogBean.getInstance().getReleaseMomentFailedAnalytics();
				analyticBean.reason += "\n 发布日志失败 上传图片失败 "+((t != null)?t.getMessage():"未获取到Throwable");
				LiveUtils.pushLivePointLog(LiveInfoLogBean.getInstance().getReleaseMomentFailedAnalytics());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the post once uploads are done, or directly when a moment has no files.
	 */
	private void releaseImageAndVideoMoment() {
		MomentsBean momentsBean = releaseMomentListBean.list.get(releaseMomentIndex);
		try {
			// Video posts send the cover and video URLs the upload callbacks stored on the entry,
			// plus its size, play time, pixel size and colour.
			if ("video".equals(momentsBean.momentsType)) {
				L.d(TAG, "发布视频 momentsBean.imageUrl :" + momentsBean.imageUrl + "\nmomentsBean.videoUrl :" + momentsBean.videoUrl);
				RequestBusiness.getInstance()
						.releaseMoment(momentsBean.momentsType, momentsBean.momentsText, null, momentsBean.shareTo, momentsBean.secret, buildMentionUserIds(momentsBean), momentsBean.imageUrl, "",
								momentsBean.themeTagName, momentsBean.videoUrl, momentsBean.mediaSize, momentsBean.playTime, momentsBean.pixelWidth, momentsBean.pixelHeight, momentsBean.videoColor,
								momentsBean.themeClass, momentsBean.parentId, "", momentsBean.videoWebp, momentsBean.newTagList)
						.onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(releaseMomentConsumer);
			} else {
				StringBuilder imgUrls = new StringBuilder();
				if (!TextUtils.isEmpty(momentsBean.imageUrl)) {
					// 将本地图片的url都转换成发布到服务器的url
					// 获取本地图片的集合
					String[] mUploadImgsPathsArray = momentsBean.imageUrl.split(",");
					for (String path : mUploadImgsPathsArray) {
						// Each local path is swapped for its uploaded URL in original order. A
						// path with no map entry appends the text "null", because StringBuilder
						// writes null that way.
						imgUrls.append(mUploadImgsUrlsMap.get(path)).append(",");
					}
					if (imgUrls.length() > 0) {
						imgUrls.deleteCharAt(imgUrls.length() - 1);
					}

					L.d(TAG, "发布图片 imgUrls :" + imgUrls.toString());
				}
				RequestBusiness.getInstance()
						.releaseMoment(momentsBean.momentsType, momentsBean.momentsText, null, momentsBean.shareTo, momentsBean.secret, buildMentionUserIds(momentsBean), imgUrls.toString(), "",
								momentsBean.themeTagName, "", 0, 0, 0, 0, "", momentsBean.themeClass, momentsBean.parentId, "", momentsBean.videoWebp, momentsBean.newTagList)
						.onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(releaseMomentConsumer);
			}
		} catch (Exception e) {
			// Any exception while building the request takes the upload failure path, which also
			// stops the service.
			releaseFailed();
		}
	}
}
