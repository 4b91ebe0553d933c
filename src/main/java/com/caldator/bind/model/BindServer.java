/*
 * Declares the Retrofit endpoints for pairing templates. Each call sends its map as URL query
 * parameters and returns an Observable of the Result wrapper: V1 carries a SmartConfigBean, V2 and
 * V3 a BindBean.
 */
package com.caldator.bind.model;

import com.caldator.BindBean;
import com.caldator.bind.bean.SmartConfigBean;
import com.ps.app.main.lib.api.Result;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The app cloud's pairing templates of a product (query: product, type 1 AP / 2 other).
 */
public interface BindServer {

    /**
     * These paths start with "/", so Retrofit resolves them against the host root and drops any
     * path in the base URL.
     */
    @GET("/api/v1/bind/config")
    Observable<Result<SmartConfigBean>> getBindV1Data(@QueryMap Map<String, Object> params);

    @GET("/api/v2/bind/config")
    Observable<Result<BindBean>> getBindV2Data(@QueryMap Map<String, Object> params);

    @GET("/api/v3/bind/config")
    Observable<Result<BindBean>> getBindV3Data(@QueryMap Map<String, Object> params);
}
