/*
 * Declares the calls native code uses to push changed state to the Flutter side. Some take the new
 * value as a bean, map or JSON string. Others, such as pushUserInfo, pushNotRead and pushMyUserId,
 * take no argument, so the caller passes no value to them.
 */
package com.selvidor.flutter

import com.selvidor.bean.BasicInfoBean
import com.selvidor.bean.BlackListBean

/**
 * 向flutter端推送变化的参数
 */
interface IFlutterPush {
    fun pushLanguage(language: String)
    fun pushInitParams(basicInfoNetBean: BasicInfoBean)
    fun pushUserInfo()
    fun pushBlackListInfo(blackListBean: BlackListBean)
    fun pushLiveAgreed()
    fun pushNotRead()
    fun pushMyUserId()
    fun pushCustomSortType()
    fun pushUpdateEnvironment(map: Map<String, Any>)
    /**
     * 是否有在播直播
     */
    fun liveExist(exist: Boolean)

    /**
     * 直播关闭
     */
    fun pushLiveClose()
    /**
     * 推漫游世界配置Json
     */
    fun pushRoamWorld(json: String)

    fun pushRedPoint(json: String)

    /**
     * 推送是否需要定位 权限状态
     */
    fun pushLocationState()

    fun pushVipConfig(map: Map<String, Any>)
    /**
     * 重置视频当前播放的位置
     */
    fun pushVideoCurrentPosition(json: String )
}
