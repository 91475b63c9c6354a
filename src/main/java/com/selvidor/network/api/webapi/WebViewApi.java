package com.selvidor.network.api.webapi;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Requests a web page makes through the app (any API path); the answer is handed back as text.
 */
public interface WebViewApi {

    @GET
    Flowable<String> getWebView(@Url String path, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Flowable<String> postWebView(@Url String path, @FieldMap Map<String, String> params);
}
