/*
 * Declares the Retrofit endpoints for cleaning statistics, share creation and upload, and FAQ
 * paging and detail. Each call returns an RxJava Observable wrapping a Result, so no request is
 * made until something subscribes.
 */
package com.ps.lib.hand.cleaner.f20.model;

import com.ps.app.main.lib.api.Result;
import com.ps.lib.hand.cleaner.f20.bean.FqaListBean;
import com.ps.lib.hand.cleaner.f20.bean.ImageResultBean;
import com.ps.lib.hand.cleaner.f20.bean.ShareBean;
import com.ps.lib.hand.cleaner.f20.bean.TranKingBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiServer {

    String HEADERS = "Content-Type: application/json";

    /**
     * Returns a raw Result with no type argument, so any payload in the response is not mapped to
     * a bean.
     */
    @POST("/api/v1/clean/stats/report")
    Observable<Result> report(@Body Map<String, Object> stringStringMap);

    @GET("/api/v1/clean/stats/view")
    Observable<Result<TranKingBean>> getTranKing(@Query("productId") long productId, @Query("tuyaDeviceUUID") String tuyaDeviceUUID);


    @POST("/api/v1/clean/share/create")
    Observable<Result<ShareBean>> startShare(@Body Map<String, Object> map);


    /**
     * Sent as multipart form data. The description travels as a named part, and the file part
     * carries its own name and headers.
     */
    @Multipart
    @POST("/api/v1/clean/share/upload")
    Observable<Result<ImageResultBean>> uploadFile(
            @Part("description") RequestBody description,
            @Part MultipartBody.Part file
    );


    @GET("/api/app/fqaConfig/page")
    Observable<Result<List<FqaListBean>>> getFqaList(@Query("page") int page, @Query("size") int size);


    @GET("/api/app/fqaConfig/getDetailByKey")
    Observable<Result<FqaListBean>> getFqaDetail(@Query("key") String key);
}
