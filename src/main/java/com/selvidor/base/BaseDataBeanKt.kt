/*
 * Base class for network responses mapped by Gson. Each annotated field binds to the JSON key
 * named in its SerializedName. Fields missing from the JSON keep the defaults set here. toString
 * joins the error and result fields into one line.
 */
package com.selvidor.base

import com.google.gson.annotations.SerializedName

/*
        网络数据返回的基类
 */
open class BaseDataBeanKt{

    @SerializedName("code") var code: Int = 0
    @SerializedName("message") var message: String? = null

    @SerializedName("errcode") var errcode: String = ""     // 错误时返回该错误的code码
    @SerializedName("errdesc") var errdesc: String = ""     // 错误时返回该错误的中文描述
    @SerializedName("errdesc_en") var errdesc_en: String = "" // 错误时返回该错误的英文描述
    @SerializedName("result") var result: String = ""
    @SerializedName("traceid") var traceid: String = ""


    @SerializedName("error_code") var error_code: String = ""
    /**
     * With no SerializedName, Gson's default naming binds this field to the key alertMode.
     */
    var alertMode: String? = null

    /**
     * traceid, error_code and alertMode are left out of this text.
     */
    override fun toString(): String {
        return "BaseDataBeanKt{" +
                "errcode='" + errcode + '\''.toString() +
                ", errdesc='" + errdesc + '\''.toString() +
                ", errdesc_en='" + errdesc_en + '\''.toString() +
                ", result='" + result + '\''.toString() +
                ", message='" + message + '\''.toString() +
                ", code=" + code +
                '}'.toString()
    }
}
