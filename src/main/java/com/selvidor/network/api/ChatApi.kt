/*
 * Chat room endpoints: each posts the given map as form fields and emits the parsed BasicInfoBean
 * through a Flowable.
 */
package com.selvidor.network.api

import com.selvidor.bean.BasicInfoBean
import io.reactivex.Flowable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/***
 * 直播间
 */
interface ChatApi {
    @FormUrlEncoded
    @POST("rela/api/chatroom/room/user/leave")
    fun leaveChat(@FieldMap paramsMap: Map<String, String>): Flowable<BasicInfoBean>

    @FormUrlEncoded
    @POST("rela/api/chatroom/room/send/gift")
    fun sendGift(@FieldMap paramsMap: Map<String, String>): Flowable<BasicInfoBean>
}
