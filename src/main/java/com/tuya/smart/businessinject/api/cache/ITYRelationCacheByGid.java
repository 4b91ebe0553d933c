package com.tuya.smart.businessinject.api.cache;

/**
 * A home's device and group relations, by home id; the built code calls none of its members.
 */
public interface ITYRelationCacheByGid {
}
