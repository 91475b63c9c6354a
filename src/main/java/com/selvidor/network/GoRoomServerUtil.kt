/*
 * Builds one Retrofit client for the room server, whose requests pass through DNS diagnostics,
 * then proxyInterceptor, then the logging interceptor, resolved by a custom DNS. proxyInterceptor
 * adds shared query parameters to non-POST requests and signs the decoded query; POST requests are
 * signed over the decoded body instead. Both kinds get the shared headers from getRequest. basUrl
 * and host choose the environment in the same order, so the Host header matches the base URL. The
 * response body is read once and rewrapped as JSON so later readers still get it.
 */
package com.selvidor.network

import android.net.Uri
import android.text.TextUtils
import com.elvishew.xlog.XLog
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.selvidor.app.EnvConfig
import com.selvidor.app.TheLApp
import com.selvidor.crash.LiveCrashTracker
import com.selvidor.network.httpdns.RelaDnsDiagnostics
import com.selvidor.network.httpdns.RelaHttpDns
import com.selvidor.network.log.WrapHttpLoggingInterceptor
import com.selvidor.network.service.DefaultRequestService
import com.selvidor.utils.DeviceUtils
import com.selvidor.utils.GsonUtils
import com.selvidor.utils.L
import com.selvidor.utils.MD5Utils
import com.selvidor.utils.PermissionUtil
import com.selvidor.utils.PhoneUtils
import com.selvidor.utils.ShareFileUtils
import com.selvidor.utils.UserUtils
import com.selvidor.utils.Utils
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSink
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * GoRoomServer 请求处理
 */

object GoRoomServerUtil {
    const val TAG = "GoRoomServerUtil"

    /**
     * Only jsonString prints: large payloads go out line by line between separator lines, and
     * smaller ones go through XLog's JSON formatter.
     */
    private val logger = WrapHttpLoggingInterceptor(object : WrapHttpLoggingInterceptor.Logger {
        override fun log(message: String) {
        }

        override fun logAll(message: List<String>) {
        }

        override fun jsonString(json: JSONObject, allData: MutableList<String>, isLargData: Boolean) {
            if (isLargData) {
                // 数据过大时逐行输出
                XLog.d("-------------------http----------------")

                for (alldatum in allData) {
                    XLog.d("|------$alldatum\n")
                }
                XLog.d("-------------------http----------------")
            } else {
                XLog.json(json.toString())
            }
        }
    })

    private val proxyInterceptor = Interceptor { chain ->

        var request = chain.request()

        var originResponse: Response
        // Every method except POST gets the shared query parameters and a signature over the
        // query, while POST keeps its URL unchanged.
        if (request.method != "POST") {
            val httpUrlBuilder = request.url.newBuilder()

            var latitude = "0.0"
            var longitude = "0.0"
            // Without location permission the stored coordinates are never read, and 0.0/0.0 is
            // sent.
            val isLocationPermissionGranted = PermissionUtil.isLocationPermissionGranted(TheLApp.getContext())//判断地理信息权限是否开启
            if (isLocationPermissionGranted) {
                latitude = ShareFileUtils.getString("latitude", "0.0")
                longitude = ShareFileUtils.getString("longitude", "0.0")
                // If either coordinate is empty or 32 or more characters long, both fall back to
                // 0.0. For example, lat "31.2" with an empty lng is sent as 0.0 and 0.0.
                if (TextUtils.isEmpty(latitude) || latitude.length >= 32 || TextUtils.isEmpty(longitude) || longitude.length >= 32) {//值异常时使用默认坐标
                    latitude = "0.0"
                    longitude = "0.0"
                }
            }


            L.d(TAG, "intercept latitude:$latitude longitude:$longitude")

            httpUrlBuilder.addQueryParameter("format", "json")
            httpUrlBuilder.addQueryParameter("key", UserUtils.getUserKey())
            httpUrlBuilder.addQueryParameter("customSortType", UserUtils.getCustomSortType())
            httpUrlBuilder.addQueryParameter("debug", "0")
                    .addQueryParameter("lat", latitude)
                    .addQueryParameter("lng", longitude)
                    .addQueryParameter("mobileOS", "Android " + PhoneUtils.getOSVersion())//Android 4.1.1
                    .addQueryParameter("clientVersion", DeviceUtils.getClientVersion(TheLApp.getContext()))
                    .addQueryParameter("language", DeviceUtils.getFixedLanguageStr())
                    .addQueryParameter("deviceId", Utils.getSmId())


            val channel = AppChannelRequestParam.from(TheLApp.getContext())
            // AppChannelRequestParam supplies both the name and the value of this parameter.
            httpUrlBuilder.addQueryParameter(channel.key(), channel.value())
            if (ShareFileUtils.isGlobalVersion()) {
                //海外版本追加 apptype = global 参数
                httpUrlBuilder.addQueryParameter("apptype", "global")
            }

            val httpUrl = httpUrlBuilder.build()
            // The signature covers the full query after every parameter above has been added, so a
            // parameter appended later would not be part of it.
            val url = httpUrlBuilder.build().toUrl().query

            // The query is URL-decoded before signing, so the signed text holds raw values rather
            // than percent escapes.
            val decodeParams = Uri.decode(url)
            L.subLog(TAG, " decodeParams :" + decodeParams)
            val signature = MD5Utils.generateSignature(decodeParams)
            L.subLog(TAG, " params signature :" + signature)

            var newRequest = request.newBuilder().url(httpUrl).build()
            L.d(TAG, " httpUrl.url :" + newRequest.url)
            originResponse = chain.proceed(getRequest(newRequest, newRequest.url, signature))
        } else {
            // With no body, the signature stays empty and the header is sent with an empty value.
            var signature = ""
            val buffer: BufferedSink = Buffer()
            val body = request.body
            val url = request.url

            if (body != null) {
                L.d(TAG, " httpUrl.url :" + request.url)
                // The body is serialized into a separate buffer so that it can be read as text for
                // signing.
                body.writeTo(buffer)
                val decodeParams = Uri.decode(buffer.buffer().readUtf8())
                L.subLog(TAG, " RequestPost decodeParams :" + decodeParams)
                signature = MD5Utils.generateSignature(decodeParams)
            }

            originResponse = chain.proceed(getRequest(request, url, signature))

        }

        // string() reads and closes the original body. A new body with the same text and a JSON
        // media type replaces it, for the outer interceptor and for Retrofit's Gson converter.
        val resBody = originResponse.body!!
        val result = resBody.string()
        L.subLog(TAG, " body :" + result)
        return@Interceptor originResponse.newBuilder().body(ResponseBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), result)).build()
    }


    private val basUrl: String by lazy {

        // The test flag is checked first, then production, and any other setting falls through to
        // the pre-release server; host below uses the same order, so the two agree.
        if (EnvConfig.get(TheLApp.getContext()).isTest) {
            "http://test-go-room-server.example"
        } else if (EnvConfig.isProd()) {
            "https://go-room-server.example"
        } else {
            "https://pre-go-room-server.example"
        }
    }

    private val host: String by lazy {
        if (EnvConfig.get(TheLApp.getContext()).isTest) {
            "test-go-room-server.example"
        } else if (EnvConfig.isProd()) {
            "go-room-server.example"
        } else {
            "pre-go-room-server.example"
        }
    }

    private val retrofitBuilder: Retrofit.Builder = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
            .baseUrl(basUrl)

    /**
     * Application interceptors run in the order they were added, so the logger sees each request
     * after proxyInterceptor has signed it and set its headers. Connect, read and write each time
     * out after 15 seconds.
     */
    val builder = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .dns(RelaHttpDns.get())
            .addInterceptor(RelaDnsDiagnostics.interceptor("native_api"))
            .addInterceptor(proxyInterceptor)
            .addInterceptor(logger)
            .connectTimeout(15000L, TimeUnit.MILLISECONDS)
            .readTimeout(15000L, TimeUnit.MILLISECONDS)
            .writeTimeout(15000L, TimeUnit.MILLISECONDS)


    /**
     * The client is built once when the object initializes, so later changes to the public builder
     * do not reach this Retrofit instance.
     */
    private val retrofit: Retrofit = retrofitBuilder.client(builder.build()).build()

    val goRoomServerApi: GoRoomServerApi by lazy {
        retrofit.create(GoRoomServerApi::class.java)
    }


    /**
     * header() replaces any existing value, so these shared headers override any set by the
     * service interface. Host is forced to the environment host, and a null signature becomes an
     * empty header.
     */
    private fun getRequest(originalRequest: Request, httpUrl: HttpUrl, signature: String?): Request {
        return originalRequest.newBuilder()
                .header("Content-Type", DefaultRequestService.getBodyContentType())
                .header("User-Agent", MD5Utils.getUserAgent())
                .header("Host", host)
                .header("Connection", "Keep-Alive")
                .header("ab_version", LiveCrashTracker.getAbVersion())
                //请求签名
                .header("signature", signature ?: "")
                .url(httpUrl)
                .build()
    }

}
