package com.selvidor.network.api.reportapi;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Event logs (form field "logs": a JSON list) sent to the log host; the answer is text.
 */
public interface TestReportApi {

    @POST("/v1/logs/report")
    Flowable<String> postMatchLogs(@Body RequestBody body);
}
