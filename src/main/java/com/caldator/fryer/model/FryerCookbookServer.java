/*
 * Declares the Retrofit endpoints for cloud cookbooks. Each returns an RxJava Observable of the
 * shared Result wrapper and sends nothing until T31CookbookModel subscribes it. Reads use GET with
 * page and size query parameters. Create, delete and favorite changes use POST with a map
 * serialized as the request body.
 */
package com.caldator.fryer.model;

import com.caldator.fryer.bean.BookBean;
import com.caldator.fryer.bean.CategoryBean;
import com.caldator.fryer.bean.MyBookBean;
import com.ps.app.main.lib.api.Result;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 云端菜谱接口
 */
public interface FryerCookbookServer {

    @GET("api/v1/cookbook/category")
    Observable<Result<List<CategoryBean>>> getCategory();

    /**
     * categoryId limits the page to the recipes of one category, such as an id from getCategory.
     */
    @GET("api/v1/cookbook/page")
    Observable<Result<BookBean>> getBook(@Query("categoryId") int categoryId, @Query("page") int page, @Query("size") int size);

    @GET("api/v1/cookbook/favorite/page")
    Observable<Result<BookBean>> getMyFavorite(@Query("page") int page, @Query("size") int size);

    /**
     * Answers with MyBookBean, which adds nothing to BookBean, so it is parsed the same way as the
     * other page calls.
     */
    @GET("api/v1/cookbook/mine/page")
    Observable<Result<MyBookBean>> getMyBook(@Query("page") int page, @Query("size") int size);

    @POST("api/v1/cookbook/mine/create")
    Observable<Result<Object>> createBook(@Body Map<String, Object> params);

    @POST("api/v1/cookbook/mine/delete")
    Observable<Result<Object>> deleteBook(@Body Map<String, Object> params);

    @POST("api/v1/cookbook/favorite")
    Observable<Result<Object>> setFavorite(@Body Map<String, Object> params);
}
