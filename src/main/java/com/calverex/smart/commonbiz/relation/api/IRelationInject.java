/*
 * Single hook through which an IRelationInjector is handed to the implementer.
 */
package com.calverex.smart.commonbiz.relation.api;

/**
 * @Description: 提供注入 关系变化的监测
 */
public interface IRelationInject {
    void inject(IRelationInjector injector);
}
