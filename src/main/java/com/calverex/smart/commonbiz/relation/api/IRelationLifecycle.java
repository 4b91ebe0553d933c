/*
 * Initialize, login, logout and destroy callbacks that drive a relation service from outside.
 */
package com.calverex.smart.commonbiz.relation.api;

/**
 * @Description: 进行RelationService的周期控制，非API接口
 */

public interface IRelationLifecycle {
    void initialize();

    /**
     * 退出登录时 必须播发。收到该事件需要清除 当前的relation数据
     */
    void onLogout();

    void onLogin();

    void onDestroy();

}
