/*
 * Handles the user-profile screen's network work: the profile itself, paged moments, blocking,
 * hidden love, secret follows and reports. Each request runs on the io scheduler and is observed
 * on the main thread, where the result is passed to a view method. Most requests end with
 * view.requestFinish in onComplete. The constructor registers this presenter with the view, so the
 * view must exist before any request is made.
 */
package com.selvidor.modules.main.userinfo;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.selvidor.R;
import com.selvidor.app.TheLApp;
import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.moments.MomentsListBean;
import com.selvidor.bean.user.UserInfoBean;
import com.selvidor.modules.main.userinfo.bean.HiddenLoveNetBean;
import com.selvidor.modules.main.userinfo.bean.UserInfoNetBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.api.nearbyapi.NearbyApiBusiness;
import com.selvidor.network.service.DefaultRequestService;
import com.selvidor.utils.GsonUtils;
import com.selvidor.utils.L;
import com.selvidor.utils.ShareFileUtils;
import com.selvidor.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class UserInfoPresenter implements UserInfoContract.Presenter {
	private final UserInfoContract.View view;
	/**
	 * Number of moments asked for per page, sent as a string with every moment-list request.
	 */
	public final int pageSize = 10;

	public UserInfoPresenter(UserInfoContract.View view) {
		this.view = view;
		view.setPresenter(this);
	}

	@Override
	public void getUserInfoData(String userId) {
		DefaultRequestService.createNearbyRequestService().getUserInfoBean(userId).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new InterceptorSubscribe<UserInfoNetBean>() {
					@Override
					public void onNext(UserInfoNetBean userInfoNetBean) {
						// The base class handles the bean first, and only after that is the
						// inherited hasErrorCode flag read below.
						super.onNext(userInfoNetBean);
						L.d("userInfoNetBean", " hasErrorCode " + hasErrorCode);
						L.d("userInfoNetBean", " userInfoNetBean.errcode " + userInfoNetBean.errcode);
						if (userInfoNetBean != null) {
							if (userInfoNetBean.data != null) {
								L.d("userInfoNetBean", " 1 ");
								UserInfoBean userInfoBean = userInfoNetBean.data;
								// setHiddenLove runs on the bean before the four views receive the
								// same object.
								userInfoBean.setHiddenLove();
								// 更新共同View
								view.showUserInfoCommonViewData(userInfoBean);
								view.showUserInfoMainTopViewData(userInfoBean);
								view.showUserInfoRightViewData(userInfoBean);
								view.showUserInfoMomentHeaderView(userInfoBean);
							} else {
								// With no data, the errcode picks one view callback, for example
								// "81" goes to notExistUser; any other code leaves the view
								// unchanged.
								if (hasErrorCode && userInfoNetBean.errcode.equals("999")) {
									L.d("userInfoNetBean", " 999 ");
									view.isBlockMe();
								} else if (hasErrorCode && userInfoNetBean.errcode.equals("80")) {
									L.d("userInfoNetBean", " 80 ");
									view.illegalUser();
								} else if (hasErrorCode && userInfoNetBean.errcode.equals("81")) {
									L.d("userInfoNetBean", " 81 ");
									view.notExistUser();
								} else if (hasErrorCode && userInfoNetBean.errcode.equals("user_unregister")) {
									L.d("userInfoNetBean", " user_register ");
									view.unregisterUser();
								} else if (hasErrorCode && userInfoNetBean.errcode.equals("1000")) {
									L.d("userInfoNetBean", " 1000 ");
									view.isMyBlack();
								}
							}
						}
					}

					@Override
					public void onError(Throwable t) {
						// Only HTTP failures are handled: the error body is parsed as BaseDataBean
						// and its errcode goes to the same callbacks as in onNext. Any other
						// throwable is ignored.
						if (t instanceof HttpException) {
							HttpException exception = (HttpException) t;
							BaseDataBean baseBean = null;
							try {
								baseBean = GsonUtils.getObject(exception.response().errorBody().string(), BaseDataBean.class);
								if (baseBean != null && baseBean.errcode.equals("999")) {
									view.isBlockMe();
								} else if (baseBean != null && baseBean.errcode.equals("80")) {
									view.illegalUser();
								} else if (baseBean != null && baseBean.errcode.equals("user_unregister")) {
									view.unregisterUser();
								}else if (baseBean != null && baseBean.errcode.equals("1000")) {
									view.isMyBlack();
								}else if (baseBean != null && baseBean.errcode.equals("81")) {
									view.notExistUser();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onComplete() {
						view.requestFinish();
					}
				});
	}

	@Override
	public void subscribe() {

	}

	@Override
	public void unSubscribe() {

	}

	@Override
	public void getRefreshUserInfoMomentListData(String userId) {
		// A refresh always asks for page 1, so onNext replaces the list and also updates the total
		// count.
		getUserInfoMomentListData(userId, 1);
	}

	@Override
	public void getLoadMoreUserInfoMomentListData(String userId, int cursor) {
		// The cursor is sent as the page number without change.
		getUserInfoMomentListData(userId, cursor);
	}

	private void getUserInfoMomentListData(String userId, int pageNum) {
		// Nothing is requested unless the stored "has_logged" flag is true, so no view callback
		// fires in that case.
		if (!ShareFileUtils.getBoolean("has_logged", false)) {
			return;
		}
		DefaultRequestService.createNearbyRequestService().getUserInfoMomentsList(userId, String.valueOf(pageSize), String.valueOf(pageNum), "")
				.onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<MomentsListBean>() {
					@Override
					public void onNext(MomentsListBean bean) {
						super.onNext(bean);
						if (!hasErrorCode && bean != null) {
							// Page 1 replaces the shown moments and any later page appends to
							// them, while haveNextPage is passed on in both cases.
							if (pageNum == 1) {
								view.showRefreshMomentListData(bean.momentsList);
							} else {
								view.showLoadMoreMomentListData(bean.momentsList);
							}
							view.haveNextPage(bean.haveNextPage);
							// The total moment count only changes for pages below 2, which keeps a
							// loaded-more page from overwriting it.
							if (pageNum < 2) {
								view.refreshMomentNum(bean.momentsTotalNum);
							}
						} else {
							// Failures report loadMoreFailed only for later pages; a failed
							// refresh just ends without it.
							if(pageNum > 1) {
								view.loadMoreFailed();
							}
						}
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						if(pageNum > 1) {
							view.loadMoreFailed();
						}
					}

					@Override
					public void onComplete() {
						super.onComplete();
						view.requestFinish();
					}
				});
	}

	@Override
	public void blackHer(String userId) {
		L.d("UserInfoPresenter", " userId : " + userId);
		// The loading dialog is shown before the request and is closed through requestFinish in
		// onComplete.
		view.showLoadingDialog();
		NearbyApiBusiness.pullUserIntoBlackList(userId).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new InterceptorSubscribe<BlockNetBean>() {
					@Override
					public void onNext(BlockNetBean bean) {
						super.onNext(bean);
						L.d("UserInfoPresenter", " onNext : " + bean.data);
						L.d("UserInfoPresenter", " hasErrorCode : " + hasErrorCode);
						// bean.data goes to pullUserIntoBlock as it is, whatever the inherited
						// hasErrorCode flag says.
						if(bean != null && bean.data != null) {
							view.pullUserIntoBlock(bean.data);
						}
					}

					@Override
					public void onError(Throwable t) {
						super.onError(t);
						L.d("UserInfoPresenter", " onError : " + t.getMessage());
					}

					@Override
					public void onComplete() {
						super.onComplete();
						view.requestFinish();
					}
				});
	}

	@Override
	public void showLoading() {
		view.showLoadingDialog();
	}

	@Override
	public void sendHiddenLove(String userId) {
		NearbyApiBusiness.sendHiddenLove(userId).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InterceptorSubscribe<HiddenLoveNetBean>() {
			@Override
			public void onNext(HiddenLoveNetBean bean) {
				super.onNext(bean);
				// This request shows no loading dialog; the hidden-love result is shown only when
				// there is no errcode and data is present.
				if(!hasErrorCode && bean != null && bean.data != null) {
					view.showHiddenLove(bean.data);
				}
			}

			@Override
			public void onComplete() {
				super.onComplete();
				view.requestFinish();
			}
		});
	}

	@Override
	public void secretlyFollow(String userId, final int actionType) {
		view.showLoadingDialog();
		NearbyApiBusiness.secretlyFollow(userId, "" + actionType).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new InterceptorSubscribe<BaseDataBean>() {
					@Override
					public void onNext(BaseDataBean bean) {
						super.onNext(bean);
						if(!hasErrorCode && bean != null) {
							// On success the view gets back the same userId and actionType that
							// were sent, with actionType sent to the server as a string.
							view.showSecretlyFollow(userId, actionType);
						}
					}

					@Override
					public void onComplete() {
						super.onComplete();
						view.requestFinish();
					}
				});
	}

	@Override
	public void postReportImageOrUser(String userId, String desc, int reportType) {
		// desc and reportType are turned into strings by concatenation; the success toast uses the
		// application context, so it doesn't depend on the screen.
		NearbyApiBusiness.reportImageOrUser(userId, "" + desc, "" + reportType).onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new InterceptorSubscribe<BaseDataBean>() {
					@Override
					public void onNext(BaseDataBean bean) {
						super.onNext(bean);
						if(!hasErrorCode) {
							ToastUtils.showToastShort(TheLApp.getContext(), TheLApp.getContext().getString(R.string.userinfo_activity_report_success));
						}
					}

					@Override
					public void onComplete() {
						super.onComplete();
						view.requestFinish();
					}
				});
	}
}
