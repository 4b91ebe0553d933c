/*
 * Declares the Retrofit POST endpoints for sharing a temporary key and a guard, each sending a
 * JSON body and returning an Observable of a Result wrapping ShareLinkBean.
 */
package com.ps.app.lib_smart_lock.t1.model;

import com.ps.app.lib_smart_lock.t1.bean.ShareLinkBean;
import com.ps.app.lib_smart_lock.t1.bean.ShareTempKeyBean;
import com.ps.app.main.lib.api.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface T1LockServer {

    String HEADERS = "Content-Type: application/json";

    @POST("/api/v1/lock/share/temp-key")
    @Headers(HEADERS)
    Observable<Result<ShareLinkBean>> shareTempKey(@Body ShareTempKeyBean shareLinkBean);

    /**
     * The body is the days and productId map built by T1GuardModel.shareGuard.
     */
    @POST("/api/v1/lock/share/guard")
    @Headers(HEADERS)
    Observable<Result<ShareLinkBean>> shareGuard(@Body Map<String, Object> days);
}
