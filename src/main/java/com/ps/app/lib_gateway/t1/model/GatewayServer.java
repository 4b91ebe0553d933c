/*
 * Defines the two backend POST endpoints used by GatewayHomeModel. Each takes a map sent as the
 * JSON body and returns an Observable of the common Result type.
 */
package com.ps.app.lib_gateway.t1.model;

import com.ps.app.main.lib.api.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GatewayServer {
    /**
     * This header is attached only to deviceActive. The unbind endpoint declares no Content-Type
     * header of its own.
     */
    String HEADERS = "Content-Type: application/json";

    /*
设备激活
tuyaDeviceId
 string  tuya device id
 */
    @Headers(value = {HEADERS})
    @POST("/api/v1/stat/device/active")
    Observable<Result> deviceActive(@Body Map<String, String> params);

    /*设备解除绑定,
tuyaDeviceId
 string  tuya device id*/

    @POST("/api/v1/app/notify/unbind")
    Observable<Result> unbind(@Body Map<String, String> params);
}
