/*
 * Declares the Retrofit endpoints for accessory sale links and the device history-map list, and
 * each call returns an RxJava Observable of the server's Result wrapper. The GET calls send their
 * arguments as query parameters, while the history-map writes send a JSON body that the model
 * builds as a map.
 */
package com.ps.lib_lds_sweeper.a900.model;

import com.ps.app.main.lib.api.Result;
import com.ps.lib_lds_sweeper.a900.bean.A900CleanRecordCollectBean;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiServer {

    /**
     * Retrofit repeats the accessoryTagList query parameter once for each element of the list.
     */
    @GET("/api/v1/accessory/getSaleLink")
    Observable<Result<List<ConsumablesSaleLinkBean>>> getSaleLink(@Query("productId") long productId,
                                                                  @Query("accessoryTagList") List<String> accessoryTagList);


    @GET("/api/v1/device/history-map")
    Observable<Result<List<A900CleanRecordCollectBean>>> getCollect(@Query("deviceId") String deviceId, @Query("sort") String sort);

    @POST("/api/v1/device/history-map/remove")
    Observable<Result<String>> removeCollect(@Body Map<String, Object> body);

    @POST("/api/v1/device/history-map/count")
    Observable<Result<String>> reportCount(@Body Map<String, Object> body);

    @POST("/api/v1/device/history-map/rename")
    Observable<Result<String>> renameCollect(@Body Map<String, Object> body);

    /**
     * Unlike the other writes, save returns the stored record rather than a plain string.
     */
    @POST("/api/v1/device/history-map/save")
    Observable<Result<A900CleanRecordCollectBean>> addCollect(@Body Map<String, Object> body);
}
