package com.selvidor.network.api.webapi;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Data a web page preloads: its settings (the list of urls to fetch) and those urls, as text.
 */
public interface WebApi {

    /**
     * Settings of the page at path (without surrounding slashes); version 0 asks for the newest.
     */
    @GET("/v3/web/settings")
    Flowable<String> getSettings(@Query("path") String path, @Query("version") long version, @QueryMap Map<String, String> params);

    @GET
    Flowable<String> get(@Url String url);
}
