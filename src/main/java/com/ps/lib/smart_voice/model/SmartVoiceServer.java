/*
 * Retrofit interface for the smart-voice backend: enablement checks, account linking, Google
 * authorize, unlinking, and the user's link list. Each call returns Observable<Result<T>>, and the
 * model classes subscribe to it. The fixed paths begin with "/", so Retrofit resolves them from
 * the host root and drops any path inside the base URL.
 */
package com.ps.lib.smart_voice.model;

import com.ps.app.main.lib.api.Result;
import com.ps.lib.smart_voice.bean.AlexaLinkingBean;
import com.ps.lib.smart_voice.bean.AlexaStatusBean;
import com.ps.lib.smart_voice.bean.AlexaUrlBean;
import com.ps.lib.smart_voice.bean.GoogleAuthorizeBean;
import com.ps.lib.smart_voice.bean.GoogleLinkingBean;
import com.ps.lib.smart_voice.bean.GoogleStatusBean;
import com.ps.lib.smart_voice.bean.SmartVoiceLinkBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SmartVoiceServer {

    /**
     * This header is attached only to the three POST endpoints, none of which declares a request
     * body.
     */
    String HEADERS = "Content-Type: application/json";

    /***
     *获取Alexa是否启用
     */
    @GET("/api/v1/alexa/enablement")
    Observable<Result<AlexaStatusBean>> getAlexaStatus();


    /***
     *获取Google是否启用
     */
    @GET("/api/v1/google/enablement")
    Observable<Result<GoogleStatusBean>> getGoogleStatus();

    /***
     *链接Google账户
     */
    @Headers(HEADERS)
    @POST("/api/v1/google/authorize")
    Observable<Result<GoogleAuthorizeBean>> getGoogleAuthorize();

    /***
     *链接Alexa设备信息
     */
    @GET("/api/v1/alexa/linking")
    Observable<Result<AlexaLinkingBean>> getAlexaLinking();


    /***
     *链接Google设备信息
     */
    @GET("/api/v1/google/linking")
    Observable<Result<GoogleLinkingBean>> getGoogleLinking();

    //请求指定的完整地址
    @GET
    Observable<Result<Object>> getReturnAlexa(@Url String url);

    /***
     *返回Alexa信息
     */
    @GET
    Observable<Result<AlexaUrlBean>> getReturnAlexa(@Url String url, @Query("region") String region, @Query("username") String username, @Query("uid") String uid);

    /***
     *解绑Alexa设备
     */
    @Headers(HEADERS)
    @POST("/api/v1/alexa/disable")
    Observable<Result<AlexaStatusBean>> alexaDisable();

    /***
     *解绑Google设备
     */
    @Headers(HEADERS)
    @POST("/api/v1/google/unlink")
    Observable<Result<AlexaStatusBean>> googleDisable();

    /***
     * 解绑 查询绑定设备列表
     */
    @GET("/api/v1/user/links")
    Observable<Result<List<SmartVoiceLinkBean>>> getSmartVoiceLink();
}
