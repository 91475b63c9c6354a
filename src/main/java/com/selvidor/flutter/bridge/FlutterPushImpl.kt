/*
 * Pushes native app state to the Flutter side by calling RfSBridgePlugin.activeRpc with an event
 * name and a string payload, usually JSON built by GsonUtils from a map or bean. Most methods wrap
 * the call in a one-item Flowable observed on the Android main thread, so callers may invoke them
 * from any thread and the RPC runs afterwards on the main looper. pushRoamWorld, pushRedPoint,
 * pushVideoCurrentPosition, pushLiveClose and liveExist instead call activeRpc directly on the
 * caller's thread. Preference values from ShareFileUtils and UserUtils are read when the
 * main-thread step runs, not when the method is called. The companion holds one shared
 * MomentsCheckBean whose counters are zeroed and re-sent whole under "notRead".
 */
package com.selvidor.flutter.bridge

import android.Manifest
import android.content.pm.PackageManager
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.selvidor.app.TheLApp
import com.selvidor.bean.BasicInfoBean
import com.selvidor.bean.BlackListBean
import com.selvidor.bean.moments.MomentsCheckBean
import com.selvidor.bean.user.FlutterUserInfo
import com.selvidor.flutter.IFlutterPush
import com.selvidor.log.NativeLog
import com.selvidor.utils.GsonUtils
import com.selvidor.utils.L
import com.selvidor.utils.PermissionUtil
import com.selvidor.utils.PhoneUtils
import com.selvidor.utils.ShareFileUtils
import com.selvidor.utils.UserUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import me.rela.rf_s_bridge.RfSBridgePlugin

/**
 *
 * 原生推送消息给flutter的实现
 */

class FlutterPushImpl : IFlutterPush {

    /**
     * Tag for the L.d and NativeLog entries written by the user-info and location pushes.
     */
    private val tagName = "FlutterPushImpl"

    override fun pushVipConfig(map: Map<String, Any>) {
        // The emitted empty string is only a trigger: observeOn moves the activeRpc call onto the
        // main thread, and the whole map goes out as one JSON string under vip_set.
        Flowable.just("")
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { s: String? ->
                RfSBridgePlugin.getInstance().activeRpc("vip_set", GsonUtils.mapToJson(map), null)
            }
    }

    override fun pushNotRead() {

    }

    override fun pushUpdateEnvironment(map: Map<String, Any>) {
        Flowable.just("")
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { s: String? ->
                RfSBridgePlugin.getInstance().activeRpc("EventNativeEnvironment", GsonUtils.mapToJson(map), null)
            }
    }

    override fun pushLanguage(language: String) {
        Flowable.just("")
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { s: String? ->
                RfSBridgePlugin.getInstance().activeRpc("EventChangeLanguage", language, null)
            }
    }


    override fun pushUserInfo() {
        Flowable.just("")
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { s: String? ->
                try {
                    // Built field by field from stored preferences; any exception below jumps to
                    // the catch, so no userInfo event is sent at all in that case.
                    val info = FlutterUserInfo()
                    //id
                    val strId = ShareFileUtils.getString("id", "0")
                    // The empty check avoids calling toInt on an empty stored value and leaves
                    // info.id unset, but a non-numeric value such as "abc" still throws
                    // NumberFormatException.
                    if(!TextUtils.isEmpty(strId)){
                        info.id = strId.toInt()
                    }

                    //昵称
                    info.nickName = ShareFileUtils.getString("name", "")

                    //用户名
                    info.userName = ShareFileUtils.getString("thelID", "")

                    //头像
                    info.avatar = ShareFileUtils.getString("avatar", "")

                    //角色名
                    info.roleName = ShareFileUtils.getString("role_name", "")

                    //手机号
                    info.cell = ShareFileUtils.getString("cell", "")

                    //微信好
                    info.wx = ShareFileUtils.getString("wx", "")

                    //侣值
                    val strRatio = ShareFileUtils.getString("no_ratio", "0")
                    // Same guard as for id: a stored "12" gives ratio 12, and a missing key falls
                    // back to "0", giving ratio 0.
                    if(!TextUtils.isEmpty(strRatio))
                    info.ratio = strRatio.toInt()

                    val jsonString = GsonUtils.createJsonString(info)
                    L.d(tagName, " pushUserInfo : $jsonString")
                    RfSBridgePlugin.getInstance().activeRpc("userInfo", jsonString, null)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
    }

    override fun pushMyUserId() {
        Flowable.just("")
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { s: String? ->
                val myUserId = UserUtils.getMyUserId()
                // The raw user id string is the payload, not JSON.
                RfSBridgePlugin.getInstance().activeRpc("myUserId", myUserId, null)
            }
    }


    override fun pushBlackListInfo(blackListBean: BlackListBean) {
        Flowable.just("")
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { s: String? ->

                val jsonString = GsonUtils.createJsonString(blackListBean)
                RfSBridgePlugin.getInstance().activeRpc("blackListInfo", jsonString, null)
            }
    }

    override fun pushLocationState() {
        // Nothing is pushed until the privacy policy has been accepted, so Flutter receives no
        // location state before then.
        if (!ShareFileUtils.getBoolean(String.format("is_agree_privacy_policy"), false)) {
            return
        }
        Flowable.just("")
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { s: String? ->
                val json = if (PhoneUtils.isGpsOpen() && (ContextCompat.checkSelfPermission(TheLApp.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(TheLApp.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                ) {
                    "1"
                } else {
                    "0"
                }

                L.d(tagName, " pushLocationState json : $json")
                // When location is unavailable, the cached latitude and longitude are overwritten
                // with "0.0" before Flutter is told, so later reads of those keys do not return an
                // old position.
                if (json == "0") {
                    ShareFileUtils.setString("latitude", "0.0")
                    ShareFileUtils.setString("longitude", "0.0")
                }
                NativeLog.log(TheLApp.getContext(), tagName, "pushLocationState $json gps:" + PhoneUtils.isGpsOpen() + " permission:" + PermissionUtil.isLocationPermissionGranted(TheLApp.getContext()))
                // The payload is "1" only when GPS is on and either fine or coarse location
                // permission is granted; otherwise it is "0".
                RfSBridgePlugin.getInstance().activeRpc("isOpenLocation", json, null)
            }
    }

    override fun pushRoamWorld(json: String) {
        // Unlike the Flowable-based pushes, this runs on the calling thread and passes the
        // caller's JSON through unchanged.
        RfSBridgePlugin.getInstance().activeRpc("wanderWorldLocation", json, null)
    }

    override fun pushRedPoint(json: String) {
        RfSBridgePlugin.getInstance().activeRpc("redPointSetting", json, null)
    }

    override fun pushVideoCurrentPosition(json: String) {
        RfSBridgePlugin.getInstance().activeRpc("videoCurrentPosition", json, null)
    }

    override fun pushCustomSortType() {
        Flowable.just("")
            .onBackpressureDrop()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { s: String? ->
                if (UserUtils.isLogin()) {
                    // Logged-out users get no customSortType event at all.
                    val customSortType = UserUtils.getCustomSortType()
                    RfSBridgePlugin.getInstance().activeRpc("customSortType", customSortType, null)
                }

            }
    }

    override fun pushInitParams(basicInfoNetBean: BasicInfoBean) {

    }

    override fun pushLiveClose() {
        RfSBridgePlugin.getInstance().activeRpc("message.popToLive", "", null)
    }

    override fun pushLiveAgreed() {

    }

    override fun liveExist(exist: Boolean) {
        // The boolean is sent as the string "true" or "false".
        RfSBridgePlugin.getInstance().activeRpc("live.exist",exist.toString(), null)
    }

    companion object {
        /**
         * Shared by all instances; each clear method changes this bean and then sends it in full,
         * so any other unread counts it holds are re-sent unchanged.
         */
        var momentsCheckBean = MomentsCheckBean()

        fun clearRequestNotNum() {
            // Zeroing before serializing means Flutter receives requestNotReadNum as 0 in the same
            // notRead payload.
            momentsCheckBean.requestNotReadNum = 0
            val jsonString = GsonUtils.createJsonString(momentsCheckBean)
            RfSBridgePlugin.getInstance().activeRpc("notRead", jsonString, null)
        }

        fun clearMomentNotNum() {
            momentsCheckBean.notReadCommentNum = 0
            val jsonString = GsonUtils.createJsonString(momentsCheckBean)
            RfSBridgePlugin.getInstance().activeRpc("notRead", jsonString, null)
        }

    }
}
