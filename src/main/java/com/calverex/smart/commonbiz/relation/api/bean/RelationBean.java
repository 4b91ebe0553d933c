package com.calverex.smart.commonbiz.relation.api.bean;

/**
 * A relation (home) of the user.
 */
public class RelationBean {
}
