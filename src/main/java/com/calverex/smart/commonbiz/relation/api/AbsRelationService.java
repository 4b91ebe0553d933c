/*
 * Abstract micro-service that combines the relation-switching, lifecycle and injection contracts;
 * NAME equals its class name, and NONE_GID is zero.
 */
package com.calverex.smart.commonbiz.relation.api;

import com.calverex.smart.api.service.MicroService;

/**
 * @Description Relation Service , 负责管理用户与关系的实体分享 关系，应用维度的全局关系维护
 */
public abstract class AbsRelationService extends MicroService implements IRelationService, IRelationLifecycle, IRelationInject {
    public static final String NAME = AbsRelationService.class.getName();

    public static final long NONE_GID = 0;
}
