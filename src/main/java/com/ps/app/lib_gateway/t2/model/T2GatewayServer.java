/*
 * Retrofit interface for the app server. deviceActive posts its map as the body with the JSON
 * content-type header, and unbind posts the same kind of map without that header; both emit a
 * Result through an RxJava Observable.
 */
package com.ps.app.lib_gateway.t2.model;

import com.ps.app.main.lib.api.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface T2GatewayServer {

    String HEADERS = "Content-Type: application/json";

    @Headers(HEADERS)
    @POST("/api/v1/stat/device/active")
    Observable<Result> deviceActive(@Body Map<String, String> map);

    /**
     * 解除绑定
     * @param map 参数s
     * @return 返回值
     */
    @POST("/api/v1/app/notify/unbind")
    Observable<Result> unbind(@Body Map<String, String> map);

}
