/*
 * Contract for the current relation. Callers read its gid and name, switch it to a new gid
 * together with a page path, and subscribe to switch events. They can also ask asynchronously for
 * the current relation's info through an OnCurrentSpaceGetter and cancel that request with the
 * same listener.
 */
package com.calverex.smart.commonbiz.relation.api;

import com.calverex.smart.commonbiz.relation.api.observer.OnCurrentSpaceGetter;
import com.calverex.smart.commonbiz.relation.api.observer.OnRelationChangeObserver;

/**
 * @Description: 当前关系的切换/记录
 */
public interface IRelationService {
    public long getCurrentGid();

    public String getCurrentName();

    /**
     * 当前关系发生变化的监听，关系切换的事件分发器，记得及时解除监听
     */
    public void registerRelationShiftObserver(OnRelationChangeObserver listener);

    public void unregisterRelationShiftObserver(OnRelationChangeObserver listener);

    /**
     * 当前关系切换一个新gid
     *
     * @param gId  关系ID
     * @param path 页面留底路径
     */
    public void shiftCurrentRelation(long gId, String path);

    /**
     * @param critical 信息是否需要关键性
     */
    public void requestCurrentRelationInfo(OnCurrentSpaceGetter listener, boolean critical);

    public void cancelRequestCurrentRelationInfo(OnCurrentSpaceGetter listener);

}
