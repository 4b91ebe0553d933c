/*
 * Retrofit interface with a single GET that returns purchase links for the given product id and
 * accessory tags, each wrapped in the app's Result type.
 */
package com.caldator.rg.sweeper.base.model;

import com.caldator.rg.sweeper.base.bean.ConsumablesSaleLinkBean;
import com.ps.app.main.lib.api.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiServer {

    /**
     * 获取商品购买地址
     */
    @GET("/api/v1/accessory/getSaleLink")
    Observable<Result<List<ConsumablesSaleLinkBean>>> getSaleLink(
            @Query("productId") long productId,
            @Query("accessoryTagList") List<String> accessoryTagList
    );
}
