/*
 * Declares the app's backend REST endpoints for Retrofit, each as a path relative to the
 * configured base URL that returns an RxJava Observable wrapping a Result envelope. JSON calls
 * post a Map or bean as the body, with the Content-Type header taken from HEADERS. The avatar
 * upload is multipart, and the agreement lookup passes its type as a query parameter. Models call
 * these methods and subscribe to the observables they get back.
 */
package com.ps.app.lib.model;

import com.ps.app.lib.bean.BrandBean;
import com.ps.app.lib.bean.CoodsBeans;
import com.ps.app.lib.bean.LoginBean;
import com.ps.app.lib.bean.MarqueeBean;
import com.ps.app.lib.bean.UserInfo;
import com.ps.app.lib.bean.VersionBean;
import com.ps.app.main.lib.api.Result;
import com.ps.app.main.lib.bind.ConfigErrorLog;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiServer {
    String HEADERS = "Content-Type: application/json";

    /**
     * Sending and verifying a captcha use the same map body shape, and both carry a String payload
     * in Result.
     */
    @Headers(HEADERS)
    @POST("/api/v1/user/captcha")
    Observable<Result<String>> sendCaptcha(@Body Map<String, Object> map);

    @Headers(HEADERS)
    @POST("/api/v1/user/captcha/verify")
    Observable<Result<String>> verifyCaptcha(@Body Map<String, Object> map);

    @Headers(HEADERS)
    @POST("/api/v1/user/register")
    Observable<Result<Object>> register(@Body Map<String, Object> map);

    @Headers(HEADERS)
    @POST("/api/v1/user/login")
    Observable<Result<LoginBean>> login(@Body Map<String, Object> map);

    @Headers(HEADERS)
    @POST("/api/v1/user/profile")
    Observable<Result<Object>> modifyNickname(@Body Map<String, String> map);

    /**
     * Takes no parameters; the whole product list comes back in one response as CoodsBeans.
     */
    @GET("/api/v1/product/all")
    Observable<Result<List<CoodsBeans>>> getProductList();

    @GET("/api/v1/user/info")
    Observable<Result<UserInfo>> getUserInfo();

    @Headers(HEADERS)
    @POST("/api/v1/user/reset")
    Observable<Result<String>> resetPassword(@Body Map<String, Object> map);

    @GET("/api/v1/app/version")
    Observable<Result<VersionBean>> version();

    @GET("/api/v1/app/about")
    @Headers(HEADERS)
    Observable<Result<BrandBean>> getAbout();

    @GET("/api/v1/app/marquee/list")
    @Headers(HEADERS)
    Observable<Result<List<MarqueeBean>>> getMarquee();

    /**
     * Uses the raw Result type, so subscribers of bind, unbind, log upload and device activation
     * get an untyped payload.
     */
    @POST("/api/v1/app/notify/bind")
    Observable<Result> bind(@Body Map<String, String> map);

    @POST("/api/v1/app/notify/unbind")
    Observable<Result> unbind(@Body Map<String, String> map);

    /**
     * Posts the ConfigErrorLog object itself as the JSON body rather than a map.
     */
    @Headers(HEADERS)
    @POST("/api/v1/app/notify/setnetlog")
    Observable<Result> uploadConfigErrorLog(@Body ConfigErrorLog map);

    @Headers(HEADERS)
    @POST("/api/v1/stat/device/active")
    Observable<Result> deviceActive(@Body Map<String, String> map);

    /**
     * 注销账号
     */
    @Headers(HEADERS)
    @POST("/api/v1/user/destroy")
    Observable<Result<Object>> accountCancel(@Body Map<String, String> map);


    /**
     * 文件上传
     */
    @Multipart
    @POST("/api/v1/user/avatar")
    Observable<Result> uploadFile(
            @Part("description") RequestBody description,
            @Part MultipartBody.Part file);

    /**
     * 获取各协议
     *
     * @param type 协议类型
     */
    @GET("/api/v1/app/profile")
    Observable<Result<Map<String, String>>> getAgreement(@Query("type") int type);
}
