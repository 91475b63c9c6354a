/*
 * Retrofit service for signing in or registering, phone verification, account checks and related
 * start-up calls. Every method returns an RxJava Flowable, so nothing is requested until it is
 * subscribed. GET methods send their arguments as query parameters, and checkPhoneNumber takes a
 * whole QueryMap. POST methods are form-encoded and take either named fields or a FieldMap; signIn
 * and rebind take maps of the shape LoginUtils builds.
 */
package com.selvidor.network.api.loginapi.api;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.BasicInfoBean;
import com.selvidor.modules.login.login_register.RebindPhoneNumberBean;
import com.selvidor.network.api.loginapi.bean.CheckNumberBean;
import com.selvidor.network.api.loginapi.bean.CodeBean;
import com.selvidor.network.api.loginapi.bean.FirstSignInBean;
import com.selvidor.network.api.loginapi.bean.SignInBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * All paths here are relative, so they resolve under the base URL's path.
 */
public interface LoginApi {
    /**
     * 登陆/注册
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("v1/auth/signin-newformat")
    Flowable<SignInBean> signIn(@FieldMap Map<String, String> params);

    /**
     * 获取初始化参数
     */
    @GET("v1/live/initparams")
    Flowable<BasicInfoBean> getBasicInfo();

    /**
     * 上传推送设备token
     */
    @FormUrlEncoded
    @POST("v2/push/device/upload")
    Flowable<BasicInfoBean> uploadDeviceToken(@Field("type") String type, @Field("token") String token);


    /**
     * 找回密码接口
     *
     * @param email
     */
    @GET("interface/stay/appSystem!getBackPassword.do")
    Flowable<BaseDataBean> findBackPassword(@Query("email") String email);

    /**
     * 发送验证码接口
     *
     * @param cell
     * @param zone
     */
    @FormUrlEncoded
    @POST("v1/sms/sendcode")
    Flowable<CodeBean> sendCode(@Field("cell") String cell, @Field("zone") String zone);

    /**
     * This overload posts to the same path as the two-field sendCode but accepts any set of
     * fields. Java picks the version by argument type, so callers that need fields beyond cell and
     * zone use this one.
     */
    @FormUrlEncoded
    @POST("v1/sms/sendcode")
    Flowable<CodeBean> sendCode(@FieldMap Map<String, String> params);

    /**
     * 查询首次登录状态
     *
     * @param type
     * @param snsId
     */
    @GET("v1/auth/isFirstSignIn")
    Flowable<FirstSignInBean> isFirstSignIn(@Query("type") String type, @Query("snsId") String snsId);

    /**
     * 检查用户名是否存在
     */
    @GET("v1/auth/check-username")
    Flowable<BaseDataBean> checkUserName(@Query("userName") String userName);


    /**
     * 验证手机号码是否已经注册过
     *
     * @param parameterMap
     */
    @GET("v1/auth/check-cell")
    Flowable<CheckNumberBean> checkPhoneNumber(@QueryMap Map<String, String> parameterMap);


    /**
     * 第三方登陆绑定手机号
     */
    @FormUrlEncoded
    @POST("v1/auth/rebind-newformat")
    Flowable<RebindPhoneNumberBean> rebind(@FieldMap Map<String, String> params);

    /**
     * 请求发送欢迎信息
     */
    @GET("v1/msg/request-welcome")
    Flowable<BaseDataBean> showWelcomeMsg();

    /**
     * 获取直播推流权限
     * @param userId
     */
    @GET("v1/live/perm")
    Flowable<BaseDataBean> getLivePermit(@Query("userId") String userId);
}
