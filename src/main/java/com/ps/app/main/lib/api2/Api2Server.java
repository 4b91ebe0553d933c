/*
 * Retrofit declarations for the second cloud API. Each call returns an Observable of Api2Result,
 * which Api2Observer unwraps. The base address comes from ApiInterface.getBaseUrl. Reads use GET
 * with query parameters, while the trigger-log query and the rating save send a JSON body.
 */
package com.ps.app.main.lib.api2;

import com.ps.app.main.lib.bean.EvaluateBean;
import com.ps.app.main.lib.bean.TrigLogBean;
import com.ps.app.main.lib.bean.TrigLogNotReadBean;
import com.ps.app.main.lib.base.FqaConfigBean;
import com.ps.app.main.lib.bind.FqaListBean;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The second cloud API: FAQ, device trigger log and device evaluation.
 */
public interface Api2Server {

    /**
     * page and size choose a slice of the FAQ list. The reply's total gives the full count for
     * paging.
     */
    @GET("api/v2/fqa/list")
    Observable<Api2Result<List<FqaListBean>>> getFqaList(@Query("page") int page, @Query("productId") long productId, @Query("size") int size);

    @GET("api/v2/fqa/detail")
    Observable<Api2Result<List<FqaListBean>>> getFqaDetail(@Query("id") String id, @Query("productId") long productId);

    /**
     * The FAQ settings of one product.
     */
    @GET("api/v2/fqa/config")
    Observable<Api2Result<FqaConfigBean>> getFqaConfig(@Query("productId") long productId);

    /**
     * The query parameters travel as a JSON object built from the map.
     */
    @POST("api/v2/trig/log")
    Observable<Api2Result<List<TrigLogBean>>> getTrigLog(@Body Map<String, Object> params);

    @GET("api/v2/trig/clean")
    Observable<Api2Result<String>> cleanTrigLog(@Query("uuid") String uuid);

    @GET("api/v2/trig/notread")
    Observable<Api2Result<TrigLogNotReadBean>> getNotReadNum(@Query("uuid") String uuid);

    /**
     * The reply data is a single Boolean.
     */
    @GET("api/v2/evaluation/status")
    Observable<Api2Result<Boolean>> getEvaluationStatus(@Query("deviceId") String deviceId);

    @GET("api/v2/evaluation/detail")
    Observable<Api2Result<EvaluateBean>> getEvaluationDetail(@Query("deviceId") String deviceId);

    /**
     * The map built by CommonSettingActivity's rating popup carries deviceId, name, score, content
     * and recommend.
     */
    @POST("api/v2/evaluation/save")
    Observable<Api2Result<Object>> saveEvaluation(@Body Map<String, Object> evaluation);
}
