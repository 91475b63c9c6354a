/*
 * Builds a device snapshot as a JSON string and keeps running usage counters for photo, camera,
 * record and location in shared preferences. The counters are stored as one JSON-serialized
 * DevicePermissionInfo under file "file_checklist_usedinfo", key "permissionInfo".
 * getPermissionInfo loads that object, and each setter reads it, adds to one counter and writes
 * the whole object back. As a result, counts accumulate across calls and across app restarts, and
 * nothing is held in memory between calls.
 */
package com.selvidor.utils

import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.selvidor.app.TheLApp
import com.selvidor.bean.CheckListDeviceInfo
import com.selvidor.bean.DevicePermissionInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * 系统信息统计
 *
 * 系统版本            system_version ：String 6.0
 * 当前分辨率          screen_info ：String 1280         * 960
 * 网络类型            netword_type ：String wifi 3G
 * iemi
 * ip地址
 *
 * 监测当前使用权限   拍照 录制 定位
 */
class AppUsageCheckListUtils {

    companion object {

        private val TAG = "AppUsageCheckListUtils"

        @JvmStatic
        fun getCheckListDeviceInfo(): String {
            // Fields are filled from the platform and helper utilities, then the whole object is
            // serialized by GsonUtils. screen_info is width and height joined by " * ", for
            // example "1080 * 1920".
            val deviceInfo = CheckListDeviceInfo()
            deviceInfo.system_version = Build.VERSION.RELEASE
            deviceInfo.deviceId = DeviceUtils.getDeviceId()
            deviceInfo.screen_info = ScreenUtils.getScreenWidth(TheLApp.context)
                .toString() + " * " + ScreenUtils.getScreenHeight(TheLApp.context)
            deviceInfo.netword_type = NetworkUtils.getAPNType()
            deviceInfo.imei = DeviceUtils.getAndroidId(TheLApp.context)
            deviceInfo.ip_address = DeviceUtils.getLocalIP()
            deviceInfo.mac = DeviceUtils.getMacAddress()
            deviceInfo.hardware_model = DeviceUtils.getBrand() + "; " + DeviceUtils.getModel()
            return GsonUtils.createJsonString(deviceInfo)
        }

        @JvmStatic
        fun getPermissionInfo(): DevicePermissionInfo {
            // An empty default string means nothing has been saved yet, and the freshly
            // constructed object is returned.
            val savePermissionStrInfo = SharedPrefUtils.getString("file_checklist_usedinfo", "permissionInfo", "")
            var permissionInfo: DevicePermissionInfo? = DevicePermissionInfo()

            // If parsing or the cast fails, the stack trace is printed and the default object
            // built above is returned instead, so callers still get an object with default counts.
            try {

                if (!TextUtils.isEmpty(savePermissionStrInfo)) {
                    permissionInfo = GsonUtils.getObject(savePermissionStrInfo, DevicePermissionInfo::class.java) as DevicePermissionInfo
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return permissionInfo!!

        }


        @JvmStatic
        fun setPhotoPermissionInfo(addCount: Int) {
            val permissionInfo = getPermissionInfo()

            // This is a read-modify-write of the stored total: a saved count of 3 with addCount 2
            // is written back as 5, and a negative addCount lowers the total.
            permissionInfo.photo.usedCount = permissionInfo.photo.usedCount + addCount

            Log.d(TAG, "photo usedCount: ${permissionInfo.photo.usedCount}")

            SharedPrefUtils.setString("file_checklist_usedinfo", "permissionInfo", GsonUtils.createJsonString(permissionInfo))

        }


        @JvmStatic
        fun setCameraPermissionInfo(addCount: Int) {
            // Same read, add and write cycle as the photo counter, applied to the camera entry.
            val permissionInfo = getPermissionInfo()
            permissionInfo.camera.usedCount = permissionInfo.camera.usedCount + addCount
            Log.d(TAG, "camera usedCount: ${permissionInfo.camera.usedCount}")
            SharedPrefUtils.setString("file_checklist_usedinfo", "permissionInfo", GsonUtils.createJsonString(permissionInfo))
        }


        @JvmStatic
        fun setRecordPermissionInfo(addCount: Int) {
            val permissionInfo = getPermissionInfo()
            permissionInfo.record.usedCount = permissionInfo.record.usedCount + addCount
            Log.d(TAG, "record usedCount: ${permissionInfo.record.usedCount}")
            SharedPrefUtils.setString("file_checklist_usedinfo", "permissionInfo", GsonUtils.createJsonString(permissionInfo))
        }


        @JvmStatic
        @Throws(JSONException::class)
        fun setLocationPermissionInfo(addCount: Int, city: String?) {

            // A null city records nothing, not even the count. Otherwise the count is added and
            // extraInfo is overwritten with this city, so only the most recent city is kept.
            if (city != null) {
                val permissionInfo = getPermissionInfo()
                permissionInfo.location.usedCount = permissionInfo.location.usedCount + addCount

                val jsonObject = JSONObject()
                jsonObject.put("city", city)

                permissionInfo.location.extraInfo = city
                Log.d(TAG, "location usedCount: ${permissionInfo.location.usedCount}")
                SharedPrefUtils.setString("file_checklist_usedinfo", "permissionInfo", GsonUtils.createJsonString(permissionInfo))
            }

        }
    }
}
