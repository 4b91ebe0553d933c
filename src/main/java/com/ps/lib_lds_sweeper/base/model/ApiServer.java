/*
 * Declares a Retrofit GET call that fetches guide entries for a product tag, wrapped in a Result
 * and delivered through an RxJava Observable.
 */
package com.ps.lib_lds_sweeper.base.model;

import com.ps.app.main.lib.api.Result;
import com.ps.lib_lds_sweeper.base.bean.GuideBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiServer {
    //指导——获取列表
    @GET("/api/v1/bootManagement/getByProductTag")
    Observable<Result<List<GuideBean>>> getGuideByProductTag(@Query("productTag") String tag);

}
