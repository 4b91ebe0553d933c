/*
 * Declares two Retrofit endpoints as RxJava Observables wrapped in Result. One fetches realtime
 * map records for a device id passed as a query parameter, and the other posts a list of
 * map-usage-time records as the request body.
 */
package com.ps.lib_lds_sweeper.a900.util;

import com.ps.app.main.lib.api.Result;
import com.ps.lib_lds_sweeper.a900.bean.MapUsageTimeBean;
import com.ps.lib_lds_sweeper.a900.bean.RequestMapDataBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiServer {

    String HEADERS = "Content-Type: application/json";

    /**
     * 请求地图数据
     * @param devId 设备id
     */
    @GET("/api/v1/device/realtime-map")
    Observable<Result<List<RequestMapDataBean>>> getMap(@Query("deviceId") String devId);

    /**
     * 上报地图使用时长
     * @param mapUsageTime
     */
    @POST("/api/v1/device/stats/count-map-usage-time")
    Observable<Result> report(@Body List<MapUsageTimeBean> mapUsageTime);
}
