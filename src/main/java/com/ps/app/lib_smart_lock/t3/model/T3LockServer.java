/*
 * Declares the Retrofit endpoints of the app's REST service for password remarks and for sharing
 * temporary-key and guard links. Each call returns an RxJava Observable wrapping a Result, and no
 * request is sent until that Observable is subscribed.
 */
package com.ps.app.lib_smart_lock.t3.model;

import com.ps.app.lib_smart_lock.t3.bean.NameBean;
import com.ps.app.lib_smart_lock.t3.bean.ShareLinkBean;
import com.ps.app.lib_smart_lock.t3.bean.ShareTempKeyBean;
import com.ps.app.main.lib.api.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface T3LockServer {
    /**
     * Header shared by the POST endpoints that send a JSON body; getPassword is a GET with a query
     * parameter and does not use it.
     */
    String HEADERS = "Content-Type: application/json";

    /**
     * 新增备注
     */
    @Headers(HEADERS)
    @POST("/api/v1/device/password/save")
    Observable<Result<Object>> savePassword(@Body Map<String, Object> params);

    /**
     * 获取密码备注
     */
    @GET("/api/v1/device/password")
    Observable<Result<List<NameBean>>> getPassword(@Query("deviceId") String deviceId);

    /**
     * 删除密码
     */
    @Headers(HEADERS)
    @POST("/api/v1/device/password/delete")
    Observable<Result<Object>> deletePassword(@Body Map<String, Object> params);

    /**
     * 共享临时密码
     *
     * @param params 请求参数
     */
    @Headers(HEADERS)
    @POST("/api/v1/lock/share/temp-key")
    Observable<Result<ShareLinkBean>> shareTempKey(@Body ShareTempKeyBean params);

    /**
     * 共享监护密码
     *
     * @param params 请求参数
     */
    @Headers(HEADERS)
    @POST("/api/v1/lock/share/guard")
    Observable<Result<ShareLinkBean>> shareGuard(@Body Map<String, Object> params);
}
