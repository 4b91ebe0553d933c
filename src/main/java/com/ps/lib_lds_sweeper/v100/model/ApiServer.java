/*
 * Declares the Retrofit endpoints that the V100 models reach through commonService. Each returns
 * an RxJava Observable of Result, which the models pass to subscribeAsk.
 */
package com.ps.lib_lds_sweeper.v100.model;

import com.ps.app.main.lib.api.Result;
import com.ps.lib_lds_sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.lib_lds_sweeper.v100.bean.ImageResultBean;
import com.ps.lib_lds_sweeper.v100.bean.ShareBean;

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
    /**
     * 配件购买链接请求
     *
     * @param accessoryTagList 耗材名称
     *
     */
    @GET("/api/v1/accessory/getSaleLink")
    Observable<Result<List<ConsumablesSaleLinkBean>>> getSaleLink(@Query("productId") long productId, @Query("accessoryTagList") List<String> accessoryTagList);

    /**
     * Sends a text part "description" and the file part in one multipart request. The
     * ImageResultBean it returns carries the URL that the share body then lists under attachments.
     */
    @Multipart
    @POST("/api/v1/clean/share/upload")
    Observable<Result<ImageResultBean>> uploadFile(@Part("description") RequestBody description, @Part MultipartBody.Part file);

    @POST("/api/v1/clean/share/create")
    Observable<Result<ShareBean>> startShare(@Body Map<String, Object> body);
}
