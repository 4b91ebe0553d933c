package com.calverex.smart.commonbiz.relation.api.observer;

/**
 * 当前Space的observer
 */
public interface OnSpaceDetailObserver<T> {

    /**
     * 获取当前Space的信息，上层根据需要自己封装，跟随空间切换而变化
     *
     * @param t
     */
    void onGetCurrentSpaceDetail(T t);
}
