/*
 * Declares Retrofit endpoints, each a url-encoded form POST, for actions on moments and
 * recommended content. Each method sends the caller's map unchanged as form fields and emits the
 * server's generic BaseDataBean answer through an RxJava Flowable.
 */
package com.selvidor.network.api.momentapi;

import com.selvidor.base.BaseDataBean;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Actions on one moment (favourite, stick, like) and on recommended content.
 */
public interface MomentApi {

    /**
     * Marks recommended content ("id") as not interesting.
     */
    @FormUrlEncoded
    @POST("/v2/ad/indifferent")
    Flowable<BaseDataBean> indifferent(@FieldMap Map<String, String> map);

    /**
     * No fields are added here, so the caller's map must carry everything the server expects, such
     * as the moment's id.
     */
    @FormUrlEncoded
    @POST("/v2/favorite/create")
    Flowable<BaseDataBean> getFavoriteCreate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/v2/favorite/delete")
    Flowable<BaseDataBean> deleteFavoriteMoment(@FieldMap Map<String, String> map);

    /**
     * Stick and unstick are paired paths under /friend/stay/moments.
     */
    @FormUrlEncoded
    @POST("/friend/stay/moments/stick")
    Flowable<BaseDataBean> stickMyMoment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/friend/stay/moments/unstick")
    Flowable<BaseDataBean> unstickMyMoment(@FieldMap Map<String, String> map);

    /**
     * likeMoment posts to the wink path, and unwinkMoment to its reverse, unwink.
     */
    @FormUrlEncoded
    @POST("/friend/stay/moments/wink")
    Flowable<BaseDataBean> likeMoment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/friend/stay/moments/unwink")
    Flowable<BaseDataBean> unwinkMoment(@FieldMap Map<String, String> map);
}
