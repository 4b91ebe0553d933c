/*
 * Contract for reading the relation list and watching relation changes. Relation-level listeners
 * are added and removed with register and unregister. Device-status listeners are bound to a gid
 * with reInject, so a listener already bound has its gid moved rather than being added again, and
 * they are dropped with unInject. The relation list arrives asynchronously through the result
 * callback instead of being returned.
 */
package com.calverex.smart.commonbiz.relation.api;

import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationChangeListener;
import com.calverex.smart.commonbiz.relation.api.listener.IRelationDeviceStatusChangeListener;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

public interface IRelationInjector {
    /**
     * 获取最新的关系信息列表
     */
    public void getRelationList(IThingResultCallback<List<RelationBean>> callback);

    /**
     * 注册 关系变更回调
     * 多个地方可以同时注册，（记得及时取消注册，防止内存泄漏）
     * 所有地方注册过的回调都会执行
     */
    public void registerRelationChangeListener(IRelationChangeListener listener);

    /**
     * 解除 关系变更回调
     */
    public void unregisterRelationChangeListener(IRelationChangeListener listener);

    /**
     * 重新注册 设备变化回调listener
     * 每个view只能被注册一个对应关系的listener
     * （之前未注册过的，需要注册listener，注册过的，需要更新listener的gid）
     *
     * @param listener
     * @param gid
     */
    public void reInject(long gid, IRelationDeviceStatusChangeListener listener);

    /**
     * 解除 设备变更回调
     */
    public void unInject(IRelationDeviceStatusChangeListener listener);

    public void onDestroy();

}
