/*
 * Declares the MVP contracts for the user info screen. View and Presenter cover profile data,
 * following, moment paging, hidden love, reporting and blocking, while MomentView and
 * MomentPresenter cover a list paged by a type value. View and Presenter have no access modifier,
 * so only this package can use them; the moment pair is public.
 */
package com.selvidor.modules.main.userinfo;

import android.content.Context;

import com.selvidor.base.BasePresenter;
import com.selvidor.base.BaseView;
import com.selvidor.bean.HiddenLoveBean;
import com.selvidor.bean.moments.MomentsBean;
import com.selvidor.bean.moments.MomentsListBean;
import com.selvidor.bean.user.BlockBean;
import com.selvidor.bean.user.UserInfoBean;

import java.util.List;

public class UserInfoContract {

    interface View extends BaseView<Presenter> {

        void showUserInfoMainTopViewData(UserInfoBean userInfoBean);

        void showUserInfoMomentHeaderView(UserInfoBean userInfoBean);

        void showUserInfoCommonViewData(UserInfoBean userInfoBean);

        void showUserInfoRightViewData(UserInfoBean userInfoBean);

        void showSecretlyFollow(String userId, int followType);

        void showRefreshMomentListData(List<MomentsBean> list);

        void showLoadMoreMomentListData(List<MomentsBean> list);

        void emptyMoment();

        boolean haveNextPage(boolean haveNextPage);

        void loadMoreFailed();

        void requestFinish();

        void showLoadingDialog();

        void illegalUser();

        void unregisterUser();

        void showHiddenLove(HiddenLoveBean hiddenLoveBean);

        void pullUserIntoBlock(BlockBean bean);

        void notExistUser();

        void isMyBlack();

        void isBlockMe();

        void refreshMomentNum(int num);
    }

    interface Presenter extends BasePresenter {

        void getUserInfoData(String userId);

        void secretlyFollow(String userId, int followType);

        void getRefreshUserInfoMomentListData(String userId);

        /**
         * Paging takes an explicit page id from the caller, while the refresh call takes only the
         * user id.
         */
        void getLoadMoreUserInfoMomentListData(String userId, int pageId);

        void sendHiddenLove(String userId);

        void showLoading();

        void postReportImageOrUser(String objectId, String desc, int position);

        void blackHer(String userId);
    }

    public interface MomentPresenter extends BasePresenter {

        void getRefreshMomentListData(String userId, int type);

        /**
         * Unlike getLoadMoreUserInfoMomentListData, this takes a type as well as a page index.
         */
        void getLoadMoreListData(String userId, int type, int pageIndex);

        void register(Context context);

        void unRegister(Context context);
    }

    public interface MomentView extends BaseView<MomentPresenter> {

        /**
         * Interface fields are implicitly public static final; these two values are the type
         * argument for the MomentPresenter calls and for refreshMomentNum.
         */
        int TYPE_MOMENT = 0;
        int TYPE_VIDEO = 1;

        void showRefreshListData(MomentsListBean momentsListBean);

        void showLoadMoreListData(MomentsListBean momentsListBean);

        void emptyData(boolean haveData);

        void refreshData();

        void requestFinish();

        void loadMoreFailed();

        void refreshMomentNum(int type, int num);
    }

}
